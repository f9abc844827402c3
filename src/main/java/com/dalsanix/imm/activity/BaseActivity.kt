/*
 * Gives every activity that extends it a receiver that finishes it on the ID_EXIT_ACTIVITY
 * broadcast, registered in onCreate and unregistered in onDestroy. It also gives a helper that
 * subclasses use to register their own receivers as not exported where the platform accepts that
 * flag.
 */
package com.dalsanix.imm.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Finishes when the service broadcasts ID_EXIT_ACTIVITY, which it does on its destroy.
 */
open class BaseActivity : AppCompatActivity() {
    /**
     * Finishing from here leads to onDestroy, which unregisters this same receiver.
     */
    private val exitReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerAppReceiver(exitReceiver, IntentFilter("ID_EXIT_ACTIVITY"))
    }

    protected fun registerAppReceiver(receiver: BroadcastReceiver, filter: IntentFilter) {
        // The flag argument to registerReceiver exists from API 33 on.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(receiver, filter)
        }
    }

    override fun onDestroy() {
        unregisterReceiver(exitReceiver)
        super.onDestroy()
    }
}
