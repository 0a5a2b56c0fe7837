package com.elravan.app

import android.content.Context
import retrofit2.awaitResponse

/**
 * Suspend function to ask AI question.
 * Call only from coroutine scope.
 */
suspend fun ChatViewModel.askAi(question: String, context: Context) {

    try {
        // 1️⃣ Call main AI
        val trimmedQuestion = buildPrompt(question)

        val request = AiWorkerRequest(trimmedQuestion)

        val response = ApiProvider
            .getApi(context)
            .askAiWorker(context.getString(R.string.ai_worker_url), request)
            .awaitResponse()

        // An HTTP error or empty body goes to the requestAiReply path instead of translating.
        if (!response.isSuccessful || response.body() == null) {

            requestAiReply(buildPrompt(question))
            return
        }

        val aiReply = response.body()!!.answer!!

        // UX overlay
        lastReply.value = "Fundi Issa anasafisha lugha... \u270D\uFE0F\u2728"

        // 2️⃣ Call translation worker
        val translationRequest = SwahiliRequest(aiReply)

        val correctedResponse = ApiProvider
            .getApi(context)
            .askSwahiliAssistant(context.getString(R.string.swahili_assistant_url), translationRequest)
            .awaitResponse()

        // If translation fails or returns nothing, the untranslated reply is shown instead.
        if (correctedResponse.isSuccessful && correctedResponse.body()?.response != null) {
            val finalReply = correctedResponse.body()!!.response!!
            addMessage("ai", finalReply)
        } else {
            // Fallback if translator fails
            addMessage("ai", aiReply)
        }

        // Both are cleared only on this path. The fallback paths leave them to requestAiReply.
        loading.value = false
        lastReply.value = null

    } catch (e: Exception) {

        // Any failure falls back to the alternate reply path
        requestAiReply(buildPrompt(question))
    }
}
