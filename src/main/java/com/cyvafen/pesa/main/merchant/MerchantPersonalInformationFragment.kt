/*
 * Drives one account screen: it hides rows according to the self-care menu settings, picks which
 * section and title to show from the account flags, and redraws itself from presenter view states.
 * User taps become values pushed into subjects that the presenter reads through the overrides at
 * the end, and the presenter answers through render. A separate PUK lookup runs outside the
 * presenter: showPUKDialog collects a number, requestPUK calls the interactor, and the two result
 * handlers close the entry dialog or report an error. screenTitle is set in onViewCreated and read
 * in onResume, and msisdn and mAlertDialog are shared between the PUK dialog and its result
 * handlers.
 */
package com.cyvafen.pesa.main.merchant

import android.app.AlertDialog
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
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.legacy.widget.Space

import com.cyvafen.pesa.R
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.setLayoutBackgroundColor
import com.cyvafen.pesa.show
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.ErrorState
import com.cyvafen.pesa.domain.api.IdleState
import com.cyvafen.pesa.domain.api.OngoingState
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.PUKDetailsResponse
import com.cyvafen.pesa.domain.api.requests.PUKRequestParameter
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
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
import com.cyvafen.pesa.settings.DevicesListView
import com.cyvafen.pesa.settings.PinChangeSuccessDialog
import com.cyvafen.pesa.settings.SupportedLanguages
import com.cyvafen.pesa.tigoapp.personalinfo.ChangeEmailDisplayedViewState
import com.cyvafen.pesa.tigoapp.personalinfo.ChangeLanguageDisplayedViewState
import com.cyvafen.pesa.tigoapp.personalinfo.ChangePinDisplayedViewState
import com.cyvafen.pesa.tigoapp.personalinfo.DeregisterAllDevicesViewState
import com.cyvafen.pesa.tigoapp.personalinfo.DeregisterDeviceViewState
import com.cyvafen.pesa.tigoapp.personalinfo.DialogDisplayedViewState
import com.cyvafen.pesa.tigoapp.personalinfo.DisplayDeregisterDeviceIntention
import com.cyvafen.pesa.tigoapp.personalinfo.DisplayDialogIntention
import com.cyvafen.pesa.tigoapp.personalinfo.DisplayInfoDeviceIntention
import com.cyvafen.pesa.tigoapp.personalinfo.DisplayedDialog.CHANGE_EMAIL
import com.cyvafen.pesa.tigoapp.personalinfo.DisplayedDialog.CHANGE_LANGUAGE
import com.cyvafen.pesa.tigoapp.personalinfo.DisplayedDialog.CHANGE_PIN
import com.cyvafen.pesa.tigoapp.personalinfo.DisplayedDialog.DEREGISTER_ALL
import com.cyvafen.pesa.tigoapp.personalinfo.DisplayedDialog.DEREGISTER_DEVICE
import com.cyvafen.pesa.tigoapp.personalinfo.DisplayedDialog.INFO_DEVICE
import com.cyvafen.pesa.tigoapp.personalinfo.DisplayedDialog.PIN_CHANGED_SUCCESSFULLY
import com.cyvafen.pesa.tigoapp.personalinfo.InfoDeviceDisplayedViewState
import com.cyvafen.pesa.tigoapp.personalinfo.MerchantPersonalinfoPresenter
import com.cyvafen.pesa.tigoapp.personalinfo.PersonalinfoView
import com.cyvafen.pesa.tigoapp.personalinfo.PersonalinfoViewState
import com.cyvafen.pesa.tigoapp.personalinfo.TigoappChangeEmailDialog
import com.cyvafen.pesa.tigoapp.personalinfo.TigoappChangePinDialog
import com.cyvafen.pesa.tigoapp.personalinfo.TigoappInfoDeviceDialog
import com.cyvafen.pesa.toolbar.ToolbarSetup

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar

import retrofit2.HttpException

/**
 * Acts as the view for the presenter. Every user action is emitted on a private subject, and every
 * state change comes back through render, so the fragment keeps no copy of the displayed data
 * apart from the PUK fields.
 */
class MerchantPersonalInformationFragment : RxFragment<PersonalinfoView, PersonalinfoViewState>(),PersonalinfoView{

