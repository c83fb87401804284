/*
 * Handles the click and dismiss actions that FcmService attaches to its notifications. A click
 * broadcasts the notification id locally, and opens SplashActivity with that id when no registered
 * receiver took the broadcast. Both actions then call NotificationStore.clear with the id.
 */
package com.selmetec.dls.gcm

import android.app.IntentService
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.selmetec.companyacademy.R
import com.selmetec.dls.ui.SplashActivity

/**
 * Service for listen notification actions.
 */
class NotificationService : IntentService("NtfService") {

    override fun onHandleIntent(intent: Intent?) {
        if (intent == null) {
            return
        }
        val message = intent.getSerializableExtra("notification") as Notification2
        val id = message.id
        if (intent.action == getString(R.string.intent_action_notification_click)) {
            val notificationIntent = Intent(getString(R.string.intent_action_gcm_message_received))
            notificationIntent.putExtra("notificationId", id)
            // LocalBroadcastManager returns false when no receiver is registered for this action.
            val sent = LocalBroadcastManager.getInstance(this).sendBroadcast(notificationIntent)
            // if focusable activity not exist
            // just run new activity to handle this notification
            if (!sent) {
                SplashActivity.open(this, id)
            }
        }
        NotificationStore.getInstance(this).clear(id)
    }
}
