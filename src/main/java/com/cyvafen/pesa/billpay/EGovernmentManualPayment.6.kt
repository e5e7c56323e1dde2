package com.cyvafen.pesa.billpay

import android.widget.TextView
import android.widget.ViewFlipper
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.api.responses.GovtEnquiryBill
import com.cyvafen.pesa.domain.billpay.BillPayView
import com.cyvafen.pesa.domain.billpay.BillPayViewState
import com.cyvafen.pesa.domain.billpay.GovernmentPaymentStep
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.show
import com.cyvafen.pesa.showErrorDialog
import io.reactivex.subjects.PublishSubject

class EGovernmentManualPayment :
    RxFragment<BillPayView, BillPayViewState>(),
    BillPayView {

    private var titleId: Int? = null

    /**
     * Emits each confirmed payment; as a PublishSubject it reaches only subscribers present at
     * that moment.
     */
    private val intendedPayments: PublishSubject<BillPayView.IntendedPayment> = PublishSubject.create()

    private var isPendingPage: Boolean = false

    /**
     * Set only by renderTitle; reading either before the first call throws.
     */
    private lateinit var previousGovtStep: GovernmentPaymentStep
    private lateinit var currentGovtStep: GovernmentPaymentStep

    /**
     * Holds the bill's own payment rule from paymentSelection (FULL, PARTIAL, LIMITED or
     * INFINITY), which drives the validation below; selectedPaymentOption is the user's choice and
     * is compared only with "FULL" and "PARTIAL".
     */
    private var selectedPaymentType: String = ""
    private var outstandingAmount: String ?= null
    private var selectedPaymentOption: String = ""

    /**
     * Records the current step, the step Back returns to and the title. EMPTY and any other step
     * leave the flow instead and keep the previous title.
     */
    fun renderTitle(step: GovernmentPaymentStep = GovernmentPaymentStep.INPUT) {
        currentGovtStep = step
        when (step) {
            GovernmentPaymentStep.INPUT -> {
                previousGovtStep = GovernmentPaymentStep.EMPTY
                titleId = R.string.goverment_payment
            }
            GovernmentPaymentStep.MULTIPLE_BILLS -> {
                previousGovtStep = GovernmentPaymentStep.INPUT
                titleId = R.string.govt_pay_pending_payments
            }
            GovernmentPaymentStep.SELECT_PAYMENT_OPTIONS -> {
                // The title is the same either way; only the Back target differs, returning to the
                // pending list when the options were reached from it.
                if (isPendingPage) {
                    previousGovtStep = GovernmentPaymentStep.MULTIPLE_BILLS
                    titleId = R.string.goverment_payment
                } else {
                    isPendingPage = false
                    previousGovtStep = GovernmentPaymentStep.INPUT
                    titleId = R.string.goverment_payment
                }
            }
            GovernmentPaymentStep.CONFIRMATION -> {
                previousGovtStep = GovernmentPaymentStep.SELECT_PAYMENT_OPTIONS
                titleId = R.string.confirmation
            }
            GovernmentPaymentStep.EMPTY -> if (fromServices { isNotIdentified() }) {
                fromMainActivity { resetMenu() }
            } else {
                goToRoot()
            }
            else -> if (fromServices { isNotIdentified() }) {
                fromMainActivity { resetMenu() }
            } else {
                goToRoot()
            }

        }
    }

    /**
     * renderTitle runs first so the flipper and toolbar get this step's title; view must already
     * exist or this throws.
     */
    fun goto(currentStep: GovernmentPaymentStep = GovernmentPaymentStep.INPUT) {
        renderTitle(currentStep)
        goToFlipper(getSteps(), currentStep.name, titleId, view!!.findViewById<ViewFlipper>(R.id.e_govt_pay_flipper))
        renderToolbar(titleId)
    }

    private fun showGovtBillDialog(bill: GovtEnquiryBill, production: Boolean) {
        val currency = bill.currency
        // Missing amounts count as 0.0; a non-numeric string throws NumberFormatException.
        val fullAmount = bill.billAmount?.toDouble() ?: 0.0
        selectedPaymentType = bill.paymentSelection
        val minimumAmount = bill.minimumPayment?.toDouble() ?: 0.0
        val amountFormatter = AmountFormatter()
        val description = StringBuilder()

        description
            .append(currency)
            .append(amountFormatter.format(fullAmount))
            .append('\n')
            .append("Institution: ${bill.instName}\n")
            .append("Payment Type: ${bill.paymentType}")

        val paymentFromUi = BillPayView.IntendedPayment(
            fullAmount.toString(),
            getDescriptionText(bill.paymentType ?: ""),
            BillType.GOVERNMENT
        )

        var enteredAmount = 0.0

        val dialog = ConfirmationDialog(
            onCancelAction = {  },
            onConfirmAction = lambda@{ _ ->
                (presenter as? GovtManualBillPayPresenter)?.bindIntentions(this)
                if (selectedPaymentOption.isEmpty()){
                    showErrorDialog(requireContext(), getString(R.string.govt_pay_payment_selection_title))
                } else if (selectedPaymentOption == "PARTIAL" && view!!.findViewById<CaptionedSubmission>(R.id.partial_amount_input).text.isEmpty()){
                    showErrorDialog(requireContext(), getString(R.string.error_invalid_amount))
                } else {
                    //Set value
                    enteredAmount = if (selectedPaymentOption == "FULL") fullAmount
                    else if (view!!.findViewById<CaptionedSubmission>(R.id.partial_amount_input).text.isEmpty()) 0.0 else view!!.findViewById<CaptionedSubmission>(R.id.partial_amount_input).text.toDouble()

                    // Validate the entered amount against the bill's payment type
                    val error = when (selectedPaymentType) {
                        "FULL" -> {
                            // Under a FULL rule anything below the bill is rejected, e.g. 4000
                            // against 5000.
                            if (enteredAmount < fullAmount) {
                                getString(R.string.govt_pay_error_less_than_amount).format(amountFormatter.format(fullAmount))
                            } else {
                                outstandingAmount = (fullAmount - enteredAmount).toString()
                                null
                            }
                        }

                        "PARTIAL" -> when {
                            // Choosing to pay in full skips the minimum check and leaves
                            // outstandingAmount unchanged.
                            selectedPaymentOption == "FULL" -> {
                                null
                            }
                            view!!.findViewById<CaptionedSubmission>(R.id.partial_amount_input).text.isEmpty() -> getString(R.string.error_invalid_amount)
                            view!!.findViewById<CaptionedSubmission>(R.id.partial_amount_input).text.toDouble() == 0.0 -> getString(R.string.error_invalid_amount)
                            else -> {
                                enteredAmount = view!!.findViewById<CaptionedSubmission>(R.id.partial_amount_input).text.toDouble()
                                //Entered amount must not be below the minimum payment
                                if (enteredAmount < minimumAmount) {
                                    getString(R.string.govt_pay_error_less_than_amount).format(amountFormatter.format(minimumAmount))
                                } else {
                                    // Outstanding is the bill minus the entered amount, e.g. 10000
                                    // − 3000 gives "7000.0"; with no bill amount it is "0.0".
                                    outstandingAmount = if (bill.billAmount != null) {
                                        (bill.billAmount!!.toDouble() - enteredAmount).toString()
                                    } else {
                                        "0.0"
                                    }
                                    null
                                }
                            }
                        }
                        "LIMITED" -> {
                            // LIMITED accepts minimum through full amount inclusive: with minimum
                            // 1000 and bill 5000, 500 and 6000 are rejected, while 5000 passes and
                            // leaves outstanding "0.0".
                            if (enteredAmount < minimumAmount) {
                                getString(R.string.govt_pay_error_less_than_amount).format(amountFormatter.format(minimumAmount))
                            } else if (enteredAmount > fullAmount) {
                                requireContext().getString(R.string.govt_pay_error_more_than_amount)
                            } else {
                                //Set value
                                outstandingAmount = (fullAmount - enteredAmount).toString()
                                null
                            }
                        }
                        "INFINITY" -> when {
                            view!!.findViewById<CaptionedSubmission>(R.id.partial_amount_input).text.isEmpty() -> getString(R.string.error_invalid_amount)
                            view!!.findViewById<CaptionedSubmission>(R.id.partial_amount_input).text.toDouble() == 0.0 -> getString(R.string.error_invalid_amount)
                            enteredAmount < minimumAmount -> getString(R.string.govt_pay_error_less_than_amount).format(
                                amountFormatter.format(minimumAmount)
                            )
                            else -> {
                                enteredAmount = view!!.findViewById<CaptionedSubmission>(R.id.partial_amount_input).text.toDouble()
                                null
                            }
                        }
                        else -> null
                    }

                    // Any error is shown under the amount field and ends this tap before the bill
                    // is shown or a payment is emitted.
                    error?.let {
                        view!!.findViewById<TextView>(R.id.partial_amount_error).show()
                        view!!.findViewById<TextView>(R.id.partial_amount_error).text = error
                        return@lambda
                    }

                    // Clears an error left over from an earlier tap once the amount passes.
                    view!!.findViewById<TextView>(R.id.partial_amount_error).hide()
                    view!!.findViewById<TextView>(R.id.partial_amount_error).text = ""

                    fromServices {
                        showGovtBill(
                            bill = bill,
                            amount = enteredAmount
                        )
                    }

                    // The emitted payment carries the validated amount as text, e.g. 2500.0
                    // becomes "2500.0", replacing the full amount set at creation.
                    paymentFromUi.amount = UnvalidatedField(enteredAmount.toString())
                    paymentFromUi.description = UnvalidatedField(getDescriptionText(bill.paymentType ?: ""))
                    intendedPayments.onNext(paymentFromUi)
                }

            },
            confirmText = context?.getString(R.string.dialog_ok) ?: "Confirm",
            title = context?.getString(R.string.govt_pay_payment_confirmation_title)?.format(bill.instName)
                ?: "Confirm details",
            description = description.toString(),
            view = view,
            production = production
        )

        dialog.show(requireActivity().supportFragmentManager, javaClass.simpleName)

    }
}
