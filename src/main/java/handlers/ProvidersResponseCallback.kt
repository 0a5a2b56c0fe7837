/*
 * A Retrofit callback tied to one LoanProvidersActivity. A successful reply with a body replaces
 * the adapter's whole list and redraws it, and anything else ends in a short toast.
 */
package handlers

import android.widget.Toast
import com.elravan.app.LoanProvidersActivity
import com.elravan.app.Provider
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Fills the providers list of [LoanProvidersActivity] with the API's answer. */
class ProvidersResponseCallback(val activity: LoanProvidersActivity) : Callback<List<Provider>> {
    override fun onResponse(call: Call<List<Provider>>, response: Response<List<Provider>>) {
        val providers = response.body()
        // An HTTP error status and a missing body are handled alike, and both leave the list
        // already shown unchanged.
        if (!response.isSuccessful || providers == null) {
            Toast.makeText(activity, "Imeshindwa kupata watoa mikopo", Toast.LENGTH_SHORT).show()
            return
        }
        activity.adapter.providers = providers
        // The whole list was swapped, so the entire adapter is redrawn.
        activity.adapter.notifyDataSetChanged()
    }

    override fun onFailure(call: Call<List<Provider>>, t: Throwable) {
        Toast.makeText(activity, "Hitilafu ya mtandao: " + t.message, Toast.LENGTH_SHORT).show()
    }
}
