/*
 * Lets the user buy an e-statement for the period held in geteStatementItem: it shows the title
 * and fee, prefills the email, lets the user pick PDF or Excel, and takes a PIN either typed in or
 * supplied by the biometric dialog. Both the confirm button and biometric success write the email,
 * its validity flag and the file type into geteStatementItem, log an analytics event, and push the
 * PIN into pinSubmissions. The presenter, bound in onCreate, consumes that stream as
 * statementIntentions and sends back view states to render. Rendering resets the PIN field each
 * time. Once the step is DISPLAY_RESULT, it shows a summary dialog and returns to the root.
 */
package com.cyvafen.pesa.tigoapp.eStatement.eStatementPurchase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.biometric.BiometricDialogUtil
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.decrypt
import com.cyvafen.pesa.onboarding.gaConfig
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.ShopTransactionConfirmDialog
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.validation.ErrorMessagesView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Calendar

class eStatementPurchaseFragment : RxFragment<eStatementPurchaseView, EstatementPurchaseViewState>(), eStatementPurchaseView {

    /**
     * Log tag for the view layer; render adds the method name so debug output shows where it came
     * from.
     */
    private val tag = Tag(Layer.VIEW, this)

    /**
     * Carries each PIN entered, whether typed or decrypted from biometrics. Being a
     * PublishSubject, it delivers only to subscribers present when a value is emitted, so the
     * presenter must be bound (done in onCreate) before any PIN is pushed.
     */
    private val pinSubmissions = PublishSubject.create<String>()
    /**
     * Receives the user's choice from the API error dialog through handleApiState and is exposed
     * to the presenter through apiErrorReactionIntentions.
     */
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()

