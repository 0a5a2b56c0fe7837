/*
 * Returns the bus company's chosen image downscaled to bytes; selectedImageUri must already be
 * non-null.
 */
package com.elravan.app

internal class BusCompanyImageLoader(private val activity: BusCompanyProfileActivity) {
    fun load(): ByteArray? {
        val profileImageUri = activity.selectedImageUri!!
        return ImageUtils.downscaleImage(activity, profileImageUri)
    }

}
