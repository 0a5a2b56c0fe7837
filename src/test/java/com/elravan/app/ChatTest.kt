/*
 * Drives the chat screen under Robolectric against the test server. Each test signs in, launches
 * ChatActivity with receiverId and receiverName extras, and acts through its binding views. It
 * then checks three things: the requests the server recorded, the notification node in Firebase
 * Realtime Database, and the rows the RecyclerView lays out. signIn must run before chat because
 * the room id and the expected sender are both derived from the current user's uid. notification
 * drains the main looper so its listener has fired before it returns.
 */
package com.elravan.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import java.io.ByteArrayInputStream
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The chat with a mechanic, as the profile and the rows open it (extras receiverId, receiverName). */
@RunWith(RobolectricTestRunner::class)
class ChatTest : ServerTest() {
    /**
     * Runs before every test, so each one starts with AndroidHost.online() already applied.
     */
    @Before
    fun connect() = AndroidHost.online()

    /**
     * Both calls use the same fixed credentials, and the uid returned is whatever currentUser
     * holds afterwards. The !! makes the test fail at once if no user ended up signed in.
     */
    private fun signIn(): String {
        val auth = FirebaseAuth.getInstance()
        auth.createUserWithEmailAndPassword("chat-test@fundi.local", "siri123")
        auth.signInWithEmailAndPassword("chat-test@fundi.local", "siri123")
        return auth.currentUser!!.uid
    }

