/*
 * Shows a confirmation screen for a salary advance action and sends the matching API call once the
 * user enters a PIN. onViewCreated reads the selected request and the status string from the
 * shared services, then setExistingData fills the labels and stores the formatted amount, start
 * date and end date in fields. On confirm, onConfirmClick checks the PIN and picks pause, cancel,
 * update or create from requestStatus and the request's own status. Each call goes through
 * doAPICall, and an "Ok" reply opens a summary dialog that reads the stored fields. The dialog's
 * OK button clears the shared service state and returns home, so setExistingData must have run
 * before the dialog opens.
 */
package com.cyvafen.pesa.main.malipo.salaryAdvance

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.cyvafen.pesa.API_RESPONSE_TYPE
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.showAPIResponseDialog
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.domain.api.requests.CancelSalaryAdvanceRequest
import com.cyvafen.pesa.domain.api.requests.PauseSalaryAdvanceRequest
import com.cyvafen.pesa.domain.api.requests.SalaryAdvanceRequest
import com.cyvafen.pesa.domain.api.requests.UpdateSalaryAdvanceRequest
import com.cyvafen.pesa.domain.api.responses.ResponseSalaryAdvance
import com.cyvafen.pesa.domain.api.responses.SalaryRequest
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.main.CaptionedConfirmView
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.validation.ErrorMessagesView

import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Date

class SalaryAdvanceConfirmationFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Sent as the flag in PauseSalaryAdvanceRequest. onConfirmClick sets it to false for status
     * "active" and to true for an update whose request status is "pause", and always sets it
     * before calling pauseSalaryAdvance.
     */
    var isPaused = false
    /**
     * Read from the services in onViewCreated. Nearly every method dereferences it with !!, so it
     * must be non-null once the view exists.
     */
    var salaryAdvanceRequest : SalaryRequest? = null
    /**
     * Mode string from the services, compared in lower case or with ignoreCase against "active",
     * "update" and "cancel". Any other value, null included, is treated as a new request by
     * onConfirmClick, setExistingData and the dialog.
     */
    var requestStatus: String? = ""




    private val tiledPresenter by lazy { PlanPresenter() }

    /**
     * Hold the dd-MM-yyyy dates sent in update and create requests. They stay empty strings until
     * setDate runs, and pause and cancel calls never fill them.
     */
    var effectiveStartDate : String?= ""
    var effectiveEndDate : String?=""
    /**
     * Display strings produced by SalaryAdvanceFunction.formatDate in setExistingData and later
     * read by the response dialog. An empty endDate makes the dialog hide its end-date row for
     * recurring requests.
     */
    var startDate : String = ""
    var endDate :String =""
    /**
     * Formatted amount text. setExistingData writes it, and the dialog writes it again before
     * showing it.
     */
    var amount :String =""
    override val deserializeState: (String) -> ChapChapViewState
        get() = ChapChapStateDeserializer

    /**
     * Ignores the state it is given and always returns the same lazily built PlanPresenter.
     */
    override val createPresenter get() = { _: ChapChapViewState? ->
        tiledPresenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_salary_advance_confirmation, container, false)

    /**
     * The service reads must come before setExistingData, because that method dereferences
     * salaryAdvanceRequest with !! and branches on requestStatus.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        salaryAdvanceRequest = fromServices { selectedSalaryRequest }
        requestStatus = fromServices { salaryRequestStatus }
        setExistingData()
        requireView().findViewById<Button>(R.id.sal_advance_confirm)
            .setOnClickListener { onConfirmClick(it) }

        requireView().findViewById<Button>(R.id.salary_advance_cancel)
            .setOnClickListener { onCancelClick(it) }

    }

    /**
     * Clears earlier errors first, so only the result of this attempt is shown.
     */
    private fun onConfirmClick(view: View) {
        requireView().findViewById<ErrorMessagesView>(R.id.sal_confirm_error_messages).clearErrors()
        // Validate Pin
        if (requireView().findViewById<PinSubmission>(R.id.salary_pin_code).text.toString().length != 4) {
            // Only a PIN of exactly four characters passes. For example, three or five digits add
            // the error_pin message and no request is sent.
            requireView().findViewById<ErrorMessagesView>(R.id.sal_confirm_error_messages)
                .addStringMessage(getString(R.string.error_pin))
           } else {
        // Dispatch on the lower-cased mode. "active" sends a pause call with isPaused false.
        // "update" looks at the request's status: "pause" sends a pause with true, "stop" sends a
        // cancel, any other non-null status sends an update, and a null status sends nothing.
        // "cancel" sends a cancel. Anything else, null included, creates a new request.
        when (requestStatus?.lowercase()) {
            "active" -> {
                isPaused = false
                pauseSalaryAdvance()
            }
            "update" -> when  {
                salaryAdvanceRequest!!.status != null -> when {
                    salaryAdvanceRequest!!.status?.lowercase() == "pause" -> {
                        isPaused=true
                        pauseSalaryAdvance()
                    }
                    salaryAdvanceRequest!!.status?.lowercase() == "stop" -> {
                        cancelSalaryAdvance()
                    }
                    else -> updateSalaryAdvance()
                }
                else -> { }
            }

            "cancel" -> cancelSalaryAdvance()
            else -> makeSalaryAdvanceRequest()

        }
    }}

    /**
     * Goes home and leaves the shared service fields as they are, unlike onDialogOkClick, which
     * clears them first.
     */
    private fun onCancelClick(view: View) {
        // Navigate to Main Page
        fromMainActivity { navigateToHome() }
    }

    /**
     * Fills the screen in one of two ways. If the services hold salaryAdvanceDetails, the
     * description depends on requestStatus; otherwise it is always the request-to-HR text. Both
     * branches take the amount, dates and frequency from salaryAdvanceRequest and store the
     * amount, startDate and endDate for the response dialog.
     */
    private fun setExistingData() {
        //Check if it is existing data update
        if(fromServices { salaryAdvanceDetails } != null)
        {
            // The second read uses ?: return, which stops setup if the value has become null since
            // the check above.
            val updateDetails = fromServices { salaryAdvanceDetails } ?: return
            // first() throws NoSuchElementException when the details list is empty.
            val request = updateDetails.first()

            // An update whose request status is "pause" or "stop" replaces the generic update
            // title. Any other update status keeps it.
            when {
                requestStatus?.lowercase() == "active" -> requireView().findViewById<TextView>(R.id.salary_request_description).text =
                    getString(R.string.salary_confirmation_title_activate)
                requestStatus?.lowercase() == "cancel" -> requireView().findViewById<TextView>(R.id.salary_request_description).text =
                    getString(R.string.sal_cancel_confirm_title)
                requestStatus?.lowercase() == "update" -> {
                    requireView().findViewById<TextView>(R.id.salary_request_description).text =
                        getString(R.string.sal_cancel_confirm_title_update)
                    if (salaryAdvanceRequest!!.status != null) {
                        when {
                            salaryAdvanceRequest!!.status!!.lowercase() == "pause" -> {
                                requireView().findViewById<TextView>(R.id.salary_request_description).text =
                                    getString(R.string.sal_cancel_confirm_title_pause)
                            }
                            salaryAdvanceRequest!!.status!!.lowercase() == "stop" ->
                                requireView().findViewById<TextView>(R.id.salary_request_description).text =
                                    getString(R.string.sal_cancel_confirm_title_stop)
                        }
                    }
                }
                else -> requireView().findViewById<TextView>(R.id.salary_request_description).text =
                    getString(R.string.sal_Advance_request_to_hr)
            }

            val balanceParam = fromServices { parameters }
            val amountFormatter = AmountFormatter(balanceParam)
            // A null amount is formatted as 0.0 here, while the API and dialog code use amount!!.
            amount = amountFormatter.format(salaryAdvanceRequest!!.amount ?: 0.0)
            requireView().findViewById<CaptionedConfirmView>(R.id.amount_caption)
                .setValue(amount)
            requireView().findViewById<CaptionedConfirmView>(R.id.eff_start_date)
                .setCaption(getString(R.string.effective_start_date))
            requireView().findViewById<CaptionedConfirmView>(R.id.eff_start_date)
                .setValue(SalaryAdvanceFunction().formatDate(salaryAdvanceRequest!!.effectiveFrom))
                    // Stored in the field so the response dialog shows the same formatted start
                    // date as this screen.
                    startDate = SalaryAdvanceFunction().formatDate(salaryAdvanceRequest!!.effectiveFrom)

            requireView().findViewById<CaptionedConfirmView>(R.id.eff_end_date)
                .setCaption(getString(R.string.end_date))
                    endDate = SalaryAdvanceFunction().formatDate(salaryAdvanceRequest!!.upto)

            requireView().findViewById<CaptionedConfirmView>(R.id.eff_end_date)
                .setValue(SalaryAdvanceFunction().formatDate(salaryAdvanceRequest!!.upto))
            // The end date row shows only for non-"Onetime" types, compared case-insensitively.
            requireView().findViewById<CaptionedConfirmView>(R.id.eff_end_date).onlyShowIf(
                    !salaryAdvanceRequest!!.type.equals("Onetime", ignoreCase = true)
                )
            // "Onetime" in any case maps to the once label; every other type, null included, maps
            // to recurring.
            val frequency = if (salaryAdvanceRequest!!.type.equals("Onetime", ignoreCase = true))
                R.string.add_request_frequency_once
            else
                R.string.add_request_frequency_recurring
            requireView().findViewById<CaptionedConfirmView>(R.id.frequency_sal)
                .setValue(getString(frequency))

        } else {
            // A fresh request always uses the request-to-HR description. The rest mirrors the
            // branch above.
            requireView().findViewById<TextView>(R.id.salary_request_description).text =
                getString(R.string.sal_Advance_request_to_hr)
            val balanceParam = fromServices { parameters }
            val amountFormatter = AmountFormatter(balanceParam)
            amount = amountFormatter.format(salaryAdvanceRequest!!.amount ?: 0.0)
            requireView().findViewById<CaptionedConfirmView>(R.id.amount_caption).setValue(
                amount)
            requireView().findViewById<CaptionedConfirmView>(R.id.eff_start_date)
                .setCaption(getString(R.string.effective_start_date))
            requireView().findViewById<CaptionedConfirmView>(R.id.eff_start_date)
                .setValue(SalaryAdvanceFunction().formatDate(salaryAdvanceRequest!!.effectiveFrom))
            startDate = SalaryAdvanceFunction().formatDate(salaryAdvanceRequest!!.effectiveFrom)
            requireView().findViewById<CaptionedConfirmView>(R.id.eff_end_date)
                .setCaption(getString(R.string.end_date))
            endDate = SalaryAdvanceFunction().formatDate(salaryAdvanceRequest!!.upto)
            requireView().findViewById<CaptionedConfirmView>(R.id.eff_end_date)
                .setValue(SalaryAdvanceFunction().formatDate(salaryAdvanceRequest!!.upto))


            requireView().findViewById<CaptionedConfirmView>(R.id.eff_end_date).onlyShowIf(
                !salaryAdvanceRequest!!.type.equals("Onetime", ignoreCase = true)
            )

            val frequency = if (salaryAdvanceRequest!!.type.equals("Onetime", ignoreCase = true))
                R.string.add_request_frequency_once
            else
                R.string.add_request_frequency_recurring

            requireView().findViewById<CaptionedConfirmView>(R.id.frequency_sal)
                .setValue(getString(frequency))
        }
    }

    /**
     * Builds the pause body from the stored token, the request id as a string, isPaused, the typed
     * PIN and the channel "App". doAPICall is given the loading overlay. A reply whose status
     * equals "Ok" in any case opens the summary dialog; otherwise its message, or a generic retry
     * text, is shown as a failure. The trailing lambda calls this same method again when doAPICall
     * invokes it.
     */
    private fun pauseSalaryAdvance() {

        doAPICall(requireActivity(),
            requireView().findViewById<RelativeLayout>(R.id.loading_salary_confirmation),
            apiRequest = fromServices {
                SalaryAdvanceInteractor(
                    api,
                    preferences
                ).pauseSalaryAdvance(
                    PauseSalaryAdvanceRequest(
                        preferences.retrieveToken(),
                        salaryAdvanceRequest!!.requestID.toString(), isPaused,
                        requireView().findViewById<PinSubmission>(R.id.salary_pin_code).text.toString(),
                        "App"
                    )
                )
            },
            apiSuccessResponse = { response ->
                if (response.status.equals("Ok", ignoreCase = true)) {
                    showSalAdvanceResponseDialog(response)
                } else {
                    requireContext().showAPIResponseDialog(response.message ?: getString(
                        R.string.something_went_wrong_please_try_again),true, true, API_RESPONSE_TYPE.FAILURE)
                }
            },
            apiError = {
                requireContext().showAPIResponseDialog(it,true, true, API_RESPONSE_TYPE.FAILURE)
            }
            ) { pauseSalaryAdvance() }
    }

    /**
     * Same flow as pauseSalaryAdvance but calls stopSalaryAdvance, and the flag in
     * CancelSalaryAdvanceRequest is always true.
     */
    private fun cancelSalaryAdvance() {

        doAPICall(requireActivity(),
            requireView().findViewById<RelativeLayout>(R.id.loading_salary_confirmation),
            apiRequest = fromServices {
                SalaryAdvanceInteractor(
                    api,
                    preferences
                ).stopSalaryAdvance(
                    CancelSalaryAdvanceRequest(
                        preferences.retrieveToken(),
                        salaryAdvanceRequest!!.requestID.toString(), true,
                        requireView().findViewById<PinSubmission>(R.id.salary_pin_code).text.toString(),
                        "App"
                    )
                )
            },
            apiSuccessResponse = { response ->
                if (response.status.equals("Ok", ignoreCase = true)) {
                    showSalAdvanceResponseDialog(response)
                } else {
                    requireContext().showAPIResponseDialog(response.message ?: getString(
                        R.string.something_went_wrong_please_try_again),true, true, API_RESPONSE_TYPE.FAILURE)
                }
            },
            apiError = {
                requireContext().showAPIResponseDialog(it,true, true, API_RESPONSE_TYPE.FAILURE)
            }
            ) { cancelSalaryAdvance()}
    }

    /**
     * setDate must run first, because the request body reads effectiveStartDate and
     * effectiveEndDate. The amount is unwrapped with !! and is required here, and the request id
     * ties the update to the existing advance.
     */
    private fun updateSalaryAdvance() {
        setDate()
        doAPICall(requireActivity(),
            requireView().findViewById<RelativeLayout>(R.id.loading_salary_confirmation),
            apiRequest = fromServices {
                SalaryAdvanceInteractor(
                    api,
                    preferences
                ).updateSalaryAdvance(
                    UpdateSalaryAdvanceRequest(
                        preferences.retrieveToken(),
                        salaryAdvanceRequest!!.amount!!, effectiveStartDate, salaryAdvanceRequest!!.type, effectiveEndDate,
                        salaryAdvanceRequest!!.requestID.toString(),
                        requireView().findViewById<PinSubmission>(R.id.salary_pin_code).text.toString(),
                        "App"
                    )
                )
            },
            apiSuccessResponse = { response ->
                if (response.status.equals("Ok", ignoreCase = true)) {
                    showSalAdvanceResponseDialog(response)
                } else {
                    requireContext().showAPIResponseDialog(response.message ?: getString(
                        R.string.something_went_wrong_please_try_again),true, true, API_RESPONSE_TYPE.FAILURE)
                }
            },
            apiError = {
                requireContext().showAPIResponseDialog(it,true, true, API_RESPONSE_TYPE.FAILURE)
            }
            ) { updateSalaryAdvance()}
    }

    /**
     * Same date preparation as the update, but the body carries no request id. The dialog later
     * takes the id from the server reply.
     */
    private fun makeSalaryAdvanceRequest() {
        setDate()
        doAPICall(requireActivity(),
            requireView().findViewById<RelativeLayout>(R.id.loading_salary_confirmation),
            apiRequest = fromServices {
                SalaryAdvanceInteractor(
                    api,
                    preferences
                ).requestSalaryAdvance(
                    SalaryAdvanceRequest(
                        preferences.retrieveToken(),
                        salaryAdvanceRequest!!.amount!!, effectiveStartDate, salaryAdvanceRequest!!.type, effectiveEndDate,
                        requireView().findViewById<PinSubmission>(R.id.salary_pin_code).text.toString(),
                        "App"
                    )
                )
            },
            apiSuccessResponse = { response ->
                if (response.status.equals("Ok", ignoreCase = true)) {
                    showSalAdvanceResponseDialog(response)
                } else {
                    requireContext().showAPIResponseDialog(response.message ?: getString(R.string.something_went_wrong_please_try_again),true, true, API_RESPONSE_TYPE.FAILURE)
                }
            },
            apiError = {
                requireContext().showAPIResponseDialog(it,true, true, API_RESPONSE_TYPE.FAILURE)

            }
            ) { makeSalaryAdvanceRequest()}
    }


    /**
     * Turns the request's dates into the dd-MM-yyyy strings the API expects. Parsing with "MM/y"
     * keeps only the month and year, so the parsed Date falls on the first day of that month. If
     * that month and year match today's, the start becomes tomorrow; otherwise it becomes the
     * first of that month, for example "01-" followed by the month and year.
     */
    private fun setDate(){
        val sdf = SimpleDateFormat("MM/y")
        // effectiveFrom must be non-null and parseable as MM/y. Otherwise !! or parse throws
        // before any request is built.
        val  effectivestart_date:Date = sdf.parse(salaryAdvanceRequest!!.effectiveFrom!!)
        val currentdate = sdf.format(Date())
        val  effectiveendate = sdf.format(effectivestart_date)
        effectiveStartDate =
            if( effectiveendate == currentdate ) {
                // Uses LocalDate.now() on the device clock, the same clock Date() reads for the
                // month comparison above.
                LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"))
            }
            else{
                val sdf_type = SimpleDateFormat("dd-MM-yyyy")
                sdf_type.format(effectivestart_date)
            }

        // The check against "onetime" is exact and case-sensitive, unlike the ignoreCase checks
        // elsewhere, so only that spelling yields an empty end date. A null upto also yields an
        // empty end date.
        effectiveEndDate =
            if (salaryAdvanceRequest!!.type=="onetime")
                ""
            else if(salaryAdvanceRequest!!.upto!= null){


                // Like the start, upto is read only as month and year, so end_date is the first
                // day of that month.
                val  end_date:Date = sdf.parse(salaryAdvanceRequest!!.upto!!)
                 // Compares the start's MM/y text with the raw upto string. When they match, the
                 // end is set to one day after the start chosen above.
                 if( effectiveendate == salaryAdvanceRequest!!.upto!! ) {
                    LocalDate.parse(effectiveStartDate, DateTimeFormatter.ofPattern("dd-MM-yyyy"))
                        .plusDays(1).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"))
                }
                else{
                    // In this branch the end date sent is the first day of the upto month.
                    val sdf_type = SimpleDateFormat("dd-MM-yyyy")
                    sdf_type.format(end_date)
                }
            }else{""}

    }

    /**
     * Builds a summary popup from a custom layout and fills it by requestStatus: cancel, update,
     * active, or a new request. Every branch writes amount, startDate and endDate from the fields,
     * so setExistingData must have run earlier. After the branch, only the OK button is left
     * visible.
     */
    private fun showSalAdvanceResponseDialog(response: ResponseSalaryAdvance) {

        val view = LayoutInflater.from(context).inflate(R.layout.sal_advance_details_dialog, null)
        val alertDialog = AlertDialog.Builder(context)
        alertDialog.setView(view)
        alertDialog.setTitle("")
        val dialog = alertDialog.show()
        // The transparent window background lets the inflated layout's own background show. The
        // popup cannot be dismissed by tapping outside it, so OK is the only way out.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)

            // Cancel branch. The status line always shows the cancelled text, whatever the
            // request's reason holds.
            if (requestStatus != null && requestStatus!!.equals("cancel", ignoreCase = true)) {
                (view.findViewById<TextView>(R.id.txttitle)).text = getString(R.string.sal_advance_cancel)
            if (salaryAdvanceRequest != null) {

                val amountFormatter = AmountFormatter(fromServices { parameters })
                amount = amountFormatter.format(salaryAdvanceRequest!!.amount!!)
                (view.findViewById<TextView>(R.id.sal_amount)).text = amount
                (view.findViewById<TextView>(R.id.sal_start_date)).text = startDate

                if (salaryAdvanceRequest!!.type.equals("Onetime", ignoreCase = true)) {
                    (view.findViewById<TextView>(R.id.sal_frequency)).text = getString(R.string.add_request_frequency_once)
                    (view.findViewById<LinearLayout>(R.id.lyt_end_date)).visibility=View.GONE
                } else {
                    (view.findViewById<TextView>(R.id.sal_frequency)).text =
                        getString(R.string.add_request_frequency_recurring)
                    // For recurring requests, an empty endDate hides the whole end-date row
                    // instead of showing a blank value.
                    if(endDate.isNotEmpty())
                        (view.findViewById<TextView>(R.id.sal_end_date)).text = endDate
                    else
                    (view.findViewById<LinearLayout>(R.id.lyt_end_date)).visibility=View.GONE}

                (view.findViewById<TextView>(R.id.sal_request_id)).text =
                    salaryAdvanceRequest!!.requestID.toString()
                if (salaryAdvanceRequest!!.reason != null) {
                    if (salaryAdvanceRequest!!.reason!!.contains("send for approval"))
                        getString(R.string.sal_advance_pending_for_approval)
                    else
                        salaryAdvanceRequest!!.reason
                }
                else
                    salaryAdvanceRequest!!.reason
                (view.findViewById<TextView>(R.id.sal_status)).text =
                    getString(R.string.salary_confirmation_cancelled)
            }
        } else if (requestStatus != null && requestStatus!!.equals("update", ignoreCase = true)) {


            (view.findViewById<TextView>(R.id.txttitle)).text =
                getString(R.string.sal_advance_update)
            // The title and status come from the request status: "pause" gives the paused pair,
            // "stop" the stop pair, and any other value or null gives the update title with
            // pending approval.
            if (salaryAdvanceRequest != null) {
                var msgtitle = R.string.sal_advance_update

                if (salaryAdvanceRequest!!.status != null) {
                    msgtitle = when(salaryAdvanceRequest!!.status!!.lowercase()){
                        "pause" -> R.string.sal_advance_paused
                        "stop" -> R.string.sal_advance_stop
                        else -> R.string.sal_advance_update
                    }
                }
                var confirmMessage = R.string.sal_advance_pending_for_approval
                if (salaryAdvanceRequest!!.status != null) {
                    confirmMessage = when(salaryAdvanceRequest!!.status!!.lowercase()){
                        "pause" -> R.string.salary_confirmation_paused
                        "stop" -> R.string.salary_confirmation_stoped
                        else -> R.string.sal_advance_pending_for_approval

                    }
                    }
                (view.findViewById<TextView>(R.id.txttitle)).text = getString(msgtitle)
                (view.findViewById<TextView>(R.id.sal_status)).text =
                    getString(confirmMessage)


                val amountFormatter = AmountFormatter(fromServices { parameters })
                amount = amountFormatter.format(salaryAdvanceRequest!!.amount!!)
                (view.findViewById<TextView>(R.id.sal_amount)).text = amount
                (view.findViewById<TextView>(R.id.sal_start_date)).text =  startDate

                if (salaryAdvanceRequest!!.type.equals("Onetime", ignoreCase = true)) {
                    (view.findViewById<TextView>(R.id.sal_frequency)).text =getString(R.string.add_request_frequency_once)
                    (view.findViewById<LinearLayout>(R.id.lyt_end_date)).visibility=View.GONE
                } else {if(endDate.isNotEmpty())   {
                    (view.findViewById<TextView>(R.id.sal_frequency)).text = getString(R.string.add_request_frequency_recurring)
                    (view.findViewById<TextView>(R.id.sal_end_date)).text = endDate}
                else{ (view.findViewById<LinearLayout>(R.id.lyt_end_date)).visibility=View.GONE }}

                (view.findViewById<TextView>(R.id.sal_request_id)).text = salaryAdvanceRequest!!.requestID.toString()
            }
        }  else if (requestStatus != null && requestStatus!!.equals("active", ignoreCase = true)) {

            (view.findViewById<TextView>(R.id.txttitle)).text =
                getString(R.string.salary_advance_activate)
            // Active branch. The status line shows the pending-approval text when the reason
            // contains "send for approval"; any other non-null reason is shown as written.
            if (salaryAdvanceRequest != null) {

                val amountFormatter = AmountFormatter(fromServices { parameters })
                amount = amountFormatter.format(salaryAdvanceRequest!!.amount!!)
                (view.findViewById<TextView>(R.id.sal_amount)).text = amount
                (view.findViewById<TextView>(R.id.sal_start_date)).text =  startDate

                // Compares "onetime" with ignoreCase, so it matches the "Onetime" checks used
                // elsewhere.
                if (salaryAdvanceRequest!!.type.equals("onetime", ignoreCase = true)) {
                    (view.findViewById<TextView>(R.id.sal_frequency)).text =getString(R.string.add_request_frequency_once)
                    (view.findViewById<LinearLayout>(R.id.lyt_end_date)).visibility=View.GONE
                } else {
                    (view.findViewById<TextView>(R.id.sal_frequency)).text = getString(R.string.add_request_frequency_recurring)
                    if(endDate.isNotEmpty())   {
                    (view.findViewById<TextView>(R.id.sal_end_date)).text = endDate}
                    else{ (view.findViewById<LinearLayout>(R.id.lyt_end_date)).visibility=View.GONE }}

                                (view.findViewById<TextView>(R.id.sal_request_id)).text = salaryAdvanceRequest!!.requestID.toString()
                (view.findViewById<TextView>(R.id.sal_status)).text =
                    (if (salaryAdvanceRequest!!.reason != null) {
                        if (salaryAdvanceRequest!!.reason!!.contains("send for approval"))
                            getString(R.string.sal_advance_pending_for_approval)
                        else
                            salaryAdvanceRequest!!.reason
                    }
                    else
                        salaryAdvanceRequest!!.reason).toString()
            }
        }
        else {
            // New request branch. The id comes from response.RequestID, not from
            // salaryAdvanceRequest, and the status always reads pending approval.
            if (salaryAdvanceRequest != null){
            val amountFormatter = AmountFormatter(fromServices { parameters })
            amount = amountFormatter.format(salaryAdvanceRequest!!.amount!!)
            (view.findViewById<TextView>(R.id.sal_amount)).text = amount
            (view.findViewById<TextView>(R.id.sal_start_date)).text =  startDate

            if (salaryAdvanceRequest!!.type.equals("Onetime", ignoreCase = true)) {
                (view.findViewById<TextView>(R.id.sal_frequency)).text =getString(R.string.add_request_frequency_once)
                (view.findViewById<LinearLayout>(R.id.lyt_end_date)).visibility=View.GONE
            } else {
                (view.findViewById<TextView>(R.id.sal_frequency)).text = getString(R.string.add_request_frequency_recurring)
                if(endDate.isNotEmpty()) {
                (view.findViewById<TextView>(R.id.sal_end_date)).text = endDate}
                else{ (view.findViewById<LinearLayout>(R.id.lyt_end_date)).visibility=View.GONE }}
            (view.findViewById<TextView>(R.id.sal_request_id)).text = response.RequestID
            (view.findViewById<TextView>(R.id.sal_status)).text = getString(R.string.sal_advance_pending_for_approval)}
        }

        (view.findViewById<TextView>(R.id.cancel_sal_request)).visibility=View.GONE
        (view.findViewById<Button>(R.id.btn_sal_ok)).visibility=View.VISIBLE
        (view.findViewById<Button>(R.id.btn_cancel)).visibility=View.GONE
        (view.findViewById<Button>(R.id.btn_update)).visibility=View.GONE

        view.findViewById<Button>(R.id.btn_sal_ok)
            .setOnClickListener { onDialogOkClick(dialog, it) }
    }

    /**
     * Sets the selected request, the status and the details in the services to null, so later
     * readers of those fields get null. It then dismisses the popup and returns home.
     */
    private fun onDialogOkClick(dialog: AlertDialog, view: View) {
        fromServices { selectedSalaryRequest = null }
        fromServices { salaryRequestStatus = null }
        fromServices { salaryAdvanceDetails = null }
        dialog.dismiss()

        // Navigate to Main Page
        fromMainActivity { navigateToHome() }
    }

    /**
     * In update mode, back goes to the update request screen, found by its name resource, and
     * returns true to consume the event. Other modes use the default handling.
     */
    override fun onBackPressed() : Boolean {
        if (requestStatus.equals("update", ignoreCase = true)) {
            navigateToFragment(R.string.api_name_update_salary_advance_request)
            return true;
        }else{
            return super.onBackPressed()
        }
    }

    /**
     * Sets the toolbar title on every resume, so it is restored after returning from another
     * screen.
     */
    override fun onResume() {
        super.onResume()
        renderToolbar(R.string.confirmation)
    }
}
