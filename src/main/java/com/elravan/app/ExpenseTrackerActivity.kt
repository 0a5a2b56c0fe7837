/*
 * Shows the signed-in user's expenses for the current calendar month and lets the user add or
 * delete one. onCreate wires the list, pull-to-refresh (CallbackDispatcher kind 2) and the add
 * button, then calls loadData, which asks the API for this month's expenses and hands the reply to
 * ExpenseTrackerCallback kind 1. A delete goes through a confirmation dialog whose positive button
 * is DialogClickHandler kind 9, holding the tapped expense. An add goes through a bottom sheet
 * whose save button is a SaveExpenseClickListener.
 */
package com.elravan.app

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.SaveExpenseClickListener
import app.databinding.ActivityExpenseTrackerBinding
import app.databinding.DialogAddExpenseBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.auth.FirebaseAuth
import java.util.Calendar
import kotlin.jvm.internal.Ref

// The business expenses of the current month, with their total
class ExpenseTrackerActivity : AppCompatActivity() {
    lateinit var binding: ActivityExpenseTrackerBinding
    val auth: Lazy<FirebaseAuth> = lazy { FirebaseAuth.getInstance() }
    lateinit var adapter: MultiTypeAdapter2

    // An expense row shows the icon of the category with its name; others show the money bag.
    val categories = listOf(
        Category("Mafuta", "⛽"), Category("Vipuri", "🔧"), Category("Matengenezo", "🛠️"),
        Category("Mishahara", "👷"), Category("Kodi ya Pango", "🏠"), Category("Umeme na Maji", "💡"),
        Category("Usafiri", "🚗"), Category("Mengineyo", "💰")
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExpenseTrackerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationOnClickListener { finish() }
        // The lambda receives the tapped expense and only asks for confirmation; the Ghairi button
        // has a null listener, so it just closes the dialog.
        adapter = MultiTypeAdapter2(this) { expense ->
            AlertDialog.Builder(this)
                .setTitle("Futa Gharama")
                .setMessage("Je, unataka kufuta gharama hii?")
                .setPositiveButton("Futa", DialogClickHandler(9, this, expense))
                .setNegativeButton("Ghairi", null)
                .show()
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        binding.swipeRefresh.setOnRefreshListener(CallbackDispatcher<Any?>(this, 2))
        binding.addButton.setOnClickListener { showAddDialog() }

        loadData()
    }

    fun loadData() {
        // With no signed-in user nothing is requested and the progress bar is left as it was.
        val uid = auth.value.currentUser?.uid ?: return
        binding.progressBar.visibility = View.VISIBLE
        val now = Calendar.getInstance()
        // Calendar.MONTH counts from zero, so the +1 sends 1 to 12: in March MONTH is 2 and the
        // request asks for month 3 of the current year.
        ApiProvider.getApi().getExpenses(uid, now[Calendar.MONTH] + 1, now[Calendar.YEAR])
            .enqueue(ExpenseTrackerCallback(this, 1))
    }

    // The amount and the category picked in the sheet go to SaveExpenseClickListener when saved.
    fun showAddDialog() {
        val dialog = BottomSheetDialog(this)
        val sheet = DialogAddExpenseBinding.inflate(layoutInflater)
        // This holder is shared by the category grid's click lambda and by
        // SaveExpenseClickListener, so a tap in the grid is seen when save is pressed; it stays
        // null until a category is tapped.
        val selected = Ref.ObjectRef<Category?>()
        // Four cells per row, so the eight categories fill two rows.
        sheet.categoryRecycler.layoutManager = GridLayoutManager(this, 4)
        sheet.categoryRecycler.adapter = MultiTypeAdapter.forExpenseCategories(categories) { selected.element = it as Category }
        sheet.saveButton.setOnClickListener(SaveExpenseClickListener(sheet.amountInput, selected, dialog, this, 1))
        dialog.setContentView(sheet.root)
        dialog.show()
    }
}
