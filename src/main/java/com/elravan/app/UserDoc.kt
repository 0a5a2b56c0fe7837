/*
 * Gson model of a user's document, with a numeric id and its name, type and URL under same-named
 * JSON keys.
 */
package com.elravan.app

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UserDoc(
    @SerializedName("id") val id: Int,
    @SerializedName("docName") val docName: String,
    @SerializedName("docType") val docType: String,
    @SerializedName("docUrl") val docUrl: String
)
