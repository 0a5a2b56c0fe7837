/*
 * Robolectric tests for the AI assistant screen, the three chat-completion client functions and
 * the chat history screen, all run against ServerTest's recording server. Every test starts online
 * and signed in through BusinessTest's signIn. The tests then check the screen state, the
 * parameters of each recorded request, the rows shown through BusinessTest's shown and row
 * helpers, and the messages kept in the screen's dbHelper. The storage behind dbHelper outlives a
 * single activity, which lets a second screen reload an earlier chat.
 */
package com.elravan.app

import android.app.Activity
import android.content.Intent
import android.speech.RecognizerIntent
import android.view.View
import com.elravan.app.BusinessTest.Companion.back
import com.elravan.app.BusinessTest.Companion.offline
import com.elravan.app.BusinessTest.Companion.row
import com.elravan.app.BusinessTest.Companion.shown
import com.elravan.app.BusinessTest.Companion.signIn
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The AI assistant "Fundi Issa", the AI providers' HTTP clients, and the chat history. */
@RunWith(RobolectricTestRunner::class)
class AiChatTest : ServerTest() {
    private lateinit var uid: String

    @Before
    fun connect() {
        AndroidHost.online()
        uid = signIn()
    }

    /**
     * Builds a new assistant screen on each call, so two calls in one test act like leaving and
     * reopening it.
     */
    private fun assistant() = Robolectric.buildActivity(AiFundiActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), AiFundiActivity::class.java)).setup().get()

    @Test
    fun fundiIssaAnswersATypedQuestionAndKeepsBoth() {
        val screen = assistant()
        screen.binding.messageInput.setText("Breki zinalia sana asubuhi")
        screen.binding.sendButton.performClick()
        // The input is cleared and sending is blocked until the answer arrives, which stops the
        // same question from being sent twice.
        assertEquals("", screen.binding.messageInput.text.toString())
        assertEquals(View.VISIBLE, screen.binding.progressBar.visibility)
        assertFalse(screen.binding.sendButton.isEnabled)

        // The worker answers, and the language assistant cleans its answer
        AndroidHost.idleUntil { screen.messageList.size == 2 && screen.binding.progressBar.visibility == View.GONE }
        assertEquals(listOf("user", "ai"), screen.messageList.map { it.senderId })
        val answer = screen.messageList[1].message!!
        // The shown answer lacks the ** marks that the text sent to ai/swahili still carried. For
        // example "**ZINALIA**" appears as "ZINALIA".
        assertEquals("Kuhusu \"Breki zinalia sana asubuhi\", kagua ZINALIA, ASUBUHI, BREKI.", answer)
        assertEquals("Breki zinalia sana asubuhi", server.received().last { it.endpoint == "ai/worker" }.params["question"])
        assertEquals("Kuhusu \"Breki zinalia sana asubuhi\", kagua **ZINALIA**, **ASUBUHI**, **BREKI**.",
            server.received().last { it.endpoint == "ai/swahili" }.params["text"])
        assertTrue(screen.binding.sendButton.isEnabled && screen.binding.voiceButton.isEnabled)
        assertEquals(listOf("Breki zinalia sana asubuhi", answer), shown(screen.binding.recyclerView))
        // Both the question and the answer are stored, in that order, as the last two saved
        // messages.
        assertEquals(listOf("user" to "Breki zinalia sana asubuhi", "ai" to answer),
            screen.dbHelper.loadMessages().takeLast(2).map { it.senderId to it.message })
    }

    @Test
    fun fundiIssaSendsSpokenQuestionsAndIgnoresBlankOrCancelledInput() {
        val screen = assistant()
        screen.binding.messageInput.setText("   ")
        screen.binding.sendButton.performClick()
        // Input made only of spaces sends nothing and adds no message.
        assertTrue(screen.messageList.isEmpty())

        screen.binding.voiceButton.performClick()
        val listen = shadowOf(screen).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.intent.action)
        // Speech recognition is asked for with the language tag "sw-TZ".
        assertEquals("sw-TZ", listen.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))
        // A cancelled recognizer adds no message.
        shadowOf(screen).receiveResult(listen.intent, Activity.RESULT_CANCELED, null)
        assertTrue(screen.messageList.isEmpty())

        screen.binding.voiceButton.performClick()
        val spoken = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("Injini inapata moto", "Injini"))
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK, spoken)
        // Only the first recognition result is sent, and the alternative "Injini" is dropped.
        assertEquals(listOf("Injini inapata moto"), screen.messageList.map { it.message })
        AndroidHost.idleUntil { screen.messageList.size == 2 }
        assertTrue(screen.messageList[1].message!!.contains("kagua INAPATA"))
        // The toolbar's back navigation finishes the screen.
        back(screen.binding.toolbar)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun fundiIssaReopensWithTheSavedChatOnce() {
        val first = assistant()
        // Calls sendMessage directly, the same way the send button does.
        first.sendMessage("Gia zinakwama")
        AndroidHost.idleUntil { first.messageList.size == 2 && first.binding.progressBar.visibility == View.GONE }
        val saved = first.dbHelper.loadMessages().map { it.senderId to it.message }

        // The earlier exchange is shown, and not stored a second time
        val reopened = assistant()
        // The reopened screen loads the saved exchange, and the unchanged store below shows that
        // loading does not save it a second time.
        assertEquals(saved, reopened.messageList.map { it.senderId to it.message })
        // Only the last two rows are compared, because the store may also hold messages from
        // earlier sends.
        assertEquals(first.messageList.map { it.message }, shown(reopened.binding.recyclerView).takeLast(2))
        assertEquals(saved, reopened.dbHelper.loadMessages().map { it.senderId to it.message })
    }

    @Test
    fun providersClientsSendThePromptAndReadTheFirstChoice() = runBlocking {
        val question = "Turbo inapiga kelele"
        val answers = listOf(askGroqOrNull(question), askMistralOrNull(question), askOpenRouterOrNull(question))
        val models = listOf("groq/openai/v1/chat/completions" to "meta-llama/llama-4-scout-17b-16e-instruct",
            "mistral/v1/chat/completions" to "mistral-small-latest", "openrouter/api/v1/chat/completions" to "openrouter/auto")
        models.forEachIndexed { i, (endpoint, model) ->
            val p = server.received().last { it.endpoint == endpoint }.params
            assertEquals(model, p["model"])
            // The prompt is sent as a JSON array holding one user message.
            assertEquals("""[{"role":"user","content":"$question"}]""", p["messages"])
            // Each answer must contain text from the reply, which shows that the client reads the
            // first choice.
            assertTrue(answers[i]!!, answers[i]!!.contains("kagua INAPIGA, KELELE, TURBO"))
        }
    }

    private fun message(from: String, to: String, text: String, time: Long) = server.table("messages").add(JsonObject().apply {
        addProperty("sender_id", from); addProperty("receiver_id", to); addProperty("message", text)
        // The room key is the two ids sorted and joined, so both directions share one room. "m1"
        // and "e1" give "e1_m1" whichever one sends.
        addProperty("timestamp", time); addProperty("chat_room", listOf(from, to).sorted().joinToString("_"))
    })

    private fun history() = Robolectric.buildActivity(ChatHistoryActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ChatHistoryActivity::class.java)).setup().get()

    @Test
    fun chatHistoryListsTheNewestMessageOfEachPartnerAndOpensTheChat() {
        message(uid, "m1", "Habari fundi", 100)
        message("e1", uid, "Wiring imekamilika", 150)
        message("m1", uid, "Karibu, njoo kesho", 200)
        val screen = history()
        // Three messages with two partners give two rows, one for each partner.
        AndroidHost.idleUntil { screen.adapter.itemCount == 2 }
        assertEquals(View.GONE, screen.binding.shimmerView.visibility)
        assertEquals(View.GONE, screen.binding.stateView.visibility)
        // The partner whose newest message is latest (time 200) comes first, and the row shows
        // that newest message and not the earlier one at 100.
        assertEquals(listOf("Juma Mussa", "Karibu, njoo kesho"), shown(row(screen.binding.listView, 0)))
        assertEquals(listOf("Peter Umeme", "Wiring imekamilika"), shown(row(screen.binding.listView, 1)))

        row(screen.binding.listView, 0).performClick()
        val chat = shadowOf(screen).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        // The chat opens with the partner's id and the name shown in the row.
        assertEquals(listOf("m1", "Juma Mussa"), listOf(chat.getStringExtra("receiverId"), chat.getStringExtra("receiverName")))
        back(screen.binding.toolbar)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun chatHistoryShowsTheEmptyStateWithNoChatsNoNetworkOrNoUser() {
        val none = history()
        AndroidHost.idleUntil { none.binding.shimmerView.visibility == View.GONE }
        // With no messages the empty-state view replaces the list.
        assertEquals(View.VISIBLE, none.binding.stateView.visibility)
        assertEquals(View.GONE, none.binding.listView.visibility)

        offline()
        val failed = history()
        AndroidHost.idleUntil { failed.binding.shimmerView.visibility == View.GONE }
        assertEquals(View.VISIBLE, failed.binding.stateView.visibility)
        // A failed load also ends in the empty state, along with a network toast.
        assertEquals("Tatizo la mtandao", ShadowToast.getTextOfLatestToast())

        FirebaseAuth.getInstance().signOut()
        val asked = server.received().size
        val signedOut = history()
        assertEquals(View.VISIBLE, signedOut.binding.stateView.visibility)
        assertEquals(View.GONE, signedOut.binding.shimmerView.visibility)
        // With no signed-in user the empty state appears right away and no request is sent, which
        // the unchanged request count proves.
        assertEquals(asked, server.received().size)
    }
}
