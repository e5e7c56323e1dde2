/*
 * Builds and runs the money tab of the main screen. It shows a grid of quick-action tiles based on
 * the service-supplied tile name list, and adds a ticker, Kinara and promotional banners, an
 * offers list, merchant and wakala tiles, a staff badge and a gift-box promotion dialog.
 * onViewCreated sets up the parts that stay fixed for the life of the view, then hands over to
 * TiledFragment. onResume re-runs the parts whose inputs can change between visits, such as
 * merchant state, staff status, the gift box and tool tips. Shared state lives in the services
 * object reached through fromServices: cached parameters, offers, session tokens and preferences;
 * the fragment reads flags from it and writes results back. Network calls either subscribe to
 * RxJava observables observed on the main thread or go through doAPICall; a "session" error
 * re-authenticates and then repeats the same call.
 */
package com.cyvafen.pesa.main.money

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.Spanned
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.gridlayout.widget.GridLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.cyvafen.pesa.AESUtils
import com.cyvafen.pesa.CompareDates
import com.cyvafen.pesa.CompareOnlyDates
import com.cyvafen.pesa.R
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.common.MarqueeView
import com.cyvafen.pesa.common.RearrangingGridLayout
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.ActivePromotionRequestParameters
import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse
import com.cyvafen.pesa.domain.api.requests.AllofferResponse
import com.cyvafen.pesa.domain.api.requests.OffersRequestParameters
import com.cyvafen.pesa.domain.api.requests.PersonalinfoResponse
import com.cyvafen.pesa.domain.api.responses.OfferData
import com.cyvafen.pesa.domain.api.responses.OffersResponse
import com.cyvafen.pesa.domain.api.responses.ResponseWhiteListTigoStaffAndHR
import com.cyvafen.pesa.domain.main.TiledPresenter
import com.cyvafen.pesa.domain.main.TiledView
import com.cyvafen.pesa.domain.notifications.NotificationItem
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getCurrentDateAndTime
import com.cyvafen.pesa.getCurrentDate
import com.cyvafen.pesa.getCurrentTime
import com.cyvafen.pesa.helpers.NotificationHelper
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.loadImage
import com.cyvafen.pesa.main.NewTile
import com.cyvafen.pesa.main.QRTileNew
import com.cyvafen.pesa.main.TiledFragment
import com.cyvafen.pesa.main.TiledInteractor
import com.cyvafen.pesa.main.adapter.MoneyFragmentOffersAdapter
import com.cyvafen.pesa.main.displayBanners
import com.cyvafen.pesa.main.getBannerDetails
import com.cyvafen.pesa.main.kinara.BannerItemsAdapter
import com.cyvafen.pesa.main.kinara.KinaraItemsAdapter
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.main.notifications.FCMNotificationRepository
import com.cyvafen.pesa.main.notifications.PushNotificationInteractor
import com.cyvafen.pesa.main.selfcare.SelfCareFunctions
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.setColorToDrawable
import com.cyvafen.pesa.shareText
import com.cyvafen.pesa.show
import com.cyvafen.pesa.tigoapp.personalinfo.PersonalinfoInteractorClass
import com.cyvafen.pesa.tooltip.ToolTips
import com.cyvafen.pesa.views.ImageSliderAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask
import kotlin.text.Charsets
import org.json.JSONObject
import retrofit2.HttpException

class MoneyFragment: TiledFragment() {
    /**
     * The money tab builds its tiles only from grid (money_grid). These three grid getters throw
     * NotImplementedError on every read, so any TiledFragment code path reached for this tab must
     * not read them.
     */
    override val gridTigoPesa: GridLayout get() {
     throw NotImplementedError("An operation is not implemented: not implemented")
    }

    override val gridMobileSetting: GridLayout get() {
      throw NotImplementedError("An operation is not implemented: not implemented")
    }

    override val gridHelpCenter: GridLayout get() {
        throw NotImplementedError("An operation is not implemented: not implemented")
    }

    /**
     * Public, mutable dialog state for the redeem flow; no method shown here assigns or reads
     * these two fields.
     */
    var mReedemDialogView: View? = null
    var mReedemAlertDialog: AlertDialog? = null
    /**
     * Set to true in onViewCreated when the tile list contains the mobile shop API name; nothing
     * in this class sets it back to false, so it stays true for the life of the fragment instance.
     */
    var isTigoMobileShopAvailable: Boolean = false
    var isIPOAvailable: Boolean = false
    var isFirstTimeMerchant: Boolean = false

    /**
     * Created in onViewCreated and shown from displayToolTips; it is null until the first view is
     * created, and the ?. call there does nothing in that case.
     */
    var initToolTip: ToolTips? = null

    /**
     * Holds one Timer per carousel row built in setupImageSliderDots. Each timer keeps posting
     * page changes to views of this fragment's hierarchy, so every timer must be cancelled
     * together with the view.
     */
    private val carouselTimers = mutableListOf<Timer>()

    override fun onDestroyView() {
        // Cancelling before super.onDestroyView stops timer tasks from posting page changes into
        // destroyed views. Clearing the list lets the next view start with no stale timers.
        carouselTimers.forEach { it.cancel() }
        carouselTimers.clear()
        super.onDestroyView()
    }

    /**
     * lazy builds the presenter once per fragment instance, on the first createPresenter call,
     * when fromMainActivity and fromServices can already reach the activity. apiTileNames is read
     * at that moment and not again for this presenter.
     */
    private val tiledPresenter by lazy {
        TiledPresenter(AndroidSchedulers.mainThread(), TiledInteractor(fromMainActivity{navigator}, fromServices{parameters}), apiTileNames)
    }
    /**
     * Looks up money_grid through requireView on every read, so reading grid before onCreateView
     * has returned or after the view is destroyed throws IllegalStateException.
     */
    override val grid: GridLayout get() = requireView().findViewById<RearrangingGridLayout>(R.id.money_grid)
    override val getTab: Int get() = Navigator.MONEY_TAB
    /**
     * Any exception from DeserializeStateParser becomes an empty list, so a corrupt saved string
     * restores no tile state instead of crashing.
     */
    override val deserializeState: (String) -> List<String> get() = { raw -> runCatching { DeserializeStateParser(raw) }.getOrDefault(emptyList()) }
    /**
     * The restored state passed in is ignored; every call returns the same lazily built presenter.
     */
    override val createPresenter: (List<String>?) -> RxPresenter<TiledView, List<String>> get() = { tiledPresenter }
    /**
     * Reads moneyTiles from the services object on every access and copies it into a new list; a
     * null moneyTiles throws NullPointerException through the !! operator.
     */
    override val apiTileNames: List<String> get() = fromServices { moneyTiles }!!.map { it }

