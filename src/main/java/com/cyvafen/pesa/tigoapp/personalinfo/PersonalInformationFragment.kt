/*
 * Drives a self-care personal information screen. It hides rows according to menu settings, picks
 * which account section to show, and runs the reset-PIN, cancel-reset and PUK lookup requests.
 * Taps are pushed into PublishSubjects, which the presenter receives as Observables after
 * bindIntentions in onResume. The presenter sends back PersonalinfoViewState objects to render,
 * which fills the text fields, shows or dismisses one dialog and reflects the API state. The small
 * top-level lambdas read or write Services through fromServices, or act on MainActivity through
 * fromMainActivity and inMainActivity. onViewCreated must assign screenTitle before onResume reads
 * it for the toolbar.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.responses.ResponseResetPinCheckStatus
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.shop.ComingSoonDialog
import com.cyvafen.pesa.tigoapp.TransactionReverse.TransactionReverseDialog
import com.cyvafen.pesa.tigoapp.selfcare.SelfCareInterator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.legacy.widget.Space
import com.cyvafen.pesa.API_RESPONSE_TYPE
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.show
import com.cyvafen.pesa.showAPIResponseDialog
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.showPinAuthDialog
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.ErrorState
import com.cyvafen.pesa.domain.api.IdleState
import com.cyvafen.pesa.domain.api.OngoingState
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.CancelResetPinRequest
import com.cyvafen.pesa.domain.api.requests.PUKDetailsResponse
import com.cyvafen.pesa.domain.api.requests.PUKRequestParameter
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.settings.ChangeEmailIntention
import com.cyvafen.pesa.domain.settings.ChangeLanguageIntention
import com.cyvafen.pesa.domain.settings.ChangePinIntention
import com.cyvafen.pesa.domain.settings.DeregisterAllDevicesIntention
import com.cyvafen.pesa.domain.settings.DeregisterDeviceIntention
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.settings.ChangeLanguageDialog
import com.cyvafen.pesa.settings.DeregisterDeviceDialog
import com.cyvafen.pesa.settings.PinChangeSuccessDialog
import com.cyvafen.pesa.settings.SupportedLanguages
import com.cyvafen.pesa.tigoapp.personalinfo.DisplayedDialog.*
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.android.synthetic.main.tigoapp_personalinfo_fragment.*
import retrofit2.HttpException
import com.cyvafen.pesa.onboarding.gaConfig
import com.cyvafen.pesa.onboarding.firebaseConfig

/**
 * Comparing with true means only an explicit true counts; a null getIsWakala is treated as false.
 */
private val IsWakala = { services: Services -> (services.getIsWakala == true) }

/**
 * Subclassing Jackson's TypeReference keeps the full PersonalinfoViewState type available at
 * runtime, so DeserializeState can pass it to readValue.
 */
private class PersonalinfoViewStateType : TypeReference<PersonalinfoViewState>()

/**
 * apiCheckResetPinStatus runs this before every status request, so the cache only ever holds the
 * response of the latest non-pending check.
 */
private val ClearResetPinCheckStatus = { services: Services -> services.cachedResetPinCheckStatusResponse = null }

private val ReadToken = { services: Services -> services.preferences.retrieveToken() }

/**
 * && binds tighter than ||, so this reads (subscriber && TigoMobile) || TigoPesa || TigoDevice.
 * For example, getIsSusbscriber false with getisTigoPesa true still yields true, and
 * getIsSusbscriber null with only getisTigoMobile true yields false.
 */
private val IsTigoCustomer = { services: Services ->
  (services.getIsSusbscriber == true) && services.getisTigoMobile || services.getisTigoPesa || services.getisTigoDevice
}

internal val IsTigoPesa = { services: Services -> services.getisTigoPesa }

internal val IsTigoDevice = { services: Services -> services.getisTigoDevice }

internal val IsCachedTigoShopMobile = { services: Services -> services.getCachedIsTigoShopMobileServices }

/**
 * Each call builds a fresh SelfCareInterator from the services' api and preferences and returns
 * its reset-PIN status request, which doAPICall then runs.
 */
private val ResetPinCheckStatusRequest = { services: Services ->
  val api = services.api;
  val preferences = services.preferences
  SelfCareInterator(api, preferences).resetPinCheckStatus()
}

/**
 * Navigates by the destination name held in the api_name_reset_pin string resource, passing null
 * as the second goTo argument and false as the third.
 */
private fun GoToResetPinScreen(activity: MainActivity) = activity.run {
  val resetProcess = { navigator.goTo(getString(R.string.api_name_reset_pin), null, false) }
  resetProcess()
}

