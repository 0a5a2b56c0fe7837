/*
 * Stand-in for Gemini's client library (com.google.ai.client:generativeai, not served by any
 * registry here): generation settings, built by generationConfig { ... } (GenerationConfigKt from
 * Java). The GenerativeModel stand-in reads maxOutputTokens.
 */
package com.google.ai.client.generativeai.type

/**
 * Unlike the real config, this one has no candidateCount or stopSequences.
 */
class GenerationConfig(
    val temperature: Float?,
    val topK: Int?,
    val topP: Float?,
    val maxOutputTokens: Int?,
) {
    class Builder {
        @JvmField var temperature: Float? = null
        @JvmField var topK: Int? = null
        @JvmField var topP: Float? = null
        @JvmField var maxOutputTokens: Int? = null

        fun build() = GenerationConfig(temperature, topK, topP, maxOutputTokens)
    }
}

fun generationConfig(init: GenerationConfig.Builder.() -> Unit): GenerationConfig {
    val builder = GenerationConfig.Builder()
    builder.init()
    return builder.build()
}
