/*
 * Shows the insurance policy form and wires the expiry field and the save button to
 * PolicyClickListener kinds 0 and 1. It then asks the API for the signed-in user's saved policy,
 * which PolicyCallback kind 0 writes into the fields. With no signed-in user, no request is sent
 * and the fields stay as laid out.
 */
package com.elravan.app

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.databinding.ActivityPolicyBinding
import com.google.firebase.auth.FirebaseAuth

// The car's insurance policy: type, provider and expiry date
class PolicyActivity : AppCompatActivity() {
    lateinit var binding: ActivityPolicyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPolicyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.tertiaryField.setOnClickListener(PolicyClickListener(this, 0))
        binding.actionButton.setOnClickListener(PolicyClickListener(this, 1))

        // The saved policy, if any, fills the fields
        val uid = FirebaseAuth.getInstance().currentUser?.uid ?: return
        ApiProvider.getApi().getPolicy(uid).enqueue(PolicyCallback(this, 0))
    }
}
