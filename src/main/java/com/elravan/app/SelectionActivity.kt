/*
 * Lets the user pick a role. Each of the six cards calls SelectionClickListener with kinds 0 to 5,
 * and selectRole saves the role under user_role in app_prefs before choosing the next screen. That
 * key is the one RegisterActivity reads, falling back to customer.
 */
package com.elravan.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.databinding.SelectionBinding
import com.google.firebase.auth.FirebaseAuth

class SelectionActivity : AppCompatActivity() {
    lateinit var binding: SelectionBinding
    val auth: Lazy<FirebaseAuth> = lazy { FirebaseAuth.getInstance() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.cardCustomer.setOnClickListener(SelectionClickListener(this, 0))
        binding.cardMechanic.setOnClickListener(SelectionClickListener(this, 1))
        binding.cardShop.setOnClickListener(SelectionClickListener(this, 2))
        binding.cardInsurance.setOnClickListener(SelectionClickListener(this, 3))
        binding.cardRental.setOnClickListener(SelectionClickListener(this, 4))
        binding.cardBusPortal.setOnClickListener(SelectionClickListener(this, 5))
    }

    /**
     * Keeps the chosen role for the sign-in's profile sync. Customers go straight to the mechanics
     * list; the other sectors sign in first unless a user is already signed in.
     */
    fun selectRole(role: String) {
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // the next screen already reads the new role.
        getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putString("user_role", role).apply()
        val user = auth.value.currentUser
        // An anonymous user counts as not signed in, so any role other than customer then goes to
        // LoginActivity. A customer skips sign-in whatever the session.
        if (role == "customer" || (user != null && !user.isAnonymous)) {
            startActivity(Intent(this, MainActivity::class.java))
        } else {
            startActivity(Intent(this, LoginActivity::class.java))
        }
    }
}
