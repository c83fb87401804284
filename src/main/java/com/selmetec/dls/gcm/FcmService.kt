/*
 * Receives Firebase Cloud Messaging pushes and device token refreshes. onMessageReceived parses
 * the "message" data field as JSON into a Notification2. It drops the message if it belongs to
 * another user or repeats a stored message of the same type, and otherwise records it in
 * NotificationStore. Then, subject to the notification settings, it shows a text notification
 * (types 2 and 3) or an image notification (type 5), posted with the type as its id. Text
 * notifications send their click and dismiss actions to NotificationService through PendingIntents
 * carrying the Notification2. onNewToken unregisters the previous token with the server, registers
 * the new one, and records the outcome in shared preferences.
 */
package com.selmetec.dls.gcm

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.preference.PreferenceManager
import android.util.Log
import android.util.Patterns
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.selmetec.companyacademy.R
import com.selmetec.dls.features.api.WebApiManager
import com.selmetec.dls.gcm.FcmTokenRequest.Licence
import com.selmetec.dls.gcm.FcmTokenRequest.Params
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.squareup.picasso.Picasso
import java.io.IOException

/**
 * There are two types of messages FCM messages: Notification messages,
 * data messages and messages containing both notification and data
 * payload. When FCM delivers a message containing a notification payload
 * to the device, and the app is in the background, it goes to the system
 * tray. In this case the notification payload is delivered to the
 * notification dashboard while the data payload is delivered to the
 * extras of the intent of launch activity. If the app in the foreground,
 * it goes to this function.
 */
class FcmService : FirebaseMessagingService() {

