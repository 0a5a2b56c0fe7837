/*
 * Downscales the image at selectedImageUri off the caller; the uri must be set first or !! throws.
 */
package com.elravan.app

import kotlinx.coroutines.CoroutineScope

class ProfileImageUploadTask(val activity: EditProfileActivity) : suspend (CoroutineScope) -> ByteArray? {
    override suspend fun invoke(scope: CoroutineScope): ByteArray? {
        return ImageUtils.downscaleImage(activity, activity.selectedImageUri!!)
    }
}
