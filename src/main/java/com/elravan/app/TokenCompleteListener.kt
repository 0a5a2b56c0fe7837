/*
 * Receives the result of fetching the messaging token. It posts the token with the user id through
 * updateFcmToken and hands the server's reply to ImageUtils(11).
 */
package com.elravan.app

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Sends the device's messaging token to the server once it is known (kind 0, after a login).
 */
class TokenCompleteListener(val kind: Int, val activity: LoginActivity, val userId: String) : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        // Without a token nothing is sent.
        if (!task.isSuccessful) return
        // A successful task can still carry a null result, and that also ends here.
        val token = task.result ?: return
        ApiProvider.getApi().updateFcmToken(userId, token).enqueue(ImageUtils(11))
    }
}
