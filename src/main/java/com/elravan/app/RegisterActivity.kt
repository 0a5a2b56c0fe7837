/*
 * Signs a new user up. The register button hands the form to ActionClickListener kind 15, and
 * register creates the email account, stores the address locally and sends the profile to the
 * server with the role SelectionActivity saved. Only a successful server reply stores the user id,
 * role and name in app_prefs and opens MainActivity on a fresh task. Every failure path ends the
 * loading state and shows a toast. setLoading ties the progress bar to the disabled button, so a
 * second submit can't start while one runs.
 */
package com.elravan.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.databinding.RegisterBinding
import com.google.firebase.auth.FirebaseAuth
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegisterActivity : AppCompatActivity() {
    lateinit var binding: RegisterBinding
    /**
     * Resolved on first access, so FirebaseAuth is fetched only when register first runs.
     */
    val auth by lazy { FirebaseAuth.getInstance() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.registerButton.setOnClickListener(app.adapter.ActionClickListener(this, 15))
    }

    fun setLoading(loading: Boolean) {
        binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        binding.registerButton.isEnabled = !loading
    }

    /** Creates the account, then syncs it to the server with the role chosen on SelectionActivity. */
    suspend fun register(email: String, password: String, name: String, phone: String, address: String) {
        auth.createUserWithEmailAndPassword(email, password).addOnCompleteListener { task ->
            val user = auth.currentUser
            // A null current user is treated as a failure even when the task reports success.
            if (!task.isSuccessful || user == null) {
                setLoading(false)
                Toast.makeText(this, task.exception?.message ?: "Usajili umeshindwa", Toast.LENGTH_LONG).show()
                return@addOnCompleteListener
            }
            val prefs = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
            // Falls back to "customer" both when no role was saved and when the stored value is
            // null.
            val role = prefs.getString("user_role", "customer") ?: "customer"
            // The address is kept only in app_prefs; it is not among the values sent by syncUser.
            prefs.edit().putString("user_address", address).apply()
            ApiProvider.getApi().syncUser(user.uid, name, email, phone, "", role).enqueue(object : Callback<AuthResponse> {
                override fun onResponse(call: Call<AuthResponse>, response: Response<AuthResponse>) {
                    setLoading(false)
                    if (!response.isSuccessful) {
                        Toast.makeText(this@RegisterActivity, "Usajili umeshindwa", Toast.LENGTH_LONG).show()
                        return
                    }
                    // When the reply carries a user, its role and name override the local ones;
                    // otherwise the saved role and the typed name are stored.
                    val synced = response.body()?.user
                    prefs.edit()
                        .putString("user_id", user.uid)
                        .putString("user_role", synced?.role ?: role)
                        .putString("user_name", synced?.name ?: name)
                        .apply()
                    startActivity(Intent(this@RegisterActivity, MainActivity::class.java).apply {
                        // Clearing the task removes the sign-up screens from the back stack, so
                        // pressing back does not return here.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    })
                    finish()
                }

                override fun onFailure(call: Call<AuthResponse>, t: Throwable) {
                    setLoading(false)
                    Toast.makeText(this@RegisterActivity, "Network Error", Toast.LENGTH_LONG).show()
                }
            })
        }
    }
}
