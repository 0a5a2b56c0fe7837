/*
 * Signs the user in through Firebase, with email and password or with a Google account, then hands
 * the uid to AuthCallback. Email sign-in fetches the profile (mode 0). For Google, the account
 * picker's result goes through CallbackDispatcher kind 6 to signInWithIdToken, which syncs the
 * user with the role saved in app_prefs (mode 1). Each attempt shows the progress bar, and every
 * failure path here hides it through showError.
 */
package com.elravan.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.databinding.LoginBinding
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider

class LoginActivity : AppCompatActivity() {
    lateinit var binding: LoginBinding
    /**
     * FirebaseAuth is fetched lazily, on the first sign-in attempt.
     */
    val auth by lazy { FirebaseAuth.getInstance() }

    // "bus_system" or "bus_system_manager" when the bus portal sent the user here
    var portalType: String? = null

    // The Google account picker's answer goes to CallbackDispatcher kind 6, then signInWithIdToken
    val googleLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CallbackDispatcher(this, 6))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Read once at creation; a launch without the extra leaves it null.
        portalType = intent.getStringExtra("target_portal")

        binding.loginButton.setOnClickListener(LoginClickListener(this, 0))
        binding.googleButton.setOnClickListener {
            // requestIdToken with the web client id makes the picker's result carry the ID token
            // that signInWithIdToken turns into a Firebase credential.
            val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build()
            googleLauncher.launch(GoogleSignIn.getClient(this, options).signInIntent)
        }
        binding.registerLink.setOnClickListener {
            startActivity(Intent(this, RegisterActivity::class.java))
        }
    }

    /** Email sign-in; the profile fetch (AuthCallback mode 0) decides where the user goes. */
    fun handleLogin() {
        val email = binding.emailInput.text.toString().trim()
        val password = binding.passwordInput.text.toString().trim()
        // Both values are trimmed first, so input made only of spaces counts as empty and nothing
        // is sent.
        if (email.isEmpty() || password.isEmpty()) {
            showError("Jaza barua pepe na nenosiri")
            return
        }
        binding.progressBar.visibility = View.VISIBLE
        auth.signInWithEmailAndPassword(email, password).addOnCompleteListener { task ->
            val user = auth.currentUser
            // On success the progress bar stays visible; what follows the profile reply is up to
            // AuthCallback.
            if (task.isSuccessful && user != null) {
                ApiProvider.getApi().getProfile(user.uid).enqueue(AuthCallback(this, user.uid, 0))
            } else {
                showError(task.exception?.message ?: "Login Failed")
            }
        }
    }

    /** Google sign-in; the account is synced with the chosen role (AuthCallback sync mode). */
    fun signInWithIdToken(idToken: String) {
        binding.progressBar.visibility = View.VISIBLE
        auth.signInWithCredential(GoogleAuthProvider.getCredential(idToken, null)).addOnCompleteListener { task ->
            val user = auth.currentUser
            if (task.isSuccessful && user != null) {
                // getString's default covers a missing key, and the elvis covers its nullable
                // return. A user who never chose a role is synced as "customer".
                val role = getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getString("user_role", "customer") ?: "customer"
                // A Google account without a display name or email is synced with empty strings in
                // their place.
                ApiProvider.getApi().syncUser(user.uid, user.displayName ?: "", user.email ?: "", "", "", role)
                    .enqueue(AuthCallback(this, user.uid, 1))
            } else {
                showError("Google Sign-In Failed")
            }
        }
    }

    /**
     * Every failure path above ends here, so the bar is hidden before the toast appears.
     */
    fun showError(message: String) {
        binding.progressBar.visibility = View.GONE
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }
}
