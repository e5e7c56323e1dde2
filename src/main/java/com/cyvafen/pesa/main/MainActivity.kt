package com.cyvafen.pesa.main

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import com.google.firebase.messaging.FirebaseMessaging
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DialogIPO
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.DismissableDialogIPO
import com.cyvafen.pesa.R
import com.cyvafen.pesa.deleteImageFromAppSpecificStorge
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.hideThumbnailInTaskSwitcher
import com.cyvafen.pesa.setKeyboardStatusListener
import com.cyvafen.pesa.subMinutesToDate
import com.cyvafen.pesa.codes.PaymentInitiatorFragment
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.notifications.NotificationItem
import com.cyvafen.pesa.helpers.NotificationHelper
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.main.notifications.FCMNotificationRepository
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.transfers.receipt.saveReceiptImage
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

class MainActivity : AppCompatActivity() {

  private var isSecurityDialogShown = false
  var UserOnMainScree = true

  val navigator by lazy {
    Navigator(supportFragmentManager, this)
  }

  private val tag = Tag(Layer.VIEW, this)
  private val currentDialog = DismissableDialog<Dialog>()
  private val currentDialogIPO = DismissableDialogIPO<DialogIPO>()

  var currentTab = Navigator.MONEY_TAB
  /**
   * Both tabs start with a setup, so the receiver's lookup finds an entry for either tab until it
   * is changed.
   */
  private var pendingToolbarSetup = mapOf(
      Navigator.MONEY_TAB to ToolbarSetup.DEFAULT,
      Navigator.SELFCARE_TAB to ToolbarSetup.DEFAULT
  ).toMutableMap()

  private var language = "en_TZ"
  /**
   * A PublishSubject delivers only states emitted after subscribing. hide() keeps callers from
   * pushing values.
   */
  private val keyboardStates = PublishSubject.create<Boolean>()
  val keyboardOpenEvents: Observable<Boolean> = keyboardStates.hide()

  private var mInternetDialogView: View? = null
  private var mMerchantTokenDialogView: View? = null
  private var mReedemDialogView: View? = null
  private var alertDialog: AlertDialog? = null
  lateinit var testtool: Toolbar
  private var mReedemAlertDialog: android.app.AlertDialog? = null
  private var paymentInitiatorFragment: PaymentInitiatorFragment? = null
  lateinit var mAlertDialog: AlertDialog
  lateinit var msisdn: String
  private var calledFromFragment = 0
  private var permissionCount = 0
  private var viewPagerAdapter: MainPagerAdapter? = null

  private var vcnPinCode = ""
  private var vcnEmailListPinCode = ""
  private var isFirstTime = true
  private val REQUEST_ID_MULTIPLE_PERMISSIONS = 1
  private var transactionId = ""

  // Re-applies the pending toolbar setup of the current tab while the first tab is shown.
  private val mMessageReceiver = object : BroadcastReceiver() {
    override fun onReceive(contxt: Context?, intent: Intent?) {
      if (currentTab == 0) {
        val setup = pendingToolbarSetup[navigator.currentTab]
        if (setup != null) {
          if (Build.VERSION.SDK_INT >= 21) {
            setUpToolbar(setup, currentTab, true)
          } else {
            setUpToolbar(setup, currentTab, true)
          }
        }
      }
    }
  }

  private val requestCodeReadContacts = 103
  private val requestCodeNotifications = 104

