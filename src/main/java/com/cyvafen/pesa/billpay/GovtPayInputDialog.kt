/*
 * Lets the user pick a government payment service and a category from two drop-down lists, then
 * passes both choices to the onConfirmed callback. Each spinner's selection listener writes its
 * displayed text into a private field. The confirm handler reads those fields and shows one error
 * for the first empty one, or else calls onConfirmed. The spinners are wired in onCreate, after
 * the base dialog has set up its layout.
 */
package com.cyvafen.pesa.billpay

import android.content.Context
import android.os.Bundle
import com.cyvafen.pesa.ButtonSetup
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DialogButtonsSetup
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.main.CaptionedDropDown
import com.cyvafen.pesa.validation.ErrorMessage
import com.cyvafen.pesa.validation.ErrorMessagesView
import kotlin.Unit

class GovtPayInputDialog(
    context: Context,
    private val onCancelled: (Unit) -> Unit,
    private val onConfirmed: (paymentService: String, category: String) -> Unit
) : Dialog(
    context,
    R.layout.dialog_govt_pay_code_input,
    null,
    null,
    false,
    DialogButtonsSetup(ButtonSetup.CONFIRM_AND_CANCEL)
) {
    /**
     * Each selection holds the displayed text of the chosen item and stays empty until that
     * spinner's callback fires, which is what the confirm check tests.
     */
    private var selectedPaymentServices = ""
    private var selectedCategoryServices = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupDropDownSpinner()
        // Touches outside the dialog window do not close it.
        setCanceledOnTouchOutside(false)
    }
    private fun setupDropDownSpinner() {
        // The display list and the value list come from the same string array, so each item's
        // shown text and value id are the same string.
        val paymentServiceArray = context.resources.getStringArray(R.array.govt_pay_payment_service_array)
        findViewById<CaptionedDropDown>(R.id.payment_services_drop_down).setupSpinner(
            adapterTitle = context.getString(R.string.enter_merchant_payment_service),
            adapterLabel = context.getString(R.string.enter_merchant_payment_service),
            adapterDisplayIds = paymentServiceArray.toList(),
            adapterValueIds = paymentServiceArray,
            onSelectionChanged = { displayValue, valueId -> selectedPaymentServices = displayValue }
        )
        val categoryServiceArray = context.resources.getStringArray(R.array.govt_pay_category_service_mainland)
        findViewById<CaptionedDropDown>(R.id.payment_category_drop_down).setupSpinner(
            adapterTitle = context.getString(R.string.govt_pay_select_category),
            adapterLabel = context.getString(R.string.govt_pay_select_category),
            adapterDisplayIds = categoryServiceArray.toList(),
            adapterValueIds = categoryServiceArray,
            onSelectionChanged = { displayValue, valueId -> selectedCategoryServices = displayValue }
        )
    }
    override fun onConfirmClicked() {
        // Old errors are cleared first so only the current result is shown. Payment service is
        // checked before category, so if both are empty only the payment-service error appears.
        findViewById<ErrorMessagesView>(R.id.govt_pay_code_error_messages).clearErrors()
        if (selectedPaymentServices.length == 0){
            findViewById<ErrorMessagesView>(R.id.govt_pay_code_error_messages).render(
                ErrorMessage(
                    validationResult = UnvalidatedField(selectedPaymentServices).validationResult,
                    errorMessageResourceId =  R.string.enter_merchant_payment_service,
                    null
                )
            )
        }else if (selectedCategoryServices.length == 0){
            findViewById<ErrorMessagesView>(R.id.govt_pay_code_error_messages).render(
                ErrorMessage(
                    validationResult = UnvalidatedField(selectedCategoryServices).validationResult,
                    errorMessageResourceId =  R.string.govt_pay_select_category,
                    null
                )
            )
        }else{
            findViewById<ErrorMessagesView>(R.id.govt_pay_code_error_messages).clearErrors()
            // This runs only when both selections are non-empty, and this method does not dismiss
            // the dialog itself.
            onConfirmed(selectedPaymentServices, selectedCategoryServices)
        }
    }

    override fun onCancelClicked() {
        // The caller is notified before the base class handles the cancel.
        onCancelled(Unit)
        super.onCancelClicked()
    }
}