/**
 * Curried so the fragment's context is captured now, while inMainActivity supplies the activity
 * later. The dialog receives a navigate callback that forwards any destination name to the
 * activity's navigator.
 */
private fun ShowReverseTransactionDialog(fragment: PersonalInformationFragment) = { activity: MainActivity ->
  val context = fragment.requireContext()
  // The third goTo argument keeps its default value
  val navigate = { destination: String -> activity.navigator.goTo(destination, null) }
  activity.showDialog(TransactionReverseDialog(context, navigate))
}

internal val ReadImei = { services: Services -> services.preferences.retrieveIMEI() }

/**
 * The order matters: the PIN must be stored on the fragment first, because apiCancelPinReset reads
 * pinResetStausPIN when it builds CancelResetPinRequest.
 */
private fun PinResetStatusHandler(fragment: PersonalInformationFragment) = { pin: String ->
  fragment.pinResetStausPIN = pin
  fragment.apiCancelPinReset()
}

/**
 * Given as the cancel action of the pending-reset PIN dialog; it pops the navigator to root with
 * depth 1.
 */
internal fun CancelPinResetNavigation(fragment: PersonalInformationFragment) = { fragment.fromMainActivity(ResetPinCancelToRoot) }

/**
 * Has the same body as ResetPinToRoot, with a depth of 1 passed to goToRoot.
 */
private val ResetPinCancelToRoot = { activity: MainActivity ->
  val depth = 1
  val navigator = activity.navigator
  navigator.goToRoot(depth)
}

/**
 * Given to the success dialog after a pending reset is cancelled, so closing that dialog returns
 * the navigator to root.
 */
internal fun ResetPinNavigation(fragment: PersonalInformationFragment) = { fragment.fromMainActivity(ResetPinToRoot) }

/**
 * Handler for the unbar button, which shows ComingSoonDialog instead of running a request.
 */
private fun ComingSoonShower(activity: MainActivity) = activity.showDialog(ComingSoonDialog(activity))

private val ResetPinToRoot = { activity: MainActivity ->
  val depth = 1
  val navigator = activity.navigator
  navigator.goToRoot(depth)
}

/**
 * Curried so the response is captured at the call site while the Services instance is supplied by
 * fromServices. It runs just before GoToResetPinScreen navigates.
 */
private fun StoreResetPinCheckStatus(responseResetPinCheckStatus: ResponseResetPinCheckStatus) = { services: Services ->
  services.cachedResetPinCheckStatusResponse = responseResetPinCheckStatus
}

/**
 * Text for logError when getDialogFor receives a dialog value it has no branch for.
 */
private fun UnrecognizedDialogMessage(viewState: DialogDisplayedViewState) = "Unrecognized DisplayedDialog value: ${viewState.dialog}. No dialog displayed. Incomplete implementation?"

/**
 * Turns saved JSON back into a PersonalinfoViewState through the shared parser. The class exposes
 * this function through deserializeState.
 */
private fun DeserializeState(viewStateJSON: String) = ParserProvider.instance.readValue<PersonalinfoViewState>(viewStateJSON, PersonalinfoViewStateType())

/**
 * Plays both roles of the RxFragment pair: it is the PersonalinfoView that the presenter binds to,
 * and the host that renders the PersonalinfoViewState the presenter emits.
 */
class PersonalInformationFragment: RxFragment<PersonalinfoView, PersonalinfoViewState>(), PersonalinfoView {