    /**
     * The type is the request code, so each type keeps its own PendingIntent. Click and dismiss
     * still differ because their actions differ, and FLAG_UPDATE_CURRENT puts the latest
     * Notification2 into an existing one.
     */
    private fun createPendingIntent(action: String, notification: Notification2): PendingIntent {
        val intent = Intent(this, NotificationService::class.java)
        intent.putExtra("notification", notification)
        intent.action = action
        return PendingIntent.getService(this, notification.type, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * Posts one notification per type that covers every stored message of that type, with sound
     * and vibration taken from the settings.
     */
    private fun showNotification(notification: Notification2) {
        // notification types: 2 is chat, 3 is live class
        val channelId: String
        // channelId is used only as the group key. The notification itself posts to a "default"
        // channel.
        channelId = when (notification.type) {
            2 -> "chat"
            3 -> "liveclass"
            else -> ""
        }
        val smallIcon: Int
        smallIcon = when (notification.type) {
            2 -> R.drawable.ic_chat_bubble_black_24dp
            3 -> R.drawable.ic_ondemand_video_black_24dp
            else -> R.mipmap.ic_launcher
        }
        // Makes sure the plain "default" channel exists before the builder refers to it; on
        // Android 8 and later the builder is moved further down to a channel matching the sound
        // and vibration settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("default", "Default", NotificationManager.IMPORTANCE_DEFAULT)
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
        }
        val builder = NotificationCompat.Builder(this, "default")
        builder.setContentTitle(notification.typeLabel)
        builder.setStyle(NotificationCompat.BigTextStyle().bigText(notification.message))
        builder.setContentText(notification.message)
        builder.setContentIntent(createPendingIntent(getString(R.string.intent_action_notification_click), notification))
        builder.setDeleteIntent(createPendingIntent(getString(R.string.intent_action_notification_dismiss), notification))
        builder.setAutoCancel(true)
        // The timeout is in milliseconds: 1,200,000 ms is 20 minutes, after which the system
        // removes the notification on Android 8 and later.
        builder.setTimeoutAfter(1200000)
        builder.setCategory(NotificationCompat.CATEGORY_EVENT)
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
        builder.setGroup(channelId)
        builder.setGroupSummary(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(smallIcon)
        } else {
            builder.setSmallIcon(R.mipmap.ic_launcher)
        }

        // expand messages
        val notifications = NotificationStore.getInstance(this).getNotifications(notification.type)
        // onMessageReceived stores the message before calling this, so the list already includes
        // it. The second chat message is therefore the first to switch from big text to the inbox
        // style, with one line per stored message.
        if (notifications.size > 1) {
            val style = NotificationCompat.InboxStyle()
            style.setBigContentTitle(getString(R.string.app_name))
            for (s in notifications) {
                style.addLine(s.message)
            }
            builder.setStyle(style)
        }
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // Sound defaults to on and vibration to off when the settings were never saved. These
        // builder calls only matter below Android 8, where the notification itself sets them.
        if (sharedPreferences.getBoolean(getString(R.string.settings_notifications_sound_key), true)) {
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        }
        if (sharedPreferences.getBoolean(getString(R.string.settings_notifications_vibration_key), false)) {
            // The pattern waits 1000 ms, then vibrates for 1000 ms.
            builder.setVibrate(longArrayOf(1000, 1000))
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 the channel decides sound and vibration, and keeps those it was
            // created with, so each choice of the two settings has a channel of its own.
            val sound = sharedPreferences.getBoolean(getString(R.string.settings_notifications_sound_key), true)
            val vibrate = sharedPreferences.getBoolean(getString(R.string.settings_notifications_vibration_key), false)
            // The id encodes both settings: sound off with vibration on gives
            // "default_silent_vibrate", and sound on with vibration off gives the plain "default"
            // created above.
            val channel = NotificationChannel("default" + (if (sound) "" else "_silent") + (if (vibrate) "_vibrate" else ""), "Default", NotificationManager.IMPORTANCE_DEFAULT)
            if (!sound) channel.setSound(null, null)
            channel.enableVibration(vibrate)
            if (vibrate) channel.vibrationPattern = longArrayOf(1000, 1000)
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
            // This replaces the "default" channel passed to the builder constructor.
            builder.setChannelId(channel.id)
        }
        val notificationManager = NotificationManagerCompat.from(this)
        // With the type as id, each new message of a type replaces the previous notification of
        // that type instead of adding another.
        notificationManager.notify(notification.type /* group id */, builder.build())
    }

    /**
     * Posts a notification whose tap opens the message link through an ACTION_VIEW activity, and
     * adds the picture at bigPicturePath once it has been downloaded.
     */
    private fun showImageNotification(notification: Notification2) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.data = Uri.parse(notification.link)
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("default", "Default", NotificationManager.IMPORTANCE_DEFAULT)
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
        }
        val builder = NotificationCompat.Builder(this, "default")
        builder.setContentTitle(notification.typeLabel)
        builder.setContentText(notification.message)
        builder.setSmallIcon(R.mipmap.ic_launcher)
        builder.setAutoCancel(true)
        // The click action is attached only when the link matches the web URL pattern; otherwise
        // the notification has no content intent.
        if (Patterns.WEB_URL.matcher(notification.link).matches()) {
            builder.setContentIntent(pendingIntent)
        }
        val notificationManager = NotificationManagerCompat.from(this)
        // Picasso's get() downloads synchronously and may not run on the main thread, so the fetch
        // happens in doInBackground, and the notification is posted from onPostExecute on the main
        // thread.
        object : AsyncTask<String?, Void?, Bitmap?>() {
            override fun doInBackground(vararg params: String?): Bitmap? {
                var bitmap: Bitmap? = null
                try {
                    bitmap = Picasso.with(this@FcmService)
                            .load(params[0])
                            .get()
                } catch (e: IOException) {
                    // Do nothing
                }
                return bitmap
            }

            // The notification is posted in every case; a failed download only leaves out the
            // picture.
            override fun onPostExecute(bitmap: Bitmap?) {
                if (bitmap != null) {
                    builder.setLargeIcon(bitmap)
                    val style = NotificationCompat.BigPictureStyle()
                    // Clearing the big large icon hides the thumbnail in the expanded view, where
                    // the full picture is shown instead.
                    style.bigLargeIcon(null)
                    style.setSummaryText(notification.message)
                    style.bigPicture(bitmap)
                    builder.setStyle(style)
                }
                notificationManager.notify(notification.type /* group id */, builder.build())
            }
        }.execute(notification.bigPicturePath)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val store = NotificationStore.getInstance(this)

