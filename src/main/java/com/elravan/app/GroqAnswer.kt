/*
 * Gives callers the answer text from GroqChatApi.askGroq, or null when the call fails, so callers
 * need no try block.
 */
package com.elravan.app

import kotlinx.coroutines.CancellationException

suspend fun askGroqOrNull(prompt: String): String? {
    // Every exception but coroutine cancellation is swallowed and returned as null.
    return try {
        GroqChatApi.askGroq(prompt)
    } catch (e: CancellationException) {
        // Rethrowing lets the caller's scope still cancel.
        throw e
    } catch (e: Exception) {
        null
    }
}
