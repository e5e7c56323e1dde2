package com.cyvafen.pesa.tigoapp.selfcare

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.gridlayout.widget.GridLayout
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.main.TiledView

import com.fasterxml.jackson.databind.ObjectMapper
import com.cyvafen.pesa.AESUtils
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.show
import com.cyvafen.pesa.CompareDates
import com.cyvafen.pesa.getCurrentTime
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.securityOTPCheck
import com.cyvafen.pesa.hideThumbnailInTaskSwitcher
import com.cyvafen.pesa.domain.api.requests.ChangeLanguageParameters
import com.cyvafen.pesa.domain.api.requests.OffersRequestParameters
import com.cyvafen.pesa.domain.api.requests.ResponseData
import com.cyvafen.pesa.domain.api.requests.SubscriberWhiteListRequestParameters
import com.cyvafen.pesa.domain.api.requests.TigoappSelfCareResponse
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.api.responses.OffersResponse
import com.cyvafen.pesa.domain.api.responses.ResponseStatus
import com.cyvafen.pesa.domain.api.responses.ResponseSubscriberWhitelist
import com.cyvafen.pesa.domain.main.TiledPresenter
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.main.TiledFragment
import com.cyvafen.pesa.main.UnbarMfsAccount
import com.cyvafen.pesa.main.navigation.Navigator

import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.IOException

import kotlinx.android.synthetic.main.errordialog.*
import kotlinx.android.synthetic.main.errordialog.view.*
import kotlinx.android.synthetic.main.language_dialog.view.*
import kotlinx.android.synthetic.main.tigoapp_selfcare_fragment_new.*

import org.json.JSONObject

import retrofit2.HttpException

/**
 * Fills in the TiledFragment contract with this screen's grids, tab constant, presenter factory
 * and state parser.
 */
class TigoAppSelfCareFragment : TiledFragment() {
    override val grid: GridLayout get() {
        TODO("not implemented")
    }

    /**
     * Set only in ShowLanguageSelection. The language handlers that cancel it run only after that
     * dialog's confirm button has started a request, so it is initialised by the time they read
     * it.
     */
    lateinit var mAlertDialog: AlertDialog
    /**
     * The factory ignores its saved-state argument and returns the lazy tiledPresenter, so every
     * call hands back the same presenter instance.
     */
    override val createPresenter: (List<String>?) -> RxPresenter<TiledView, List<String>> get() = { _: List<String>? ->
        tiledPresenter
    }

    /**
     * Restores state by splitting on commas. For example, "a,b" becomes ["a", "b"], and an empty
     * string becomes a one-element list holding "", not an empty list.
     */
    override val deserializeState: (String) -> List<String> get() = { state -> state.split(",") }

    /**
     * Built on first access and then reused. The interactor gets the main activity's navigator and
     * the cached parameters, and the presenter gets the tile names from apiTileNames.
     */
    private val tiledPresenter: TiledPresenter by lazy {
        TiledPresenter(
            AndroidSchedulers.mainThread(), com.cyvafen.pesa.main.TiledInteractor(
                fromMainActivity { navigator },
                fromServices(CachedParametersOfTiledPresenter))
            , apiTileNames
        )
    }

    override val gridTigoPesa: GridLayout get() = sc_tigo_pesa_grid

    override val getTab: Int get() = Navigator.SELFCARE_TAB

    override val gridMobileSetting: GridLayout get() = sc_mobile_setting_grid

