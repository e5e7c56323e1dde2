/*
 * Runs the app's main screen: a tab bar over a view pager, where each tab has its own navigator
 * stack and its own remembered toolbar setup. onCreate sets things up in a fixed order: keyboard
 * tracking, a headless PaymentInitiatorFragment, analytics, the version check, push subscription,
 * favourites migration and finally the pager. onResume repeats the parts that must follow the app
 * back to the foreground. Toolbar state lives in pendingToolbarSetup and is drawn only for the
 * current tab, so setUpToolbar, the tab listeners, onResume and both broadcast receivers read and
 * write that one map. Several network flows share one shape: send a request, show the result in an
 * inflated dialog, and when the error text mentions a session, re-authenticate, store the new
 * token and resend from a saved field.
 */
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
import com.cyvafen.pesa.onboarding.gaConfig
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.main.navigation.ClearGovtQrFlags
import com.cyvafen.pesa.main.navigation.InitiatePayWithCode
import com.cyvafen.pesa.main.navigation.SetGovtQrFlags
import com.cyvafen.pesa.main.navigation.CallListScheduleBankSettlement
import com.cyvafen.pesa.main.navigation.SaveBankSettlementsLogOptCategory
import com.cyvafen.pesa.main.navigation.CallApiValidityDays
import com.cyvafen.pesa.main.navigation.LoanServiceComingSoon
import com.cyvafen.pesa.main.navigation.SetVirtualCardEmailOtpManage
import com.cyvafen.pesa.main.navigation.ShowManageOtpEmailListDialog
import com.cyvafen.pesa.main.navigation.SetVirtualCardEmailOtpEnableDisable
import com.cyvafen.pesa.main.navigation.ShowAuthOtpEmailListDialog
import com.cyvafen.pesa.main.navigation.CallAutoSettlementGetStatus
import com.cyvafen.pesa.main.navigation.ShowSessionTokenDialog
import com.cyvafen.pesa.main.navigation.DlaComingSoon
import com.cyvafen.pesa.main.navigation.BuyBundleComingSoon
import com.cyvafen.pesa.main.navigation.ShopCategoriesComingSoon
import com.cyvafen.pesa.main.navigation.BalanceMenuComingSoon
import com.cyvafen.pesa.main.navigation.LendMeZantelComingSoon
import com.cyvafen.pesa.main.navigation.SetCachedVirtualCardCancel
import com.cyvafen.pesa.main.navigation.SetCachedVirtualCardTransactions
import com.cyvafen.pesa.main.navigation.ShowCheckBalanceDialog
import com.cyvafen.pesa.main.navigation.ShowCheckBalanceDialogAlt
import com.cyvafen.pesa.main.navigation.ShowCheckBalanceDialogKibubu
import com.cyvafen.pesa.main.navigation.ShowComingSoonDialog
import com.cyvafen.pesa.main.navigation.ShowVirtualCardPinDialog
import com.cyvafen.pesa.main.navigation.ShowVirtualCardPinDialogAlt
import com.cyvafen.pesa.main.navigation.UnbarMerchantMfsAccountDialog
import com.cyvafen.pesa.main.navigation.UnbarMfsAccountDialog
import com.cyvafen.pesa.openWeb
import kotlin.jvm.internal.Ref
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
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.iid.FirebaseInstanceId
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.banktransfer.BankTransferFavoriteRepository
import com.cyvafen.pesa.billpay.BillPayFavoriteRepository
import com.cyvafen.pesa.checkRootedDevice
import com.cyvafen.pesa.decrypt
import com.cyvafen.pesa.domain.api.requests.FavouritesMigration
import com.cyvafen.pesa.domain.api.requests.FavouritesParameters
import com.cyvafen.pesa.domain.api.responses.ResponseFavourites
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardValidity
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.encrypt
import com.cyvafen.pesa.favorites.FAVOURITES_OPERATION_TYPE
import com.cyvafen.pesa.favorites.FavoritesInteractor
import com.cyvafen.pesa.showPinAuthDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import com.cyvafen.pesa.CompareDates
import com.cyvafen.pesa.domain.api.requests.VirtualCardListEmailIdsRequestParameters
import com.cyvafen.pesa.domain.api.requests.VirtualCardViewRequestParameters
import com.cyvafen.pesa.domain.virtualCard.VirtualCardInteractor
import com.cyvafen.pesa.getCurrentTime
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.notifications.PushNotificationInteractor
import com.cyvafen.pesa.showErrorDialog
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.tabs.TabLayout
import com.cyvafen.pesa.BuildConfig
import com.cyvafen.pesa.loadImage
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.domain.api.requests.ActivePromotionRequestParameters
import com.cyvafen.pesa.main.navigation.Navigator.Companion.MONEY_TAB
import kotlinx.android.synthetic.main.activity_main.*
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.cyvafen.pesa.shop.CustomViewPager
import com.cyvafen.pesa.tigoapp.selfcare.TigoAppSelfCareFragment
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.ActionBar
import androidx.core.content.ContextCompat
import com.cyvafen.pesa.attachBaseContext
import com.cyvafen.pesa.database.Database
import com.cyvafen.pesa.domain.api.responses.ZantelAppConfiguration
import com.cyvafen.pesa.onlyHideIf
import com.cyvafen.pesa.openAppInStore
import com.cyvafen.pesa.retrievePureNumericVersion
import com.cyvafen.pesa.shop.AppUpdateDialog
import com.cyvafen.pesa.toolbar.onCreateSearchOptionsMenu
import java.text.ParseException
import android.text.Editable
import android.widget.EditText
import com.cyvafen.pesa.digitsOnly
import com.cyvafen.pesa.domain.api.requests.BankSettlementListRequestParameters
import com.cyvafen.pesa.domain.api.requests.BankSettlementRequestParameters
import com.cyvafen.pesa.domain.api.requests.LukuTokenRequestParameters
import com.cyvafen.pesa.domain.api.responses.BankSettlementListResponse
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantLukuToken
import com.cyvafen.pesa.main.merchant.MerchantInteractor
import java.io.IOException
import retrofit2.HttpException
import android.content.ActivityNotFoundException
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.cyvafen.pesa.domain.api.requests.InterNetSettingRequestParameters
import com.cyvafen.pesa.domain.api.responses.InterNetSettingDetails
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.tigoapp.selfcare.InterNetSettingInterator
import kotlinx.android.synthetic.main.errordialog.*
import kotlinx.android.synthetic.main.errordialog.view.*
import kotlinx.android.synthetic.main.internet_settings_dialog.view.*
import android.text.InputFilter
import com.cyvafen.pesa.domain.api.requests.VerifyReferalCodeRequestParameters
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import com.cyvafen.pesa.domain.api.responses.VerifyReferalCodeDetails
import com.cyvafen.pesa.setCustomText
import com.cyvafen.pesa.domain.api.requests.ReferalCodeRequestParameters
import com.cyvafen.pesa.domain.api.responses.OffersResponseItems
import com.cyvafen.pesa.domain.api.responses.RedeemSuccessDialogParameter
import com.cyvafen.pesa.domain.api.responses.ReferalCodeDetails
import android.Manifest
import android.util.Base64
import android.widget.LinearLayout
import com.cyvafen.pesa.API_RESPONSE_TYPE
import com.cyvafen.pesa.hasNotGrantedAppPermission
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.isPermissionGrantedAppPermission
import com.cyvafen.pesa.openAppSettings
import com.cyvafen.pesa.requestSingleAppPermission
import com.cyvafen.pesa.showAPIResponseDialog
import java.io.ByteArrayOutputStream
import java.io.InputStream

/**
 * Most mutable fields below belong to one flow each: a dialog view, a PIN, a transaction id or a
 * number that a later response handler or session retry reads back. Each flow must therefore store
 * its field before its request goes out, or the handler and the retry see a stale or uninitialised
 * value.
 */
class MainActivity : AppCompatActivity() {

  private var isSecurityDialogShown = false
  var UserOnMainScree = true


  private val tag = Tag(Layer.VIEW, this)
  /**
   * showDialog(Dialog) and dismissDialog go through this holder, while DialogIPO dialogs use
   * currentDialogIPO. Dismissing one kind therefore leaves a dialog of the other kind on screen.
   */
  private val currentDialog = DismissableDialog<Dialog>()
  private val currentDialogIPO = DismissableDialogIPO<DialogIPO>()

  /**
   * Index of the selected tab, written by both onPageSelected and onTabSelected. setUpToolbar
   * draws a setup only when its tab argument equals this value. Elsewhere the code treats 0 as the
   * money tab and 1 as the tab that sets the virtual-card and self-care flags.
   */
  var currentTab = Navigator.MONEY_TAB
  /**
   * Holds the latest toolbar setup per tab index, seeded with DEFAULT for the money and self-care
   * tabs. setUpToolbar stores into this map even for a tab that is not on screen. onTabSelected,
   * onResume, onCreateOptionsMenu and the receivers read it back, so a background tab's setup
   * appears once that tab becomes current.
   */
  private var pendingToolbarSetup = mapOf(
      Navigator.MONEY_TAB to ToolbarSetup.DEFAULT,
      Navigator.SELFCARE_TAB to ToolbarSetup.DEFAULT
  ).toMutableMap()

  /**
   * Replaced by appVersionCheck with the AppVersionCheckLocale value, but only when an update flag
   * was reported.
   */
  private var language = "en_TZ"
  /**
   * The keyboard listener set in onCreate pushes every open/close change here. keyboardOpenEvents
   * exposes the subject through hide(), so subscribers can read the stream but cannot emit into
   * it. A PublishSubject replays nothing, so a late subscriber only sees changes made after it
   * subscribed.
   */
  private val keyboardStates = PublishSubject.create<Boolean>()
  val keyboardOpenEvents: Observable<Boolean> = keyboardStates.hide()

  /**
   * The view of the dialog inflated by ShowInterNetSettings. handleResponse and handleError reach
   * its loading overlay through it, so it must be set before requestInternetSetting runs; while it
   * is null, those overlay updates are skipped by the ?. calls.
   */
  private var mInternetDialogView: View? = null
  /**
   * The view of the dialog inflated by ShowMerchantLukuTokenDialog. The token response and error
   * handlers look up its loading_view through it, so the overlay can only be shown or hidden while
   * this view is set.
   */
  private var mMerchantTokenDialogView: View? = null
  /**
   * The view of the redeem dialog from ShowRedeemEarnDialog. VerifyReferalCode reads the code
   * field from it, the verify handlers toggle its overlay and error text, and ShowSuccessDialog
   * looks up offer_image_view in it.
   */
  private var mReedemDialogView: View? = null
  private var alertDialog: AlertDialog? = null
  lateinit var testtool: Toolbar
  /**
   * Null until ShowRedeemEarnDialog shows the dialog. It is kept so the cancel button and a
   * successful verification can close the same dialog later.
   */
  private var mReedemAlertDialog: android.app.AlertDialog? = null
  /**
   * Shared by the token dialog and the internet-settings dialog. Whichever of the two was shown
   * last is the one their response handlers cancel. Reading it before either dialog has been shown
   * throws UninitializedPropertyAccessException, as for any unset lateinit.
   */
  lateinit var mAlertDialog: AlertDialog
  /**
   * Set from the internet-settings field when its button is tapped. handleError's session retry
   * passes this stored value to requestInternetSetting, so the retried request targets the same
   * number.
   */
  lateinit var msisdn: String
  private var calledFromFragment = 0
  /**
   * Set to 1 when the contacts permission is granted and to 2 whenever the notifications request
   * returns, granted or not.
   */
  private var permissionCount = 0
  private var viewPagerAdapter: MainPagerAdapter? = null

  /**
   * The decrypted PIN from showVirtualCardPINDialog. VCListInvalidSessionError reuses it to repeat
   * the card-list call after re-authenticating, so the user is not asked again.
   */
  private var vcnPinCode = ""
  /**
   * Stored exactly as the PIN dialog returns it, without decrypt, unlike vcnPinCode. apiListEmail
   * reads it on every call, including its retry after a token renewal.
   */
  private var vcnEmailListPinCode = ""
  /**
   * Lets onResume skip appVersionCheck on the first resume, because onCreate has just run the same
   * check; every later resume runs it.
   */
  private var isFirstTime = true
  private val REQUEST_ID_MULTIPLE_PERMISSIONS = 1
  /**
   * The transaction id typed in the token dialog. It is stored so handleMerchantTokenError can
   * resend the same request after a session re-authentication.
   */
  private var transactionId = ""

  // Re-applies the pending toolbar setup of the current tab while the first tab is shown.
  private val mMessageReceiver = object : BroadcastReceiver() {
    // Registered for FCM_DATA in onStart and removed in onStop, so it only acts while the activity
    // is visible.
    override fun onReceive(contxt: Context?, intent: Intent?) {
      if (currentTab == 0) {
        // The stored setup is looked up by the navigator's tab but drawn for currentTab. Passing
        // isPushNotification = true makes setUpToolbar rebuild the custom action bar, which
        // refills the notification badge.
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

  /**
   * onRequestPermissionsResult compares against these codes to tell the contacts reply from the
   * notifications reply.
   */
  private val requestCodeReadContacts = 103
  private val requestCodeNotifications = 104

  /**
   * Order matters here. The image, user-id and network-type service calls run before
   * super.onCreate. setContentView must precede the keyboard listener, hideTabsWhen and
   * setUpViewPager, because all of them find views in activity_main.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    hideKeyboard()
    // SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the soft keyboard closed when the window gains focus,
    // even if a focused text field is inflated later.
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

    saveBannerImages(this)
    saveReceiptImage(this)
    fromServices(LogUserId)
    fromServices(SaveNetworkType(this@MainActivity))
    // Allows vector drawables to be loaded from resources through AppCompat. It is set before
    // super.onCreate and the layout, so the views inflated afterwards get the setting.
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    super.onCreate(savedInstanceState)
    this.hideThumbnailInTaskSwitcher()
    // The Boolean result is ignored here. The call only starts the one-at-a-time permission chain,
    // whose answers come back in onRequestPermissionsResult.
    checkAndRequestPermissions()
    setContentView(R.layout.activity_main)

    // Each keyboard change is both published to keyboardStates and used to hide the tab bar while
    // the keyboard is open, keeping the bar from sitting above the keyboard.
    setKeyboardStatusListener {
      keyboardStates.onNext(it)
      hideTabsWhen(it)
    }

    // Reuses a PaymentInitiatorFragment already attached under its tag, as after a recreation in
    // which the fragment manager restores its fragments. Otherwise a new UI-less fragment is
    // added. commitNow attaches it synchronously, so initiatePayWithCode can use it right away.
    paymentInitiatorFragment = supportFragmentManager.let { manager ->
      manager.findFragmentByTag(PaymentInitiatorFragment.FRAGMENT_TAG) as? PaymentInitiatorFragment ?: run {
        val createdFragment = PaymentInitiatorFragment()
        manager.beginTransaction().add(createdFragment, PaymentInitiatorFragment.FRAGMENT_TAG).commitNow()
        createdFragment
      }
    }

    fromServices { firebaseConfig.setCurrentScreen(this@MainActivity, "Main Screen") }
    // Timestamp sent with the analytics event. No Locale is passed, so the month abbreviation
    // follows the device's default locale.
    val fmt = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
    val dateString = fmt.format(Calendar.getInstance().time)
    fromServices {
      val l_version = fromServices { version }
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
    // Startup tail: the version check (which ends in the update or promotion dialog), push setup,
    // favourites migration, then the number and guid backfills. The pager comes last.
    fromServices(ClearNewDevice)
    appVersionCheck()
    pushNotification()
    getAllLocalFavouritesForMigration()
    // The number is fetched through RetrieveMsisdnAction only when MsisdnProvider gives an empty
    // one, so an existing value is kept across launches.
    if (fromServices(MsisdnProvider).isEmpty()) {
      fromServices(RetrieveMsisdnAction)
    }
    // Copies the guid into the temp guid only when the temp value is null or empty, so a temp guid
    // that is already set is never overwritten.
    if (fromServices(RetrieveTempGuid).isNullOrEmpty()) {
      fromServices(CopyGuidToTempGuid)
    }
    // The pager goes last, after the navigator-dependent steps above. Its tab listeners drive
    // navigator.setCurrentStack and setUpToolbar from here on.
    setUpViewPager()
  }
  /**
   * Callback contracts for dialog buttons: OK and cancel here, a logout action in
   * LogoutDialogListener, and OK with an entered number in NumberDialogListener.
   */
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

  /**
   * Publishes one dynamic launcher shortcut whose intent opens a store page in a viewer.
   * setDynamicShortcuts replaces every dynamic shortcut set before, so repeated calls still leave
   * this single entry. ShortcutManager exists from API 25, hence the N_MR1 check.
   */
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
        shortcutmanager.setDynamicShortcuts(shortcuts)


      }
      else -> TODO("VERSION.SDK_INT < N_MR1")
    }
  }

  /**
   * Runs the retention check on every stored notification. getAllNotifications is called once for
   * the emptiness test and again for the loop, and each item is removed in the repository if it
   * has expired.
   */
  private fun removePushNotificationOnRetention() {
    val notification_database = FCMNotificationRepository(
        fromServices(FcmDatabaseSelector)
    )
    if (notification_database.getAllNotifications().isNotEmpty()) {
      for (i in notification_database.getAllNotifications()) {
        removeNotificationByRetention(notification_database, i)
      }
    }

  }

