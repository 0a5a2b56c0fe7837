/*
 * Holds a url and a numeric size read by Gson from those JSON keys.
 */
package com.elravan.app

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class QualityInfo(
    @SerializedName("url") val url: String,
    @SerializedName("size") val size: Double
)