        // store message
        var message: Notification2? = null
        try {
            // A missing "message" key hands null to Gson, which returns null, so nothing is stored
            // or shown; malformed JSON is logged and ends the same way.
            message = Gson().fromJson(remoteMessage.data["message"] as String?, Notification2::class.java)
        } catch (e: JsonSyntaxException) {
            Log.e("FcmService", "", e)
        }
        // An unset preference gives "", so a message passes only when its userUid equals exactly
        // the stored value.
        val userUid = sharedPreferences.getString(getString(R.string.preferences_user_uid), "")
        if (message != null) {
            // check user uid
            if (message.userUid != userUid) {
                return
            }
            // ignore the message if it is a duplicate
            for (s in store.getNotifications(message.type)) {
                if (s.message == message.message) {
                    return
                }
            }
            // Storing happens before the settings checks, so messages are kept even while
            // notifications are off, and showNotification lists them later.
            store.add(message)
        }

        // check whether the notifications disabled
        val enabled = sharedPreferences.getBoolean(
                getString(R.string.settings_notifications_enable_key), true)
        if (!enabled) {
            return
        }

        // check whether the notifications of chat and live classes enabled
        val chatEnabled = sharedPreferences.getBoolean(
                getString(R.string.settings_notifications_chat_key), true)
        val liveClassesEnabled = sharedPreferences.getBoolean(
                getString(R.string.settings_notifications_liveclass_key), true)
        if (message != null) {
            // types: 2 is chat, 3 is live class, 5 is image
            if ((message.type == 2 && chatEnabled)
                    || message.type == 3 && liveClassesEnabled) {
                showNotification(message)
            }
            // Image messages depend only on the master switch above, not on the chat or live class
            // settings.
            if (message.type == 5) {
                showImageNotification(message)
            }
        }
    }

    /**
     * Both requests use execute(), which blocks this thread until each response arrives, and
     * commit writes the preferences before the method returns.
     */
    @SuppressLint("ApplySharedPref")
    override fun onNewToken(token: String) {
        Log.d("Fcm", "Refreshed token")
        val pk = WebApiManager.get(this).preferenceKey
        // An empty preferenceKey returns before any request, leaving the stored token and the sent
        // flag unchanged.
        if (pk.isEmpty()) {
            return
        }
        val sp = PreferenceManager.getDefaultSharedPreferences(this)
        // delete the old token if so
        val oldToken = sp.getString(getString(R.string.preferences_token), "")!!
        val editor = sp.edit()
        // The old-token call differs from the registration below only in its first Params value (1
        // instead of 0) and the token. Its response is not checked, and an IOException is only
        // logged, so registering the new token always goes ahead.
        if (oldToken.isNotEmpty() && oldToken != token) {
            try {
                val params = FcmTokenRequest(1, Licence("", pk), "KorisnikServis.setDeviceToken", listOf(Params(1, oldToken, "android")))
                val call = WebApiManager.get(this).api.sendFcmToken(params)
                call.execute()
            } catch (e: IOException) {
                Log.e("Fcm", "delete old token", e)
            }
        }

        // send new token to the server
        var sent = false
        try {
            val params = FcmTokenRequest(1, Licence("", pk), "KorisnikServis.setDeviceToken", listOf(Params(0, token, "android")))
            val call = WebApiManager.get(this).api.sendFcmToken(params)
            val response = call.execute()
            sent = response.isSuccessful
        } catch (e: IOException) {
            Log.e("Fcm", "send new token", e)
        }
        // The stored token changes only after a successful response, while the sent flag is
        // written either way; a failed attempt keeps the previous token and records sent as false.
        if (sent) {
            editor.putString(getString(R.string.preferences_token), token)
        }
        editor.putBoolean(getString(R.string.preferences_token_sent), sent)
        editor.commit()
    }
}
