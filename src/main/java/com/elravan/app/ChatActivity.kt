/*
 * Runs a one-to-one chat between the signed-in user and the receiver named in the intent. Messages
 * load from the server under a room key built from both ids. A send is answered by
 * DispatchCallback kind 18, and the companion functions let callbacks reload the list or notify
 * the receiver. The keyboard's Send key and the send button take the same route through
 * EditorActionListener, and a picked image goes to CallbackDispatcher.
 */
package com.elravan.app

import android.net.Uri
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.MultiTypeAdapter
import app.databinding.ChatBinding
import app.dispatch.CallbackDispatcher
import app.dispatch.DispatchCallback
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase

class ChatActivity : AppCompatActivity() {

    lateinit var binding: ChatBinding
    lateinit var chatAdapter: MultiTypeAdapter
    val messageList = ArrayList<Message>()

    // The signed-in user, the other side (extras "receiverId", "receiverName") and their room
    var senderId: String? = null
    var receiverId: String? = null
    var receiverName: String? = null
    /**
     * The room key is empty until onCreate builds it, so loadMessages must not run before then.
     * For example, the ids "b7" and "a3" give "a3_b7" on both devices, and a missing sender id
     * counts as empty, which gives "_b7".
     */
    var chatRoom = ""

    // A picked image is sent to the room by CallbackDispatcher kind 27
    @Suppress("UNCHECKED_CAST")
    val imagePicker = registerForActivityResult(
        ActivityResultContracts.GetContent(), CallbackDispatcher(this, 27) as ActivityResultCallback<Uri?>
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ChatBinding.inflate(layoutInflater)
        setContentView(binding.root)

        receiverId = intent.getStringExtra("receiverId")
        receiverName = intent.getStringExtra("receiverName")
        senderId = FirebaseAuth.getInstance().currentUser?.uid
        // Both sides name the same room: the two ids in sorted order
        chatRoom = listOf(senderId ?: "", receiverId ?: "").sorted().joinToString("_")
        binding.toolbar.title = receiverName

        chatAdapter = MultiTypeAdapter(messageList)
        // stackFromEnd anchors the list to the bottom, so the newest messages are the ones in
        // view.
        binding.messagesRecycler.layoutManager = LinearLayoutManager(this).apply { stackFromEnd = true }
        binding.messagesRecycler.adapter = chatAdapter

        binding.messageInput.setOnEditorActionListener(EditorActionListener(this, 0))
        // This fires the same IME action as the keyboard's Send key, so both paths reach
        // EditorActionListener kind 0.
        binding.sendButton.setOnClickListener { binding.messageInput.onEditorAction(EditorInfo.IME_ACTION_SEND) }
        binding.attachButton.setOnClickListener(PickerClickListener(imagePicker, 0))

        // The receiver's profile loads only when a receiverId was passed. ChatCallback kind 1
        // answers the profile request, and kind 0 answers the messages.
        receiverId?.let { ApiProvider.getApi().getProfile(it).enqueue(ChatCallback(this, 1)) }
        loadMessages()
    }

    fun loadMessages() {
        ApiProvider.getApi().getMessages(chatRoom).enqueue(ChatCallback(this, 0))
    }

    // The input is cleared at once; DispatchCallback kind 18 puts the text back if sending fails
    fun sendMessage(text: String) {
        binding.messageInput.setText("")
        // The timestamp comes from this device's clock, and a null senderId or receiverId is
        // passed as it is.
        ApiProvider.getApi().sendMessage(senderId, receiverId, text, System.currentTimeMillis(), chatRoom)
            .enqueue(DispatchCallback(this, text, 18, false))
    }

    // The other side's notification node, which AppService watches
    fun sendNotification(text: String) {
        // setValue replaces the single value under notifications/receiverId, so a newer text
        // overwrites an older one that was not yet read.
        receiverId?.let { FirebaseDatabase.getInstance().getReference("notifications").child(it).setValue(text) }
    }

    companion object {
        /**
         * These give callbacks that hold only the activity reference a way to reload messages or
         * send a notification.
         */
        fun onMessageSent(activity: ChatActivity) = activity.loadMessages()

        fun notifyMessage(activity: ChatActivity, text: String) = activity.sendNotification(text)
    }
}
