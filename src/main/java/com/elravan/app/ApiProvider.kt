/*
 * Gives every caller the same FundiApi. getApi builds it once and caches it, and every other
 * getter forwards to getApi. ImageUrls joins relative image paths onto the same base URL.
 */
package com.elravan.app

import android.content.Context
import android.os.Handler
import android.os.Looper
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's one Retrofit client of [FundiApi]; its base URL is the `api_base_url` setting. Its
 * callbacks run on the main thread, as Retrofit does by itself on Android.
 */
object ApiProvider {
    /**
     * Must be set before the first getApi call; otherwise the loopback fallback becomes the cached
     * client's base URL for the rest of the process.
     */
    @JvmField
    var appContext: Context? = null

    private var api: FundiApi? = null

    @JvmField
    val mainThread = java.util.concurrent.Executor { Handler(Looper.getMainLooper()).post(it) }

    @JvmStatic
    fun baseUrl(): String = appContext?.getString(R.string.api_base_url) ?: "http://127.0.0.1:8080/"

    /**
     * Synchronized so concurrent first calls build only one client.
     */
    @JvmStatic
    @Synchronized
    fun getApi(): FundiApi = api ?: Retrofit.Builder()
        .baseUrl(baseUrl())
        .client(OkHttpClient.Builder().addInterceptor(NetworkInterceptor()).build())
        .addConverterFactory(GsonConverterFactory.create())
        .callbackExecutor(mainThread)
        .build()
        .create(FundiApi::class.java)
        .also { api = it }

    // the other forms the callers use
    @JvmStatic fun getApi(context: Context?): FundiApi = getApi()
    @JvmStatic fun api(): FundiApi = getApi()
    @JvmStatic fun get(): FundiApi = getApi()
    @JvmStatic fun get(context: Context?): FundiApi = getApi()
    @JvmStatic fun getService(): FundiApi = getApi()
    @JvmStatic fun getService(context: Context?): FundiApi = getApi()
    @JvmStatic fun getInstance(): FundiApi = getApi()
    @JvmStatic fun apiFor(context: Context?): FundiApi = getApi()
    @JvmStatic fun getApiFor(context: Context?): FundiApi = getApi()
}

object ApiClient {
    @JvmStatic fun getService(): FundiApi = ApiProvider.getApi()
    @JvmStatic fun service(): FundiApi = ApiProvider.getApi()
}

/** Image paths from the API are relative to a folder under the base URL. */
object ImageUrls {
    @JvmStatic
    fun buildImageUrl(path: String?, folder: String): String? = when {
        path.isNullOrEmpty() -> null
        path.startsWith("http") -> path
        folder.isEmpty() -> ApiProvider.baseUrl() + path
        else -> ApiProvider.baseUrl() + folder + "/" + path
    }
}
