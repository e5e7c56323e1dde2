/*
 * Shows the purchase screen for one e-statement. The screen's title and fee come from a shared
 * item held by the services, and the user picks PDF or Excel, edits an email and enters a PIN.
 * Pressing confirm writes the email check result, the file type and the email onto that shared
 * item, then pushes the PIN text into pinSubmissions, which the presenter reads through
 * statementIntentions. Each rendered state redraws the PIN field and the API loading or error
 * state; DISPLAY_RESULT also shows a confirmation dialog and leaves the screen. Analytics events
 * are logged when the view opens and on each confirm press.
 */
package com.cyvafen.pesa.main.merchant.eStatement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.onboarding.gaConfig
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.setLayoutBackgroundColor
import com.cyvafen.pesa.shop.plandetail.ShopTransactionConfirmDialog
import com.cyvafen.pesa.tigoapp.eStatement.eStatementPurchase.EstatementPurchaseViewState
import com.cyvafen.pesa.tigoapp.eStatement.eStatementPurchase.Step
import com.cyvafen.pesa.tigoapp.eStatement.eStatementPurchase.eStatementPurchaseInteractorclass
import com.cyvafen.pesa.tigoapp.eStatement.eStatementPurchase.eStatementPurchasePresenter
import com.cyvafen.pesa.tigoapp.eStatement.eStatementPurchase.eStatementPurchaseView
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.validation.ErrorMessagesView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Acts as both the fragment and the eStatementPurchaseView that the presenter drives, so user
 * actions leave through the subjects below and states come back through render.
 */
