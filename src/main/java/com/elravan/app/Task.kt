/*
 * Holds one task record whose fields are all nullable. Most fields have non-null defaults: status
 * "new", task type "standard" and zero coordinates.
 */
package com.elravan.app

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from removing the class. SerializedName ties the coordinates and
 * taskType to the JSON keys shown.
 */
@Keep
data class Task(
    val id: String? = "",
    val customerName: String? = "Mteja",
    val customerId: String? = "",
    val mechanicId: String? = "",
    val mechanicName: String? = null,
    val mechanicPhone: String? = null,
    val mechanicImage: String? = null,
    val serviceType: String? = "Ufundi",
    val status: String? = "new",
    val date: String? = "",
    @SerializedName("latitude") val latitude: Double? = 0.0,
    @SerializedName("longitude") val longitude: Double? = 0.0,
    @SerializedName("task_type") val taskType: String? = "standard"
)
