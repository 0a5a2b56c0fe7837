/*
 * Stand-in for Gemini's client library (com.google.ai.client:generativeai, not served by any
 * registry here): no network. generateContent answers from the prompt it gets: it takes the
 * prompt's last line as the question (less a "Label:" in front of it) and turns the question's
 * longest words into numbered checks, as many as the generation config's maxOutputTokens allows (5
 * without one).
 */
package com.google.ai.client.generativeai

import com.google.ai.client.generativeai.type.GenerateContentResponse
import com.google.ai.client.generativeai.type.GenerationConfig

/**
 * modelName and apiKey are only stored here and no request is sent, while the real client sends
 * both to the Gemini API and fails on a bad key.
 */
class GenerativeModel(
    val modelName: String,
    val apiKey: String,
    val generationConfig: GenerationConfig?,
) {
    suspend fun generateContent(prompt: String): GenerateContentResponse {
        val lastLine = prompt.trim().lines().last().trim()
        val question = lastLine.substringAfter(": ", lastLine).trim()
        val limit = generationConfig?.maxOutputTokens?.let { maxOf(1, it / 20) } ?: 5
        val words = Regex("[\\p{L}\\p{N}]{4,}").findAll(question)
            .map { it.value.uppercase() }.distinct().sortedByDescending { it.length }.take(limit).toList()
        val text = buildString {
            append("Swali: ").append(question).append('\n')
            if (words.isEmpty()) {
                append("Eleza tatizo kwa maneno zaidi ili nikushauri.")
            } else {
                words.forEachIndexed { i, word -> append(i + 1).append(". Kagua ").append(word).append(".\n") }
                append("Tatizo likiendelea, mwone fundi aliye karibu.")
            }
        }
        return GenerateContentResponse(text)
    }
}
