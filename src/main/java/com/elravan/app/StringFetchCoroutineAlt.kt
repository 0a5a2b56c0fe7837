package com.elravan.app

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Same contract as stringFetchCoroutine but calls HttpRequestsAlt.sendChatMessage: runs on IO and returns null on
 * any Exception.
 */
suspend fun stringFetchCoroutineAlt(question: String): String? = withContext(Dispatchers.IO) {
    try {
        HttpRequestsAlt.sendChatMessage(question)
    } catch (e: java.lang.Exception) {
        null
    }
}
