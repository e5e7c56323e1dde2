package com.cyvafen.pesa.helpers

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.AsyncTask
import android.os.Build
import android.os.SystemClock
import android.provider.Settings
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import com.google.firebase.messaging.RemoteMessage
import com.cyvafen.pesa.BuildConfig
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.notifications.NotificationItem
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.handlerThread
import com.cyvafen.pesa.main.notifications.FCMNotificationRepository
import com.cyvafen.pesa.main.notifications.NotificationCategory
import com.cyvafen.pesa.onboarding.OnboardingActivity
import com.cyvafen.pesa.saveImageToAppSpecificStorage
import com.cyvafen.pesa.setBadge
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutionException

class NotificationHelper(val mContext: Context, val broadcaster: LocalBroadcastManager? = null) {

    companion object {
        private const val NOTIFICATION_MESSAGE_TYPE = "messageType"
        private const val NOTIFICATION_PROMOTIONAL = "messageType"
        private const val NOTIFICATION_NEW_PROMOTIONS = "NewPromotions"
        /**
         * The one channel that every notification from this class is posted on.
         */
        private const val NOTIFICATION_CHANNEL_ID = "10001"
    }

    /**
     * Every notification gets the same request code and target, so they all resolve to one
     * PendingIntent that opens OnboardingActivity. FLAG_IMMUTABLE is required from API 31;
     * NEW_TASK is needed because mContext may not be an Activity.
     */
    private fun pendingIntentResult(): PendingIntent {
        val onboardingIntent = Intent(mContext, OnboardingActivity::class.java)
        onboardingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return PendingIntent.getActivity(mContext,
            0, /* Request code */
            onboardingIntent,
            PendingIntent.FLAG_IMMUTABLE)
    }

