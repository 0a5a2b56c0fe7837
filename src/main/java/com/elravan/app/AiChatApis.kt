/*
 * Sends one prompt to a chat-completions endpoint and suspends until the reply comes. Three entry
 * points differ only in URL setting, model, client and the mode used in error text. Groq has its
 * own private OkHttpClient.
 */
package com.elravan.app

import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * One chat-completions request with the prompt as the user message. The endpoint is a setting
 * (urlRes); the reply is choices[0].message.content, read by AiResponseCallback. mode names the
 * provider in its errors: 0 Groq, 1 Mistral, else OpenRouter.
 */
private suspend fun chatCompletion(client: OkHttpClient, urlRes: Int, model: String, prompt: String, mode: Int): String {
    // The body is {"model": model, "messages": [{"role": "user", "content": prompt}]}, a
    // single-turn chat with no history.
    val json = JSONObject()
        .put("model", model)
        .put("messages", JSONArray().put(JSONObject().put("role", "user").put("content", prompt)))
    // ApiProvider.appContext must be set before any call, or the !! throws NullPointerException
    // before the request is built.
    val request = Request.Builder()
        .url(ApiProvider.appContext!!.getString(urlRes))
        .addHeader("Authorization", "Bearer YOUR_API_KEY")
        .post(json.toString().toRequestBody("application/json".toMediaType()))
        .build()
    val call = client.newCall(request)
    // The cancel handler is registered before enqueue, so cancelling the coroutine at any later
    // point reaches CallCancelHandler for this call.
    return suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation(CallCancelHandler(call, mode))
        call.enqueue(AiResponseCallback(continuation, mode))
    }
}

object GroqChatApi {
    private val client = OkHttpClient()

    suspend fun askGroq(prompt: String): String =
        chatCompletion(client, R.string.groq_api_url, "meta-llama/llama-4-scout-17b-16e-instruct", prompt, 0)
}

/**
 * Shares OpenRouterChatApi's client, so the first Mistral call initializes that object.
 */
suspend fun askMistral(prompt: String): String =
    chatCompletion(OpenRouterChatApi.httpClient, R.string.mistral_api_url, "mistral-small-latest", prompt, 1)

object OpenRouterChatApi {
    val httpClient = OkHttpClient()

    suspend fun sendChatMessage(prompt: String): String =
        chatCompletion(httpClient, R.string.openrouter_api_url, "openrouter/auto", prompt, 2)
}
