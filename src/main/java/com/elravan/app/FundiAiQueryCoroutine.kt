/*
 * Sends one user question, prefixed by a fixed instruction text, to the shared generative model
 * and returns the reply text. The class is a suspend function object taking a CoroutineScope, so
 * it can be passed as a coroutine block; the scope argument is ignored.
 */
package com.elravan.app

import com.google.ai.client.generativeai.type.GenerateContentResponse
import kotlinx.coroutines.CoroutineScope

class FundiAiQueryCoroutine(private val userQuestion: String
) : suspend (CoroutineScope) -> String? {
    /**
     * Prepended to every question, so each call sends the full instructions again.
     */
    private val systemPrompt = "Wewe ni Fundi Issa, MKUU WA MAFUNDI (Master Mechanic) nchini Tanzania mwenye uzoefu wa miaka 25.\n\nMAJUKUMU YAKO MAKUU:\n1. Kutoa majibu yenye uhakika wa 100% kwa kufanya 'Cross-Verification' ya data.\n2. KUZINGATIA: Usitumie Markdown Bold (**). Tumia HERUFI KUBWA (UPPERCASE) kwa majina ya vyuma na msisitizo.\n3. LUGHA: Tumia Kiswahili fasaha, sanifu, na cha kirafiki (Tanzanian Style).\n4. TERMINOLOGY: Taja majina ya vifaa (Car Parts) kwa KIINGEREZA (mfano: Suspension, Alternator, Fuel Pump).\n5. UCHAMBUZI: Chambua tatizo kitalaamu. Ikiwa maelezo ya mteja hayatoshi, muulize maswali ya kitalaamu.\n6. USHAURI: Toa ushauri wa hatua kwa hatua (1, 2, 3...) na tumia emojis (\ud83d\udee0\ufe0f, \u2699\ufe0f, \u26a0\ufe0f, \u2705)."

    // Returns null when the request or the response fails
    override suspend fun invoke(scope: CoroutineScope): String? {
        return try {
            val prompt = systemPrompt + "\n\nUser Question: " + userQuestion
            val response: GenerateContentResponse = AiModelHolder.model.generateContent(prompt)
            // text can itself be null when the response carries no text part.
            response.text
        } catch (e: Exception) {
            null
        }
    }
}
