/*
 * Handles Retrofit replies for the bus seat screen: action 0 treats the body as the seat list and
 * displays it, and any other action treats a successful reply as a cue to fetch the seats again
 * with action 0.
 */
package com.elravan.app

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SeatsCallback<T>(
    val activity: BusSeatActivity,
    val action: Int
) : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) {
        when (action) {
            0 -> {
                if (response.isSuccessful) {
                    // A null body becomes an empty list, which then falls into the generated-seat
                    // branch.
                    val seats = response.body() as List<BusSeat>? ?: emptyList()
                    if (seats.isEmpty()) {
                        // Fifty seats are generated for the activity's bus, each labelled with its
                        // number padded to two digits, so seat 7 reads 07.
                        val fakeSeats = (1..50).map { i ->
                            BusSeat(i, activity.busId, String.format(java.util.Locale.getDefault(), "%02d", i), 0, null, 45000.0)
                        }
                        activity.displaySeats(fakeSeats)
                    } else {
                        activity.displaySeats(seats)
                    }
                }
            }
            else -> {
                if (response.isSuccessful) {
                    ApiProvider.getService().getBusSeats(activity.busId).enqueue(SeatsCallback(activity, 0))
                }
            }
        }
    }

    /**
     * Only action 0 has a failure path; failures for any other action are ignored.
     */
    override fun onFailure(call: Call<T>, t: Throwable) {
        when (action) {
            0 -> {
                // Fallback fake data
                val fakeSeats = (1..50).map { i ->
                    BusSeat(i, activity.busId, String.format(java.util.Locale.getDefault(), "%02d", i), 0, null, 45000.0)
                }
                activity.displaySeats(fakeSeats)
            }
        }
    }
}