    internal fun createNotification(
        id: Int?,
        title: String?,
        message: String?,
        imageUrl: String?
    ) {

        val resultPendingIntent = pendingIntentResult()
        val largeImageUrl = imageUrl

        // Below API 26 there are no channels, so sound is set on the builder. From API 26 on,
        // sound, lights and vibration come from the channel.
        if (Build.VERSION.SDK_INT < 26) {

            val mBuilder = NotificationCompat.Builder(mContext)
            if (BuildConfig.FLAVOR.contains("zantel", true)){
                mBuilder.setSmallIcon(R.drawable.tigo_pesa_zantel)
            }else{
                mBuilder.setSmallIcon(R.drawable.tigo_pesa_app)
            }
            mBuilder.color = mContext.resources.getColor(R.color.blue)
            mBuilder.setContentTitle(title)
                .setAutoCancel(true)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentIntent(resultPendingIntent)

            if (largeImageUrl != null && largeImageUrl.isNotEmpty()) {
                // submit().get() blocks until the bitmap loads and Glide rejects it on the main
                // thread, so callers must stay on a background thread. A failed load only drops
                // the large icon; the notification is still posted.
                val futureTarget = Glide.with(mContext).asBitmap().load(largeImageUrl).submit()
                try {
                    val bitmap = futureTarget.get()
                    mBuilder.setLargeIcon(bitmap)
                } catch (e: ExecutionException) {
                    e.printStackTrace()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

            }

            val notificationManager =
                mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            mBuilder.setContentText(message)
            // Throws if id is null. Posting with an id already in the tray replaces that
            // notification.
            notificationManager.notify(id!!, mBuilder.build())

        } else {

            val mBuilder = Notification.Builder(mContext, NOTIFICATION_CHANNEL_ID)
            if (BuildConfig.FLAVOR.contains("zantel", true)){
                mBuilder.setSmallIcon(R.drawable.tigo_pesa_zantel)
            }else{
                mBuilder.setSmallIcon(R.drawable.tigo_pesa_app)
            }
            mBuilder.setContentTitle(title)
                .setContentText(message)
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true)

            if (largeImageUrl != null && largeImageUrl.isNotEmpty()) {
                val futureTarget = Glide.with(mContext).asBitmap().load(largeImageUrl).submit()
                try {
                    val bitmap = futureTarget.get()
                    mBuilder.setLargeIcon(bitmap)
                } catch (e: ExecutionException) {
                    e.printStackTrace()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

            }

            val notificationManager =
                mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notificationChannel =
                NotificationChannel(NOTIFICATION_CHANNEL_ID, "Notifications",
                    NotificationManager.IMPORTANCE_HIGH
                )
            // Configure the notification channel.
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.RED
            notificationChannel.enableVibration(true)
            notificationChannel.setShowBadge(true)
            // Alternating durations in ms, starting with a wait: wait 100, vibrate 200, wait 300,
            // and so on.
            notificationChannel.vibrationPattern =
                longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)

            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID)
            // Creating a channel that already exists only updates its name and description.
            // Lights, vibration and importance keep the values from the first creation on each
            // device.
            notificationManager.createNotificationChannel(notificationChannel)
            notificationManager.notify(id!!, mBuilder.build())
        }
    }

    fun saveFromExtras(intent: Intent?) {
        try {
            if (intent != null && intent.extras != null) {
                val extras = intent.extras
                if (extras?.getString(NOTIFICATION_MESSAGE_TYPE) != null) {
                    // 2^31 ms is about 24.8 days, so after that much uptime toInt() wraps and the
                    // id can be negative. The string still parses back with toInt() when the
                    // notification is posted.
                    val id = SystemClock.uptimeMillis().toInt().toString()
                    val title = extras.getString("title") ?: ""
                    val message = extras.getString("message") ?: ""
                    val imageName = extras.getString("imageName")
                    val imageType = extras.getString("imageType")
                    val messageType = extras.getString(NOTIFICATION_MESSAGE_TYPE) ?: "Promotional"
                    val messageCategory = extras.getString("messageCategory")
                    val imageUrl = extras.getString("imageUrl")
                    val senderMsisdn = extras.getString("senderMsisdn")
                    val receiverMsisdn = extras.getString("receiverMsisdn")
                    val receiverName = extras.getString("receiverName")
                    val transactionId = extras.getString("transactionID")
                    val transactionType = extras.getString("transactionType")
                    val transactionAmount = extras.getString("transactionAmount")
                    val transactionFee = extras.getString("transactionFee")
                    val additionalInfo = extras.getString("additionalInfo")
                    // Locale.ENGLISH keeps the digits ASCII whatever the device locale. The time
                    // is local with no zone, e.g. "2020-01-31 14:05:09.123".
                    val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH)
                    val createdDate = formatter.format(Date().time)

                    val fcmData = NotificationItem(id, title, message, messageType, messageCategory, imageUrl, imageName,
                        imageType, senderMsisdn, receiverMsisdn, receiverName, transactionId,
                        transactionType, transactionAmount, transactionFee, additionalInfo,
                        "1", createdDate,extras.getString("promotion_title_en") ?: "",extras.getString("promotion_title_sw") ?: "",
                        extras.getString("promotion_desc_en") ?: "",extras.getString("promotion_desc_sw") ?: "",
                        extras.getString("promotion_image_en") ?: "",extras.getString("promotion_image_sw") ?: "",
                        extras.getString("cancel_btn_en") ?: "",extras.getString("cancel_btn_sw") ?: "",extras.getString("promotion_nav_btn_en") ?: "",
                        extras.getString("promotion_nav_btn_sw") ?: "",extras.getString("promotion_nav_to") ?: "",
                        extras.getString("promotion_popup_title_en") ?: "",extras.getString("promotion_popup_title_sw") ?: "",
                        extras.getString("promotion_popup_desc_en") ?: "",extras.getString("promotion_popup_desc_sw") ?: "",
                        extras.getString("promotion_popup_nav_btn_en") ?: "",extras.getString("promotion_popup_nav_btn_sw") ?: "",
                        extras.getString("promotion_popup_nav_to") ?: "",
                        extras.getString("messageLanguage") ?: "")

                    // Each type is kept only if its user setting is on. NewPromotions shares the
                    // push setting with Promotional. Any other type is dropped.
                    if ((fcmData.messageType != null && fcmData.messageType.equals("Transactional", ignoreCase = true)
                                && mContext.fromServices { preferences.retrieveTransactionalNotification() } == true)
                        || (fcmData.messageType.equals("Promotional", ignoreCase = true)
                                && mContext.fromServices { preferences.retrievePushNotification() } == true)
                        || (fcmData.messageType.equals("NewPromotions", ignoreCase = true)
                                && mContext.fromServices { preferences.retrievePushNotification() } == true)) {

                        saveNotification(fcmData)

                        Log.d("fcm", "- $fcmData")
                        mContext.fromServices {
                            cachedNotificationData = fcmData
                            cachedIsGiftBoxRedeemOffer = false
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("fcm","Exception occurred in fcm notification saving data - saveFromExtras:  ${e.message}")
        }
    }

    /**
     * The type and setting checks are repeated here because saveAndUpdateReadCount calls this
     * directly. Unknown types and disabled settings save nothing.
     */
    fun saveNotification(notificationData: NotificationItem) {

        // An empty id gets an uptime-based id, with the same wrap after about 24.8 days as in
        // saveFromExtras.
        if (notificationData.id.isEmpty()) {
            notificationData.id = SystemClock.uptimeMillis().toInt().toString()
        }

        if ((notificationData.messageType.equals("Transactional", ignoreCase = true)
                    && mContext.fromServices { preferences.retrieveTransactionalNotification() } == true)
            || (notificationData.messageType.equals("Promotional", ignoreCase = true)
                    && mContext.fromServices { preferences.retrievePushNotification() } == true)) {
            try {
                //Check and setup FCM Notification images
                if (notificationData.imageUrl != null && notificationData.imageUrl?.isNotEmpty() == true) {

                    val futureTarget = Glide.with(mContext).asBitmap().load(notificationData.imageUrl).submit()
                    var imagePath = "DynamicImages"
                    var imageFormat = 0
                    // Operator precedence makes this "Static" for any message type, or "Dynamic"
                    // only when the message is Transactional; all other image types keep
                    // DynamicImages and format 0.
                    if (notificationData.imageType.equals("Static", ignoreCase = true) ||
                        notificationData.imageType.equals("Dynamic", ignoreCase = true)
                        && notificationData.messageType.equals("Transactional", ignoreCase = true)
                    ) {
                        imagePath = "StaticImages"
                        imageFormat = 1

                        if (notificationData.messageCategory == NotificationCategory.SEND_MONEY.category) {
                            notificationData.imageName = NotificationCategory.SEND_MONEY.category
                        } else if (notificationData.messageCategory == NotificationCategory.CHECK_BALANCE.category) {
                            notificationData.imageName = NotificationCategory.CHECK_BALANCE.category
                        }
                    }

                    // The remote URL is replaced by the local file path before saving, so the
                    // stored item never points at the network. A null imageName throws here, and
                    // the catch skips the save and the broadcast.
                    notificationData.imageUrl = mContext.saveImageToAppSpecificStorage(
                        notificationData.imageName!!, futureTarget.get(), imagePath, imageFormat
                    ).toString()
                }

                val notificationDatabase = mContext.fromServices { database }

                val notificationRepository = FCMNotificationRepository(notificationDatabase)
                notificationRepository.saveNotification(notificationData)

                // Runs only after the database write, so the cached id refers to a stored item.
                setNotificationId(notificationData)

                // The broadcast carries no extras; receivers have to reload from the database.
                // With no broadcaster nothing is sent.
                val notificationIntent = Intent("FCM_DATA")
                broadcaster?.sendBroadcast(notificationIntent)

            } catch (e: Exception) {
                Log.e("fcm", "Exception occurred in fcm notification saving data : $e")
            }
        } else if (notificationData.messageType.equals("NewPromotions", ignoreCase = true)
            && mContext.fromServices { preferences.retrievePushNotification() } == true) {
            try {
                // Both language images are required. If either is empty, neither is downloaded and
                // the values are stored as they came.
                if (notificationData.promotionImageEN != null && notificationData.promotionImageEN?.isNotEmpty() == true
                    && notificationData.promotionImageSW != null && notificationData.promotionImageSW?.isNotEmpty() == true) {
                    // Every promotion uses the same file names, "promotionEN" and "promotionSW".
                    notificationData.promotionImageEN = setDynamicImage(notificationData.promotionImageEN!!,"promotionEN")
                    notificationData.promotionImageSW = setDynamicImage(notificationData.promotionImageSW!!,"promotionSW")
                }

                val notificationDatabase = mContext.fromServices { database }

                val notificationRepository = FCMNotificationRepository(notificationDatabase)
                notificationRepository.saveNotification(notificationData)

                setNotificationId(notificationData)

                val notificationIntent = Intent("FCM_DATA")
                broadcaster?.sendBroadcast(notificationIntent)

            } catch (e: Exception) {
                Log.e("fcm", "Exception occurred in fcm notification saving data : $e")
            }
        }
    }

    /**
     * The body makes blocking image downloads, so it must not run on the main thread.
     */
    fun saveAndSendNotification(remoteMessage: RemoteMessage) {
        handlerThread("save-fcm-data") {
            // Starts as a Promotional item with empty title and message. Fields absent from the
            // payload keep these defaults.
            val fcmData = NotificationItem("0", "", "", "Promotional", "Promotional", "", "", "",
                null, null, null, null, null, null, null, null, "1", "")

            fcmData.id = SystemClock.uptimeMillis().toInt().toString()
            // Check if message contains a data payload.
            if (remoteMessage.data.isNotEmpty()) {
                val data = remoteMessage.data
                Log.d("FirebaseMessageService", "Message data payload: $data")

                // A NewPromotions payload fills only promotion fields. title stays empty, so it is
                // shown and saved only when promotionTitleEN is set.
                if (data[NOTIFICATION_MESSAGE_TYPE] != null && data[NOTIFICATION_MESSAGE_TYPE].equals(NOTIFICATION_NEW_PROMOTIONS, ignoreCase = true)) {
                    fcmData.promotionTitleEN = data["promotion_title_en"] ?: ""
                    fcmData.promotionTitleSW = data["promotion_title_sw"] ?: ""
                    fcmData.promotionDescEN = data["promotion_desc_en"] ?: ""
                    fcmData.promotionDescSW = data["promotion_desc_sw"] ?: ""
                    fcmData.promotionImageEN = data["promotion_image_en"] ?: ""
                    fcmData.promotionImageSW = data["promotion_image_sw"] ?: ""
                    fcmData.promotionNavCancelButtonEN = data["cancel_btn_en"] ?: ""
                    fcmData.promotionNavCancelButtonSW = data["cancel_btn_sw"] ?: ""
                    fcmData.promotionNavSubmitButtonEN = data["promotion_nav_btn_en"] ?: ""
                    fcmData.promotionNavSubmitButtonSW = data["promotion_nav_btn_sw"] ?: ""
                    fcmData.promotionNavTo = data["promotion_nav_to"] ?: ""
                    // Stores the type string as received; every later comparison ignores case.
                    fcmData.messageType = data[NOTIFICATION_MESSAGE_TYPE]
                    fcmData.messageCategory = data["messageCategory"] ?: "Promotional"
                    fcmData.imageType = data["imageType"] ?: "Dynamic"

                    fcmData.promotionPopUpTitleEN = data["promotion_popup_title_en"] ?: ""
                    fcmData.promotionPopUpTitleSW = data["promotion_popup_title_sw"] ?: ""
                    fcmData.promotionPopUpDescEN = data["promotion_popup_desc_en"] ?: ""
                    fcmData.promotionPopUpDescSW = data["promotion_popup_desc_sw"] ?: ""
                    fcmData.promotionPopUpNavSubmitButtonEN = data["promotion_popup_nav_btn_en"] ?: ""
                    fcmData.promotionPopUpNavSubmitButtonSW = data["promotion_popup_nav_btn_sw"] ?: ""
                    fcmData.promotionPopUpNavTo = data["promotion_popup_nav_to"] ?: ""
                    fcmData.messageLanguage = data["messageLanguage"] ?: ""
                } else {
                    fcmData.title = data["title"] ?: ""
                    fcmData.message = data["message"] ?: ""
                    fcmData.messageType = data[NOTIFICATION_MESSAGE_TYPE] ?: "Promotional"
                    fcmData.messageCategory = data["messageCategory"] ?: "Promotional"
                    fcmData.imageUrl = data["imageUrl"]
                    fcmData.imageName = data["imageName"]
                    fcmData.imageType = data["imageType"]

                    // Transaction fields are copied only for the transactional type and stay null
                    // otherwise.
                    if (fcmData.messageType.equals(NotificationCategory.TRANSACTIONAL.category, ignoreCase = true)) {
                        fcmData.senderNumber = data["senderMsisdn"]
                        fcmData.receiverNumber = data["receiverMsisdn"]
                        fcmData.receiverName = data["receiverName"]
                        fcmData.transactionId = data["transactionID"]
                        fcmData.transactionType = data["transactionType"]
                        fcmData.transactionAmount = data["transactionAmount"]
                        fcmData.transactionFee = data["transactionFee"]
                        fcmData.additionalInfo = data["additionalInfo"]
                    }
                    fcmData.messageLanguage = data["messageLanguage"] ?: ""
                }

                val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH)
                fcmData.createdDate = formatter.format(Date().time)

            } else if (remoteMessage.notification != null) {
                // body must be non-null when a title is present. A null or empty title leaves
                // fcmData.title empty, so the message is neither shown nor saved. createdDate stays
                // empty on this path.
                if (remoteMessage.notification!!.title?.isNotEmpty() == true) {
                    fcmData.title = remoteMessage.notification!!.title!!
                    fcmData.message = remoteMessage.notification!!.body!!
                }
            }

            Log.d("TEST","FCM : Message Language : "+fcmData.messageLanguage)
            // Returns early on the same per-type settings rules as saveFromExtras, before any
            // image work.
            if (!(fcmData.messageType.equals("Transactional", ignoreCase = true)
                        && mContext.fromServices { preferences.retrieveTransactionalNotification() } == true)
                && !(fcmData.messageType.equals("Promotional", ignoreCase = true)
                        && mContext.fromServices { preferences.retrievePushNotification() } == true)
                && !(fcmData.messageType.equals("NewPromotions", ignoreCase = true)
                        && mContext.fromServices { preferences.retrievePushNotification() } == true)) return@handlerThread

            try {
                // Any category other than SEND_MONEY falls back to the CHECK_BALANCE image. The
                // value is a local path under StaticImages that may not exist yet.
                if (fcmData.imageType.equals("Static", ignoreCase = true)) {
                    if (fcmData.messageCategory == NotificationCategory.SEND_MONEY.category) {
                        fcmData.imageUrl = getNotificationStaticImage(NotificationCategory.SEND_MONEY.category, 1)
                    } else {
                        fcmData.imageUrl = getNotificationStaticImage(NotificationCategory.CHECK_BALANCE.category, 1)
                    }
                }

                if (fcmData.messageType.equals(NOTIFICATION_NEW_PROMOTIONS, ignoreCase = true) && fcmData.promotionTitleEN.isNullOrEmpty().not()) {
                    // Only "sw" picks the Swahili fields; any other language, including null, uses
                    // English.
                    if (mContext.fromServices { preferences.retrieveLanguage() }.toString().equals("sw", ignoreCase = true))
                       createNotification(fcmData.id.toInt(), fcmData.promotionTitleSW,fcmData.promotionDescSW,fcmData.promotionImageSW)
                    else
                       createNotification(fcmData.id.toInt(), fcmData.promotionTitleEN,fcmData.promotionDescEN,fcmData.promotionImageEN)

                    // Only a NewPromotions message with an English title is cached for display.
                    mContext.fromServices {
                        cachedNotificationData = fcmData
                        cachedIsGiftBoxRedeemOffer = false
                    }

                } else {
                    if (fcmData.title.isNotEmpty()) {
                        createNotification(fcmData.id.toInt(), fcmData.title, fcmData.message, fcmData.imageUrl)
                    }
                }

                // This runs after createNotification, so the tray shows the remote image while the
                // saved item points at the local static file; moving it earlier would change both.
                if (fcmData.messageType.equals("Transactional", ignoreCase = true) &&
                    fcmData.imageType.equals("Dynamic", ignoreCase = true)
                ) {
                    if (fcmData.messageCategory == NotificationCategory.SEND_MONEY.category) {
                        fcmData.imageUrl = getNotificationStaticImage(NotificationCategory.SEND_MONEY.category, 1)
                    } else if (fcmData.messageCategory == NotificationCategory.CHECK_BALANCE.category) {
                        fcmData.imageUrl = getNotificationStaticImage(NotificationCategory.CHECK_BALANCE.category, 1)
                    } else {
                        fcmData.imageUrl = null
                    }
                }

                if (fcmData.messageType.equals(NOTIFICATION_NEW_PROMOTIONS, ignoreCase = true) && fcmData.promotionTitleEN.isNullOrEmpty().not()) {
                    saveAndUpdateReadCount(fcmData)
                } else {
                    if (fcmData.title.isNotEmpty()) {
                        saveAndUpdateReadCount(fcmData)
                    }
                }
                setNotificationId(fcmData)

            } catch (e: Exception) {
                Log.e("fcm", "Exception occurred in fcm notification saving data : $e")
            }
        }
    }

    /**
     * The badge count is read back from the database after the save, so it includes this item
     * whether or not the save succeeded. A null count becomes 0.
     */
    fun saveAndUpdateReadCount(notificationData: NotificationItem) {
        saveNotification(notificationData)
        val notificationDatabase = mContext.fromServices { database }
        val notificationRepository = FCMNotificationRepository(notificationDatabase)
        val totalNotificationsCount = notificationRepository.getNotificationsReadCount() ?: 0
        mContext.fromServices { preferences.savePushNotificationCount(totalNotificationsCount.toString()) }
        setBadge(mContext, totalNotificationsCount)
    }

    /**
     * The !! throws if pushNotificationsConfig is null, so callers must check it first. Load or
     * storage failures return null.
     */
    private fun setNotificationStaticImage(imageUrl: String, imageName : String):String? {
        return if (mContext.fromServices { getCachedParameters.pushNotificationsConfig!!.staticImages != null }) {
            try {
                val futureTarget = Glide.with(mContext).asBitmap().load(imageUrl).submit()
                mContext.saveImageToAppSpecificStorage(imageName,futureTarget.get(),"StaticImages", 1).toString()
            } catch (e: ExecutionException) {
                e.printStackTrace()
                null
            } catch (e: InterruptedException) {
                e.printStackTrace()
                null
            }
        }else{
            null
        }
    }

    /**
     * Only builds the path and never checks that the file exists. Type 1 gives ".png", anything
     * else ".jpg", e.g. ("x", 1) -> filesDir/StaticImages/x.png.
     */
    internal fun getNotificationStaticImage(imageName: String, imagetype: Int): String {
        val dir = File(mContext.filesDir, "StaticImages")
        val fileName = if (imagetype == 1) "$imageName.png" else "$imageName.jpg"
        val myFile = File(dir, fileName)
        return myFile.absolutePath
    }

    fun refreshReadNotificationCount() {
        val notificationDatabase = mContext.fromServices { database }
        val notificationRepository = FCMNotificationRepository(notificationDatabase)
        val totalNotificationsCount = notificationRepository.getNotificationsReadCount() ?: 0
        mContext.fromServices { preferences.savePushNotificationCount(totalNotificationsCount.toString()) }
    }

    fun setupNotificationStaticImages() {
        try {
            if (mContext.fromServices { getCachedParameters.pushNotificationsConfig } != null) {
                 if (mContext.fromServices { getCachedParameters.pushNotificationsConfig?.staticImages != null }) {
                     // Runs on AsyncTask's shared serial executor. The outer try covers only
                     // scheduling, so exceptions inside this block are not caught there.
                     AsyncTask.execute {
                         // The config is read again before each image because it can change after
                         // scheduling. Each image is fetched only if its own URL is present.
                         if (mContext.fromServices { getCachedParameters.pushNotificationsConfig?.staticImages?.checkBalance } != null){
                             setNotificationStaticImage(
                                 mContext.fromServices {
                                     getCachedParameters.pushNotificationsConfig?.staticImages!!.checkBalance!! },
                                 NotificationCategory.CHECK_BALANCE.category
                             )

                         }
                         if (mContext.fromServices { getCachedParameters.pushNotificationsConfig?.staticImages?.sendMoney } != null){
                             setNotificationStaticImage(
                                 mContext.fromServices {
                                     getCachedParameters.pushNotificationsConfig?.staticImages!!.sendMoney!! },
                                 NotificationCategory.SEND_MONEY.category
                             )

                         }
                         if (mContext.fromServices { getCachedParameters.pushNotificationsConfig?.staticImages?.default } != null){
                             setNotificationStaticImage(
                                 imageUrl = mContext.fromServices {
                                     getCachedParameters.pushNotificationsConfig?.staticImages!!.default!!
                                 },
                                 NotificationCategory.TRANSACTIONAL.category
                             )
                         }
                     }
                }
            }
        } catch (e: Exception) {
            Log.e("fcm", "Error occured on the - $e")
        }
    }

    fun clearNotification(notificationId: Int) {
        val notificationManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(notificationId)
    }

    fun isFileExists(fileName: String): Boolean {
        val file = File(File(mContext.filesDir, "StaticImages"), fileName)
        return file.exists()
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    fun setDynamicImage(imageUrl: String, imageName: String): String {
        val futureTarget = Glide.with(mContext).asBitmap().load(imageUrl).submit()
        return mContext.saveImageToAppSpecificStorage(
            imageName,futureTarget.get(),"DynamicImages",
            if (imageUrl.contains(".png",ignoreCase = true)) 1 else 0).toString()
    }

    /**
     * The two click flags never end up true together; any other type, such as NewPromotions,
     * clears both.
     */
    fun handleOnClickNotificationTray(messageType: String) {
        if (messageType.equals("Transactional", ignoreCase = true)) {
            mContext.fromServices {
                preferences.saveIsTransactionalNotificationClicked(true)
                preferences.saveIsPromotionalNotificationClicked(false)
            }
        }else if (messageType.equals("Promotional", ignoreCase = true)){
            mContext.fromServices {
                preferences.saveIsTransactionalNotificationClicked(false)
                preferences.saveIsPromotionalNotificationClicked(true)
            }
        } else{
            mContext.fromServices {
                preferences.saveIsTransactionalNotificationClicked(false)
                preferences.saveIsPromotionalNotificationClicked(false)
            }
        }
    }

    /**
     * Only Promotional items update the cached id and the saved navigation values; other types
     * leave them unchanged.
     */
    internal fun setNotificationId(notificationData: NotificationItem) {
        if (notificationData.messageType.equals("Promotional", ignoreCase = true)) {
            mContext.fromServices {
                cachedNotificationId = notificationData.id
                preferences.savePushNotificationId("1")
                preferences.savePushNotificationNavigationScreenType(1)
            }
        }
    }
}
