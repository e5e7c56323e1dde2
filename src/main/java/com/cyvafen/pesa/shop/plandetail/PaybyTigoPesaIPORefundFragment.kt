/*
 * Shows an IPO refund order summary and collects a PIN to confirm it, in the RxFragment pattern
 * where a presenter consumes the fragment's intention streams and sends PaybyTigoPesaViewState
 * values back to render. A click on confirm pushes the PIN text into a PublishSubject, which the
 * presenter reads through checkBalanceIntentions. The refund amount, shares, order number and CSD
 * number come from the services holder, not from the view state. When the state reaches
 * DISPLAY_RESULT, render shows a confirmation dialog and moves to the IPO details screen. Cancel
 * and back both return to the refund screen.
 */
package com.cyvafen.pesa.shop.plandetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.TransactionConfirmDialog
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.shop.tigopesapurchase.PaybyTigoPesaView
import com.cyvafen.pesa.domain.shop.tigopesapurchase.PaybyTigoPesaViewState
import com.cyvafen.pesa.domain.shop.tigopesapurchase.Step
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.validation.ErrorMessagesView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.text.DecimalFormat

class PaybyTigoPesaIPORefundFragment : RxFragment<PaybyTigoPesaView, PaybyTigoPesaViewState>(), PaybyTigoPesaView {

    var isCalled = false
    private val tag = Tag(Layer.VIEW, this)

    /**
     * Gets one item, the typed PIN, on each confirm click. A PublishSubject does not replay, so a
     * click made before the presenter subscribes is lost.
     */
    private val pinSubmissions = PublishSubject.create<String>()
    private val airtimeSubmissions = PublishSubject.create<String>()
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()
    /**
     * Holds the error dialog across renders, so handleApiState can reuse or dismiss it.
     */
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()



