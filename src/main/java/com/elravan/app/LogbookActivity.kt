/*
 * Lists the signed-in user's service records and lets them be added, edited or deleted. loadData
 * requests the records, and LogbookCallback kind 1 puts them into MultiTypeAdapter2 and stops the
 * spinners. Add and edit both go through showDialog, which hands its inputs to
 * ServiceRecordSaveListener. Delete confirms first and then passes the record to
 * DialogClickHandler kind 11. Pull-to-refresh is handled by CallbackDispatcher kind 5.
 */
package com.elravan.app

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ActivityLogbookBinding
import app.databinding.DialogServiceRecordBinding
import com.google.firebase.auth.FirebaseAuth
import java.util.Calendar

// The service records of the user's car, with add, edit and delete
class LogbookActivity : AppCompatActivity() {
    lateinit var binding: ActivityLogbookBinding
    /**
     * FirebaseAuth is fetched lazily, on the first loadData, not when the activity object is
     * built.
     */
    val auth: Lazy<FirebaseAuth> = lazy { FirebaseAuth.getInstance() }
    lateinit var adapter: MultiTypeAdapter2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLogbookBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The second argument selects the action inside LogbookClickListener: 0 for the toolbar's
        // navigation icon, 1 for the add button.
        binding.toolbar.setNavigationOnClickListener(LogbookClickListener(this, 0))
        binding.addButton.setOnClickListener(LogbookClickListener(this, 1))

        // Edit opens the dialog filled with the record; delete asks first.
        adapter = MultiTypeAdapter2({ record -> showDialog(record) }, { record ->
            AlertDialog.Builder(this)
                .setTitle("Futa Rekodi")
                .setMessage("Je, unataka kufuta rekodi hii ya service?")
                .setPositiveButton("Futa", DialogClickHandler(11, this, record))
                .setNegativeButton("Ghairi", null)
                .show()
        })
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        // LogbookCallback kind 1 and its onFailure both clear isRefreshing, so the refresh spinner
        // stops however a load ends.
        binding.swipeRefresh.setOnRefreshListener(CallbackDispatcher<Any?>(this, 5))

        loadData()
    }

    // The logbook is opened without a vehicle, so its records are those of vehicle 0.
    fun loadData() {
        // With no signed-in user, nothing is requested and the loading bar is never shown.
        val uid = auth.value.currentUser?.uid ?: return
        binding.loadingBar.visibility = View.VISIBLE
        ApiProvider.getApi().getServiceHistory(uid, 0).enqueue(LogbookCallback(this, 1))
    }

    // A null record adds a new one; otherwise the record is edited.
    fun showDialog(record: ServiceRecord?) {
        val form = DialogServiceRecordBinding.inflate(layoutInflater)
        if (record != null) {
            form.serviceTypeInput.setText(record.serviceType)
            form.mileageInput.setText(record.mileage.toString())
            form.dateInput.setText(record.serviceDate)
            form.notesInput.setText(record.notes)
        }
        // A tap on the date field goes to ActionClickListener kind 3, which gets a fresh Calendar
        // and the field itself.
        form.dateInput.setOnClickListener(ActionClickListener(this, Calendar.getInstance(), form.dateInput, 3))
        AlertDialog.Builder(this)
            .setTitle(if (record == null) "Ongeza Service" else "Badilisha Service")
            .setView(form.root)
            .setPositiveButton("Hifadhi", ServiceRecordSaveListener(form.serviceTypeInput, form.mileageInput,
                form.dateInput, form.notesInput, record != null, this, record))
            .setNegativeButton("Ghairi", null)
            .show()
    }
}
