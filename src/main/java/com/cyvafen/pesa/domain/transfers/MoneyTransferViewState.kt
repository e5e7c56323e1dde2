/*
 * Holds the state of the money transfer screens and builds display data from it. Implementations
 * take in PartialState updates through plus and return a new state. getPreviousStep decides where
 * back navigation goes. The summary getters turn confirmState and result into ordered maps from
 * SummaryField keys to display strings, one getter for each kind of transaction. amountFormatter
 * reuses the formatter carried on confirmState, so amounts look the same as in the summary.
 */
package com.cyvafen.pesa.domain.transfers

import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.main.TransactionConfirmViewState
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.transfers.sendmoney.OnTheFlyValidations

/**
 * The view state for money transfer screens
 */
interface MoneyTransferViewState : ApiAwareViewState {

    val currentStep: Step

    val form: FormContent?

    val contactList: List<Recipient>?

    val confirmState: TransactionConfirmViewState?

    val result: MoneyTransferResult?

    val refreshToolbar: Boolean

    val onTheFlyValidations: OnTheFlyValidations?

    operator fun plus(partialState: PartialState): MoneyTransferViewState

    /**
     * Works from the step passed in, not from currentStep. The result dialog goes back to
     * confirmation, confirmation and the contact picker go back to the form, and the form goes
     * back to leaving the screen.
     */
    fun getPreviousStep(step: Step): Step {

        return when (step) {
            Step.CONFIRM_TRANSACTION -> Step.FILL_FORM
            Step.FILL_FORM -> Step.BACK_OUT_OF_SCREEN
            Step.RESULT_DIALOG -> Step.CONFIRM_TRANSACTION
            Step.CONTACT_PICKER -> Step.FILL_FORM
            else -> {
                // BACK_OUT_OF_SCREEN and SELECT_RECIPIENT have no earlier step. They are logged as
                // errors but still resolve to leaving the screen, so back navigation always gets a
                // step.
                logError(Tag(Layer.UNSPECIFIED, this)) { "There is no backing off further than $this - implementation error!" }

                Step.BACK_OUT_OF_SCREEN
            }
        }
    }

    /**
     * Uses linkedMapOf so rows come out in the order they are put. Values are null when
     * confirmState or result is missing. For example, TRANSACTION_ID stays null until a result
     * exists.
     */
    val summaryFields: Map<SummaryField, String?>
        get() {
            val summaryFields = linkedMapOf<SummaryField, String?>()
            summaryFields[SummaryField.TRANSACTION_TYPE] = confirmState?.transactionType
            summaryFields[SummaryField.PAYEE_NAME] = confirmState?.payeeName
            summaryFields[SummaryField.PAYEE_NUMBER] = confirmState?.payeeNumber
            summaryFields[SummaryField.RECEIVER_NAME] = confirmState?.recipientHeader?.fullName
            summaryFields[SummaryField.RECEIVER_NUMBER] = confirmState?.recipientHeader?.number
            summaryFields[SummaryField.AMOUNT] = confirmState?.displayableAmount

            // The fee row is added only when the fee text is non-empty, so an empty fee leaves out
            // the row instead of showing a blank one.
            if (confirmState?.displayableFee!!.isNotEmpty()) {
                summaryFields[SummaryField.FEE] = confirmState?.displayableFee
            }
            // The levy row is added whenever levyTax is non-null, including 0.0. The cash-out and
            // tips getters skip a zero levy instead.
            confirmState?.let {
                it.levyTax?.let { _ ->
                    summaryFields[SummaryField.LEVY_TAX] = confirmState?.displayableLevyTax
                }
            }
            // Total and transaction ID are put after the optional rows, so they always close the
            // list.
            summaryFields[SummaryField.TOTAL] = confirmState?.displayableTotal
            summaryFields[SummaryField.TRANSACTION_ID] = result?.transactionId
            return summaryFields
        }

    /**
     * mapOf keeps insertion order. This shop summary has only five rows: no amount, fee, receiver
     * number or transaction ID.
     */
    val shopsummaryFields: Map<SummaryField, String?>
        get() = mapOf(
                SummaryField.TRANSACTION_TYPE to confirmState?.transactionType,
                SummaryField.PAYEE_NAME to confirmState?.payeeName,
                SummaryField.PAYEE_NUMBER to confirmState?.payeeNumber,
                SummaryField.RECEIVER_NAME to confirmState?.recipientHeader?.fullName,
                SummaryField.TOTAL to confirmState?.displayableTotal
        )