    /**
     * Lazy, so requireContext runs only on first access, which comes through createPresenter once
     * the fragment is attached.
     */
    private val tiledPresenter: PaybyTigoPesaIPORefundPresenter by lazy {
        val scheduler = AndroidSchedulers.mainThread()
        val interactor = fromServices { PaybyTigoPesaInteractor(api, preferences, requireContext()) }
        val context = requireContext()
        PaybyTigoPesaIPORefundPresenter(scheduler, interactor, context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.plan_payby_tigopesa_iporefund, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Groups thousands and drops decimals, so 1500000 is shown as "1,500,000".
        val formatter = DecimalFormat("#,###,###")
        // The amount and the total both show getRefundAmount. Each value is turned into a Double
        // before formatting.
        requireView().findViewById<TextView>(R.id.amount_refund).text = formatter.format(fromServices { this.getRefundAmount }.toDouble()).toString() + " Tsh"
        requireView().findViewById<TextView>(R.id.total_refund).text = formatter.format(fromServices { this.getRefundAmount }.toDouble()).toString() + " Tsh"
        requireView().findViewById<TextView>(R.id.shares_refund).text = formatter.format(fromServices { this.getRefundShares }.toDouble()).toString()
        // The !! throws if the KYC record has no CSD number.
        requireView().findViewById<TextView>(R.id.csd_number_refundconfirm).text = fromServices { this.getIPOKYC.CSD_Number!! }
        requireView().findViewById<Button>(R.id.refund_shop_confirm_transaction).setOnClickListener {

            // Sends the raw text with no check here. Validation results come back later through
            // viewState.pin.
            pinSubmissions.onNext(requireView().findViewById<PinSubmission>(R.id.pin_refund).text)
        }

        requireView().findViewById<Button>(R.id.refund_shop_cancel).setOnClickListener {

            fromMainActivity {
                navigator.goTo(
                    getString(R.string.api_name_get_refund),
                    null,
                    true
                )

            }
        }
        // The superclass runs after the views and listeners are set up.
        super.onViewCreated(view, savedInstanceState)

    }

    /**
     * Ignores the restored state it is given and always returns the same lazily built presenter.
     */
    override val createPresenter: (PaybyTigoPesaViewState?) -> RxPresenter<PaybyTigoPesaView, PaybyTigoPesaViewState>
        get() = {
            tiledPresenter
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binds in onCreate, before any view exists. This works because the subjects are fields,
        // but render must not come before onViewCreated, since it calls requireView.
        presenter.bindIntentions(this)
    }

    override fun render(viewState: PaybyTigoPesaViewState) {
        logDebug(tag.method("render")) { "Rendering $viewState" }

        // Only DISPLAY_RESULT has its own branch. Every step still falls through to the PIN and
        // API-state rendering below.
        when (viewState.currentStep) {
            Step.DISPLAY_RESULT -> {
                // The transaction ID comes from the response and is null when iporesponse is
                // absent. The other values come from the services holder.
                val summaryFields = mapOf(
                    SummaryField.ORDER_ID to fromServices { getRefundOrderNumber },
                    SummaryField.NO_OF_SHARES to fromServices { getRefundShares },
                    SummaryField.AMOUNT to fromServices { getRefundAmount },
                    SummaryField.TRANSACTION_ID to viewState.iporesponse?.transactionId
                )
                inMainActivity {
                    showDialog(
                        TransactionConfirmDialog(
                            requireContext(),
                            summaryFields, viewState.iporesponse?.description
                        )
                    )
                }

                // Navigation starts right after the dialog is queued, so the dialog is shown over
                // the IPO details screen.
                fromMainActivity {
                    navigator.goTo(
                        getString(R.string.api_name_ipo_details),
                        null,
                        true
                    )

                }
            }
            else -> {
            }
        }
        renderPin(viewState.pin)
        // Gives the shared helper the loading view, the dialog holder and the reaction subject, so
        // user reactions to API errors go back to the presenter.
        context.handleApiState(
            tag.method("render"),
            viewState.currentApiState,
            loadingView = requireView().findViewById<RelativeLayout>(R.id.loadingview_refdund),
            apiErrorReactionsObserver = apiErrorReactionIntentions,
            dialog = apiDialog
        )
    }

    /**
     * Runs on every render, so any PIN the user has typed is cleared each time the state changes.
     */
    fun renderPin(field: ValidatableField<String>) {
        // Clears old messages first, so errors from an earlier state don't stay next to the new
        // ones.
        requireView().findViewById<ErrorMessagesView>(R.id.shop_confirm_error_messages_refund).clearErrors()
        requireView().findViewById<PinSubmission>(R.id.pin_refund).render(
            field,
            requireView().findViewById(R.id.shop_confirm_error_messages_refund),
            R.string.pin_in_validation_phrase
        )
        requireView().findViewById<PinSubmission>(R.id.pin_refund).setText("")
        requireView().findViewById<PinSubmission>(R.id.pin_refund).clearFocus()
    }

    override fun onResume() {
        super.onResume()
        // The back arrow is hidden. Back is handled by onBackPressed instead.
        inMainActivity { setUpToolbar(ToolbarSetup(title = getString(R.string.ipoorefundrdersummery), showBackArrow = false), Navigator.MONEY_TAB) }
    }

    /**
     * The anonymous TypeReference keeps the generic type, so Jackson can rebuild the saved state.
     */
    override val deserializeState: (String) -> PaybyTigoPesaViewState
        get() = {
            ParserProvider.instance.readValue<PaybyTigoPesaViewState>(it, object : TypeReference<PaybyTigoPesaViewState>() {})
        }

    override fun onBackPressed(): Boolean {
        fromMainActivity {
            navigator.goTo(
                getString(R.string.api_name_get_refund),
                null,
                true
            )

        }
        return true
    }
    /**
     * hide() hands out a plain Observable, so the presenter can read these streams but cannot push
     * items into them.
     */
    override fun checkBalanceIntentions(): Observable<String> = pinSubmissions.hide()
    override fun checkAirtimeIntentions(): Observable<String> = airtimeSubmissions.hide()
    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> = apiErrorReactionIntentions.hide()

}
