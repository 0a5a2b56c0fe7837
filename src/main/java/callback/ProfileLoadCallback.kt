/*
 * Handles the Retrofit reply for the signed-in user's profile. A successful body is stored in
 * shared preferences and then shown in MainActivity's header. A failed response or an empty body
 * leaves both untouched.
 */
package callback

import android.content.SharedPreferences
import android.view.View
import com.elravan.app.MainActivity
import com.elravan.app.Mechanic
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The signed-in user's profile for MainActivity's header (kind 23): the role and name are saved,
 * and the role label, account button and dashboard button are shown.
 */
class ProfileLoadCallback(
    val prefs: SharedPreferences,
    val activity: MainActivity,
    val uid: String,
    val kind: Int
) : Callback<Mechanic> {
    override fun onResponse(call: Call<Mechanic>, response: Response<Mechanic>) {
        val user = response.body()
        if (!response.isSuccessful || user == null) return
        // A profile with no role is stored and shown as customer.
        val role = user.role ?: "customer"
        prefs.edit()
            .putString("user_role", role)
            .putString("user_id", uid)
            .putString("user_name", user.name)
            .apply()
        activity.binding.roleLabel.text = role
        activity.binding.roleLabel.visibility = View.VISIBLE
        activity.binding.accountButton.visibility = View.VISIBLE
        activity.setupDashboardButton()
    }

    // Without a profile the header stays as it is.
    override fun onFailure(call: Call<Mechanic>, t: Throwable) {}
}