    /**
     * Logging tag for the view layer, narrowed per method with tag.method(...) in renderApiState
     * and getDialogFor.
     */
    private val tag = Tag(Layer.VIEW, this)
    /**
     * The PUK entry dialog most recently opened by showPUKDialog. The result handlers read it to
     * hide its progress bar or cancel it, so reading it before the first showPUKDialog call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAlertDialog: AlertDialog
    /**
     * Number taken from the PUK dialog on the last valid or invalid submit. The session-retry path
     * in handleResultsPUKDetailsError sends it again, not the value currently in the field.
     */
    lateinit var msisdn: String
    /**
     * Set in every branch of onViewCreated and read by onResume for the toolbar title. The
     * fragment lifecycle runs onViewCreated before onResume, so it is set in time.
     */
    lateinit var screenTitle:String
    /**
     * Holds only PUK lookup subscriptions. onDestroyView calls clear(), which disposes the current
     * ones but, unlike dispose(), lets later requests still be added if the view is created again.
     */
    private val pukDisposables = CompositeDisposable()

    /**
     * PublishSubject does not replay, so anything emitted here before the presenter subscribes in
     * bindIntentions (called from onResume) is dropped.
     */
    private val deregisterDeviceIntentions: PublishSubject<DeregisterDeviceIntention> = PublishSubject.create()
    private val displayDialogIntentions: PublishSubject<DisplayDialogIntention> = PublishSubject.create()
    private val pinChangeSuccessConsumedIntentions: PublishSubject<Unit> = PublishSubject.create()
    private val changeEmailIntentions: PublishSubject<ChangeEmailIntention> = PublishSubject.create()
    private val changeLanguageIntentions: PublishSubject<ChangeLanguageIntention> = PublishSubject.create()
    private val changePinIntentions: PublishSubject<ChangePinIntention> = PublishSubject.create()
    private val apiErrorReactionIntentions: PublishSubject<ApiErrorReaction> = PublishSubject.create()
    /**
     * Shared with handleApiState for the error state and dismissed again in renderApiState
     * whenever the state becomes idle or ongoing.
     */
    private val apiErrorDialog = DismissableDialog<ApiErrorReactionDialog>()
    private val deregisterAllDevicesIntentions: PublishSubject<DeregisterAllDevicesIntention> = PublishSubject.create()


    /**
     * Hook for the base fragment; it returns personalinfoDeserializer unchanged so a stored string
     * can be turned back into a PersonalinfoViewState.
     */
    override fun getDeserializeState(): (serialized: String) -> PersonalinfoViewState {
        return personalinfoDeserializer

    }

    /**
     * The incoming state is ignored, so every call returns the same lazily built presenter held by
     * this fragment instance.
     */
    override fun getCreatePresenter(): (PersonalinfoViewState) -> RxPresenter<PersonalinfoView, PersonalinfoViewState> {
         return { _ -> tiledPresenter }

    }

    /**
     * Built on first access because it reads resources, which requires the fragment to be
     * attached. The mask character is the first character of pin_char, or '*' when that string is
     * empty; for example "#ab" gives '#', and "" gives '*'.
     */
    private val tiledPresenter: MerchantPersonalinfoPresenter by lazy {
        MerchantPersonalinfoPresenter(
                AndroidSchedulers.mainThread(),
                fromServices(personalinfoInteractorLookup),
                resources.getInteger(R.integer.pinLength),
                resources.getString(R.string.pin_char).orEmpty().firstOrNull() ?: '*'
        )
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.tigoapp_personalinfo_fragment, container, false)

