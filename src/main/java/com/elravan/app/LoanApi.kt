/*
 * Builds the Retrofit client for the loan providers endpoint, which answers a region query with a
 * JSON list that Gson reads into Provider objects. Callbacks run on ApiProvider.mainThread, so
 * enqueue handlers may touch views.
 */
package com.elravan.app

import androidx.annotation.Keep
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

@Keep
data class Provider(val name: String = "")

/** The loan providers' API; its base URL is the `loan_api_base_url` setting. */
interface LoanApi {
    @GET("loan_providers.php")
    fun fetchProviders(@Query("region") region: String): Call<List<Provider>>

    companion object {
        // Each call builds a new Retrofit instance. Without ApiProvider.appContext, the base URL
        // comes from ApiProvider.baseUrl().
        fun create(): LoanApi = Retrofit.Builder()
            .baseUrl(ApiProvider.appContext?.getString(R.string.loan_api_base_url) ?: ApiProvider.baseUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor(ApiProvider.mainThread)
            .build()
            .create(LoanApi::class.java)
    }
}
