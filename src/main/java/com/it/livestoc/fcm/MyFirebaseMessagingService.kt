/*
 * Turns incoming Firebase data messages into system notifications for logged-in users, and stores
 * refreshed device tokens. onMessageReceived copies flag, ids and the image URL into fields, then
 * calls showNotification, which reads them back. The fields must therefore be set before that
 * call. The flag picks which screen opens and which sound plays. An optional image is downloaded
 * and shown in expanded form.
 */
package com.it.livestoc.fcm

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.text.Html
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.it.livestoc.R
import com.it.livestoc.activities.DealerLeads
import com.it.livestoc.activities.DoctorChat
import com.it.livestoc.activities.DoctorForVisit
import com.it.livestoc.activities.Splash
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.utils.saveDeviceToken
import java.net.HttpURLConnection
import java.net.URL

class MyFirebaseMessagingService : FirebaseMessagingService() {

    val TAG="FirebaseMessagService"
    /**
     * These fields are per-message state written in onMessageReceived. users_id and doctor_id
     * change only on flag "2" messages, so otherwise they keep earlier values.
     */
    private var flag:String?=""
    private var users_id:String?=""
    private var doctor_id:String?=""
    private var image_url:String?=""
    private lateinit var intent: Intent

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        Log.e(TAG, "Dikirim dari: " + remoteMessage!!.data)

        Log.e(TAG, "onMessageReceived")

        // Notifications are only shown to logged-in users
        if (isLoggedIn() && remoteMessage.data != null) {

            // Cleared first so a message without a flag cannot inherit the previous message's
            // routing.
            flag = ""
            if (!isStringEmpty(remoteMessage.data["flag"])) {

                flag = remoteMessage.data["flag"]

                // equals with ignoreCase false needs an exact "2", which marks a doctor chat
                // message.
                if (flag.equals("2",false)) {

                   users_id=remoteMessage.data["users_id"]
                   doctor_id=remoteMessage.data["doctor_id"]

                }
            }

            image_url = ""
            if(!isStringEmpty(remoteMessage.data["image_url"])){

                image_url = remoteMessage.data["image_url"]

            }
            // Either argument is null when its key is missing from the data payload.
            showNotification(remoteMessage.data["title"], remoteMessage.data["description"])

        }


    }

    @SuppressLint("NewApi")
    private fun showNotification(title: String?, body: String?) {

        var content = ""
        // Renders the HTML body and keeps only its plain text, which is used both as the short
        // text and as the expanded big text.
        content = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(body, Html.FROM_HTML_MODE_LEGACY).toString() else Html.fromHtml(body).toString()

        val largeIcon = BitmapFactory.decodeResource(resources, R.drawable.header_logo)
        val soundUri: Uri

        // Flag "2" opens DoctorChat with the doctor, title and chat_status "0". Flag "3" opens
        // DealerLeads. Flag "6" opens DoctorForVisit with listing_type "1" and an empty speci_id.
        // Anything else opens Splash. Only flags 3 and 6 use the bundled raw sound.
        if(flag.equals("2",false)){

             intent=Intent(this@MyFirebaseMessagingService,DoctorChat::class.java)
             intent.putExtra("doctor_id", doctor_id)
             intent.putExtra("title", title)
             intent.putExtra("chat_status", "0")
             soundUri=RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        }else if(flag.equals("3",false)) {

             intent=Intent(this@MyFirebaseMessagingService,DealerLeads::class.java)

             soundUri= try {
                 // The URI points at a raw resource of this app by package name and id. Any
                 // exception while building it falls back to the default notification sound.
                 val customSoundUri = Uri.parse(("android.resource://" + packageName.toString() + "/" + R.raw.primehere))

                 customSoundUri
             } catch (e: Exception) {
                 e.printStackTrace()

                 RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
             }


        }else if(flag.equals("6",false)){

             intent=Intent(this@MyFirebaseMessagingService, DoctorForVisit::class.java)
             soundUri= try {
                 val customSoundUri = Uri.parse(("android.resource://" + packageName.toString() + "/" + R.raw.primehere))
                 customSoundUri
             } catch (e: Exception) {
                 e.printStackTrace()
                 RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
             }
             intent.putExtra("listing_type", "1")
             intent.putExtra("speci_id", "")

        }else{

             intent=Intent(this@MyFirebaseMessagingService,Splash::class.java)
             soundUri=RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        }

        // Reuses the target activity if it is already in the back stack, clearing the activities
        // above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The request code comes from the current time cut to Int, so each notification gets its
        // own PendingIntent instead of updating an earlier one. FLAG_ONE_SHOT lets it fire only
        // once.
        val pendingIntent = PendingIntent.getActivity(this@MyFirebaseMessagingService, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_ONE_SHOT)

        val bitmap_image = BitmapFactory.decodeResource(resources, R.drawable.ic_launcher)

            val notificationBuilder = NotificationCompat.Builder(this@MyFirebaseMessagingService)
            .setLargeIcon(bitmap_image)
            .setSmallIcon(R.drawable.ic_stat_notifiction_icon)
                    .setContentTitle(title)
            .setContentText(content)
                    .setAutoCancel(true)
                    .setSound(soundUri)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(content))
                    .setContentIntent(pendingIntent)


            // When the download succeeds, the big-picture style replaces the big-text style.
            // bigLargeIcon(null) hides the large icon while expanded. A failed download keeps the
            // text style.
            if(!isStringEmpty(image_url)) {

                val picture = getBitmapfromUrl(image_url)
                if(picture!=null){
                    notificationBuilder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(picture).bigLargeIcon(null));
                }
            }

            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channelId = getString(R.string.default_notification_channel_id)

            // From Android O on, a notification shows only on an existing channel. The channel is
            // created, or updated if it exists, with the message title as its name and the body as
            // its description.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                val channel = NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_HIGH)

                channel.description = body

                notificationManager.createNotificationChannel(channel)
                notificationBuilder.setChannelId(channelId)
                notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH)
                notificationBuilder.setSound(soundUri)

            }

            // A time-based id keeps new notifications from replacing earlier ones.
            notificationManager.notify(System.currentTimeMillis().toInt(), notificationBuilder.build())

    }

    override fun onNewToken(token: String) {
        Log.d("token", "Refreshed token received")
        // Only a non-empty token is stored.
        if(!isStringEmpty(token)) {
            saveDeviceToken(token!!)
        }
    }

    /**
     * Opens an HTTP connection to the URL and decodes the response as a bitmap. It returns null on
     * any exception, including a null or malformed URL. decodeStream itself returns null when the
     * data is not an image.
     */
    fun getBitmapfromUrl(imageUrl: String?): Bitmap? {
        var bitmap: Bitmap? = null

        try {
            val url = URL(imageUrl)
            val connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            val input = connection.inputStream
            bitmap = BitmapFactory.decodeStream(input)
            return bitmap

        } catch (e: Exception) {
            Log.e("awesome", "Error in getting notification image: " + e.localizedMessage)
            return null
        }

    }
}