    /**
     * Configures visibility, listeners and analytics first and calls super.onViewCreated last,
     * after screenTitle has been assigned and the optional rows have been hidden.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Paints the root frame of this screen with the brightest_gray colour resource.
        val drawable = requireView().findViewById<FrameLayout>(R.id.personalInfoLayout)
        setLayoutBackgroundColor(drawable, R.color.brightest_gray)

        // With safe calls, a missing settings object or a null flag makes each equals("false")
        // check evaluate to false, so the row stays visible. Only the exact lowercase string
        // "false" hides a row; for example, "False" leaves it shown.
        val selfcareMenuSettings = fromServices(selfcareMenuSettingsLookup)
        // Each of these blocks hides a row and, where the layout has one, the separator below it,
        // so no empty divider is left behind.
        if (selfcareMenuSettings?.pI_phoneNumber.equals("false")){
            val drawable = requireView().findViewById<LinearLayout>(R.id.lnr_phone_number)
            hide(drawable)

            val drawableSpace = requireView().findViewById<View>(R.id.lnr_phone_number_separator)
            hide(drawableSpace)
        }
        if (selfcareMenuSettings?.pI_name.equals("false")){
            val drawable = requireView().findViewById<LinearLayout>(R.id.lnr_username)
            hide(drawable)

            val drawableSpace = requireView().findViewById<View>(R.id.lnr_username_separator)
            hide(drawableSpace)
        }

        if (selfcareMenuSettings?.pI_DOB.equals("false")){
            val drawable = requireView().findViewById<LinearLayout>(R.id.lnr_dob)
            hide(drawable)

            val drawableSpace = requireView().findViewById<View>(R.id.lnr_dob_separator)
            hide(drawableSpace)
        }
        // This flag and pI_selectedLanguage below both hide the same lnr_email_language row, so
        // either one being "false" removes it.
        if (selfcareMenuSettings?.pI_emailAddress.equals("false")){
            val drawable = requireView().findViewById<LinearLayout>(R.id.lnr_email_language)
            hide(drawable)
        }
        if (selfcareMenuSettings?.pI_selectedLanguage.equals("false")){
            val drawable = requireView().findViewById<LinearLayout>(R.id.lnr_email_language)
            hide(drawable)
        }
        if (selfcareMenuSettings?.tM_accountType.equals("false")){
            val drawable = requireView().findViewById<LinearLayout>(R.id.lnr_account)
            hide(drawable)

            val drawableSpace = requireView().findViewById<View>(R.id.lnr_account_separator)
            hide(drawableSpace)
        }
        if (selfcareMenuSettings?.tM_registrationDate.equals("false")){
            val drawable = requireView().findViewById<LinearLayout>(R.id.lnr_registration)
            hide(drawable)

            val drawableSpace = requireView().findViewById<View>(R.id.lnr_registration_separator)
            hide(drawableSpace)
        }
        if (selfcareMenuSettings?.tM_simRegisterStatus.equals("false")){
            val drawable = requireView().findViewById<LinearLayout>(R.id.lnr_sim_status)
            hide(drawable)

            val drawableSpace = requireView().findViewById<View>(R.id.lnr_sim_status_separator)
            hide(drawableSpace)
        }
        // Hides only the row; no separator is hidden for this one or for the e-statement row.
        if (selfcareMenuSettings?.tP_changeTigoPesaPIN.equals("false")){
            val drawable = requireView().findViewById<LinearLayout>(R.id.lnr_change_tigo_pesa)
            hide(drawable)
        }
        if (selfcareMenuSettings?.tP_TransactionReversal.equals("false")){
            val drawable = requireView().findViewById<LinearLayout>(R.id.lnr_trans_reversal)
            hide(drawable)

            val drawableSpace = requireView().findViewById<View>(R.id.lnr_trans_reversal_separator)
            hide(drawableSpace)
        }
        if (selfcareMenuSettings?.tP_eStatement.equals("false")){
            val drawable = requireView().findViewById<LinearLayout>(R.id.lnr_estatement_tigo_pesa)
            hide(drawable)
        }
        if (selfcareMenuSettings?.tP_resetTigoPesaPIN.equals("false")){
            val drawable = requireView().findViewById<LinearLayout>(R.id.lnr_reset_tigo_pesa)
            hide(drawable)

            val drawableSpace = requireView().findViewById<View>(R.id.lnr_reset_tigo_pesa_separator)
            hide(drawableSpace)
        }
        if (selfcareMenuSettings?.tP_unbarTigoPesaAccount.equals("false")){
            val drawable = requireView().findViewById<LinearLayout>(R.id.lnr_unbar_tigo_pesa)
            hide(drawable)

            val drawableSpace = requireView().findViewById<View>(R.id.lnr_unbar_tigo_pesa_separator)
            hide(drawableSpace)
        }
        // The account-type flags are tested in a fixed order: isMerchantOnboarding, then
        // isSuperAgent, then isWakala, then a default. The first true flag decides the title and
        // the one visible section, and none of these branches restores rows hidden by the settings
        // checks above.
        if(fromServices(isTigoPesaAccount))
        {
            // Shows only lnr_tigo_pesa, and also hides the transaction-reversal and reset rows
            // with their separators whatever the settings say.
            if(fromServices(isMerchantOnboarding))
            {
                screenTitle = getString(R.string.merchant_onboarding)
                requireView().findViewById<LinearLayout>(R.id.lnr_personal_information).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.lnr_tigo_pesa).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.lnr_tigo_mobile).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.lnr_tigo_device).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.lnr_reset_tigo_pesa).visibility = View.GONE

                val drawable = requireView().findViewById<LinearLayout>(R.id.lnr_trans_reversal)
                hide(drawable)
                val drawableSpace = requireView().findViewById<View>(R.id.lnr_trans_reversal_separator)
                hide(drawableSpace)


                val drawableReset = requireView().findViewById<LinearLayout>(R.id.lnr_reset_tigo_pesa)
                hide(drawableReset)
                val drawableSpaceReset = requireView().findViewById<View>(R.id.lnr_reset_tigo_pesa_separator)
                hide(drawableSpaceReset)


            }
            else if(fromServices(isSuperAgent))
            {
                screenTitle = getString(R.string.super_agent)
                requireView().findViewById<LinearLayout>(R.id.lnr_personal_information).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.lnr_tigo_pesa).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.lnr_tigo_mobile).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.lnr_tigo_device).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.lnr_reset_tigo_pesa).visibility = View.GONE

                val drawable = requireView().findViewById<LinearLayout>(R.id.lnr_trans_reversal)
                hide(drawable)
                val drawableSpace = requireView().findViewById<View>(R.id.lnr_trans_reversal_separator)
                hide(drawableSpace)


                val drawableReset = requireView().findViewById<LinearLayout>(R.id.lnr_reset_tigo_pesa)
                hide(drawableReset)
                val drawableSpaceReset = requireView().findViewById<View>(R.id.lnr_reset_tigo_pesa_separator)
                hide(drawableSpaceReset)

            }
            else if(fromServices(isWakala))
            {
                screenTitle = getString(R.string.wakala)
                requireView().findViewById<LinearLayout>(R.id.lnr_personal_information).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.lnr_tigo_pesa).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.lnr_tigo_mobile).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.lnr_tigo_device).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.lnr_reset_tigo_pesa).visibility = View.GONE

                //Reset Tigo Pesa Hide
                val drawableReset = requireView().findViewById<LinearLayout>(R.id.lnr_reset_tigo_pesa)
                hide(drawableReset)
                val drawableSpaceReset = requireView().findViewById<View>(R.id.lnr_reset_tigo_pesa_separator)
                hide(drawableSpaceReset)

            }
            else {
                screenTitle = getString(R.string.tigo_mobile)
                requireView().findViewById<LinearLayout>(R.id.lnr_personal_information).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.lnr_tigo_pesa).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.lnr_tigo_mobile).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.lnr_tigo_device).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.lnr_reset_tigo_pesa).visibility = View.GONE
            }

        }
        else{
            screenTitle = getString(R.string.personal_information)
            requireView().findViewById<LinearLayout>(R.id.lnr_personal_information).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.lnr_tigo_pesa).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lnr_tigo_mobile).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lnr_tigo_device).visibility = View.GONE
        }


        // Each of these buttons hands its action to the main activity. Transaction reversal goes
        // through inMainActivity, while unbar and reset go through fromMainActivity.
        requireView().findViewById<Button>(R.id.btn_transaction_reverse).setOnClickListener {
            inMainActivity(transactionReverseAction)
        }

        requireView().findViewById<Button>(R.id.btn_unbar_tigoPesa_account).setOnClickListener {
            fromMainActivity(unbarTigoPesaAction)
        }

        requireView().findViewById<Button>(R.id.btn_reset_tigoPesa_pin).setOnClickListener {
            fromMainActivity(resetTigoPesaPinAction)
        }

        // Reports the screen name "Personal Info" to the analytics configuration held in services.
        fromServices{
            firebaseConfig.setCurrentScreen(requireContext(), "Personal Info")
        }

        // The pattern gives day, abbreviated month, four-digit year and 24-hour time. With no
        // locale passed, SimpleDateFormat uses the device default, so the month abbreviation
        // follows the device language.
        val calendar = Calendar.getInstance()
        val dateFormat = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
        val currentTime = dateFormat.format(calendar.time)

        // Logs the view event with the screen name lookup, the timestamp above and the msisdn
        // stored in preferences.
        fromServices{
            gAConfig.logEventTrigger(fromServices(gaScreenNameLookup), currentTime,requireContext(),
                    preferences.retrieveMsisdn(), "Personal information","Personal information","Self Care")
        }

        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Redraws everything from scratch on each state. The dialog is touched only when the state
     * carries a dialog descriptor: a built dialog is shown, and a null result dismisses whatever
     * the activity is showing. The API state is drawn last so the loader reflects the newest
     * request status.
     */
    override fun render(viewState: PersonalinfoViewState) {

        renderTopSection(viewState)
        renderAccountInfo(viewState)
        renderDeviceList(viewState)

        viewState.dialogDisplayedViewState?.let { dialogDisplayedViewState ->
            inMainActivity { mainActivity ->
                this@MerchantPersonalInformationFragment.getDialogFor(dialogDisplayedViewState)?.let {
                    mainActivity.showDialog(it)
                } ?: run { mainActivity.dismissDialog() }
            }
        }

        renderApiState(viewState.currentApiState)
    }