    /**
     * Inflates without attaching to the container; every findViewById in this class relies on ids
     * defined in money_fragment.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.money_fragment, container, false)

    /**
     * Order matters: tile visibility, banners and offers are set before super.onViewCreated hands
     * control to TiledFragment. The FCM token save, the security dialog and notification
     * navigation run only after that.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Back at the money tab's root the money flow starts again: no tip or merchant choice is kept.
        fromServices(ResetMoneyState())

        // Built here rather than at construction because it needs an attached context and
        // activity.
        initToolTip = ToolTips(requireContext(), requireActivity())

        fromServices { preferences.retrieveLanguage() }

        // Called before the tile loop below changes any child visibility, so the grid records its
        // children in their layout-default state.
        requireView().findViewById<RearrangingGridLayout>(R.id.money_grid).saveViews()

        fromServices { preferences.retrieveToken() }

        // The listener is attached whether or not the tile ends up visible; visibility is decided
        // from enableCoperateTile further down.
        requireView().findViewById<NewTile>(R.id.corporate_expense).setOnClickListener {
            fromMainActivity { openCorDashboard() }
        }

        // Runs on each view creation; displayTicker either starts the marquee or hides both ticker
        // views.
        displayTicker()

        // display All the Quick Actions Tiles
        for (tiles in apiTileNames) {
            // Each tile name is compared with the localized api_name_* strings, so the names from
            // the service must match the strings of the current locale. A match only ever turns a
            // tile on and never hides one. Unknown names, duplicates and the branches left empty
            // (ipo, tigo_shop, home_internet) leave every tile at its layout default.
            when (tiles) {
                getString(R.string.api_name_send_money) -> {
                    requireView().findViewById<NewTile>(R.id.sendmoney).visibility =
                        View.VISIBLE
                }
                getString(R.string.api_name_bill_pay) -> {
                    requireView().findViewById<NewTile>(R.id.billpay).visibility =
                        View.VISIBLE
                }
                getString(R.string.api_name_transfer_to_bank) -> {
                    requireView().findViewById<NewTile>(R.id.transfer).visibility =
                        View.VISIBLE
                }
                getString(R.string.api_name_cash_out) -> {
                    requireView().findViewById<NewTile>(R.id.cashoutmain).visibility =
                        View.VISIBLE
                }
                // QR payment shows both the QR tile and its frame, and only the frame gets the
                // click listener that opens the scanner.
                getString(R.string.api_name_qr_payment) -> {
                    requireView().findViewById<QRTileNew>(R.id.merchant).visibility =
                        View.VISIBLE
                    requireView().findViewById<FrameLayout>(R.id.frame_pay_merchant).visibility =
                        View.VISIBLE
                    requireView().findViewById<FrameLayout>(R.id.frame_pay_merchant).setOnClickListener {
                        fromMainActivity { openQRScanner() }
                    }
                }
                getString(R.string.api_name_goverment_qr) -> {
                    requireView().findViewById<NewTile>(R.id.government).visibility =
                        View.VISIBLE
                }
                getString(R.string.api_name_financial_service) -> {
                    requireView().findViewById<FrameLayout>(R.id.frame_financial_services).visibility =
                        View.VISIBLE
                }
                getString(R.string.api_name_activity_log) -> {
                    requireView().findViewById<NewTile>(R.id.activitylog).visibility =
                        View.VISIBLE
                }
                getString(R.string.api_name_ipo) -> {
                }
                // Besides showing the tile and its frame, records the availability in
                // isTigoMobileShopAvailable for later readers.
                getString(R.string.api_name_tigo_mobile_shop) -> {
                    isTigoMobileShopAvailable = true
                    requireView().findViewById<NewTile>(R.id.tigomobileshop).visibility =
                        View.VISIBLE
                    requireView().findViewById<FrameLayout>(R.id.frame_mobile_shop).visibility =
                        View.VISIBLE
                }
                getString(R.string.api_name_tigo_shop) -> {
                }
                getString(R.string.api_name_home_internet) -> {
                }
                getString(R.string.api_name_IMT) ->{
                    requireView().findViewById<NewTile>(R.id.internationalRemittance).visibility =
                        View.VISIBLE
                }
                getString(R.string.api_name_ticketing_category_list) -> {
                    requireView().findViewById<NewTile>(R.id.ticketing).visibility = View.VISIBLE
                }
            }
        }


        // The corporate expense tile depends only on enableCoperateTile, not on the tile name list
        // above.
        if (fromServices { enableCoperateTile }) {
            requireView().findViewById<NewTile>(R.id.corporate_expense).show()
        } else {
            requireView().findViewById<NewTile>(R.id.corporate_expense).hide()
        }


        // Registered even when the financial services frame stays hidden; a hidden view receives
        // no clicks.
        requireView().findViewById<FrameLayout>(R.id.frame_financial_services).setOnClickListener {
            fromMainActivity {
                openFinancialServices()
            }
        }

        fromServices {
            // The whole Kinara card is shown only when cached parameters contain kinaraMain;
            // otherwise the layout keeps kinara_layout at its default visibility.
            if (getCachedParameters.kinaraData?.kinaraMain != null) {
                requireView().findViewById<LinearLayout>(R.id.kinara_layout).visibility =
                    View.VISIBLE
                // isEnglish chooses the EN or SW fields for the title, the description and the
                // button label.
                if (fromServices { isEnglish }) {
                    requireView().findViewById<TextView>(R.id.kinara_offer_title).text =
                        getCachedParameters.kinaraData?.kinaraMain?.titleEN
                    requireView().findViewById<TextView>(R.id.kinara_offer_description).text =
                        getCachedParameters.kinaraData?.kinaraMain?.descriptoinEN
                    requireView().findViewById<Button>(R.id.kinara_button).text =
                        getCachedParameters.kinaraData?.kinaraMain?.buttonTextEN

                } else {
                    requireView().findViewById<TextView>(R.id.kinara_offer_title).text =
                        getCachedParameters.kinaraData?.kinaraMain?.titleSW
                    requireView().findViewById<TextView>(R.id.kinara_offer_description).text =
                        getCachedParameters.kinaraData?.kinaraMain?.descriptoinSW
                    requireView().findViewById<Button>(R.id.kinara_button).text =
                        getCachedParameters.kinaraData?.kinaraMain?.buttonTextSW
                }

                requireView().findViewById<ImageView>(R.id.kinara_title_img).loadImage(
                    getCachedParameters.kinaraData?.kinaraMain?.image, null, false
                )

                // The button is hidden based on buttonTextEN in both languages, so a blank Swahili
                // label with a filled English label still shows the button, just with empty text.
                if (getCachedParameters.kinaraData?.kinaraMain?.buttonTextEN.isNullOrBlank()) {
                    requireView().findViewById<Button>(R.id.kinara_button).visibility = View.GONE
                }

                // Opens the detail dialog built from kinaraDetail; displayKinaraDetailsOffer reads
                // the first entry of that list.
                requireView().findViewById<Button>(R.id.kinara_button).setOnClickListener {
                    displayKinaraDetailsOffer()
                }
            }
        }

        fromServices {
            // Offers load only when RnE or the FnF banner flag is on. With no cached offersData,
            // getOfferDetails fetches or decodes the data and ends in UpdateOffersUI; with cached
            // data, UpdateOffersUI runs straight away.
            if (getCachedParameters.isEnableRnE == true || getCachedParameters.dec2020_FnF_Banner==true) {

                if (getcachedMainOffers?.mResponse?.offersData == null) {
                    getOfferDetails()

                } else {
                    UpdateOffersUI()
                }
            }
        }

        // Read once and used for the three badge backgrounds below; a null locale leaves all three
        // at their layout defaults.
        val locale = requireContext().fromServices { locale }

        if (locale != null) {
            // Only the exact string "en_TZ" gets the new_circle badge. Any other locale, including
            // another English one such as "en_US", gets new_circle_sw.
            if (locale.toString() == "en_TZ") {
                requireView().findViewById<ImageView>(R.id.gif_financial_services).setBackgroundResource(R.drawable.new_circle)
            } else {
                requireView().findViewById<ImageView>(R.id.gif_financial_services).setBackgroundResource(R.drawable.new_circle_sw)
            }
        }
        if (locale != null) {
            if (locale.toString() == "en_TZ") {
                requireView().findViewById<ImageView>(R.id.gif_tms).setBackgroundResource(R.drawable.new_circle)
            } else {
                requireView().findViewById<ImageView>(R.id.gif_tms).setBackgroundResource(R.drawable.new_circle_sw)
            }
        }
        if (locale != null) {
            if (locale.toString() == "en_TZ") {
                requireView().findViewById<ImageView>(R.id.gif_merchant).setBackgroundResource(R.drawable.new_circle)
            } else {
                requireView().findViewById<ImageView>(R.id.gif_merchant).setBackgroundResource(R.drawable.new_circle_sw)
            }
        }

        // The self-care screen opens regardless of the isSelfcareAvailable value read just before
        // it, because that value is not used.
        requireView().findViewById<NewTile>(R.id.tigomobileshop).setOnClickListener {
            fromServices { isSelfcareAvailable }
            fromMainActivity { openSelfCareScreen() }
        }

        requireView().findViewById<LinearLayout>(R.id.check_balance).setOnClickListener {
            // Pushes the check-balance API name into tileClicks, the same stream that grid tile
            // taps feed, before logging the analytics event.
            tileClicks.onNext(getString(R.string.api_name_check_balance))
            requireContext().fromServices {
                firebaseConfig.logEvent("Check_Balance", Bundle())
            }

            val c = Calendar.getInstance().time
            // The pattern gives day, abbreviated month, year and a 24-hour time; the month name
            // follows the device's default locale because no Locale is passed.
            val df = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            val formattedDate = df.format(c)

            fromServices {
                // Crashlytics custom keys are attached to later crash and non-fatal reports from
                // this session, whether or not isEnableLogs is set.
                FirebaseCrashlytics.getInstance().setCustomKey("EventTrigger", "Check_Balance")
                FirebaseCrashlytics.getInstance().setCustomKey("Timestamp", formattedDate)

                if (isEnableLogs)
                    // When isEnableLogs is on, every tap records a non-fatal
                    // IllegalArgumentException carrying the event name and timestamp, so taps
                    // appear in Crashlytics reports. Log3 to Log5 are sent empty.
                    FirebaseCrashlytics.getInstance().recordException(IllegalArgumentException(("Log1=Check_Balance\nLog2=$formattedDate\nLog3=\nLog4=\nLog5=")))

            }
        }

        fromServices { showPopUpOffer }
        fromMainActivity { screenDisplayOperations()}

        // Runs before super.onViewCreated. UpdateOffersUI may run it again later, so banner setup
        // must cope with repeated calls on the same view.
        displayAllBanners()//displays all banners

        // TiledFragment's own setup runs only after every tile visibility above is final.
        super.onViewCreated(view, savedInstanceState)

        // Needs the loading view and activity, so it runs after the view is fully set up; a
        // successful save also triggers displayGiftBox.
        apiSaveFCMToken()

        showSecurityDialog()

        navigateToNotificationScreen()

    }

    /**
     * Re-runs on every return to the tab. It marks the money tab as active, which UpdateOffersUI
     * checks, resets the notification count and then refreshes the parts whose server or
     * preference state may have changed.
     */
    override fun onResume() {
        super.onResume()
        fromServices { preferences.retrieveToken() }

        fromServices {
            firebaseConfig.setCurrentScreen(requireContext(), "HomePage")
        }

        // UpdateOffersUI calls callMoneyFragment only while this value equals MONEY_TAB.
        fromServices { currentlyActiveTab = Navigator.MONEY_TAB }

        fromMainActivity { addBackEventListener {} }

        // postValue delivers the zero asynchronously on the main thread, so observers see the
        // reset after this method returns.
        fromServices { notificationManager.postValue(0) }

        fromServices { isEnableRnE }

        fromServices { isEnableOfferPopUp }

        fromServices { showPopUpOffer }

        // Change the background in Action Bar
        val supportActionBar = (context as AppCompatActivity).supportActionBar
        if (supportActionBar != null)
            supportActionBar
                .setBackgroundDrawable(ColorDrawable(requireContext().resources.getColor(R.color.blue)))

        // Merchant state can change between visits, so the merchant tile and its authentication
        // call are handled here rather than in onViewCreated.
        displayMerchatView()

        displayTigoStaff()

        displayGiftBox()

        tigoReceipt()

        // Because && short-circuits, isEnableToolTip is checked only when enableToolTip is true,
        // and it throws NullPointerException if it is null at that point.
        if (fromServices { enableToolTip && isEnableToolTip!! }) {
            deepLinkNavigation()
        }

        // Runs only when isShowAdblock is false.
        if (fromServices { !isShowAdblock }) {
            apiIsSubscriberActive()
        }

    }

