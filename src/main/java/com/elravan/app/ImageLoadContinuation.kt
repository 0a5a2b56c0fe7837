package com.elravan.app

/**
 * imageUri must be set before this is called, or the !! throws NullPointerException.
 */
internal suspend fun AdvertiseActivity.downscaleAdvertImage(): Any? {
    return downscaleImage(this, this.imageUri!!)
}
