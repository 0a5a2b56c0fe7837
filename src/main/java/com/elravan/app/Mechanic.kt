/*
 * Holds one mechanic's profile as Gson maps it to and from JSON, with each property bound to a
 * fixed key by @SerializedName, so Kotlin names such as shopStatus can differ from wire keys such
 * as shop_status. Because every constructor parameter has a default, Kotlin also generates a
 * no-argument constructor, and a key missing from the JSON keeps its default value. A key sent as
 * explicit null still sets a nullable property to null, so readers must handle null as well as the
 * defaults.
 */
package com.elravan.app

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Mechanic(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("name")
    val name: String? = "",
    @SerializedName("email")
    val email: String? = "",
    @SerializedName("rating")
    val rating: Double? = 0.0,
    @SerializedName("reviews")
    val reviews: Int? = 0,
    @SerializedName("distance")
    var distance: String? = "",
    @SerializedName("services")
    val services: List<String>? = emptyList(),
    @SerializedName("products")
    val products: List<String>? = emptyList(),
    @SerializedName("category")
    val category: String? = "",
    @SerializedName("price")
    val price: String? = "",
    @SerializedName("phone")
    val phone: String? = "",
    @SerializedName("whatsapp_number")
    val whatsapp_number: String? = "",
    @SerializedName("address")
    val address: String? = "",
    @SerializedName("isOpen")
    val isOpen: Boolean? = true,
    @SerializedName("specialty")
    val specialty: String? = "",
    @SerializedName("fundiId")
    val fundiId: String? = "",
    @SerializedName("manualLocation")
    val manualLocation: String? = "",
    @SerializedName("profileImage")
    val profileImage: String? = null,
    @SerializedName("latitude")
    val latitude: Double? = 0.0,
    @SerializedName("longitude")
    val longitude: Double? = 0.0,
    @SerializedName("bio")
    val bio: String? = "",
    @SerializedName("isVerified")
    val isVerified: Int? = 0,
    @SerializedName("shop_status")
    val shopStatus: String? = "open",
    @SerializedName("business_hours")
    val businessHours: String? = "",
    @SerializedName("queue_count")
    var queueCount: Int? = 0,
    @SerializedName("is_mobile")
    var isMobile: Int? = 0,
    @SerializedName("has_scanner")
    var hasScanner: Int? = 0,
    @SerializedName("has_oven")
    var hasOven: Int? = 0,
    @SerializedName("region")
    val region: String? = "",
    @SerializedName("badges")
    val badges: String? = null,
    @SerializedName("officeLatitude")
    val officeLatitude: Double? = null,
    @SerializedName("officeLongitude")
    val officeLongitude: Double? = null,
    @SerializedName("is_office_verified")
    val isOfficeVerified: Int = 0,
    @SerializedName("office_doc_url")
    val officeDocUrl: String? = null,
    @SerializedName("role")
    val role: String? = "customer",
    @SerializedName("status")
    val status: String? = "success"
)