    /**
     * This is a getter, so each read runs the lookup again and toList builds a new list.
     */
    override val apiTileNames: List<String> get() = fromServices(ApiTileNames).toList()
    override val gridHelpCenter: GridLayout get() = sc_help_center_grid
    lateinit var msisdn: String
    /**
     * This one-element default lasts only until onViewCreated replaces it with the services list.
     */
    var selfCareapiTileNames = listOf<String>("PersonalInformationItem")

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.tigoapp_selfcare_fragment_new, container, false)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The OTP security check runs before any view is filled and receives the loader so it can
        // show progress.
        securityOTPCheck(requireContext(), requireActivity(), loadingview_selfcare)

        selfCareapiTileNames = requireContext().fromServices(VisibleSelfcareItemsGetter)

        // Each name is checked against the string resources in order, and the first match makes
        // its row visible. Any name that matches none of them, such as "PersonalInformationItem",
        // makes the biometric row visible. Rows are only ever turned visible here, so duplicate
        // names and list order do not change the result.
        selfCareapiTileNames.forEachIndexed { _, element ->

            if (element == resources.getString(R.string.api_name_tigoPesaItem)) {
                sc_tigopesapin.visibility = View.VISIBLE
            } else if (element == resources.getString(R.string.api_name_tigoapp_e_statement)) {
                sc_estatment.visibility = View.VISIBLE
            } else if (element == resources.getString(R.string.api_name_transactionreverse_item)) {
                sc_transaction_reversal.visibility = View.VISIBLE
            } else if (element == resources.getString(R.string.api_name_myactivity_item)) {
                sc_my_activities.visibility = View.VISIBLE
            } else if (element == resources.getString(R.string.api_name_lukutoken)) {
                sc_luku_token.visibility = View.VISIBLE
            } else if (element == resources.getString(R.string.api_name_internet_settings)) {
                sc_internet_setting.visibility = View.VISIBLE
            } else if (element == resources.getString(R.string.api_name_tigodevice)) {
                sc_device_connected.visibility = View.VISIBLE
            } else if (element == resources.getString(R.string.api_name_tigoMobileItem)) {
                sc_puk.visibility = View.VISIBLE
            } else if (element == resources.getString(R.string.api_name_tigoapp_customer_support)) {
                sc_customer_support.visibility = View.VISIBLE
            } else if (element == resources.getString(R.string.api_name_tigo_information)) {
                sc_information.visibility = View.VISIBLE
            } else if (element == resources.getString(R.string.api_name_self_care_app_upgrade)) {
                sc_app_upgrade.visibility = View.VISIBLE

            } else if (element == resources.getString(R.string.api_name_self_care_my_numbers)) {
                sc_list_msisdn.visibility = View.VISIBLE

            } else if (element == resources.getString(R.string.api_name_self_care_unbar)) {
                sc_unbar_account.visibility = View.VISIBLE

            } else if (element == resources.getString(R.string.api_name_self_care_get_luku_token)) {
                sc_get_luku_token.visibility = View.VISIBLE

            } else if (element == resources.getString(R.string.api_name_tcra_data_usage)) {
                sc_get_tcra_data_usage.visibility = View.VISIBLE

            } else if (element == resources.getString(R.string.api_name_tcra_share_data)) {
                sc_get_tcra_data_share.visibility = View.VISIBLE

            } else if (element == resources.getString(R.string.module_name_virtual_card_manage_email_address)) {
                sc_vcn_email_otp.visibility = View.VISIBLE
            } else {
                sc_biometric_authentication.visibility = View.VISIBLE
            }
        }

        // These four calls run after the loop, so for these rows they take effect last, whatever
        // the list contained.
        sc_get_tcra_data_usage.hide()

        sc_get_tcra_data_share.hide()

        sc_internet_setting.hide()

        sc_puk.hide()

        view_details_button.show()
        // The notifications row is shown only when both lookups are non-null and the enabled flag
        // is true; otherwise it keeps its layout visibility.
        if (requireContext().fromServices(PushNotificationsConfigGetter) != null  &&  requireContext().fromServices(AndroidPushEnabled)!=null)
        {
            if (requireContext().fromServices(PushAndroidEnabledFlag)!!)
            sc_notifications.visibility = View.VISIBLE
        }

        // Two different lookups are compared, one against "en_TZ" and one against "sw". If neither
        // matches, the image keeps its layout default.
        if (fromServices(RetrievedLanguage).toString().equals("en_TZ")){
            img_language.setImageResource(R.drawable.uk_flag)

        }else if (fromServices(RetrievedLanguageAlt).toString().equals("sw")){
            img_language.setImageResource(R.drawable.swahiri_flag)
        }

        // The tap counter restarts at zero each time the view is created.
        enableScreenShots = 0;
        // Repeated taps on the verified badge re-run the whitelist check
        ll_nida_verified.setOnClickListener {
            // Trace: taps 1 to 7 raise the counter from 0 to 7; tap 8 sees 7 > 6, resets it, calls
            // the API and leaves the counter at 1. After that, every seventh tap (15, 22, …)
            // triggers the call.
            if (enableScreenShots > 6) {
                enableScreenShots = 0;
                callWhiteListApi();
            }
            enableScreenShots++;
        }
        view_details_button.setOnClickListener {
            fromMainActivity(OpenRegistrationDetails)
        }

        // The whitelist request is sent on view creation only when this lookup reports that it is
        // due.
        if (fromServices(ScreenShotSyncDue)) {
            callWhiteListApi()
        }

        // Returning from the email editor always forces a network fetch, skipping the cache check
        // in getSelfCareMenu.
        if (fromServices(ReturnedFromAddModifyEmail)) {
            getSelfCareMenuSync()
        }

        // There are three paths. The first fills the fields from stored details and then calls
        // getSelfCareMenu. The second fills them from another set of lookups without fetching. The
        // third fetches only when the main activity reports the self-care tab.
        if (fromServices(ReturnedFromAddModifyEmailReader) && fromServices(HasSimDetails)) {
            self_care_name.text = fromServices(FullNameText)

            if (self_care_email != null) {
                if (fromServices(EmailIsNull) || fromServices(EmailIsEmpty) || fromServices(EmailIsDash)) {
                    self_care_email.text = getString(R.string.email_not_set)
                } else
                    self_care_email.text = fromServices(EmailValue)
            }

            if (fromServices(HasMsisdn)) {
                // The elvis operator falls back to the phone_number string when customerType is
                // null. The text then reads "<type>: +<msisdn>".
                var customerType: String? =
                    fromServices(CustomerSimDetailsOne)?.customerType
                        ?: getString(
                            R.string.phone_number
                        )
                self_care_number.text = customerType + ": +" + fromServices(MsisdnText)

            } else {
                self_care_number.text = getString(R.string.phone_number)
                    .toString() + ": +" + fromServices(PreferencesMsisdn)

            }

            self_care_reg_date.text = fromServices(RegisterDateLabel)

            // If the registered lookup is false and the second check is true, neither branch runs
            // and both badges keep their current visibility.
            if (fromServices(SimRegistered)) {
                ll_nida_verified.visibility = View.VISIBLE
                ll_nida_not_verified.visibility = View.GONE
            } else if (!fromServices(SimRegisteredCheck)) {
                ll_nida_not_verified.visibility = View.VISIBLE
                ll_nida_verified.visibility = View.GONE
            }
            // getSelfCareMenu may overwrite the fields just set, through UpdateUIData, once cached
            // or fetched data arrives.
            if (context != null) {
                getSelfCareMenu()
            }
        } else if (fromServices(HasSimDetailsChecker)) {
            self_care_name.text = fromServices(FullNameGetter)

            if (self_care_email != null) {
                if (fromServices(EmailMissingChecker) || fromServices(EmailEmptyChecker) || fromServices(EmailPlaceholderChecker)) {
                    self_care_email.text = getString(R.string.email_not_set)
                } else
                    self_care_email.text = fromServices(EmailGetter)
            }

            if (fromServices(MsisdnAvailableChecker)) {
                var customerType: String? =
                    fromServices(CustomerSimDetailsTwo)?.customerType
                        ?: getString(
                            R.string.phone_number
                        )
                self_care_number.text = customerType + ": +" + fromServices(MsisdnGetter)
            } else {
                self_care_number.text = getString(R.string.phone_number)
                    .toString() + ": +" + fromServices(PreferencesMsisdnText)
            }

            self_care_reg_date.text = fromServices(RegisterDateText)

            if (fromServices(SimRegisteredFlag)) {
                ll_nida_verified.visibility = View.VISIBLE
                ll_nida_not_verified.visibility = View.GONE
            } else if (!fromServices(SimRegisteredValue)) {
                ll_nida_not_verified.visibility = View.VISIBLE
                ll_nida_verified.visibility = View.GONE
            }
        } else {
            // The nested ifs mean getSelfCareMenu runs only when the tab flag is true and a
            // context is attached.
            if (fromMainActivity(IsSelfCareTab))
                if (context != null) {
                    getSelfCareMenu()
                }
        }

        // This runs after both branches above have read the return-from-email state.
        if (fromServices(ReturnedFromAddModifyEmailGetter)) {
            fromServices(ResetReturnedFromAddModifyEmail)
        }

        // Both the flag image and the language row open the same dialog.
        img_language.setOnClickListener {
            ShowLanguageSelection()
        }

        ll_language.setOnClickListener {
            ShowLanguageSelection()
        }

        // The edit icon and the email row navigate to the same destination with no arguments.
        image_email_edit_sc.setOnClickListener {
            fromMainActivity(NavigatorOfMainActivity)
                .goTo(getString(R.string.api_name_add_modify_email), null)
        }
        ll_email_edit.setOnClickListener {
            fromMainActivity(NavigatorOfMainActivityTwo).goTo(
                getString(R.string.api_name_add_modify_email), null
            )
        }

        sc_refer_earn.setOnClickListener {
            fromMainActivity(NavigatorOfMainActivityThree).goTo(getString(R.string.api_name_refer_earn_fragment), null)
        }
        sc_unbar_account.setOnClickListener {
            // The flags and null passed here are arguments to UnbarMfsAccount. The loader is
            // handed over so that class can show progress.
            UnbarMfsAccount(requireContext(), loadingview_selfcare, false, null, false)
        };
    }

    private fun authenticationForMerchant() {
        if (fromServices(IsMerchant) == true) {
            fromServices(AuthenticateForMerchant)
        }
    }

    /**
     * Counts taps on the verified badge for the listener set in onViewCreated.
     */
    var enableScreenShots: Int = 0;
    /**
     * Always goes to the network, unlike getSelfCareMenu. It shares the response and error
     * handlers with callSeetingMenuApi but takes its session token from a different lookup.
     */
    fun getSelfCareMenuSync() {
        if (loadingview_selfcare != null) {
            loadingview_selfcare.visibility = View.VISIBLE
        }
        fromServices(SelfCareMenuRequestType)
        var sessionToken = fromServices(SelfCareMenuSyncToken)

        val user_info_parameters = UserInfoParameters(sessionToken)
        requireContext().fromServices(SelfCareMenuSyncResponse).getSelfcareMenusDetails(user_info_parameters)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { selfcareresponse -> handleSelfCareMenuResponse(selfcareresponse) },
                { throwable -> handleSelfCareMenuError(throwable) })
    }

    /**
     * Chooses between the stored menu and a network fetch. Any exception, including a failed
     * decrypt or parse, is only logged, so a bad cache leaves the UI as it was and does not fall
     * back to the network.
     */
    fun getSelfCareMenu() {
        if (context != null) {
            try{
                // The cached menu is reused unless a flag is off or it is older than eight hours
                if (!fromServices(SelfCareMenuHasDetails) || !fromServices(SelfCareMenuDetailsNotEmpty) || !fromServices(SelfCareMenuHasSyncDate) || !fromServices(SelfCareMenuSyncDateNotEmpty) || CompareDates(fromServices(SelfCareMenuSyncDate), getCurrentTime()) > (60 * 60 * 8)) {
                    fromServices(SelfCareMenuSyncFlag)
                    callSeetingMenuApi()
                } else {
                    // The stored text is decrypted, parsed by JSONObject, turned back into a
                    // string and read by Jackson into ResponseData. A payload that is not a JSON
                    // object throws here and ends in the catch below.
                    val decryptedString = AESUtils.decrypt(fromServices(SelfCareMenuDecryptedDetails))
                    val mapper = ObjectMapper()
                    val jsonObject = JSONObject(decryptedString)
                    val data = mapper.readTree(jsonObject.toString())
                    val profile = mapper.treeToValue(data, ResponseData::class.java)
                    // The parsed profile is passed to the cache lookup before the UI update, and
                    // UpdateUIData then saves the SIM details as well.
                    fromServices(SelfCareMenuCacheUser(profile))
                    UpdateUIData(profile)
                }

            }catch (e:Exception){
                Log.e("Error",e.localizedMessage+"--")
            }
        }
    }

    /**
     * The network path of getSelfCareMenu. It marks the self-care origin only while a context is
     * attached, then shows the loader and requests the menu.
     */
    private fun callSeetingMenuApi() {
        if (context != null) {
            fromServices(MarkIsFromSelfCare)
        }
        if (loadingview_selfcare != null) {
            loadingview_selfcare.visibility = View.VISIBLE
        }
        var sessionToken = requireContext().fromServices(SessionToken)

        val user_info_parameters = UserInfoParameters(sessionToken)
        requireContext().fromServices(SelfCareMenuResponse).getSelfcareMenusDetails(user_info_parameters)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { selfcareresponse -> handleSelfCareMenuResponse(selfcareresponse) },
                { throwable -> handleSelfCareMenuError(throwable) })
    }

    /**
     * The loader is hidden on every response. The cache, the UI, the saved details and the sync
     * date change only when the menu list is non-null; otherwise nothing is stored and the fields
     * keep their values.
     */
    private fun handleSelfCareMenuResponse(selfcareresponse: TigoappSelfCareResponse) {
        if (loadingview_selfcare != null) {
            loadingview_selfcare.visibility = View.GONE
        }
        if (selfcareresponse.mResponse?.listselfcareMenu != null) {
            fromServices(SetCachedSelfcare(selfcareresponse))
            // The UI is filled from the value read back after setting the cache. The sync date is
            // written last, after the details are saved.
            UpdateUIData(fromServices(GetCachedSelfcare))
            fromServices(SaveSelfcareDetails(selfcareresponse))
            fromServices(SelfCareSyncDateSaver)
        }
    }

    /**
     * Only the "session" branch retries, and it retries through getSelfCareMenuSync. Every other
     * branch just hides the loader, with no error dialog for the menu.
     */
    private fun handleSelfCareMenuError(throwable: Throwable) {
        if (throwable is HttpException) {
            // We had non-2XX http error
            if (loadingview_selfcare != null) {
                loadingview_selfcare.visibility = View.GONE
            }

            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            if (throwable.message != null) {
                if (context != null) {
                    fromServices(MarkIsFromSelfCareOnError)
                    if (loadingview_selfcare != null) {
                        loadingview_selfcare.visibility = View.GONE
                    }
                    // The match ignores case, so both "Session expired" and "invalid SESSION"
                    // trigger authentication with the subscriber MSISDN.
                    if (throwable.message.toString().contains("session", true)) {
                        fromServices {
                            AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveSubscriberMsisdn())
                                .observeOn(AndroidSchedulers.mainThread()).subscribe({ response ->
                                    preferences.saveToken(response.sessionToken!!)
                                    // The new token is saved under both keys before the retry, so
                                    // the retried request reads a fresh token whichever lookup it
                                    // uses.
                                    preferences.saveSubscriberToken(response.sessionToken)
                                    if (this@TigoAppSelfCareFragment.context != null) {
                                        getSelfCareMenuSync()
                                    }
                                }, { t ->
                                    if (loadingview_selfcare != null) {
                                        loadingview_selfcare.visibility = View.GONE
                                    }
                                    ShowErroDialog(t.message.toString())
                                })
                        }

                    } else {
                        if (loadingview_selfcare != null) {
                            loadingview_selfcare.visibility = View.GONE
                        }
                    }
                }
            } else {
                // With no message at all, the loader is hidden and the self-care mark is saved,
                // with no retry and no dialog.
                if (loadingview_selfcare != null) {
                    loadingview_selfcare.visibility = View.GONE
                }
                if (context != null) {
                    fromServices(SaveIsFromSelfCare)
                }
            }
        }
    }

    /**
     * Expects mResponseSimDetails and its registered flag to be non-null, because both are
     * dereferenced with !!. The email is shown only when it is non-null, non-empty and not "-";
     * otherwise the "not set" string is shown.
     */
    @SuppressLint("SetTextI18n")
    private fun UpdateUIData(mResponse: ResponseData) {

        if (self_care_email != null) {
            if (mResponse.mResponseSimDetails!!.EMAIL != null && mResponse.mResponseSimDetails!!.EMAIL!!.length != 0 && mResponse.mResponseSimDetails!!.EMAIL != "-") {
                self_care_email.text = mResponse.mResponseSimDetails!!.EMAIL
            } else {
                self_care_email.text = getString(R.string.email_not_set)
            }
        }
        self_care_name.text = mResponse.mResponseSimDetails!!.fullName

        if (mResponse.mResponseSimDetails!!.MSISDN != null) {
            var customerType: String? =
                mResponse.mResponseSimDetails?.customerType
                    ?: getString(R.string.phone_number)
            self_care_number.text = customerType + ": +" + mResponse.mResponseSimDetails!!.MSISDN
        } else {
            // When the response has no MSISDN, the number comes from the Msisdn lookup, prefixed
            // with the generic phone-number label.
            self_care_number.text = getString(R.string.phone_number)
                .toString() + ": +" + fromServices(Msisdn)
        }
        self_care_reg_date.text = mResponse.mResponseSimDetails!!.registerDate.toString()
        if (mResponse.mResponseSimDetails?.registered!!) {

            ll_nida_verified.visibility = View.VISIBLE
            ll_nida_not_verified.visibility = View.GONE
        } else if (!mResponse.mResponseSimDetails?.registered!!) {
            ll_nida_not_verified.visibility = View.VISIBLE
            ll_nida_verified.visibility = View.GONE
        }
        // The SIM details are saved after the views are filled, so a failure above skips saving
        // them.
        fromServices(SaveSimDetails(mResponse))
    }

    /**
     * The toolbar is set up and the refer-and-earn card is re-evaluated on every resume, not only
     * when the view is first created.
     */
    override fun onResume() {
        super.onResume()
        inMainActivity(SelfCareToolbarSetter)
        visibleCheckRE()
    }

    /**
     * The card is shown only when both the cached parameter flag and the cached offers flag are
     * true. If the parameter is on but the offers carry no flag, the card is hidden and offers are
     * fetched; the fragment is passed to ApplyOffersResponse with the result.
     */
    fun visibleCheckRE(){
        if (context != null) {
            fromServices {
                if (getCachedParameters.isEnableRnE != null && getCachedParameters.isEnableRnE!!) {
                    if (getcachedMainOffers?.mResponse?.isEnableRnE != null) {
                        if (getcachedMainOffers?.mResponse?.isEnableRnE!!) {
                            referEarnDashboardVisibility(true)
                        } else {
                            referEarnDashboardVisibility(false)
                        }
                    }else{
                        referEarnDashboardVisibility(false)
                        getOfferDetails()
                    }
                } else {
                    referEarnDashboardVisibility(false)
                }
            }
        }
    }

    private fun referEarnDashboardVisibility(isVisible: Boolean) {
        // The view reference can be null when no view is attached, so the visibility is changed
        // only when the card exists.
        if (cardview_refer_earn_dashboard != null) {
            if (isVisible) {
                cardview_refer_earn_dashboard.visibility = View.VISIBLE
            } else{
                cardview_refer_earn_dashboard.visibility = View.GONE
            }

        }
    }
    /**
     * Requests offers with a token from its own lookup; the results go to handleOfferResponse or
     * handleOfferError.
     */
    fun getOfferDetails() {
        var sessionToken = fromServices(OfferDetailsToken)

        val request: OffersRequestParameters = OffersRequestParameters(sessionToken)
        fromServices(OfferDetailsResponse).getOffers(request)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleOfferResponse, this::handleOfferError)
    }

    private fun handleOfferResponse(offersResponse: OffersResponse?) {
        // A null response is ignored, so the card stays hidden until a later resume.
        if (offersResponse != null) {

            fromServices(ApplyOffersResponse(offersResponse, this@TigoAppSelfCareFragment))
        }
    }

    /**
     * Offer errors are never shown to the user. Only a "session" message leads to authentication,
     * using retrieveMsisdn, followed by another getOfferDetails; a failed authentication is
     * ignored.
     */
    private fun handleOfferError(throwable: Throwable) {
        if (throwable is HttpException) {
            // We had non-2XX http error
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {

            if (throwable.message != null) {
                if (context != null) {
                    if (throwable.message.toString().contains("session", true)) {
                        fromServices {
                            AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMsisdn())
                                .observeOn(AndroidSchedulers.mainThread()).subscribe({ response ->
                                    preferences.saveToken(response.sessionToken!!)
                                    getOfferDetails()
                                }, { t ->

                                })
                        }
                    }
                }
            }

        }
    }

    /**
     * The radio buttons only record the choice through cache lookups. The confirm button sends a
     * change request only when IsLanguageChanged reports a change and closes the dialog in both
     * cases.
     */
    private fun ShowLanguageSelection() {
        val mDialogView = LayoutInflater.from(context).inflate(R.layout.language_dialog, null)
        val mBuilder = AlertDialog.Builder(context)
            .setView(mDialogView)
            .setTitle("")
        mAlertDialog = mBuilder.show()
        // show() has already created the window, so it can be read here. The transparent
        // background leaves only the inflated layout's own background visible.
        mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(true)

        fromServices(SetCachedLanguageFromPreferences)
        // Any stored value other than "en_TZ" preselects Swahili.
        if (fromServices(CurrentLanguageRetriever).toString().equals("en_TZ"))
            mDialogView.rbtn_english.isChecked = true
        else
            mDialogView.rbtn_swahili.isChecked = true

        Log.d(
            "TAG",
            "supportedLocales> " + fromServices(SupportedLocales)
        )

        mDialogView.rbtn_english.setOnClickListener {
            fromServices(SetCachedLanguageEnglish)
        }

        mDialogView.rbtn_swahili.setOnClickListener {
            fromServices(SetCachedLanguageSwahili)
        }

        mDialogView.confirm_btn.setOnClickListener {

            if (fromServices(IsLanguageChanged)) {
                changeLanguageCall(fromServices(CachedSelectedChangeLanguageOrDefault))
                mAlertDialog.cancel()
            } else {
                mAlertDialog.cancel()
            }
        }
        mDialogView.cncl_btn.setOnClickListener {
            mAlertDialog.cancel()
        }
    }

    private fun onClickLanguageChange(mDialogView: View) {
        if (mDialogView.rbtn_english.isChecked) {
            if (fromServices(GetPreferredLanguage).toString() != "en_TZ") {
                fromServices(EnglishLanguageSaver)
                changeLanguageCall("en_TZ")
                if (loadingview_selfcare != null) {
                    loadingview_selfcare.visibility = View.VISIBLE
                }
            }
            mAlertDialog.cancel()
        } else {
            if (fromServices(RetrieveLanguage).toString() != "sw") {
                fromServices(SwahiliLanguageSaver)
                changeLanguageCall("sw")
                if (loadingview_selfcare != null) {
                    loadingview_selfcare.visibility = View.VISIBLE
                }
            }
            mAlertDialog.cancel()
        }
    }

    /**
     * Shows the loader and sends the new language with the value from the ChangeLanguageToken
     * lookup. The loader is hidden later by the response, the authentication or the error path.
     */
    private fun changeLanguageCall(newLanguage: String) {
        if (loadingview_selfcare != null) {
            loadingview_selfcare.visibility = View.VISIBLE
        }
        var msisdn = fromServices(ChangeLanguageToken)
        val request: ChangeLanguageParameters = ChangeLanguageParameters(msisdn, newLanguage)
        fromServices(ChangeLanguageResponse).ChangelanguageSession(request)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleLanguageChangeResponse, this::handleLanguageError)
    }

    /**
     * The status check ignores case, so "ok" and "OK" both count as success. On success the loader
     * stays visible until callAuthenticateOnLanguageChange finishes.
     */
    private fun handleLanguageChangeResponse(it: ResponseStatus?) {
        if (it != null) {
            if (it.status.toString().equals("OK", true)) {
                fromServices(ChangeLanguageSaveLocale)
                fromServices(MarkLanguageChanged)
                // These steps clear the cached bundles, offers, IPO/KYC data and their sync dates,
                // so content is requested again after the restart.
                fromServices(ClearBuyBundleSyncDate)
                fromServices(ClearBuyBundles)
                fromServices(ClearCachedBuybundle)
                fromServices(ClearCachedHBBBuybundle)
                fromServices(ClearCachedIpo)
                fromServices(ClearCachedMainOffers)
                fromServices(ClearHBBBundleSyncDate)
                fromServices(ClearHbbBundles)
                fromServices(ClearHvcBundles)
                fromServices(ClearIPOKYCSyncDate)
                fromServices(ClearIpoKycDetails)
                fromServices(ClearOffers)
                fromServices(ClearOffersSyncDate)
                fromServices(ResetCachedBuyBundlePacksAvailable)
                fromServices(ResetCachedHvcPacksAvailable)
                fromMainActivity(SubscribeToNotificationTopic)
                callAuthenticateOnLanguageChange()
            } else {
                // On a non-OK status, the dialog is cancelled and the loader hidden before the
                // server message is shown.
                mAlertDialog.cancel()
                if (loadingview_selfcare != null) {
                    loadingview_selfcare.visibility = View.GONE
                }

                if (context != null)
                    ShowErroDialog(it.message.toString())
            }
        }
    }

    /**
     * The main activity restarts whether authentication succeeds or fails, through different
     * restart actions. Only on success is the language-changed flag cleared and the token saved.
     */
    private fun callAuthenticateOnLanguageChange() {
        fromServices {
            AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMsisdn())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ response ->
                    preferences.saveIsLanguageChanged(false)
                    preferences.saveToken(response.sessionToken!!)
                    if (loadingview_selfcare != null) {
                        loadingview_selfcare.visibility = View.GONE
                    }
                    inMainActivity(RestartAfterLanguageChangeA)
                }, { t ->
                    if (loadingview_selfcare != null) {
                        loadingview_selfcare.visibility = View.GONE
                    }
                    inMainActivity(RestartAfterLanguageChangeB)
                })
        }
    }

    /**
     * After a "session" error, the request is repeated with the stored language: "en_TZ" when the
     * lookup returns exactly that, "sw" for anything else. Other messages are shown in a dialog,
     * and a missing message shows the generic retry text.
     */
    private fun handleLanguageError(throwable: Throwable) {
        if (throwable is HttpException) {
            if (loadingview_selfcare != null) {
                loadingview_selfcare.visibility = View.GONE
            }

            // We had non-2XX http error
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            if (throwable.message != null) {

                if (context != null)
                    if (throwable.message.toString().contains("session", true)) {
                        fromServices {
                            AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMsisdn())
                                .observeOn(AndroidSchedulers.mainThread()).subscribe({ response ->
                                    preferences.saveToken(response.sessionToken!!)
                                    if (fromServices(LanguageRetriever).toString().equals("en_TZ"))
                                        changeLanguageCall("en_TZ")
                                    else
                                        changeLanguageCall("sw")
                                }, { t ->
                                    if (loadingview_selfcare != null) {
                                        loadingview_selfcare.visibility = View.GONE
                                    }
                                    if (this@TigoAppSelfCareFragment.context != null)
                                        ShowErroDialog(t.message.toString())
                                })
                        }
                    } else {
                        if (loadingview_selfcare != null) {
                            loadingview_selfcare.visibility = View.GONE
                        }

                        if (context != null) {
                            ShowErroDialog(throwable.message.toString())
                        }
                    }
            } else {
                if (loadingview_selfcare != null) {
                    loadingview_selfcare.visibility = View.GONE
                }
                if (context != null) {
                    val message = requireContext().getString(R.string.something_went_wrong_please_try_again)
                    ShowErroDialog(message)
                }

            }
        }
    }

    /**
     * Shows the loader and asks for the whitelist details of the MSISDN from the WhiteListMsisdn
     * lookup.
     */
    private fun callWhiteListApi() {
        if (loadingview_selfcare != null) {
            loadingview_selfcare.visibility = View.VISIBLE
        }
        val msisdn = requireContext().fromServices(WhiteListMsisdn)
        val request: SubscriberWhiteListRequestParameters = SubscriberWhiteListRequestParameters(msisdn)
        requireContext().fromServices(WhiteListDetails).getWhiteListDetails(request)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleWhiteListResponse, this::handleWhiteListError)
    }

    /**
     * A reply that arrives after the fragment was detached is dropped; the sync stays due.
     */
    private fun handleWhiteListResponse(response: ResponseSubscriberWhitelist) {
        if (loadingview_selfcare != null) {
            loadingview_selfcare.visibility = View.GONE
        }
        val activity = activity ?: return
        fromServices(WhiteListScreenshotSaver(response))
        fromServices(WhiteListSyncDateSaver)
        activity.hideThumbnailInTaskSwitcher()
    }

    /**
     * This has the same structure as handleLanguageError, but the "session" retry uses the
     * subscriber MSISDN and calls callWhiteListApi again only while a context is attached.
     */
    private fun handleWhiteListError(throwable: Throwable) {
        if (throwable is HttpException) {
            // We had non-2XX http error
            if (loadingview_selfcare != null) {
                loadingview_selfcare.visibility = View.GONE
            }
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            if (throwable.message != null) {
                if (context != null) {
                    if (loadingview_selfcare != null) {
                        loadingview_selfcare.visibility = View.GONE
                    }
                    if (throwable.message.toString().contains("session", true)) {
                        fromServices {
                            AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveSubscriberMsisdn())
                                .observeOn(AndroidSchedulers.mainThread()).subscribe({ response ->
                                    preferences.saveToken(response.sessionToken!!)
                                    if (this@TigoAppSelfCareFragment.context != null) {
                                        callWhiteListApi()
                                    }
                                }, { t ->
                                    if (loadingview_selfcare != null) {
                                        loadingview_selfcare.visibility = View.GONE
                                    }
                                    ShowErroDialog(t.message.toString())
                                })
                        }
                    } else {
                        if (loadingview_selfcare != null) {
                            loadingview_selfcare.visibility = View.GONE
                        }
                        ShowErroDialog(throwable.message.toString())
                    }
                }
            } else {
                if (loadingview_selfcare != null) {
                    loadingview_selfcare.visibility = View.GONE
                }
                if (context != null) {
                    val message = requireContext().getString(R.string.something_went_wrong_please_try_again)
                    ShowErroDialog(message)
                }

            }
        }
    }

    /**
     * Builds a new dialog each time. Its local mAlertDialog shadows the field of the same name, so
     * the language dialog is not replaced. A touch outside does not close it; only the OK button
     * dismisses it.
     */
    private fun ShowErroDialog(message: String?) {
        val mDialogView = LayoutInflater.from(context).inflate(R.layout.errordialog, null)
        val mBuilder = AlertDialog.Builder(context)
            .setView(mDialogView)
            .setTitle("")

        val mAlertDialog = mBuilder.show()
        mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(false)

        // The message view is looked up through the dialog, and the buttons through the inflated
        // view.
        mAlertDialog.error_messages_otp.text = message

        mDialogView.error_cancel.text = "OK"
        mDialogView.error_confirm.visibility = View.GONE
        mDialogView.space.visibility = View.GONE
        mDialogView.error_cancel.setOnClickListener {
            mAlertDialog.dismiss()
        }
    }


}