    private fun deepLinkNavigation() {
        displayToolTips()
    }

    private fun displayTicker() {
        if(fromServices { enableTiker }){
            val ticker = fromServices { tickerConfig }
            // The ticker needs the feature flag, display == true, the start and expiry dates
            // stored at registration, and a positive CompareOnlyDates(now, expiry date); failing
            // any of these hides both views. A null isBlinkTicker means blink.
            if (ticker.display == true && fromServices { TickerDatesPresent(this) } && CompareOnlyDates(getCurrentDate(), fromServices { TickerExpiryDate(this) }) > 0){
                requireView().findViewById<FrameLayout>(R.id.marqueeView).visibility = View.VISIBLE
                requireView().findViewById<MarqueeView>(R.id.MarqueeText).visibility = View.VISIBLE
                requireView().findViewById<MarqueeView>(R.id.MarqueeText).isSelected = true
                // Each colour and size field applies only when present; Color.parseColor throws
                // IllegalArgumentException for a string it cannot parse, which would abort the
                // rest of onViewCreated.
                ticker.backgroundColor?.let { requireView().findViewById<MarqueeView>(R.id.MarqueeText).setBackgroundColor(Color.parseColor(it)) }
                ticker.textColor?.let { requireView().findViewById<MarqueeView>(R.id.MarqueeText).setTextColor(Color.parseColor(it)) }
                ticker.textSize?.let { requireView().findViewById<MarqueeView>(R.id.MarqueeText).setTextSize(it.toFloat()) }

                // isEnglish chooses the English or Swahili ticker text; the other language's text
                // is not used.
                requireView().findViewById<MarqueeView>(R.id.MarqueeText).text = if (fromServices { isEnglish }) ticker.textEN else ticker.textSW

                requireView().findViewById<MarqueeView>(R.id.MarqueeText).start()
                requireView().findViewById<MarqueeView>(R.id.MarqueeText).blinkText(ticker.isBlinkTicker ?: true, ticker.blinkCount, ticker.blinkDuration, ticker.blinkDelayDuration)
            }else{
                requireView().findViewById<FrameLayout>(R.id.marqueeView).visibility = View.GONE
                requireView().findViewById<MarqueeView>(R.id.MarqueeText).visibility = View.GONE
            }
        }else{
            requireView().findViewById<FrameLayout>(R.id.marqueeView).visibility = View.GONE
            requireView().findViewById<MarqueeView>(R.id.MarqueeText).visibility = View.GONE
        }
    }

    private fun apiSaveFCMToken(){

        // Runs only when a token exists and duplicateFCMTokenCheck allows it. The token is read
        // again inside the call, so it must still be non-null when the observable is built.
        if (fromServices { fcmToken != null } && fromServices { duplicateFCMTokenCheck }) {
            Log.d("Test", "FCM - TOKEN - RETRIEVED = ${fromServices { fcmToken } }")
            val loadingView = requireView().findViewById<RelativeLayout>(R.id.loadingview_money_fragment)
            val activity = requireActivity()
            val observable = fromServices {
                PushNotificationInteractor(api, preferences ).saveFCMDeviceToken(fromServices { fcmToken!! })
            }
            // Only a case-insensitive "ok" status marks the token as added and re-runs
            // displayGiftBox. API errors are ignored, and a successful re-authentication calls
            // this method again from the start.
            doAPICall(activity, loadingView, apiRequest = observable, apiSuccessResponse = {FCMResponse ->
                if(FCMResponse.status!= null && FCMResponse.status.equals("ok", true)){
                    fromServices { MarkFcmTokenAdded(this) }
                    displayGiftBox()
                }
            },
                apiError = {failedToken -> }, apiAuthenticateTokenSuccess = {apiSaveFCMToken()})
        }
    }

    private fun displayGiftBox(){

        // The gift box needs both the feature flag and the stored preference; once that preference
        // is saved as false, by the cancel button or an "Already" reply, no branch below runs.
        if(fromServices { enableGiftBox } && fromServices { preferences.retrieveAPIShowGiftBox() }){

            var setingsNotApplied = false
            // setingsNotApplied is true when promotion API calls are enabled and
            // CompareDates(fcmNotification, current time) is positive; it sends control to the API
            // path even when visibleActiveScreen is false.
            if(fromServices { isCallPromotionAPI } && CompareDates(fromServices { fcmNotification }, getCurrentTime()) > 0){
                setingsNotApplied = true
            }

            // The API is called when visibleActiveScreen is true or setingsNotApplied is set.
            // Otherwise, with enableGiftBoxFCM on, stored "NewPromotions" notifications from the
            // local FCM database are used instead.
            if(fromServices { visibleActiveScreen }){
                apiCheckActivePromotion()
            }else{
                if(setingsNotApplied){
                    apiCheckActivePromotion()
                }else{
                    if(fromServices { enableGiftBoxFCM }){

                        val notificationArray  = FCMNotificationRepository(fromServices { fcmDatabase }).getNotificationByType("NewPromotions", 1)
                        // Each stored notification becomes notificationData, and a dialog opens
                        // for it at once. displayGiftBoxDialog reads notificationData
                        // synchronously, so with several notifications each dialog shows its own
                        // item and the dialogs stack.
                        for (notification in notificationArray) {
                            fromServices { notificationData = notification }
                            displayGiftBoxDialog()
                        }

                    }
                }
            }

        }
    }

    private fun apiCheckActivePromotion(){

        val loadingView = requireView().findViewById<RelativeLayout>(R.id.loadingview_money_fragment)
        val activity = requireActivity()
        val observable = fromServices {
            // sessionToken must be set before this call; a null token throws NullPointerException
            // through the !! operator while the request is built.
            PushNotificationInteractor(api, preferences).activePromotions(ActivePromotionRequestParameters(fromServices { sessionToken!! }))
        }
        // showErrorDialog is false, so a failed promotion check never shows an error dialog; the
        // failure is handled only in the callbacks below.
        doAPICall(activity, loadingView, showErrorDialog = false, apiRequest = observable, apiSuccessResponse = { apiCheckActivePromotionResponse ->
            if(apiCheckActivePromotionResponse.status != null && apiCheckActivePromotionResponse.status.equals("ok", true)){
                if(apiCheckActivePromotionResponse.data != null){
                    val dataFromResponse = apiCheckActivePromotionResponse.data
                    // The item is built with an empty id and empty type fields, so
                    // displayGiftBoxDialog skips clearing a system notification for API-sourced
                    // promotions, because its id length check fails.
                    val data = NotificationItem("", "", "", dataFromResponse.messageType, "Promotional", "", "", "Dynamic",
                        readStatus = "", createdDate = "",
                        promotionTitleEN = dataFromResponse.promotionTitleEN, promotionTitleSW = dataFromResponse.promotionTitleSW,
                        promotionDescEN = dataFromResponse.promotionDescEN, promotionDescSW = dataFromResponse.promotionDescSW,
                        promotionImageEN = dataFromResponse.promotionImageEN, promotionImageSW = dataFromResponse.promotionImageSW,
                        promotionNavCancelButtonEN = dataFromResponse.cancelBtnEN, promotionNavCancelButtonSW = dataFromResponse.cancelBtnSW,
                        promotionNavSubmitButtonEN = dataFromResponse.promotionNavBtnEN, promotionNavSubmitButtonSW = dataFromResponse.promotionNavBtnSW,
                        promotionNavTo = dataFromResponse.promotionNavTo,
                        promotionPopUpTitleEN = dataFromResponse.promotionPopUpTitleEN, promotionPopUpTitleSW = dataFromResponse.promotionPopUpTitleSW,
                        promotionPopUpDescEN = dataFromResponse.promotionPopUpDescEN, promotionPopUpDescSW = dataFromResponse.promotionPopUpDescSW,
                        promotionPopUpNavSubmitButtonEN = dataFromResponse.promotionPopUpNavBtnEN, promotionPopUpNavSubmitButtonSW = dataFromResponse.promotionPopUpNavBtnSW,
                        promotionPopUpNavTo = dataFromResponse.promotionPopUpNavTo)
                    fromServices { notificationData = data }
                    displayGiftBoxDialog()
                }
            }else if (apiCheckActivePromotionResponse.status != null && apiCheckActivePromotionResponse.message != null){
                // A non-ok reply whose message contains "Already", in any case, turns the gift box
                // off in preferences, so later displayGiftBox calls stop at their first check.
                if (apiCheckActivePromotionResponse.message.contains("Already", true)){
                    fromServices { preferences.saveAPIShowGiftBox(false) }
                }
            }
        }, apiError = {failedPromotions ->
            if (failedPromotions.equals("Already redeemed!", true)) {
                fromServices { preferences.saveAPIShowGiftBox(false) }
            }
        }, apiAuthenticateTokenSuccess = {apiCheckActivePromotion()})
    }