    /**
     * Passes the device list straight to the custom list view, which draws the rows.
     */
    private fun renderDeviceList(viewState: PersonalinfoViewState){
        requireView().findViewById<DevicesListView>(R.id.devices_list).render(viewState.deviceList.devices)
    }

    /**
     * Click listeners are reattached on every render, and setOnClickListener replaces the previous
     * one, so each button only ever has one listener.
     */
    private fun renderTopSection(viewState: PersonalinfoViewState) {
        val email = viewState.eMAIL
        requireView().findViewById<TextView>(R.id.email).text = if (email.isNullOrEmpty()) {
            getString(R.string.email_not_set)
        } else {
            email
        }

        // The extra email action runs only when an address exists; an empty or null email just
        // shows the email_not_set text.
        if(!email.isNullOrEmpty())
        {
            fromServices(renderTopSectionEmailAction(viewState))
        }

        requireView().findViewById<Button>(R.id.change_email).setOnClickListener {
            displayDialogIntentions.onNext(DisplayDialogIntention(CHANGE_EMAIL))
        }
        requireView().findViewById<TextView>(R.id.language).text = SupportedLanguages.getDisplayNameFor(viewState.language)

        // When language change is enabled, the extra action runs first, and the CHANGE_LANGUAGE
        // request is then emitted in every case, so the presenter always receives it.
        requireView().findViewById<Button>(R.id.change_language).setOnClickListener {
            if(fromServices(languageChangeEnabled)){
                fromServices(languageChangeAction)
            }
            displayDialogIntentions.onNext(DisplayDialogIntention(CHANGE_LANGUAGE))
        }
        requireView().findViewById<TextView>(R.id.pin).text = viewState.pin
        requireView().findViewById<Button>(R.id.change_pin).setOnClickListener {
            displayDialogIntentions.onNext(DisplayDialogIntention(CHANGE_PIN))
        }
    }

