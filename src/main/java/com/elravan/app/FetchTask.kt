package com.elravan.app

suspend fun fetchText(prompt: String): String? {
            // Every exception, coroutine cancellation included, is swallowed and returned as null.
            return try {
                GroqChatApi.askGroq(prompt)
            } catch (e: Exception) {
                null
            }
        }