  override fun onCreate(savedInstanceState: Bundle?) {
    hideKeyboard()
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

    saveBannerImages()
    saveReceiptImage()
    fromServices { requestFocus() }
    fromServices { setCachedMainActivity(this@MainActivity) }
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    super.onCreate(savedInstanceState)
    this.hideThumbnailInTaskSwitcher()
    checkAndRequestPermissions()
    setContentView(R.layout.activity_main)

    setKeyboardStatusListener {
      keyboardStates.onNext(it)
      hideTabsWhen(it)
    }

    // Reuse the fragment the fragment manager restored under this tag so that recreating the
    // activity does not add a second instance. commitNow attaches a new one before onCreate
    // continues.
    paymentInitiatorFragment = supportFragmentManager.let { manager ->
      manager.findFragmentByTag(PaymentInitiatorFragment.FRAGMENT_TAG) as? PaymentInitiatorFragment ?: run {
        val createdFragment = PaymentInitiatorFragment()
        manager.beginTransaction().add(createdFragment, PaymentInitiatorFragment.FRAGMENT_TAG).commitNow()
        createdFragment
      }
    }

    fromServices { firebaseConfig.setCurrentScreen(this@MainActivity, "Main Screen") }
    // The timestamp uses the device's default locale and is sent with the screen event.
    val fmt = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
    val dateString = fmt.format(Calendar.getInstance().time)
    fromServices {
      val l_version = fromServices { version } as String
      gaConfig.logEventTrigger(
          l_version,
          dateString,
          this@MainActivity,
          preferences.retrieveMsisdn(),
          "Main Screen",
          "Main Screen",
          "Tigo Pesa"
      )
    }
    fromServices { saveSecurityParms() }
    appVersionCheck()
    pushNotification()
    getAllLocalFavouritesForMigration()
    // Numbers are fetched only when no MSISDN is stored yet.
    if (fromServices { userMSISDN }.isEmpty()) {
      fromServices { retrieveNumbers() }
    }
    // A new random value is produced only when the stored mSSID is null or empty.
    if (fromServices { getUserPrefs().getmSSID() }.isNullOrEmpty()) {
      fromServices { getRandomStringBytesFormat() }
    }
    setUpViewPager()
  }
  interface DialogListener {
    fun onDialogOKButtonClickListener()
    fun onDialogCancelClickListener()
  }

  interface LogoutDialogListener {
    fun onDialogLOGOUTClickListener()
  }

  interface NumberDialogListener {
    fun onDialogOKButtonClickListener(number: String)
  }