    /**
     * Fills the account rows with the state's values. Null values simply leave the TextViews
     * empty.
     */
    private fun renderAccountInfo(viewState: PersonalinfoViewState) {

        requireView().findViewById<TextView>(R.id.phone_number).text = viewState.msisdn
        requireView().findViewById<TextView>(R.id.user_name).text = viewState.fullName
        requireView().findViewById<TextView>(R.id.date_of_birth).text = viewState.dob
        requireView().findViewById<TextView>(R.id.account_type).text = viewState.customerType
        requireView().findViewById<TextView>(R.id.registration_date).text = viewState.registrationDate
        requireView().findViewById<TextView>(R.id.sim_registration_status).text = viewState.registrationStatus


        // This only ever makes the registration-status child visible; a later state with a null
        // status does not hide it again.
        if(viewState.registrationStatus != null)
        {
            requireView().findViewById<LinearLayout>(R.id.lnr_child_registration_status).visibility = View.VISIBLE
        }

        //PUK Button Click
        requireView().findViewById<Button>(R.id.btn_puk_enabled).setOnClickListener {

            showPUKDialog()

        }

        // A false registerIcon swaps in the close icon. True or null leaves the image as the
        // layout or an earlier render set it.
        if(viewState.registerIcon != null && viewState.registerIcon!! == false)
        {
            requireView().findViewById<ImageView>(R.id.img_registration_status).setImageResource(R.drawable.ic_close)

        }
    }


