/*
 * Runs a three-step PIN reset screen (terms acceptance, identity details, confirmation) in one
 * layout by showing only the step container that matches currentStep. onViewCreated loads a cached
 * check-status response from services, wires every button and renders the first step;
 * onBackPressed walks the steps backward. The check-status response supplies the security
 * question, its answer type, the immediate flag and the delay hours. When the reset is immediate,
 * the details step submits directly and skips confirmation. Submission and cancellation go through
 * doAPICall, and a success dialog returns the user to the root screen.
 */
package com.cyvafen.pesa.main.selfcare

import android.app.DatePickerDialog
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.API_RESPONSE_TYPE
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.addHoursToCurrentDateTime
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.common.underline
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.CancelResetPinRequest
import com.cyvafen.pesa.domain.api.requests.ResetPinRequest
import com.cyvafen.pesa.domain.api.responses.ResponseResetPinCheckStatus
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.show
import com.cyvafen.pesa.showAPIResponseDialog
import com.cyvafen.pesa.showPinAuthDialog
import com.cyvafen.pesa.tigoapp.selfcare.SelfCareInterator
import com.cyvafen.pesa.validation.ErrorMessagesView
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * The fragment keeps all of its step state in the fields below, which the click listeners and
 * gotoStep read and write.
 */
class ResetPINFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * One presenter instance is built with the main-thread scheduler and returned by
     * createPresenter every time.
     */
    private val tiledPresenter = PlanPresenter(AndroidSchedulers.mainThread())
    /**
     * Step that gotoStep renders and onBackPressed moves back from; it starts at REQUEST.
     */
    private var currentStep: ResetPINStep = ResetPINStep.REQUEST
    /**
     * gotoStep sets this to the step after the one it shows, and to EMPTY once the confirmation
     * step is shown.
     */
    private var nextStep: ResetPINStep = ResetPINStep.EMPTY
    private var selectDateOrTextField: Int = 0
    /**
     * Holds question, questionNo, answerType, isImmediate and delayHours. It must be non-null
     * before the details step is shown or submitted, because those paths dereference it with !!.
     */
    private var responseResetPinCheckStatus: ResponseResetPinCheckStatus? = null
    /**
     * Copied from the response when leaving the request step. It decides whether the details
     * step's button submits or goes on to confirmation.
     */
    private var isImmediate: Boolean = false
    /**
     * PIN typed into the pending-request dialog, which apiCancelPinReset sends with the cancel
     * request.
     */
    var pinResetStausPIN = ""

    /**
     * Restores saved view state through the shared Jackson parser. The TypeReference keeps the
     * generic target type at runtime.
     */
    override val deserializeState: (String) -> ChapChapViewState = {
        ParserProvider.getInstance().readValue(it, object : TypeReference<ChapChapViewState>() {})
    }

    /**
     * Ignores any restored data and always hands back the same presenter instance.
     */
    override val createPresenter: (data: ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> = { _ ->
        tiledPresenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.pin_reset_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read before gotoStep so that step rendering and later validation can use the cached
        // question data.
        responseResetPinCheckStatus = fromServices { cachedResetPinCheckStatusResponse }
        gotoStep(currentStep)
        // All three cancel buttons perform the same navigation to the root screen.
        requireView().findViewById<Button>(R.id.cancel_request_screen).setOnClickListener {
            fromMainActivity { navigator.goToRoot(1) }
        }
        requireView().findViewById<Button>(R.id.cancel_nida_screen).setOnClickListener {
            fromMainActivity { navigator.goToRoot(1) }
        }
        requireView().findViewById<Button>(R.id.cancel_confirmation_screen).setOnClickListener {
            fromMainActivity { navigator.goToRoot(1) }
        }
        requireView().findViewById<Button>(R.id.next_request_screen).setOnClickListener {
            var isValid = true
            // Errors are cleared first so repeated taps do not stack duplicate messages.
            requireView().findViewById<ErrorMessagesView>(R.id.accept_terms_error_messages).clearErrors()
            if (requireView().findViewById<CheckBox>(R.id.terms_and_conditions).isChecked.not()) {
                isValid = false
                requireView().findViewById<ErrorMessagesView>(R.id.accept_terms_error_messages).addStringMessage(getString(R.string.reset_pin_error_message))
            }
            if (isValid) {
                // Falls back to false when the response or its flag is null.
                isImmediate = responseResetPinCheckStatus?.isImmediate ?: false
                currentStep = ResetPINStep.NIDA_DETAILS
                gotoStep(currentStep)
            }
        }
        requireView().findViewById<Button>(R.id.next_nida_screen).setOnClickListener {
            var isValid = true
            requireView().findViewById<ErrorMessagesView>(R.id.error_nida_details).clearErrors()
            // The ID field is checked first. The answer is checked only when an ID is present, so
            // at most one message shows per tap.
            if (requireView().findViewById<CaptionedSubmission>(R.id.nida).findViewById<EditText>(R.id.input).text.isEmpty()) {
                isValid = false
                requireView().findViewById<ErrorMessagesView>(R.id.error_nida_details).addStringMessage(getString(R.string.reset_pin_error_nida))
            } else {
                if (requireView().findViewById<CaptionedSubmission>(R.id.nida_question).findViewById<EditText>(R.id.input).text.isEmpty()) {
                    isValid = false
                    // The error shown for an empty answer is the question text itself, or an empty
                    // string if there is none.
                    requireView().findViewById<ErrorMessagesView>(R.id.error_nida_details).addStringMessage(responseResetPinCheckStatus!!.question ?: "")
                }
            }
            if (isValid) {
                // For an immediate reset, the request is sent at once; otherwise the user sees the
                // delay on the confirmation step first.
                if (isImmediate) {
                    apiResetPin()
                } else {
                    currentStep = ResetPINStep.CONFIRM
                    gotoStep(currentStep)
                }
            }
        }
        // Confirming sends the same request as the immediate path, built from the fields on the
        // details step.
        requireView().findViewById<Button>(R.id.confirm_confirmation_screen).setOnClickListener {
            apiResetPin()
        }
    }

    override fun onResume() {
        super.onResume()
        // The toolbar title is set again on every resume, because other screens may have changed
        // it.
        renderToolbar(titleId = R.string.reset_pin_title, isSelfcare = true)
    }

    override fun onBackPressed(): Boolean {
        // CONFIRM goes back to NIDA_DETAILS and NIDA_DETAILS goes back to REQUEST, returning true
        // to consume the press. Any other step defers to the base behaviour.
        return when (currentStep) {
            ResetPINStep.NIDA_DETAILS -> {
                currentStep = ResetPINStep.REQUEST
                gotoStep(currentStep)
                true
            }
            ResetPINStep.CONFIRM -> {
                currentStep = ResetPINStep.NIDA_DETAILS
                gotoStep(currentStep)
                true
            }
            else -> {
                super.onBackPressed()
            }
        }
    }

    private fun gotoStep(step: ResetPINStep) {
        // All three containers are hidden first so that exactly one is visible after the when
        // block runs.
        hide(requireView().findViewById<LinearLayout>(R.id.step_request))
        hide(requireView().findViewById<LinearLayout>(R.id.step_nida_details))
        hide(requireView().findViewById<LinearLayout>(R.id.step_confirmation))

        when (step) {
            ResetPINStep.REQUEST -> {
                nextStep = ResetPINStep.NIDA_DETAILS
                show(requireView().findViewById<LinearLayout>(R.id.step_request))
                // The terms caption is underlined each time the request step is shown.
                underline(requireView().findViewById<TextView>(R.id.terms_conditions_caption))
            }
            ResetPINStep.NIDA_DETAILS -> {
                nextStep = ResetPINStep.CONFIRM
                show(requireView().findViewById<LinearLayout>(R.id.step_nida_details))
                showNidaDetailsScreen()
            }
            ResetPINStep.CONFIRM -> {
                nextStep = ResetPINStep.EMPTY
                show(requireView().findViewById<LinearLayout>(R.id.step_confirmation))
                // Fills the caption with the time delayHours from now. If the response is null,
                // the text is left unchanged.
                responseResetPinCheckStatus?.run { requireView().findViewById<TextView>(R.id.confirmation_desc).text = String.format(getString(R.string.reset_pin_confirmation_caption), addHoursToCurrentDateTime(this.delayHours)) }
            }
            else -> {
            }
        }
    }

    private fun showNidaDetailsScreen() {
        // The question serves as both caption and hint, with an empty string when the question is
        // null.
        requireView().findViewById<CaptionedSubmission>(R.id.nida_question).setCaption(responseResetPinCheckStatus!!.question
                ?: "")
        requireView().findViewById<CaptionedSubmission>(R.id.nida_question).setHint(responseResetPinCheckStatus!!.question
                ?: "")
        selectDateOrTextField = 0
        // The comparison ignores case, so "date" also matches. Date answers are entered through
        // the picker on click; other types are typed in.
        if (responseResetPinCheckStatus!!.answerType.equals("DATE", true)) {
            requireView().findViewById<CaptionedSubmission>(R.id.nida_question).findViewById<EditText>(R.id.input).setOnClickListener {
                datePickerDialog(requireView().findViewById<CaptionedSubmission>(R.id.nida_question).findViewById<EditText>(R.id.input))
            }
        }
        // The label reads Confirm for immediate resets because this button then submits, and Next
        // otherwise.
        requireView().findViewById<Button>(R.id.next_nida_screen).text = if (isImmediate) {
            getString(R.string.confirm)
        } else {
            getString(R.string.next)
        }
    }

    /**
     * API call to check the status of RESET PIN; moves to the NIDA details step unless a request is pending
     */
    private fun apiCheckResetPinStatus() {
        // With showErrorDialog false, failures appear only through the apiError dialog.
        // apiAuthenticateTokenSuccess repeats the same call after the token is re-authenticated.
        doAPICall(requireActivity(), requireView().findViewById<View>(R.id.loading_pin_reset), showErrorDialog = false, apiRequest = fromServices { SelfCareInterator(api, preferences).resetPinCheckStatus() }, apiSuccessResponse = {
            if (it.pendingRequest == true) {
                // The PIN entered in the dialog is stored in pinResetStausPIN before the cancel
                // call reads it. Choosing cancel returns to the root screen instead.
                requireContext().showPinAuthDialog(getString(R.string.reset_pin_pending_desc), onConfirmCliked = {
                    pinResetStausPIN = it
                    apiCancelPinReset()
                }, onCancelClicked = { fromMainActivity { navigator.goToRoot(1) } })
            } else {
                // With no pending request, the fresh response replaces the cached one and the flow
                // jumps straight to the details step.
                isImmediate = it.isImmediate ?: false
                responseResetPinCheckStatus = it
                currentStep = ResetPINStep.NIDA_DETAILS
                gotoStep(currentStep)
            }
        }, apiError = { showAPIResponseDialog(requireContext(), message = it, true, true, API_RESPONSE_TYPE.FAILURE) }, apiAuthenticateTokenSuccess = { apiCheckResetPinStatus() })
    }

    private fun apiResetPin() {
        // The request carries the token, the ID text, the question number (defaulting to "0" when
        // null, then converted to a string) and the typed or picked answer.
        doAPICall(requireActivity(), requireView().findViewById<View>(R.id.loading_pin_reset), showErrorDialog = false, apiRequest = fromServices { SelfCareInterator(api, preferences).resetPin(ResetPinRequest(preferences.retrieveToken(), requireView().findViewById<CaptionedSubmission>(R.id.nida).findViewById<EditText>(R.id.input).text.toString(), (responseResetPinCheckStatus!!.questionNo
                ?: "0").toString(), requireView().findViewById<CaptionedSubmission>(R.id.nida_question).findViewById<EditText>(R.id.input).text.toString())) }, apiSuccessResponse = {
            it.message?.run {
                showAPIResponseDialog(requireContext(), message = it.message ?: "", true, true) { fromMainActivity { navigator.goToRoot(1) } }
            }
        }, apiError = { showAPIResponseDialog(requireContext(), message = if (it.isBlank()) getString(R.string.something_went_wrong_please_try_again) else it, true, true, API_RESPONSE_TYPE.FAILURE) }, apiAuthenticateTokenSuccess = { apiResetPin() })
    }


    /**
     * API call to cancel the pending reset PIN request, sending the token and the entered PIN
     */
    internal fun apiCancelPinReset() {
        // After token re-authentication, the call retries itself with the same stored PIN.
        doAPICall(requireActivity(), requireView().findViewById<View>(R.id.loading_pin_reset), apiRequest = fromServices { SelfCareInterator(api, preferences).cancelResetPin(CancelResetPinRequest(preferences.retrieveToken(), pinResetStausPIN)) }, apiSuccessResponse = {
            it.message?.run {
                showAPIResponseDialog(requireContext(), message = it.message ?: "", true, true) { fromMainActivity { navigator.goToRoot(1) } }
            }
        }, apiError = { showAPIResponseDialog(requireContext(), message = it, true, true, API_RESPONSE_TYPE.FAILURE) }, apiAuthenticateTokenSuccess = { apiCancelPinReset() })
    }

    /**
     * Reusable function to show date picker.
     *
     */
    private fun datePickerDialog(view: EditText, isFutureDatesRequired: Boolean = false, isExpiry: Boolean = false) {
        // The picker opens on today's date.
        val c = Calendar.getInstance()
        val mYear = c.get(Calendar.YEAR)
        val mMonth = c.get(Calendar.MONTH)
        val mDay = c.get(Calendar.DAY_OF_MONTH)
        var datePickerDialog: DatePickerDialog? = null

        // Expiry mode writes MM/YY. For example, month index 2 in 2031 gives "03/31", since the
        // month is zero-based and only the last two digits of the year are kept.
        if(isExpiry) {
            datePickerDialog = DatePickerDialog(requireContext(), R.style.SpinnerDatePickerDialog, { _, year, monthOfYear, _ ->
                var monthPicket: String = (monthOfYear + 1).toString()
                if(monthPicket.length == 1)
                    monthPicket = "0" + monthPicket
                val yearPicket: String = year.toString().substring(year.toString().length - 2)
                view.setText("$monthPicket/$yearPicket")
            }, mYear, mMonth, mDay)
        } else {
            // The default mode writes DD/MM/YYYY. For example, day 5, month index 0, year 1990
            // gives "05/01/1990".
            datePickerDialog = DatePickerDialog(requireContext(), R.style.SpinnerDatePickerDialog, { _, year, monthOfYear, dayOfMonth ->
                var dayPicket: String = dayOfMonth.toString()
                if(dayPicket.length == 1)
                    dayPicket = "0" + dayPicket
                var monthPicket: String = (monthOfYear + 1).toString()
                if(monthPicket.length == 1)
                    monthPicket = "0" + monthPicket
                view.setText("$dayPicket/$monthPicket/$year")
            }, mYear, mMonth, mDay)
        }

        if (isExpiry) {
            try {
                // The day spinner is found through the platform's internal "day" id and hidden. A
                // NullPointerException is swallowed so that the picker still shows.
                val dayView: View? = datePickerDialog.datePicker.findViewById(Resources.getSystem().getIdentifier("day","id","android"))
                dayView?.visibility = View.GONE
            } catch (nullPointerException: NullPointerException) {

            }
        }

        datePickerDialog.setTitle(getString(R.string.select_date))
        datePickerDialog.window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        // Both flags are false, so only the dialog's own buttons can close it.
        datePickerDialog.setCanceledOnTouchOutside(false)
        datePickerDialog.setCancelable(false)
        // The details step uses the defaults, so the latest selectable date is now and only past
        // dates or today can be picked.
        if(isFutureDatesRequired.not()) {
            datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
        } else {
            // The earliest future date is now plus 86,400,000 ms (one day). The latest is 31
            // December 2037, because month 11 is December in zero-based months.
            datePickerDialog.datePicker.minDate = System.currentTimeMillis() + (1000 * 60 * 60 * 24)
            val maxDate = GregorianCalendar(2037, 11, 31).time
            datePickerDialog.datePicker.maxDate = maxDate.time
        }
        datePickerDialog.show()
    }
}
