/*
 * Shows a pending transaction reversal, lets the user approve or reject it and confirm with a PIN.
 * It reads the shared reverse-transaction item from services to fill the labels, and writes its
 * IsRejection flag as the radio buttons change. PIN taps go into a subject that the presenter
 * reads through getStatementIntentions. View states come back through render, which shows a result
 * dialog on DISPLAY_RESULT and passes loading and error handling to handleApiState.
 */
package com.cyvafen.pesa.tigoapp.TransactionApprove.ApproveInitiate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.onboarding.gaConfig
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.ShopTransactionConfirmDialog
import com.cyvafen.pesa.toolbar.ToolbarSetup

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

import java.text.SimpleDateFormat
import java.util.Calendar

import kotlinx.android.synthetic.main.approve_initiate_fragment.*

class ApproveInitiateFragment : RxFragment<ApproveInitiateView, ApproveInitiateViewState>(), ApproveInitiateView {
    private val tag = Tag(Layer.VIEW, this)
    // A PublishSubject replays nothing, so a PIN emitted before anything subscribes is dropped.
    private val pinSubmissions = PublishSubject.create<String>()
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()

    // Lazy, so requireContext runs only on first use, once the fragment is attached;
    // createPresenter returns this same instance every time.
    private val tiledPresenter by lazy {
        ApproveInitiatePresenter(AndroidSchedulers.mainThread(), fromServices { ApproveInitiateInteractorclass(api, preferences, requireContext()) }, requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.approve_initiate_fragment, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Every read uses !!, so the reverse-transaction item must be set before this screen opens
        // or these lines throw.
        transaction_date.text = fromServices { getreverseTransactionItem!!.transferDateTime }
        transaction_amount.text = fromServices { getreverseTransactionItem!!.amount }
        transaction_id.text = fromServices { getreverseTransactionItem!!.transactionID }
        transaction_receiver.text = fromServices { getreverseTransactionItem!!.senderMSISDN }

        // Approval is the default, stored as the string "false", until the reject button is
        // checked.
        fromServices {
            getreverseTransactionItem!!.IsRejection = "false"
        }

       // Only the checked transition writes the flag; the sibling button's own listener covers the
       // other value.
       radio_approve_reversal.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                fromServices {
                    getreverseTransactionItem!!.IsRejection = "false"
                }
            }
        }

        radio_reject_reversal.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                fromServices {
                    getreverseTransactionItem!!.IsRejection = "true"
                }
            }
        }


        shop_confirm_transaction.setOnClickListener {
            // Each tap emits the current text as is, including an empty or repeated PIN.
            pinSubmissions.onNext(pin.text)
        }

        shop_cancel.setOnClickListener {
            inMainActivity { onBackPressed() }
        }

        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.bindIntentions(this)
    }

    override fun onResume() {
        super.onResume()
        inMainActivity { setUpToolbar(ToolbarSetup(false, R.string.transaction_approval), Navigator.SELFCARE_TAB) }

        fromServices {
            firebaseConfig.setCurrentScreen(requireContext(), "Transaction Approve Initiate")
        }
        //Google Analytics Logging Goes here

        val current = Calendar.getInstance().time
        // The month abbreviation follows the device's default locale, so the logged date text
        // varies by locale.
        val ref = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
        val sendDate = ref.format(current)
        fromServices {
            gaConfig.logEventTrigger(fromServices { preferences.retrieveIMEI() }, sendDate, requireContext(), preferences.retrieveMsisdn(), "Transaction Approval Confirmation", "Transaction Approval Confirmation", "Self Care")
        }
    }

    // Restores a saved view state from JSON with the shared parser; the TypeReference carries the
    // full target type.
    override val deserializeState: (String) -> ApproveInitiateViewState
        get() = { json: String ->
            ParserProvider.instance.readValue(json, object : TypeReference<ApproveInitiateViewState>() {})
        }

    // The passed-in state is ignored; the lazily built presenter is returned whatever it holds.
    override val createPresenter: (ApproveInitiateViewState?) -> RxPresenter<ApproveInitiateView, ApproveInitiateViewState>
        get() = { state: ApproveInitiateViewState? ->
            tiledPresenter
        }

    override fun render(viewState: ApproveInitiateViewState) {
        logDebug(tag.method("render")) { "Rendering $viewState" }

        when (viewState.currentStep) {
            Step.DISPLAY_RESULT -> {
                inMainActivity {
                    // Null summary values become empty strings before the dialog shows them.
                    showDialog(ShopTransactionConfirmDialog(requireContext(), viewState.getSummaryFields().mapValues { it.value.orEmpty() }, viewState.response?.mResponse?.ResponseMessage))
                }
                // Clears the bundle offers held in services and then returns to the root screen.
                fromServices { getBuybundle.offers = null }
                goToRoot()
            }
            else -> {}
        }

        // This runs on every render, so any new state clears the typed PIN and its focus.
        renderPin(viewState.pin)
        // Drives the loading view and error dialog; the user's choice in that dialog comes back
        // through apiErrorReactionIntentions.
        context.handleApiState(tag.method("render"), viewState.currentApiState, loadingview, apiErrorReactionIntentions, dialog = apiDialog)
    }

    fun renderPin(field: ValidatableField<String>) {
        shop_confirm_error_messages.clearErrors()
        pin.render(field, shop_confirm_error_messages, R.string.pin_in_validation_phrase)
        pin.setText("")
        pin.clearFocus()

    }

    // hide() exposes the subject only as an Observable, so subscribers cannot push values into it.
    override fun getStatementIntentions(): Observable<String> = pinSubmissions.hide()!!

    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> = apiErrorReactionIntentions.hide()!!
}