class MerchantEStatementPurchaseFragment : RxFragment<eStatementPurchaseView, EstatementPurchaseViewState>(),
    eStatementPurchaseView {
    private val tag = Tag(Layer.VIEW, this)
    /**
     * Carries raw PIN text from the confirm button to the presenter. A PublishSubject keeps no
     * value, so a PIN pushed while nothing is subscribed is lost.
     */
    private val pinSubmissions: PublishSubject<String> = PublishSubject.create()
    /**
     * Passed to handleApiState so the error dialog can send the user's reaction back to the
     * presenter.
     */
    private val apiErrorReactionIntentions: PublishSubject<ApiErrorReaction> = PublishSubject.create()
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ) =
        inflater.inflate(R.layout.estatement_purchase_fragment, container, false)

    /**
     * Holds "PDF" or "EXCEL". It stays "PDF" until the Excel radio is checked, and it is copied to
     * the shared item only when confirm is pressed.
     */
    var fileType="PDF"
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (requireView() as ViewGroup).setLayoutBackgroundColor()

        // The pattern gives day, short month name, four-digit year and 24-hour time, and this one
        // timestamp is reused by whichever branch below matches.
        val currtimeStamp =
            SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(Calendar.getInstance().time)
        // The title is read again for each comparison and matched to four period labels, ignoring
        // case. A match logs one event that uses the label for both name fields under "Self Care".
        // Any other title logs nothing.
        if(fromServices(requireContext()) { services -> services.geteStatementItem.title }.equals("Current Month", ignoreCase=true)){
            fromServices(requireContext()) { services ->
                services.gaConfig.logEventTrigger(
                    fromServices(requireContext()) { services1 -> services1.preferences.retrieveIMEI() },
                    currtimeStamp,
                    requireContext(),
                    services.preferences.retrieveMsisdn(),"Current Month","Current Month","Self Care")
            }
        } else if(fromServices(requireContext()) { services -> services.geteStatementItem.title }.equals("Last Month", ignoreCase=true)){
            fromServices(requireContext()) { services ->
                services.gaConfig.logEventTrigger(
                    fromServices(requireContext()) { services1 -> services1.preferences.retrieveIMEI() },
                    currtimeStamp,
                    requireContext(),
                    services.preferences.retrieveMsisdn(),"Last Month","Last Month","Self Care")
            }
        } else if(fromServices(requireContext()) { services -> services.geteStatementItem.title }.equals("Last 3 Months", ignoreCase=true)){
            fromServices(requireContext()) { services ->
                services.gaConfig.logEventTrigger(
                    fromServices(requireContext()) { services1 -> services1.preferences.retrieveIMEI() },
                    currtimeStamp,
                    requireContext(),
                    services.preferences.retrieveMsisdn(),"Last 3 Months","Last 3 Months","Self Care")
            }
        } else if(fromServices(requireContext()) { services -> services.geteStatementItem.title }.equals("Last 6 Months", ignoreCase=true)){
            fromServices(requireContext()) { services ->
                services.gaConfig.logEventTrigger(
                    fromServices(requireContext()) { services1 -> services1.preferences.retrieveIMEI() },
                    currtimeStamp,
                    requireContext(),
                    services.preferences.retrieveMsisdn(),"Last 6 Months","Last 6 Months","Self Care")
            }
        }

        // Title, fee and stored email fill the form. The email starts out as the saved address, so
        // the user only has to edit it.
        view.findViewById<TextView>(R.id.statement_type).setText(fromServices(requireContext()) { services -> services.geteStatementItem.title })
        view.findViewById<TextView>(R.id.statement_price).setText(fromServices(requireContext()) { services -> services.geteStatementItem.fee })
        view.findViewById<EditText>(R.id.form_email).setText(fromServices(requireContext()) { services -> services.preferences.retrieveEmail() })


        // Only the check event sets the type. The uncheck event of the other radio is ignored, so
        // the value always follows the last radio checked.
        view.findViewById<RadioButton>(R.id.radio_pdf).setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if(isChecked) {
                    fileType="PDF"
                }
            }
        })

        view.findViewById<RadioButton>(R.id.radio_excel).setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if(isChecked) {
                    fileType="EXCEL"
                }
            }
        })



        // The email check sets the field border and the shared isvalidEmail flag. The file type,
        // email and PIN are then sent whatever the check's outcome, so downstream code must read
        // isvalidEmail.
        view.findViewById<Button>(R.id.shop_confirm_transaction).setOnClickListener {
            if (isEmpty(requireView().findViewById<EditText>(R.id.form_email)) || !isEmailValid(requireView().findViewById<EditText>(R.id.form_email))) {
                requireView().findViewById<EditText>(R.id.form_email).setBackgroundResource(R.drawable.border_error);
                fromServices(requireContext()) { services -> services.geteStatementItem.isvalidEmail=false }
            } else {
                requireView().findViewById<EditText>(R.id.form_email).setBackgroundResource(R.drawable.border);
                fromServices(requireContext()) { services -> services.geteStatementItem.isvalidEmail=true }
            }
            fromServices(requireContext()) { services -> services.geteStatementItem.filetype=fileType }
            // The raw field text is stored untrimmed, so surrounding spaces reach the shared item
            // even though isEmpty trimmed them for its check.
            fromServices(requireContext()) { services -> services.geteStatementItem.email=requireView().findViewById<EditText>(R.id.form_email).text.toString() }



            val currtimeStamp =
                SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(Calendar.getInstance().time)



            fromServices(requireContext()) { services ->
                services.gaConfig.logEventTrigger(
                    fromServices(requireContext()) { services1 -> services1.preferences.retrieveIMEI() },
                    currtimeStamp,
                    requireContext(),
                    services.preferences.retrieveMsisdn(),"E-Statement Purchase PIN Confirmation","E-Statement Purchase PIN Confirmation","Self Care")
            }
            // The PIN is sent as typed; checking it is left to the presenter, whose result returns
            // through render as viewState.pin.
            view.findViewById<PinSubmission>(R.id.pin).text.let { s -> pinSubmissions.onNext(s) }

        }



        // Cancel goes through the activity's back handling instead of popping the fragment
        // directly.
        view.findViewById<Button>(R.id.shop_cancel).setOnClickListener {
            inMainActivity { onBackPressed() }
        }

        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Trimming drops every character at or below a space, control characters included, so "  \t"
     * counts as empty.
     */
    fun isEmpty(editText: EditText): Boolean {
        val target: CharSequence = editText.text.toString()
        return target.toString().trim { it <= ' ' }.length == 0
    }


    /**
     * The whole text must match: word characters with optional - + . ' joins, an @, then at least
     * one dot-separated domain part. Leading or trailing spaces make it fail.
     */
    fun isEmailValid(editText: EditText): Boolean {
        val regex = "^\\w+([-+.']\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*\$".toRegex()
        return regex.matches(editText.text)
    }


    /**
     * The view registers with the presenter before any view exists. This works because the
     * subjects are created with the fragment, and the lazy presenter is built here on first
     * access, which needs an attached context.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.bindIntentions(this)
    }


    /**
     * The toolbar header comes from the cached buy-bundle item and may be null. The screen name is
     * reported to analytics each time the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(false, null, fromServices { cachedBuybundleitem?.headerName }, true),
                Navigator.SELFCARE_TAB
            )
        }
        fromServices {
            firebaseConfig.setCurrentScreen(requireContext(), "E-Statement Purchase")
        }
    }

    /**
     * Rebuilds a saved view state from its serialized string with the shared Jackson parser. The
     * TypeReference keeps the generic target type.
     */
    override val deserializeState: (String) -> EstatementPurchaseViewState = { sSerialized: String ->
        ParserProvider.instance.readValue<EstatementPurchaseViewState>(
            sSerialized,
            object : TypeReference<EstatementPurchaseViewState>() {}
        )
    }

    /**
     * Built once, on first access. It pairs the main-thread scheduler with an interactor made from
     * the services' api and preferences.
     */
    private val tiledPresenter by lazy {
        eStatementPurchasePresenter(
            AndroidSchedulers.mainThread(),
            fromServices {
                eStatementPurchaseInteractorclass(
                    api,
                    preferences,
                    requireContext()
                )
            },
            requireContext()
        )
    }

    /**
     * The restored state argument is ignored; every call returns the same lazily built presenter.
     */
    override val createPresenter: (EstatementPurchaseViewState?) -> RxPresenter<eStatementPurchaseView, EstatementPurchaseViewState> = {
        state: EstatementPurchaseViewState? ->
        tiledPresenter
    }

    override fun render(viewState: EstatementPurchaseViewState) {
        logDebug(tag.method("render")) {
            "Rendering $viewState"
        }
        // Only DISPLAY_RESULT triggers navigation and the dialog; every other step just redraws
        // the PIN and API state below.
        when (viewState.currentStep) {
            Step.DISPLAY_RESULT -> {

                inMainActivity {
                    // The summary's null values become empty strings so the dialog always gets
                    // text.
                    showDialog(
                        ShopTransactionConfirmDialog(
                            requireContext(),
                            viewState.summaryFields.mapValues { it.value.orEmpty() },
                            viewState.response?.responseMessage
                        )
                    )
                }

                // Clears the cached bundle offers before leaving the screen.
                fromServices(requireContext()) { services -> services.getBuybundle.offers=null }
                // Merchants are sent to the merchant onboarding destination named by the string
                // resource; everyone else returns to the root.
                if(fromServices(requireContext()) { services -> services.preferences.retrieveIsMerchant() }) {
                    fromMainActivity {
                        navigator.goTo(getString(R.string.api_name_merchant_onboarding), null, false)
                    }
                } else {
                    goToRoot()
                }
            }
            else -> {}
        }

        // Runs on every render, whatever the step, so the PIN field always shows the latest
        // validation result.
        renderPin(viewState.pin)

        // Hands the current API state, the loading overlay, the error reaction subject and the
        // reusable dialog holder to the shared handler, which drives loading and error display
        // from them.
        context.handleApiState(
            tag.method("render"),
            viewState.currentApiState,
            requireView().findViewById<RelativeLayout>(R.id.loadingview),
            apiErrorReactionIntentions,
            dialog = apiDialog
        )
    }




    /**
     * Clears old errors, then lets the PIN view show the validation messages. It then blanks the
     * text and removes focus, so every render leaves an empty PIN entry.
     */
    fun renderPin(field: ValidatableField<String>) {
        requireView().findViewById<ErrorMessagesView>(R.id.shop_confirm_error_messages).clearErrors()
        requireView().findViewById<PinSubmission>(R.id.pin).render(
            field,
            requireView().findViewById<ErrorMessagesView>(R.id.shop_confirm_error_messages),
            R.string.pin_in_validation_phrase
        )

        requireView().findViewById<PinSubmission>(R.id.pin).setText("")
        requireView().findViewById<PinSubmission>(R.id.pin).clearFocus()
    }

    /**
     * hide() exposes only the Observable side, so the presenter cannot push values into these
     * subjects.
     */
    override val statementIntentions get() = pinSubmissions.hide()
    override fun apiErrorReactionIntentions() = apiErrorReactionIntentions.hide()
}
