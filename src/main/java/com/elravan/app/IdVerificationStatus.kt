/*
 * Holds an ID verification result that Gson reads from snake_case JSON keys; verifiedFullName may
 * be null.
 */
package com.elravan.app

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class IdVerificationStatus(
    @SerializedName("is_id_verified") val isIdVerified: Int,
    @SerializedName("verified_full_name") val verifiedFullName: String?
)