  /**
   * Returns true only when the item is older than the cut-off and was removed. It returns false
   * when the item is still inside the window, and also on any exception (for example an unparsable
   * date or a non-numeric id), because every exception is caught here.
   */
  private fun removeNotificationByRetention(
    notification_database: FCMNotificationRepository,
    notification_item: NotificationItem,
  ): Boolean {
    try {
      // The retention window is in minutes: 2880 by default, which is 48 hours.
      // RetentionPeriodFromConfig replaces it only when a push config exists and that value is
      // non-null.
      var defaultRetentionTimeInMin = 2880
      if (fromServices(PushNotificationConfigSource) != null) {
        defaultRetentionTimeInMin =
          fromServices(RetentionPeriodFromConfig) ?: defaultRetentionTimeInMin
      }
      // subMinutesToDate gives a string, which is parsed back with the same pattern used for
      // createdDate so both sides compare in one format. Example with the 2880-minute default: an
      // item created 50 hours ago falls before the cut-off and is removed; one created 47 hours
      // ago is kept.
      val currentDateMinusRetentionPeriod =
        subMinutesToDate(defaultRetentionTimeInMin, Date())
      val notificationCreatedTime = notification_item.createdDate
      val dateFormat =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH)
      val minus_120_minusDate =
        dateFormat.parse(currentDateMinusRetentionPeriod) as Date
      val notificationCreatedDate = dateFormat.parse(notificationCreatedTime) as java.util.Date
      if (notificationCreatedDate.before(minus_120_minusDate)) {
        notification_database.remove(notification_item)
        if (notification_item.imageUrl != null) {
          // Only images whose imageType equals Dynamic, ignoring case, are deleted from app
          // storage. Other image types stay on disk when their notification is removed.
          if (notification_item.imageType!!.equals("Dynamic", true)) {
            deleteImageFromAppSpecificStorge(notification_item.imageUrl!!)
          }
        }
        // The system notification is cleared using the item id parsed as an Int, then the badge
        // count is recomputed so the unread number drops.
        NotificationHelper(this).clearNotification(notification_item.id.toInt())
        updateNotificationCount()
        return true
      } else {
        return false
      }
    } catch (e: Exception) {
      return false
    }
  }

  /**
   * Two independent steps, each in its own try: first subscribe or unsubscribe push according to
   * stored settings, then show any notification payload carried by the launch intent. A failure in
   * the first step doesn't stop the second.
   */
  private fun pushNotification() {

    try {
      val user_prefs = fromServices(PushNotificationsConfigOf)
      // Push counts as subscribed only when a config exists and AndroidEnableOf is true; a missing
      // config is treated as off.
      val pushNotificationsSubscribed = if (user_prefs == null) false else {
        fromServices(AndroidEnableOf)
      }
      if (pushNotificationsSubscribed) {

        // With auto init on, Firebase Messaging may generate its token. generateFCMToken then
        // fetches it and subscribes to the language topic, and the badge count is refreshed.
        FirebaseMessaging.getInstance().isAutoInitEnabled = true
        generateFCMToken()
        NotificationHelper(this).setupNotificationStaticImages()
        updateNotificationCount()

      } else {

        FirebaseMessaging.getInstance().isAutoInitEnabled = false
        // When push is off, auto init is disabled and the stored language picks the topic to
        // leave: en_TZ leaves the English topic and any other value leaves the Swahili one.
        val notificationtopic =
          if (fromServices(RetrieveLanguage).toString() == "en_TZ") {
            notificationTopicForEN()
          } else {
            notificationTopicForSW()
          }

        FirebaseMessaging.getInstance().unsubscribeFromTopic(notificationtopic)
            .addOnCompleteListener { task ->
              task.isSuccessful
            }
        // Stored notifications are cleared through ClearPushNotification first; the retention
        // sweep then runs over whatever remains.
        fromServices(ClearPushNotification)
        fromServices { removePushNotificationOnRetention() }

      }
    } catch (e: Exception) {
      Log.e("fcm", "Exception Occured on Notification : $e")
    }
    // push notification
    try {
      // Handles a launch from a notification tap: the bundle carries the item list and the system
      // notification id. A missing bundle gives null items and id 0, and displayPushNotification
      // is still called, with true as its second argument.
      val data = intent.getBundleExtra(getString(R.string.push_notification_data))
      // as? gives null instead of throwing when the extra is not an ArrayList. Because of generic
      // erasure, the element type is not checked at this cast.
      val items = data?.get(getString(R.string.push_notification_items)) as? ArrayList<NotificationItem>
      val id = data?.getInt(getString(R.string.push_notification_id))
      NotificationHelper(this).clearNotification(id ?: 0)
      navigator.displayPushNotification(items,true)
    }catch (e : Exception){
      e.printStackTrace()
    }
  }

    /**
     * Push topic names. notificationTopicForSW and notificationTopicForEN return the plain pair;
     * the LIVE pair has the same values, and neither function returns the TEST pair.
     */
    companion object {

        const val NOTIFICATION_SUBSCRIBE_TOPIC_SW = "TP_ALL_ANDROID_SW"
        const val NOTIFICATION_SUBSCRIBE_TOPIC_EN = "TP_ALL_ANDROID_EN"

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



    /**
     * Uploads locally stored bill-pay and bank-transfer favourites, one kind at a time. Each block
     * runs only while its MigrationRequired flag is set and its local list is non-empty. The
     * success handler clears the flag, while a failure only logs, so the upload is tried again on
     * the next onCreate.
     */
    private fun getAllLocalFavouritesForMigration(){

        //BillPay Favorites Migration
        val billPayFavouriteList = BillPayFavoriteRepository(
                fromServices { database }
        ).getAllFavorites()
        if (fromServices { preferences.retrieveBillPayMigrationRequired() } && !billPayFavouriteList.isNullOrEmpty()){
            val billPayParamsList: MutableList<FavouritesParameters> = mutableListOf()
            // Each local favourite becomes one FavouritesParameters. The reference number, company
            // id and amount are encrypted, "-" fills two fixed slots, and the positions bill pay
            // does not use stay null.
            billPayFavouriteList.forEach {
                billPayParamsList.add(
                        FavouritesParameters(
                                fromServices { preferences.retrieveMsisdn() },
                                FAVOURITES_OPERATION_TYPE.BILL_PAY.type,
                                it.name,
                                fromServices { preferences.retrieveChannel() },
                                null,
                                null,
                                it.referenceNumber.encrypt(),
                                "-",
                                it.companyId.encrypt(),
                                null, null, null, null, null, null, null, null, null, null,
                                it.amount.toString().encrypt(),
                                "-",
                                it.description,
                                null,
                                null,
                                fromServices { preferences.retrieveDeviceId() }
                        )
                )
            }
            // When reached, the list has one entry per local favourite and the source list was
            // non-empty, so this holds and one migration request is sent.
            if (billPayParamsList.size > 0) {
                val billPayFavouritesMigration
                        : FavouritesMigration = FavouritesMigration(
                        fromServices { preferences.retrieveMsisdn() },
                        FAVOURITES_OPERATION_TYPE.BILL_PAY.type,
                        billPayParamsList
                )
                // A new FavoritesInteractor is created per call. Results are observed on the main
                // thread, success goes to the bill-pay handler and errors to the shared logger.
                fromServices { FavoritesInteractor(api, preferences) }
                        .addLocalFavourites(billPayFavouritesMigration)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(::handleFavouritesBillPayResponse, ::handleFavouritesErrorResponse)
            }
        }

        //BankTransfer Favorites Migration
        val bankTransferFavouriteList = BankTransferFavoriteRepository(
                fromServices { database }
        ).getAllFavorites()
        if (fromServices { preferences.retrieveBankTransferMigrationRequired() } && !bankTransferFavouriteList.isNullOrEmpty()){
            val bankTransferParamList: MutableList<FavouritesParameters> = mutableListOf()
            // Same mapping as bill pay, with the account id and bank id placed in their own
            // encrypted slots, the amount encrypted, and the device id last.
            bankTransferFavouriteList.forEach{
                bankTransferParamList.add(
                        FavouritesParameters(
                                fromServices { preferences.retrieveMsisdn() },
                                FAVOURITES_OPERATION_TYPE.BANKTRANSFER.type,
                                it.name,
                                fromServices { preferences.retrieveChannel() },
                                null, null, null, null, null,
                                it.accountId.encrypt(),
                                "-",
                                it.bankId.encrypt(),
                                null, null, null, null, null, null, null,
                                it.amount.toString().encrypt(),
                                "-",
                                it.description,
                                null,
                                null,
                                fromServices { preferences.retrieveDeviceId() }
                        )
                )
            }
            if (bankTransferParamList.size > 0) {
                val bankTransferFavouritesMigration
                        : FavouritesMigration = FavouritesMigration(
                        fromServices { preferences.retrieveMsisdn() },
                        FAVOURITES_OPERATION_TYPE.BANKTRANSFER.type,
                        bankTransferParamList
                )
                fromServices { FavoritesInteractor(api, preferences) }
                        .addLocalFavourites(bankTransferFavouritesMigration)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(::handleFavouritesBankTransferResponse, ::handleFavouritesErrorResponse)
            }
        }
    }

    /**
     * Only a non-null responseData counts as success. It clears the bill-pay migration flag so the
     * upload isn't repeated, and sets FavouritesRefreshRequired. A null responseData leaves the
     * flag set, so the upload runs again next launch.
     */
    private fun handleFavouritesBillPayResponse(responseFavourites: ResponseFavourites) {
        if (responseFavourites.responseData != null) {
            Log.d("fav","handleFavouritesBillPayResponse --- "+responseFavourites.responseData)
            fromServices { preferences.saveBillPayMigrationRequired(false) }
            fromServices { preferences.saveFavouritesRefreshRequired(true) }
        }
    }

    /**
     * Same rule as the bill-pay handler, applied to the bank-transfer migration flag; the refresh
     * flag is shared by both kinds.
     */
    private fun handleFavouritesBankTransferResponse(responseFavourites: ResponseFavourites) {
        if (responseFavourites.responseData != null) {
            Log.d("fav","handleFavouritesBankTransferResponse --- "+responseFavourites.responseData)
            fromServices { preferences.saveBankTransferMigrationRequired(false) }
            fromServices { preferences.saveFavouritesRefreshRequired(true) }
        }

    }

    /**
     * Shared by both migrations and only logs, so neither MigrationRequired flag changes and both
     * uploads are retried on the next onCreate.
     */
    private fun handleFavouritesErrorResponse(throwable: Throwable) {
        Log.e("favourites", "Exception occured : " + throwable)
    }

    /**
     * Runs on every return to the foreground and repeats what must stay current: the receiver
     * registration, the version check, the badge and retention sweep, the foreground flags and the
     * current tab's toolbar.
     */
    override fun onResume() {
        super.onResume()
        try{
            // Unregistering before registering leaves exactly one registration of
            // broadcastReceiver, no matter how many times onResume runs; onDestroy removes it.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
            LocalBroadcastManager.getInstance(this).registerReceiver(
                broadcastReceiver, IntentFilter(BuildConfig.APPLICATION_ID + ".NOTIFICATION")
            )
        }catch (e : Exception){
            e.printStackTrace()
        }
        hideKeyboard()
        // The version check is skipped on a rooted device and on the first resume, because
        // onCreate already ran it; isFirstTime is cleared right after.
        if (!checkRootedDevice() && !isFirstTime) {
            appVersionCheck()
        }
        isFirstTime = false
        // The badge and retention sweep need a session: a stored token and the logged-in flag. The
        // badge is updated only on tab 0, where the notification icon is shown.
        if (fromServices { preferences.retrieveToken() } != null
                && fromServices { preferences.retrieveIsLoggedIn() }) {
            if (currentTab == 0) {
                updateNotificationCount()
            }
            removePushNotificationOnRetention()
        }
        // Foreground and session-active flags are written on every resume, so other parts can tell
        // the activity is in front.
        fromServices { preferences.saveIsAppInForeground(true) }
        fromServices { preferences.saveIsSessionActive(true) }


        // Reapplies the stored setup for the navigator's tab. setUpToolbar draws it only if that
        // index matches currentTab, and stores it again either way.
        pendingToolbarSetup[navigator.currentTab]?.let {
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> setUpToolbar(it, currentTab)
                else -> setUpToolbar(it, currentTab)
            }
        }

        // Tab 1 being current is saved as the virtual-card tab being open; any other tab saves
        // false, so the flag follows every resume.
        if (currentTab == 1) {
            fromServices { preferences.saveIsVirtualCardTabOpen(true) }
        } else {
            fromServices { preferences.saveIsVirtualCardTabOpen(false) }
        }
        Log.e("test", "Merchant main IsMerchant- ${fromServices { preferences.retrieveIsMerchant() }}")
        Log.e("test", "Merchant main Selfcare- ${fromServices { preferences.retrieveIsSelfcare() }}")
    }

    /**
     * Fetches the instance-id token asynchronously. A failed task only logs and saves nothing. On
     * success the token is saved first and the topic subscription follows, so subscription happens
     * only after a token has been obtained.
     */
    private fun generateFCMToken() {
        FirebaseInstanceId.getInstance().instanceId
                .addOnCompleteListener(OnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        Log.w("test", "getInstanceId failed", task.exception)
                        return@OnCompleteListener
                    }
                    // Get new Instance ID token
                    val token = task.result?.token
                    Log.d("test", "fcm - token received")

                    fromServices {
                        preferences.saveNotificationToken(token!!)
                    }

                    notificationSubscribeToTopic()
                })
    }

    /**
     * Keeps one language topic active: subscribes to the stored language's topic and unsubscribes
     * from the other. en_TZ subscribes to English and drops Swahili; any other value does the
     * reverse.
     */
    fun notificationSubscribeToTopic() {
        var subTopic = notificationTopicForEN()
        var unSubTopic = notificationTopicForSW()

        if (fromServices { preferences.retrieveLanguage() }.toString() != "en_TZ") {
            subTopic = notificationTopicForSW()
            unSubTopic = notificationTopicForEN()
        }

        FirebaseMessaging.getInstance().subscribeToTopic(subTopic)
                .addOnCompleteListener { task ->
                    if (!task.isSuccessful) {
                    }

                    fromServices { preferences.saveIsSubscribedToTopic(true) }
                }


        FirebaseMessaging.getInstance().unsubscribeFromTopic(unSubTopic)
                .addOnCompleteListener { task ->
                    if (!task.isSuccessful) {
                    }
                }
    }
    /**
     * The PIN dialog returns an encrypted PIN, which is decrypted and kept in vcnPinCode. The
     * cached navigation flags then pick one request: transactions if that flag is set, else card
     * cancel, else the card list. virtualCardTransactionList and removeExistingCard set the flags
     * before opening the dialog.
     */
    fun showVirtualCardPINDialog() {
        val isBiometricEnabled = fromServices { preferences.retrieveIsBiometricEnabled() }

        showPinAuthDialog(null, API_RESPONSE_TYPE.SUCCESS, {
            pinCode ->
            vcnPinCode = pinCode.decrypt()
            if (fromServices(IsVirtualCardTransactionsNavigation)) { // the flag the transactions and delete entries set (SetCachedVirtualCard*)
                apiVirtualCardTransactions(vcnPinCode)
            } else if (fromServices(IsVirtualCardCancelNavigation)){
                apiDeleteVirtualCard(vcnPinCode)
            } else {
                apiVirtualCardList(vcnPinCode)
            }
        }, null, isBiometricEnabled)
    }
    /**
     * Re-authenticates with the merchant number when the merchant flag is set, otherwise the
     * subscriber number. A non-null token is saved as the session token and as the merchant or
     * subscriber token. apiVirtualCardList is retried in any success case; an authentication error
     * goes to an empty handler and nothing else happens.
     */
    private fun VCListInvalidSessionError(){

        fromServices {
            val subscription = AuthenticateInteractor(api, preferences).authenticate(
                    if (preferences.retrieveIsMerchant()) preferences.retrieveMerchantMsisdn() else preferences.retrieveMsisdn()
            ).observeOn(AndroidSchedulers.mainThread())
            subscription.subscribe({
                                      success ->
                                      if (success.sessionToken!= null) {
                                          preferences.saveToken(success.sessionToken)//update invalid session
                                          if (this@MainActivity.fromServices { preferences.retrieveIsMerchant() }) {
                                              preferences.saveMerchantSessionToken(success.sessionToken)
                                          } else {
                                              preferences.saveSubscriberToken(success.sessionToken)
                                          }
                                      }
                                      // Retries with the stored vcnPinCode and the default
                                      // isNavigateToMainScreen, so the user isn't asked for the
                                      // PIN again.
                                      apiVirtualCardList(vcnPinCode)
                                  }) {
            }
        }
    }
    /**
     * The PIN is stored exactly as the dialog returns it, with no decrypt, and apiListEmail sends
     * that stored value.
     */
    fun showVirtualCardEmailListDialog() {
        val isBiometricEnabled = fromServices { preferences.retrieveIsBiometricEnabled() }
        showPinAuthDialog(null, API_RESPONSE_TYPE.SUCCESS, {
            pinCode ->
            vcnEmailListPinCode = pinCode
            apiListEmail()
        }, null, isBiometricEnabled)
    }
    /**
     * Saves the returned validity days through ValidityDaysCache and refreshes the navigator's
     * current tab so it shows them. Errors are ignored, and after a token renewal the same call
     * runs again.
     */
    fun apiValidityDays() {
        val call: Observable<ResponseVirtualCardValidity> = fromServices(ValidityDaysRequest)
        doAPICall(this, findViewById(R.id.loading_virtual_card), false, false, call,
                {
                    success ->
                    fromServices(ValidityDaysCache(success))
                    // Refreshing the current tab redraws the screen from the cache written just
                    // above, so the cache must be filled first.
                    fromServices { this@MainActivity.navigator.refreshCurrentTab() }
                },
                {
                }
                , {
            apiValidityDays()
        }
        )
    }



	/**
	 * A status equal to ok, ignoring case, hands the response to ApiListEmailCacheAndNavigate. Any
	 * other status shows the server message or the generic retry text, and transport errors show
	 * their message.
	 */
	private fun apiListEmail() {
		val observable = fromServices {
			VirtualCardInteractor(
				api,
				preferences
			).virtualCardListEmailIds(
				VirtualCardListEmailIdsRequestParameters(
					preferences.retrieveToken(),
					vcnEmailListPinCode))
		}
		doAPICall(
			activity = this,
			loadingView = findViewById<View>(R.id.loading),
			apiRequest = observable,
			apiSuccessResponse =  { response ->
				if (response.status.equals("ok", true))
					fromServices(
						ApiListEmailCacheAndNavigate(
							response,
							this
						)
					)
				else
					showErrorDialog(
						response.message ?: getString(R.string.something_went_wrong_please_try_again)
					)
			},
			apiError = { message ->
				showErrorDialog(message)
			},
			apiAuthenticateTokenSuccess =  {
				apiListEmail()
			}
		)
	}

	/**
	 * isNavigateToMainScreen only affects the failed-with-empty-list branch. The retry after a
	 * token renewal uses the default, true.
	 */
	fun apiVirtualCardList(pinCode: String, isNavigateToMainScreen : Boolean = true) {
		val observable = fromServices(VirtualCardListRequest(pinCode))
		doAPICall(
			activity = this,
			loadingView = findViewById<View>(R.id.loading),
			apiRequest = observable,

			apiSuccessResponse = { response ->
				if (response.status?.equals("ok", true) == true) {

					// VirtualCardListCache writes the count through this mutable holder, because a
					// plain Kotlin Int cannot be updated by the callee.
					val numberOfVirtualCards = Ref.IntRef()
					// VirtualCardListCache counts the enabled cards into numberOfVirtualCards.
					fromServices(VirtualCardListCache(response, numberOfVirtualCards))

					// Zero enabled cards clears the exists flag before navigating, so the main
					// screen is drawn from state without a card.
					if (numberOfVirtualCards.element == 0) {
						fromServices(VirtualCardListClearExists)
					}

					inMainActivity(
						VirtualCardListNavigateMain
					)

				} else {
					// A failed status with an empty list is read as having no card rather than as
					// an error: the flag is cleared and navigation depends on the argument. A null
					// list does not match. A session message re-authenticates, and anything else
					// shows message, errorData or the generic text, in that order.
					if (response.status?.equals("failed", true) == true && response.virtualCardList?.isEmpty() == true) {
						fromServices(VirtualCardListClearExistsAgain)
						if (isNavigateToMainScreen)
							inMainActivity(VirtualCardListNavigateMainAgain)
					} else
						if (response.errorData?.contains("session", true) == true) {
							VCListInvalidSessionError()
						} else
							showErrorDialog(
								response.message ?: response.errorData ?: getString(R.string.something_went_wrong_please_try_again)
							)
				}
			},
			apiError = VirtualCardListNoOp,
			apiAuthenticateTokenSuccess = {
				apiVirtualCardList(pinCode)
			}
		)
	}

	/**
	 * An ok status caches the transactions and navigates to them. Any other status shows the
	 * message, then errorData, then an empty string, so the dialog can open with no text.
	 */
	fun apiVirtualCardTransactions(pinCode: String = "") {
		val observable = fromServices(VirtualCardTransactionsRequest(pinCode))
		doAPICall(
			activity = this,
			loadingView = findViewById<View>(R.id.loading),
			apiRequest = observable,

			apiSuccessResponse = { response ->
				if (response.status?.equals("ok", true) == true) {

					fromServices(VirtualCardTransactionsCache(response))

					inMainActivity(
						VirtualCardTransactionsNavigate
					)

				} else {
					showErrorDialog(
						response.message ?: (response.errorData ?: "")
					)
				}
			},
			apiError = { message ->
				showErrorDialog(message)
			},
			apiAuthenticateTokenSuccess = {
				apiVirtualCardTransactions(pinCode)
			}
		)
	}

	/**
	 * The card number comes from DeleteVirtualCardNumber and the PIN from the caller. On ok, the
	 * message dialog's confirm runs DeleteVirtualCardRefresh with the same PIN; other statuses
	 * show message or errorData.
	 */
	private fun apiDeleteVirtualCard(vcnDeletePin : String) {
		val observable = fromServices {
			VirtualCardInteractor(
				api,
				preferences
			).virtualCardDelete(
				VirtualCardViewRequestParameters(
					preferences.retrieveToken(),
					fromServices(DeleteVirtualCardNumber),
					vcnDeletePin
				)
			)
		}
		doAPICall(
			activity = this,
			loadingView = findViewById<View>(R.id.loading),
			apiRequest = observable,
			apiSuccessResponse =  { response ->
				if (response.status.equals("ok", true))
					showErrorDialog(
						response.message!!,
						onConfirmCliked = DeleteVirtualCardRefresh(
							this,
							vcnDeletePin
						)
					)
				else
					showErrorDialog(
						response.message ?: (response.errorData ?: "")
					)
			},
			apiError = { message ->
				showErrorDialog(message)
			},
			apiAuthenticateTokenSuccess =  {
				apiDeleteVirtualCard(vcnDeletePin)
			}
		)
	}

	/**
	 * Sends the stored token only while FcmTokenNeededPredicate holds. A response with any
	 * non-null status marks the token as added and then runs the gift-box check, so that check
	 * follows a successful registration.
	 */
	private fun apiSaveFCMToken() {
		if (fromServices(FcmTokenNeededPredicate)) {
			Log.d("Test", "FCM - TOKEN - RETRIEVED")
			doAPICall(
				activity = this,
				loadingView = findViewById<View>(R.id.loading),
				apiRequest = fromServices {
					PushNotificationInteractor(
						api,
						preferences
					).saveFCMDeviceToken(fromServices(FcmTokenRetriever))
				},
				apiSuccessResponse = { response ->
					if (response.status != null) {
						fromServices(FcmTokenMarkAdded)
						displayGiftBox()
					}
				},
				apiError = FcmTokenLogger,
				apiAuthenticateTokenSuccess = {
					apiSaveFCMToken()
				}
			)
		}
	}

	/**
	 * After the campaign and token checks pass, the promotion API is called when there is no
	 * stored expiry, or when the expiry is still ahead. Otherwise, if the offer is not redeemed,
	 * stored NewPromotions items are shown from the local database without a network call.
	 */
	private fun displayGiftBox() {
		if (fromServices(GiftBoxPromotionCampaignCheck)) {
			if (fromServices(GiftBoxNotificationTokenCheck)) {
				// True only when an expiry exists and CompareDates of the expiry against the
				// current time is positive; with no expiry it is false.
				val isAPIOnTime = if (fromServices(GiftBoxHasExpiryDateCheck) && CompareDates(
						fromServices(GiftBoxExpiryDateGetter),
						getCurrentTime()) > 0) { true } else { false }

				when {
					// The branches are tried in order and only the first match runs. An expired,
					// redeemed offer matches none and shows nothing.
					fromServices(GiftBoxNoExpiryDateCheck) -> {
						apiCheckActivePromotion()
					}
					isAPIOnTime -> {
						// CALL API
						apiCheckActivePromotion()
					}
					// Each item returned by getNotificationByType("NewPromotions", 1) is cached
					// and then passed to displayGiftBoxDialog, which applies its own not-redeemed
					// check.
					fromServices(GiftBoxNotRedeemedCheck) -> {
						// GET PROMOTION DATA
						FCMNotificationRepository(
							fromServices(GiftBoxFcmDatabaseGetter)
						).getNotificationByType(
							"NewPromotions", 1
						).forEach {
							fromServices(GiftBoxSetCachedNotification(it))
							displayGiftBoxDialog()
						}
					}
				}
			}
		}
	}


    /**
     * Removes broadcastReceiver, which onResume registers. mMessageReceiver is paired with onStart
     * and onStop instead.
     */
    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
    }


    /**
     * Built on first use from the activity's fragment manager. The receivers, onResume,
     * onBackPressed and the tab listeners all share this one instance.
     */
    val navigator: Navigator by lazy { Navigator(supportFragmentManager, this) }

    /**
     * Only a response with status ok (any case) and non-null data builds a notification. Other
     * responses and all errors do nothing, and a token renewal repeats the call.
     */
    private fun apiCheckActivePromotion() {
        val loadingView = findViewById<View>(R.id.loading)

        doAPICall(this, loadingView, apiRequest = fromServices {
            PushNotificationInteractor(api, preferences).activePromotions(
                ActivePromotionRequestParameters(fromServices(ActivePromotionToken))
            )
        },
            apiSuccessResponse = {
                if (it.status != null && it.status.equals ("ok",true) == true && it.data != null) {
                    val messageType = it.data.messageType
                    val promotionTitleEN = it.data.promotionTitleEN
                    val promotionTitleSW = it.data.promotionTitleSW
                    val promotionDescEN = it.data.promotionDescEN
                    val promotionDescSW = it.data.promotionDescSW
                    val promotionImageEN = it.data.promotionImageEN
                    val promotionImageSW = it.data.promotionImageSW
                    val promotionNavTo = it.data.promotionNavTo
                    val cancelBtnEN = it.data.cancelBtnEN
                    val cancelBtnSW = it.data.cancelBtnSW
                    val promotionNavBtnEN = it.data.promotionNavBtnEN
                    val promotionNavBtnSW = it.data.promotionNavBtnSW

                    val promotionPopUpTitleEN = it.data.promotionPopUpTitleEN
                    val promotionPopUpTitleSW = it.data.promotionPopUpTitleSW
                    val promotionPopUpDescEN = it.data.promotionPopUpDescEN
                    val promotionPopUpDescSW = it.data.promotionPopUpDescSW
                    val promotionPopUpNavTo = it.data.promotionPopUpNavTo
                    val promotionPopUpNavBtnEN = it.data.promotionPopUpNavBtnEN
                    val promotionPopUpNavBtnSW = it.data.promotionPopUpNavBtnSW

                    // Fields the promotion response does not carry are left empty. The category and
                    // image type get fixed text.
                    val notificationItem = NotificationItem(
                        id = "",
                        imageUrl = "",
                        imageName = "",
                        messageType = messageType,
                        messageCategory = "Promotional",
                        title = "",
                        message = "",
                        imageType = "Dynamic",
                        readStatus = "",
                        createdDate = "",
                        promotionTitleEN = promotionTitleEN,
                        promotionTitleSW = promotionTitleSW,
                        promotionDescEN = promotionDescEN,
                        promotionDescSW = promotionDescSW,
                        promotionImageEN = promotionImageEN,
                        promotionImageSW = promotionImageSW,
                        promotionNavCancelButtonEN = cancelBtnEN,
                        promotionNavCancelButtonSW = cancelBtnSW,
                        promotionNavSubmitButtonEN = promotionNavBtnEN,
                        promotionNavSubmitButtonSW = promotionNavBtnSW,
                        promotionNavTo = promotionNavTo,
                        promotionPopUpTitleEN = promotionPopUpTitleEN,
                        promotionPopUpTitleSW = promotionPopUpTitleSW,
                        promotionPopUpDescEN = promotionPopUpDescEN,
                        promotionPopUpDescSW = promotionPopUpDescSW,
                        promotionPopUpNavSubmitButtonEN = promotionPopUpNavBtnEN,
                        promotionPopUpNavSubmitButtonSW = promotionPopUpNavBtnSW,
                        promotionPopUpNavTo = promotionPopUpNavTo
                    )

                        // The built item is handed to ActivePromotionExpiryUpdate before
                        // displayGiftBoxDialog runs, and that method reads the promotion back
                        // through its GiftBoxDialog getters.
                        fromServices(ActivePromotionExpiryUpdate(notificationItem,this@MainActivity))

                    displayGiftBoxDialog()
                }
            },
            apiError = { },
            apiAuthenticateTokenSuccess = { _ -> apiCheckActivePromotion() })

    }

    /**
     * Shows the popup only when a cached notification exists and has not been redeemed. It is
     * marked redeemed through GiftBoxDialogSetRedeemed before the view is built.
     */
    private fun displayGiftBoxDialog() {
        if (fromServices(GiftBoxDialogNotificationGetter) != null && fromServices(GiftBoxDialogNotRedeemedCheck)) {
            // The redeemed mark is set before the dialog is shown, so it is already recorded even
            // if the dialog is later closed without a claim.
            fromServices(GiftBoxDialogSetRedeemed)
            val notificationItem = fromServices(GiftBoxDialogNotificationDataGetter)!!
            val inflater = LayoutInflater.from(this)
            val dialogView = inflater.inflate(R.layout.gift_box_dialog, null)
            val builder = AlertDialog.Builder(this).setView(dialogView).setTitle("")
            var mAlertDialog = builder.show()
            mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            mAlertDialog.setCanceledOnTouchOutside(false)

            // Items built from the promotion API have an empty id, so no system notification is
            // cleared for them. Stored items clear theirs by numeric id.
            if (notificationItem.id.isNotEmpty()) {
                NotificationHelper(this@MainActivity).clearNotification(
                    notificationItem.id.toInt()
                )
            }

            // The title, description and claim label come from the PopUp fields in the chosen
            // language, and the image from the non-PopUp image field. An image value containing
            // http is loaded from the network; anything else is parsed as a local Uri.
            if (fromServices(GiftBoxDialogSwahiliCheck)) {
                dialogView.findViewById<Button>(R.id.btn_success_claim_bonus).text =
                    notificationItem.promotionPopUpNavSubmitButtonSW
                dialogView.findViewById<TextView>(R.id.gift_box_dialog_title).text =
                    notificationItem.promotionPopUpTitleSW
                dialogView.findViewById<TextView>(R.id.gift_box_dialog_description).text =
                    notificationItem.promotionPopUpDescSW

               if (notificationItem.promotionImageSW?.contains("http") == true) {
                    val imageView =
                        dialogView.findViewById<ImageView>(R.id.gift_box_offer_image_view)
                    imageView.loadImage(notificationItem.promotionImageSW, null)
                } else {
                    dialogView.findViewById<ImageView>(R.id.gift_box_offer_image_view)
                        .setImageURI(Uri.parse(notificationItem.promotionImageSW))
                }
                // Only the cancel button's visibility depends on its label: it appears when that
                // label is non-empty and is hidden otherwise.
                dialogView.findViewById<Button>(R.id.btn_cancel_gift).onlyShowIf(
                    !notificationItem.promotionNavCancelButtonSW.isNullOrEmpty()
                )
            } else {
                dialogView.findViewById<Button>(R.id.btn_success_claim_bonus).text =
                    notificationItem.promotionPopUpNavSubmitButtonEN
                dialogView.findViewById<TextView>(R.id.gift_box_dialog_title).text =
                    notificationItem.promotionPopUpTitleEN
                dialogView.findViewById<TextView>(R.id.gift_box_dialog_description).text =
                    notificationItem.promotionPopUpDescEN
                if (notificationItem.promotionImageEN?.contains("http") == true) {
                    val imageView =
                        dialogView.findViewById<ImageView>(R.id.gift_box_offer_image_view)
                    imageView.loadImage(notificationItem.promotionImageEN, null)
                } else {
                    dialogView.findViewById<ImageView>(R.id.gift_box_offer_image_view)
                        .setImageURI(Uri.parse(notificationItem.promotionImageEN))
                }
                dialogView.findViewById<Button>(R.id.btn_cancel_gift).onlyShowIf(
                    !notificationItem.promotionNavCancelButtonEN.isNullOrEmpty()
                )
            }

            // Cancel clears the cached gift box through GiftBoxDialogClearAction. Claim only
            // closes the dialog and opens the redeem screen, leaving the cache as it is.
            dialogView.findViewById<Button>(R.id.btn_cancel_gift).setOnClickListener {
                fromServices(GiftBoxDialogClearAction)
                mAlertDialog.dismiss()
            }

            dialogView.findViewById<Button>(R.id.btn_success_claim_bonus).setOnClickListener {
                mAlertDialog.dismiss()
                navigator.goTo(getString(R.string.api_name_gift_box_redeem_offer), null, false)
            }
        }
    }

    /**
     * Starts the subscriber unbar flow through UnbarMfsAccount, passing the activity and the
     * shared loading view.
     */
    fun unbarMfsAccountDialog() {
        val context: Context = this
        val loadingView = findViewById<View>(R.id.loading)
        UnbarMfsAccount(context, loadingView)
    }

    /**
     * Merchant variant: runs only when merchant info exists, and passes the merchant user names
     * with false and true as the remaining arguments. A NullPointerException in these steps is
     * caught and nothing is shown.
     */
    fun unbarMerchantMfsAccountDialog() {
       try {
           if (fromServices(HasMerchantInfoSelector)) {
               val merchantList = fromServices(MerchantCustomUserNameSelector)
               val context: Context = this
               val loadingView = findViewById<View>(R.id.loading)
               UnbarMfsAccount(context, loadingView, false, merchantList, true)
           }
       }catch (e : NullPointerException){
       }
    }






    /**
     * Receives the NOTIFICATION broadcast that onResume registers. Unlike the launch-intent path
     * in pushNotification, it passes false to displayPushNotification and clears no system
     * notification.
     */
    private val  broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                val data = intent.getBundleExtra(getString(R.string.push_notification_data))
                val items =
                    data?.get(getString(R.string.push_notification_items)) as? ArrayList<NotificationItem>
                // A missing bundle or a non-list extra gives null items, which are still passed
                // on; any exception is only printed.
                navigator.displayPushNotification(items,false)
            }catch (e : Exception){
                e.printStackTrace()
            }

        }
    }

    /**
     * The listener set with addBackEventListener runs first on every press. When the navigator has
     * nothing to pop, the money tab finishes the activity, and any other tab selects the tab to
     * its left and switches the navigator to the money stack. Example: tab 1 with an empty stack
     * selects tab 0.
     */
    override fun onBackPressed() {
        hideKeyboard()
        backEventListener()
        if(navigator.goBack().not()){
            val tabAt = tabLayout.selectedTabPosition
            if(tabAt == MONEY_TAB){
                finish()
            }
            else {
                tabLayout.getTabAt(tabAt - 1)?.select()
                navigator.setCurrentStack(MONEY_TAB)
            }
        }
    }

    /**
     * Asks before leaving: yes finishes only this activity, no just closes the dialog.
     */
    private fun onBackClickedExit() {

        val dialogBuilder = AlertDialog.Builder(this)
        val dialog: AlertDialog
        dialogBuilder.setTitle(getString(R.string.app_info_exit_no_args))


        dialogBuilder.setPositiveButton(R.string.app_yes) { _, _ ->
            finish() // close this activity
        }

        dialogBuilder.setNegativeButton(R.string.app_no) { dialog, _ ->
            dialog.dismiss()
        }
        dialog = dialogBuilder.create()

        dialog.show()
    }

    /**
     * Yes calls pressBACK, which ends this activity together with the ones below it in the task.
     */
    private fun cutCameo(view: View?, mDatas: List<String>) {

        AlertDialog.Builder(this)
            .setTitle(getString(R.string.app_info))
            .setMessage("${getString(R.string.are_you_sure_you_want_to_exit)}")
            .setPositiveButton(getString(R.string.app_yes)) { _, _ ->
                pressBACK()

            }
            .setNegativeButton(getString(R.string.app_no)) { dialog, which ->
                dialog.dismiss()


            }
            .setIcon(android.R.drawable.ic_dialog_alert)
            .show()

    }

    /**
     * finishAffinity closes this activity and every activity below it in the same task that shares
     * its affinity.
     */
    private fun pressBACK() {

        finishAffinity()

    }






    /**
     * Creates one page per parsed tab, wires the page and tab listeners, and points the navigator
     * at the pager's current page. Then every tab gets its custom view, icon and name. A parsed
     * tab with no matching tab index throws, so the parser and the adapter must agree on the
     * count.
     */
    private fun setUpViewPager() {
        val tabs = TabsParser(this).getParsed
        viewPagerAdapter = MainPagerAdapter(supportFragmentManager, tabs.size)

        findViewById<CustomViewPager>(R.id.viewPager).adapter = viewPagerAdapter

        findViewById<CustomViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            // onPageScrolled fires many times during a swipe. Position is the page at the left
            // edge, so the self-care mark is set while page 1 is leftmost and cleared for any
            // other page.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                Log.d("test", "OnTabChangeListner ==> " + position.toString())

                if (position == 1) {
                    this@MainActivity.fromServices(MarkFromSelfCare)
                } else {
                    this@MainActivity.fromServices(ClearFromSelfCare)
                }

            }

            // Both this and onTabSelected write currentTab, so either a swipe or a tap keeps it
            // current.
            override fun onPageSelected(position: Int) {
                currentTab = position
            }
        })

        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        // setupWithViewPager builds the tabs from the adapter's pages, which is why the loop at
        // the end finds one tab per parsed entry.
        tabLayout.setupWithViewPager(findViewById<CustomViewPager>(R.id.viewPager))

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            // Resets the cached favourite first. On tab 0 it clears self-care, favourite, shop and
            // code flags; for merchants it copies the merchant number and token and rebuilds the
            // bar in merchant mode. It then colours the bar, switches the navigator stack and
            // applies the stored toolbar.
            override fun onTabSelected(tab: TabLayout.Tab) {
                val position = tab.position
                val context: Context = this@MainActivity

                findViewById<CustomViewPager>(R.id.viewPager).setPagingEnabled(true)

                // The cached favourite is reset on every selection, on every tab, before any
                // tab-specific step runs.
                context.fromServices(CachedIsFavouriteReset)

                currentTab = position

                if (currentTab == 0) {

                    context.fromServices(ClearFromSelfCareTab)

                    context.fromServices(CachedFavouriteIdReset)

                    context.fromServices(CalledFromTigoReset)

                    context.fromServices(ClearTigoShopFlag)

                    context.fromServices(ClearBustishaNewCode)

                    context.fromServices(ClearBustishaOverDraftCode)

                    Log.e("test", "Merchant currentTab=0- ${context.fromServices(ReadMerchantFlag)}")

                    Log.e("test", "Merchant currentTab=0- ${context.fromServices(ReadIsFromSelfCare)}")

                    // Merchant users on tab 0 get their own number and session token copied in
                    // before the action bar is rebuilt in merchant mode.
                    if (context.fromServices(IsMerchantSelector)) {

                        context.fromServices(CopyMerchantMsisdn)

                        context.fromServices(SaveMerchantSessionToken)

                        (tabLayout.context as AppCompatActivity).supportActionBar?.let {
                            it.createCustomActionBar(context.fromServices(IsMerchantSelector)
                            )
                        }
                    }

                    val dateFormat = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(Calendar.getInstance().time)

                    // When the buy-bundle origin flag read through fromServices is true, the bar
                    // gets the dark alternative colour; otherwise it gets the blue one.
                    if (fromServices(context) { it.getcallBuyBundleFromKinara == true }) {
                        (tabLayout.context as AppCompatActivity).supportActionBar?.let {
                            it.setBackgroundDrawable(
                                ColorDrawable(tabLayout.context.resources.getColor(R.color.kinara_dark_blue)))
                        }
                        tabLayout.context.setTheme(R.style.AppThemeKinara)
                    } else {
                        (tabLayout.context as AppCompatActivity).supportActionBar?.let {
                            it.setBackgroundDrawable(
                                ColorDrawable(tabLayout.context.resources.getColor(R.color.blue)))
                        }
                    }
                    tabLayout.context.setTheme(R.style.AppTheme)
                } else {

                    val dateFormat = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(Calendar.getInstance().time)

                    tabLayout.context.setTheme(R.style.AppTheme)
                    (tabLayout.context as AppCompatActivity).supportActionBar?.let {
                        it.setBackgroundDrawable(
                            ColorDrawable(tabLayout.context.resources.getColor(R.color.blue)))
                    }
                }

                // The navigator stack switches before the stored setup is drawn, and currentTab
                // has already been set above, so setUpToolbar's tab check passes for this tab.
                navigator.setCurrentStack(position)

                val setup = pendingToolbarSetup[position]

                setup?.let {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                        setUpToolbar(it, currentTab)
                    }else{
                        setUpToolbar(it, currentTab)
                    }

                }

                // Parsed tabs and tab positions share indexes. The selected icon set here is
                // swapped back to the plain one in onTabUnselected.
                val tabData = tabs[position]

                tab.setIcon(tabData.iconSelected)

                // On tab 1, when a subscriber token exists, the subscriber number is copied in,
                // and merchants also get the subscriber token as the session token. The self-care
                // mark is set in every case.
                if (currentTab == 1) {

                    if (context.fromServices(HasSubscriberToken)) {

                        context.fromServices(CopySubscriberMsisdn)

                        if (context.fromServices(HasMerchantInfoSelector)) {

                            context.fromServices(SaveSubscriberTokenAsToken)

                        }
                        context.fromServices(CopyMsisdnToSubscriber)

                    }

                    context.fromServices(MarkFromSelfCare)

                    Log.e("test","Merchant currentTab- ${context.fromServices(ReadMerchantFlagB)}")

                    Log.e("test","Merchant currentTab- ${context.fromServices(RetrieveIsFromSelfCare)}")

                    // The current fragment is matched by its toString text containing the class
                    // name, ignoring case, before the cast, so other fragments never reach the
                    // cast.
                    if ("${navigator.currentFragment}".contains(
                            "TigoAppSelfcareFragment",
                            ignoreCase = true
                        )
                    ) {
                        val fragment = (navigator.currentFragment as TigoAppSelfCareFragment)

                        fragment.selfCareapiTileNames
                        context.fromServices(RefreshRnEOffers(fragment))

                    }
                }
            }
            // On a merchant home screen, reselecting a tab opens merchant onboarding. Otherwise
            // the toolbar resets to DEFAULT, the tab's stack returns to its root, paging is
            // enabled, and on tab 0 the cached favourite state is cleared.
            override fun onTabReselected(tab: TabLayout.Tab) {
                if (this@MainActivity.fromServices(IsMerchantHomeScreenSource) == true) {

                    navigator.goTo(getString(R.string.api_name_merchant_onboarding),
                        null,false)

                } else {

                    setUpToolbar(ToolbarSetup.DEFAULT, currentTab)

                    navigator.goToRoot(tab.position)

                    findViewById<CustomViewPager>(R.id.viewPager).setPagingEnabled(true)

                    val context: Context = this@MainActivity

                    context.fromServices(SetIsFromSelfCareFalse)

                    if (currentTab == 0) {

                        context.fromServices(ClearCachedFavourite)

                        context.fromServices(ClearFavouriteId)

                        context.fromServices(SetCalledFromTigoFalse)

                        context.fromServices(ClearCachedIsFavourite)

                        context.fromServices(ClearCachedFavouriteId)

                    }

                }
            }

           // Puts the plain icon back on the tab being left. A null tab gives a null position and
           // nothing changes.
           override fun onTabUnselected(tab: TabLayout.Tab?) {

               val position = tab?.position
               val tabData = position?.let { tabs[it] }
               tabData?.let {
                   tab.setIcon(it.icon)
               }
           }

        })

        // Aligns the navigator with the page shown when the pager is first attached, before any
        // tab event has fired.
        navigator.setCurrentStack(findViewById<CustomViewPager>(R.id.viewPager).currentItem)

        tabs.forEachIndexed { index, data ->

            val tab = findViewById<TabLayout>(R.id.tabLayout).getTabAt(index)
                ?: throw IllegalStateException("No tab corresponding with $data was found at index $index in the layout!")

            tab.setCustomView(R.layout.main_tab)
            // Only tab 0 starts with its selected icon, matching the pager's first page; the
            // others show their plain icon until selected.
            tab.setIcon(if (index == 0) data.iconSelected else data.icon)
            tab.text = data.name

        }

    }

    /**
     * Overloaded by dialog type: a Dialog goes to currentDialog and a DialogIPO to
     * currentDialogIPO, and each dismiss method closes only its own kind.
     */
    fun showDialog(dialog: Dialog) {
        currentDialog.showDialog(dialog)
    }

    fun showDialog(dialog: DialogIPO) {
        currentDialogIPO.showDialogIPO(dialog)
    }

    fun dismissDialogIPO() {
        currentDialogIPO.dismiss()
    }

    fun dismissDialog() {
        currentDialog.dismiss()
    }

    /**
     * The View parameter lets a layout's onClick attribute bind to this method; the view itself is
     * not read.
     */
    fun callReturnToHome(view: View) {
        navigator.goToRoot(0)
    }

    fun callFavourites(view: View) {
        navigator.goTo(getString(R.string.api_name_list_favourites), null, false)
    }

    /**
     * Opens the notification screen only when CallNotificationEnabled holds; otherwise the tap
     * does nothing.
     */
    fun callNotification(view: View) {
        if (this.fromServices(CallNotificationEnabled)) {
            navigator.goTo(getString(R.string.api_name_notification), null, false)
        }
    }

    /**
     * Assigned in onCreate before the layout is shown, so it is set by the time any button can
     * call initiatePayWithCode.
     */
    private lateinit var paymentInitiatorFragment: PaymentInitiatorFragment

    fun initiatePayWithCode() {
        paymentInitiatorFragment.initiateFlow()
    }

    fun initiateGovernmentPayWithCode() {
        navigator.goTo(getString(R.string.api_name_government_pay), null)
    }

    /**
     * Draws the setup only when tab equals currentTab, but always stores it and invalidates the
     * menu, so a background screen can set its tab's toolbar for later. When visible, home shows
     * with a back arrow or a hidden title. The custom view depends on the merchant flag and
     * favourites, and the custom bar is rebuilt for pushes, hidden titles, self-care or merchant
     * mode.
     */
    fun setUpToolbar(toolbarSetup: ToolbarSetup, tab: Int, isPushNotification: Boolean = false, isMerchant: Boolean = false) {

        if(tab == currentTab ) {
            supportActionBar?.let {
                // setTitle returns Unit, which is non-null, so the title string is used only when
                // titleId is null.
                toolbarSetup.titleId?.let { titleID -> it.setTitle(titleID) }
                    ?: toolbarSetup.title?.let {titleString -> it.title = titleString }
                if (toolbarSetup.visible) {
                    it.show()

                    // Example: showBackArrow false and showTitle false gives home shown without
                    // the up arrow, no title, and the custom view on, where the logo bar is
                    // placed.
                    it.setDisplayShowHomeEnabled(toolbarSetup.showBackArrow || (!toolbarSetup.showTitle))
                    it.setDisplayHomeAsUpEnabled(toolbarSetup.showBackArrow)
                    it.setDisplayShowTitleEnabled(toolbarSetup.showTitle)
                    // In merchant mode the custom view follows only the hidden title. Otherwise
                    // favourites also turn it on, so the star can show next to a title.
                    if (this.fromServices(ReadMerchantFlagC) == true) {
                        it.setDisplayShowCustomEnabled(!toolbarSetup.showTitle)
                    }else {
                        it.setDisplayShowCustomEnabled(!toolbarSetup.showTitle || toolbarSetup.showFavourite)
                    }
                    if(isPushNotification) {
                        it.createCustomActionBar()
                    }
                    if (!toolbarSetup.showTitle) {
                        it.createCustomActionBar()

                        it.setDisplayUseLogoEnabled(!toolbarSetup.showTitle)
                    }
                    // These checks run last, and setCustomView replaces any earlier custom view,
                    // so the self-care or merchant bar wins over one set above.
                    if (this.fromServices(IsFromSelfCareSelector)) {

                        it.createCustomActionBar(false, toolbarSetup.showFavourite, toolbarSetup)

                    } else if (this.fromServices(ReadMerchantFlagD) == true) {
                        it.createCustomActionBar(true)
                    }

                } else {
                    it.hide()
                }
            }
        }

        // always remember the latest setup so it can be applied when the tab is selected
        pendingToolbarSetup[tab] = toolbarSetup

        // invalidateOptionsMenu makes onCreateOptionsMenu run again with the newly stored setup
        // for currentTab.
        invalidateOptionsMenu()

    }

    /**
     * Fills the badge inside a custom bar. On tab 1 the whole layout is hidden. Elsewhere, with
     * the three selectors giving the same count, 0 hides the badge, 1 to 9 prints the number, and
     * anything else shows 10+. Example: 12 shows 10+, and so does 10, since 10 falls outside 1..9.
     */
    private fun updateNotificationCount(view: View) {
        if (currentTab == 1) {
            view.findViewById<RelativeLayout>(R.id.notificationLayout).visibility = View.GONE
        } else {
            view.findViewById<RelativeLayout>(R.id.notificationLayout).visibility = View.VISIBLE
            val tv = view.findViewById(R.id.notificationBadge) as TextView
            if (this.fromServices(PushNotificationCountSelectorOne).toInt() == 0) {
                tv.visibility = View.GONE
            } else {
                // Any count outside 1..9 that is not 0 reaches the 10+ branch, which includes
                // every value from 10 upward.
                if (this.fromServices(PushNotificationCountSelectorTwo).toInt() in 1..9) {
                    tv.visibility = View.VISIBLE
                    tv.text = this.fromServices(PushNotificationCountSelectorThree)
                } else {
                    tv.visibility = View.VISIBLE
                    tv.text = "10+"
                }
            }
        }

    }








    /**
     * An ActionBar extension declared inside the activity, so it can use layoutInflater, navigator
     * and fromServices. Off the money tab it shows the plain logo bar and returns. On it,
     * merchants get the merchant bar with a role title; non-merchants get the favourites star and,
     * depending on push settings, the badge.
     */
    fun ActionBar.createCustomActionBar(isMerchant: Boolean = false, isFavourite: Boolean = false, toolbarSetup: ToolbarSetup = ToolbarSetup.DEFAULT) {
        val logoMerchantLayout = ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT)
        val logoMerchantView = layoutInflater.inflate(R.layout.action_bar_logo_tigopesa, null)

        // Any tab other than money returns here with the plain logo layout, so none of the
        // merchant, favourite or badge logic applies there.
        if(currentTab != Navigator.MONEY_TAB){
            setCustomView(logoMerchantView, logoMerchantLayout)
            return
        }

        if(fromServices(IsMerchantSelector)){
            val merchantLayout = layoutInflater.inflate(R.layout.action_bar_logo_merchant_tigopesa, null)
            // The role TextView is set to GONE before its text and colour are chosen, so the super
            // agent, agent and merchant labels are prepared but not displayed.
            merchantLayout.findViewById<TextView>(R.id.titleMerchant).visibility = View.GONE

            if(fromServices(IsSuperAgentProvider) == true){
                merchantLayout.findViewById<TextView>(R.id.titleMerchant).text = getString(R.string.super_agent)
                merchantLayout.findViewById<TextView>(R.id.titleMerchant).setTextColor(
                    ContextCompat.getColor(applicationContext, R.color.bright_green)
                )
            }else if(fromServices(IsWakalaProvider) == true) {
                merchantLayout.findViewById<TextView>(R.id.titleMerchant).text = getString(R.string.wakala)
                merchantLayout.findViewById<TextView>(R.id.titleMerchant).setTextColor(
                    ContextCompat.getColor(applicationContext, R.color.bright_green)
                )
            }else{
                merchantLayout.findViewById<TextView>(R.id.titleMerchant).text = getString(R.string.merchant_onboarding)
                merchantLayout.findViewById<TextView>(R.id.titleMerchant).setTextColor(
                    ContextCompat.getColor(applicationContext, R.color.bright_blue)
                )
            }

            fromServices(IsSubscriberFromServices)
            setCustomView(merchantLayout, logoMerchantLayout)
            return
        }else{
            // Favourite mode hides the logo icon and right-aligns the bar with wrap-content width.
            // A long press on the star marks favourites for sync and opens the favourites list.
            if (isFavourite) {
                logoMerchantView.findViewById<ImageView>(com.facebook.R.id.icon).visibility = View.GONE
                val favourites = logoMerchantView.findViewById<ImageView>(R.id.favourites)
                favourites.visibility = View.VISIBLE
                favourites.setOnLongClickListener {
                    fromServices(SetFavouriteSyncTrue)
                    navigator.goTo(getString(R.string.api_name_list_favourites), null, false)
                    true
                }
                val updatedParams = ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT)
                updatedParams.gravity = Gravity.RIGHT
                setCustomView(logoMerchantView, updatedParams)
            }else{
                // Without favourite mode the star is still shown, with the same long-press action
                // to the favourites list.
                val favourites = logoMerchantView.findViewById<ImageView>(R.id.favourites)
                favourites.visibility = View.VISIBLE
                favourites.setOnLongClickListener {
                    fromServices(SetFavouriteSyncTrueSecond)
                    navigator.goTo(getString(R.string.api_name_list_favourites), null, false)
                    true
                }

                // With a push config present, the bar is set only when push is enabled, after the
                // badge is filled in; with push disabled no custom view is set at all. With no
                // config, the plain logo bar is set.
                if(fromServices(AndroidPushEnabledSelector)){
                    if(fromServices(AndroidPushEnabledProvider)){
                        var custom_notification = logoMerchantView
                        updateNotificationCount(custom_notification)
                        setCustomView(custom_notification, logoMerchantLayout)
                    }
                }else
                    setCustomView(logoMerchantView, logoMerchantLayout)
            }
        }
    }

    /**
     * Reads the count from the notification database only while push is enabled, saves the raw
     * number through SavePushNotificationCount, and returns a label. Example: 7 gives "7", 10
     * gives "10" and 11 gives "10+". With push off, or on any exception, it returns "0".
     */
    private fun updateNotificationCount(): String {
        var notificationCount = "0"
        try {
            if(fromServices(PushNotificationEnabledSource)){
                val fcmDatabase: Database = fromServices(FcmDatabaseSelector)
                val count = FCMNotificationRepository(fcmDatabase).getNotificationsReadCount() ?: 0
                // The limit is strictly above 10, so exactly 10 is returned as "10" here, while
                // the badge overload shows 10+ for it.
                if (count > 10) {
                    notificationCount = "10+"
                } else {
                    notificationCount = count.toString()
                }
                fromServices(SavePushNotificationCount(count))
            }
            return notificationCount
        } catch (e: Exception) {
            Log.e("test", "Exception occured : $e")
            return notificationCount
        }
    }

    /**
     * The menu follows the current tab's stored setup: whether search is shown and which query
     * callback it uses. A tab with no stored setup falls back to the default menu.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val toolbarSetup = pendingToolbarSetup[currentTab]
        if (toolbarSetup == null) {
            return super.onCreateOptionsMenu(menu)
        } else {
            return onCreateSearchOptionsMenu(menu, toolbarSetup.showSearch, toolbarSetup.onQuery)
        }
    }

    /**
     * Menu clicks go only to the navigator's current fragment. No fragment, or an exception,
     * returns false and the click counts as unhandled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return try {
            navigator.currentFragment?.onOptionsItemSelected(item) == true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * The shared attachBaseContext helper receives the new base and calls back with the context
     * that super should attach.
     */
    override fun attachBaseContext(newBase: Context) {
        attachBaseContext(newBase) { super.attachBaseContext(it) }
    }

    @Synchronized
    private fun hideTabsWhen(isHidden: Boolean) {
        val tabs = findViewById<TabLayout>(R.id.tabLayout)
        tabs.onlyHideIf(isHidden)
    }

    /**
     * Caches whether both permissions are already held. When one is missing, the call also starts
     * its request, whose answer comes later in onRequestPermissionsResult.
     */
    fun checkPermission() {
        if(checkAndRequestPermissions()){
            fromServices(SetCachedPermissionTrue)
        }else {
            fromServices(SetCachedPermissionFalse)
        }
    }

    /**
     * Resets the check state, reads the server version code and update flag, then compares the
     * versions with their dots removed as integers. A larger server number opens the update
     * dialog, whose second action shows the generic promotion. Otherwise, or with no update flag,
     * the promotion shows directly.
     */
    private fun appVersionCheck(){
        fromServices(AppVersionCheckReset)
        val (androidVs, isUpdate) =
            // Build flavour name
            if ("productionRevamp".contains("zantel", true)){
                val zantelConfig: ZantelAppConfiguration? = fromServices(AppVersionCheckZantelConfig)
                var _isUpdate = false
                var _androidVs = ""
                if(zantelConfig!=null){
                    _androidVs = zantelConfig.androidVersionCode ?: ""
                    _isUpdate = if(zantelConfig.androidAppRemindUpdate == true) true else zantelConfig.androidAppForceUpdate ?: false
                }
                Pair(_androidVs, _isUpdate)
            }else{
                // The version code falls back to an empty string, which toIntOrNull below turns
                // into 0, so no update dialog is shown for it.
                Pair(fromServices(AppVersionCodeOrEmpty), fromServices(AppUpdateRequired))
            }
            // Example: a server code 4.9.10 becomes 4910. If the local version comes back as
            // 4.9.01 it becomes 4901, 4910 is larger, and the update dialog opens.
            if (isUpdate) {
                val latestVersion = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this),"4.9.01")
                val currentVersion = (latestVersion ?: "").replace(".", "")
                language = fromServices(AppVersionCheckLocale).toString()
                Log.e("Server Version", "---" + fromServices(AppVersionCheckLanguage).toString())
                if ((androidVs.replace(".", "").toIntOrNull() ?: 0) > currentVersion.toIntOrNull()!!) {

                    AppUpdateDialog(
                            this,
                            {
                                openAppInStore("com.example.wallet")
                            },
                            {
                                ShowGenricPromotionDialog()
                            }
                    ).show()
                } else {
                    ShowGenricPromotionDialog()
                }
            }
            else {
                ShowGenricPromotionDialog()
            }
    }

    /**
     * Shows the promotion popup only while enabled and before its expiry. The expiry is parsed
     * with the yyyy-MM-dd HH:mm:ss pattern in the device's time zone, and a malformed date throws
     * ParseException to the caller.
     */
    @Throws(ParseException::class)
    private fun ShowPromotionDialog(){
        val showPromotionDialog: Boolean = fromServices(ShowPromotionDialogEnabled)
        if (showPromotionDialog) {
            val promotionTiming = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(fromServices(ShowPromotionExpiryDate))
            Log.e("Time", "${System.currentTimeMillis()}----" + promotionTiming.time)
            if (System.currentTimeMillis() < promotionTiming.time) {
                val mDialogView: View = LayoutInflater.from(this).inflate(R.layout.promotion_dialog, null)
                val mBuilder: AlertDialog.Builder = AlertDialog.Builder(this).setView(mDialogView).setTitle("")
                val mAlertDialog: AlertDialog = mBuilder.show()
                mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
                mAlertDialog.setCanceledOnTouchOutside(false)
                if (fromServices(ShowPromotionDialogEnglish)) {
                    mAlertDialog.findViewById<TextView>(R.id.prmdescription)!!.text = fromServices(ShowPromotionTextEn)
                } else {
                    mAlertDialog.findViewById<TextView>(R.id.prmdescription)!!.text = fromServices(ShowPromotionTextSw)
                }
                val btnClosePrmotionDialog = mDialogView.findViewById<Button>(R.id.cancleprmotp)
                btnClosePrmotionDialog.setOnClickListener({ mAlertDialog.dismiss() })
            }

        }
    }

    /**
     * The generic popup needs the enabled flag and an expiry still in the future. Example: an
     * expiry one hour ahead shows it, one an hour past shows nothing. Texts follow the language,
     * the title and image are hidden when their trimmed values are empty, and the popup's own
     * button closes it.
     */
    private fun ShowGenricPromotionDialog(){
        val showGenricPromotionDialog: Boolean = fromServices(GenericPopupEnabled)
        if (showGenricPromotionDialog) {
            val promotionTiming = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(fromServices(PopupExpDate))
            Log.e("Time", "${System.currentTimeMillis()}----" + promotionTiming.time)
            if (System.currentTimeMillis() < promotionTiming.time) {
                val mDialogView: View = LayoutInflater.from(this).inflate(R.layout.promotion_generic_dialog, null)
                val mBuilder: AlertDialog.Builder = AlertDialog.Builder(this).setView(mDialogView).setTitle("")
                val mAlertDialog: AlertDialog = mBuilder.show()
                mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
                mAlertDialog.setCanceledOnTouchOutside(false)
                if (fromServices(EnglishLanguageCheck)) {
                    // The trimmed value only decides visibility; the text shown is the untrimmed
                    // EnPopupTitle, so its surrounding spaces stay. The Swahili branch works the
                    // same way.
                    if(fromServices(EnPopupTitleTrimmed).length > 0){
                        mAlertDialog.findViewById<TextView>(R.id.promo_title)!!.text = fromServices(EnPopupTitle)
                    }else{
                        mAlertDialog.findViewById<TextView>(R.id.promo_title).visibility = View.GONE
                    }
                    mAlertDialog.findViewById<TextView>(R.id.promo_description)!!.text = fromServices(EnPopupDescription)
                    mAlertDialog.findViewById<Button>(R.id.promo_button)!!.text = fromServices(EnPopupButtonText)

                    if(fromServices(EnPopupImageUrlTrimmed).length > 0){
                        var imageView = mAlertDialog.findViewById<ImageView>(R.id.promo_image)
                        imageView.loadImage(fromServices(EnPopupImageUrl), null, false)
                    }else{
                        mAlertDialog.findViewById<ImageView>(R.id.promo_image).visibility = View.GONE

                    }
                } else {
                    if(fromServices(SwPopupTitleTrimmed).length > 0){
                        mAlertDialog.findViewById<TextView>(R.id.promo_title)!!.text = fromServices(SwPopupTitle)
                    }else{
                        mAlertDialog.findViewById<TextView>(R.id.promo_title).visibility = View.GONE
                    }
                    mAlertDialog.findViewById<TextView>(R.id.promo_description)!!.text = fromServices(SwPopupDescription)
                    mAlertDialog.findViewById<Button>(R.id.promo_button)!!.text = fromServices(SwPopupButtonText)

                    if(fromServices(SwPopupImageUrlTrimmed).length > 0){
                        var imageView = mAlertDialog.findViewById<ImageView>(R.id.promo_image)
                        imageView.loadImage(fromServices(SwPopupImageUrl), null, false)
                    }else{
                        mAlertDialog.findViewById<ImageView>(R.id.promo_image).visibility = View.GONE

                    }
                }
                // promo_button carries the configured label and is also the only way to close the
                // popup, since touching outside does nothing.
                val btnClosePrmotionDialog = mDialogView.findViewById<Button>(R.id.promo_button)
                btnClosePrmotionDialog.setOnClickListener({ mAlertDialog.dismiss() })
            }

        }
    }




    /**
     * Fetches the merchant's scheduled bank settlement and routes by the result. An error reading
     * No Record Found, ignoring case, means nothing is registered: the operation state is reset
     * and the new-settlement screen opens. This handler ignores other errors, and a token renewal
     * repeats the call.
     */
    fun callToListScheduleBankSettlement() {

        val context: Context = this
        val parms = BankSettlementListRequestParameters(context.fromServices(MerchantSessionTokenParam) as String)
        val service : Observable<BankSettlementListResponse> = context.fromServices(MerchantInteractorRequest).getBankSettlementList(parms)
        doAPICall(this, findViewById<View>(R.id.loading), false, false, service,
                                            { response -> handleListScheduleBankSettlementResult(response) },
                                            { errorMsg -> if (errorMsg.equals("No Record Found",true)){
                                                // The operation state is reset before navigating, so
                                                // the settlement screen opens without a previous
                                                // operation type.
                                                context.fromServices(ResetLksOperation)
                                                navigator.goTo(getString(R.string.api_name_merchant_bank_settlements),null,false)
                                                }
                                              },
                                            {callToListScheduleBankSettlement()}
                                          )
    }

    /**
     * A response with both Status and AccountNumber counts as an existing account. With the exists
     * flag set and NotUpdateBankOption true, the modify operation is set and the
     * existing-settlements screen opens. Exists with the update option sets the new operation, and
     * no exists flag resets preferences; both of these open the settlements screen.
     */
    private fun handleListScheduleBankSettlementResult(response: BankSettlementListResponse) {

        var requestObject : Any
        var screenIdentifier : String
        // Without Status or AccountNumber, the response is not treated as an account: preferences
        // are reset and the empty settlements screen opens.
        if (response.Status != null && response.AccountNumber != null) {

            val scheduleType = response.ScheduleType
            val scheduleInterval = response.ScheduleInterval
            val bankName = response.BankName
            val beneficiaryName = response.AccountName
            val accountNumber = response.AccountNumber
            val bankID = response.BankId
            val accountIdNumber = response.RecId

            // Built only from the listed account's fields; the session token is left empty.
            requestObject = BankSettlementRequestParameters(
                sessionToken = "",
                RecId = accountIdNumber,
                BankID =  bankID,
                BankName = bankName,
                AccountNumber = accountNumber,
                AccountName = beneficiaryName,
                ScheduleType = scheduleType,
                ScheduleInterval = scheduleInterval)

            val context : Context = this
            context.fromServices(SaveBankSettlementResult(response, requestObject))
            // The result is saved through SaveBankSettlementResult before this check, so
            // BankSettlementExistFlag and NotUpdateBankOption read values that include this
            // response.
            screenIdentifier = if((context.fromServices(BankSettlementExistFlag) as Boolean))
            {
                if (context.fromServices(NotUpdateBankOption))
                {
                    context.fromServices(SetModifyOperation)

                    getString(R.string.api_name_merchant_bank_existing_settlements)
                }
                else
                {
                    context.fromServices(SetLksOperationTypeNew)
                    getString(R.string.api_name_merchant_bank_settlements)
                }
            }
            else
            {
                context.fromServices(ResetLksPreferences)
                getString(R.string.api_name_merchant_bank_settlements)
            }
            context.fromServices({ navigator.goTo(screenIdentifier,null,false) })
            Log.d("Test"           , "Merchant BankSettlements screenName - $screenIdentifier")
            Log.d("Test"           , "Merchant BankSettlements - ${context.fromServices(LksOperationType)}")

        }
        else
        {
            val context : Context = this
            context.fromServices(ResetLksPreferences2)
            val  idfScreen = getString(R.string.api_name_merchant_bank_settlements)
            context.fromServices({ navigator.goTo(idfScreen,null,false) })
        }
    }

    /**
     * A dialog asking for a transaction id. Confirming with empty text puts an error on the field.
     * Otherwise the field is disabled, the id is saved in transactionId, the request is sent and
     * the loading overlay is shown. A tap outside the dialog closes it.
     */
    fun ShowMerchantLukuTokenDialog(){


        mMerchantTokenDialogView  = LayoutInflater.from(this).inflate(R.layout.merchant_luku_dialog, null)
        mAlertDialog = AlertDialog.Builder(this)
            .setView(mMerchantTokenDialogView)
            .setTitle("")
            .show()

        mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The dialog is kept in mAlertDialog, so the response handler can cancel it once a result
        // arrives.
        mAlertDialog.setCanceledOnTouchOutside(true)

        mMerchantTokenDialogView?.findViewById<Button>(R.id.confirm)?.let {
            it.setOnClickListener {
                val mString: Editable? = mMerchantTokenDialogView?.findViewById<EditText>(R.id.luku_token)?.text
                // isNullOrEmpty treats a single space as entered text, so only a truly empty field
                // shows the error.
                if (mString.isNullOrEmpty()) {

                    mMerchantTokenDialogView?.findViewById<EditText>(R.id.luku_token)?.setError(getString(R.string.transaction_id_you_entered_is_invalid))
                }
                else{
                    mMerchantTokenDialogView?.findViewById<EditText>(R.id.luku_token)?.isEnabled = false
                    mMerchantTokenDialogView?.findViewById<EditText>(R.id.luku_token)?.clearFocus()
                    this.transactionId = mMerchantTokenDialogView?.findViewById<EditText>(R.id.luku_token)?.text.toString()
                    requestMerchantLukuToken(this.transactionId)
                    if (mMerchantTokenDialogView?.findViewById<View>(R.id.loading_view) != null){
                        mMerchantTokenDialogView?.findViewById<View>(R.id.loading_view)?.visibility = View.VISIBLE
                    }
                }

            }
        }

        mMerchantTokenDialogView?.findViewById<Button>(R.id.error_cancel)?.let {
            it.setOnClickListener {
                mAlertDialog.dismiss()
            }
        }

    }

    /**
     * Saves the merchant session token first, builds the parameters from the id and subscribes on
     * the main thread. This same method is the retry target after re-authentication.
     */
    private fun requestMerchantLukuToken(transactionID : String){

        val context : Context = this
        // The merchant token is saved before the parameters are built from
        // LukuTokenRequestParamsProvider.
        context.fromServices(SaveMerchantSessionToken)
        context.fromServices(LukuTokenRequestParamsProvider(transactionID)).let {
            context.fromServices(MerchantInteractorFactory).getTokenById(it).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleMerchantTokenResponse, this::handleMerchantTokenError)
        }
    }

    /**
     * Status Ok, matched with exact case, closes the input dialog and shows the message with every
     * comma turned into a line break. The part after the first comma goes through digitsOnly as
     * the copy text. Other statuses close the dialog and show the message under the dear-customer
     * title. A null response leaves the dialog and overlay as they are.
     */
    private fun handleMerchantTokenResponse(merchantTokenResponse: ResponseMerchantLukuToken?){

        if (mMerchantTokenDialogView?.findViewById<View>(R.id.loading_view) != null){
            mMerchantTokenDialogView?.findViewById<View>(R.id.loading_view)?.visibility = View.VISIBLE
        }
        if (merchantTokenResponse != null){

            // Example: a message "Token issued, 1234 5678" splits into two parts. The dialog shows
            // them on two lines, and " 1234 5678" is what digitsOnly receives for the clipboard
            // text.
            if (merchantTokenResponse.status.toString().equals("Ok")){
                mAlertDialog.cancel()
                val mResponseMessage = merchantTokenResponse.message.toString()
                val sp = mResponseMessage.replace(","  , "\n")
                val mMessageList = merchantTokenResponse.message.toString()
                val finalMessageList = mMessageList.split(",")
                if (!isFinishing) {

                    ShowErroDialog(sp ,getString(R.string.luku_token_nav_title),true,  finalMessageList[1].digitsOnly())
                }

            }
            else{
                // Every status other than Ok closes the input dialog too, so the user must reopen
                // it to try another id.
                mAlertDialog.cancel()

                if (!isFinishing) {
                    var message = merchantTokenResponse.message.toString()
                    val tittle = getString(R.string.dear_customer)
                    ShowErroDialog(message,tittle)
                }
            }
        }
    }

    /**
     * HTTP errors hide the overlay and only log. Messages mentioning session re-authenticate and
     * resend; other messages, or errors with no message, hide the overlay and show a dialog. No
     * dialog opens while the activity is finishing.
     */
    private fun handleMerchantTokenError(error : Throwable)
    {
        // An HttpException shows no dialog to the user; only the overlay is hidden.
        if (error is HttpException) {
            try {
                if (mMerchantTokenDialogView?.findViewById<View>(R.id.loading_view) != null){
                    mMerchantTokenDialogView?.findViewById<View>(R.id.loading_view)?.visibility = View.GONE
                }
                Log.e("Error", "HTTP Exception")

            } catch (e: IOException) {
                if (mMerchantTokenDialogView?.findViewById<View>(R.id.loading_view) != null){
                    mMerchantTokenDialogView?.findViewById<View>(R.id.loading_view)?.visibility = View.GONE
                }
                e.printStackTrace()

            }
        }else{

            // A message-less error shows the generic retry text instead of the error's own text.
            if (error.message != null) {
                if (!isFinishing) {
                    if (error.message.toString().contains("session", true)) {
                        val context: Context = this
                        // Session expired: re-authenticate, store the new token and retry the request
                        context.fromServices {
                            AuthenticateInteractor(api, preferences)
                                .authenticate(preferences.retrieveMsisdn())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    preferences.saveToken(it.sessionToken!!)
                                    preferences.saveMerchantSessionToken(it.sessionToken)

                                    requestMerchantLukuToken(this@MainActivity.transactionId)

                                }, { throwable ->

                                    if (mMerchantTokenDialogView?.findViewById<View>(R.id.loading_view) != null){
                                        mMerchantTokenDialogView?.findViewById<View>(R.id.loading_view)?.visibility = View.GONE

                                    }
                                    ShowErroDialog(throwable.message.toString())
                                })
                        }
                    } else {

                        if (mMerchantTokenDialogView?.findViewById<View>(R.id.loading_view) != null){
                            mMerchantTokenDialogView?.findViewById<View>(R.id.loading_view)?.visibility = View.GONE
                        }
                        ShowErroDialog(error.message.toString())

                    }
                }
            }
            else{
                if (!isFinishing) {

                    if (mMerchantTokenDialogView?.findViewById<View>(R.id.loading_view) != null) {
                        mMerchantTokenDialogView?.findViewById<View>(R.id.loading_view)?.visibility = View.GONE
                    }

                    ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
                }
            }

        }

    }



    /*************************************************************************************************
     * Public methods
     *************************************************************************************************/

    /**
     * Launch an intent to Google Play so that the user can upgrade the application.
     */
    fun navigateToAppUpgrade() {
        val appPackageName = packageName
        // The market scheme is handled by an installed store app. Without one, startActivity
        // throws ActivityNotFoundException and the web page is opened instead.
        val marketUri = Uri.parse("market://details?id=$appPackageName")

        try {
            startActivity(Intent(Intent.ACTION_VIEW, marketUri))
        } catch (e: ActivityNotFoundException) {
            val webUri = Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
            startActivity(Intent(Intent.ACTION_VIEW, webUri))
        }
    }






    /**
     * Opens the internet-settings dialog prefilled with the stored number. Submit validates the
     * trimmed number with PhoneNumberValidator against the cached parameters: a valid number is
     * sent and the overlay shown, an invalid one gets an error on the field.
     */
    fun ShowInterNetSettings() {
        val factory = LayoutInflater.from(this)
        mInternetDialogView = factory.inflate(R.layout.internet_settings_dialog, null)
        fromServices(InternetSettingInteractorFactory)

        mAlertDialog = AlertDialog.Builder(this)
            .setView(mInternetDialogView)
            .setTitle("")
            .show()
        mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(true)

        // The number field stays read-only until the edit icon is tapped
        mInternetDialogView?.internet_setting_msisdn?.isEnabled = false
        mInternetDialogView?.internet_setting_msisdn?.setText(fromServices { preferences.retrieveMsisdn() })

        mInternetDialogView?.internet_setting_btn?.setOnClickListener(View.OnClickListener { btnView ->
            msisdn = mInternetDialogView?.internet_setting_msisdn?.text.toString().trim()

            // The validator is built from the cached parameters on every tap, so it uses whatever
            // rules they hold at that moment.
            val phoneNumberValidator = PhoneNumberValidator(fromServices { getCachedParameters })
            val phoneNumberValidation = phoneNumberValidator.validate(msisdn)

            if (phoneNumberValidation.valid!!) {
                requestInternetSetting(msisdn)

                if(mInternetDialogView?.loadingview_internet_settings != null)
                mInternetDialogView?.loadingview_internet_settings?.visibility = View.VISIBLE
            } else {
                mInternetDialogView?.internet_setting_msisdn?.error = getString(R.string.phone_number_you_entered_is_invalid)
            }
        })

        // The edit icon toggles the field. Enabling it focuses the field, moves the cursor to the
        // end and asks for the keyboard. Disabling it hides the keyboard using the field's window
        // token.
        mInternetDialogView?.image_internet_setting_edit?.setOnClickListener(
            View.OnClickListener { clickView ->
                if (mInternetDialogView?.internet_setting_msisdn!!.isEnabled) {
                    mInternetDialogView?.internet_setting_msisdn?.isEnabled = false

                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(
                        mInternetDialogView?.internet_setting_msisdn?.windowToken,
                        0
                    )

                } else {
                    mInternetDialogView?.internet_setting_msisdn?.isEnabled = true
                    mInternetDialogView?.internet_setting_msisdn?.requestFocus()

                    mInternetDialogView?.internet_setting_msisdn?.setSelection(
                        mInternetDialogView?.internet_setting_msisdn!!.length()
                    )

                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(
                        if (mInternetDialogView != null) mInternetDialogView!!.internet_setting_msisdn
                        else null, InputMethodManager.SHOW_IMPLICIT
                    )

                }
            })
    }

    /**
     * Sends the number with the current token. handleError calls it again after re-authenticating,
     * with the saved msisdn.
     */
    private fun requestInternetSetting(msisdn: String) {

        val parameters = InterNetSettingRequestParameters(
            fromServices { preferences.retrieveToken() }, msisdn
        )

        fromServices(InternetSettingInteractorFactory).getInterNetSettingDetails(parameters).observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleResponse, this::handleError)
    }

    /**
     * Every status closes the input dialog and, unless the activity is finishing, shows the server
     * message. The overlay is not hidden here, but it goes away with the closed dialog.
     */
    private fun handleResponse(responseStatus: InterNetSettingDetails) {

        if(mInternetDialogView?.loadingview_internet_settings != null)
        mInternetDialogView?.loadingview_internet_settings?.visibility = View.VISIBLE

        if (responseStatus != null) {
            if (responseStatus.status.toString().equals("Ok")) {
                mAlertDialog.cancel()
                if (!isFinishing)
                    ShowErroDialog(responseStatus.message.toString())
            } else {
                mAlertDialog.cancel()
                if (!isFinishing)
                    ShowErroDialog(responseStatus.message.toString())
            }
        }
    }

    /**
     * Same order as the token error handler. HTTP errors hide the overlay and log; session
     * messages re-authenticate, save the token and resend for the saved msisdn. Other messages, or
     * none, hide the overlay and show a dialog when the activity is not finishing.
     */
    private fun handleError(t: Throwable) {
        if (t is HttpException) {
            try {
                if(mInternetDialogView?.loadingview_internet_settings != null)
                mInternetDialogView?.loadingview_internet_settings?.visibility = View.GONE
                Log.e("Error","HTTP Exception")
            } catch (e: IOException) {
                if(mInternetDialogView?.loadingview_internet_settings != null)
                mInternetDialogView?.loadingview_internet_settings?.visibility = View.GONE
                e.printStackTrace()
            }
        } else if (t.message != null) {

            if (!isFinishing) {
                if (t.message.toString().contains("session", ignoreCase = true)) {
                    // Session expired: re-authenticate, store the new token and retry
                    fromServices {
                        AuthenticateInteractor(
                            api,
                            preferences
                        )
                            .authenticate(
                                preferences.retrieveMsisdn(),
                            )
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                { authenticationResponse ->
                                    preferences.saveToken(authenticationResponse.sessionToken!!)
                                    requestInternetSetting(msisdn)
                                },
                                { error ->
                                    if(mInternetDialogView?.loadingview_internet_settings != null)
                                    mInternetDialogView?.loadingview_internet_settings?.visibility = View.GONE
                                    ShowErroDialog(error.message.toString())
                                }
                            )
                    }
                } else {
                    if(mInternetDialogView?.loadingview_internet_settings != null)
                    mInternetDialogView?.loadingview_internet_settings?.visibility = View.GONE
                    ShowErroDialog(t.message.toString())
                }
            }
        } else {
            if (!isFinishing) {
                if(mInternetDialogView?.loadingview_internet_settings != null)
                mInternetDialogView?.loadingview_internet_settings?.visibility = View.GONE
                ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
            }
        }
    }

    /**
     * A one-button message dialog on the errordialog layout. The title appears only when
     * non-empty, cancel and the spacer are hidden, OK closes it, and a tap outside does not. With
     * isClipBoardCopy, tapping the message copies clipBoardCopyText and shows a toast with it.
     */
    private fun ShowErroDialog(
        message: String,
        title: String = "",
        isClipBoardCopy: Boolean = false,
        clipBoardCopyText: String = ""
    ) {

        val factory = LayoutInflater.from(this)
        val theAlertDialogView = factory.inflate(R.layout.errordialog, null)
        val mDialog = AlertDialog.Builder(this)
            .setView(theAlertDialogView)
            .setTitle("")
            .show()
        mDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog.setCanceledOnTouchOutside(false)


        if (title.isNotEmpty()) {
            // title and error_messages_otp are synthetic view lookups on the dialog, which find
            // the views only after show() has set its content.
            mDialog.title.visibility = View.VISIBLE
            mDialog.title.text = title
        }

        mDialog.error_messages_otp.setText(message)

        // The copy action is attached to the message text itself, so the user taps the shown token
        // text to copy the derived value.
        if (isClipBoardCopy) {
            mDialog.error_messages_otp.setOnClickListener {
                val clipboard: android.content.ClipboardManager =
                    getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                clipboard.setText(clipBoardCopyText)
                Toast.makeText(
                    applicationContext,
                    "${getString(R.string.token_copied_to_clipboard)} -  $clipBoardCopyText",
                    Toast.LENGTH_SHORT
                )
                    .show()

            }
        }
        theAlertDialogView.error_confirm.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.dark_blue
            )
        )
        theAlertDialogView.error_confirm.setText(getString(R.string.ok))
        theAlertDialogView.error_cancel.visibility = View.GONE
        theAlertDialogView.space.visibility = View.GONE

        theAlertDialogView.error_confirm.setOnClickListener {
            mDialog.dismiss()
        }
    }





    /**
     * Builds the redeem dialog from the cached referEarnDetails when present: the image URL or the
     * bundled fallback image, and title, description, hint and button text in English for en_TZ,
     * Swahili otherwise. Without cached details the layout's own texts stay. Redeem with blank
     * text shows the referral error; otherwise it shows the overlay and starts verification.
     */
    fun ShowRedeemEarnDialog() {

        val inflater = LayoutInflater.from(this)
        mReedemDialogView = inflater.inflate(R.layout.redeem_dialog, null)
        val builder = AlertDialog.Builder(this).setView(mReedemDialogView)
            .setTitle("")

        fromServices {

            // All text setup depends on the cached details, and the dialog is shown after this
            // block, so it appears already filled in.
            if (getCachedParameters.referEarnDetails != null) {
                val referEarn = getCachedParameters.referEarnDetails
                val redeemParameters = referEarn!!.redeemParameters
                if (redeemParameters != null) {

                    if (redeemParameters.imageURL != null) {
                        val redeemImage: ImageView? =
                            mReedemDialogView?.findViewById(R.id.redeemImage)
                        if (redeemImage != null) {
                            redeemImage.loadImage(
                                redeemParameters.imageURL,
                                R.drawable.refer_earn_tigo_pesa,
                                false
                            )
                        }
                    } else {
                        val redeemImage: ImageView? =
                            mReedemDialogView?.findViewById(R.id.redeemImage)
                        redeemImage?.setImageResource(R.drawable.refer_earn_tigo_pesa)
                    }

                    // Only en_TZ selects English; any other stored language, including null, gets
                    // the Swahili texts.
                    if (preferences.retrieveLanguage().toString() == "en_TZ") {

                        val txtRedeemDescriptiom: TextView? =
                            mReedemDialogView?.findViewById(R.id.redeem_title)
                        if (txtRedeemDescriptiom != null) {
                            txtRedeemDescriptiom.setCustomText(
                                text = redeemParameters.titleEN
                            )
                        }

                        val redeemDescriptiom: TextView? =
                            mReedemDialogView?.findViewById(R.id.redeem_description)
                        if (redeemDescriptiom != null) {
                            redeemDescriptiom.setCustomText(
                                text = redeemParameters.descriptionEN
                            )
                        }

                        val txtCode: EditText? = mReedemDialogView?.findViewById(R.id.txt_code)
                        txtCode?.hint = redeemParameters.hintEN

                        val redeemButton: Button? =
                            mReedemDialogView?.findViewById(R.id.btn_redeem_redeem)
                        redeemButton?.text = redeemParameters.buttonConfirmEN

                    } else {

                        val redeemDescriptiom: TextView? =
                            mReedemDialogView?.findViewById(R.id.redeem_title)
                        if (redeemDescriptiom != null) {
                            redeemDescriptiom.setCustomText(
                                text = redeemParameters.titleSW
                            )
                        }

                        val txtRedeemDescriptiom: TextView? =
                            mReedemDialogView?.findViewById(R.id.redeem_description)
                        if (txtRedeemDescriptiom != null) {
                            txtRedeemDescriptiom.setCustomText(
                                text = redeemParameters.descriptionSW
                            )
                        }

                        val txtCode: EditText? = mReedemDialogView?.findViewById(R.id.txt_code)
                        txtCode?.hint = redeemParameters.hintSW

                        val redeemButton: Button? =
                            mReedemDialogView?.findViewById(R.id.btn_redeem_redeem)
                        redeemButton?.text = redeemParameters.buttonConfirmSW

                    }
                }
            }
        }

        mReedemAlertDialog = builder.show()
        mReedemAlertDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mReedemAlertDialog?.setCanceledOnTouchOutside(false)

        val txtCode: EditText? = mReedemDialogView?.findViewById(R.id.txt_code)
        // Setting filters replaces any filters from the layout with AllCaps, which turns typed
        // letters into capitals.
        txtCode?.filters = arrayOf<InputFilter>(InputFilter.AllCaps())

        val cancle: Button? = mReedemDialogView?.findViewById(R.id.btn_redeem_cancel)
        cancle?.setOnClickListener {
            mReedemAlertDialog?.cancel()
        }

        val redeem: Button? = mReedemDialogView?.findViewById(R.id.btn_redeem_redeem)
        // The code is trimmed only for the blank check; VerifyReferalCode reads the field again
        // when sending.
        redeem?.setOnClickListener {
            val code = mReedemDialogView?.findViewById<EditText>(R.id.txt_code)?.text.toString()

            if (code.trim().isNotEmpty()) {
                if (mReedemDialogView?.findViewById<RelativeLayout>(R.id.loadingview_redeem_dialog) != null) {
                    mReedemDialogView?.findViewById<RelativeLayout>(R.id.loadingview_redeem_dialog)?.visibility =
                        View.VISIBLE
                    VerifyReferalCode()
                }
            } else {
                val textView: TextView? = mReedemDialogView?.findViewById(R.id.txt_code_error)
                textView?.visibility = View.VISIBLE
                val textcode: TextView? = mReedemDialogView?.findViewById(R.id.txt_code_error)
                textcode?.text = getString(R.string.error_valid_referral)
            }
        }
    }

    /**
     * Reads the code from the field at send time and trims it, so a retry after re-authentication
     * sends whatever the field holds at that moment.
     */
    private fun VerifyReferalCode() {
        val code = mReedemDialogView?.findViewById<EditText>(R.id.txt_code)?.text.toString()
        val verifyReferalRequestParameters = VerifyReferalCodeRequestParameters(
            fromServices { preferences.retrieveToken() },
            code.trim()
        )
        fromServices { VerifyReferalCodeInterator(api, preferences) }
            .getVerifyReferalCodeInterator(
                verifyReferalRequestParameters
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { responseStatus: VerifyReferalCodeDetails? ->
                    run {
                        handleVerifyReferalCodeResponse(responseStatus)
                    }
                },
                { throwable: Throwable ->
                    handleVerifyReferalCodeError(throwable)
                }
            )
    }

    /**
     * Status Ok, matched with exact case, closes the redeem dialog, records the redemption, shows
     * the success dialog and then drops the cached details. ShowSuccessDialog reads those details
     * first, so clearing them earlier would leave it without its texts. Other statuses show the
     * server message under the field.
     */
    private fun handleVerifyReferalCodeResponse(responseStatus: VerifyReferalCodeDetails?) {

        if (mReedemDialogView?.findViewById<RelativeLayout>(R.id.loadingview_redeem_dialog) != null) {
            mReedemDialogView?.findViewById<RelativeLayout>(R.id.loadingview_redeem_dialog)?.visibility =
                View.GONE
        }

        if (responseStatus != null) {
            if (responseStatus.status.toString() == "Ok") {

                mReedemAlertDialog?.cancel()

                // The redeemed flag is saved before the success dialog opens.
                fromServices { preferences.saveReferalCodeRedeemed(true) }
                this@MainActivity.ShowSuccessDialog()
                fromServices { getCachedParameters.referEarnDetails = null }

            } else {
                mReedemDialogView?.findViewById<TextView>(R.id.txt_code_error)?.visibility =
                    View.VISIBLE
                mReedemDialogView?.findViewById<TextView>(R.id.txt_code_error)?.text =
                    responseStatus.message
            }
        }
    }

    /**
     * HTTP errors only hide the overlay and log. Session messages re-authenticate, save the token
     * and verify again, with the overlay already hidden. Other errors show their message or the
     * generic text unless the activity is finishing.
     */
    private fun handleVerifyReferalCodeError(t: Throwable) {
        if (t is HttpException) {
            if (mReedemDialogView?.findViewById<RelativeLayout>(R.id.loadingview_redeem_dialog) != null) {
                mReedemDialogView?.findViewById<RelativeLayout>(R.id.loadingview_redeem_dialog)?.visibility =
                    View.GONE
            }
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            if (t.message != null) {

                if (mReedemDialogView?.findViewById<RelativeLayout>(R.id.loadingview_redeem_dialog) != null) {
                    mReedemDialogView?.findViewById<RelativeLayout>(R.id.loadingview_redeem_dialog)?.visibility =
                        View.GONE
                }

                if (t.message.toString().contains("session", ignoreCase = true)) {

                    // Session expired: re-authenticate, store the new token and retry
                    fromServices {

                        AuthenticateInteractor(api, preferences)
                            .authenticate(preferences.retrieveMsisdn())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                { response: AuthenticationResponse ->
                                    preferences.saveToken(response.sessionToken!!)
                                    VerifyReferalCode()
                                }
                            ) { throwable: Throwable ->
                                if (!isFinishing) {
                                    ShowErroDialog(
                                        throwable.message.toString()
                                    )
                                }
                            }
                    }

                } else {
                    if (mReedemDialogView?.findViewById<RelativeLayout>(R.id.loadingview_redeem_dialog) != null) {
                        mReedemDialogView?.findViewById<RelativeLayout>(R.id.loadingview_redeem_dialog)?.visibility =
                            View.GONE
                    }
                    if (!isFinishing) {
                        ShowErroDialog(
                            t.message.toString()
                        )
                    }
                }
            } else {
                if (mReedemDialogView?.findViewById<RelativeLayout>(R.id.loadingview_redeem_dialog) != null) {
                    mReedemDialogView?.findViewById<RelativeLayout>(R.id.loadingview_redeem_dialog)?.visibility =
                        View.GONE
                }
                if (!isFinishing) {
                    ShowErroDialog(
                        getString(R.string.something_went_wrong_please_try_again)
                    )
                }
            }
        }
    }







    /**
     * Fills the success layout from the cached success parameters in the chosen language. Its
     * image is loaded into offer_image_view found in mReedemDialogView. OK or a tap outside closes
     * it.
     */
    fun ShowSuccessDialog() {
        val builder = AlertDialog.Builder(this@MainActivity)
        val inflater = LayoutInflater.from(this@MainActivity)
        val dialogView = inflater.inflate(R.layout.redeem_success, null)
        val dialogBuilder = builder.setView(dialogView).setTitle("")
        var referEarnDetails: RedeemSuccessDialogParameter? = null
        fromServices {
            if (getCachedParameters.referEarnDetails != null) {
                referEarnDetails = getCachedParameters.referEarnDetails!!.redeemSuccessDialogParameter
                if (referEarnDetails != null) {
                    val imageUrl = referEarnDetails!!.imageURL
                    // An image URL that is null or empty skips the image step; the texts are still
                    // set.
                    if (imageUrl != null && imageUrl.isNotEmpty()) {
                        val redeemDialogView = mReedemDialogView
                        if (redeemDialogView != null) {
                            val offerImageView : ImageView? = redeemDialogView.findViewById(R.id.offer_image_view)
                            offerImageView?.loadImage(referEarnDetails!!.imageURL, R.drawable.refer_earn_scs, false)
                        }
                    }
                    if (preferences.retrieveLanguage().toString() == "en_TZ") {
                        dialogView.findViewById<TextView>(R.id.redeemSuccesstitle)?.setCustomText(text = referEarnDetails!!.titleEN)
                        dialogView.findViewById<TextView>(R.id.share_earn_description)?.setCustomText(text = referEarnDetails!!.descriptionEN)
                        dialogView.findViewById<Button>(R.id.btn_success_ok).text = referEarnDetails!!.buttonEN
                    } else {
                        dialogView.findViewById<TextView>(R.id.redeemSuccesstitle)?.setCustomText(text = referEarnDetails!!.titleSW)
                        dialogView.findViewById<TextView>(R.id.share_earn_description)?.setCustomText(text = referEarnDetails!!.descriptionSW)
                        dialogView.findViewById<Button>(R.id.btn_success_ok).text = referEarnDetails!!.buttonSW
                    }
                }
            }
        }

        // The dialog is shown after all texts are set, so it opens complete.
        val dialog = dialogBuilder.show()
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(true)

        val btnOk: Button = dialogView.findViewById(R.id.btn_success_ok)
        btnOk.setOnClickListener {
            dialog.cancel()
        }
    }


    /**
     * mMessageReceiver stays registered only between onStart and onStop, so toolbar refresh
     * broadcasts are handled only while the activity is visible.
     */
    override fun onStart() {
        super.onStart()
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,  IntentFilter("FCM_DATA"));
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    /**
     * An HttpException only hides the loading view. While the activity is not finishing, a message
     * containing session (any case) hands re-authentication to AuthenticateSessionAction with
     * onClick. Any other error shows its message unless backgroundSession is true. The view is
     * hidden in every branch, including right after re-authentication starts.
     */
    fun authenticateSession(loading: View?, t: Throwable, backgroundSession: Boolean = false, onClick: (AuthenticationResponse) -> Unit) {
        if (t is HttpException) {
            try {
                loading?.setVisibility(View.GONE)
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                loading?.setVisibility(View.GONE)
                e.printStackTrace()
            }
        } else if (this.isFinishing.not()) {
            // t.message.toString() turns a null message into the text "null", which does not
            // contain session, so such errors take the message branch.
            if (t.message.toString().contains("session", true)) {
                this.fromServices(AuthenticateSessionAction(loading, onClick, backgroundSession, activity = this))
            } else {
                loading?.setVisibility(View.GONE)
                if (backgroundSession.not() && this.isFinishing.not()) this.showErrorDialog(t.message.toString())
            }
            loading?.setVisibility(View.GONE)
        } else loading?.setVisibility(View.GONE)
    }

    /**
     * Every branch here ends in getReferalCode, whether or not the RnE offers are cached.
     */
    fun displayReferAndEarnDialogRNE() {

        this.fromServices(ReferAndEarnRneOffersGetter)?.also {
            if (this.fromServices(ReferAndEarnRneNameEmptyCheck)) {
                getReferalCode()
            } else {
                getReferalCode()
            }
        } ?: getReferalCode()

    }

    /**
     * With cached offers and a non-empty name, the offer dialog opens right away without the code
     * row. With no offers or an empty name, the code is fetched first, and its handler opens the
     * dialog with the code shown.
     */
    fun displayReferAndEarnDialog() {

        this.fromServices(ReferAndEarnOffersGetter)?.also {
            if (this.fromServices(ReferAndEarnNameEmptyCheck)) {
                getReferalCode()
            } else { displayOfferData("fromR&E") }
        } ?: getReferalCode()

    }

    /**
     * Shows the shared loading view before the request; both handlers hide it again.
     */
    fun getReferalCode() {
        findViewById<View>(R.id.loading)?.setVisibility(View.VISIBLE)
        val data = ReferalCodeRequestParameters(this.fromServices(ReferalSessionToken))
        this.fromServices(ReferalCodeInteratorProvider).getReferalCode(data).observeOn(AndroidSchedulers.mainThread()).subscribe(this::handleReferalCodeResponse, this::handleReferalCodeError)
    }

    /**
     * Caches the details and the full name before deciding, so displayOfferData can read them. A
     * code opens the dialog in referral mode; otherwise the server message or the generic text is
     * shown.
     */
    fun handleReferalCodeResponse(referalCodeDetails: ReferalCodeDetails) {
        Log.e("Response","ResponseSMS"+referalCodeDetails)
        findViewById<View>(R.id.loading)?.setVisibility(View.GONE)
        this.fromServices(CacheReferalCode(referalCodeDetails))
        this.fromServices(SaveRnEFullName(referalCodeDetails))
        if (referalCodeDetails.referalCode != null) {
            displayOfferData("fromReferralCode")
        } else if (referalCodeDetails.message != null) {
            this.showErrorDialog(referalCodeDetails.message!!)
        } else {
            this.showErrorDialog(getString(R.string.something_went_wrong_please_try_again))
        }
    }

    /**
     * Same order as the other error handlers. The session branch re-authenticates, saves the token
     * and calls getReferalCode again.
     */
    fun handleReferalCodeError(t: Throwable) {
        if (t is HttpException) {
            try {
                findViewById<View>(R.id.loading).setVisibility(View.GONE)
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                findViewById<View>(R.id.loading).setVisibility(View.GONE)
                e.printStackTrace()
            }
        } else if (t.message != null) {
            if (t.message.toString().contains("session", true)) {
                // Session expired: re-authenticate, store the new token and retry
                this.fromServices {
                    AuthenticateInteractor(api, preferences)
                        .authenticate(preferences.retrieveMsisdn())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response ->
                            preferences.saveToken(response.sessionToken!!)
                            getReferalCode()
                        }, { error1 ->
                            findViewById<View>(R.id.loading)?.setVisibility(View.GONE)
                            applicationContext.showErrorDialog(error1.message.toString())
                        })
                }
            } else {
                if (findViewById<View>(R.id.loading) != null) {
                    findViewById<View>(R.id.loading)?.setVisibility(View.GONE)
                }
                this.showErrorDialog(t.message.toString())
            }
        } else {
            if (findViewById<View>(R.id.loading) != null) {
                findViewById<View>(R.id.loading)?.setVisibility(View.GONE)
            }
            this.showErrorDialog(getString(R.string.something_went_wrong_please_try_again))
        }
    }

    /**
     * Only the first item of the offer list is shown. A BadTokenException, thrown when the window
     * can no longer show a dialog, is ignored.
     */
    fun displayOfferData(from: String) {
        var theDetails = this.fromServices(OfferDataReferalCodeGetter)
        val theData = this.fromServices(OfferDataItemsGetter)
        val theName = this.fromServices(OfferDataFullNameGetter)
        if (theData != null) {
            try {
                 ShowReferEarnDialog(
                     theDetails!!.fullName!!,
                     theDetails.referalCode!!,
                     theData[0],
                     from
                 )
            } catch (e: WindowManager.BadTokenException) { }
        }
    }
    /**
     * The description's [AMOUNT] is replaced by the offer amount, so 500 turns "[AMOUNT] bonus"
     * into "500 bonus". The code row appears only in fromReferralCode mode. The button shares an
     * invite for DYNAMIC offers and just closes the dialog for the others.
     */
    private fun ShowReferEarnDialog(name: String, code: String, offerDetails: OffersResponseItems, from: String) {
        val builder = AlertDialog.Builder(this@MainActivity)
        val inflater = LayoutInflater.from(this@MainActivity)
        val dialogView = inflater.inflate(R.layout.refer_earn_dialog_main_screen, null)
        dialogView.findViewById<TextView>(R.id.prompt_code_main).setText(code)
        dialogView.findViewById<TextView>(R.id.prompt_title_main).setText(offerDetails.offerTitle)
        // Only the first [AMOUNT] matters to the reader, but replace changes every occurrence, so
        // each placeholder gets the amount.
        val description =
            offerDetails.details?.popUpDesc?.replace("[AMOUNT]",""+ offerDetails.offerAmount)
        dialogView.findViewById<TextView?>(R.id.prompt_description_main)!!
            .setText(description)
        dialogView.findViewById<Button>(R.id.prompt_btn)
            .setText(offerDetails.details?.popUpButtonText)
        dialogView.findViewById<TextView?>(R.id.Prompt_code_desc_main)!!
            .setText(offerDetails.details?.popUpOfferCodeText)
        // The code row and its label appear only when the dialog was opened after fetching a
        // referral code.
        if (from.equals("fromReferralCode")){
            dialogView.findViewById<TextView>(R.id.prompt_code_main).setVisibility(View.VISIBLE)
            dialogView.findViewById<TextView>(R.id.Prompt_code_desc_main).setVisibility(View.VISIBLE)
        }else{
            dialogView.findViewById<TextView>(R.id.prompt_code_main).setVisibility(View.GONE)
            dialogView.findViewById<TextView>(R.id.Prompt_code_desc_main).setVisibility(View.GONE)
        }


        val dialog  = builder.setView(dialogView).setTitle("").show()
        if(dialog!=null) {
            if (dialog.window != null) {
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
        dialog.setCanceledOnTouchOutside(true)
        dialogView.findViewById<Button>(R.id.prompt_btn).setOnClickListener {
            // Dynamic offers share an invite text with the placeholders filled in
            if (offerDetails.offerType.equals("DYNAMIC")){
                var message :String?=null
                // In referral-code mode the template comes from ShowReferEarnShareContent;
                // otherwise the offer's own invite text is used. Both fill [NAME], [AMOUNT],
                // [LINK] and [REFERALCODE] in that order.
                if (from.equals("fromReferralCode")){
                    message = (this@MainActivity.fromServices(ShowReferEarnShareContent)?.replace(
                        "[NAME]",
                        "" + name
                    ))?.replace(
                        "[AMOUNT]",
                        "" + offerDetails.offerAmount
                    )?.replace(
                        "[LINK]",
                        " https://play.google.com/store/apps/details?id=tz.tigo.mfsapp&hl=en \n AppStore: https://apps.apple.com/tz/app/tigo-pesa-tanzania/id825924072 "
                    )?.replace("[REFERALCODE]", " "+code+ " \n")
                }
                else{
                    message = offerDetails.details?.initeText?.replace(
                        "[NAME]",
                        "" + name
                    )?.replace(
                        "[AMOUNT]",
                        "" + offerDetails.offerAmount
                    )?.replace(
                        "[LINK]",
                        " https://play.google.com/store/apps/details?id=tz.tigo.mfsapp&hl=en \n AppStore: https://apps.apple.com/tz/app/tigo-pesa-tanzania/id825924072 "
                    )?.replace("[REFERALCODE]", " "+code+" \n")
                }
                // The dialog stays open after sharing, so the user can share again.
                openEmail(message!!)
             }else{
                dialog.cancel()
            }
        }
    }

    /**
     * Sends the text as text/plain with ACTION_SEND through a chooser, so the user picks any app
     * that accepts shared text.
     */
    fun openEmail(text: String) {
        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.type = "text/plain"
        emailIntent.putExtra(
            Intent.EXTRA_TEXT,
            text
        )
        this@MainActivity.startActivity(
            Intent.createChooser(
                emailIntent,
                "Send Email"
            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }


        fun naviagatePushNotification() {
    }


        /**
         * Requests POST_NOTIFICATIONS when it is not granted. It is called after the contacts
         * permission is granted, so contacts is always asked first.
         */
        private fun checkNotificationPermission() {
        // 1. Check If permission is granted or not ( TIRAMISU = 33 )
        if (!isPermissionGrantedAppPermission(this, Manifest.permission.POST_NOTIFICATIONS)) {

            // 3. request permission
            requestSingleAppPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS,
                    requestCodeNotifications
            )

        }
    }

        /**
         * Asks for one permission at a time: contacts first, then notifications. It returns false
         * whenever it has just started a request. It returns true only when both are already held,
         * or on devices below API 23, which have no runtime permissions.
         */
        private fun checkAndRequestPermissions(): Boolean {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // if permission is granted, here will return true else it will return false

            // 1. Check If permission is granted or not ( MARSHMALLOW = 23 )

            if (!isPermissionGrantedAppPermission(this, Manifest.permission.READ_CONTACTS)) {

                // 2. request permission
                requestSingleAppPermission(
                        this,
                        Manifest.permission.READ_CONTACTS,
                        requestCodeReadContacts
                )
                return false // breaks the flow
            } else {

                // 3. request permission

                if (!isPermissionGrantedAppPermission(this, Manifest.permission.POST_NOTIFICATIONS)) {
                    requestSingleAppPermission(
                            this,
                            Manifest.permission.POST_NOTIFICATIONS,
                            requestCodeNotifications
                    )
                    return false   // breaks the flow
                }
            }
        }

        return true
    }

        /**
         * Contacts granted sets the count to 1 and moves on to the notifications request. Contacts
         * denied shows a dialog whose action opens the app settings.
         */
        override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // request permission callback

        if (requestCode == requestCodeReadContacts) {
            // contacts permission callback

            val permissionsAreGranted = !hasNotGrantedAppPermission(grantResults)

            if (permissionsAreGranted) {

                permissionCount = 1

                checkNotificationPermission()

            } else {

                // show dialog ask user to open settings to allow permissions
                showErrorDialog(
                        getString(R.string.app_permission_read_contacts_desc)
                ) {
                    openAppSettings()
                }

            }
        } else if (requestCode == requestCodeNotifications) {
            // Any reply to the notifications request, granted or denied, sets the count to 2.
            permissionCount = 2
        }
    }

        /**
         * Saves the returned status and routes on it. Failed or DECLINED registers the feature off
         * and opens the terms screen; ACCEPTED registers it on and opens the main screen. Other
         * statuses only save, and a null status skips even the save.
         */
        fun apiAutoSettlementGetStatus() {

            doAPICall(
                    this,
                    findViewById<View>(R.id.loading),
                    apiRequest = fromServices(AutoSettlementGetStatusRequest),
                    apiSuccessResponse = { responseAutoSettlements ->
                        responseAutoSettlements.status?.let { status ->

                            fromServices(AutoSettlementAcceptedSave(responseAutoSettlements))

                            if (status.equals("Failed", ignoreCase = true)
                                    || status.equals("DECLINED", ignoreCase = true)) {

                                fromServices(RegisterAutoSettlementOff)
                                navigator.goTo(getString(R.string.api_name_auto_settle_terms), null)
                            } else if (status.equals("ACCEPTED", ignoreCase = true)) {

                                fromServices(RegisterAutoSettlementOn)
                                navigator.goTo(getString(R.string.api_name_auto_settle_main), null)
                            }

                        }
                    },
                    apiError = { apiExceptionResult ->
                        if (apiExceptionResult.isNotEmpty()) {
                            // Errors are shown as a failure dialog only when their text is
                            // non-empty; an empty error shows nothing.
                            showAPIResponseDialog(
                                    apiExceptionResult, true, true,
                                    API_RESPONSE_TYPE.FAILURE
                            )
                        }
                    },
                    apiAuthenticateTokenSuccess = { authenticationResponse ->
                        apiAutoSettlementGetStatus()
                    }
            )

    }

        /**
         * Reuses the token dialog layout with its transaction and meter rows hidden, so only
         * SessionTokenSelector's value and the OK button remain. A tap outside does not close it.
         */
        fun showSessionTokenDialog() {
        val alertDialog = AlertDialog.Builder(this)

        val viewInflatedToken =
                LayoutInflater.from(this).inflate(R.layout.luku_token_dialog, null)

        val dialog = alertDialog
                .setView(viewInflatedToken) // dialog layout
                .setTitle("").show()

        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.setCanceledOnTouchOutside(false)

        // hide is applied to views found on the shown dialog, which can only be looked up after
        // show().
        dialog.findViewById<LinearLayout>(R.id.layout_transaction_id).hide()
        dialog.findViewById<LinearLayout>(R.id.layout_meter_number).hide()

        dialog.findViewById<TextView>(R.id.luku_token_code).text = fromServices(SessionTokenSelector)

        viewInflatedToken.findViewById<Button>(R.id.luku_token_ok_button)
                .setOnClickListener {
                    dialog.dismiss()
                }
    }

        /**
         * Forwards every result to every attached fragment, so each fragment must check the
         * request code itself; openCamera's photo arrives this way.
         */
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Iterate over each fragment in this activity
        supportFragmentManager.fragments.forEach { fragment ->
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

        /**
         * Copies the content stream in 1024-byte chunks and returns it as Base64. On an
         * IOException, the bytes read so far are encoded, which may be none, and the stream is
         * still closed in finally.
         */
        private fun getStringPdf(filepath: Uri?): String {
        val byteArrayOutputStream = ByteArrayOutputStream()
        var inputDataStream: InputStream? = null
        try {
            inputDataStream = contentResolver.openInputStream(filepath!!)
            val buffer = ByteArray(1024)
            while (true) {
                val count = inputDataStream!!.read(buffer)
                if (count == -1) break
                byteArrayOutputStream.write(buffer, 0, count)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            if (inputDataStream != null) {
                try {
                    inputDataStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        val pdfByteArray = byteArrayOutputStream.toByteArray()
        // Base64.DEFAULT inserts line breaks into the output, so a receiver that expects a single
        // line needs NO_WRAP instead.
        return Base64.encodeToString(pdfByteArray, Base64.DEFAULT)
    }

        fun openCamera(requestCode: Int) {
        // The camera app hands its photo (the "data" extra) back to onActivityResult with this code.
        startActivityForResult(Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), requestCode)
    }

        /**
         * Success also dismisses the current Dialog before the message appears. On error the
         * message dialog's confirm runs ChangeUserStatusGoToRootSecond, and a token renewal
         * repeats the call.
         */
        fun apiChangeUserStatus() {
        val request = fromServices(ChangeUserStatusRequest)

            // On success the server message is shown, empty if null, and its button runs
            // ChangeUserStatusGoToRoot.
            doAPICall(
                    this,
                    findViewById<View>(R.id.loading),
                    apiRequest = request,
                    apiSuccessResponse = { responseChangeUserStatusSignUp ->
                        dismissDialog()

                        showErrorDialog(
                                responseChangeUserStatusSignUp.message ?: "",
                                onConfirmCliked = ChangeUserStatusGoToRoot(this)
                        )

                    },
                    apiError = { apiExceptionResult ->
                        showErrorDialog(
                                apiExceptionResult,
                                onConfirmCliked = ChangeUserStatusGoToRootSecond(this)
                        )
                    },
                    apiAuthenticateTokenSuccess = { authenticationResponse ->
                        apiChangeUserStatus()
                    }
            )
    }

    // Members that the navigator and the tab screens call on the activity. Each runs one of the
    // activity's own flows, through the lambda objects that name them where those exist.

    fun checkBalance() = ShowCheckBalanceDialog(this)

    fun kibubuCheckBalance() = ShowCheckBalanceDialogKibubu(this)

    fun giftBoxCheckBalance() = ShowCheckBalanceDialogAlt(this)

    /**
     * A plain message dialog with one button that closes it.
     */
    fun dialogScreen(title: String, message: String, button: String) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(button) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * Scans a merchant QR code; the government flags are cleared first, openGq sets them.
     */
    fun openQr() {
        fromServices(ClearGovtQrFlags)
        InitiatePayWithCode(this)
    }

    /**
     * Same scanner start as openQr, but with the government flags set first, so the scan is
     * handled as a government payment.
     */
    fun openGq() {
        fromServices(SetGovtQrFlags)
        InitiatePayWithCode(this)
    }

    fun openQRScanner() = openQr()

    fun openLoanService() = LoanServiceComingSoon(this)

    fun callDla() = DlaComingSoon(this)

    fun openMyBills() = navigator.goTo(getString(R.string.api_name_tigoMobileItem), null)

    /**
     * Opens the dialog on the activity passed in, which need not be this one.
     */
    fun openApnSettingScreen(activity: MainActivity) = activity.ShowInterNetSettings()

    fun openSelfCareAPK() = navigateToAppUpgrade()

    fun openLukuToken() = ShowMerchantLukuTokenDialog()

    fun openCustomWebBrowser(url: String) = openWeb(url)

    fun virtualCardImageView() = ShowVirtualCardPinDialog(this)

    /**
     * The transactions flag is set before the PIN dialog opens, so it is already in place when the
     * PIN callback reads it.
     */
    fun virtualCardTransactionList() {
        fromServices(SetCachedVirtualCardTransactions)
        ShowVirtualCardPinDialogAlt(this)
    }

    /**
     * Sets the cancel flag before the PIN dialog, so the entered PIN leads to the delete request
     * instead of the list.
     */
    fun removeExistingCard() {
        fromServices(SetCachedVirtualCardCancel)
        ShowVirtualCardPinDialogAlt(this)
    }

    fun Unbaring() = UnbarMfsAccountDialog(this)

    fun UnbarMerchant() = UnbarMerchantMfsAccountDialog(this)

    /**
     * The log category is saved before the listing starts, so the settlement screens that follow
     * read it.
     */
    fun goToBankSettlementsHome() {
        fromServices(SaveBankSettlementsLogOptCategory)
        CallListScheduleBankSettlement(this)
    }

    /**
     * Fetches validity days before a new card is made, through CallApiValidityDays.
     */
    fun createNewCard() = CallApiValidityDays(this)

    fun renewCard() = navigator.initiateAndGoToScreen(getString(R.string.api_name_virtual_card_renew), null, false) // the renew screen (goTo would come back here)

    fun virtualCardManageOtpEmail() {
        fromServices(SetVirtualCardEmailOtpManage)
        ShowManageOtpEmailListDialog(this)
    }

    fun virtualCardAuthDialog() {
        fromServices(SetVirtualCardEmailOtpEnableDisable)
        ShowAuthOtpEmailListDialog(this)
    }

    fun autoSettleLoadTermStatus() = CallAutoSettlementGetStatus(this)

    fun GetToken() = ShowSessionTokenDialog(this)

    // The Zantel flavour's own flows; this build shows its coming-soon dialog for them.
    fun buyBundle() = BuyBundleComingSoon(this)

    fun openShopCategories() = ShopCategoriesComingSoon(this)

    fun openBalanceMenu() = BalanceMenuComingSoon(this)

    fun loadLendMeZantel() = LendMeZantelComingSoon(this)

    fun showShareDataZantel() = ShowComingSoonDialog(this)

    /**
     * Renews the session token before a money transfer screen opens.
     */
    fun refreshToken() {
        // Its message contains session, so authenticateSession takes the re-authentication branch.
        // backgroundSession true keeps error dialogs from showing, and the callback stores a
        // non-null token.
        authenticateSession(null, IllegalStateException("session refresh"), true) { response ->
            response.sessionToken?.let { token -> fromServices { preferences.saveToken(token) } }
        }
    }

    /**
     * Selecting the tab fires onTabSelected, which switches the stack, flags and toolbar just as a
     * tap would.
     */
    fun openSelfCareScreen() {
        findViewById<TabLayout>(R.id.tabLayout).getTabAt(Navigator.SELFCARE_TAB)?.select()
    }

    fun openFinancialServices() = navigator.goTo(getString(R.string.api_name_financial_service), null)

    fun openCorDashboard() = navigator.goTo(getString(R.string.api_name_corporate_expense), null)

    fun openMerchant() = navigator.goTo(getString(R.string.api_name_merchant_onboarding), null)

    fun receiveCash() = navigator.goTo(getString(R.string.api_name_wakala_list_fragment), null)

    fun openTigoStaffHR() = navigator.goTo(getString(R.string.api_name_tigo_staff), null)

    fun openBuyBundleScreen() = navigator.goTo(getString(R.string.api_name_shop_buy_bundle), null)

    fun navigateToPromotion() = navigator.goTo(getString(R.string.api_name_gift_box_redeem_offer), null)

    fun navigateToOfferNotification(notificationType: Int) =
        navigator.goTo(getString(R.string.api_name_notification), notificationType)

    fun showTigoBonus() = ShowRedeemEarnDialog()

    fun callMoneyFragment() = displayReferAndEarnDialog()

    fun showFailedDialog() = showErrorDialog(getString(R.string.something_went_wrong_please_try_again))

    /**
     * The loading view is optional here: a layout without it makes both toggles do nothing.
     */
    fun showAnimation() {
        findViewById<View>(R.id.loading)?.visibility = View.VISIBLE
    }

    fun hideAnimation() {
        findViewById<View>(R.id.loading)?.visibility = View.GONE
    }

    /**
     * Shows the tab bar again and applies the money tab's toolbar once its root screen is shown.
     */
    fun screenDisplayOperations() {
        hideTabsWhen(false)
        pendingToolbarSetup[Navigator.MONEY_TAB]?.let { setUpToolbar(it, Navigator.MONEY_TAB) }
    }

    /**
     * Runs the given action on each back press before the navigator handles it.
     */
    fun addBackEventListener(listener: () -> Unit) {
        backEventListener = listener
    }

    /**
     * Holds only one listener; each call to addBackEventListener replaces the previous one, and
     * the default does nothing.
     */
    private var backEventListener: () -> Unit = {}

    // --- transfers ---
    // The transfer screens name their confirm step in the toolbar ("Pay with").
    fun setCustomToolbarTitle(title: String) {
        supportActionBar?.title = title
    }

    // Paying from the main (airtime) account: the transfer screen shown confirms with "airt".
    fun clickedBalance() {
        (navigator.currentFragment as? com.cyvafen.pesa.transfers.MoneyTransferFragment)?.isAirtime = true
    }

    // The HBB screen's top-up button (shop/HBB/HBBBalanceFragment) opens the HBB top-up.
    fun openTopup() = navigator.goTo(getString(R.string.api_name_top_up_hbb), null)
    // --- transfers ---
}