    private fun displayGiftBoxDialog(){

        // The dialog appears only when displayPromotionOnScreen is non-null and true;
        // notificationData must then be set, or the !! operator throws.
        if(fromServices { displayPromotionOnScreen } != null && fromServices { displayPromotionOnScreen!! }){
            fromServices { displayPromotionOnScreen }
            val notificationDataFromNotification = fromServices { notificationData }!!

            val view = LayoutInflater.from(context).inflate(R.layout.gift_box_dialog, null)
            val alertDialog = AlertDialog.Builder(requireContext())
                .setView(view)
                .setTitle("").show()
            alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Touching outside does not close the dialog; it closes only through one of its two
            // buttons.
            alertDialog.setCanceledOnTouchOutside(false)

            if(notificationDataFromNotification.id.length > 0){
                // A non-empty id must be numeric; Integer.parseInt throws NumberFormatException
                // otherwise. Stored FCM notifications carry their system notification id here so
                // the tray entry is cleared.
                NotificationHelper(requireContext()).clearNotification( Integer.parseInt(notificationDataFromNotification.id))
            }

            if(fromServices { !isEnglish }){

                view.findViewById<Button>(R.id.btn_success_claim_bonus).text = notificationDataFromNotification.promotionPopUpNavSubmitButtonSW
                view.findViewById<TextView>(R.id.gift_box_dialog_title).text = notificationDataFromNotification.promotionPopUpTitleSW
                view.findViewById<TextView>(R.id.gift_box_dialog_description).text = notificationDataFromNotification.promotionPopUpDescSW

                // An image is shown only when its string is non-empty. A value containing "http"
                // is loaded as a remote image; any other value is parsed as a local content or
                // file Uri.
                if(notificationDataFromNotification.promotionImageSW != null && notificationDataFromNotification.promotionImageSW!!.length>0){
                    view.findViewById<ImageView>(R.id.gift_box_offer_image_view).visibility = View.VISIBLE

                    if (notificationDataFromNotification.promotionImageSW!!.contains("http")){
                        view.findViewById<ImageView>(R.id.gift_box_offer_image_view).loadImage(notificationDataFromNotification.promotionImageSW, null)
                    }else{
                        view.findViewById<ImageView>(R.id.gift_box_offer_image_view).setImageURI(Uri.parse(notificationDataFromNotification.promotionImageSW))
                    }
                }else{
                    view.findViewById<ImageView>(R.id.gift_box_offer_image_view).visibility = View.GONE
                }

                // The cancel button appears only when the cancel label for the current language is
                // non-empty; its text is not set here, so it keeps the label from the layout.
                view.findViewById<Button>(R.id.btn_cancel_gift).onlyShowIf(notificationDataFromNotification.promotionNavCancelButtonSW != null && notificationDataFromNotification.promotionNavCancelButtonSW!!.length > 0)

            }else{

                view.findViewById<Button>(R.id.btn_success_claim_bonus).text = notificationDataFromNotification.promotionPopUpNavSubmitButtonEN
                view.findViewById<TextView>(R.id.gift_box_dialog_title).text = notificationDataFromNotification.promotionPopUpTitleEN
                view.findViewById<TextView>(R.id.gift_box_dialog_description).text = notificationDataFromNotification.promotionPopUpDescEN

                if(notificationDataFromNotification.promotionImageEN != null && notificationDataFromNotification.promotionImageEN!!.length>0){
                    view.findViewById<ImageView>(R.id.gift_box_offer_image_view).visibility = View.VISIBLE

                    if (notificationDataFromNotification.promotionImageEN!!.contains("http")){
                        view.findViewById<ImageView>(R.id.gift_box_offer_image_view).loadImage(notificationDataFromNotification.promotionImageEN, null)
                    }else{
                        view.findViewById<ImageView>(R.id.gift_box_offer_image_view).setImageURI(Uri.parse(notificationDataFromNotification.promotionImageEN))
                    }
                }else{
                    view.findViewById<ImageView>(R.id.gift_box_offer_image_view).visibility = View.GONE
                }

                view.findViewById<Button>(R.id.btn_cancel_gift).onlyShowIf(notificationDataFromNotification.promotionNavCancelButtonEN != null && notificationDataFromNotification.promotionNavCancelButtonEN!!.length > 0)
            }


            view.findViewById<Button>(R.id.btn_cancel_gift).setOnClickListener {
                // Cancelling turns the gift box off in preferences, so displayGiftBox will not
                // show it again. Claiming dismisses without changing that flag and then navigates
                // to the promotion screen.
                fromServices { preferences.saveAPIShowGiftBox(false) }
                alertDialog.dismiss()
            }

            view.findViewById<Button>(R.id.btn_success_claim_bonus).setOnClickListener {

                alertDialog.dismiss()

                fromMainActivity { navigateToPromotion() }
            }
        }
    }

    /**
     * Runs the top promotional banner first, then the "HomeScreen" banner list into
     * homeBannerView, passing the loading view and true through to displayBanners.
     */
    fun displayAllBanners(){
        displayPromotionalBanner()

        displayBanners("HomeScreen",requireView().findViewById<RecyclerView>(R.id.homeBannerView), requireView().findViewById<RelativeLayout>(R.id.loadingview_money_fragment),true)
    }

    private fun displayMerchatView(){
        fromServices { showMerchatViewWithAnimation }

        fromServices {
            // callMerchant runs only when the cached visible menu items contain exactly
            // "MerchantView". Otherwise the show-merchant preference is saved as false and the
            // onboarding tile is hidden.
            if (getCachedParameters.visibleMenuItemsMerchant != null && getCachedParameters.visibleMenuItemsMerchant!!.isNotEmpty() && getCachedParameters.visibleMenuItemsMerchant!!.contains("MerchantView"))
                callMerchant()
            else{
                preferences.saveShowMerchantTile(false)
                requireView().findViewById<NewTile>(R.id.merchantOnboarding).visibility = View.GONE
            }
        }

        // Runs after either branch. When callMerchant takes its else path, it has already called
        // this method once, and the repeated listener assignment simply replaces the first.
        initMerchantClickEvents()
    }

    private fun initMerchantClickEvents(){
        // The onboarding tile is only shown here, never hidden; hiding it is left to
        // displayMerchatView.
        if(fromServices { showMerchatViewWithAnimation }) {
            requireView().findViewById<NewTile>(R.id.merchantOnboarding).visibility = View.VISIBLE;

            requireView().findViewById<NewTile>(R.id.merchantOnboarding).setOnClickListener {
                fromServices{ firebaseConfig.logEvent("Merchant_Onboarding_Click", Bundle()) }
                // Push notification settings are applied with the first locale marked isActive;
                // with no active locale this step is skipped. activity!! throws if the fragment is
                // detached when the tile is tapped.
                fromServices { getCachedParameters.supportedLocales.find { it.isActive == true }?.let { activeLocale ->  analytics.managePushNotifications(activity!!,preferences.retrievePushNotification(), activeLocale) } }
                fromServices { showMerchatViewWithAnimation }
                fromServices { isMerchant }

                fromMainActivity { openMerchant()}
            }
        }
        // The wakala tile follows the same pattern as the onboarding tile: it is shown only when
        // receiveCashEnabled is true, and a tap logs analytics, applies push settings and then
        // opens receive cash.
        if(fromServices { receiveCashEnabled }){
            requireView().findViewById<NewTile>(R.id.wakala).visibility = View.VISIBLE

            requireView().findViewById<NewTile>(R.id.wakala).setOnClickListener {
                fromServices { firebaseConfig.logEvent("Wakala_Click", Bundle()) }
                fromServices { getCachedParameters.supportedLocales.find { it.isActive == true }?.let { activeLocale ->  analytics.managePushNotifications(activity!!,preferences.retrievePushNotification(), activeLocale) } }
                fromServices { receiveCashEnabled }
                fromServices { isMerchant }

                fromMainActivity {receiveCash()}
            }

        }
        // Runs at the end of every call, including the one that follows callMerchant's
        // showAnimation. The animation is therefore hidden before the authenticate response
        // arrives, while the loading view is cleared separately in the authenticate callbacks.
        fromMainActivity { hideAnimation() }
    }

