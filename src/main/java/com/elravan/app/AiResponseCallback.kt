/*
 * Bridges an OkHttp callback into a suspended coroutine. The continuation is resumed once: with
 * the content of the first choice's message from a chat-completion style JSON body, or with an
 * exception on network failure, a non-success status, a missing body or malformed JSON.
 */
package com.elravan.app

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class AiResponseCallback(val continuation: Continuation<String>, val mode: Int) : Callback {
    override fun onFailure(call: Call, e: IOException) = continuation.resumeWithException(e)
    override fun onResponse(call: Call, response: Response) {
        val responseData = response.body?.string()
        if (response.isSuccessful && responseData != null) {
            try {
                val json = JSONObject(responseData)
                val content = json.getJSONArray("choices").getJSONObject(0).getJSONObject("message").getString("content")
                continuation.resume(content)
            } catch (e: Exception) {
                continuation.resumeWithException(e)
            }
        } else {
            // mode only picks the provider label in the error text. For example, mode 1 with
            // status 429 gives "Mistral Error: 429", and any mode other than 0 or 1 is labelled
            // OpenRouter.
            continuation.resumeWithException(Exception(when (mode) {
                0 -> "Groq Error: ${response.code}"
                1 -> "Mistral Error: ${response.code}"
                else -> "OpenRouter Error: ${response.code}"
            }))
        }
    }
}
