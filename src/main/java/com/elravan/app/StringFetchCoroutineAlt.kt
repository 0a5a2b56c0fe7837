package com.elravan.app

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Same contract as stringFetchCoroutine but calls sendChatMessage: runs on IO and returns null on
 * any Exception.
 */
private suspend fun stringFetchCoroutineAlt(question: String): String? = withContext(Dispatchers.IO) {
    try {
        sendChatMessage(question)
    } catch (e: java.lang.Exception) {
        null
    }
}
