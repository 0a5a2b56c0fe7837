/*
 * Wraps a blocking OpenRouterChatApi.sendChatMessage call so coroutine callers get either the
 * reply or null, never an Exception.
 */
package com.elravan.app

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Same contract as askMistralOrNull but calls OpenRouterChatApi.sendChatMessage: runs on IO and returns null on
 * any Exception.
 */
suspend fun askOpenRouterOrNull(question: String): String? = withContext(Dispatchers.IO) {
    try {
        OpenRouterChatApi.sendChatMessage(question)
    } catch (e: java.lang.Exception) {
        null
    }
}
