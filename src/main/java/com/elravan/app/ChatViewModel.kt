/*
 * Holds the AI chat screen's state as LiveData in a ViewModel, so the state outlives configuration
 * changes and observers redraw from it.
 */
package com.elravan.app

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

// The AI chat's state: its messages, the loading flag, an error text and the reply overlay
class ChatViewModel : ViewModel() {
    val messages = MutableLiveData<List<Message>>(emptyList())
    val loading = MutableLiveData(false)
    val error = MutableLiveData<String?>()
    val lastReply = MutableLiveData<String?>()

    fun buildPrompt(question: String): String = question.trim()

    fun addMessage(sender: String, text: String) {
        // Each call builds a new list instead of changing the old one, so observers always receive
        // a fresh list object. It must run on the main thread, as LiveData's value setter
        // requires.
        messages.value = messages.value.orEmpty() + Message(senderId = sender, message = text, timestamp = System.currentTimeMillis())
    }

    // The fallback path of askAi: one Gemini query through AiGenerationCoroutine.
    suspend fun requestAiReply(prompt: String) {
        val reply = AiGenerationCoroutine(prompt)()
        if (reply != null) {
            addMessage("ai", reply)
        } else {
            error.value = "Fundi Issa hapatikani kwa sasa. Jaribu tena."
        }
        // Loading and the reply overlay are cleared whether or not a reply came.
        loading.value = false
        lastReply.value = null
    }
}