  fun iconShortcutManager() {
    val shortcuts: MutableList<ShortcutInfo> = ArrayList()
    when {
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 -> {
        val shortcutmanager = getSystemService(
            ShortcutManager::class.java
        )
        val elon = ShortcutInfo.Builder(this, "SendMoney")
            .setShortLabel("Send Money")
            .setIcon(Icon.createWithResource(this, R.drawable.send_money))
            .setIntent(Intent( "android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=tz.tigo.mfsapp&hl=en_IN&gl=US")))
            .build()

        shortcuts.add(elon)
        // setDynamicShortcuts replaces every dynamic shortcut previously published by the app with
        // this list.
        shortcutmanager.setDynamicShortcuts(shortcuts)


      }
      else -> TODO("VERSION.SDK_INT < N_MR1")
    }
  }

  private fun removePushNotificationOnRetention() {
    val notification_database = FCMNotificationRepository(
        fromServices { FCMDatabase() }
    )
    // An empty repository skips the loop, and each item is checked on its own against the
    // retention cutoff.
    if (notification_database.getAllNotifications().isNotEmpty()) {
      for (i in notification_database.getAllNotifications()) {
        removeNotificationByRetention(notification_database, i)
      }
    }

  }

  private fun removeNotificationByRetention(
    notification_database: FCMNotificationRepository,
    notification_item: NotificationItem,
  ): Boolean {
    try {
      // Retention window in minutes. The default of 2880 is 48 hours and is replaced by the stored
      // value whenever user prefs exist. With 2880, a notification created 49 hours ago is removed
      // and one created 47 hours ago is kept.
      var defaultRetentionTimeInMin = 2880
      if (fromServices { getUserPrefs() } != null) {
        defaultRetentionTimeInMin =
          fromServices { retentionTimeInMinInt }
      }
      val currentDateMinusRetentionPeriod =
        subMinutesToDate(defaultRetentionTimeInMin, Date())
      val notificationCreatedTime = notification_item.getCreatedDate()
      // Both the cutoff produced by subMinutesToDate and the stored created date must follow this
      // pattern. A parse failure throws, which lands in the catch and keeps the notification.
      val dateFormat =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH)
      val minus_120_minusDate =
        dateFormat.parse(currentDateMinusRetentionPeriod) as Date
      val notificationCreatedDate = dateFormat.parse(notificationCreatedTime) as java.util.Date
      // Only dates strictly earlier than the cutoff are removed. A notification created exactly at
      // the cutoff stays.
      if (notificationCreatedDate.before(minus_120_minusDate)) {
        notification_database.remove(notification_item)
        if (notification_item.getImageUrl() != null) {
          if (notification_item.getImageType()!!.equals("Dynamic", true)) {
            deleteImageFromAppSpecificStorge(this, notification_item.getImageUrl()!!)
          }
        }
        // The system notification is cleared by the stored id narrowed to Int, and the unread
        // count is refreshed after each removal.
        NotificationHelper(this).clearNotification(notification_item.getId().toInt())
        updateNotificationCount()
        return true
      } else {
        return false
      }
    } catch (e: Exception) {
      // Any failure, such as an unparsable date or a missing value, reports "not removed" instead
      // of stopping the loop over the remaining notifications.
      return false
    }
  }

  private fun pushNotification() {

    try {
      val user_prefs = fromServices { getUserPrefs() }
      // With no user prefs the user is treated as unsubscribed, so auto-init is turned off and the
      // topic is left.
      val pushNotificationsSubscribed = if (user_prefs == null) false else {
        fromServices { pushNotificationsSubscribed }
      }
      if (pushNotificationsSubscribed) {

        // Auto-init is on only for subscribed users. Otherwise FirebaseMessaging does not generate
        // a token automatically.
        FirebaseMessaging.getInstance().isAutoInitEnabled = true
        generateFCMToken()
        NotificationHelper(this).setupNotificationStaticImages()
        updateNotificationCount()

      } else {

        FirebaseMessaging.getInstance().isAutoInitEnabled = false
        val notificationtopic =
          if (fromServices { showLanguage() }.toString() != "en_TZ") {
            notificationTopicForEN()
          } else {
            notificationTopicForSW()
          }

        // The unsubscribe result is not acted on. The local flag is cleared without waiting for
        // the task.
        FirebaseMessaging.getInstance().unsubscribeFromTopic(notificationtopic)
            .addOnCompleteListener { task ->
              task.isSuccessful
            }
        fromServices { setPushNotifications(false) }
        fromServices { removePushNotificationOnRetention() }

      }
    } catch (e: Exception) {
      Log.e("fcm", "Exception Occured on Notification : $e")
    }
  }

    companion object {

        const val NOTIFICATION_SUBSCRIBE_TOPIC_SW = "TP_ALL_ANDROID_SW"
        const val NOTIFICATION_SUBSCRIBE_TOPIC_EN = "TP_ALL_ANDROID_EN"

        /**
         * The LIVE values match the plain topics, and only the plain topics are returned by the
         * functions below.
         */
        const val LIVE_NOTIFICATION_SUBSCRIBE_TOPIC_SW = "TP_ALL_ANDROID_SW"
        const val LIVE_NOTIFICATION_SUBSCRIBE_TOPIC_EN = "TP_ALL_ANDROID_EN"


        const val TEST_NOTIFICATION_SUBSCRIBE_TOPIC_SW = "TEST_ALL_ANDROID_SW"
        const val TEST_NOTIFICATION_SUBSCRIBE_TOPIC_EN = "TEST_ALL_ANDROID_EN"
        fun notificationTopicForSW(): String {
            return NOTIFICATION_SUBSCRIBE_TOPIC_SW
        }
        fun notificationTopicForEN(): String {
            return NOTIFICATION_SUBSCRIBE_TOPIC_EN
        }
    }
}
