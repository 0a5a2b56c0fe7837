/*
 * Asks five answer sources the same question in parallel on the IO dispatcher, waits for all of
 * them, and keeps only the non-empty replies. If none replied, it returns a fixed apology.
 * Otherwise it builds a Swahili prompt that holds every reply, separated by "---", plus the
 * question, and sends that prompt as one chat message. If that call throws, it falls back to the
 * first surviving reply.
 */
package com.elravan.app

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * coroutineScope waits for every async child, and an exception escaping one child cancels the
 * others and is rethrown from this call.
 */
suspend fun headMechanicAnswer(partType: String, question: String): String = coroutineScope {
    // Kila aina ya sehemu inapelekwa kwa jopo lile lile la mafundi
    when (partType) {
        "ENGINE" -> {}
        "TURBO" -> {}
        "BEARING" -> {}
        "VALVE" -> {}
        "EXHAUST" -> {}
        "BELT" -> {}
        "BUSHING" -> {}
        else -> {}
    }

    // Wavutishe mafundi wote (Threads) kwa wakati mmoja
    val result = listOf(
        async(Dispatchers.IO) { askGroqOrNull(question) },
        async(Dispatchers.IO) { askMistralOrNull(question) },
        async(Dispatchers.IO) { askOpenRouterOrNull(question) },
        async(Dispatchers.IO) { AiGenerationCoroutine(question)() },
        async(Dispatchers.IO) { withContext(Dispatchers.IO, AiAnswerFetcher(question, null) as suspend CoroutineScope.() -> String?) }
    ).awaitAll()

    // Chuja majibu yaliyo tupu
    val activeExperts = result.filter { !it.isNullOrEmpty() }
    if (activeExperts.isEmpty()) return@coroutineScope "Samahani, timu ya mafundi bingwa haipatikani kwa sasa (Gemini/Llama 4 Down). Jaribu tena baada ya sekunde chache."

    // Amri Kuu kwa Head Mechanic
    val systemPrompt = """
            WEWE NI MKUU WA MAFUNDI (HEAD MECHANIC). 
            Umepewa uchambuzi huu kutoka kwa jopo la mafundi wako:
            
            ${activeExperts.joinToString("\n---\n")}
            
            MAJUKUMU:
            1. Chambua majibu yote na tafuta ukweli wa kitalaamu.
            2. Toa jibu MOJA la uhakika kwa mteja.
            3. USITUMIE Markdown Bold (**). Tumia UPPERCASE.
            4. Lugha iwe Kiswahili safi cha Tanzania.
            
            SWALI LA MTEJA: $question
            JIBU KWA MTEJA:
        """.trimIndent()

    try {
        OpenRouterChatApi.sendChatMessage(systemPrompt)
    } catch (e: Exception) {
        // activeExperts cannot be empty here because the empty case already returned, so first()
        // does not throw.
        activeExperts.first() as String
    }
}
