/*
 * Reacts to the keyboard's action key on two screens, chosen by kind. Kind 0 sends trimmed chat
 * text through ChatActivity. Any other kind opens SearchResultsActivity with the trimmed query
 * under the "query" extra. The activity is cast to match kind, so a mismatched pairing throws
 * ClassCastException.
 */
package com.elravan.app

import android.content.Intent
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class EditorActionListener(
    private val activity: AppCompatActivity,
    private val kind: Int
) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return when (kind) {
            0 -> {
                // Chat input — send on Send action
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    val chat = activity as ChatActivity
                    val text = chat.binding.messageInput.text.toString().trim()
                    if (text.isNotEmpty()) chat.sendMessage(text)
                    // The Send action is consumed even when the input is blank, so the keyboard's
                    // default handling does not run.
                    true
                } else {
                    false
                }
            }
            else -> {
                // Search query
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val main = activity as MainActivity
                    val query = main.binding.searchEditText.text.toString().trim()
                    if (query.isNotEmpty()) {
                        val intent = Intent(main, SearchResultsActivity::class.java)
                        intent.putExtra("query", query)
                        main.startActivity(intent)
                    }
                    true
                } else {
                    false
                }
            }
        }
    }
}
