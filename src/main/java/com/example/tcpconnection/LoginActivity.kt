/*
 * A button tap launches a coroutine that logs in with the typed username and password. A returned
 * uid leads to reading that user's login-count record, writing it back with the count plus one,
 * then opening MainActivity and finishing. A missing uid or any exception ends in a toast.
 */
package com.example.tcpconnection

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.example.tcpconnection.utills.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * MainScope runs launched coroutines on the main thread, so the toasts and startActivity below run
 * on the UI thread.
 */
class LoginActivity : Activity(), CoroutineScope by MainScope() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        findViewById<Button>(R.id.loginButton)!!.setOnClickListener {
            launch {
                try {
                    val uid = ApiClient.api.login(
                        username = findViewById<EditText>(R.id.usernameEditText)!!.text.toString(),
                        password = findViewById<EditText>(R.id.passwordEditText)!!.text.toString()
                    ).body()?.uid
                    if (uid == null) {
                        Toast.makeText(this@LoginActivity, "Wrong username or password", Toast.LENGTH_LONG).show()
                        return@launch
                    }
                    // A null body throws here and is caught below; a stored count of 4 is sent
                    // back as 5.
                    val record = ApiClient.api.loginCountFirst(uid = uid).body()!!
                    ApiClient.api.loginCount(uid = uid, srno = record.srno, count = record.count + 1)
                    startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                    finish()
                } catch (e: Exception) {
                    Toast.makeText(this@LoginActivity, e.message, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    override fun onDestroy() {
        cancel()
        super.onDestroy()
    }
}
