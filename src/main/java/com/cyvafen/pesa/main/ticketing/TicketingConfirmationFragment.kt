/*
 * Runs the ticket payment confirmation screen: it fetches the ticket fee, shows the totals, checks
 * the PIN and balance, and then submits the payment. On view creation, getTicketFee runs, and
 * every outcome of that call ends in setCalculatedAmountAndFee, which fills totalFees, amounts and
 * totalAmount. The confirm button validates the form and calls callToCheckBalance, whose result
 * goes to handleResult. handleResult calls submitPayment only when the balance exceeds
 * totalAmount. Ticket data, tokens and cached product values all come from fromServices lookups,
 * so this screen relies on earlier screens having stored them.
 */
package com.cyvafen.pesa.main.ticketing

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyvafen.pesa.API_RESPONSE_TYPE
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.CheckBalanceRequestParameters
import com.cyvafen.pesa.domain.api.requests.TicketingFeeCalculation
import com.cyvafen.pesa.domain.api.requests.TicketingSubmitPayment
import com.cyvafen.pesa.domain.api.responses.BalanceResponse
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingFeeCalculation
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingSubmitPayment
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.validation.ErrorMessagesView
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.showAPIResponseDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import kotlin.jvm.internal.Ref

class TicketingConfirmationFragment : RxFragment<ChapChapView, ChapChapViewState> (){

    /**
     * Created once on first use; createPresenter hands back this same instance whatever saved
     * state it is given.
     */
    private val tiledPresenter by lazy { PlanPresenter() }
    override val deserializeState: (String) -> ChapChapViewState
        get() = ChapChapViewStateDeserializer

    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { _ -> tiledPresenter }

    /**
     * Gets the CURRENT_STEP argument in onViewCreated; a missing argument becomes the text "null",
     * because toString is called on a null String.
     */
    private var cStep: String? = null

    /**
     * Stays 0 until setCalculatedAmountAndFee runs after the fee call returns, so a balance check
     * before then compares against 0.
     */
    var totalAmount: Int = 0

    private var totalFees: Int = 0
    val peopleWithPassport= ArrayList<String>()
    var amounts: List<Int> = emptyList()
    /**
     * Filled from the PIN field just before the balance request is built.
     */
    var pin: String? = ""
    var peopleWithoutPassport = 0

