/*
 * OkHttp interceptor that fails fast when there is no connectivity and adds fixed headers to every
 * request. It also rejects a successful response labelled JSON whose body does not begin with { or
 * [. Each of these failures is raised as an IOException, which reaches the call's failure path
 * instead of producing a response.
 */
package com.elravan.app

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class NetworkInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // 1. Check Connectivity
        val context = ApiProvider.appContext
        val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val activeNetwork = connectivityManager?.activeNetwork
        val capabilities = if (activeNetwork != null) connectivityManager?.getNetworkCapabilities(activeNetwork) else null
        // NET_CAPABILITY_INTERNET only means the network claims internet access, not that the
        // access was validated. A missing manager, network or capabilities object counts as no
        // internet.
        val hasInternet = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

        // With a null ApiProvider.appContext, hasInternet is false, but the request still proceeds
        // because the throw also requires a context.
        if (!hasInternet && context != null) {
            throw IOException("No internet connection")
        }

        // 2. Add Headers
        val request = chain.request().newBuilder()
            .addHeader("ngrok-skip-browser-warning", "69420")
            .addHeader("Accept", "application/json")
            .addHeader("X-App-Version", "94")
            .build()

        // Any exception from the rest of the chain, including timeouts and DNS errors, is rethrown
        // as one IOException with a fixed message and no cause attached.
        val response: Response = try {
            chain.proceed(request)
        } catch (e: Exception) {
            throw IOException("Server unreachable")
        }

        // 3. Reject a successful JSON response whose body does not start like JSON
        val contentType = response.header("Content-Type")
        if (response.isSuccessful && contentType?.contains("application/json") == true) {
            // peekBody copies at most 1024 bytes without consuming the body, so the converter can
            // still read all of it. For example, an HTML page that begins with <!DOCTYPE fails
            // this check.
            val bodyString = response.peekBody(1024).string()
            if (!bodyString.trim().startsWith("{") && !bodyString.trim().startsWith("[")) {
                // The response is closed before throwing because the caller never receives it.
                response.close()
                throw IOException("Invalid server response (Non-JSON)")
            }
        }

        return response
    }
}