    /**
     * Built on first use because requireContext needs the fragment to be attached; createPresenter
     * returns this single instance on every call, whatever saved state is passed to it.
     */
    private val tiledPresenter by lazy {
        eStatementPurchasePresenter(
            AndroidSchedulers.mainThread(), fromServices { eStatementPurchaseInteractorclass(api, preferences, requireContext()) }, requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.estatement_purchase_fragment, container, false)

    /**
     * Defaults to PDF until the Excel radio is checked; it is copied into geteStatementItem only
     * when a PIN is submitted.
     */
    var fileType = "PDF"
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Logs an analytics event naming the chosen period. The title is compared ignoring case,
        // only the first matching branch runs, and a title matching none of the five logs nothing.
        if (fromServices { geteStatementItem.title }.equals("Current Month", ignoreCase = true)
           ){

            val dateinTImeStamp= Calendar.getInstance().time
            // The pattern gives day, abbreviated month, four-digit year and 24-hour time, in the
            // device's default locale because none is passed.
            val sdf = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            val currentDateTime = sdf.format(dateinTImeStamp)
            fromServices { gaConfig.logEventTrigger(
                fromServices { preferences.retrieveIMEI() },
                currentDateTime.toString(),
                requireContext(),
                preferences.retrieveMsisdn(),
                "Current Month",
                "Current Month",
                "Self Care"
            ) }

        }
        else if (fromServices { geteStatementItem.title }.equals("Last Month", ignoreCase = true)
           ){

            val dateinTImeStamp= Calendar.getInstance().time
            val sdf = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            val currentDateTime = sdf.format(dateinTImeStamp)
            fromServices { gaConfig.logEventTrigger(
                fromServices { preferences.retrieveIMEI() },
                currentDateTime.toString(),
                requireContext(),
                preferences.retrieveMsisdn(),
                "Last Month",
                "Last Month",
                "Self Care"
            ) }

        }

        else if (fromServices { geteStatementItem.title }.equals("Last 3 Months", ignoreCase = true)
           ){

            val dateinTImeStamp= Calendar.getInstance().time
            val sdf = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            val currentDateTime = sdf.format(dateinTImeStamp)
            fromServices { gaConfig.logEventTrigger(
                fromServices { preferences.retrieveIMEI() },
                currentDateTime.toString(),
                requireContext(),
                preferences.retrieveMsisdn(),
                "Last 3 Months",
                "Last 3 Months",
                "Self Care"
            ) }

        }

        else if (fromServices { geteStatementItem.title }.equals("Last 6 Months", ignoreCase = true)
           ){

            val dateinTImeStamp= Calendar.getInstance().time
            val sdf = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            val currentDateTime = sdf.format(dateinTImeStamp)
            fromServices { gaConfig.logEventTrigger(
                fromServices { preferences.retrieveIMEI() },
                currentDateTime.toString(),
                requireContext(),
                preferences.retrieveMsisdn(),
                "Last 6 Months",
                "Last 6 Months",
                "Self Care"
            ) }

        }

        else if (fromServices { geteStatementItem.title }.equals("Last 12 Months", ignoreCase = true)
           ){

            val dateinTImeStamp= Calendar.getInstance().time
            val sdf = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            val currentDateTime = sdf.format(dateinTImeStamp)
            fromServices { gaConfig.logEventTrigger(
                fromServices { preferences.retrieveIMEI() },
                currentDateTime.toString(),
                requireContext(),
                preferences.retrieveMsisdn(),
                "Last 12 Months",
                "Last 12 Months",
                "Self Care"
            ) }

        }

        requireView().findViewById<TextView>(R.id.statement_type).text = fromServices { geteStatementItem.title }

        requireView().findViewById<TextView>(R.id.statement_price).text = fromServices { geteStatementItem.fee }

        requireView().findViewById<EditText>(R.id.form_email).setText(fromServices { preferences.retrieveEmail() })
        // Each listener acts only when its button becomes checked, so unchecking one leaves
        // fileType as the other set it.
        requireView().findViewById<RadioButton>(R.id.radio_pdf).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                fileType = "PDF"
            }
        }
        requireView().findViewById<RadioButton>(R.id.radio_excel).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
               fileType = "EXCEL"
            }
        }
        requireView().findViewById<Button>(R.id.shop_confirm_transaction).setOnClickListener {
            // An email that is blank after trimming, or that fails the pattern, gets the error
            // border and isvalidEmail false; the PIN below is still pushed either way, so the flag
            // travels with the request.
            if (isEmpty(requireView().findViewById<EditText>(R.id.form_email))==false && isEmailValid(requireView().findViewById<EditText>(R.id.form_email))
            ) {
                requireView().findViewById<EditText>(R.id.form_email).setBackgroundResource(R.drawable.border)
                fromServices { geteStatementItem.isvalidEmail = true }
            } else {
             requireView().findViewById<EditText>(R.id.form_email).setBackgroundResource(R.drawable.border_error)
                fromServices { geteStatementItem.isvalidEmail = false }
            }

           // The item is filled before the PIN is emitted, so any subscriber reacting to the
           // emission sees the new file type and email.
           fromServices {
                geteStatementItem.filetype = fileType }
            fromServices { geteStatementItem.email =requireView().findViewById<EditText>(R.id.form_email).text.toString() }

            val dateinTImeStamp= Calendar.getInstance().time
            val sdf = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            val currentDateTime = sdf.format(dateinTImeStamp)
            fromServices { gaConfig.logEventTrigger(
                fromServices { preferences.retrieveIMEI() },
                currentDateTime.toString(),
                requireContext(),
                preferences.retrieveMsisdn(),
                "E-Statement Purchase PIN Confirmation",
                "E-Statement Purchase PIN Confirmation",
                "Self Care"
            ) }
            // Reads the PIN as currently typed; renderPin clears this field after every render.
            pinSubmissions.onNext(requireView().findViewById<PinSubmission>(R.id.pin).text)
        }
        requireView().findViewById<Button>(R.id.shop_cancel).setOnClickListener {
            // Cancel pops back as if the system back key were pressed.
            inMainActivity { onBackPressed() }
        }

        biometricAuthentication()
        super.onViewCreated(view, savedInstanceState)
    }


    /**
     * Wires the biometric dialog over the biometric and PIN layouts. On success it repeats the
     * confirm button's steps but emits the decrypted value the dialog returns. On failure it
     * leaves the screen, and the default-PIN callback does nothing.
     */
    fun biometricAuthentication() {
        @Suppress("UNCHECKED_CAST") BiometricDialogUtil(requireContext(),
            requireView().findViewById(R.id.biometric_pin_layout) as View, requireView().findViewById<LinearLayout>(R.id.pin_layout),
            onBiometricDialogSuccess = {
                if (isEmpty(requireView().findViewById<EditText>(R.id.form_email))==false && isEmailValid(requireView().findViewById<EditText>(R.id.form_email))
                ) {
                    requireView().findViewById<EditText>(R.id.form_email).setBackgroundResource(R.drawable.border)
                    fromServices { geteStatementItem.isvalidEmail = true }
                } else {
                    requireView().findViewById<EditText>(R.id.form_email).setBackgroundResource(R.drawable.border_error)
                    fromServices { geteStatementItem.isvalidEmail = false }
                }

                fromServices {
                    geteStatementItem.filetype = fileType }
                fromServices { geteStatementItem.email =requireView().findViewById<EditText>(R.id.form_email).text.toString() }

                val dateinTImeStamp= Calendar.getInstance().time
                val sdf = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
                val currentDateTime = sdf.format(dateinTImeStamp)
                fromServices { gaConfig.logEventTrigger(
                    fromServices { preferences.retrieveIMEI() },
                    currentDateTime.toString(),
                    requireContext(),
                    preferences.retrieveMsisdn(),
                    "E-Statement Purchase PIN Confirmation",
                    "E-Statement Purchase PIN Confirmation",
                    "Self Care"
                ) }
                pinSubmissions.onNext(decrypt(it))},
            onBiometricDialogFailure = {
                inMainActivity { onBackPressed() }
            },
            onDefaultPin = {})
    }
    /**
     * Trims every leading and trailing character whose code is at or below a space, so "   "
     * counts as empty and returns true.
     */
    fun isEmpty(editText: EditText) = editText.text.toString().trim { it <= ' ' }.isEmpty()
    /**
     * Requires word characters joined by single separators, an @, and at least one dot part:
     * "a.b@x-y.com" matches as "a" ".b" @ "x" "-y" ".com", while "a@b" fails for lack of a dot
     * segment.
     */
    fun isEmailValid(editText: EditText): Boolean = "^\\w+([-+.']\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*\$".toRegex().matches(editText.text)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding here, before the view exists, works because both intention subjects are created
        // with the fragment; nothing is emitted until onViewCreated attaches the listeners.
        presenter.bindIntentions(this)
    }

    override fun onResume() {
        super.onResume()
        // The toolbar title comes from the cached bundle item's headerName and is null when no
        // item is cached.
        inMainActivity { setUpToolbar(ToolbarSetup(false, null, fromServices { cachedBuybundleitem?.headerName }, true), Navigator.SELFCARE_TAB) }
        fromServices { firebaseConfig.setCurrentScreen(requireContext(), "E-Statement Purchase") }
    }

    /**
     * The anonymous TypeReference subclass keeps the generic type for Jackson, so saved JSON is
     * read back as EstatementPurchaseViewState.
     */
    override val deserializeState: (String) -> EstatementPurchaseViewState = {
        ParserProvider.instance.readValue(
            it, object : TypeReference<EstatementPurchaseViewState>() {})
    }

    override val createPresenter: (EstatementPurchaseViewState?) -> RxPresenter<eStatementPurchaseView, EstatementPurchaseViewState> = { tiledPresenter }

    override fun render(viewState: EstatementPurchaseViewState) {
        logDebug(tag.method("render")) {
            "Rendering $viewState"
        }



        when (viewState.currentStep) {
            // On a completed purchase, the summary dialog is shown with null field values turned
            // into empty strings, the cached offers are cleared, and navigation returns to the
            // root; other steps only refresh the PIN and API state.
            Step.DISPLAY_RESULT -> {

                inMainActivity {
                    showDialog(ShopTransactionConfirmDialog(requireContext(), viewState.summaryFields.mapValues { it.value.orEmpty() }, viewState.response?.responseMessage)) }
                fromServices { getBuybundle.offers = null }
                goToRoot()
            }
            else -> {}
        }
        renderPin(viewState.pin)

        // Shows or hides the loading view for the current API state and routes error-dialog
        // choices into apiErrorReactionIntentions, reusing apiDialog.
        context.handleApiState(tag.method("render"), viewState.currentApiState, requireView().findViewById<RelativeLayout>(R.id.loadingview),
            apiErrorReactionIntentions, dialog = apiDialog)

    }

    /**
     * Errors are cleared first so only the current field's messages appear. The PIN text and focus
     * are then reset, so each render leaves the field empty.
     */
    fun renderPin(field: ValidatableField<String>) {
        requireView().findViewById<ErrorMessagesView>(R.id.shop_confirm_error_messages).clearErrors()
        requireView().findViewById<PinSubmission>(R.id.pin).render(
            field, requireView().findViewById(R.id.shop_confirm_error_messages), R.string.pin_in_validation_phrase)
        requireView().findViewById<PinSubmission>(R.id.pin).setText("")
        requireView().findViewById<PinSubmission>(R.id.pin).clearFocus()
    }

    /**
     * hide() hands out a read-only view, so the presenter cannot push into the subject.
     */
    override val statementIntentions: Observable<String>
        get() = pinSubmissions.hide()

    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> {
        return apiErrorReactionIntentions.hide()
    }
}