    /**
     * setup() takes the activity through create, start and resume, so the screen has read its
     * extras and started loading before the test touches its views.
     */
    private fun chat(id: String, name: String) = Robolectric.buildActivity(ChatActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ChatActivity::class.java)
            .putExtra("receiverId", id).putExtra("receiverName", name)).setup().get()

    /**
     * The server log is read at call time, so each call sees every request made up to that moment.
     */
    private fun sent(endpoint: String) = server.received().filter { it.endpoint == endpoint }

    /**
     * Reads notifications/<id> through a listener that writes into a local variable. The result
     * stays null when no data change was delivered before the looper went idle.
     */
    private fun notification(id: String): String? {
        var value: String? = null
        FirebaseDatabase.getInstance().getReference("notifications").child(id).addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { value = snapshot.getValue(String::class.java) }
            override fun onCancelled(error: DatabaseError) {}
        })
        // Without this idle the listener's callback would still be pending, and the method would
        // return null.
        shadowOf(Looper.getMainLooper()).idle()
        return value
    }

    /**
     * RecyclerView creates no view holders until it is measured and laid out. Forcing an exact
     * 1080×4000 layout makes the visible rows exist so findViewHolderForAdapterPosition can return
     * them. The cast throws if the row at pos has another holder type.
     */
    private fun row(rv: RecyclerView, pos: Int): ChatMessageViewHolder {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        return rv.findViewHolderForAdapterPosition(pos) as ChatMessageViewHolder
    }

    @Test
    fun aSentMessageReachesTheRoomShowsAsOwnAndNotifiesTheMechanic() {
        val uid = signIn()
        // The room id is both uids sorted and joined with an underscore, so either side derives
        // the same room. For example, uid "xyz" with "m1" gives "m1_xyz", since "m1" sorts first.
        val room = listOf(uid, "m1").sorted().joinToString("_")
        val c = chat("m1", "Juma Mussa")
        assertEquals("Juma Mussa", c.binding.toolbar.title.toString())
        // A message of only spaces must send nothing: no send_message.php request may appear after
        // this click.
        c.binding.messageInput.setText("   ")
        c.binding.sendButton.performClick()
        assertTrue(sent("send_message.php").isEmpty())

        c.binding.messageInput.setText("Habari fundi, gari haiwaki")
        c.binding.sendButton.performClick()
        // The input is cleared as soon as the message is sent, before the server has answered.
        assertEquals("", c.binding.messageInput.text.toString())
        AndroidHost.idleUntil { c.messageList.size == 1 }
        val msg = sent("send_message.php").last().params
        assertEquals(listOf(uid, "m1", "Habari fundi, gari haiwaki", room),
            listOf(msg["sender_id"], msg["receiver_id"], msg["message"], msg["chat_room"]))
        // After sending, the screen asks for this room's messages, and that fetch is what fills
        // messageList.
        assertEquals(room, sent("get_messages.php").last().params["chat_room"])
        // The receiver's notification node holds the message text with a fixed prefix in front of
        // it.
        assertEquals("Meseji: Habari fundi, gari haiwaki", notification("m1"))
        val own = row(c.binding.messagesRecycler, 0)
        assertEquals("Habari fundi, gari haiwaki", own.messageText.text.toString())
        // View type 1 marks a message sent by the signed-in user; the answer from the other party
        // later checks for type 2.
        assertEquals(1, own.itemViewType)

        // The mechanic's answer, in the same room, shows on the other side when the list reloads
        val other = chat("m1", "Juma Mussa")
        // A second screen opened for the same receiver derives the same room id from the same pair
        // of uids.
        assertEquals(room, other.chatRoom)
        AndroidHost.idleUntil { other.messageList.size == 1 }
        // The reply is inserted straight into the server's messages table. Nothing pushes it to
        // the screen, so loadMessages is called directly to refetch the room.
        server.table("messages").add(com.google.gson.JsonParser.parseString(
            """{"sender_id": "m1", "receiver_id": "$uid", "message": "Nakuja sasa", "timestamp": 2, "chat_room": "$room", "message_type": "TEXT"}"""))
        other.loadMessages()
        AndroidHost.idleUntil { other.messageList.size == 2 }
        assertEquals(2, row(other.binding.messagesRecycler, 1).itemViewType)
    }

    @Test
    fun aPickedImageIsUploadedToTheRoomServedBackAndOpensInThePreview() {
        val uid = signIn()
        val c = chat("m2", "Asha Ally")
        // Waits until the screen's first message fetch has reached the server before the attach
        // flow starts.
        AndroidHost.idleUntil { sent("get_messages.php").isNotEmpty() }
        c.binding.attachButton.performClick()
        // The attach button must start a request for a result with ACTION_GET_CONTENT. The test
        // takes that pending request and answers it itself.
        val pickIntent = shadowOf(c).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pickIntent.intent.action)
        val uri = Uri.parse("content://media/external/images/media/7")
        // These bytes are what the content resolver hands out when the picked URI is opened.
        val png = android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0)
        // The lambda builds a new stream on every call, so the app can open the URI more than once
        // and still read every byte.
        shadowOf(c.contentResolver).registerInputStreamSupplier(uri) { ByteArrayInputStream(png) }
        // A RESULT_OK answer carrying the URI as its data is the shape the screen's picker result
        // handler receives.
        shadowOf(c).receiveResult(pickIntent.intent, Activity.RESULT_OK, Intent().setData(uri))
        AndroidHost.idleUntil { c.messageList.any { it.messageType == "IMAGE" } }
        val upload = sent("send_chat_image.php").last().params
        assertEquals(uid, upload["sender_id"])
        // The uploaded name must look like chat_<digits>.jpg. The name itself is the assertion
        // message, so a failure shows it.
        assertTrue(upload["image"]!!, upload["image"]!!.matches(Regex("chat_\\d+\\.jpg")))
        // An image message sends a fixed notification text instead of the message text.
        assertEquals("📷 Image received", notification("m2"))

        // Finds the row of the first IMAGE message by its list index. The !! fails if that row has
        // no image view.
        val image = row(c.binding.messagesRecycler, c.messageList.indexOfFirst { it.messageType == "IMAGE" }).messageImage!!
        assertEquals(View.VISIBLE, image.visibility)
        // Clicking the image starts ImagePreviewActivity with the uploaded name as imageUrl and
        // chat_uploads as folder.
        image.performClick()
        val preview = shadowOf(c).nextStartedActivity
        assertEquals(ImagePreviewActivity::class.java.name, preview.component!!.className)
        assertEquals(upload["image"], preview.getStringExtra("imageUrl"))
        assertEquals("chat_uploads", preview.getStringExtra("folder"))
        // The server serves the upload, as the app sent it, where the preview loads it from
        val url = ImageUrls.buildImageUrl(upload["image"], preview.getStringExtra("folder")!!)
        assertArrayEquals(ImageUtils.downscaleImage(c, uri), java.net.URL(url).readBytes())
    }
}