    companion object {
        const val CURRENT_STEP: String = "CURRENT_STEP"


        /**
         * Puts the step string in the fragment arguments, which the framework keeps when it
         * recreates the fragment.
         */
        fun newInstance(currentStep: String):TicketingConfirmationFragment {
            val dialogFragment =
                TicketingConfirmationFragment()
            val bundle = Bundle()
            bundle.putString(CURRENT_STEP, currentStep)
            dialogFragment.arguments = bundle

            return dialogFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ticketing_confirm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        cStep = arguments?.getString(CURRENT_STEP).toString()

        val categoryName = fromServices(SubmitPaymentDistance)

        // Starts the fee request as soon as the view exists, so the totals text is filled in
        // asynchronously when that request finishes.
        getTicketFee()

        val ticketingTDetails = if (fromServices(SummaryFieldsIsMultipleTicket) as Boolean) {
            fromServices(SummaryFieldsTicketViewList) as List<HashMap<String,Any>>
        } else {
            fromServices { singleTicketDetails } as List<HashMap<String,Any>>
        }

        requireView().findViewById<Button>(R.id.ticketing_confirm).setOnClickListener {
            requireView().findViewById<ErrorMessagesView>(R.id.ticketing_confirm_payment_error_messages).clearErrors()


           // The checks run in order and stop at the first failure: terms must be accepted, then
           // the PIN must be exactly 4 characters, and only then is the balance requested.
           if (!requireView().findViewById<CheckBox>(R.id.ticketing_terms_and_conditions).isChecked) {
                requireView().findViewById<ErrorMessagesView>(R.id.ticketing_confirm_payment_error_messages).addStringMessage(getString(R.string.please_accept_terms_and_conditions))
           } else if (requireView().findViewById<PinSubmission>(R.id.ticketing_pin).text.length != 4) {
               requireView().findViewById<ErrorMessagesView>(R.id.ticketing_confirm_payment_error_messages).addStringMessage(getString(R.string.error_pin))
           } else {
                // Hides the keyboard before the balance request so the loading overlay is not
                // hidden behind it.
                inMainActivity(KeyboardHider)
                callToCheckBalance()
           }
        }

        requireView().findViewById<Button>(R.id.ticketing_cancel).setOnClickListener {
            // Cancel behaves the same as the system back button.
            fromMainActivity { onBackPressed() }
        }

    }

    /**
     * Picks the multiple-ticket list when the multiple flag is set, or the single-ticket details
     * otherwise, and derives the totals from it. The result is then written into the description
     * text.
     */
    private fun setCalculatedAmountAndFee() {
        val feePerTicket = fromServices(SetCalculatedAmountAndFeeFee) as Int
        val ticketCount = if(fromServices(SummaryFieldsIsMultipleTicket) as Boolean) (fromServices(SummaryFieldsTicketViewList) as List<*>).size else  (fromServices { singleTicketDetails } as List<*>).size

        // Example: a cached fee of 500 and 3 tickets give totalFees 1500; with ticket amounts
        // 10000, 10000 and 5000, totalAmount is 25000 + 1500 = 26500.
        totalFees = ticketCount * feePerTicket

        val ticketPriceMap = if((fromServices(SummaryFieldsIsMultipleTicket) as Boolean)) fromServices(SummaryFieldsTicketViewList) as List<HashMap<String,Any>> else  fromServices { singleTicketDetails } as List<HashMap<String,Any>>

        this.amounts = ticketPriceMap.map {
            // A missing or non-numeric "Amount" counts as 0, so one bad entry lowers the total
            // instead of throwing.
            it["Amount"].toString().toIntOrNull() ?: 0
        }

        this.totalAmount = this.amounts.sum() + this.totalFees

        if (fromServices(SummaryFieldsIsMultipleTicket) as Boolean) {
            val number = (fromServices(SummaryFieldsTicketViewList) as List<*>).size
            requireView().findViewById<TextView>(R.id.ticketing_recipient_description).text =
                String.format(
                    getString(R.string.ticketing_recipient_description_multiple),
                    number.toString(),
                    amounts.sum().toString(),
                    totalFees.toString(),
                    totalAmount.toString()
                )

        } else if (fromServices(SummaryFieldsIsFileUpload) as Boolean) {
            // In the file-upload case, the count shown comes from the file-upload list. Amounts
            // and fees still come from the list picked above, which is the single-ticket details
            // here because the multiple flag is false.
            val number = (fromServices(SummaryFieldsTicketViewListFileUpload) as List<*>).size
            requireView().findViewById<TextView>(R.id.ticketing_recipient_description).text =
                String.format(
                    getString(R.string.ticketing_recipient_description_multiple),
                    number.toString(),
                    amounts.sum().toString(),
                    totalFees.toString(),
                    totalAmount.toString()
                )
        } else {

            // A single ticket shows the user's stored MSISDN in place of a ticket count.
            requireView().findViewById<TextView>(R.id.ticketing_recipient_description).text =
                String.format(
                    getString(R.string.ticketing_recipient_description_single),
                    fromServices { preferences.retrieveMsisdn() },
                    amounts.sum().toString(),
                    totalFees.toString(),
                    totalAmount.toString()
                )
        }
    }

    /**
     * Builds the fee request from the cached token, event, amount, target MSISDN and distance.
     * Most of the constructor's positional parameters are passed as null.
     */
    private fun getTicketFee() {
        val token = fromServices(TicketFeeTokenProvider)
        val eventId = fromServices(CachedEventIdProvider)
        val amount = fromServices(CachedProductAmountProvider)
        val targetMsisdn = fromServices(CachedProductTargetMsisdnProvider)

        val feeRequest = TicketingFeeCalculation(token, eventId, null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, targetMsisdn, amount, fromServices(SubmitPaymentDistance))

        Log.d("TAG","Request [getTicketFee] $feeRequest")

        // When token re-authentication succeeds, doAPICall's callback reruns this whole method, so
        // the token is read again from services.
        doAPICall(
            activity = requireActivity(),
            loadingView = requireView().findViewById(R.id.loading_ticketing_confirmation),
            apiRequest = fromServices(TicketFeeFetcher(feeRequest)),
            apiSuccessResponse = {
                if(it.status.equals("Ok", true)){
                    // Only an "Ok" status, compared without regard to case, updates the cached fee
                    // that setCalculatedAmountAndFee reads next.
                    fromServices(CachedFeeSetter(it))
                    setCalculatedAmountAndFee()
                }else{
                    // A non-Ok status still refreshes the totals, using whatever fee value is
                    // already cached.
                    setCalculatedAmountAndFee()
                }
            },
            apiError = {
                val loadingToH = requireView().findViewById<RelativeLayout>(R.id.loading_ticketing_confirmation)
                loadingToH.hide()
              setCalculatedAmountAndFee()
            },
            apiAuthenticateTokenSuccess = {
                getTicketFee()
            }
        )

    }

    override fun onResume() {
        super.onResume()
        renderToolbar(titleText = getString(R.string.ticketing_pin_confirmation))
    }

    /**
     * Sends the payment using the same ticket-list choice as setCalculatedAmountAndFee. On success
     * it shows a summary dialog and leaves the screen; on error it shows a failure dialog and
     * stays.
     */
    private fun submitPayment() {
        val data = if(fromServices(SummaryFieldsIsMultipleTicket) as Boolean) fromServices(SummaryFieldsTicketViewList) as List<HashMap<String,Any>> else fromServices { singleTicketDetails } as List<HashMap<String,Any>>
        var distance: String? = null
        var targetMsisdn: String? = null
        var amountInTsh: String? = null
        var amountInUsd: String? = null

        // Distance, target MSISDN and both amounts are sent only when a cached product exists;
        // otherwise they go as nulls.
        if (fromServices { getCachedProduct } != null) {
            distance = fromServices(SubmitPaymentDistance)
            targetMsisdn = fromServices(SubmitPaymentTargetMsisdn)
            amountInTsh = fromServices(SubmitPaymentAmountInTsh)
            amountInUsd = fromServices(SubmitPaymentAmountInUsd)
        }

        // Throws if no request token is cached, before any network call is made.
        val sessionToken = 	fromServices(SubmitPaymentRequestToken)!!
        val serviceId = fromServices(SubmitPaymentEventId)
        // The cast to String values is unchecked because of generic erasure, so the map contents
        // are passed through unchanged.
        val paymentRequest = TicketingSubmitPayment(sessionToken, "SubmitPayment", serviceId, amountInUsd, amountInTsh, requireView().findViewById<PinSubmission>(R.id.ticketing_pin).text, targetMsisdn, data as List<HashMap<String, String>>, distance, fromServices(SubmitPaymentIsFileUpload))
        doAPICall(
            activity = requireActivity(),
            loadingView = requireView().findViewById(R.id.loading_ticketing_confirmation),
            apiRequest = fromServices(SubmitPaymentCall(paymentRequest)),
            apiSuccessResponse = {
                try {
                    val inputDateFormat = SimpleDateFormat("dd-MM-yy'T'HH:mm:ss.SSS")
                    // A missing resTransTime makes the !! throw, and that error, like a parse
                    // failure, is caught and printed, so the success path continues.
                    val date: Date? = inputDateFormat.parse(it.resTransTime!!)
                    val outputDateFormat = SimpleDateFormat("yyyy-MM-dd")
                    val outputTimeFormat = SimpleDateFormat("hh:mm")
                    outputDateFormat.format(date)
                    outputTimeFormat.format(date)
                } catch (e: Exception) {
                    println(e)
                }

                val isEDataNotEmpty: Boolean = context?.let { it.fromServices(SubmitPaymentEnLanguageCheck) }!!
                val somethingWentWrong = if(isEDataNotEmpty) it.resMessage!! else "Malipo Yamefaulu. Tafadhali tembelea angalia tikiti zangu kwa maelezo zaidi."
                val invoiceDetails =
                    if (fromServices(SummaryFieldsIsMultipleTicket) as Boolean) {
                        // The dialog message is the server's resMessage when the language check
                        // passes, or a fixed text otherwise. The multiple-ticket summary reports
                        // total, success and failure counts instead of a single price.
                        mapOf(
                            SummaryField.PAYMENT_TYPE to getString(R.string.ticketing_multiple_ticket),
                            SummaryField.TRANSACTION_ID to it.resTransId,
                            SummaryField.TOTAL_TICKET to (fromServices(SummaryFieldsTicketViewList) as List<*>).size.toString(),
                            SummaryField.SUCCESS_COUNT to it.successCount.toString(),
                            SummaryField.FAILURE_COUNT to it.failureCount.toString(),
                            SummaryField.TICKET_FEE to totalFees.toString(),
                            SummaryField.TOTAL_AMOUNT to totalAmount.toString()
                        )
                    } else if (fromServices(SummaryFieldsIsFileUpload) as Boolean) {

                        mapOf(
                            SummaryField.PAYMENT_TYPE to getString(R.string.ticketing_multiple_ticket),
                            SummaryField.TRANSACTION_ID to it.resTransId,
                            SummaryField.TOTAL_TICKET to (fromServices(SummaryFieldsTicketViewListFileUpload) as List<*>).size.toString(),
                            SummaryField.SUCCESS_COUNT to it.successCount.toString(),
                            SummaryField.FAILURE_COUNT to it.failureCount.toString(),
                            SummaryField.TICKET_FEE to totalFees.toString(),
                            SummaryField.TOTAL_AMOUNT to totalAmount.toString()
                        )
                    } else {
                        // The single-ticket summary lists the price sum. Null values in the chosen
                        // map become empty strings before the map is handed to the confirm dialog,
                        // and the screen is then popped.
                        mapOf(
                            SummaryField.PAYMENT_TYPE to getString(R.string.ticketing_single_ticket),
                            SummaryField.PRICE to amounts.sum().toString(),
                            SummaryField.TICKET_FEE to totalFees.toString(),
                            SummaryField.TOTAL_AMOUNT to totalAmount.toString(),
                            SummaryField.TRANSACTION_ID to it.resTransId
                        )
                    }
                inMainActivity(SubmitPaymentShowConfirmDialog(this@TicketingConfirmationFragment, Ref.ObjectRef<String>().apply { element = somethingWentWrong }, invoiceDetails.mapValues { (_, value) -> value ?: "" }))
                fromMainActivity { onBackPressed() }
            },
            apiError = {
                context?.showAPIResponseDialog(it, true, true, API_RESPONSE_TYPE.FAILURE)
            },
            apiAuthenticateTokenSuccess = {
                submitPayment()
            }
        )
    }

    /**
     * Shows the loading overlay and requests the balance with the entered PIN. The result is
     * delivered to handleResult or handleError on the main thread.
     */
    private fun callToCheckBalance() {
        if (requireView().findViewById<RelativeLayout>(R.id.loading_ticketing_confirmation) != null) {
            requireView().findViewById<RelativeLayout>(R.id.loading_ticketing_confirmation).visibility = View.VISIBLE
        }
        // The PIN is read at this moment, and submitPayment later reads the field again directly.
        pin = requireView().findViewById<PinSubmission>(R.id.ticketing_pin).text
        val request = CheckBalanceRequestParameters(
            fromServices(CallToCheckBalanceTokenProvider),
            pin = pin!!
        )
        // observeOn moves the callbacks to the main thread so they can touch views; the
        // subscription is not stored.
        fromServices(UserInteractiveApiServiceFactory).checkBalance(request)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                this::handleResult,
                this::handleError
            )
    }

