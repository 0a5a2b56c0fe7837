/*
 * Plain data holders for the JSON of the web API and for the screens' own lists. @Keep stops
 * shrinking from removing or renaming the API classes. That matters because Gson matches their
 * fields to JSON keys by name, and no @SerializedName is used. Every API field has a default, so
 * Kotlin gives each class a no-argument constructor, and a key missing from the JSON leaves the
 * field at its default.
 */
package com.elravan.app

import androidx.annotation.Keep

// The web API's models that FundiApi names, with the fields their callers read, and the plain
// list models of the screens.

@Keep
data class ApiResponse(val status: String? = null, val message: String? = null)

/**
 * user stays null when the response has no user object.
 */
@Keep
data class AuthResponse(val status: String? = null, val message: String? = null, val user: UserData? = null)

/**
 * A response without the access key reads as false.
 */
@Keep
data class AccessResponse(val access: Boolean = false)

@Keep
data class ImageUploadResponse(val status: String? = null, val message: String? = null, val url: String? = null)

/**
 * minVersionCode is nullable, so an absent value is told apart from 0, while versionCode falls
 * back to 0.
 */
@Keep
data class AppVersionResponse(val versionCode: Int = 0, val minVersionCode: Int? = null, val apkUrl: String? = null)

@Keep
data class BroadcastResponse(val id: Int? = null, val message: String? = null)

@Keep
data class AdData(val id: Int = 0, val imageName: String? = null)

/**
 * The price comes as a String here, unlike ProfessionalPrice.price, which is a Double.
 */
@Keep
data class ProfessionalPackage(val packageName: String = "", val priceValue: String = "", val description: String? = null)

@Keep
data class ProfessionalPrice(val serviceName: String = "", val price: Double = 0.0)

@Keep
data class BizStatsResponse(val monthlyRevenue: Double = 0.0, val activeItems: Int = 0)

@Keep
data class RentalBooking(val id: Int = 0, val customerName: String = "", val status: String = "")

@Keep
data class RentalCar(
    val id: Int = 0,
    val brand: String? = null,
    val model: String? = null,
    val subCategory: String? = null,
    val pricePerDay: Double = 0.0,
    val imageUrl: String? = null,
    val region: String? = null,
    val description: String? = null,
    val termsFileUrl: String? = null,
    val phone: String? = null
)

@Keep
data class SparePart(
    val id: Int = 0,
    val name: String? = null,
    val brand: String? = null,
    val price: Double = 0.0,
    val imageUrl: String? = null
)

@Keep
data class BlogPost(val id: Int = 0, val title: String? = null, val image: String? = null, val content: String? = null)

/**
 * id is a String here, while most other models use an Int id.
 */
@Keep
data class Vehicle(
    val id: String = "",
    val brand: String? = null,
    val model: String? = null,
    val plateNumber: String? = null,
    val description: String? = null,
    val imageUrl: String? = null
)

@Keep
data class ServiceRecord(
    val id: Int = 0,
    val serviceType: String? = null,
    val serviceDate: String? = null,
    val mileage: Int = 0,
    val notes: String? = null,
    val nextServiceDate: String? = null
)

@Keep
data class ExpenseItem(val id: Int = 0, val category: String? = null, val amount: Double = 0.0, val expenseDate: String? = null)

/**
 * items defaults to an empty list when the key is missing.
 */
@Keep
data class ExpenseResponse(val totalMonthly: Double = 0.0, val items: List<ExpenseItem> = emptyList())

@Keep
data class WiringDiagram(val id: Int = 0, val title: String = "", val category: String? = null, val size: String? = null, val fileUrl: String? = null)

/**
 * qualities is null when the JSON has no such object.
 */
@Keep
data class VideoData(
    val id: String = "",
    val name: String? = null,
    val brand: String = "",
    val url: String? = null,
    val qualities: Map<String, QualityInfo>? = null
)

@Keep
data class ForumComment(
    val userName: String? = null,
    val commentText: String? = null,
    val createdAt: String? = null,
    val userImage: String? = null,
    val userId: String? = null
)

/**
 * isLiked is an Int, like BusSeat.isSold, so the JSON must send a number for it; topComments is
 * null when absent.
 */
@Keep
data class ForumPost(
    val id: Int = 0,
    val userId: String? = null,
    val userName: String? = null,
    val userImage: String? = null,
    val content: String? = null,
    val imageUrl: String? = null,
    val createdAt: String? = null,
    val likesCount: Int = 0,
    val commentsCount: Int = 0,
    val isLiked: Int = 0,
    val topComments: List<ForumComment>? = null
)

// A customer's rating of a mechanic, as get_reviews.php lists them (MixedListAdapter2 kind 7)
@Keep
data class Review(
    val customer_id: String? = null,
    val customer_name: String? = null,
    val customer_image: String? = null,
    val rating: Int = 0,
    val review_text: String? = null,
    val created_at: String? = null
)

/**
 * profile_image keeps a snake_case key, unlike the camelCase fields beside it, and Gson matches
 * each name as written.
 */
@Keep
data class ChatHistory(
    val otherUserId: String? = null,
    val otherUserName: String? = null,
    val lastMessage: String? = null,
    val profile_image: String? = null
)

@Keep
data class PolicyData(
    val policyNumber: String? = null,
    val provider: String? = null,
    val expiryDate: String? = null
)

@Keep
data class BusCompany(val id: Int = 0, val name: String? = null, val logoUrl: String? = null, val phone: String? = null)

/**
 * company stays null when the JSON has no company object.
 */
@Keep
data class BusAuthResponse(val status: String? = null, val message: String? = null, val company: BusCompany? = null)

@Keep
data class BusInfo(val id: Int = 0, val busName: String? = null, val plateNumber: String? = null)

/**
 * customerName stays null when the JSON has none; isSold and seatType are numbers.
 */
@Keep
data class BusSeat(
    val id: Int = 0,
    val busId: Int = 0,
    val seatName: String = "",
    val isSold: Int = 0,
    val customerName: String? = null,
    val price: Double = 0.0,
    val seatType: Int = 0
)

@Keep
data class BusLog(val action: String? = null, val amount: Double = 0.0, val time: String? = null)

/**
 * recentLogs defaults to an empty list when the key is missing.
 */
@Keep
data class BusDashboardStats(
    val todaySales: Double = 0.0,
    val ticketsToday: Int = 0,
    val fleetCount: Int = 0,
    val recentLogs: List<BusLog> = emptyList()
)

/**
 * Request bodies have no defaults, so each must be built with its text.
 */
@Keep
data class AiWorkerRequest(val question: String)

@Keep
data class AiWorkerResponse(val answer: String? = null)

@Keep
data class SwahiliRequest(val text: String)

@Keep
data class SwahiliResponse(val response: String? = null)

// Plain list items of the screens

data class BrandItem(val name: String, val logoRes: Int)

/**
 * name must equal a CarBrands brand name for AlignmentActivity to find the model's ranges.
 */
data class AlignmentItem(val name: String, val models: List<String>, val logoRes: Int)

data class TrackerDevice(
    val deviceName: String?,
    val deviceType: String,
    val category: String,
    val proximity: String,
    val distance: Double
)

data class PaintCode(val name: String, val code: String, val location: String, val hex: String)

data class CarNote(val title: String, val description: String)

data class ObdSensor(val color: Int, val label: String, val value: String, val unit: String)