    private fun displayPromotionalBanner(){
        fromServices {
            val bannerMain = getCachedParameters.promotionalBannerData?.bannerMain
            // A banner that exists but has a null isDisplay throws NullPointerException here; a
            // missing banner or isDisplay false hides bannerLayout.
            if (bannerMain != null && bannerMain.isDisplay!!) {
                requireView().findViewById<LinearLayout>(R.id.bannerLayout).visibility = View.VISIBLE

                // A non-blank bannerBG tints the rounded_rectangle drawable with SRC_ATOP, so the
                // colour replaces the shape's colour while keeping its outline.
                if (bannerMain.bannerBG != null && bannerMain.bannerBG!!.isNotBlank()) {
                    val color = Color.parseColor(bannerMain.bannerBG)
                    val mode = PorterDuff.Mode.SRC_ATOP
                    val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.rounded_rectangle)
                    drawable?.setColorFilter(color, mode)

                    requireView().findViewById<LinearLayout>(R.id.banner).background = drawable
                }

                if (fromServices { isEnglish }) {
                    requireView().findViewById<TextView>(R.id.bannerTitle).text = setHtmlText(bannerMain.titleEN)
                    requireView().findViewById<TextView>(R.id.bannerDescription).text = setHtmlText(bannerMain.descriptoinEN)
                    requireView().findViewById<Button>(R.id.bannerButton).text = setHtmlText(bannerMain.buttonTextEN)

                } else {
                    requireView().findViewById<TextView>(R.id.bannerTitle).text = setHtmlText(bannerMain.titleSW)
                    requireView().findViewById<TextView>(R.id.bannerDescription).text = setHtmlText(bannerMain.descriptoinSW)
                    requireView().findViewById<Button>(R.id.bannerButton).text = setHtmlText(bannerMain.buttonTextSW)
                }

                // A blank image hides the right-hand image views. A non-blank image with
                // imagePosition "left", in any case, uses the left layout, and any other non-blank
                // position uses the right one. A non-blank image with a blank position touches
                // neither layout.
                if(bannerMain.image.isNullOrBlank())
                {
                    requireView().findViewById<ImageView>(R.id.bannerImageView).visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.bannerImageViewLayout).visibility = View.GONE

                }
                else {
                    if(!bannerMain.imagePosition.isNullOrBlank())
                    {
                        if(bannerMain.imagePosition.equals("left",true)) {
                            requireView().findViewById<RelativeLayout>(R.id.bannerImageViewLeftLayout).visibility = View.VISIBLE
                            requireView().findViewById<ImageView>(R.id.bannerImageLeft)
                                .loadImage(bannerMain.image, null, false)
                        }
                        else
                        {
                            requireView().findViewById<RelativeLayout>(R.id.bannerImageViewLayout).visibility = View.VISIBLE
                            requireView().findViewById<ImageView>(R.id.bannerImageView).loadImage(bannerMain.image, null, false)
                        }
                    }
                }

                // Visibility is decided from the rendered text, so HTML that renders to nothing,
                // such as only tags, also hides the description.
                requireView().findViewById<TextView>(R.id.bannerDescription).visibility = if(requireView().findViewById<TextView>(R.id.bannerDescription).text.isNullOrBlank()) View.GONE else View.VISIBLE

                val button = requireView().findViewById<Button>(R.id.bannerButton)
                if(button.text.isNullOrBlank()){
                    button.visibility = View.GONE
                }else{
                    button.visibility = View.VISIBLE
                    // buttonBG is parsed only when the button has text, so a labelled button needs
                    // a valid colour string.
                    val bg_color = Color.parseColor(bannerMain.buttonBG)
                    val mode = PorterDuff.Mode.SRC_ATOP
                    val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.share_button)
                    drawable?.setColorFilter(bg_color, mode)
                    button.background = drawable

                    // The height of 80 and the margins of 8 are raw pixel values, so the button's
                    // physical size varies with screen density.
                    val layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        80
                    )
                    // "Center" and "Right" are matched ignoring case; any other value, including
                    // null, aligns the button left.
                    layoutParams.gravity = if(bannerMain.buttonPosition.equals("Center",true)){
                        Gravity.CENTER
                    }else if(bannerMain.buttonPosition.equals("Right",true)){
                        Gravity.RIGHT
                    }else{
                        Gravity.LEFT
                    }
                    layoutParams.setMargins(0, 8, 8, 8)
                    button.layoutParams = layoutParams
                }

                requireView().findViewById<Button>(R.id.bannerButton).setOnClickListener {
                    // navigateTo decides in displayBannerDetails whether to share text or open the
                    // detail dialog.
                    displayBannerDetails(bannerMain.navigateTo)
                }

            } else {
                requireView().findViewById<LinearLayout>(R.id.bannerLayout).visibility = View.GONE
            }
        }
    }

    private fun displayBannerDetails(bannerMainNavigate: String?){

        // The builder is prepared here but shown only on the dialog path below; the share path and
        // an empty detail list never show it.
        val view = LayoutInflater.from(context).inflate(R.layout.kinara_offers_dialog, null)
        val alertDialog = android.app.AlertDialog.Builder(context)
            .setView(view)
            .setTitle("")

        // Reads promotionalBannerData straight from the services object, not through
        // getCachedParameters as displayPromotionalBanner does, so both must hold the same banner
        // data for the detail to match the banner.
        val bannerDetail = fromServices { promotionalBannerData?.bannerDetail }

        if(bannerDetail != null){
            // A detail without bannerConfig throws NullPointerException through the !! operator.
            val bannerDetailConfig = bannerDetail.bannerConfig!!

            val popUpBG = bannerDetailConfig.popUpBG
            if (popUpBG != null){
                view.findViewById<LinearLayout>(R.id.offerDialog).background = setColorToDrawable(requireContext(), R.drawable.rounded_border, popUpBG)
            }

            if(fromServices { isEnglish }){
                view.findViewById<TextView>(R.id.kinara_offer_btn_text).text = setHtmlText(bannerDetailConfig.popUpButtonTextEN)
            }else{
                view.findViewById<TextView>(R.id.kinara_offer_btn_text).text = setHtmlText(bannerDetailConfig.popUpButtonTextSW)
            }

            // With a null or empty detail list, nothing is shown or shared, and only the dialog
            // views that are never displayed have been changed.
            if(bannerDetail.bannerDetailList != null && bannerDetail.bannerDetailList!!.isNotEmpty()){

                // "ShareText", in any case, shares the first detail item's title followed directly
                // by its description, with no separator. Converting the Spanned to a String
                // removes the HTML markup before the text is handed to the share sheet.
                if (bannerMainNavigate != null && bannerMainNavigate.equals("ShareText", true)){
                    var extremeContentText = ""
                    if (fromServices { isEnglish }){
                        extremeContentText = """${bannerDetail.bannerDetailList!![0].popUpTextEN}${bannerDetail.bannerDetailList!![0].popupDescriptionEN}"""
                    }else{
                        extremeContentText = """${bannerDetail.bannerDetailList!![0].popUpTextSW}${bannerDetail.bannerDetailList!![0].popupDescriptionSW}"""
                    }
                    requireContext().shareText(setHtmlText(extremeContentText).toString())
                }else {
                    val alert = alertDialog.show()

                    alert.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    alert.setCanceledOnTouchOutside(true)

                    view.findViewById<RecyclerView>(R.id.kinara_offer_list).layoutManager =
                        LinearLayoutManager(context)
                    view.findViewById<RecyclerView>(R.id.kinara_offer_list).adapter =
                        BannerItemsAdapter(requireContext())
                    val adapter =
                        view.findViewById<RecyclerView>(R.id.kinara_offer_list).adapter as? BannerItemsAdapter
                    adapter?.updateItems(bannerDetail.bannerDetailList!!)

                    val button = view.findViewById<TextView>(R.id.kinara_offer_btn_text)
                    // The button is made visible only when its rendered text is non-blank. Its
                    // background is tinted with popUpButtonBG when that is set, and otherwise uses
                    // the plain share_button drawable.
                    if (!button.text.isNullOrBlank()) {
                        button.visibility = View.VISIBLE
                        val background = if (bannerDetailConfig.popUpButtonBG != null && bannerDetailConfig.popUpButtonBG!!.isNotBlank()) {
                            val bg_color = Color.parseColor(bannerDetailConfig.popUpButtonBG)
                            val mode = PorterDuff.Mode.SRC_ATOP
                            val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.share_button)
                            drawable?.setColorFilter(bg_color, mode)
                            drawable
                        } else {
                            ContextCompat.getDrawable(requireContext(), R.drawable.share_button)
                        }
                        view.findViewById<LinearLayout>(R.id.kinara_offer_btn_layout).background = background
                    }

                    view.findViewById<LinearLayout>(R.id.kinara_offer_btn_layout).setOnClickListener {

                        // Only the exact, case-sensitive value "TigoShop" logs the shop event and
                        // opens the self-care screen; every other value just closes the dialog.
                        val navigate = if (bannerDetailConfig.navigateTo == "TigoShop") getString(R.string.api_name_tigo_mobile_shop) else ""

                        if (navigate.isNotEmpty()) {

                            requireContext().fromServices { firebaseConfig.logEvent("Tigo_Mobile_Shop_Promo_Click", Bundle()) }

                            inMainActivity { openSelfCareScreen() }

                        }
                        alert.cancel()
                    }
                }
            }
        }
    }


    /**
     * On API 24 and above uses FROM_HTML_MODE_LEGACY, and below that the single-argument form;
     * both turn tags into spans, so "<b>Hi</b>" becomes the bold text "Hi".
     */
    fun setHtmlText(text: String?) : Spanned {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
        }else{
            Html.fromHtml(text)
        }
    }

    private  fun callMerchant()
    {
        fromServices { showMerchatView }

        // When showMerchatView is set, the fragment shows the loading view and animation, clears
        // promotion banner, coupon and remember-me data, and re-authenticates the subscriber.
        // Success marks the user as a merchant.
        if(fromServices{showMerchatView})
        {
            if (requireView().findViewById<RelativeLayout>(R.id.loadingview_money_fragment) != null)
                requireView().findViewById<RelativeLayout>(R.id.loadingview_money_fragment).visibility = View.VISIBLE

            if(fromServices { ipAddress }.isEmpty())
                fromServices { ipAddress = "0.0.0.0" }

            fromServices { preferences.saveActivePromotionShowBanner(false) }
            fromServices { preferences.saveCouponCodeData(mutableListOf()) }
            fromServices { preferences.clearRememberMe() }

            Log.e("test", "IsMerchant-MoneyFragment1 = ${fromServices { isMerchant }}")

            fromMainActivity { showAnimation() }

            // Uses the subscriber MSISDN. On success the new session token is saved as both the
            // token and the subscriber token, and isMerchant becomes true. On error only the
            // loading view is hidden, so isMerchant keeps its previous value.
            fromServices { AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveSubscriberMsisdn()).observeOn(AndroidSchedulers.mainThread()).subscribe ({ accountInformation ->

                requireView().findViewById<RelativeLayout>(R.id.loadingview_money_fragment)?.let { it.visibility = View.GONE }
                preferences.saveToken(accountInformation.sessionToken!!)
                preferences.saveSubscriberToken(accountInformation.sessionToken)
                fromServices { isMerchant = true }

                Log.e("test", "IsMerchant-MoneyFragment2 = ${fromServices { isMerchant }}")

            }, {
                requireView().findViewById<RelativeLayout>(R.id.loadingview_money_fragment)?.let { it.visibility = View.GONE }
            })
            }

        }
        else
        {
            // Without showMerchatView, the user is marked as not a merchant, the same promotion
            // and coupon data are cleared, and the merchant click setup runs straight away.
            fromServices { isMerchant = false }
            fromServices { preferences.saveActivePromotionShowBanner(false) }
            fromServices { preferences.saveCouponCodeData(mutableListOf()) }

            initMerchantClickEvents()

            Log.e("test", "IsMerchant-MoneyFragment3 = ${fromServices { isMerchant }}")
        }
    }


    private  fun displayTigoStaff()
    {
        // This function will set visibility to show and hide tigo staff
        if(fromServices{enableTigoStaff})
        {
            requireView().findViewById<ImageView>(R.id.tigo_staff_hr).visibility = View.VISIBLE
        }
        else
        {
            requireView().findViewById<ImageView>(R.id.tigo_staff_hr).visibility = View.GONE
        }

        // Whatever enableTigoStaff chose above, the badge is made visible here;
        // getTigoStaffAndHR's response then sets the final visibility from staffStatus.
        requireView().findViewById<ImageView>(R.id.tigo_staff_hr).visibility = View.VISIBLE
        getTigoStaffAndHR()

        // The click listener is attached even when the staff response later hides the badge.
        requireView().findViewById<ImageView>(R.id.tigo_staff_hr)?.setOnClickListener {
            fromMainActivity { openTigoStaffHR() }
        }
    }


    private fun getTigoStaffAndHR() {
        // The response and error handlers are passed as method references, so the retry in
        // handleTigoStaffAndHRError re-enters this same subscription path.
        fromServices(CreateTigoStaffInteractor).getWhiteListTigoStaffAndHR().observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleTigoStaffAndHRResponse, this::handleTigoStaffAndHRError)
    }


    private fun handleTigoStaffAndHRResponse(hr: ResponseWhiteListTigoStaffAndHR) {
        // Only an "ok" status, in any case, with a non-null staffStatus saves the status and sets
        // the badge. Any other reply leaves the badge visible, as displayTigoStaff set it.
        if (hr.status != null && hr.status.equals("ok", true)) {
            if (hr.staffStatus != null) {
                fromServices(SaveIsTigoStaffFromResponse(hr))
                requireView().findViewById<ImageView>(R.id.tigo_staff_hr).visibility =
                    if(hr.staffStatus!!) View.VISIBLE else View.GONE

            }
        }
    }

    private fun handleTigoStaffAndHRError(t: Throwable) {
        // HTTP errors are only logged. Errors whose message contains "session", in any case, while
        // the fragment is attached trigger the retry, and all other errors are dropped.
        if (t is HttpException) {
            Log.e("Error", "HTTP Exception")
        } else if (t.message != null && context != null && t.message.toString()
                .contains("session", ignoreCase = true)
        ) {
            // session expired: re-authenticate and retry
            fromServices {
                // Re-authenticates with the subscriber MSISDN, saves the new token in both token
                // slots, then repeats the staff lookup. A failed re-authentication is ignored.
                AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveSubscriberMsisdn())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        requireContext().fromServices { preferences.saveToken(response.sessionToken!!) }
                        requireContext().fromServices { preferences.saveSubscriberToken(response.sessionToken!!) }
                        getTigoStaffAndHR()
                    }, { })
            }
        }
    }


    /**
     * Calls the offers API only when RnE is enabled, the stored token equals
     * "IsAuthenticationSuccess", a full cached response and session token exist, both dates are
     * present, and CompareDates(offerCacheEndDate, the offers' stored sync date) is positive. In every other case it
     * falls back to the encrypted cache.
     */
    private fun getOfferDetails() {
        // Refreshes from the network when every condition holds and CompareDates is positive. If
        // none are cached, it fetches only when a session token exists, and does nothing
        // otherwise. In all remaining cases it decodes the cached encrypted copy.
        if(fromServices { getCachedParameters.isEnableRnE == true }&&
            fromServices { preferences.retrieveToken().equals("IsAuthenticationSuccess") }&&
            fromServices { getcachedMainOffers?.mResponse != null } &&
            fromServices { sessionToken != null } &&
            fromServices { preferences.retrieveoffers().isNotEmpty() } &&
            fromServices { getCachedParameters.offerCacheEndDate != null } &&
            fromServices { preferences.retrieveOffersSyncDate().isNotEmpty() } &&
            CompareDates(fromServices { getCachedParameters.offerCacheEndDate }!!, fromServices { preferences.retrieveOffersSyncDate() })  > 0 ){
            // The network path goes through handleOfferResponse, which re-caches the result and
            // stamps a new sync date.
            val parameters = fromServices { sessionToken!! }.let { OffersRequestParameters(it) }
            fromServices(OffersInteractorFactory).getOffers(parameters).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleOfferResponse, this::handleOfferError)

        }else if (fromServices { preferences.retrieveoffers().isEmpty() }) {
            // nothing cached yet: fetch from the server when a session exists
            fromServices { sessionToken }?.let { token ->
                fromServices(OffersInteractorFactory).getOffers(OffersRequestParameters(token)).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::handleOfferResponse, this::handleOfferError)
            }
        }else{
            // get response from cache
            val dt = AESUtils.decrypt(fromServices { preferences.retrieveoffers() })
            // The decrypted text goes through JSONObject first, which throws JSONException if it
            // is not a JSON object, and is then mapped by Jackson into OffersResponse. Failures in
            // decryption or parsing are not caught here and propagate to the caller.
            val mapper = ObjectMapper()

            val jsonObj = JSONObject(dt)
            val offersJsonNode: JsonNode = mapper.readTree(jsonObj.toString())
            // maps json string to object
            val offersResponse: OffersResponse = mapper.treeToValue(offersJsonNode, OffersResponse::class.java)
            // Puts the decoded response into the in-memory cache before UpdateOffersUI reads it.
            fromServices(CacheMainOffersSetter(offersResponse))
            UpdateOffersUI ()
        }

    }

    private fun handleOfferResponse(offersResponse: OffersResponse?) {
        // A null response changes nothing: the cache, the stored copy and the sync date all stay
        // as they were.
        if (offersResponse != null )
        {
            fromServices(CacheMainOffersSetter(offersResponse))
            // Stores the response as encrypted JSON, the form that the cache branch of
            // getOfferDetails decrypts and parses.
            fromServices { preferences.saveoffers(AESUtils.encrypt(ObjectMapper().writeValueAsString(offersResponse))) }
            // getOfferDetails compares this timestamp with offerCacheEndDate when deciding between
            // the network and the cache.
            fromServices { preferences.saveOffersSyncDate(getCurrentTime()) }
            UpdateOffersUI ()
        }

    }

    private fun handleOfferError(t: Throwable) {
        if (t is HttpException) {
            Log.e("Error", "HTTP Exception")
        } else if (t.message != null && context != null && t.message.toString()
                .contains("session", ignoreCase = true)
        ) {
            // session expired: re-authenticate and retry
            fromServices {
                // Unlike the staff handler, this re-authenticates with retrieveMsisdn and saves
                // only the main token before repeating getOfferDetails.
                AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMsisdn())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        preferences.saveToken(response.sessionToken!!)
                        getOfferDetails()
                    }, { })
            }
        }
    }


    fun UpdateOffersUI ()
    {
        fromServices {
            if (getCachedParameters.isEnableRnE == true || getCachedParameters.dec2020_FnF_Banner == true) {
                // Runs only when the response's own isEnableRnE is non-null and true and the
                // activity is not finishing. The first condition is the same flag check made in
                // onViewCreated.
                if (getcachedMainOffers?.mResponse?.isEnableRnE != null) {
                    if (getcachedMainOffers?.mResponse?.isEnableRnE!! && !requireActivity().isFinishing && context != null)
                    {
                        // canCallOffer is cleared whether or not the money tab is active, so
                        // callMoneyFragment runs at most once until other code sets canCallOffer
                        // back to true.
                        if (requireContext().fromServices { canCallOffer }) {
                            if (fromServices { currentlyActiveTab == Navigator.MONEY_TAB }) {
                                fromMainActivity { callMoneyFragment() }
                            }
                            fromServices { canCallOffer = false }
                        }

                        // Runs again after the offers arrive, so banners whose content depends on
                        // the offers are shown with the current data.
                        displayAllBanners()
                    }
                }
            }
        }

        fromServices {
            // A new layout manager and adapter are installed on every call. When RnE is off or no
            // offers data is cached, the list keeps the new adapter without any items passed to
            // it.
            requireView().findViewById<RecyclerView>(R.id.offer_view).layoutManager = LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(R.id.offer_view).adapter = MoneyFragmentOffersAdapter(requireContext())
            if(getCachedParameters.isEnableRnE != null&& getCachedParameters.isEnableRnE == true){
                val s = getcachedMainOffers?.mResponse?.offersData
                if(s != null){

                    val view = requireView().findViewById<RelativeLayout>(R.id.loadingview_money_fragment)
                    if (view != null) {
                        (requireView().findViewById<RecyclerView>(R.id.offer_view).adapter as? MoneyFragmentOffersAdapter)?.updateItems(getcachedMainOffers?.mResponse?.offersData!!, view)
                    }
                }
            }
        }
    }



    /**
     * The annotation declares Exception in the Java signature for Java callers. Decryption and
     * parsing in the cache branch can throw without being caught.
     */
    @Throws(Exception::class)
    private fun updateBuyBundle() {
        // Follows the same pattern as getOfferDetails for the buy-bundle cache: it refreshes from
        // the network when every check passes and CompareDates(cacheEndTime, current time) is
        // positive. A null cacheEndTime throws through the !! operator once the earlier checks
        // pass.
        if(fromServices { getCachedParameters.isEnableRnE == true }&&
            fromServices { preferences.retrieveToken().equals("IsAuthenticationSuccess") }&&fromServices { accountResonseForBuyBundle.mResponse != null } && fromServices { accountResonseForBuyBundle.sessionToken != null } &&
            CompareDates(fromServices { accountResonseForBuyBundle.cacheEndTime }!!, getCurrentTime())  > 0 ){
            // call the Api and check the Offer API response

            fromServices(NewSpecialPackAccountInfo).getBuybundleData("",true).observeOn(AndroidSchedulers.mainThread())

                .subscribe(this::handleResults, this::handleError)

        }else{
            // get response from cache
            val dt = AESUtils.decrypt(fromServices { accountResonseForBuyBundle.encryptedSavedResponse!!})

            val mapper = ObjectMapper()
            val jsonObj = JSONObject(dt)
            val jsonNode: JsonNode = mapper.readTree(jsonObj.toString())
            // maps json string to object
            val response = mapper.treeToValue(jsonNode, AllofferResponse::class.java)

            fromServices { accountResonseForBuyBundle.mResponse = response!! }
        }

    }


    private fun handleResults(allOffer: AllofferResponse?) {
        // A reply without offers is ignored. When offers carry a non-null tigoname, the reply is
        // also stored as tigoBonusOffer and the bonus popup opens.
        if (allOffer != null && allOffer.offers != null) {
            // this is to show popup for tigo bonus
            if (allOffer.offers!!.tigoname != null){
                fromServices { tigoBonusOffer = allOffer }
                fromMainActivity { showTigoBonus() }
            }

            fromServices { accountResonseForBuyBundle.mResponse = allOffer }
            fromServices { accountResonseForBuyBundle.encryptedSavedResponse = AESUtils.encrypt(ObjectMapper().writeValueAsString(allOffer)) }
            fromServices { accountResonseForBuyBundle.savedTime = getCurrentTime() }

            // The cache end time is built from offersSyncTime; when that is null, the literal
            // "05:00:00" is passed to getCurrentDateAndTime instead.
            val buyBundleSyncTime = fromServices { getCachedParameters.offersSyncTime } ?: "05:00:00"
            fromServices { accountResonseForBuyBundle.cacheEndTime = getCurrentDateAndTime(buyBundleSyncTime) }
        }
    }

    private fun handleError(t: Throwable) {
        if (t is HttpException) {
            Log.e("Error", "HTTP Exception")
        } else if (t.message != null && context != null && t.message.toString()
                .contains("session", ignoreCase = true)
        ) {
            // session expired: re-authenticate and retry
            fromServices {
                // Re-authenticates with retrieveMsisdn, saves the main token and repeats
                // updateBuyBundle, which re-checks the cache conditions before calling the
                // network.
                AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMsisdn())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        preferences.saveToken(response.sessionToken!!)
                        updateBuyBundle()
                    }, { })
            }
        }
    }



    private fun displayToolTips() {
        Log.d("TEST", "AppTourKillSwitch: ${fromServices{ appTourKillSwitch}}")
        Log.d("TEST", "AppTourData: ${fromServices{ getCachedParameters.appTourToolTipData }}")

        // The cast requires the fragment's view to exist. Tool tips show only when
        // appTourKillSwitch is true and the view does not currently have window focus.
        val hasWindowFocus = (view as ViewGroup).hasWindowFocus()
        if (fromServices { appTourKillSwitch } && !hasWindowFocus) {
            initToolTip?.show()
        }
    }

    /**
     * Looks up the device's public IP address on a background thread and stores it in the services
     * object through the Context it keeps.
     */
    class CallCheckMyIP(val cont : Context) : AsyncTask<Void, Void, String>() {

        /**
         * Returns the whole response body as UTF-8 text; any exception is logged and the method
         * falls through to return an empty string.
         */
        override fun doInBackground(vararg params: Void?): String? {

            try {
                val url2 = URL("https://api.ipify.org")
                val urlConnection = url2.openConnection() as HttpURLConnection
                urlConnection.connect()
                val response = urlConnection.inputStream.use {
                    InputStreamReader(it, Charsets.UTF_8).use { reader -> reader.readText() }
                }
                return response
            } catch (e: Exception) {
                Log.e("Error", e.message!!)
            }

            return ""
        }

        override fun onPostExecute(s: String?) {
            if (s != null) {
                if(s!="")
                {
                    cont.fromServices { ipAddress = s }
                }
                else
                {
                    cont.fromServices { ipAddress = "0.0.0.0" }
                }
            }
            else
            {
                cont.fromServices { ipAddress = "0.0.0.0" }
            }

            Log.e("IPAddress", "-- $s")
            super.onPostExecute(s)
        }


    }

    private fun tigoReceipt(){

        // When enableTigoReceipt is on, asks SelfCareFunctions, built with the possibly null
        // context, for the self-care menu; nothing here uses the result.
        if(requireContext().fromServices{ enableTigoReceipt }){
            SelfCareFunctions(context).getSelfCareMenu()
        }

    }

    private fun apiIsSubscriberActive() {
    }

    private fun displayKinaraDetailsOffer(){

        // The dialog is shown immediately, before its contents are filled in, and a tap outside
        // cancels it.
        var view = LayoutInflater.from(context).inflate(R.layout.kinara_offers_dialog, null)
        var alertDialog = android.app.AlertDialog.Builder(context)
            .setView(view)
            .setTitle("").show()


        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.setCanceledOnTouchOutside(true)

        fromServices {
            if (fromServices { isEnglish }) {
                // The button label comes from the first kinaraDetail entry; an empty list throws
                // IndexOutOfBoundsException, because the ?. operators guard only against null.
                view.findViewById<TextView>(R.id.kinara_offer_btn_text).text =
                    getCachedParameters.kinaraData?.kinaraDetail?.get(0)?.buttonTextEN
            } else {
                view.findViewById<TextView>(R.id.kinara_offer_btn_text).text =
                    getCachedParameters.kinaraData?.kinaraDetail?.get(0)?.buttonTextSW
            }
            view.findViewById<RecyclerView>(R.id.kinara_offer_list).layoutManager =
                LinearLayoutManager(context)
            view.findViewById<RecyclerView>(R.id.kinara_offer_list).adapter =
                KinaraItemsAdapter(requireContext())
            (view.findViewById<RecyclerView>(R.id.kinara_offer_list).adapter as? KinaraItemsAdapter)
                ?.updateItems(getCachedParameters.kinaraData?.kinaraDetail!!)
        }

        // A button tap logs the analytics event, opens the self-care screen and then cancels the
        // dialog.
        view.findViewById<LinearLayout>(R.id.kinara_offer_btn_layout).setOnClickListener {
            requireContext().fromServices { firebaseConfig.logEvent("Kinara_Offer_Click", Bundle()) }

            inMainActivity { openSelfCareScreen() }
            alertDialog.cancel()
        }
    }

    private fun handleResultsHBB(allOffer: AllHBBofferResponse?) {
        // Caches the home broadband offers in the same three steps as handleResults, but sets no
        // cacheEndTime and opens no popup.
        if (allOffer != null && allOffer.offers != null) {
            fromServices { accountResonseForHBB.mResponse = allOffer }
            fromServices { accountResonseForHBB.encryptedSavedResponse = AESUtils.encrypt(ObjectMapper().writeValueAsString(allOffer)) }
            fromServices { accountResonseForHBB.savedTime = getCurrentTime() }
        }
    }

    fun openBuyBundle() {
        fromMainActivity { openBuyBundleScreen() }
    }

    private fun showErrorDialog(message: String) {
        // Reuses the dse_dialog layout, hides its logo, shows a bold "dear customer" title with
        // the given message and uses one button that only dismisses.
        val view2 = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        val alertDialog = AlertDialog.Builder(requireContext())
            .setView(view2)
            .setTitle("").show()
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.setCanceledOnTouchOutside(false)

        // The dialog lookups work only after show() has attached the content view; each missing id
        // throws NullPointerException through the !! operator.
        alertDialog.findViewById<ImageView>(R.id.logo_image)!!.visibility = View.GONE
        alertDialog.findViewById<TextView>(R.id.dsetitle)!!.text =
            resources.getString(R.string.dear_customer)
        alertDialog.findViewById<TextView>(R.id.dsedescription)!!.text = message
        alertDialog.findViewById<TextView>(R.id.dsetitle)!!.setTypeface(
            alertDialog.findViewById<TextView>(R.id.dsetitle)!!.typeface,
            Typeface.BOLD
        )
        alertDialog.findViewById<TextView>(R.id.dsedescription)!!.setTextColor(Color.DKGRAY)

        alertDialog.findViewById<Button>(R.id.dse_cancleprmotp)!!
            .setBackgroundResource(R.drawable.confirm_button)
        // view2 is the same inflated view set on the dialog, so this finds the same button that
        // was styled through the dialog above.
        view2.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
            alertDialog.dismiss()
        }
    }

    fun displayScrollOffers() {

        // An empty banner list hides offerRecyclerView. Otherwise each item is bound with
        // offer_layout through displayCarouselLayout, and the second lambda is left empty.
        val bannerDetails = getBannerDetails(requireContext())

        if (bannerDetails.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.offerRecyclerView).visibility = View.GONE
        } else {
            requireView().findViewById<RecyclerView>(R.id.offerRecyclerView).visibility =
                View.VISIBLE

            requireView().findViewById<RecyclerView>(R.id.offerRecyclerView).setup(
                bannerDetails,
                R.layout.offer_layout,
                { view, offerData -> displayCarouselLayout(offerData, view) },
                { }
            )
        }
    }


    fun setupImageSliderDots(view: View, offerData: OfferData) {
        var dotcount = 0
        val handler = Handler()
        val dotsImage = ArrayList<ImageView>()
        var currentPage = 0
        // The adapter receives this fragment and the loading view; promotionalData must be
        // non-null or the !! operator throws.
        val adapter = ImageSliderAdapter(
            requireContext(),
            requireActivity(),
            offerData.promotionalData!!,
            this,
            requireView().findViewById<RelativeLayout>(R.id.loadingview_money_fragment)
        )
        view.findViewById<ViewPager>(R.id.photos_viewpager).adapter = adapter
        view.findViewById<ViewPager>(R.id.photos_viewpager).setOnClickListener { }

        val promotionalbannerdata = offerData.promotionalData!!.filter { it.bannerMain!!.isDisplay == true }
        // Dots are created only when there is more than one page: each dot is a 34 by 34 pixel
        // ImageView, and the first one starts selected.
        dotcount = adapter.count
        if (dotcount > 1) {
            for (i in 0 until dotcount) {
                dotsImage.add(ImageView(context))
                dotsImage[i].setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.default_dot
                            )
                        )
                        val params = LinearLayout.LayoutParams(34, 34)
                        params.setMargins(6, 2, 2, 2)
                        view.findViewById<LinearLayout>(R.id.SliderDots)!!.addView(dotsImage[i], params)
            }
                    dotsImage[0].setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.selector_dot
                        )
                    )

        }
        // advances the pager one page, wrapping back to the first page
        val runnable = Runnable {
            if (currentPage == dotcount) {
                currentPage = 0
            }
            view.findViewById<ViewPager>(R.id.photos_viewpager)?.setCurrentItem(currentPage++, true)
        }
        // carouselDelay is a numeric string in milliseconds, used for both the first delay and the
        // period. A non-numeric value throws NumberFormatException, and a missing config or delay
        // throws through the !! operator.
        val carouselDelay = java.lang.Long.parseLong(offerData.offersMainTileConfig!!.carouselDelay!!)
        (view.getTag(R.id.photos_viewpager) as? Timer)?.let { it.cancel(); carouselTimers.remove(it) }
        val carouselTimer = Timer()
        carouselTimers.add(carouselTimer)
        view.setTag(R.id.photos_viewpager, carouselTimer)
        // Timer runs its task on a background thread; posting through the Handler moves the page
        // change onto the thread that created the Handler, the main thread during binding.
        carouselTimer.schedule(object : TimerTask() {
            override fun run() {
                handler.post(runnable)
            }
        }, carouselDelay, carouselDelay)

        view.findViewById<ViewPager>(R.id.photos_viewpager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
            override fun onPageSelected(position: Int) {
                // Syncing currentPage on manual swipes makes the next automatic tick continue from
                // the page the user chose.
                currentPage = position
                for (i in 0 until dotcount) {
                    dotsImage.get(i).setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.default_dot
                        )
                    )
                }
                dotsImage.get(position).setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.selector_dot
                    )
                )
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    private fun displayCarouselLayout(
        offerData: OfferData,
        view: View,
    ) {
        fromServices {
            // The header appears only when displayName is non-null; otherwise
            // merchatOnboradingHeader keeps its layout visibility, and a null offersMainTileConfig
            // throws through the !! operator.
            if (offerData.offersMainTileConfig!!.displayName != null){
                view.findViewById<TextView>(R.id.merchatOnboradingHeader)?.apply {
                    visibility = View.VISIBLE
                    text = offerData.offersMainTileConfig!!.displayName
                }
            }

            // Only the exact templateDesign "Carousel" builds the image slider; any other value
            // leaves the row with no content bound.
            when(offerData.templateDesign){
                "Carousel"-> {

                    setupImageSliderDots(view,offerData)

                }
                else->{

                }
            }
        }
    }


    private fun navigateToNotificationScreen(){
        var notificationType = fromServices { notificationPayloadType }
        var notificationId = fromServices { notificationPayloadId }

        Log.d("Test", "NotificationType - $notificationType")
        Log.d("Test", "NotificationType - $notificationId")

         // Navigation happens only for payload type 1 with a non-empty id; the type is passed on,
         // but the id is not. The payload fields are read here without being cleared.
         if (notificationType == 1 && notificationId.length > 0){
             fromMainActivity { navigateToOfferNotification(notificationType) }

             Log.e("error", "notification: $notificationType")

             Log.e("error", "notification: $notificationId")
         }
    }


    private fun showSecurityDialog() {
    }
}
