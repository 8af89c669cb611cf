package com.welvoto.app60369.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.welvoto.app60369.R

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Only logs. The notification part may be null, which logs the text "null".
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        Log.e("MessageNotification", remoteMessage.toString())

        val remoteNotification = remoteMessage.notification

        Log.e("MessageNotification", remoteNotification?.body.toString())
    }

    /**
     * The refreshed registration token is logged and not stored or sent anywhere.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)

        Log.e("Token", token!!)

    }

    /**
     * Builds fixed-text content whose tap opens the app's store page. The fixed ID 1 means each
     * call replaces the earlier notification instead of adding another. From Android 8.0 it is
     * posted on the app's one channel, which must exist for it to show.
     */
    fun sendNotification() {
        var builder: NotificationCompat.Builder = NotificationCompat.Builder(this, packageName)
        builder.setSmallIcon(android.R.drawable.ic_dialog_alert)

        //Create the intent that’ll fire when the user taps the notification//

        var intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/apps/details?id=com.welvoto.app60369&hl=en")
        )
        // Android 12 and later refuse a PendingIntent that is neither immutable nor mutable.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        builder.setContentIntent(pendingIntent)
        builder.setContentTitle("Notifications Title")
        builder.setContentText("Your notification content here.")
        builder.setSubText("Tap to view the website.")

        //Get an instance of NotificationManager//
        val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(
                NotificationChannel(packageName, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT))
        }

        //Build the notification and issues it with notification manager.//
        mNotificationManager.notify(1, builder.build())
    }
}