    /**
     * Builds a new PUK dialog on each tap and stores it in mAlertDialog, so the result handlers
     * always act on the most recently opened one. The number field starts filled in and disabled,
     * and the edit icon unlocks it.
     */
    private fun showPUKDialog()
    {
        val dialogView: View = LayoutInflater.from(context).inflate(R.layout.puk_dialog, null)
        fromServices(pukDialogPrefetch)

        // builder.show() creates and shows the dialog in one step. The window background is then
        // made transparent so only the inflated layout's own background is visible, and a tap
        // outside closes it.
        val builder: AlertDialog.Builder = AlertDialog.Builder(context).setView(dialogView).setTitle("")
        mAlertDialog = builder.show()

        mAlertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(true)

        dialogView.findViewById<EditText>(R.id.puk_msisdn).isEnabled = false
        dialogView.findViewById<EditText>(R.id.puk_msisdn).setText(fromServices(pukMsisdnLookup))

        // The trimmed field text is validated first. Only a valid number shows the spinner, starts
        // requestPUK and hides the keyboard; an invalid one puts an error on the field and sends
        // nothing.
        dialogView.findViewById<Button>(R.id.get_puk_btn).setOnClickListener {

            msisdn =  dialogView.findViewById<EditText>(R.id.puk_msisdn).text.toString().trim()

            val validateResult = PhoneNumberValidator(fromServices(phoneValidationParametersLookup )).validate(msisdn)

            if(validateResult.valid!!)
            {
                mAlertDialog.findViewById<ProgressBar>(R.id.loadingview_puk)!!.visibility = View.VISIBLE

                requestPUK(msisdn)

                val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(dialogView.findViewById<EditText>(R.id.puk_msisdn).windowToken, 0)


            } else {
                dialogView.findViewById<EditText>(R.id.puk_msisdn).setError(getString(R.string.phone_number_you_entered_is_invalid))
            }
        }

        // Toggles editing. Disabling the field hides the keyboard, while enabling it focuses the
        // field, puts the cursor after the last character and asks for the keyboard.
        dialogView.findViewById<ImageView>(R.id.image_puk_edit).setOnClickListener {

            if(dialogView.findViewById<EditText>(R.id.puk_msisdn).isEnabled)
            {
                dialogView.findViewById<EditText>(R.id.puk_msisdn).isEnabled = false
                val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(dialogView.findViewById<EditText>(R.id.puk_msisdn).windowToken, 0)
            }
            else{
                dialogView.findViewById<EditText>(R.id.puk_msisdn).isEnabled = true
                dialogView.findViewById<EditText>(R.id.puk_msisdn).requestFocus()
                dialogView.findViewById<EditText>(R.id.puk_msisdn).setSelection(dialogView.findViewById<EditText>(R.id.puk_msisdn).length())
                val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(dialogView.findViewById<EditText>(R.id.puk_msisdn), InputMethodManager.SHOW_IMPLICIT)
            }

        }

    }

    /**
     * Combines the looked-up request parameters with the given number and calls the interactor.
     * Results are observed on the main thread because both handlers change views, and the
     * subscription goes into pukDisposables so onDestroyView can cancel it. This is called both
     * from the PUK dialog and from the session-retry path.
     */
    fun requestPUK(msisdnPUK:String)
    {
        var pukRequestParameter: PUKRequestParameter = PUKRequestParameter(fromServices(pukRequestParametersLookup),msisdnPUK)
        val registrationInteractor = fromServices(pukDetailsInteratorLookup)

        val checkObservable = registrationInteractor.getPUKDetails(pukRequestParameter)
                .observeOn(AndroidSchedulers.mainThread())

        pukDisposables.add(checkObservable.subscribe({ responseStatus -> handleResultsPUKDetails(responseStatus) }, {
            error ->
            handleResultsPUKDetailsError(error)
        }))
    }

    /**
     * Cancels pending PUK lookups before the view is torn down, so no handler touches views that
     * no longer exist.
     */
    override fun onDestroyView() {
        pukDisposables.clear()
        super.onDestroyView()
    }

    /**
     * Hides the spinner, then compares the status text with "Ok" exactly, case included. A match
     * shows the PUK value in a message dialog; anything else, for example "OK", shows
     * puk_not_available. Both paths cancel the entry dialog after the message dialog opens.
     */
    fun handleResultsPUKDetails(responseStatus: PUKDetailsResponse)
    {
        mAlertDialog!!.findViewById<ProgressBar>(R.id.loadingview_puk)!!.visibility = View.GONE
        if(responseStatus.status.toString().equals("Ok"))
        {
            ShowErroDialog(responseStatus.pUK!!)
            mAlertDialog.cancel()
        }
        else {
            val string = getString(R.string.puk_not_available)
            ShowErroDialog(string)
            mAlertDialog.cancel()
        }
    }

