/*
 * Drives the assistant chat screen through ChatViewModel. onCreate fills an empty ViewModel from
 * ai_chat.db, then observes its messages, loading, error and last-reply LiveData. The buttons and
 * sendMessage feed new questions in. The ViewModel outlives configuration changes, so the saved
 * chat is reloaded only when its list is empty.
 */
package com.elravan.app

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.db.AiMessageDatabase
import app.databinding.ActivityAiFundiBinding
import kotlinx.coroutines.launch

// The AI assistant "Fundi Issa": typed or spoken questions, answers kept in the ai_messages table
class AiFundiActivity : AppCompatActivity() {
    lateinit var binding: ActivityAiFundiBinding
    /**
     * Passed to MixedListAdapter2 in onCreate; onCreate itself never adds to it.
     */
    val messageList = mutableListOf<Message>()
    lateinit var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>
    lateinit var dbHelper: AiMessageDatabase
    // How many of the chat's messages are already in ai_messages, so that none is stored twice
    var storedCount = 0
    // What `by viewModels()` builds, with its three producers
    @Suppress("UNCHECKED_CAST")
    private val viewModel: ChatViewModel by ViewModelLazy(ChatViewModel::class,
        ComponentActivityProvider(this, 1) as () -> ViewModelStore,
        ComponentActivityProvider(this, 0) as () -> ViewModelProvider.Factory,
        ComponentActivityProvider(this, 2) as () -> CreationExtras)

    /**
     * Registered during construction, before the activity starts, as registerForActivityResult
     * requires. Its result goes to CallbackDispatcher kind 25.
     */
    @Suppress("UNCHECKED_CAST")
    val speechLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        app.dispatch.CallbackDispatcher(this, 25) as ActivityResultCallback<ActivityResult>)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAiFundiBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Opened before the ViewModel check below, which may read from it.
        dbHelper = AiMessageDatabase(this, "ai_chat.db", null, 1, 1)
        // A reopened assistant shows the saved chat
        if (viewModel.messages.value.isNullOrEmpty()) viewModel.messages.value = dbHelper.loadMessages()
        // Read after any reload, so a chat restored from the database, or kept by a surviving
        // ViewModel, counts as already stored.
        storedCount = viewModel.messages.value!!.size
        adapter = MixedListAdapter2(messageList, 0)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        binding.toolbar.setNavigationOnClickListener(AiFundiClickListener(this, 0))
        binding.sendButton.setOnClickListener(AiFundiClickListener(this, 1))
        binding.voiceButton.setOnClickListener(AiFundiClickListener(this, 2))

        // The observers are added after storedCount is set; LiveData delivers the current list to
        // a new observer once the activity is started.
        viewModel.messages.observe(this, AiFundiObserver(this, 0))
        viewModel.loading.observe(this, AiFundiObserver(this, 1))
        viewModel.error.observe(this, AiFundiObserver(this, 2))
        viewModel.lastReply.observe(this, AiResponseObserver())
    }

    fun sendMessage(text: String) {
        // The input is cleared and the question is added as a user message, with loading raised,
        // before the request starts.
        binding.messageInput.setText("")
        viewModel.addMessage("user", text)
        viewModel.loading.value = true
        // lifecycleScope cancels this coroutine when the activity is destroyed.
        lifecycleScope.launch { viewModel.askAi(text, this@AiFundiActivity) }
    }
}
