/*
 * Loads one bus's seat plan from the server and shows it in a five-column grid. A seat tap takes
 * one of two routes: in edit mode it changes the cell's kind in the local list, and otherwise it
 * asks the server to toggle the seat's sold flag. The first load is answered by SeatsCallback kind
 * 0 and every toggle by kind 1. The seats field is the working copy that edit mode changes and
 * displaySeats redraws.
 */
package com.elravan.app

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import app.databinding.BusSeatBinding

/**
 * The seats of one bus ("bus_id", "bus_name", "company_id" extras). A tap sells or frees a seat; in
 * edit mode it changes the cell's kind (seat, aisle, washroom, none) on the drawn plan.
 */
class BusSeatActivity : AppCompatActivity() {
    lateinit var binding: BusSeatBinding
    var busId = 0
    var companyId = 0
    /**
     * When true, onSeatClick edits the plan locally and does not call the server.
     */
    var editMode = false
    var seats: MutableList<BusSeat> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BusSeatBinding.inflate(layoutInflater)
        setContentView(binding.root)

        busId = intent.getIntExtra("bus_id", 0)
        companyId = intent.getIntExtra("company_id", 0)
        binding.toolbar.title = intent.getStringExtra("bus_name") ?: ""
        binding.toolbar.setNavigationIcon(android.R.drawable.ic_menu_revert)
        binding.toolbar.setNavigationOnClickListener(SeatClickListener(this, 0))
        binding.editLayoutButton.setOnClickListener(SeatClickListener(this, 1))
        // The grid holds five cells per row, so the seat list is laid out row by row, five items
        // at a time.
        binding.seatsRecycler.layoutManager = GridLayoutManager(this, 5)
        ApiProvider.getApi().getBusSeats(busId).enqueue(SeatsCallback(this, 0))
    }

    /**
     * This takes its own mutable copy and gives the adapter a second copy, so a change to seats
     * shows on screen only after displaySeats runs again.
     */
    fun displaySeats(list: List<BusSeat>) {
        seats = list.toMutableList()
        binding.seatsRecycler.adapter = MultiTypeAdapter2(this, ArrayList(seats)) { seat -> onSeatClick(seat) }
    }

    private fun onSeatClick(seat: BusSeat) {
        if (editMode) {
            // The kind cycles 0, 1, 2, 3 and back to 0. For example, seatType 3 becomes (3+1)%4 =
            // 0. The change stays local, and the whole adapter is rebuilt to show it.
            seats[seats.indexOf(seat)] = seat.copy(seatType = (seat.seatType + 1) % 4)
            displaySeats(seats)
        } else {
            // This asks the server for the opposite sold state: 1 becomes 0 and any other value
            // becomes 1. The seat's current customer name (empty when null) and its price are sent
            // along.
            ApiProvider.getApi().toggleBusSeat(seat.id, if (seat.isSold == 1) 0 else 1, seat.customerName ?: "", seat.price, companyId)
                .enqueue(SeatsCallback(this, 1))
        }
    }
}