    /**
     * An HTTP error only hides the progress bar and leaves the PUK dialog open with no message. A
     * message containing "session" in any letter case, while the fragment has a context, starts
     * re-authentication. Any other non-null message hides the progress bar and shows the generic
     * error.
     */
    fun handleResultsPUKDetailsError(t: Throwable)
    {
        if (t is HttpException) {
            try {
                mAlertDialog.findViewById<ProgressBar>(R.id.loadingview_puk)!!.visibility = View.GONE
                Log.e("Error","HTTP Exception")
            } catch (e: IOException) {
                mAlertDialog.findViewById<ProgressBar>(R.id.loadingview_puk)!!.visibility = View.GONE
                e.printStackTrace()
            }

        } else if(t.message != null) {
            if (context != null && t.message!!.toString().contains("session", true)) {

                // Session expired: authenticate again, then retry the PUK request
                fromServices {
                    // Authenticates again with the stored msisdn. On success it saves the new
                    // session token and calls requestPUK with the number from the last submit, so
                    // the retried result goes back through these same handlers. On failure it
                    // hides the spinner and shows the authentication error text.
                    val checkObservable = AuthenticateInteractor(api, preferences)
                            .authenticate(preferences.retrieveMsisdn())
                            .observeOn(AndroidSchedulers.mainThread())

                    checkObservable.subscribe(Consumer<AuthenticationResponse> {
                        preferences.saveToken(it.sessionToken!!)
                        requestPUK(msisdn)

                    }, Consumer<Throwable> {
                        mAlertDialog.findViewById<ProgressBar>(R.id.loadingview_puk)!!.visibility = View.GONE
                        ShowErroDialog(it.message.toString())
                    })
                }


            } else {
                mAlertDialog.findViewById<ProgressBar>(R.id.loadingview_puk)!!.visibility = View.GONE
                ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
            }
        }
        else{
            // With no message, the generic error is shown only while the hosting activity is not
            // finishing, so no dialog is opened on an activity that is closing.
            if(!activity!!.isFinishing()) {
                mAlertDialog.findViewById<ProgressBar>(R.id.loadingview_puk)!!.visibility = View.GONE
                val string = getString(R.string.something_went_wrong_please_try_again)
                ShowErroDialog(string)
            }

        }
    }

    /**
     * Opens a new one-button message dialog on each call. The local mAlertDialog shadows the
     * field, so the PUK entry dialog reference is left alone. A tap outside does not close it, so
     * the OK button is the way out, and the 22f text size is in sp, the unit
     * TextView.setTextSize(float) uses.
     */
    private fun ShowErroDialog(message: String?) {
        val dialogView: View = LayoutInflater.from(context).inflate(R.layout.errordialog, null)
        val builder: AlertDialog.Builder = AlertDialog.Builder(context).setView(dialogView).setTitle("")
        val mAlertDialog = builder.show()

        mAlertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(false)

        mAlertDialog.findViewById<TextView>(R.id.error_messages_otp)!!.text = message
        mAlertDialog.findViewById<TextView>(R.id.error_messages_otp)!!.textSize = 22f
        dialogView.findViewById<Button>(R.id.error_cancel)!!.text = "OK"
        // Hiding the confirm button and the spacer leaves the cancel button, relabelled "OK", as
        // the only action.
        dialogView.findViewById<Button>(R.id.error_confirm)!!.visibility = View.GONE
        dialogView.findViewById<Space>(R.id.space)!!.visibility = View.GONE
        dialogView.findViewById<Button>(R.id.error_cancel)!!
                .setOnClickListener {
                    mAlertDialog.dismiss()
                }
    }


    /**
     * Idle and ongoing differ only in whether the loading overlay is hidden or shown, and both
     * dismiss any error dialog left from an earlier failure. For an error, the overlay is hidden
     * and handleApiState gets the reaction subject, so the user's choice in the error dialog
     * returns to the presenter.
     */
    private fun renderApiState(apiState: ApiState) {

        when (apiState) {
            is IdleState -> {

                val drawable = requireView().findViewById<FrameLayout>(R.id.loading)
                hide(drawable)

                apiErrorDialog.dismiss()
            }
            is OngoingState -> {

                val drawable = requireView().findViewById<FrameLayout>(R.id.loading)
                show(drawable)

               apiErrorDialog.dismiss()
            }
            is ErrorState -> {
                requireView().findViewById<FrameLayout>(R.id.loading).visibility = View.GONE
                handleApiState(
                        context,
                        tag.method("renderApiState"),
                        apiState,
                        apiErrorReactionIntentions = apiErrorReactionIntentions,
                        apiErrorDialog = apiErrorDialog
                )
            }
        }
    }