    /**
     * Unlike summaryFields, the fee row is always present here, even when the fee is empty. An
     * extra CASH_OUT_FEE row comes just before the total.
     */
    val summaryFieldsForCashOut: Map<SummaryField, String?>
        get() {
            val summaryFields = linkedMapOf<SummaryField, String?>()
            summaryFields[SummaryField.TRANSACTION_TYPE] = confirmState?.transactionType
            summaryFields[SummaryField.PAYEE_NAME] = confirmState?.payeeName
            summaryFields[SummaryField.PAYEE_NUMBER] = confirmState?.payeeNumber
            summaryFields[SummaryField.RECEIVER_NAME] = confirmState?.recipientHeader?.fullName
            summaryFields[SummaryField.RECEIVER_NUMBER] = confirmState?.recipientHeader?.number
            summaryFields[SummaryField.AMOUNT] = confirmState?.displayableAmount

            summaryFields[SummaryField.FEE] = confirmState?.displayableFee

            confirmState?.let {
                it.levyTax?.let { tax ->
                    if (tax != 0.0)
                        summaryFields[SummaryField.LEVY_TAX] = confirmState?.displayableLevyTax
                }
            }
            summaryFields[SummaryField.CASH_OUT_FEE] = confirmState?.displayableCashOutFee
            summaryFields[SummaryField.TOTAL] = confirmState?.displayableTotal
            summaryFields[SummaryField.TRANSACTION_ID] = result?.transactionId
            return summaryFields
        }

    /**
     * Builds the same rows as summaryFields, except that a levy of exactly 0.0 is left out.
     */
    val summaryFieldsTips: Map<SummaryField, String?>
        get() {
            val summaryFields = linkedMapOf<SummaryField, String?>()
            summaryFields[SummaryField.TRANSACTION_TYPE] = confirmState?.transactionType
            summaryFields[SummaryField.PAYEE_NAME] = confirmState?.payeeName
            summaryFields[SummaryField.PAYEE_NUMBER] = confirmState?.payeeNumber
            summaryFields[SummaryField.RECEIVER_NAME] = confirmState?.recipientHeader?.fullName
            summaryFields[SummaryField.RECEIVER_NUMBER] = confirmState?.recipientHeader?.number
            summaryFields[SummaryField.AMOUNT] = confirmState?.displayableAmount

            if (confirmState?.displayableFee!!.isNotEmpty()) {
                summaryFields[SummaryField.FEE] = confirmState?.displayableFee
            }
            confirmState?.let {
                it.levyTax?.let { tax ->
                    if (tax != 0.0) {
                        summaryFields[SummaryField.LEVY_TAX] = confirmState?.displayableLevyTax
                    }
                }
            }
            summaryFields[SummaryField.TOTAL] = confirmState?.displayableTotal
            summaryFields[SummaryField.TRANSACTION_ID] = result?.transactionId
            return summaryFields
        }

    /**
     * The ONLY_FEE key is always present. It shows the fee only when displayableVAT is non-null,
     * and an empty string otherwise. This summary has no receiver rows.
     */
    val visaCardSummaryFields: Map<SummaryField, String?>
        get() = mapOf(
                SummaryField.TRANSACTION_TYPE to confirmState?.transactionType,
                SummaryField.PAYEE_NAME to confirmState?.payeeName,
                SummaryField.CARD_NUMBER to confirmState?.cardNumber,
                SummaryField.AMOUNT to confirmState?.displayableAmount,
                SummaryField.ONLY_FEE to if (confirmState?.displayableVAT != null) confirmState?.displayableFee else "",
                SummaryField.TOTAL to confirmState?.displayableTotal,
                SummaryField.TRANSACTION_ID to result?.transactionId
        )

    /**
     * A null amount gives an empty string instead of a formatted number.
     */
    fun amountFormatter(amount: Double?): String {
        return if (amount != null) {
            confirmState?.amountFormatter?.format(amount).toString()
        } else {
            ""
        }
    }

}
