/*
 * Looks up event tickets and redeems them, starting either from a scanned QR code or from a typed
 * transaction id, customer number or ticket number chosen in a dropdown. verifyTicket sends a
 * TicketingViewDetailsById request with exactly one of the three identifiers set, then keeps only
 * the returned tickets whose status is "Paid". A scan redeems those at once through redeemTicket,
 * while a typed lookup calls goTo to flip the ViewFlipper to a checkbox list from which the user
 * picks tickets to redeem. isScan, resultString, selectedItemFromDropDown and the step fields are
 * shared across these calls, so isScan must be set before verifyTicket runs.
 */
package com.cyvafen.pesa.main.ticketing

import android.content.ContentValues.TAG
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import android.widget.ViewFlipper
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.integration.android.IntentIntegrator
import com.cyvafen.pesa.API_RESPONSE_TYPE
import com.cyvafen.pesa.ButtonSetup
import com.cyvafen.pesa.DialogButtonsSetup
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.TransactionConfirmDialog
import com.cyvafen.pesa.billpay.CaptureGovementActivityPortrait
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.api.requests.TicketingRedeemTicket
import com.cyvafen.pesa.domain.api.requests.TicketingViewDetailsById
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingRedeemTicket
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingViewDetailsById
import com.cyvafen.pesa.domain.api.responses.TicketingViewDetails
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.main.CaptionedConfirmView
import com.cyvafen.pesa.main.CaptionedDropDown
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.R
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.setLayoutBackgroundColor
import com.cyvafen.pesa.showAPIResponseDialog
import com.cyvafen.pesa.showErrorDialog
import java.text.SimpleDateFormat

class TicketingVerifyTicketFragment : RxFragment<ChapChapView, ChapChapViewState>() {
    /**
     * True when the current lookup came from the QR scanner. onActivityResult sets it and the next
     * button clears it, and verifyTicket, getPaidTicketList and the success callback all branch on
     * it.
     */
    var isScan: Boolean = false
    var isSelectAll: Boolean = false
    /**
     * Raw contents of the last scan, sent as the ticket number when isScan is true.
     */
    var resultString: String? = null
    /**
     * Zero means no title has been chosen yet. onViewCreated then falls back to verify_ticket, and
     * goTo overwrites it on every step change.
     */
    var titleId: Int = 0
    /**
     * currentStep and previousStep decide what onBackPressed does. previousStep starts as EMPTY,
     * but every goTo call passes VERIFY_TICKET as the previous step.
     */
    var currentStep = VerifyTicketingStep.VERIFY_TICKET
    var previousStep = VerifyTicketingStep.EMPTY

    /**
     * Holds the display text of the chosen dropdown entry and is matched against getString values.
     * While it is empty, verifyTicket and getPaidTicketList fall into their else branches and
     * treat the input as a transaction id.
     */
    var selectedItemFromDropDown: String = ""

    override val deserializeState: (String) -> ChapChapViewState
        get() = ParseChapChapViewState

    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = {
            tiledPresenter
        }

    /**
     * Keyed by enum name so goTo can pass step.name to goToFlipper. It is lazy because requireView
     * only works once the view exists, and it is first used inside click or API callbacks.
     */
    private val steps: Map<String, View> by lazy {
        mapOf(
            VerifyTicketingStep.VERIFY_TICKET.name to this.requireView().findViewById<LinearLayout>(R.id.verify_ticket),
            VerifyTicketingStep.REDEEM_TICKET.name to this.requireView().findViewById<View>(R.id.step_redeem_ticket),
        )
    }