    // Logging tag in the view layer; tag.method adds the method name for logError and
    // handleApiState.
    private val tag = Tag(Layer.VIEW, this)
    // Assigned only in showPUKDialog. handleResultsPUKDetails cancels it, so a PUK result that
    // arrives before showPUKDialog has run would throw UninitializedPropertyAccessException.
    lateinit var mAlertDialog: AlertDialog
    // Holds the number entered in the PUK dialog; the session-expiry path in
    // handleResultsPUKDetailsError reuses it to retry requestPUK after re-authenticating.
    lateinit var msisdn: String
    // Every branch in onViewCreated assigns it, and onResume reads it for the toolbar title.
    lateinit var screenTitle: String
    // PublishSubjects only deliver to subscribers that are already present, so taps made before
    // presenter.bindIntentions runs in onResume are not seen by the presenter.
    private val displayDialogIntentions = PublishSubject.create<DisplayDialogIntention>()
    private val pinChangeSuccessConsumedIntentions = PublishSubject.create<Unit>()
    private val changeEmailIntentions = PublishSubject.create<ChangeEmailIntention>()
    private val changeLanguageIntentions = PublishSubject.create<ChangeLanguageIntention>()
    private val changePinIntentions = PublishSubject.create<ChangePinIntention>()
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()
    // Holds the API error dialog. renderApiState dismisses it on idle or ongoing states and hands
    // it to handleApiState on errors.
    private val apiErrorDialog = DismissableDialog<ApiErrorReactionDialog>()
    private val deregisterDeviceIntentions = PublishSubject.create<DeregisterDeviceIntention>()
    private val deregisterAllDevicesIntentions = PublishSubject.create<DeregisterAllDevicesIntention>()
    override val deserializeState: (String) -> PersonalinfoViewState
        get() = ::DeserializeState
    // Ignores the restored state argument and always returns the single lazy tiledPresenter, so
    // repeated calls share one presenter.
    override val createPresenter: (PersonalinfoViewState?) -> RxPresenter<PersonalinfoView, PersonalinfoViewState>
        get() = {tiledPresenter}
    // Built on first access, which needs resources and therefore an attached fragment. If the
    // pin_char string is empty, firstOrNull returns null and '*' is used instead.
    private val tiledPresenter: PersonalinfoPresenter by lazy {PersonalinfoPresenter(AndroidSchedulers.mainThread(), fromServices(PersonalinfoInteractorFactory(this)), resources.getInteger(R.integer.pinLength), resources.getString(R.string.pin_char).firstOrNull() ?: '*')}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tigoapp_personalinfo_fragment, container, false)
    }
    // Starts empty; PinResetStatusHandler fills it with the PIN typed into the pending-reset
    // dialog.
    var pinResetStausPIN = ""
    // A row is hidden only when its setting is exactly the string "false". A null settings object,
    // or any other value, leaves the row visible.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val menuSettings=fromServices(SelfcareMenuSettingsRetriever)
        if (menuSettings?.PI_phoneNumber == "false"){
            view.findViewById<LinearLayout>(R.id.lnr_phone_number).hide()
            view.findViewById<View>(R.id.lnr_phone_number_separator).hide()
        }
        if (menuSettings?.PI_name == "false"){
            view.findViewById<LinearLayout>(R.id.lnr_username).hide()
            view.findViewById<View>(R.id.lnr_username_separator).hide()
        }
        if (menuSettings?.PI_DOB == "false"){
            view.findViewById<LinearLayout>(R.id.lnr_dob).hide()
            view.findViewById<View>(R.id.lnr_dob_separator).hide()
        }
        if (menuSettings?.PI_emailAddress == "false"){
            // Email and language share one row, so a "false" value for either PI_emailAddress or
            // PI_selectedLanguage hides both.
            view.findViewById<LinearLayout>(R.id.lnr_email_language).hide()
        }
        if (menuSettings?.PI_selectedLanguage == "false"){
            view.findViewById<LinearLayout>(R.id.lnr_email_language).hide()
        }
        if (menuSettings?.TM_accountType == "false"){
            view.findViewById<LinearLayout>(R.id.lnr_account).hide()
            view.findViewById<View>(R.id.lnr_account_separator).hide()
        }
        if (menuSettings?.TM_registrationDate == "false"){
            view.findViewById<LinearLayout>(R.id.lnr_registration).hide()
            view.findViewById<View>(R.id.lnr_registration_separator).hide()
        }
        if (menuSettings?.TM_simRegisterStatus == "false"){
            view.findViewById<LinearLayout>(R.id.lnr_sim_status).hide()
            view.findViewById<View>(R.id.lnr_sim_status_separator).hide()
        }
        if (menuSettings?.TP_changeTigoPesaPIN == "false"){
            view.findViewById<LinearLayout>(R.id.lnr_change_tigo_pesa).hide()
        }
        if (menuSettings?.TP_TransactionReversal == "false"){
            view.findViewById<LinearLayout>(R.id.lnr_trans_reversal).hide()
            view.findViewById<View>(R.id.lnr_trans_reversal_separator).hide()
        }
        if (menuSettings?.TP_eStatement == "false"){
            view.findViewById<LinearLayout>(R.id.lnr_estatement_tigo_pesa).hide()
        }
        if (menuSettings?.TP_resetTigoPesaPIN == "false"){
            view.findViewById<LinearLayout>(R.id.lnr_reset_tigo_pesa).hide()
            view.findViewById<View>(R.id.lnr_reset_tigo_pesa_separator).hide()
        }
        if (menuSettings?.TP_unbarTigoPesaAccount == "false"){
            view.findViewById<LinearLayout>(R.id.lnr_unbar_tigo_pesa).hide()
            view.findViewById<View>(R.id.lnr_unbar_tigo_pesa_separator).hide()
        }

        // Exactly one of the four sections ends up visible. Branches are tested in order, so an
        // account that is both Tigo Pesa and device gets the Tigo Pesa section and title.
        // Merchant, super agent and wakala reuse the Tigo Pesa section with their own titles.
        if (fromServices(AnyTigoAccountLookup)){
            if (fromServices(IsTigoPesa)){
                screenTitle = getString(R.string.tigo_pesa)
                view.findViewById<LinearLayout>(R.id.lnr_personal_information).visibility=View.GONE
                view.findViewById<LinearLayout>(R.id.lnr_tigo_pesa).visibility=View.VISIBLE
                view.findViewById<LinearLayout>(R.id.lnr_tigo_mobile).visibility=View.GONE
                view.findViewById<LinearLayout>(R.id.lnr_tigo_device).visibility=View.GONE

            }else if (fromServices(IsTigoDevice)){
                screenTitle = getString(R.string.device_list)
                view.findViewById<LinearLayout>(R.id.lnr_personal_information).visibility=View.GONE
                view.findViewById<LinearLayout>(R.id.lnr_tigo_pesa).visibility=View.GONE
                view.findViewById<LinearLayout>(R.id.lnr_tigo_mobile).visibility=View.GONE
                view.findViewById<LinearLayout>(R.id.lnr_tigo_device).visibility=View.VISIBLE

            }else if (fromServices(MerchantLookup)){
                screenTitle = getString(R.string.merchant_onboarding)
                view.findViewById<LinearLayout>(R.id.lnr_personal_information).visibility=View.GONE
                view.findViewById<LinearLayout>(R.id.lnr_tigo_pesa).visibility=View.VISIBLE
                view.findViewById<LinearLayout>(R.id.lnr_tigo_mobile).visibility=View.GONE
                view.findViewById<LinearLayout>(R.id.lnr_tigo_device).visibility=View.GONE
            }else if (fromServices(SuperAgentLookup)){
                screenTitle = getString(R.string.super_agent)
                view.findViewById<LinearLayout>(R.id.lnr_personal_information).visibility=View.GONE
                view.findViewById<LinearLayout>(R.id.lnr_tigo_pesa).visibility=View.VISIBLE
                view.findViewById<LinearLayout>(R.id.lnr_tigo_mobile).visibility=View.GONE
                view.findViewById<LinearLayout>(R.id.lnr_tigo_device).visibility=View.GONE
            }else if (fromServices(IsWakala)){
                screenTitle = getString(R.string.wakala)
                view.findViewById<LinearLayout>(R.id.lnr_personal_information).visibility=View.GONE
                view.findViewById<LinearLayout>(R.id.lnr_tigo_pesa).visibility=View.VISIBLE
                view.findViewById<LinearLayout>(R.id.lnr_tigo_mobile).visibility=View.GONE
                view.findViewById<LinearLayout>(R.id.lnr_tigo_device).visibility=View.GONE
            }else{
                // A Tigo account that matches none of the kinds above gets the mobile section, yet
                // keeps the personal_information title.
                screenTitle = getString(R.string.personal_information)
                view.findViewById<LinearLayout>(R.id.lnr_personal_information).visibility=View.GONE
                view.findViewById<LinearLayout>(R.id.lnr_tigo_pesa).visibility=View.GONE
                view.findViewById<LinearLayout>(R.id.lnr_tigo_mobile).visibility=View.VISIBLE
                view.findViewById<LinearLayout>(R.id.lnr_tigo_device).visibility=View.GONE
            }
        }else{
            // Without any Tigo account, only the plain personal information section is shown.
            screenTitle = getString(R.string.personal_information)
            view.findViewById<LinearLayout>(R.id.lnr_personal_information).visibility=View.VISIBLE
            view.findViewById<LinearLayout>(R.id.lnr_tigo_pesa).visibility=View.GONE
            view.findViewById<LinearLayout>(R.id.lnr_tigo_mobile).visibility=View.GONE
            view.findViewById<LinearLayout>(R.id.lnr_tigo_device).visibility=View.GONE
        }


        view.findViewById<Button>(R.id.btn_transaction_reverse).setOnClickListener {
            inMainActivity(ShowReverseTransactionDialog(this))
        }
        view.findViewById<Button>(R.id.btn_unbar_tigoPesa_account).setOnClickListener {
            fromMainActivity(::ComingSoonShower)
        }
        // Starts the status check; the result decides between the pending-reset dialog and
        // navigating to the reset screen.
        view.findViewById<Button>(R.id.btn_reset_tigoPesa_pin).setOnClickListener {
            apiCheckResetPinStatus()


        }

        fromServices {
            firebaseConfig.setCurrentScreen(requireContext(),"Personal Info")
        }
        // SimpleDateFormat built from a pattern alone uses the default locale, so the month
        // abbreviation follows the device language.
        val c = Calendar.getInstance()
        val df = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
        val formattedDate = df.format(c?.time)


        // Inside this block, unqualified preferences comes from the block's receiver. The
        // qualified this makes the IMEI lookup go through the fragment's own fromServices.
        fromServices {
            gaConfig.logEventTrigger(
                this@PersonalInformationFragment.fromServices(ReadImei),
                formattedDate,
                requireContext(),
                preferences.retrieveMsisdn(),
                "Personal information", "Personal information","Self Care")

        }


        // The reset button is forced enabled and blue after all visibility work; the base class
        // onViewCreated runs only after the views above are set up.
        view.findViewById<Button>(R.id.btn_reset_tigoPesa_pin)?.isEnabled = true
        view.findViewById<Button>(R.id.btn_reset_tigoPesa_pin)?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.blue))
        super.onViewCreated(view, savedInstanceState)
    }


    // Sections are filled in a fixed order on every emission. If dialogDisplayedViewState is null,
    // whatever dialog is showing stays untouched. If it is non-null but getDialogFor returns null,
    // the current dialog is dismissed.
    override fun render(viewState: PersonalinfoViewState) {
        renderTopSection(viewState)
        renderAccountInfo(viewState)
        renderDeviceList(viewState)
        viewState.dialogDisplayedViewState?.let { dialogDisplayedViewState ->
            inMainActivity {
                val dialog = getDialogFor(dialogDisplayedViewState)
                dialog?.let { showDialog(it) } ?: dismissDialog()
            }
        }
        renderApiState(viewState.currentApiState)
    }



    // Clears the cached status, then requests it again. A pendingRequest of true opens the PIN
    // dialog: confirming stores the PIN and cancels the pending reset, and cancelling returns to
    // root. Any other response, including a null pendingRequest, is cached before the reset screen
    // opens. Failures show a dialog. The last callback re-runs this whole method, which clears the
    // cache again.
    private fun apiCheckResetPinStatus(){
        fromServices(ClearResetPinCheckStatus)
        val requestSearchCarApi = fromServices(ResetPinCheckStatusRequest)
        doAPICall(requireActivity(), loading, false,false,requestSearchCarApi, { response: ResponseResetPinCheckStatus ->
            if (response.pendingRequest == true) {
                requireContext().showPinAuthDialog(getString(R.string.reset_pin_pending_desc), API_RESPONSE_TYPE.SUCCESS, PinResetStatusHandler(this), CancelPinResetNavigation(this))
                return@doAPICall
            }
            fromServices(StoreResetPinCheckStatus(response))
            fromMainActivity(::GoToResetPinScreen)
        },{error: String ->
            requireContext().showAPIResponseDialog(error, true, true, API_RESPONSE_TYPE.FAILURE)

        }, {
            apiCheckResetPinStatus()
        })

    }
    // Reads the token and pinResetStausPIN at call time. A success whose message is null shows no
    // dialog, so the ResetPinNavigation callback never fires. The retry callback repeats the
    // cancel with the same stored PIN.
    internal fun apiCancelPinReset(){
        val requestSearchCarApi = fromServices {
            SelfCareInterator(api,preferences)
                .cancelResetPin(CancelResetPinRequest(preferences.retrieveToken(),pinResetStausPIN))
        }
        doAPICall(requireActivity(), loading, false,false,requestSearchCarApi, {response ->
            response.message?.let {
                requireContext().showAPIResponseDialog(it, true, true, API_RESPONSE_TYPE.SUCCESS,false,false,false,null,ResetPinNavigation(this))
            }

        },{error: String ->
            requireContext().showAPIResponseDialog(error, true, true, API_RESPONSE_TYPE.FAILURE)

        }, {
            apiCancelPinReset()
        })
    }


    private fun renderDeviceList(viewState: PersonalinfoViewState) {
        devices_list.render(viewState.deviceList.devices)
    }

    // A null or empty email shows the email_not_set text and is not saved, while a non-empty one
    // is saved again on every render. The listeners are reassigned each render, and each
    // assignment replaces the previous one.
    private fun renderTopSection(viewState: PersonalinfoViewState) {
      val EMAIL = viewState.EMAIL
        email.text = if (EMAIL.isNullOrEmpty()) getString(R.string.email_not_set) else EMAIL
       if (!EMAIL.isNullOrEmpty()) {
           fromServices(SaveEmailAction(viewState))
       }
        change_email.setOnClickListener {
            displayDialogIntentions.onNext(DisplayDialogIntention(CHANGE_EMAIL))
        }

        language.setText(SupportedLanguages.getDisplayNameFor(viewState.language))
        change_language.setOnClickListener {

            // The IPO menu flag is cleared before the language dialog is requested, whenever
            // IpoMenuPresentCheck reports it.
            if (fromServices(IpoMenuPresentCheck)){
                fromServices(ClearIpoMenuAction)
            }
            displayDialogIntentions.onNext(DisplayDialogIntention(CHANGE_LANGUAGE))
        }
        pin.text = viewState.pin
        change_pin.setOnClickListener {
            displayDialogIntentions.onNext(DisplayDialogIntention(CHANGE_PIN))
        }
    }

    // The registration status row is only ever made visible here and is never hidden again.
    // RegisterIcon false switches the icon to ic_close, while true or null keeps the layout's
    // default image.
    private fun renderAccountInfo(viewState: PersonalinfoViewState) {
        phone_number.text = viewState.msisdn
        user_name.text = viewState.fullName
        date_of_birth.text = viewState.dob
        account_type.text = viewState.CustomerType
        registration_date.text = viewState.registrationDate
        sim_registration_status.text = viewState.registrationStatus
        if (viewState.registrationStatus != null){
            lnr_child_registration_status.visibility=View.VISIBLE
        }
        // The listener captures this render's viewState, so a tap shows the PUK from the most
        // recent render. A null PUK shows the puk_not_available text instead.
        btn_puk_enabled.setOnClickListener {
            if (viewState.PUK!=null) {
                val str = resources.getString(R.string.puk_code, "${viewState.PUK}")
                val string = String.format(str)
                requireContext().showAPIResponseDialog(string, false, false, API_RESPONSE_TYPE.SUCCESS,false,true)
            }else{
                requireContext().showAPIResponseDialog(getString(R.string.puk_not_available), false, false, API_RESPONSE_TYPE.SUCCESS,false,true)
            }
        }
        if(viewState.RegisterIcon == false)
        {
            img_registration_status.setImageResource(R.drawable.ic_close)
        }

    }
    // Builds the PUK dialog with the number field prefilled and locked. The edit icon toggles the
    // lock. The get button validates the number, shows the spinner inside the dialog, starts
    // requestPUK and hides the keyboard. An invalid number only sets an error on the field.
    private fun showPUKDialog(){

        val view = LayoutInflater.from(getContext()).inflate(R.layout.puk_dialog, null)
        fromServices(ShowPUKDialogRetrieveMsisdn)

        val dialog =
            AlertDialog.Builder(requireContext())
                .setView(view)
                .setTitle("")
                .show()
        mAlertDialog = dialog
        // The window exists once show() has returned, and the transparent background lets the
        // layout's own background show through.
        mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(true)

        view.findViewById<EditText>(R.id.puk_msisdn).isEnabled=false
        view.findViewById<EditText>(R.id.puk_msisdn).setText(fromServices(ShowPUKDialogMsisdn))

        view.findViewById<Button>(R.id.get_puk_btn).setOnClickListener {

            msisdn = view.findViewById<EditText>(R.id.puk_msisdn).text.toString().trim()
            val phoneNumberValidationState = PhoneNumberValidator(fromServices(ShowPUKDialogCachedParameters)).validate(msisdn)
            // valid!! throws if the validator leaves valid null; only true starts the request.
            if (phoneNumberValidationState.valid!!){
                mAlertDialog.findViewById<ProgressBar>(R.id.loadingview_puk)!!.visibility =View.VISIBLE
                requestPUK(msisdn)
                val inputManager =
                    getContext()?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.hideSoftInputFromWindow(view.findViewById<EditText>(R.id.puk_msisdn).windowToken, 0)

            }else{
                view.findViewById<EditText>(R.id.puk_msisdn).setError(getString(R.string.phone_number_you_entered_is_invalid))
            }

        }

        // When locking, the field is disabled and the keyboard hidden. When unlocking, the field
        // is enabled and focused, the cursor goes to the end of the text, and the keyboard is
        // shown.
        view.findViewById<ImageView>(R.id.image_puk_edit).setOnClickListener {
            if (view.findViewById<EditText>(R.id.puk_msisdn).isEnabled){
                view.findViewById<EditText>(R.id.puk_msisdn).isEnabled=false
                val inputManager =
                    getContext()?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.hideSoftInputFromWindow(view.findViewById<EditText>(R.id.puk_msisdn).windowToken, 0)
            }else{
                view.findViewById<EditText>(R.id.puk_msisdn).isEnabled=true
                view.findViewById<EditText>(R.id.puk_msisdn).requestFocus()
                view.findViewById<EditText>(R.id.puk_msisdn).setSelection(view.findViewById<EditText>(R.id.puk_msisdn).length())
                val inputManager =
                    getContext()?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.showSoftInput(view.findViewById<EditText>(R.id.puk_msisdn), InputMethodManager.SHOW_IMPLICIT)
            }

        }
    }
    // Shows the fragment's loading view, builds the request from the services token and the given
    // number, and switches results to the main thread before the two handlers run.
    fun requestPUK(msisdnPUK:String) {
        loading.visibility= View.VISIBLE

        val request = PUKRequestParameter(fromServices(PukRequestTokenLookup),msisdnPUK)
        val mObservable = fromServices(PukDetailsInteratorFactory).getPUKDetails(request)

        mObservable.observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleResultsPUKDetails, this::handleResultsPUKDetailsError)
    }

    // The status is compared as text against exactly "Ok", so any other spelling counts as
    // failure. On Ok, PUK!! requires a PUK value. Both branches close the PUK dialog through
    // mAlertDialog.
    fun handleResultsPUKDetails(responseStatus: PUKDetailsResponse) {
        loading!!.visibility= View.GONE
        if (responseStatus.status.toString()=="Ok") {

            requireContext().showErrorDialog(
                responseStatus.PUK!!,
                true
            )

            mAlertDialog.cancel()
        }else{
            requireContext().showErrorDialog(
                getString(R.string.puk_not_available),
                true
            )
            mAlertDialog.cancel()
        }
    }
    // HttpException only hides loading and logs. A non-null message containing "session", in any
    // case, while the fragment has a context, triggers authenticate, then saves the new token and
    // retries requestPUK with the stored msisdn. Loading stays visible through that retry. A null
    // message shows the generic error dialog, unless the activity is finishing.
    fun handleResultsPUKDetailsError(t: Throwable) {
        if (t is HttpException){
            try {
                loading!!.visibility= View.GONE
                Log.e("Error","HTTP Exception")

            } catch (e: IOException) {
                loading!!.visibility= View.GONE
                e.printStackTrace()
            }
        }
        else if (t.message != null) {
            if (context != null && t.message.toString().contains("session",true)) {

                fromServices {
                    AuthenticateInteractor(api, preferences)
                        .authenticate(preferences.retrieveMsisdn())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response ->
                            preferences.saveToken(response.sessionToken!!)
                            // A retry that fails again with a session message comes back here and
                            // authenticates once more before the next attempt.
                            requestPUK(msisdn)
                        }, { error ->
                            loading!!.visibility= View.GONE
                            ShowErroDialog(error.message.toString())

                        })
                }
            }

        } else if (!activity!!.isFinishing) {
            loading!!.visibility= View.GONE
            ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))


        }
    }
    // Uses the framework AlertDialog rather than the appcompat one, and it can't be closed by
    // touching outside. The confirm button and spacer are hidden, leaving one OK button that
    // dismisses the dialog.
    private fun ShowErroDialog(message:String){
        val view = LayoutInflater.from(getContext()).inflate(R.layout.errordialog, null)

        val dialog =
            android.app.AlertDialog.Builder(getContext())
                .setView(view)
                .setTitle("")
                .show()

        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)
        // Lookups on the dialog work here because show() has already attached the inflated view.
        dialog.findViewById<TextView>(R.id.error_messages_otp).setText(message)
        dialog.findViewById<TextView>(R.id.error_messages_otp).setTextSize(22F);

        view.findViewById<Button>(R.id.error_cancel).setText("OK")
        view.findViewById<Button>(R.id.error_confirm).visibility =View.GONE
        view.findViewById<Space>(R.id.space).visibility =View.GONE

        view.findViewById<Button>(R.id.error_cancel).setOnClickListener{
            dialog.dismiss()
        }
    }
    // Idle and ongoing states both dismiss any open API error dialog and differ only in the
    // loading view. On an error, handleApiState receives apiErrorReactionIntentions so the user's
    // reaction goes back to the presenter.
    private fun renderApiState(apiState: ApiState) {
        when (apiState){
            is IdleState -> {
                loading.hide()
                apiErrorDialog.dismiss()
            }
            is OngoingState -> {
                loading.show()
                apiErrorDialog.dismiss()
            }
            is ErrorState -> {
                loading.visibility= View.GONE
                context.handleApiState(tag.method("renderApiState"), apiState, null, apiErrorReactionIntentions, dialog=apiErrorDialog)
            }
        }
    }

    // Each cast depends on the dialog value matching the concrete view-state subclass; a mismatch
    // throws ClassCastException. Each dialog's callback pushes into the subject for its intention.
    // A null dialog value returns null without logging, while an unknown value is also logged.
    private fun getDialogFor(viewState: DialogDisplayedViewState): Dialog? = when(viewState.dialog) {
        CHANGE_EMAIL -> TigoappChangeEmailDialog(requireContext(),(viewState as ChangeEmailDisplayedViewState).content,{ newEmail, repeatedEmail ->
            changeEmailIntentions.onNext(ChangeEmailIntention(newEmail, repeatedEmail))


        },)
        INFO_DEVICE -> TigoappInfoDeviceDialog(requireContext(),(viewState as InfoDeviceDisplayedViewState).device,{ device -> displayDialogIntentions.onNext(DisplayDeregisterDeviceIntention(device)) })
        // After the cast, viewState is smart-cast to DeregisterDeviceViewState, so the callback
        // can read viewState.device.
        DEREGISTER_DEVICE -> DeregisterDeviceDialog(requireContext(),(viewState as DeregisterDeviceViewState).pin, R.string.device_deregistration, R.string.to_deregister_device_enter_your_pin,
                { s -> deregisterDeviceIntentions.onNext(DeregisterDeviceIntention(viewState.device,s)) })
        DEREGISTER_ALL -> DeregisterDeviceDialog(requireContext(),(viewState as DeregisterAllDevicesViewState).pin, R.string.all_devices_deregistration, R.string.to_deregister_all_devices_enter_your_pin,
                { s -> deregisterAllDevicesIntentions.onNext(DeregisterAllDevicesIntention(s)) })
        CHANGE_LANGUAGE -> ChangeLanguageDialog(requireContext(),(viewState as ChangeLanguageDisplayedViewState).supportedLocales,viewState.currentLanguage,
                { locale -> changeLanguageIntentions.onNext(ChangeLanguageIntention(locale)) })
        CHANGE_PIN -> TigoappChangePinDialog(
                requireContext(),
                (viewState as ChangePinDisplayedViewState).content
                ) { oldPin, newPin, repeatedPin ->
                    changePinIntentions.onNext(ChangePinIntention(oldPin, newPin, repeatedPin))
                }
        PIN_CHANGED_SUCCESSFULLY -> PinChangeSuccessDialog(requireContext(),{pinChangeSuccessConsumedIntentions.onNext(Unit)})
        else -> {
            viewState.dialog?.let {
                logError(tag.method("getDialogFor"), { UnrecognizedDialogMessage(viewState) })
            }
            null
        }
    }

    // Intentions are bound again on every resume, and the device list's view button is rewired to
    // request the info dialog. The tab is MONEY_TAB when the cached Tigo Shop mobile flag is set,
    // and SELFCARE_TAB otherwise. Every setUpToolbar call below uses the same title and tab, so
    // the toolbar ends up the same on every path.
    override fun onResume() {
        super<RxFragment>.onResume()
        presenter.bindIntentions(this)
        devices_list.viewButtonClickListener = { device -> displayDialogIntentions.onNext(DisplayInfoDeviceIntention(device)) }

        val navigateToolBar = if (fromServices(IsCachedTigoShopMobile)){
            Navigator.MONEY_TAB
        } else{
            Navigator.SELFCARE_TAB
        }
        inMainActivity {
            setUpToolbar(ToolbarSetup(title = screenTitle, showBackArrow = true), navigateToolBar)}
        if (fromServices(IsTigoCustomer)){
            if (fromServices(IsTigoPesa)){
                inMainActivity {
                    setUpToolbar(ToolbarSetup(title = screenTitle, showBackArrow = true), navigateToolBar)
                }
            }else if (fromServices(IsTigoDevice)){
                inMainActivity {
                    setUpToolbar(ToolbarSetup(title = screenTitle, showBackArrow = true), navigateToolBar)
                }
            }

        }else {
            inMainActivity {
                setUpToolbar(ToolbarSetup(title = screenTitle, showBackArrow = true), navigateToolBar)}
        }

    }

    // hide() hands out a plain Observable, so subscribers cannot cast it back to the subject and
    // push values into it.
    override fun displayDialogIntentions(): Observable<DisplayDialogIntention> = displayDialogIntentions.hide()
    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> = apiErrorReactionIntentions.hide()
    override fun changeEmailIntentions(): Observable<ChangeEmailIntention> = changeEmailIntentions.hide()
    override fun changeLanguageIntentions(): Observable<ChangeLanguageIntention> = changeLanguageIntentions.hide()
    override fun changePinIntentions(): Observable<ChangePinIntention> = changePinIntentions.hide()
    override fun pinChangeSuccessConsumed(): Observable<Unit> = pinChangeSuccessConsumedIntentions.hide()
    override fun deregisterDeviceIntentions(): Observable<DeregisterDeviceIntention> = deregisterDeviceIntentions.hide()
    override fun deregisterAllDevicesIntentions(): Observable<DeregisterAllDevicesIntention> = deregisterAllDevicesIntentions.hide()
}
