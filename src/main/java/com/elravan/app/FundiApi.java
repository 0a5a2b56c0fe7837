/*
 * Declares every HTTP endpoint the app calls as a Retrofit interface. Each method describes one
 * request, meaning its verb, relative path, and form, query or multipart values, and returns an
 * unexecuted Call that the caller must execute or enqueue. Relative paths resolve against the base
 * URL of whichever Retrofit instance creates this interface, except in the @Url methods, which
 * take a full target on every call. Many server scripts serve several methods and choose the
 * operation from an action value that is fixed in the path.
 */
package com.elravan.app;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface FundiApi {
    /**
     * The action stays in the URL's query string, and the three fields go in a form-encoded body.
     * price is a primitive double, so it is always sent in its default text form, where 1500 goes
     * out as 1500.0.
     */
    @FormUrlEncoded
    @POST("professional_api.php?action=add_pricing")
    Call<ApiResponse> addProfessionalPricing(
            @Field("provider_id") String providerId,
            @Field("service_name") String serviceName,
            @Field("price") double price
    );

    /**
     * priceValue is a String, unlike add_pricing's double, so the caller controls its exact text.
     * A null String field is left out of the body.
     */
    @FormUrlEncoded
    @POST("professional_api.php?action=add_package")
    Call<ApiResponse> addProfessionalPackage(
            @Field("provider_id") String providerId,
            @Field("package_name") String packageName,
            @Field("description") String description,
            @Field("price_value") String priceValue,
            @Field("category") String category
    );

    /**
     * The Java parameter name goes out under the key customer_name. The int and double fields are
     * primitives and are always present.
     */
    @FormUrlEncoded
    @POST("bus_api.php?action=toggle_seat")
    Call<ApiResponse> toggleBusSeat(
            @Field("seat_id") int seatId,
            @Field("status") int status,
            @Field("customer_name") String name,
            @Field("price") double price,
            @Field("company_id") int companyId
    );

    /**
     * Text values are RequestBody parts that the caller wraps with a media type. The image part
     * has no name here, so the MultipartBody.Part must carry its own form-data name and filename.
     */
    @Multipart
    @POST("bus_api.php?action=update_company")
    Call<ApiResponse> updateBusCompany(
            @Part("company_id") RequestBody companyId,
            @Part("name") RequestBody name,
            @Part MultipartBody.Part image
    );

    /**
     * The search text is percent-encoded into q, so spaces or an ampersand in the text cannot
     * split the URL.
     */
    @GET("unified_search.php")
    Call<UnifiedSearchResponse> unifiedSearch(
            @Query("q") String query
    );

    @GET("professional_api.php?action=get_packages")
    Call<List<ProfessionalPackage>> getProfessionalPackages(
            @Query("provider_id") String providerId,
            @Query("category") String category
    );

    @GET("professional_api.php?action=get_pricing")
    Call<List<ProfessionalPrice>> getProviderPricing(
        @Query("provider_id") String providerId
    );

    /**
     * status is free text and is not checked here, so it must match what the server accepts.
     */
    @FormUrlEncoded
    @POST("biz_tools_api.php?action=update_rental_status")
    Call<ApiResponse> updateRentalBookingStatus(
            @Field("provider_id") String providerId,
            @Field("booking_id") int bookingId,
            @Field("status") String status
    );

    @GET("biz_tools_api.php?action=get_rental_bookings")
    Call<List<RentalBooking>> getRentalBookings(
            @Query("provider_id") String providerId
    );

    /**
     * Returns a single stats object rather than a list, and company_id is always sent because it
     * is a primitive.
     */
    @GET("bus_api.php?action=get_dashboard_stats")
    Call<BusDashboardStats> getBusDashboardStats(
        @Query("company_id") int companyId
    );

    @GET("bus_api.php?action=get_buses")
    Call<List<BusInfo>> getBuses(
        @Query("company_id") int companyId
    );

    @GET("bus_api.php?action=get_seats")
    Call<List<BusSeat>> getBusSeats(
        @Query("bus_id") int busId
    );

    /**
     * Sends both the bus and its company id in the body, together with the action in the URL.
     */
    @FormUrlEncoded
    @POST("bus_api.php?action=reset_seats")
    Call<ApiResponse> resetBusSeats(
        @Field("bus_id") int busId,
        @Field("company_id") int companyId
    );

    @FormUrlEncoded
    @POST("bus_api.php?action=update_seller_password")
    Call<ApiResponse> updateSellerPassword(
        @Field("manager_id") String managerId,
        @Field("new_password") String newPassword
    );

    @GET("get_mechanics.php")
    Call<List<Mechanic>> getMechanics();

    /**
     * Returns one Mechanic object for the given id rather than a list.
     */
    @GET("get_profile.php")
    Call<Mechanic> getProfile(@Query("id") String id);

    /**
     * The boxed Integer and Double parameters can be null to leave that field out of the body,
     * which primitives cannot do. Several wire keys differ from the Java names: manualLoc becomes
     * manualLocation, hours becomes business_hours, and lat and lng become officeLatitude and
     * officeLongitude.
     */
    @FormUrlEncoded
    @POST("update_profile.php")
    Call<AuthResponse> updateProfile(
        @Field("id") String id,
        @Field("name") String name,
        @Field("phone") String phone,
        @Field("whatsapp_number") String whatsapp,
        @Field("bio") String bio,
        @Field("price") String price,
        @Field("category") String category,
        @Field("services") String services,
        @Field("products") String products,
        @Field("manualLocation") String manualLoc,
        @Field("business_hours") String hours,
        @Field("profileImage") String profileImage,
        @Field("is_mobile") Integer isMobile,
        @Field("has_scanner") Integer hasScanner,
        @Field("has_oven") Integer hasOven,
        @Field("region") String region,
        @Field("officeLatitude") Double lat,
        @Field("officeLongitude") Double lng
    );

    /**
     * The parameter is called id, but the query key is mechanic_id.
     */
    @GET("get_reviews.php")
    Call<List<Review>> getReviews(@Query("mechanic_id") String id);

    /**
     * rating is sent as given, and no range is checked on this side.
     */
    @FormUrlEncoded
    @POST("add_rating.php")
    Call<ApiResponse> addRating(
        @Field("mechanic_id") String mechanicId,
        @Field("customer_id") String customerId,
        @Field("rating") int rating,
        @Field("review_text") String reviewText
    );

    /**
     * Keys on this script are camelCase (mechanicId), while most other scripts use snake_case. A
     * wrong key silently sends a parameter the server ignores.
     */
    @GET("get_tasks.php")
    Call<List<Task>> getTasks(@Query("mechanicId") String mechanicId);

    @GET("get_customer_tasks.php")
    Call<List<Task>> getCustomerTasks(@Query("customerId") String id);

    /**
     * vehicle_id is boxed, so a task can be created without a vehicle. latitude and longitude are
     * primitives and are always sent.
     */
    @FormUrlEncoded
    @POST("create_task.php")
    Call<ApiResponse> createTask(
        @Field("mechanicId") String mechanicId,
        @Field("customerId") String customerId,
        @Field("vehicle_id") Integer vehicleId,
        @Field("customerName") String name,
        @Field("serviceType") String service,
        @Field("date") String date,
        @Field("latitude") double lat,
        @Field("longitude") double lng,
        @Field("taskType") String type
    );

    @GET("check_rescue_access.php")
    Call<AccessResponse> checkRescueAccess(
        @Query("mechanicId") String mechanicId,
        @Query("customerId") String customerId
    );

    /**
     * Task ids travel as Strings here, while forum, record and vehicle ids elsewhere are ints.
     */
    @FormUrlEncoded
    @POST("update_task_status.php")
    Call<ApiResponse> updateTaskStatus(
        @Field("id") String taskId,
        @Field("status") String status
    );

    /**
     * Carries user_id alongside the task id, like the other delete endpoints.
     */
    @FormUrlEncoded
    @POST("delete_task.php")
    Call<ApiResponse> deleteTask(
            @Field("id") String taskId,
            @Field("user_id") String userId
    );

    @GET("get_wiring_files.php")
    Call<List<WiringDiagram>> getWiringFiles();

    /**
     * format=json is fixed in the path and is not a parameter.
     */
    @GET("grand_cars.php?format=json")
    Call<List<VideoData>> getVideos();

    @GET("get_forum_posts.php")
    Call<List<ForumPost>> getForumPosts(@Query("user_id") String userId);

    /**
     * Only the two text parts are named by annotation. The image part names itself.
     */
    @Multipart
    @POST("create_forum_post.php")
    Call<ApiResponse> createForumPost(
        @Part("user_id") RequestBody userId,
        @Part("content") RequestBody content,
        @Part MultipartBody.Part image
    );

    /**
     * Has the same shape as report_forum_post: an int post id and a String user id.
     */
    @FormUrlEncoded
    @POST("like_forum_post.php")
    Call<ApiResponse> likeForumPost(
        @Field("post_id") int postId,
        @Field("user_id") String userId
    );

    @FormUrlEncoded
    @POST("report_forum_post.php")
    Call<ApiResponse> reportForumPost(
        @Field("post_id") int postId,
        @Field("user_id") String userId
    );

    @GET("get_forum_comments.php")
    Call<List<ForumComment>> getForumComments(@Query("post_id") int postId);

    /**
     * Adds a comment to the post given by post_id, and getForumComments reads comments back by the
     * same id.
     */
    @FormUrlEncoded
    @POST("add_forum_comment.php")
    Call<ApiResponse> addForumComment(
        @Field("post_id") int postId,
        @Field("user_id") String userId,
        @Field("comment") String comment
    );

    @FormUrlEncoded
    @POST("update_forum_post.php")
    Call<ApiResponse> updateForumPost(
        @Field("post_id") int postId,
        @Field("user_id") String userId,
        @Field("content") String content
    );

    @FormUrlEncoded
    @POST("delete_forum_post.php")
    Call<ApiResponse> deleteForumPost(
        @Field("post_id") int postId,
        @Field("user_id") String userId
    );

    /**
     * Each of the four filters is optional, because a null value omits its parameter, so a search
     * can use any subset of query, brand, model and year.
     */
    @GET("get_spares.php")
    Call<List<SparePart>> searchSpareParts(
        @Query("q") String query,
        @Query("brand") String brand,
        @Query("model") String model,
        @Query("year") String year
    );

    /**
     * Every text value, price included, is a RequestBody part, so numbers reach the server as
     * whatever text the caller wrapped.
     */
    @Multipart
    @POST("add_spare_product.php")
    Call<ApiResponse> addSpareProduct(
        @Part("user_id") RequestBody userId,
        @Part("name") RequestBody name,
        @Part("brand") RequestBody brand,
        @Part("vehicle_model") RequestBody model,
        @Part("vehicle_year") RequestBody year,
        @Part("price") RequestBody price,
        @Part("category") RequestBody category,
        @Part("description") RequestBody description,
        @Part MultipartBody.Part image
    );

    @GET("get_messages.php")
    Call<List<Message>> getMessages(@Query("chat_room") String chatRoom);

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);

    /**
     * Parts are written in parameter order, so the file part comes before user_id in the request
     * body.
     */
    @Multipart
    @POST("upload_image.php")
    Call<ImageUploadResponse> uploadImage(
        @Part MultipartBody.Part image,
        @Part("user_id") RequestBody userId
    );

    /**
     * Uses the key userId, while uploadImage uses user_id for the same kind of value.
     */
    @Multipart
    @POST("upload_document.php")
    Call<ApiResponse> uploadDocument(
        @Part MultipartBody.Part file,
        @Part("userId") RequestBody userId,
        @Part("docName") RequestBody docName,
        @Part("docType") RequestBody docType
    );

    @GET("get_user_documents.php")
    Call<List<UserDoc>> getUserDocuments(@Query("userId") String userId);

    @FormUrlEncoded
    @POST("delete_document.php")
    Call<ApiResponse> deleteDocument(
        @Field("id") int id,
        @Field("userId") String userId
    );

    /**
     * duration_weeks is sent as the text of a RequestBody, not as a typed number.
     */
    @Multipart
    @POST("submit_ad_request.php")
    Call<ApiResponse> submitAdRequest(
        @Part("provider_id") RequestBody id,
        @Part("category") RequestBody category,
        @Part("description") RequestBody desc,
        @Part("duration_weeks") RequestBody weeks,
        @Part MultipartBody.Part image
    );

    /**
     * Posts to submit_verification.php, a different script from submitIdVerification's
     * verify_id_api.php.
     */
    @Multipart
    @POST("submit_verification.php")
    Call<ApiResponse> submitVerification(
        @Part MultipartBody.Part image,
        @Part("id") RequestBody id,
        @Part("nida_number") RequestBody nida
    );

    @GET("get_ads.php")
    Call<List<AdData>> getAds();

    /**
     * Hits the same script as getAds. With a null category, the parameter is omitted and the
     * request equals getAds.
     */
    @GET("get_ads.php")
    Call<List<AdData>> getAdsByCategory(@Query("category") String category);

    @FormUrlEncoded
    @POST("update_shop_status.php")
    Call<ApiResponse> updateShopStatus(@Field("id") String id, @Field("status") String status);

    /**
     * Sends both id and fundiId as separate fields, together with the contact and location
     * details.
     */
    @FormUrlEncoded
    @POST("register.php")
    Call<ApiResponse> registerFundi(
            @Field("id") String id,
            @Field("fundiId") String fundiId,
            @Field("name") String name,
            @Field("phone") String phone,
            @Field("whatsapp_number") String whatsapp,
            @Field("category") String category,
            @Field("region") String region
    );

    /**
     * vehicle_id is a primitive int, so history is always requested for one specific vehicle.
     */
    @GET("get_service_history.php")
    Call<List<ServiceRecord>> getServiceHistory(@Query("user_id") String userId, @Query("vehicle_id") int vehicleId);

    @FormUrlEncoded
    @POST("add_service_record.php")
    Call<ApiResponse> addServiceRecord(
            @Field("user_id") String userId,
            @Field("vehicle_id") int vehicleId,
            @Field("service_type") String type,
            @Field("mileage") int mileage,
            @Field("service_date") String date,
            @Field("next_service_date") String nextDate,
            @Field("notes") String notes
    );

    @FormUrlEncoded
    @POST("delete_service_record.php")
    Call<ApiResponse> deleteServiceRecord(
            @Field("id") int id,
            @Field("user_id") String userId
    );

    /**
     * Has no next_service_date field, unlike addServiceRecord, so an update cannot change that
     * value.
     */
    @FormUrlEncoded
    @POST("update_service_record.php")
    Call<ApiResponse> updateServiceRecord(
            @Field("id") int id,
            @Field("user_id") String userId,
            @Field("service_type") String type,
            @Field("mileage") int mileage,
            @Field("service_date") String date,
            @Field("notes") String notes
    );

    /**
     * image_url is a plain text field, so the image must already be hosted; no file is uploaded
     * here.
     */
    @FormUrlEncoded
    @POST("add_vehicle.php")
    Call<ApiResponse> addVehicle(
            @Field("user_id") String userId,
            @Field("brand") String brand,
            @Field("model") String model,
            @Field("plate_number") String plate,
            @Field("year") String year,
            @Field("image_url") String image,
            @Field("description") String desc
    );

    @FormUrlEncoded
    @POST("delete_vehicle.php")
    Call<ApiResponse> deleteVehicle(
            @Field("id") int id,
            @Field("user_id") String userId
    );

    @GET("get_vehicles.php")
    Call<List<Vehicle>> getVehicles(@Query("user_id") String userId);

    /**
     * Returns Task objects, the same type used by the task lists.
     */
    @GET("get_vehicle_history.php")
    Call<List<Task>> getVehicleHistory(@Query("vehicle_id") int vehicleId);

    /**
     * Has two unnamed file parts, logo and photo, which the server can tell apart only by the
     * names each MultipartBody.Part carries.
     */
    @Multipart
    @POST("bus_api.php?action=setup_company")
    Call<ApiResponse> setupBusCompany(
        @Part("manager_id") RequestBody managerId,
        @Part("name") RequestBody name,
        @Part("seller_password") RequestBody password,
        @Part MultipartBody.Part logo,
        @Part MultipartBody.Part photo
    );

    @GET("bus_api.php?action=get_manager_company")
    Call<BusAuthResponse> getManagerCompany(@Query("manager_id") String managerId);

    /**
     * Returns the same BusAuthResponse type as getManagerCompany, so both the manager and seller
     * paths read one result shape.
     */
    @FormUrlEncoded
    @POST("bus_api.php?action=verify_seller")
    Call<BusAuthResponse> verifyBusSeller(
        @Field("company_id") int companyId,
        @Field("password") String password
    );

    @GET("bus_api.php?action=get_companies")
    Call<List<BusCompany>> getBusCompanies();

    /**
     * total_seats is sent as text in a RequestBody, so the caller converts the count to a string.
     */
    @Multipart
    @POST("bus_api.php?action=register_bus")
    Call<ApiResponse> registerBus(
            @Part("company_id") RequestBody companyId,
            @Part("bus_name") RequestBody busName,
            @Part("plate_number") RequestBody plate,
            @Part("total_seats") RequestBody seats,
            @Part MultipartBody.Part photo
    );

    @GET("verify_id_api.php?action=get_status")
    Call<IdVerificationStatus> getIdVerificationStatus(@Query("user_id") String userId);

    /**
     * Uses multipart because a document file goes with the text fields, and status and logs are
     * supplied by the caller.
     */
    @Multipart
    @POST("verify_id_api.php?action=submit_verification")
    Call<ApiResponse> submitIdVerification(
        @Part("user_id") RequestBody userId,
        @Part("nida_number") RequestBody nida,
        @Part("card_name") RequestBody cardName,
        @Part("logs") RequestBody logs,
        @Part("status") RequestBody status,
        @Part MultipartBody.Part document
    );

    @FormUrlEncoded
    @POST("update_token.php")
    Call<ApiResponse> updateFcmToken(@Field("id") String id, @Field("fcm_token") String token);

    @FormUrlEncoded
    @POST("update_location.php")
    Call<ApiResponse> updateLocation(
            @Field("id") String id,
            @Field("latitude") double lat,
            @Field("longitude") double lng
    );

    @FormUrlEncoded
    @POST("save_policy.php")
    Call<ApiResponse> savePolicy(
            @Field("userId") String userId,
            @Field("policyType") String policyType,
            @Field("expiryDate") String expiryDate,
            @Field("regNumber") String regNumber
    );

    @GET("get_policy.php")
    Call<PolicyData> getPolicy(@Query("userId") String userId);

    /**
     * timestamp is a long and is sent as its decimal text.
     */
    @FormUrlEncoded
    @POST("send_message.php")
    Call<ApiResponse> sendMessage(
            @Field("sender_id") String senderId,
            @Field("receiver_id") String receiverId,
            @Field("message") String message,
            @Field("timestamp") long timestamp,
            @Field("chat_room") String chatRoom
    );

    /**
     * Here the timestamp is a RequestBody part, so the caller must format it as text before
     * wrapping it.
     */
    @Multipart
    @POST("send_chat_image.php")
    Call<ApiResponse> sendChatImage(
            @Part MultipartBody.Part image,
            @Part("sender_id") RequestBody senderId,
            @Part("receiver_id") RequestBody receiverId,
            @Part("chat_room") RequestBody chatRoom,
            @Part("timestamp") RequestBody timestamp
    );

    @GET("get_chat_history.php")
    Call<List<ChatHistory>> getChatHistory(@Query("user_id") String userId);

    /**
     * total_price is supplied by the caller and is not derived here from quantity.
     */
    @FormUrlEncoded
    @POST("place_spare_order.php")
    Call<ApiResponse> placeSpareOrder(
            @Field("user_id") String userId,
            @Field("spare_id") int spareId,
            @Field("quantity") int quantity,
            @Field("total_price") double totalPrice,
            @Field("notes") String notes
    );

    @FormUrlEncoded
    @POST("add_expense.php")
    Call<ApiResponse> addExpense(
            @Field("user_id") String userId,
            @Field("category") String category,
            @Field("amount") double amount,
            @Field("expense_date") String date,
            @Field("description") String desc
    );

    /**
     * month and year are primitive ints and are always sent together with user_id.
     */
    @GET("get_expenses.php")
    Call<ExpenseResponse> getExpenses(
            @Query("user_id") String userId,
            @Query("month") int month,
            @Query("year") int year
    );

    @FormUrlEncoded
    @POST("delete_expense.php")
    Call<ApiResponse> deleteExpense(@Field("id") int id, @Field("user_id") String userId);

    @FormUrlEncoded
    @POST("sync_user.php")
    Call<AuthResponse> syncUser(
            @Field("id") String id,
            @Field("name") String name,
            @Field("email") String email,
            @Field("phone") String phone,
            @Field("profileImage") String image,
            @Field("role") String role
    );

    /**
     * The response body converts to a plain list of strings, not to model objects.
     */
    @GET("get_gallery_images.php")
    Call<List<String>> getGalleryImages(@Query("provider_id") String providerId);

    /**
     * Each distinct v value gives a distinct URL, so a response cached for one value is not reused
     * for another.
     */
    @GET("admin_site_api.php?action=get_version&admin_key=YOUR_ADMIN_KEY")
    Call<AppVersionResponse> getAppVersion(@Query("v") long timestamp);

    @FormUrlEncoded
    @POST("request_specialization.php")
    Call<ApiResponse> requestSpecialization(
            @Field("mechanic_id") String mechanicId,
            @Field("car_brand") String carBrand
    );

    @GET("get_specialists_by_brand.php")
    Call<List<Mechanic>> getSpecialistsByBrand(@Query("brand") String brand);

    @FormUrlEncoded
    @POST("log_tool_usage.php")
    Call<ApiResponse> logToolUsage(
            @Field("mechanic_id") String mechanicId,
            @Field("tool_name") String toolName
    );

    /**
     * Has two file parts, photo and contract, each of which must carry its own part name.
     */
    @Multipart
    @POST("rental_api.php?action=add_car")
    Call<ApiResponse> addRentalCar(
        @Part("user_id") RequestBody userId,
        @Part("brand") RequestBody brand,
        @Part("model") RequestBody model,
        @Part("sub_category") RequestBody subCategory,
        @Part("price") RequestBody price,
        @Part("region") RequestBody region,
        @Part("description") RequestBody description,
        @Part("terms_text") RequestBody terms,
        @Part MultipartBody.Part photo,
        @Part MultipartBody.Part contract
    );

    @GET("rental_api.php?action=get_by_category")
    Call<List<RentalCar>> getRentalCarsByCategory(@Query("sub_category") String subCategory);

    @GET("rental_api.php?action=get_my_cars")
    Call<List<RentalCar>> getMyRentalCars(@Query("user_id") String userId);

    @FormUrlEncoded
    @POST("rental_api.php?action=delete_car")
    Call<ApiResponse> deleteRentalCar(
        @Field("car_id") int carId,
        @Field("user_id") String userId
    );

    @GET("biz_tools_api.php?action=get_biz_stats")
    Call<BizStatsResponse> getBizStats(@Query("provider_id") String providerId);

    /**
     * Takes no parameters and returns a single BroadcastResponse.
     */
    @GET("get_latest_broadcast.php")
    Call<BroadcastResponse> getLatestBroadcast();

    @Multipart
    @POST("verify_office_api.php?action=submit")
    Call<ApiResponse> submitOfficeVerification(
        @Part("user_id") RequestBody userId,
        @Part("status") RequestBody status,
        @Part("logs") RequestBody logs,
        @Part MultipartBody.Part image
    );

    // AI worker integrations (absolute URLs to external workers)
    @POST
    Call<AiWorkerResponse> askAiWorker(@Url String url, @Body AiWorkerRequest request);

    @POST
    Call<SwahiliResponse> askSwahiliAssistant(@Url String url, @Body SwahiliRequest request);
}