    /**
     * Created once on first use, so createPresenter hands back the same PlanPresenter every time
     * it is called.
     */
    private val tiledPresenter: PlanPresenter by lazy { TiledPresenterProvider() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_ticketing_verify_merchant, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps a title that was already set and only replaces the unset value 0.
        titleId = if (titleId == 0) R.string.verify_ticket else titleId
        requireView().findViewById<FrameLayout>(R.id.layout_ticketing_verify_merchant)
            .setLayoutBackgroundColor()
        setupVehicleDetailsSpinner()
        // forSupportFragment sends the scanner result to this fragment's onActivityResult.
        // Orientation is locked, the beep is off, and the portrait capture activity is used.
        requireView().findViewById<Button>(R.id.scanMerchantQRCode).setOnClickListener {
            inMainActivity(HideKeyboard1)
            fromServices(ClearCachedTickets2)
            val qrScan = IntentIntegrator.forSupportFragment(this)
            qrScan.setOrientationLocked(true)
            qrScan.setBeepEnabled(false)
            qrScan.captureActivity = CaptureGovementActivityPortrait::class.java
            qrScan.initiateScan()
        }
        requireView().findViewById<Button>(R.id.next_vr_screen).setOnClickListener {
            fromServices(ClearCachedTicketDetails)
            var transId = requireView().findViewById<CaptionedSubmission>(
                R.id.transaction_id_input).text.toString()
            // Whitespace-only input such as "   " trims to empty, so it shows the error dialog and
            // never reaches the API.
            if (transId.trim().isNotEmpty() || transId.trim().isNotBlank()) {
                inMainActivity(HideKeyboard2)
                // Cleared before verifyTicket so the typed text is used instead of an older
                // scanned resultString.
                isScan = false
                verifyTicket()
            } else {
                context?.showErrorDialog(getString(R.string.ticketing_verify_transaction_details))
            }
        }
        requireView().findViewById<Button>(R.id.check_all_button).setOnClickListener {
            // The flag flips first and the branch reads the new value. A first press turns false
            // into true and takes the else branch with UnmarkPaidTickets, and a second press takes
            // the other branch. notifyDataSetChanged rebinds the rows so each checkbox is redrawn
            // from its item's isChecked.
            isSelectAll = !isSelectAll
            if (!isSelectAll) {
                fromServices(MarkPaidTicketsChecked)
                requireView().findViewById<RecyclerView>(R.id.rv_paid_ticket_entries).adapter?.notifyDataSetChanged()
                requireView().findViewById<Button>(R.id.check_all_button).setText(R.string.unselect_all_tickets)
            } else {
                fromServices(UnmarkPaidTickets)
                requireView().findViewById<RecyclerView>(R.id.rv_paid_ticket_entries).adapter?.notifyDataSetChanged()
                requireView().findViewById<Button>(R.id.check_all_button).setText(R.string.select_all_tickets)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // parseActivityResult returns null for results that are not from the scanner, so those are
        // ignored. Null contents mean the scan was left without a code.
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (result != null) {
            if (result.contents == null) {
                Toast.makeText(context, "Scan Cancelled", Toast.LENGTH_LONG).show()
            } else {
                resultString = result.contents
                Log.d(TAG, "QR code value is $resultString")
                isScan = true
                verifyTicket()
            }
        }
    }

    /**
     * Builds the lookup request with one identifier and the other two null. On a scan,
     * resultString becomes ticketNumber. Otherwise the dropdown choice picks the field, so
     * choosing "customer number" sends the input as customerMsisdn with transId and ticketNumber
     * null.
     */
    private fun verifyTicket() {
        val transNo: String?
        val customerNo: String?
        val ticketNo: String?
        if (isScan) {
            ticketNo = resultString
            customerNo = null
            transNo = null
        } else {
            // The else branch covers both the transaction-id entry and no selection at all.
            when (selectedItemFromDropDown) {
                getString(R.string.ticket_number) -> {
                    ticketNo = requireView().findViewById<CaptionedSubmission>(R.id.transaction_id_input).text
                    customerNo = null
                    transNo = null
                }

                getString(R.string.customer_number) -> {
                    customerNo = requireView().findViewById<CaptionedSubmission>(R.id.transaction_id_input).text
                    ticketNo = null
                    transNo = null
                }

                else -> {
                    transNo = requireView().findViewById<CaptionedSubmission>(R.id.transaction_id_input).text
                    customerNo = null
                    ticketNo = null
                }
            }
        }

        // The request fields come from fromServices, and the value named device is sent as
        // userName.
        val sessionToken = fromServices(VerifyTicketToken)
        val device = fromServices(VerifyTicketMsisdn)
        val channelId = fromServices(VerifyTicketEventId)
        val requestVerifyTicket = TicketingViewDetailsById(transId = transNo,
            customerMsisdn = customerNo,
            ticketNumber = ticketNo,
            userName = device,
            eventId = channelId,
            sessionToken = sessionToken)
        Log.d("TAG", "RequestVerifyTicket $requestVerifyTicket")
        val loadingView = this.requireView().findViewById<RelativeLayout>(R.id.loading_verify_ticket)
        // apiAuthenticateTokenSuccess runs verifyTicket again, so after the token is
        // re-authenticated the request is rebuilt from the current isScan flag and input text
        // rather than replayed.
        doAPICall<ResponseTicketingViewDetailsById>(activity = requireActivity(),
            loadingView = loadingView,
            apiRequest = fromServices(VerifyTicketRequest(requestVerifyTicket)),
            apiSuccessResponse = {
                if ((it.viewDetails?.size ?: 0) > 0) {
                    fromServices(SetTicketDetailsCache(it))
                    // Runs after SetTicketDetailsCache(it) has gone through fromServices. The
                    // redeem step and redeemTicket read their lists through fromServices only
                    // after SetPaidTicketCache(paidTicketList) below.
                    val paidTicketList: ArrayList<TicketingViewDetails> = this.getPaidTicketList()
                    if (paidTicketList.isNotEmpty() && paidTicketList.size > 0) {
                        fromServices(SetPaidTicketCache(paidTicketList))
                        // A scan skips the checkbox step and redeems straight away. A typed lookup
                        // opens REDEEM_TICKET so the user can choose tickets.
                        if (isScan) {
                            redeemTicket()
                        } else {
                            goTo(VerifyTicketingStep.REDEEM_TICKET,
                                VerifyTicketingStep.VERIFY_TICKET,
                                R.string.ticketing_redeem_ticket)
                        }
                    } else if (fromServices(VerifyTicketCachedDetails) != null) {
                        redeemedTicket()
                    } else {
                        context?.showAPIResponseDialog(message = getString(R.string.all_redeemed),
                            isHideKeyboard = true,
                            isDisableBackPress = true,
                            type = API_RESPONSE_TYPE.SUCCESS)
                    }
                } else {
                    this.context?.showAPIResponseDialog(message = getString(R.string.no_ticket_found),
                        isHideKeyboard = true,
                        isDisableBackPress = true,
                        type = API_RESPONSE_TYPE.SUCCESS)
                }
            },
            apiError = { message ->
                this.context?.showAPIResponseDialog(message = message, isHideKeyboard = true, isDisableBackPress = true,
                    type = API_RESPONSE_TYPE.FAILURE)
            }, apiAuthenticateTokenSuccess = {
                verifyTicket()
            })
    }

    /**
     * Goes through every ticket from GetCachedTicketDetailsList, passing each to
     * SetCachedTicketDetails, then opens the redeem step for a "Paid" ticket and shows the
     * redeemed summary for any other. With several tickets, one of these runs for each ticket in
     * list order.
     */
    private fun checkIfRedeemedOrPaid() {
        val paidList: ArrayList<TicketingViewDetails>? =
            fromServices(GetCachedTicketDetailsList)
        paidList?.let { list ->
            list.forEach {
                fromServices(SetCachedTicketDetails(it))
                if (it.status.equals("Paid")) {
                    goTo(VerifyTicketingStep.REDEEM_TICKET,
                        VerifyTicketingStep.VERIFY_TICKET,
                        R.string.ticketing_redeem_ticket)
                } else {
                    redeemedTicket()
                }
            }
        }
    }

    /**
     * Returns the tickets whose status equals "Paid" exactly, with case counting. Non-paid tickets
     * go to SetPaidTicketDetails1, 2 or 3 depending on the path, and the customer-number path
     * passes them nowhere. For statuses Paid, Redeemed, Paid, two tickets are returned and one is
     * passed on.
     */
    private fun getPaidTicketList(): ArrayList<TicketingViewDetails> {
        val filter: ArrayList<TicketingViewDetails> = arrayListOf()
        val paidList: ArrayList<TicketingViewDetails>? =
            fromServices(GetPaidTicketDetailsList)
        if (isScan) {
            paidList?.let {
                it.forEach {
                    if (it.status.equals("Paid")) {
                        filter.add(it)
                    } else {
                        fromServices(SetPaidTicketDetails1(it))
                    }
                }
            }
        } else {
            when (selectedItemFromDropDown) {
                getString(R.string.ticket_number) -> {
                    paidList?.let {
                        it.forEach {
                            if (it.status.equals("Paid")) {
                                filter.add(it)
                            } else {
                                fromServices(SetPaidTicketDetails2(it))
                            }
                        }
                    }
                }

                getString(R.string.customer_number) -> {
                    paidList?.let {
                        it.forEach {
                            if (it.status.equals("Paid")) {
                                filter.add(it)
                            }
                        }
                    }
                }

                else -> {
                    paidList?.let {
                        it.forEach {
                            if (it.status.equals("Paid")) {
                                filter.add(it)
                            } else {
                                fromServices(SetPaidTicketDetails3(it))
                            }
                        }
                    }
                }
            }
        }
        return filter
    }

    /**
     * Fills the spinner with three options in a fixed order: transaction id, customer number,
     * ticket number. The map call copies each label into dropDownValuesList, so the display array
     * matches the list entry for entry.
     */
    private fun setupVehicleDetailsSpinner() {
        val dropDownList = arrayListOf<String>()
        dropDownList.add(getString(R.string.trans_id))
        dropDownList.add(getString(R.string.customer_number))
        dropDownList.add(getString(R.string.ticket_number))
        var dropDownValuesList = arrayOf<String>()
        val analyticsList = dropDownList.map { dropDownValuesList = dropDownValuesList.plus(it) }
        if (dropDownList.isEmpty()) {
            return
        }
        this.requireView().findViewById<CaptionedDropDown>(R.id.transaction_id_selection)
            .setupSpinner(caption = getString(R.string.ticketing_select_verification_type),
                hint = getString(R.string.ticketing_select_verification_type),
                list = dropDownList,
                displayArray = dropDownValuesList,
                onItemSelected = { title, _ ->
                    selectedItemFromDropDown = title
                    when (title) {
                        getString(R.string.ticket_number) -> {
                            requireView().findViewById<CaptionedSubmission>(R.id.transaction_id_input)
                                .setCaption(getString(R.string.ticketing_enter_ticket_number))
                        }

                        getString(R.string.customer_number) -> {
                            requireView().findViewById<CaptionedSubmission>(R.id.transaction_id_input)
                                .setCaption(getString(R.string.ticketing_enter_customer_number))
                        }

                        else -> {
                            requireView().findViewById<CaptionedSubmission>(R.id.transaction_id_input)
                                .setCaption(getString(R.string.ticketing_enter_number_transactionId))
                        }
                    }
                })
    }

    /**
     * From the first step, back leaves for the ticketing category list. From the redeem step it
     * returns to previousStep, which is VERIFY_TICKET whenever the redeem step was reached through
     * goTo. EMPTY falls through to the default handling.
     */
    override fun onBackPressed(): Boolean = when (currentStep) {
        VerifyTicketingStep.VERIFY_TICKET -> {
            navigateToFragment(
                R.string.api_name_ticketing_category_list)
            true
        }
        VerifyTicketingStep.REDEEM_TICKET -> {
            goTo(previousStep,
                VerifyTicketingStep.VERIFY_TICKET,
                R.string.verify_ticket)
            true
        }
        else -> super.onBackPressed()
    }

    /**
     * Sets the toolbar to verify_ticket on every resume, whatever step is showing.
     */
    override fun onResume() {
        super.onResume()
        renderToolbar(R.string.verify_ticket)
    }

    /**
     * Records the step and title, then flips to the view in steps under step.name. Entering
     * REDEEM_TICKET rebinds the ticket list and both buttons each time. setOnClickListener
     * replaces any earlier listener, so repeated visits do not stack handlers.
     */
    private fun goTo(
        step: VerifyTicketingStep,
        previousStep: VerifyTicketingStep,
        title: Int? = R.string.verify_ticket
    ) {
        // The default value is not null, so this only fails if a caller passes null explicitly.
        titleId = title!!
        currentStep = step
        this.previousStep = previousStep
        goToFlipper(steps, step.name, titleId,
            requireView().findViewById<ViewFlipper>(R.id.redeem_ticket_flipper))

        when (currentStep) {
            VerifyTicketingStep.REDEEM_TICKET -> {
                setPaidTicketList()

                requireView().findViewById<Button>(R.id.next_redeem_screen).setOnClickListener {
                    // Keeps only the rows the user ticked. The comparison with true keeps the
                    // filter in step with the checkbox state set in setPaidTicketList.
                    val list =
                        (fromServices(GetCachedPaidTicketList) as ArrayList<TicketingViewDetails>?)?.filter {
                            it.isChecked == true
                        }
                    if (list!!.isEmpty()) {
                        context?.showErrorDialog(getString(R.string.ticketing_verify_check_box))
                    } else {
                        redeemTicket()
                    }
                }
                // Returns to previousStep, which every goTo call sets to VERIFY_TICKET.
                requireView().findViewById<Button>(R.id.cancel_redeem_screen).setOnClickListener {
                    goTo(previousStep,  VerifyTicketingStep.VERIFY_TICKET, R.string.verify_ticket)
                }
            }

            else -> Unit
        }
    }

    /**
     * Does nothing when fromServices returns null for SetPaidTicketListSource. Otherwise each row
     * shows the ticket and transaction numbers, blank when null, and a checkbox that starts from
     * the item's isChecked.
     */
    private fun setPaidTicketList() {
        val hashMapList: ArrayList<TicketingViewDetails> =
            fromServices(SetPaidTicketListSource) as ArrayList<TicketingViewDetails>? ?: return

        Log.d("TEST", "Cached View List[hashMapList]- $hashMapList")

        requireView().findViewById<RecyclerView>(R.id.rv_paid_ticket_entries).setup(hashMapList,
            R.layout.item_paid_ticket_entries,
            { row, data: TicketingViewDetails ->
                row.findViewById<CaptionedConfirmView>(R.id.purchase_number)
                    .setValue(data.ticketNumber ?: "")
                row.findViewById<CaptionedConfirmView>(R.id.transaction_id).setValue(data.transId ?: "")

                val cb = row.findViewById<CheckBox>(R.id.cb_verify)
                cb.isChecked = data.isChecked
                cb.setOnClickListener {
                    fromServices {
                        // A click flips isChecked on the first cached entry with the same
                        // ticketNumber, then copies the result to the checkbox and the bound item.
                        // With duplicate ticket numbers, only the first match changes. With no
                        // match, none of the three updates run.
                        val index: TicketingViewDetails? =
                            cachedPaiTicketList.find { cachedData: TicketingViewDetails -> cachedData.ticketNumber == data.ticketNumber }
                        if (index != null) {
                            index.isChecked = !index.isChecked
                            cb.isChecked = index.isChecked
                            data.isChecked = cb.isChecked
                        }
                    }
                }
            },
            SetupPaidTicket)
    }

    /**
     * Shows a summary of one ticket from RedeemedTicketDetails. For a ticket still marked "Paid",
     * the verified-by, date and time fields show "-" and never the redeemed values.
     */
    private fun redeemedTicket() {
        val redeemDeatils = fromServices(RedeemedTicketDetails)

        val verifiedBy = if (redeemDeatils?.status == "Paid") "-" else redeemDeatils?.redeemedBy
        var verifiedDate: String? = null
        var verifiedTime: String? = null
        try {
            val inputDate =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").parse(redeemDeatils?.redeemedAt!!)
            verifiedDate = SimpleDateFormat("yyyy-MM-dd").format(inputDate)
            // A 24-hour clock, so a time part of 14:05:00.000 shows as "14:05".
            verifiedTime = SimpleDateFormat("HH:mm").format(inputDate)
        } catch (e: Exception) {
            println(e)
        }

        // The date and time show "-" for "Paid" and otherwise the parsed value, which is null if
        // parsing failed.
        val hashMap = mapOf(
            SummaryField.TRANSACTION_ID to redeemDeatils?.transId,
            SummaryField.PURCHASE_NUMBER to redeemDeatils?.ticketNumber,
            SummaryField.STATUS to redeemDeatils?.status,
            SummaryField.VERIFIED_BY to verifiedBy,
            SummaryField.VERIFIED_DATE to if (redeemDeatils?.status == "Paid") "-" else verifiedDate,
            SummaryField.VERIFIED_TIME to if (redeemDeatils?.status == "Paid") "-" else verifiedTime,
        )
        // The dialog has only a confirm button labelled ok. RedeemedTicketNavigation is passed to
        // fromMainActivity straight after showing it, without waiting for a click.
        inMainActivity {
            this.showDialog(TransactionConfirmDialog(requireContext(),
                hashMap,
                "",
                R.layout.transaction_confirm_dialog,
                R.string.ticketing_verified_ticket_details,
                null,
                DialogButtonsSetup(ButtonSetup.ONLY_CONFIRM, R.string.ok)))
        }
        fromMainActivity(RedeemedTicketNavigation)
    }

    /**
     * Sends the ticket numbers of every checked cached ticket in one redeem request, together with
     * the session token, event id and an MSISDN read from the ticket params.
     */
    private fun redeemTicket() {
        val ticketList: MutableList<String> = mutableListOf()
        val redeemVerifyList =
            fromServices(RedeemTicketPaidTickets) as ArrayList<TicketingViewDetails>?
        redeemVerifyList?.filter {
            it.isChecked == true
        }?.forEach {
            // The non-null assertion throws if a checked ticket has no ticket number.
            ticketList.add(it.ticketNumber!!)
        }

        // MSISDN comes from the first cached ticket, whether checked or not
        val msisdn =
            redeemVerifyList!![0].params?.firstOrNull { it.name == "MSISDN" }?.value
        println(msisdn)

        // A successful token re-authentication calls redeemTicket again, which rebuilds the list
        // from whatever is checked at that moment.
        val sessionToken = fromServices(RedeemTicketRequestToken)
        val channelId = fromServices(RedeemTicketEventId)
        val requestRedeemTicket = TicketingRedeemTicket(sessionToken, ticketList, msisdn, channelId)
        Log.d("TAG", "RequestRedeemTicket $requestRedeemTicket")
        val loadingView = this.requireView().findViewById<RelativeLayout>(R.id.loading_verify_ticket)
        doAPICall<ResponseTicketingRedeemTicket>(activity = requireActivity(),
            loadingView = loadingView,
            apiRequest = fromServices(RedeemTicketObservable(requestRedeemTicket)),
            apiSuccessResponse = {
                if (selectedItemFromDropDown == getString(R.string.customer_number)) {
                    val hashMap = mapOf(
                        SummaryField.REDEEMED_SUCCESSFULLY to it.success.toString(),
                        SummaryField.REDEEMED_FAILED to it.failure.toString()
                    )
                    inMainActivity(ShowRedeemResultDialog(this, it, hashMap))
                    fromMainActivity(NavigateToVerifyTicketDefault)
                } else {
                    this.context?.showAPIResponseDialog(message = it.message!!,
                        isHideKeyboard = true, isDisableBackPress = true, type = API_RESPONSE_TYPE.SUCCESS,
                        onConfirmCliked = RedeemTicketAction(this))
                }
            },
            apiError = { message ->
                this.context?.showAPIResponseDialog(message = message,
                    isHideKeyboard = true,
                    isDisableBackPress = true,
                    type = API_RESPONSE_TYPE.FAILURE)
            }, apiAuthenticateTokenSuccess = {
                redeemTicket()
            })
    }
}
