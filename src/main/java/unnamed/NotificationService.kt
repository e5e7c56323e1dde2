/*
 * Runs a foreground service whose only job is to show an ongoing notification. It carries a
 * message passed by the companion's startService under the "inputExtra" key. onStartCommand first
 * ensures the channel exists, then builds the notification, which opens MainActivity when tapped,
 * and promotes the service with startForeground. The service cannot be bound, and it ends through
 * stopService.
 */
package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

class NotificationService : Service() {
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val input = intent?.getStringExtra("inputExtra")
        // On Android 8 and later a notification needs its channel to exist before it is posted.
        createNotificationChannel()

        val notificationIntent = Intent(this, MainActivity::class.java)
        // Both branches mark the intent immutable; API 23 and above also update an existing
        // matching intent in place.
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }else{
            PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)
        }

        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("Foreground Service Kotlin Example")
            .setContentText(input)

            .setSmallIcon(R.drawable.ic_notification_promotional)

            .setContentIntent(pendingIntent)
            .build()
        // Uses a fixed id of 1, so each new start replaces the same notification instead of adding
        // another.
        startForeground(1, notification)
        // START_NOT_STICKY keeps the system from recreating the service after it is killed.
        return START_NOT_STICKY
    }

    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val serviceChannel = NotificationChannel(
                CHANNEL_ID,
                "Foreground Service Channel",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            val manager = getSystemService(NotificationManager::class.java)
            // Throws if the NotificationManager cannot be obtained.
            manager!!.createNotificationChannel(serviceChannel)
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    companion object{

        /**
         * On API 26 and above this starts the service as a foreground service, so onStartCommand
         * must reach startForeground promptly.
         */
        fun startService(context: Context, message: String) {
            val startIntent = Intent(context, NotificationService::class.java)
            startIntent.putExtra("inputExtra", message)
            ContextCompat.startForegroundService(context, startIntent)
        }

        fun stopService(context: Context) {
            val stopIntent = Intent(context, NotificationService::class.java)
            context.stopService(stopIntent)
        }
    }

    /**
     * The same id is used both to create the channel and to build the notification, so the two
     * stay in sync.
     */
    private val CHANNEL_ID = "ForegroundService Kotlin"
}