    /**
     * Does nothing once the fragment is detached (context is null). Otherwise it hides the loading
     * overlay and checks the first balance entry; a null balance ends the flow silently.
     */
    private fun handleResult(responseStatus: BalanceResponse) {
        context?.let {
            requireView().findViewById<RelativeLayout>(R.id.loading_ticketing_confirmation)?.visibility = View.GONE

            if (responseStatus.balance?.get(0)?.balance != null) {
                // The comparison is strict: a balance of 26500 against a totalAmount of 26500 is
                // treated as insufficient. In that case a failure dialog is shown, and closing it
                // pops the screen.
                if ((responseStatus.balance.get(0)?.balance)!!.toInt() > totalAmount) {
                    submitPayment()
                } else {
                    context?.showAPIResponseDialog(requireContext().getString(R.string.ticketing_insufficient_balance), true, true, API_RESPONSE_TYPE.FAILURE) {
                        fromMainActivity { onBackPressed() }
                    }
                }
            }
        }
    }

    /**
     * Only hides the loading overlay, and only while the fragment is attached; no error message is
     * shown.
     */
    private fun handleError(t: Throwable) {
        context?.let {
            if (requireView().findViewById<RelativeLayout>(R.id.loading_ticketing_confirmation) != null) {
                requireView().findViewById<RelativeLayout>(R.id.loading_ticketing_confirmation).visibility = View.GONE
            }
        }
    }
}
