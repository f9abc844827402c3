/*
 * Drives a sync panel that signs in by typed e-mail, signs out, and saves or restores the per-app
 * states in the cloud database. Sign-in and sign-out post an EmailAccountEvent rather than change
 * the panel themselves. updateUI, called once from init and otherwise from outside, stores the
 * e-mail and switches which views show. Save and restore read the stored e-mail when they run, so
 * they act on the account updateUI stored last. Each reports its outcome through the callback from
 * the database task's completion listener.
 */
package com.dalsanix.imm.firebase

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dalsanix.imm.R
import com.dalsanix.imm.events.EmailAccountEvent
import com.dalsanix.imm.util.StringUtils
import com.dalsanix.imm.util.TrayUtils
import com.dalsanix.imm.util.Utils
import com.google.firebase.database.FirebaseDatabase
import org.greenrobot.eventbus.EventBus

/**
 * Saves and restores the per-app states in the cloud database under the user's e-mail. Keys are
 * URL-safe Base64, since the database refuses the dots of e-mails and package names.
 */
class FirebaseCloud(activity: Activity, view: View, private val callback: IFirebaseCallback) {

    interface IFirebaseCallback {
        fun onSaveFirebase(isSuccess: Boolean)
        fun onSignInFirebase(isSuccess: Boolean)
        fun onRestoreFirebase(isSuccess: Boolean)
    }

    private val emailText: TextView = view.findViewById(R.id.sync_email_text)
    private val emailField: EditText = view.findViewById(R.id.sync_email)
    private val signIn: View = view.findViewById(R.id.sync_sign_in)
    /**
     * The order matters: index 0 is sign-out, 1 is save and 2 is restore, matching the listeners
     * set in init.
     */
    private val signedInViews = listOf<View>(
        view.findViewById(R.id.sync_sign_out), view.findViewById(R.id.sync_save),
        view.findViewById(R.id.sync_restore)
    )

    init {
        signIn.setOnClickListener { signIn(emailField.text.toString().trim()) }
        // Signing out is posting an empty e-mail, which updateUI treats as signed out.
        signedInViews[0].setOnClickListener { EventBus.getDefault().post(EmailAccountEvent("")) }
        signedInViews[1].setOnClickListener { save() }
        signedInViews[2].setOnClickListener { restore() }
        updateUI(TrayUtils.getUserEmail(), activity)
    }

    /**
     * No account service is here: the entered e-mail is the account, and an empty one is refused.
     */
    private fun signIn(email: String) {
        val isSuccess = email.isNotEmpty()
        if (isSuccess) {
            EventBus.getDefault().post(EmailAccountEvent(email))
        }
        callback.onSignInFirebase(isSuccess)
    }

    /**
     * Stores the e-mail and shows it; save and restore are offered only while signed in.
     */
    fun updateUI(email: String?, activity: Activity?) {
        TrayUtils.setUserEmail(email)
        // The e-mail is stored even when the activity is gone; only the views are skipped.
        if (!Utils.isContextValid(activity)) return
        val signedIn = !TextUtils.isEmpty(email)
        emailText.text = if (signedIn) email else "Not signed in"
        emailField.visibility = if (signedIn) View.GONE else View.VISIBLE
        signIn.visibility = emailField.visibility
        for (v in signedInViews) v.visibility = if (signedIn) View.VISIBLE else View.GONE
    }

    private fun userStates() = FirebaseDatabase.getInstance().getReference("states")
        .child(StringUtils.encodeBase64(TrayUtils.getUserEmail().orEmpty()))

    private fun save() {
        val states = HashMap<String, Int>()
        for ((packageName, state) in TrayUtils.getAllStates()) {
            states[StringUtils.encodeBase64(packageName)] = state
        }
        // setValue replaces the whole node, so apps missing locally are dropped from the cloud
        // copy.
        userStates().setValue(states).addOnCompleteListener { callback.onSaveFirebase(it.isSuccessful) }
    }

    private fun restore() {
        userStates().get().addOnCompleteListener { task ->
            val snapshot = if (task.isSuccessful) task.result else null
            // A failed read and a missing node both count as failure and leave the local states
            // untouched.
            if (snapshot == null || !snapshot.exists()) {
                callback.onRestoreFirebase(false)
                return@addOnCompleteListener
            }
            val states = HashMap<String, Int>()
            for (child in snapshot.children) {
                // The database returns whole numbers as Long, hence the Number cast rather than
                // Int.
                states[StringUtils.decodeBase64(child.key)] = (child.value as Number).toInt()
            }
            TrayUtils.setAllStates(states)
            callback.onRestoreFirebase(true)
        }
    }
}