    /**
     * Maps the state's dialog kind to a dialog whose callback emits the matching intention. Each
     * branch casts the state to the subtype paired with that kind, and a mismatched pair throws
     * ClassCastException. An unhandled non-null kind is logged and, like a null kind, returns
     * null, which makes render dismiss the current dialog.
     */
    private fun getDialogFor(viewState: DialogDisplayedViewState): Dialog? = when (viewState.dialog) {

        CHANGE_EMAIL -> TigoappChangeEmailDialog(requireContext(), (viewState as ChangeEmailDisplayedViewState).content) { password, repeatedPassword ->
            changeEmailIntentions.onNext(ChangeEmailIntention(password, repeatedPassword))
        }

        // Choosing a device here does not deregister it; it asks the presenter to open the
        // DEREGISTER_DEVICE dialog for that device.
        INFO_DEVICE -> TigoappInfoDeviceDialog(requireContext(), (viewState as InfoDeviceDisplayedViewState).device) { device ->
            displayDialogIntentions.onNext(DisplayDeregisterDeviceIntention(device))
        }

        // After the cast, viewState is smart-cast to DeregisterDeviceViewState, so the callback
        // can read its device together with the entered PIN.
        DEREGISTER_DEVICE -> DeregisterDeviceDialog(
                requireContext(),
                (viewState as DeregisterDeviceViewState).pin,
                R.string.device_deregistration,
                R.string.to_deregister_device_enter_your_pin) { pin: String ->
            deregisterDeviceIntentions.onNext(DeregisterDeviceIntention(viewState.device, pin))
        }

        // Reuses the single-device dialog with the all-devices strings; its callback sends only
        // the PIN.
        DEREGISTER_ALL -> DeregisterDeviceDialog(
                requireContext(),
                (viewState as DeregisterAllDevicesViewState).pin,
                R.string.all_devices_deregistration,
                R.string.to_deregister_all_devices_enter_your_pin) { pin: String ->
            deregisterAllDevicesIntentions.onNext(DeregisterAllDevicesIntention(pin))
        }

        CHANGE_LANGUAGE -> ChangeLanguageDialog(
                requireContext(),
                (viewState as ChangeLanguageDisplayedViewState).supportedLocales,
                viewState.currentLanguage) { locale ->
            changeLanguageIntentions.onNext(ChangeLanguageIntention(locale))
        }

        CHANGE_PIN -> TigoappChangePinDialog(requireContext(), (viewState as ChangePinDisplayedViewState).content) { oldPin, newPin, repeatedNewPin ->
            changePinIntentions.onNext(ChangePinIntention(oldPin, newPin, repeatedNewPin))
        }

        // Closing the success dialog tells the presenter the message was seen, so it can clear
        // this dialog from the state.
        PIN_CHANGED_SUCCESSFULLY -> PinChangeSuccessDialog(requireContext(), {
            pinChangeSuccessConsumedIntentions.onNext(Unit)
        })

        else -> if (viewState.dialog != null) {

            val log = getDialogForErrorLog(viewState)
            logError(tag.method("getDialogFor"), log)

            null
        } else null
    }


    /**
     * Binds the presenter to the intention streams after super.onResume, then sets up the
     * device-row listener and the toolbar. Both toolbar setups are identical except for the tab:
     * isMoneyTabScreen chooses MONEY_TAB, and everything else uses SELFCARE_TAB.
     */
    override fun onResume() {
        super.onResume()
        presenter.bindIntentions(this)
        requireView().findViewById<DevicesListView>(R.id.devices_list).setViewButtonClickListener { deviceItem ->
            displayDialogIntentions.onNext(DisplayInfoDeviceIntention(deviceItem))
        }

        if(fromServices(isMoneyTabScreen)) {
            inMainActivity {
                it.setUpToolbar(
                    ToolbarSetup(
                        false,
                        null,
                        screenTitle,
                        true, false, false, false, false, null
                    ), Navigator.MONEY_TAB
                )

            }
        }
        else{
            inMainActivity {
                it.setUpToolbar(
                        ToolbarSetup(
                                false,
                                null,
                                screenTitle,
                                true, false, false, false, false, null
                        ), Navigator.SELFCARE_TAB
                )

            }
        }
    }

    /**
     * Each stream is exposed through hide(), so the presenter gets a plain Observable it cannot
     * cast back to a Subject and push values into.
     */
    override fun displayDialogIntentions(): Observable<DisplayDialogIntention> = displayDialogIntentions.hide()

    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> = apiErrorReactionIntentions.hide()

    override fun changeEmailIntentions(): Observable<ChangeEmailIntention> = changeEmailIntentions.hide()

    override fun changeLanguageIntentions(): Observable<ChangeLanguageIntention> = changeLanguageIntentions.hide()

    override fun changePinIntentions(): Observable<ChangePinIntention> = changePinIntentions.hide()

    override fun pinChangeSuccessConsumed(): Observable<Unit> = pinChangeSuccessConsumedIntentions.hide()

    override fun deregisterDeviceIntentions(): Observable<DeregisterDeviceIntention> = deregisterDeviceIntentions.hide()

    override fun deregisterAllDevicesIntentions(): Observable<DeregisterAllDevicesIntention> = deregisterAllDevicesIntentions.hide()

}
