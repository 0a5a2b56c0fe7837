/*
 * Loads the service records of the signed-in user's vehicle given in the intent and shows them in
 * a list. DelegatingHandler kind 4 takes the reply, and back goes through ActionClickListener kind
 * 19.
 */
package com.elravan.app

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ActivityServiceHistoryBinding
import com.google.firebase.auth.FirebaseAuth

// The service records of one vehicle (extra "vehicle_id"), read only
class ServiceHistoryActivity : AppCompatActivity() {
    lateinit var binding: ActivityServiceHistoryBinding
    lateinit var adapter: MultiTypeAdapter2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityServiceHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationOnClickListener(app.adapter.ActionClickListener(this, 19))
        // Both callbacks are no-ops, so any row action the adapter fires does nothing here.
        adapter = MultiTypeAdapter2({}, {}).apply { editable = false }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        // Without a signed-in user no request is made and the list stays empty.
        val uid = FirebaseAuth.getInstance().currentUser?.uid ?: return
        // A missing extra gives vehicle id 0, which is still sent to the API.
        val vehicleId = intent.getIntExtra("vehicle_id", 0)
        ApiProvider.getApi().getServiceHistory(uid, vehicleId).enqueue(DelegatingHandler(this, 4))
    }
}
