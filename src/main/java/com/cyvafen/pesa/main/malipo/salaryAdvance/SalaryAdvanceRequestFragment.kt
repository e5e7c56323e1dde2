/*
 * Runs a salary advance request form: an amount, a one-time or recurring frequency, a start month,
 * an optional end month, and a status row used in "Update" mode. onViewCreated wires the date
 * pickers, input masks, radio buttons and status spinner, then setExistingData fills the form from
 * the request cached in services. The Next button runs validateData, which checks the fields,
 * dates and company request window through checkValidDate and the small date helpers. On success,
 * setSalaryAdvanceRequest writes a SalaryRequest into the services cache and the confirmation
 * screen is opened. rbSelected and statusSelected are set by the UI listeners and read when the
 * request is built.
 */
package com.cyvafen.pesa.main.malipo.salaryAdvance

import android.app.DatePickerDialog
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.API_RESPONSE_TYPE
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.checkForDateOutdated
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.responses.SalaryRequest
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.helpers.DateInputMask
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.setMaxLength
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.showAPIResponseDialog
import com.cyvafen.pesa.validation.ErrorMessagesView
import com.cyvafen.pesa.views.setupSpinner
import io.reactivex.android.schedulers.AndroidSchedulers
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Hosts the form on an RxFragment typed for the ChapChap view and state. None of the form methods
 * below call the presenter; they read and write the services cache directly.
 */
class SalaryAdvanceRequestFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Created lazily on first access, so every createPresenter call returns this one
     * PlanPresenter, bound to the Android main-thread scheduler.
     */
    private val tiledPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }

    val maxProofExpiryYear = 2037

    /**
     * Cached update details read in onViewCreated. In "Update" mode, setSalaryAdvanceRequest takes
     * fallback values and the requestID from its first element, and handleRadioButtonClick shows
     * the status row only when this list is non-empty.
     */
    var salaryAdvanceUpdateDeatils: List<SalaryRequest>? = null
    /**
     * First element of salaryAdvanceUpdateDeatils, or null when that list is null; get(0) needs at
     * least one element whenever the list is present.
     */
    var salaryAdvanceUpdateFromAPI: SalaryRequest? = null
    var rb_frequency: String? = null
    /**
     * Frequency key, either "onetime" or "repetitive", set by the radio listeners,
     * handleRadioButtonClick and setExistingData. The empty string means nothing is chosen yet,
     * and validateData then reports select_frequency.
     */
    var rbSelected: String? = ""
    /**
     * Status picked in the spinner. It stays empty until the user makes a selection, in which case
     * an update request keeps the cached status instead.
     */
    var statusSelected: String? = ""

    /**
     * Start month text after setExistingData has passed it through SimpleDateFormat, so the month
     * always has two digits.
     */
    var startDate: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_salary_advance_request, container, false)
    }

    /**
     * All listeners are wired first and the form is prefilled last, so the prefill works on a
     * fully configured view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Update details come from the services cache rather than the arguments, so this screen
        // depends on an earlier screen having filled that cache.
        salaryAdvanceUpdateDeatils = fromServices {
            getCachedSalaryUpdateDetails
        }
        salaryAdvanceUpdateFromAPI = salaryAdvanceUpdateDeatils?.get(0)
        val salaryUpdateRequest = fromServices {
            getCachedSalaryUpdate
        }
        // Both date fields are capped at seven characters, the length of the MM/yyyy text the
        // picker writes (a two-digit month, a slash and a four-digit year).
        if(salaryUpdateRequest.equals("Update", true)) {
            requireView().findViewById<EditText>(R.id.effectiveDate).setMaxLength(7)
            requireView().findViewById<EditText>(R.id.effective_end_date).setMaxLength(7)
        } else {
            requireView().findViewById<EditText>(R.id.effectiveDate).setMaxLength(7)
            requireView().findViewById<EditText>(R.id.effective_end_date).setMaxLength(7)
        }

        // The calendar icons open the month picker with isExpiry true, so the chosen value lands
        // in the matching field as MM/yyyy.
        requireView().findViewById<ImageView>(R.id.expDateIcon).setOnClickListener {
            datePickerDialog( true, requireView().findViewById<EditText>(R.id.effectiveDate),
                true)
        }

        requireView().findViewById<ImageView>(R.id.exp_end_date_icon).setOnClickListener {
            datePickerDialog( true, requireView().findViewById<EditText>(R.id.effective_end_date),
                true)
        }

        // On a fresh view the fields are still empty here, because setExistingData fills them only
        // at the end, so the expiry-style mask gets attached for typed input.
        if(requireView().findViewById<EditText>(R.id.effectiveDate).text.length != 7){
            DateInputMask(requireView().findViewById<EditText>(R.id.effectiveDate), isExpiry = true).listen()
        }

        if(requireView().findViewById<EditText>(R.id.effective_end_date).text.length != 7){
            DateInputMask(requireView().findViewById<EditText>(R.id.effective_end_date), isExpiry = true).listen()
        }

        // A radio click records its key and then lets handleRadioButtonClick keep both buttons and
        // the end-date and status rows consistent.
        requireView().findViewById<RadioButton>(R.id.rb_frequency_once).setOnClickListener {
            rbSelected = "onetime"
            handleRadioButtonClick(rbSelected!!)
        }

        requireView().findViewById<RadioButton>(R.id.rb_recurring).setOnClickListener {
            rbSelected = "repetitive"
            handleRadioButtonClick(rbSelected!!)
        }

        setUpSpinner()

        // The old messages are cleared before validateData runs, so errors from an earlier press
        // do not pile up in the list.
        requireView().findViewById<Button>(R.id.salary_request_next).setOnClickListener {
            requireView().findViewById<ErrorMessagesView>(R.id.form_error_messages).clearErrors()
            validateData()

        }

        // Cancel leaves for the malipo screen without writing anything into the salary request
        // cache.
        requireView().findViewById<Button>(R.id.cancel_reference_number).setOnClickListener {
            navigateToFragment(R.string.api_name_malipo_fragment)
        }

        // setExistingData sets isChecked directly instead of firing the click listeners, so it
        // also assigns rbSelected itself.
        setExistingData()
    }

    /**
     * Sets both radio buttons by hand so that exactly one is checked, and resets the start-date
     * label. Recurring always shows the end-date row but shows the status row only when cached
     * update details exist and are non-empty. One-time hides both rows.
     */
    private fun handleRadioButtonClick(selectedFrequency: String) {
        requireView().findViewById<TextView>(R.id.freq_start_date).text = getString(R.string.effective_start_date)
        if (selectedFrequency == "repetitive") {
            rbSelected = "repetitive"
            requireView().findViewById<RadioButton>(R.id.rb_recurring).isChecked = true
            requireView().findViewById<RadioButton>(R.id.rb_frequency_once).isChecked = false
            requireView().findViewById<LinearLayout>(R.id.ly_end_date).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rl_status).visibility = if (salaryAdvanceUpdateDeatils != null && salaryAdvanceUpdateDeatils!!.isNotEmpty()
            ) View.VISIBLE
            else View.GONE
        } else {
            rbSelected = "onetime"
            requireView().findViewById<RadioButton>(R.id.rb_frequency_once).isChecked = true
            requireView().findViewById<RadioButton>(R.id.rb_recurring).isChecked = false
            requireView().findViewById<LinearLayout>(R.id.ly_end_date).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rl_status).visibility = View.GONE
        }
    }

    /**
     * Fills the form from the cached SalaryRequest, if there is one, and sets the frequency layout
     * to match its type. The update title appears whenever update details are cached, even as an
     * empty list.
     */
    private fun setExistingData() {

        val salaryUpdateRequest = fromServices {
            getCachedSalaryUpdateDetails
        }
        val salaryRequest = fromServices {
            getCachedSalaryRequests
        }
        if (salaryRequest != null) {
            if (salaryUpdateRequest != null) {
                requireView().findViewById<TextView>(R.id.request_lable).text =
                    getString(R.string.sal_Advance_update_title_request_to_hr)
            }

            // A request whose type is not "Onetime" and whose reason is "Payment Completed" gets
            // its amount, frequency and date inputs locked, so only the status stays editable.
            if (!(salaryRequest.type.equals("Onetime", true))){
                if (salaryRequest.reason.equals("Payment Completed", true)) {
                    requireView().findViewById<CaptionedSubmission>(R.id.enter_amount).isEnabled = false
                    requireView().findViewById<RadioButton>(R.id.rb_frequency_once).isClickable = false
                    requireView().findViewById<RadioButton>(R.id.rb_recurring).isClickable = false
                    requireView().findViewById<EditText>(R.id.effectiveDate).isClickable = false
                    requireView().findViewById<EditText>(R.id.effectiveDate).isEnabled = false
                    requireView().findViewById<EditText>(R.id.effective_end_date).isEnabled = false
                    requireView().findViewById<ImageView>(R.id.expDateIcon).isClickable = false
                    requireView().findViewById<ImageView>(R.id.exp_end_date_icon).isClickable = false
                }
            }
            // Needs a non-null amount. toInt drops the fraction, so 1500.75 is shown as 1500.
            requireView().findViewById<CaptionedSubmission>(R.id.enter_amount).setText(salaryRequest.amount!!.toInt().toString())

            // Parsing and re-formatting with "MM/y" normalizes the month to two digits, for
            // example "3" becomes "03". A value that does not parse throws here, since nothing
            // catches it.
            val date = SimpleDateFormat("MM/y").parse(salaryRequest.effectiveFrom.toString())

            val outputDateStr = SimpleDateFormat("MM/y").format(date)

            startDate = outputDateStr

            requireView().findViewById<EditText>(R.id.effectiveDate).setText(startDate)
            // The end month is copied as stored, without the normalization applied to the start
            // month.
            requireView().findViewById<EditText>(R.id.effective_end_date).setText(salaryRequest.upto)

            // "once" and "onetime" are matched case-insensitively and both give the one-time
            // layout. Any other type, including null, is treated as recurring.
            when {
                salaryRequest.type.equals("once", true) || salaryRequest.type.equals("onetime", true) -> {
                    requireView().findViewById<RadioButton>(R.id.rb_frequency_once).isChecked = true
                    rbSelected = "onetime"

                    requireView().findViewById<TextView>(R.id.freq_start_date).text = getString(R.string.effective_start_date)
                    requireView().findViewById<LinearLayout>(R.id.ly_end_date).visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.rl_status).visibility = View.GONE
                }
                else -> {
                    requireView().findViewById<RadioButton>(R.id.rb_recurring).isChecked = true
                    rbSelected = "repetitive"

                    requireView().findViewById<LinearLayout>(R.id.ly_end_date).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.freq_start_date).text = getString(R.string.effective_start_date)


                    // The status row is shown for a recurring request only when update details are
                    // cached and non-empty and the services flag reads "Update", compared
                    // case-insensitively.
                    if ( salaryUpdateRequest != null && salaryUpdateRequest.isNotEmpty() && fromServices { getCachedSalaryUpdate }.equals("Update", true)) {
                        if(!salaryRequest.type.equals("once", true) || !salaryRequest.type.equals("onetime", true)) {
                            requireView().findViewById<RelativeLayout>(R.id.rl_status).visibility = View.VISIBLE
                        }
                    }
                }
            }

            // Copies the cached status into the field that validateData checks for "Active".
            // statusSelected is left alone, so an update keeps the cached status unless the
            // spinner is used.
            requireView().findViewById<TextView>(R.id.autocomplete_status_input).text=salaryRequest.status
        }
    }

   /**
    * Works in two stages. First it collects inline messages in errorView for the amount, the
    * status, the frequency and the start month format. Then, only if isFormOk is still true, it
    * checks the dates one at a time, shows the first failure in a dialog, and on success saves the
    * request and navigates.
    */
   private fun validateData() {
        var isFormOk = true
        val salaryRequest = fromServices {
            getCachedSalaryRequests
        }
        val errorView = requireView().findViewById<ErrorMessagesView>(R.id.form_error_messages)
        // The error list is made visible on every press, even before any message has been added.
        errorView.visibility = View.VISIBLE

        if (requireView().findViewById<CaptionedSubmission>(R.id.enter_amount).text.toString().isEmpty()) {
            errorView.addStringMessage(getString(R.string.enter_amount))
            isFormOk = false
        } else{ isFormOk = true}

        if (salaryRequest != null){
            // When the cached request's reason is "Payment Completed", leaving the status field at
            // "Active" is reported as an error.
            if (salaryRequest.reason.equals("Payment Completed", true)){
                if (requireView().findViewById<TextView>(R.id.autocomplete_status_input).text.toString().equals("Active", true)){
                    errorView.addStringMessage(getString(R.string.salary_status))
                    isFormOk = false
                } else{ isFormOk = true}
            }
        }
        // The empty string is the sentinel that rbSelected starts with, and it is replaced once
        // any frequency is chosen.
        if (rbSelected.equals("", false)) {
            errorView.addStringMessage(getString(R.string.select_frequency))
            isFormOk = false
        }

       if ( requireView().findViewById<EditText>(R.id.effectiveDate).text.length != 7){
           if (requireView().findViewById<EditText>(R.id.effectiveDate).text.length == 7) {
               val salaryUpdateRequest = fromServices {
                   getCachedSalaryUpdate
               }
               if(!salaryUpdateRequest.equals("Update", true)) {
                   errorView.addStringMessage(getString(R.string.enter_valid_date))
                   isFormOk = false
               } else{
                   isFormOk = true
               }
           } else{
               errorView.addStringMessage(getString(R.string.enter_valid_date))
               isFormOk = false
           }
       } else {

           // Seven-character branch. The month is taken from the text before the slash, so "05/"
           // followed by a four-digit year gives 5. A month of 0 or above 12 goes to the inline
           // list; otherwise a company-window message from checkValidDate is shown in a dialog.
           val everyStuff = requireView().findViewById<EditText>(R.id.effectiveDate).text.split("/")[0]
               .toInt()

           val errorMessage = checkValidDate()
           if ((everyStuff > 12) || (everyStuff.equals(0))){
               errorView.addStringMessage(getString(R.string.enter_valid_date))
               isFormOk = false

           } else{
               if (errorMessage!!.isNotEmpty()) {
                   displayErrorMessage(errorMessage)
                   isFormOk = false
               }
           }
       }
       if(isFormOk){
           // Parsing with "MM/y" gives midnight on the first day of the month, so even the current
           // month counts as before Date(). isCurrentDate exempts the current month, so only
           // earlier months get past_date_error.
           val global_format_validation = isDatePast(requireView().findViewById<EditText>(R.id.effectiveDate).text.toString(), "MM/y")
           val current_global_format_validation = isCurrentDate(requireView().findViewById<EditText>(R.id.effectiveDate).text.toString(), "MM/y")
           if (global_format_validation && !current_global_format_validation) {
               val errorMessage = getString(R.string.past_date_error)
               displayErrorMessage(errorMessage)
           } else {
               // A one-time request, or a recurring one with an empty end date, is saved straight
               // away. A recurring request with an end date goes through the end-date checks
               // below.
               if (!(rbSelected.equals("onetime", true))) {
                   if (!(requireView().findViewById<EditText>(R.id.effective_end_date).text.isEmpty())) {

                       if (requireView().findViewById<EditText>(R.id.effective_end_date).text.length != 7){
                           if (requireView().findViewById<EditText>(R.id.effective_end_date).text.length == 7) {
                               val salaryUpdateRequest = fromServices {
                                   getCachedSalaryUpdate
                               }
                               if(!salaryUpdateRequest.equals("Update", true)) {
                                   isFormOk = false
                               } else{
                                   isFormOk = true
                               }
                           } else{
                               isFormOk = false
                           }
                       } else {

                           // The end month gets the same range check as the start month. Failing
                           // it leaves isFormOk false, so none of the steps below run.
                           val everyStuff =
                               requireView().findViewById<EditText>(R.id.effective_end_date).text.split("/")[0]
                                   .toInt()

                           if ((everyStuff > 12) || (everyStuff.equals(0))) {
                               isFormOk = false

                           } else {
                               isFormOk = true
                           }
                       }

                       // checkValidDate is evaluated again here, now that both the start and end
                       // fields have passed their format checks.
                       val errorMessage = checkValidDate()
                       if (isFormOk) {
                           // True when the start month comes after the end month, for example a
                           // start of 06 and an end of 03 in the same year.
                           val futureDateValidation = isFutureDate(
                               requireView().findViewById<EditText>(R.id.effective_end_date).text.toString(),
                               requireView().findViewById<EditText>(R.id.effectiveDate).text.toString()
                           )

                           val global_format_validation =
                               isDatePast(requireView().findViewById<EditText>(R.id.effective_end_date).text.toString(), "MM/y")

                           // The checks run in a fixed order: start after end, then end month
                           // already past, then the company window. Only the first failure is
                           // shown; saving and navigating happen only when all three pass.
                           if (futureDateValidation) {
                               val errorMessage = getString(R.string.past_date_and_end_date)
                               displayErrorMessage(errorMessage)
                           } else {
                               if (global_format_validation) {
                                   val errorMessage =
                                       getString(R.string.past_date_error)
                                   displayErrorMessage(errorMessage)
                               } else {
                                   if (errorMessage!!.isNotEmpty()) {
                                       displayErrorMessage(errorMessage)
                                   } else {
                                       // The built request is written into the services cache
                                       // before the confirmation screen is opened.
                                       setSalaryAdvanceRequest()
                                       fromMainActivity {
                                           navigator.goTo(
                                               getString(R.string.api_name_salary_advance_request_confirmation),
                                               null
                                           )
                                       }
                                   }
                               }
                           }
                       }
                   } else {
                       setSalaryAdvanceRequest()
                       fromMainActivity {
                           navigator.goTo(
                               getString(R.string.api_name_salary_advance_request_confirmation),
                               null
                           )
                       }
                   }
               } else {
                  setSalaryAdvanceRequest()
                   fromMainActivity {
                       navigator.goTo(
                           getString(R.string.api_name_salary_advance_request_confirmation),
                           null
                       )
                   }
               }
           }
       }
    }

    /**
     * Returns an empty string when the dates pass, or a formatted enter_valid_start_date message
     * showing the company's requested from and to dates. The company window is checked only when
     * the start month is the current month and a company config is cached.
     */
    private fun checkValidDate(): String? {

        val fromDate: String = requireView().findViewById<EditText>(R.id.effectiveDate).text.toString()
        val toDate: String = requireView().findViewById<EditText>(R.id.effective_end_date).text.toString()
        var errorMessage = ""
        // True only when the start text matches the current month in MM/yyyy. Any other or
        // unparseable start gives false, which skips the window check entirely.
        val currentMonth = getFormatDate(fromDate)

        // These two reads feed only the log lines below; the block further down reads the config
        // again on its own.
        val configFromDate = fromServices {
            getCachedSalaryCompanyConfig?.requestedFromDate
        }
        val configToDate = fromServices {
            getCachedSalaryCompanyConfig?.requestedToDate
        }

        Log.d("Test","Config Company from-- $configFromDate")
        Log.d("Test","Config Company to-- $configToDate")

        // A ParseException thrown inside the block is swallowed, and whatever message had been set
        // before it is returned.
        try{
            fromServices {
                val salaryCompanyConfig = getCachedSalaryCompanyConfig
                if(salaryCompanyConfig !=null && currentMonth){
                    val configFromDate = salaryCompanyConfig.requestedFromDate
                    val configToDate = salaryCompanyConfig.requestedToDate
                    if(fromDate.isNotEmpty() ){
                        // This check uses only the configured from date, through
                        // checkForDateOutdated, and runs only when a start month is entered.
                        if(!configFromDate.isNullOrEmpty() && checkForDateOutdated(date = configFromDate)){
                            val error=
                                String.format(getString(R.string.enter_valid_start_date),configFromDate,configToDate)

                            errorMessage =error
                        }

                    }

                    // When an end month is entered, the to-date check can overwrite the earlier
                    // message. Both checks fill the same template with the from and to dates.
                    if(toDate.isNotEmpty()){
                        if(configFromDate != null && configToDate != null){

                            if(configToDate.isNotEmpty() && !(checkForDateOutdated(date = configToDate))){

                                val error =
                                    String.format(getString(R.string.enter_valid_start_date),configFromDate,configToDate)
                                errorMessage =error
                            }
                        }

                    }
                }

            }

        }catch (e:ParseException){
        }

        // An empty result is how callers tell that the window check passed.
        return errorMessage

    }

    /**
     * Builds the SalaryRequest from the form and stores it as cachedSalaryRequests. In "Update"
     * mode, every empty field falls back to the first cached update detail.
     */
    private fun setSalaryAdvanceRequest() {
        val salary_advance_request = fromServices{
            getCachedSalaryUpdate
        }
        // Update mode needs salaryAdvanceUpdateDeatils to be non-null with at least one element,
        // because each fallback and the requestID index it with !!.
        if(salary_advance_request.equals("Update", true)) {
            val salaryRequest = SalaryRequest()
            if (requireView().findViewById<CaptionedSubmission>(R.id.enter_amount).text.toString().isNotEmpty()) {
                salaryRequest.amount =
                    requireView().findViewById<CaptionedSubmission>(R.id.enter_amount).text.toDouble()
            } else {
                salaryRequest.amount =
                    salaryAdvanceUpdateDeatils!![0].amount!!
            }
            if (requireView().findViewById<EditText>(R.id.effectiveDate).text.toString().isNotEmpty()) {
                salaryRequest.effectiveFrom =
                    requireView().findViewById<EditText>(R.id.effectiveDate).text.toString()
            } else {
                salaryRequest.effectiveFrom =
                    salaryAdvanceUpdateDeatils!![0].effectiveFrom
            }

            if (requireView().findViewById<EditText>(R.id.effective_end_date).text.toString()
                    .isNotEmpty()) {
                salaryRequest.upto =
                    requireView().findViewById<EditText>(R.id.effective_end_date).text.toString()
            } else {
                salaryRequest.upto =
                    salaryAdvanceUpdateDeatils!![0].upto
            }
            if (statusSelected!!.isNotEmpty()) {
                salaryRequest.status = statusSelected
            } else {
                salaryRequest.status = salaryAdvanceUpdateDeatils!![0].status
            }
            if (rbSelected!!.isNotEmpty()) {
                salaryRequest.type = rbSelected
            } else {
                salaryRequest.type = salaryAdvanceUpdateDeatils!![0].type
            }

            // The requestID is carried over so the stored request refers to the existing one. The
            // new-request branch leaves it unset.
            salaryRequest.requestID = salaryAdvanceUpdateDeatils!![0].requestID

            fromServices {
                cachedSalaryRequests = salaryRequest
            }
        }else{
            // A new request takes every value from the form. upto may be empty for a one-time
            // request, and status is the empty string if the spinner was never used.
            val salaryRequest = SalaryRequest()
            salaryRequest.amount =
                requireView().findViewById<CaptionedSubmission>(R.id.enter_amount).text.toDouble()
            salaryRequest.effectiveFrom =
                requireView().findViewById<EditText>(R.id.effectiveDate).text.toString()
            salaryRequest.upto =
                requireView().findViewById<EditText>(R.id.effective_end_date).text.toString()
            salaryRequest.status = statusSelected
            salaryRequest.type = rbSelected
            fromServices {
                cachedSalaryRequests = salaryRequest
            }
        }
    }
    /**
     * Shows the message in the shared API response dialog, passing the remaining arguments as
     * fixed values.
     */
    private fun displayErrorMessage(errorMessage: String) {
        requireContext().showAPIResponseDialog(
            errorMessage,
            true,
            false,
            API_RESPONSE_TYPE.SUCCESS
        )
    }

    /**
     * The spinner and the status text view work as a pair: a selection writes the item's text into
     * the view and the matching array entry into statusSelected.
     */
    private fun setUpSpinner() {

        // statusSelected is read by index from this same array, so its order must match the
        // entries passed to setupSpinner below.
        val parkingStates = arrayOf("Active","Pause","Stop")

        requireView().findViewById<TextView>(R.id.autocomplete_status_input).hint = getString(R.string.select_status)

        val statusView = requireView().findViewById<Spinner>(R.id.status_selection_spinner)
        val autoCompleteTextView = requireView().findViewById<TextView>(R.id.autocomplete_status_input)

        statusView.setupSpinner(autoCompleteTextView,
            parkingStates,
            onDefaultSelection = {
                autoCompleteTextView.hint = getString(R.string.select_status)
                autoCompleteTextView.error = null

            },
            onItemSelection = { parent, position ->
                val item = parent.getItemAtPosition(position)
                autoCompleteTextView.text = item.toString()
                autoCompleteTextView.error = null
                statusSelected = parkingStates[position]

            }
        )

    }

    /**
     * The toolbar title is set on every resume, so it is restored whenever the user returns to
     * this screen.
     */
    override fun onResume() {
        super.onResume()
        renderToolbar(R.string.salary_advance_Request)
    }

    override val deserializeState: (String) -> ChapChapViewState
        get() = ChapChapStateDeserializer

    /**
     * The lambda ignores the restored state argument and always returns the lazily created
     * presenter.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }

    /**
     * Opens a spinner-style date picker that writes its result into the given field. The range
     * runs from now to five years ahead, and the dialog can be closed only through its own
     * buttons.
     */
    private fun datePickerDialog(isFutureDatesRequired: Boolean = false, view: EditText, isExpiry : Boolean = false) {
        val mYear: Int
        val mMonth: Int
        val mDay: Int

        val mCalendar = Calendar.getInstance()
        mYear = mCalendar.get(Calendar.YEAR)
        mMonth = mCalendar[Calendar.MONTH]
        mDay = mCalendar[Calendar.DAY_OF_MONTH]

        // With isExpiry true only the month and year are written, with the month zero-padded:
        // month index 2 becomes "03", followed by a slash and the year, seven characters in all.
        val mDatePicker = if (isExpiry) {
            DatePickerDialog(requireContext(), R.style.SpinnerDatePickerDialog,
                { _, year, monthOfYear, _ ->

                    val selectedMonth =
                        if ((monthOfYear + 1).toString().length == 1) "0${monthOfYear+1}" else "${monthOfYear+1}"

                    val formattedDate = "$selectedMonth/$year"

                    view.setText(formattedDate)
                }, mYear,
                mMonth,
                mDay
            )
        } else {
            // The non-expiry format is dd/MM/yyyy, ten characters, which is longer than the
            // seven-character cap set on the two date fields.
            DatePickerDialog(requireContext(), R.style.SpinnerDatePickerDialog,
                { _, year, monthOfYear, dayOfMonth ->
                    val selectedDate = if (dayOfMonth.toString().length == 1) "0$dayOfMonth" else "$dayOfMonth"

                    val selectedMonth =
                        if ((monthOfYear + 1).toString().length == 1) "0${monthOfYear+1}" else "${monthOfYear+1}"

                    val formattedDate = "$selectedDate/$selectedMonth/$year"

                    view.setText(formattedDate)
                }, mYear,
                mMonth,
                mDay
            )
        }

        // Hide the day column so only month and year can be picked
        try {
            // The day spinner is found through the system "id" resource named "day". If the lookup
            // finds no view, the day column stays visible, but the isExpiry listener ignores the
            // day anyway.
            val daySpinnerId: Int =
                Resources.getSystem().getIdentifier("day", "id", "android")
            val daySpinner =
                mDatePicker.datePicker.findViewById<View>(daySpinnerId)
            if (daySpinner != null) {
                daySpinner.visibility = View.GONE
            }
        } catch (e: NullPointerException) {
        }
        mDatePicker.setTitle(getString(R.string.select_date))
        mDatePicker.window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        mDatePicker.setCanceledOnTouchOutside(false)
        mDatePicker.setCancelable(false)

        // Past months cannot be picked here. Typed input bypasses this limit, which is why
        // validateData checks for past months itself.
        mDatePicker.datePicker.minDate = System.currentTimeMillis()

        val c = Calendar.getInstance()

        val maxYear = 5
        c.add(Calendar.YEAR, maxYear)
        mDatePicker.datePicker.maxDate = c.timeInMillis
        mDatePicker.show()
    }

    /**
     * Parses with "MM/y", so a value in any earlier month, and also the current month, counts as
     * before now. Unparseable text returns false.
     */
    private  fun isDatePast( endDate: String, dateFormats: String): Boolean{
        var flag = false
        try{
            val dateFormat: String = "MM/y"
            val sdf = SimpleDateFormat(dateFormat)
            val endDateDate = sdf.parse(endDate)
            if (endDateDate!!.before(Date())) {
                return true
            }
        } catch (exception: ParseException){
            flag = false
        }
        return flag

    }

    /**
     * Both the parsed value and today are formatted with "MM/y" before comparing, so "5" and "05"
     * with the same year match. Unparseable text returns false.
     */
    private  fun isCurrentDate( endDate: String, dateFormats: String): Boolean{
        var flag = false
        try{
            val dateFormat: String = "MM/y"
            val sdf = SimpleDateFormat(dateFormat)

             val endDateDate = sdf.parse(endDate)

            val endDateString = sdf.format(endDateDate)
            val currentDateString = sdf.format(Date())

            if (endDateString.equals(currentDateString)){
                return true
            }
        } catch (exception: ParseException){
            flag = false
        }
        return flag
    }

    /**
     * Returns a Boolean: true only when the entered text falls in today's month in MM/yyyy. A
     * parse failure returns false.
     */
    private fun getFormatDate(enteredDate: String, dateFormat: String = "MM/yyyy"): Boolean {

        var flag = false
        try {
            val sdf = SimpleDateFormat(dateFormat)
           val endDateDate = sdf.parse(enteredDate)
            val today = Date()
            var formatDate = sdf.format(endDateDate!!).equals(sdf.format(today))
            return formatDate
        } catch (exception: ParseException){
            flag = false
        }
        return flag
    }

/**
 * True only when the start month is strictly after the end month. Equal months give false, so a
 * start and end in the same month are allowed. Unparseable input also gives false.
 */
private  fun isFutureDate( end_date: String, start_date: String): Boolean{
        var flag = false
        try {
            val dateFormat: String = "MM/y"
            val sdf = SimpleDateFormat(dateFormat)
            val endDateDate = sdf.parse(end_date)
            val startDateDate = sdf.parse(start_date)

            flag = startDateDate!!.after(endDateDate)
        } catch (exception: ParseException) {
            flag = false
        }
        return flag
    }
}
