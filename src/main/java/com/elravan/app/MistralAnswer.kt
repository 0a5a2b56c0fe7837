/*
 * Lets coroutine callers ask askMistral a question without blocking their thread and without
 * handling its exceptions.
 */
package com.elravan.app

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs on the IO dispatcher; any Exception yields null, so callers must handle null.
 */
suspend fun askMistralOrNull(question: String): String? = withContext(Dispatchers.IO) {
    try {
        askMistral(question)
    } catch (e: Exception) {
        null
    }
}
