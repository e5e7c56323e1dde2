/*
 * Runs a two-screen device loan repayment flow: it loads the borrower's loan details from the API,
 * lets them choose full or partial repayment in a dialog, then shows a confirmation screen where a
 * four-digit PIN and ticked terms send the repayment request. Each screen is a page of a
 * ViewFlipper chosen by goTo, which records currentStep, takes previousStep and the title from
 * setNavigationTitle, and then runs that step's own work. The amounts returned by
 * apiLoanRepaymentDetails are kept as strings in private fields, and both the selection dialog's
 * checks and the confirmation screen read them, so the details must load before repay is tapped.
 * Back navigation follows previousStep, and reaching EMPTY sends the user to the money tab root.
 */
package com.cyvafen.pesa.main.deviceLoanRepayment

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewFlipper

import androidx.constraintlayout.widget.ConstraintLayout

import com.fasterxml.jackson.core.type.TypeReference

import com.cyvafen.pesa.API_RESPONSE_TYPE
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.DeviceLoanRepaymentDetailRequest
import com.cyvafen.pesa.domain.api.requests.DeviceLoanRepaymentRequest
import com.cyvafen.pesa.domain.api.responses.ResponseDeviceLoanRepaymentDetails
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.showAPIResponseDialog
import com.cyvafen.pesa.main.CaptionedConfirmView
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.validation.ErrorMessagesView

import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Runs inside RxFragment; createPresenter and deserializeState at the end of the class supply its
 * presenter and its saved-state parser.
 */
class DeviceLoanRepaymentDetailFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Holds the label text of the checked radio button; comparing it with
     * R.string.pay_partial_amount is what tells partial from full repayment, so the button label
     * must match that string exactly.
     */
    var optionSelected: String = ""
    /**
     * Sent unchanged as the repayment amount; for full repayment it is copied from
     * outstandingAmount.
     */
    var amountEntered: String = ""
    private var minLoanAmount : String = ""
    private var totaLoanlAmount : String = ""
    private var outstandingAmount : String = ""

    var step: String = ""
    /**
     * Rewritten by setNavigationTitle on every goTo before the flipper and toolbar read it.
     */
    var titleId: Int? = R.string.device_loan_repayment
    /**
     * The step onViewCreated shows first; for a new fragment this is the detail screen.
     */
    var currentStep = DeviceLoanRepaymentStep.DEVICELOANREPAYMENTDETAIL
    var previousStep = DeviceLoanRepaymentStep.EMPTY


    /**
     * Built on each access because requireView() only works while the view exists. Keys are step names as
     * passed by goTo; EMPTY has no entry.
     */
    private val steps: Map<String, View> get() = run {
        mapOf(
            DeviceLoanRepaymentStep.DEVICELOANREPAYMENTDETAIL.name to requireView().findViewById(R.id.repayment_detail) as ScrollView,
            DeviceLoanRepaymentStep.CONFIRMATION.name to requireView().findViewById(R.id.loan_repayment_confirmation) as View
        )
    }

    /**
     * Lazy, so every createPresenter call returns the same presenter instance, built with the
     * main-thread scheduler.
     */
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_device_loan_repayment_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Repay opens the full/partial selection dialog rather than moving to confirmation
        // directly.
        requireView().findViewById<Button>(R.id.btn_repay).setOnClickListener {
            SelectionOptionForPayment()
        }

        requireView().findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            // Cancel leaves the flow through the inherited goToRoot instead of stepping back
            // through previousStep.
            goToRoot()
        }
        // Showing the current step here also starts the details request, because the detail branch
        // of goTo calls apiLoanRepaymentDetails.
        goTo(currentStep)
    }

    /**
     * setNavigationTitle must run first, because goToFlipper and renderToolbar both read the
     * titleId it sets and back navigation reads the previousStep it sets.
     */
    fun goTo(step: DeviceLoanRepaymentStep) {
        currentStep = step
        setNavigationTitle()
        goToFlipper(steps, currentStep.name, titleId, (requireView().findViewById(R.id.loan_repayment_flipper) as ViewFlipper))
        renderToolbar(titleId)

        //for specific actions
        if (currentStep == DeviceLoanRepaymentStep.EMPTY) {
            // EMPTY has no flipper page; reaching it leaves the flow for the money tab root.
            fromMainActivity {
                navigator.goToRoot(Navigator.MONEY_TAB)
            }
        }

        // Runs each time the detail step is shown, including on the way back from confirmation, so
        // the stored amounts are fetched again.
        if (currentStep == DeviceLoanRepaymentStep.DEVICELOANREPAYMENTDETAIL) {
            apiLoanRepaymentDetails()
        }

        // The confirmation screen is filled only from the stored name, number and amount fields,
        // with no further request.
        if (currentStep == DeviceLoanRepaymentStep.CONFIRMATION) {
            val name = (requireView().findViewById(R.id.name) as TextView)
            name.text = fromServices {
                preferences.retrieveFullName()
            }
            (requireView().findViewById(R.id.msisdn_no) as TextView).text = fromServices {
                preferences.retrieveMsisdn()
            }

            // Partial repayment shows amountEntered, otherwise outstandingAmount; for full
            // repayment these hold the same text because the dialog copies one into the other.
            if (optionSelected == getString(R.string.pay_partial_amount)){
                (requireView().findViewById(R.id.payment_description) as TextView).text = getString(R.string.selected_the_amount_option_partial) + " " + amountEntered + " TSh."
            } else (requireView().findViewById(R.id.payment_description) as TextView).text = getString(R.string.selected_the_amount_option_full_amount) + " " + outstandingAmount + " TSh."


            (requireView().findViewById(R.id.amount_caption)as CaptionedConfirmView).setValue("$totaLoanlAmount TSh")
            (requireView().findViewById(R.id.outstanding_amount) as CaptionedConfirmView).setValue("$outstandingAmount TSh")
            (requireView().findViewById(R.id.repayment_amount) as CaptionedConfirmView).setValue("$amountEntered TSh")

            // Listeners are set again on every visit to confirmation, and each setOnClickListener
            // call replaces the earlier one, so a click fires once.
            requireView().findViewById<Button>(R.id.confirm_transaction).setOnClickListener {
                val pin = requireView().findViewById<PinSubmission>(R.id.pincode)
                // The PIN must be exactly four characters and is checked before the terms box; a
                // wrong length adds a message to the error view and shows no dialog.
                if (pin.text.length == 4) {
                    val check= requireView().findViewById<CheckBox>(R.id.terms_and_conditions)
                    if(check.isChecked) {
                        apiLoanRepayment()
                    }
                    else
                    {
                            requireContext().showAPIResponseDialog(getString(R.string.please_accept_terms_and_conditions))
                    }

                } else {
                    (requireView().findViewById(R.id.confirm_payment_messages) as ErrorMessagesView)
                        .addStringMessage( getString(R.string.error_pin))
                }
            }
            // Goes to previousStep, which setNavigationTitle set to the detail step for this
            // screen.
            requireView().findViewById<Button>(R.id.cancel_confirmation).setOnClickListener {
              goTo(previousStep)
            }
        }

    }

    /**
     * Sends the repayment through doAPICall; the callbacks are, in order, the response handler,
     * the error handler and a retry that calls this method again, so a retry reads the current PIN
     * and amountEntered afresh.
     */
    private fun apiLoanRepayment() {
        doAPICall(
            requireActivity(), requireView().findViewById(R.id.loading_loan_repayment), false, false,
            fromServices {
                val interactor = DeviceLoanRepaymentInteractor(api, preferences)
                val token = preferences.retrieveToken()
                val amount = amountEntered
                // The PIN is read from the view when the request is built, not when the button was
                // pressed.
                val pin = requireView().findViewById<PinSubmission>(R.id.pincode).text.toString()
               val msisdn = fromServices {  preferences.retrieveMsisdn() }
                interactor.deviceLoanRepayment(DeviceLoanRepaymentRequest(token, pin, amount, msisdn))
            },
            {
                // The status is compared ignoring case, so "OK" also succeeds; a null status fails
                // the String? equals check and goes to the failure dialog.
                if(it.status .equals("ok",true)){
                    // After success, confirming the dialog returns the user to the money tab root,
                    // ending the flow.
                    requireContext().showAPIResponseDialog(it.message.orEmpty(),
                        true, false, API_RESPONSE_TYPE.SUCCESS,
                        onConfirmCliked = {
                            fromMainActivity {
                                navigator.goToRoot(Navigator.MONEY_TAB)
                            }
                        })
                }
                else{
                    // Uses a generic message when the server sends none.
                    requireContext().showAPIResponseDialog(it.message?:getString(R.string.something_went_wrong_please_try_again),
                        true, true, API_RESPONSE_TYPE.FAILURE)

                }
            },
            {
                // The error callback's argument is passed straight to a failure dialog as its
                // message.
                requireContext().showAPIResponseDialog(it, true, true, API_RESPONSE_TYPE.FAILURE)
            },{
                apiLoanRepayment()
            }
        )
    }

    /**
     * The token is read outside the request lambda, but a retry calls this method again, so it is
     * read again each time.
     */
    private  fun apiLoanRepaymentDetails()
    {
        val token = fromServices { preferences.retrieveToken() }
        val request1 = DeviceLoanRepaymentDetailRequest(token)
        doAPICall(
            requireActivity(), requireView().findViewById(R.id.loading_loan_repayment), false, false,
            fromServices {
                val interactor = DeviceLoanRepaymentInteractor(api, preferences)
                interactor.deviceLoanRepaymentDetail(request1)
            },
            {
                if(it.status != null && it.status.equals("ok",true)){
                    // Compares the text form, so only a value that prints exactly "0.0" counts as
                    // no loan; e.g. 0.0 shows the no-records view and 1500.0 fills the details.
                    if("${it.totalLoanAmount}" != "0.0")
                     {
                        setDeviceLoanRepaymentDetails(it)
                     }
                    else {

                        // Hides the details and shows the no-records layout; the stored amounts
                        // stay as they were, empty on a first load.
                        requireView().findViewById<ScrollView>(R.id.repayment_detail).visibility = View.GONE
                        requireView().findViewById<ConstraintLayout>(R.id.no_records).visibility = View.VISIBLE
                    }


                }
                else{
                    requireContext().showAPIResponseDialog(it.message?:getString(R.string.something_went_wrong_please_try_again),
                   true, true, API_RESPONSE_TYPE.FAILURE)

                }

            },
            {
                requireContext().showAPIResponseDialog(it, true, true, API_RESPONSE_TYPE.FAILURE)
            },{
                apiLoanRepaymentDetails()
            }




        )
    }

    /**
     * Each field is shown with its unit suffix through string templates, so a null field appears
     * as the text "null".
     */
    private fun setDeviceLoanRepaymentDetails(it:ResponseDeviceLoanRepaymentDetails) {
        (requireView().findViewById(R.id.daily_amount)as CaptionedConfirmView).setValue("${it.dailyAmount} Tsh")
        (requireView().findViewById(R.id.payment_plan)as CaptionedConfirmView).setValue("${it.paymentPlan}")
        (requireView().findViewById(R.id.payment_Plan_Amount)as CaptionedConfirmView).setValue("${it.paymentPlanAmount} Tsh")
        (requireView().findViewById(R.id.paid_amount)as CaptionedConfirmView).setValue("${it.paidAmount} Tsh")
        (requireView().findViewById(R.id.remaining_amount)as CaptionedConfirmView).setValue("${it.remainingAmount} Tsh")
        (requireView().findViewById(R.id.minAmount)as CaptionedConfirmView).setValue("${it.minAmount} Tsh")
        (requireView().findViewById(R.id.total_loan_amount)as CaptionedConfirmView).setValue("${it.totalLoanAmount} Tsh")
        (requireView().findViewById(R.id.loan_due_date)as CaptionedConfirmView).setValue("${it.dueDays} Days")
        (requireView().findViewById(R.id.brand)as CaptionedConfirmView).setValue("${it.BrandName}")
        (requireView().findViewById(R.id.model)as CaptionedConfirmView).setValue("${it.ModelName}")
        // Stored for the dialog's min/outstanding check and for the confirmation screen.
        minLoanAmount = "${it.minAmount}"
        totaLoanlAmount = "${it.totalLoanAmount}"
        outstandingAmount = "${it.remainingAmount}"

    }

    /**
     * Maps each step to its back target and title; EMPTY falls into the else branch and gets the
     * detail title.
     */
    private fun setNavigationTitle() {
        when (currentStep) {
            DeviceLoanRepaymentStep.DEVICELOANREPAYMENTDETAIL -> {
                previousStep = DeviceLoanRepaymentStep.EMPTY
                titleId = R.string.device_loan_repayment
            }
            DeviceLoanRepaymentStep.CONFIRMATION -> {
                previousStep = DeviceLoanRepaymentStep.DEVICELOANREPAYMENTDETAIL
                titleId = R.string.confirmation
            }
            else ->  {
                previousStep = DeviceLoanRepaymentStep.EMPTY
                titleId = R.string.device_loan_repayment
            }


        }
    }


    /**
     * Builds the full/partial choice dialog; show() returns the dialog instance that the button
     * handlers later cancel.
     */
    private fun SelectionOptionForPayment() {
        val dialogView: View =
            LayoutInflater.from(requireContext()).inflate(R.layout.loan_repayment_selection_options, null)

            var alertDialog =  AlertDialog.Builder(requireContext())
                .setView(dialogView)
                .setTitle("")
                .show()

        // The transparent window background lets the inflated layout's own shape show; window is
        // non-null once show() has run.
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));



        dialogView.findViewById<Button>(R.id.cancel_confirmation_screen).setOnClickListener {
            alertDialog.cancel()
        }

        // Choosing partial shows the amount field and the outstanding amount text built from the
        // stored outstandingAmount.
        dialogView.findViewById<RadioButton>(R.id.rb_partial_amount).setOnClickListener{
            dialogView.findViewById<CaptionedSubmission>(R.id.partial_amount).visibility= View.VISIBLE
            dialogView.findViewById<TextView>(R.id.loan_outstanding_amount).visibility= View.VISIBLE
            dialogView.findViewById<TextView>(R.id.loan_outstanding_amount).setText(getString(R.string.outstanding_amount_of_loan, "$outstandingAmount Tsh" ))
        }

        dialogView.findViewById<RadioButton>(R.id.rb_full_amount).setOnClickListener{
            dialogView.findViewById<CaptionedSubmission>(R.id.partial_amount).visibility= View.GONE
            dialogView.findViewById<TextView>(R.id.loan_outstanding_amount).visibility= View.GONE
        }
        dialogView.findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            // RadioGroup returns -1 when no button is checked.
            val selectedId: Int = dialogView.findViewById<RadioGroup>(R.id.radio_group).getCheckedRadioButtonId()
            if(selectedId != -1){
                val radioButton = dialogView.findViewById(selectedId) as RadioButton
                this.optionSelected = radioButton.text.toString()
                if(optionSelected == getString(R.string.pay_partial_amount)){
                    var entered_amount = dialogView.findViewById<CaptionedSubmission>(R.id.partial_amount).text.toString()

                    if(entered_amount.length > 0)
                    {
                        if(minLoanAmount.toDoubleOrNull() != null && outstandingAmount.toDoubleOrNull() != null && entered_amount.toDouble()>= minLoanAmount.toDouble() &&  entered_amount.toDouble()<= outstandingAmount.toDouble()){
                            amountEntered = entered_amount
                            // The chosen option label is stored through the services layer before
                            // leaving the dialog.
                            fromServices {
                                setCachedSelectedOption(optionSelected)

                            }
                            // The dialog is closed before goTo shows confirmation; goTo sets
                            // currentStep again and setNavigationTitle sets the same previousStep.
                            alertDialog.cancel()
                            currentStep = DeviceLoanRepaymentStep.CONFIRMATION
                            previousStep = DeviceLoanRepaymentStep.DEVICELOANREPAYMENTDETAIL
                            goTo(currentStep)
                        }
                        else
                        {
                            Toast.makeText(requireContext(), R.string.min_amount_validation, Toast.LENGTH_SHORT).show();
                        }

                    }
                    else
                    {
                        Toast.makeText(requireContext(), R.string.enter_the_amount, Toast.LENGTH_SHORT).show();
                    }

                } else
                {
                    // Full repayment skips the amount checks and pays the whole stored outstanding
                    // amount.
                    dialogView.findViewById<CaptionedSubmission>(R.id.partial_amount).visibility= View.GONE
                    dialogView.findViewById<TextView>(R.id.loan_outstanding_amount).visibility= View.GONE
                    amountEntered = outstandingAmount
                    fromServices {
                       setCachedSelectedOption(optionSelected)

                    }
                    alertDialog.cancel()
                    currentStep = DeviceLoanRepaymentStep.CONFIRMATION
                    previousStep = DeviceLoanRepaymentStep.DEVICELOANREPAYMENTDETAIL
                    goTo(currentStep)
                }
            }

            else
            {
                // Shown when confirm is pressed with neither option checked.
                Toast.makeText(requireContext(), R.string.select_the_amount_option, Toast.LENGTH_SHORT).show();
            }


        }

    }

    /**
     * Always sets the repayment title with a back arrow; goTo's renderToolbar then shows the title
     * for the current step.
     */
    override fun onResume() {
        super.onResume()
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(
                    false,
                    R.string.device_loan_repayment,
                    showBackArrow = true
                ),
                Navigator.MONEY_TAB
            )
        }
    }


    /**
     * While in a step this handles back itself: on the detail step previousStep is EMPTY, so goTo
     * sends the user to the money tab and sets currentStep to EMPTY, and only then does the
     * default handling run.
     */
    override fun onBackPressed(): Boolean {
        return if (currentStep != DeviceLoanRepaymentStep.EMPTY) {
            goTo(previousStep)
            true
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Parses saved state JSON with the shared Jackson parser; the TypeReference supplies the
     * target type.
     */
    override val deserializeState: (String) -> ChapChapViewState = {
        ParserProvider.getInstance().readValue<ChapChapViewState>(it, object : TypeReference<ChapChapViewState>() {})
    }


    /**
     * The getter returns a lambda that ignores the given state and always yields the single lazy
     * presenter.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = {
            tiledPresenter
        }

}
