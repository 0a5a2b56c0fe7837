package com.elravan.app

/**
 * selectedImageUri must be set before this is called, or the !! throws NullPointerException.
 */
internal suspend fun AdvertiseActivity.downscaleAdvertImage(): ByteArray? {
    return ImageUtils.downscaleImage(this, this.selectedImageUri!!)
}
