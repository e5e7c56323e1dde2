/*
 * Collects a merchant number after the user picks a payment service from a spinner, and checks it
 * against that service's length bounds. The init block builds a fixed service list from string and
 * integer resources. onCreate fills the spinner with the enabled entries, and each selection
 * updates the input's hint and maximum length, stores a fresh validator in lksCodeValidator and
 * saves the entry's bankId to preferences. Confirm requires a chosen service, validates the typed
 * text and renders the result; on success it dismisses, saves the service name and passes the
 * number to onNumberSubmitted. A second path, driven by a string array, has its own confirm
 * handler and uses the lazily built merchantCodeValidator instead.
 */
package com.cyvafen.pesa.codes

import android.content.Context
import android.os.Bundle
import android.view.View.VISIBLE
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.cyvafen.pesa.ButtonSetup
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DialogButtonsSetup
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.codes.Code
import com.cyvafen.pesa.domain.validation.MerchantCodeValidator
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.Valid
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.domain.validation.Validator
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.validation.ErrorMessage
import com.cyvafen.pesa.validation.ErrorMessagesView
import com.cyvafen.pesa.views.setupSpinner
import unnamed.AppReleaseKillSwitch

/**
 * The base Dialog gets the layout and confirm-and-cancel buttons, whose clicks arrive in
 * onConfirmClicked and onCancelClicked; onCancelled takes Unit, so it is invoked as
 * onCancelled(Unit).
 */
class MerchantNumberInputDialog(context: Context,
                                private val validatedCode: ValidatableField<Code>?,
                                private val onNumberSubmitted: (String) -> Unit,
                                private val onCancelled: (Unit) -> Unit) : Dialog(context, R.layout.dialog_merchant_code_input, null,
                                                                                 dialogButtonsSetup = DialogButtonsSetup(ButtonSetup.CONFIRM_AND_CANCEL)
) {
    /**
     * Assigned once in init, so the set of services and their bounds is fixed for the dialog's
     * lifetime.
     */
    private val merchantPaymentList: List<MerchantNumberData>
    /**
     * Stays null until a spinner selection matches an entry in merchantPaymentList;
     * onConfirmClickedDynamic relies on it being set by then.
     */
    private var lksCodeValidator: Validator<String>? = null
    
    /**
     * Written on every matched selection; as a lateinit, reading it before any selection throws.
     */
    private lateinit var selectedPaymentItem: MerchantNumberData

    init {
        // Build payment services dynamically
        val tigoPesaName = context.resources.getString(R.string.lks_payment_tigo_pesa)
        // Min and max come from the same resource, so this entry has a fixed length and setHint
        // shows the single-number hint for it.
        val tigoPesaMinLength = context.resources.getInteger(R.integer.tigoPesaCodeLength)
        val tigoPesaMaxLength = context.resources.getInteger(R.integer.tigoPesaCodeLength)
        // Only this entry is given a bankId; the others keep MerchantNumberData's default, which
        // is what gets saved when they are selected.
        val tigoPesaBankID = AppReleaseKillSwitch.lksTigoPesaMerchantCode
        
        val mPesaName = context.resources.getString(R.string.lks_payment_m_pesa)
        val mPesaMinLength = context.resources.getInteger(R.integer.mPesaCodeLength)
        val mPesaMaxLength = context.resources.getInteger(R.integer.mPesaCodeLength)

        val masterCardName = context.resources.getString(R.string.lks_payment_master_card)
        val masterCardMinLength = context.resources.getInteger(R.integer.masterPassCodeLength)
        val masterCardMaxLength = context.resources.getInteger(R.integer.masterPassCodeLength)
        
        val airtelMoneyName = context.resources.getString(R.string.lks_payment_airtel)
        // Separate min and max resources, so this service accepts a range of lengths and setHint
        // uses the range wording.
        val airtelMoneyMinLength = context.resources.getInteger(R.integer.airtelCodeLength_min)
        val airtelMoneyMaxLength = context.resources.getInteger(R.integer.airtelCodeLength_max)

        val halotelName = context.resources.getString(R.string.lks_payment_halotel)
        val halotelMinLength = context.resources.getInteger(R.integer.halotelCodeLength_min)
        val halotelMaxLength = context.resources.getInteger(R.integer.halotelCodeLength_max)
        
        // Ids run 0 to 4 in list order; only ids 3 and 4 set isEnabled explicitly, and the rest
        // take the class default, which decides whether they appear in the spinner.
        merchantPaymentList = listOf(
            MerchantNumberData(id = 0, name = tigoPesaName, minLength = tigoPesaMinLength, maxLength = tigoPesaMaxLength, bankId = tigoPesaBankID),
            MerchantNumberData(id = 1, name = mPesaName, minLength = mPesaMinLength, maxLength = mPesaMaxLength),
            MerchantNumberData(id = 2, name = masterCardName, minLength = masterCardMinLength, maxLength = masterCardMaxLength),
            MerchantNumberData(id = 3, name = airtelMoneyName, minLength = airtelMoneyMinLength, maxLength = airtelMoneyMaxLength, isEnabled = true),
            MerchantNumberData(id = 4, name = halotelName, minLength = halotelMinLength, maxLength = halotelMaxLength, isEnabled = true)
        )
    }

    /**
     * Holds the spinner's displayed text; both confirm handlers treat it as empty until an item is
     * selected.
     */
    private var selectedPaymentServices: String = ""

    /**
     * Each of these lazy values reads its resource on first access and keeps it afterwards.
     */
    private val expectedMerchantCodeLength: Int by lazy {
        context.resources.getInteger(R.integer.merchantCodeLength)
    }

    private val expectedTigomerchantCodeLength: Int by lazy {
        context.resources.getInteger(R.integer.merchantTigoCodeLength)
    }

    private val expectedTigoTANQRCodeLength: Int by lazy {
        context.resources.getInteger(R.integer.merchantTigoTANQRCodeLength)
    }

    private val expectedVodacomMerchantCodeLength: Int by lazy {
        context.resources.getInteger(R.integer.merchantTigoCodeLength)
    }

    /**
     * Computed on first access using whatever selectedPaymentServices holds at that moment; lazy
     * means later selections do not rebuild it.
     */
    private val merchantCodeValidator: Validator<String> by lazy {
        var minLength = expectedMerchantCodeLength
        var maxLength = expectedMerchantCodeLength

        // The three literal names are matched ignoring case, each choosing its own bounds; any
        // other text, including empty, keeps both bounds at expectedMerchantCodeLength.
        if (selectedPaymentServices.equals("M-PESA", true)) {
            minLength = expectedVodacomMerchantCodeLength
            maxLength = expectedVodacomMerchantCodeLength
        } else if (selectedPaymentServices.equals("Halotel", true)) {
            minLength = expectedVodacomMerchantCodeLength
            maxLength = expectedMerchantCodeLength
        } else if (selectedPaymentServices.equals("Tigo Pesa", true)) {
            minLength = expectedTigomerchantCodeLength
            maxLength = expectedTigomerchantCodeLength
        }

        MerchantCodeValidator(minLength, maxLength)
    }

    /**
     * The spinner setup looks views up with findViewById, so it follows super.onCreate; taps
     * outside the dialog are then set not to cancel it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupPaymentServicesSpinner()
        setCanceledOnTouchOutside(false)
    }

    /**
     * Equal bounds, e.g. 10 and 10, give the single-number hint; unequal bounds, e.g. 8 and 10,
     * give the range hint with both numbers.
     */
    private fun setHint(minLength: Int, maxLength: Int) {
        val hint = if (minLength == maxLength)
            String.format(context.getString(R.string.enter_x_digit_merchant_number, maxLength.toString()))
        else
            String.format(context.getString(R.string.enter_x_y_digit_merchant_number), minLength.toString(), maxLength.toString())

        // The maximum length is set to the upper bound, so the field cannot hold more digits than
        // the validator accepts.
        findViewById<CaptionedSubmission>(R.id.merchant_code).let {
            it.setMaxLength(maxLength)
            it.setHint(hint)
        }
    }

    /**
     * Spinner setup for the second path: the hint shows the fixed range between the two lazy
     * lengths, and the items come from a string array rather than merchantPaymentList.
     */
    private fun setupPaymentServicesStaticSpinner() {
        val hint = String.format(context.getString(R.string.enter_x_y_digit_merchant_number), expectedTigomerchantCodeLength.toString(), expectedMerchantCodeLength.toString())

        findViewById<CaptionedSubmission>(R.id.merchant_code).let {
            it.setMaxLength(expectedMerchantCodeLength)
            it.setHint(hint)
        }

        findViewById<Spinner>(R.id.merchant_payment_services_spinner).visibility = VISIBLE
        val paymentServicesAdapter = context.resources.getStringArray(R.array.merchant_payment_service)
        findViewById<TextView>(R.id.merchant_payment_services_text_view).hint = context.getString(R.string.select_merchant_payment_service)

        findViewById<Spinner>(R.id.merchant_payment_services_spinner).setupSpinner(
            findViewById<TextView>(R.id.merchant_payment_services_text_view),
            paymentServicesAdapter,
            onDefaultSelection = { findViewById<TextView>(R.id.merchant_payment_services_text_view).apply {
                    this.hint = context.getString(R.string.select_merchant_payment_service)
                    error = null
                }
            },
            onItemSelection = { view, index ->
                findViewById<TextView>(R.id.merchant_payment_services_text_view).apply {
                    this.text = view.getItemAtPosition(index).toString()
                    selectedPaymentServices = this.text.toString()

                    fromServices(context) {
                        // The spinner index alone decides the saved bank type: index 0 saves the
                        // kill-switch merchant code, and any other index saves an empty string.
                        if (index == 0)
                            this.preferences.saveIsPayMerchantBankType(AppReleaseKillSwitch.lksTigoPesaMerchantCode)
                        else {
                            this.preferences.saveIsPayMerchantBankType("")
                        }
                    }
                }
            }
        )

    }

    /**
     * Confirm handler for the second path; unlike the dynamic handler, it never dismisses the
     * dialog on a valid number.
     */
    private fun onConfirmClickedStatic() {
        if (selectedPaymentServices.isEmpty()) {
            findViewById<ErrorMessagesView>(R.id.merchant_code_error_messages).render(ErrorMessage(
                    validationResult = UnvalidatedField(selectedPaymentServices).validationResult,
                    fieldNameId = R.string.select_merchant_payment_service,
                    fieldName = null))
            return
        }

        findViewById<ErrorMessagesView>(R.id.merchant_code_error_messages).clearErrors()

        // First access here fixes the lazy validator's bounds to the current selection; later
        // confirms reuse the same instance.
        val lksCodeValidator = merchantCodeValidator

        val result = lksCodeValidator.validate(findViewById<CaptionedSubmission>(R.id.merchant_code).text)
        findViewById<ErrorMessagesView>(R.id.merchant_code_error_messages).render(ErrorMessage(
                validationResult = result,
                fieldNameId = R.string.merchant_number,
                fieldName = null))
        findViewById<CaptionedSubmission>(R.id.merchant_code).setError(result)

        if (result is Valid) {
            fromServices(context) {
                preferences.savePayMerchantType(selectedPaymentServices)
            }
            onNumberSubmitted(findViewById<CaptionedSubmission>(R.id.merchant_code).text)
        }

        // The input is cleared after either outcome, and only after a valid number has already
        // been read and passed on.
        findViewById<CaptionedSubmission>(R.id.merchant_code).findViewById<EditText>(R.id.input).setText("")
    }   
    
    // === Dynamic Spinner Selection Config ===
    private fun setupPaymentServicesSpinner() {
        // Only the dynamic path is wired in here.
        setupPaymentSpinnerDynamic()
    }

    private fun setupPaymentSpinnerDynamic() {
        findViewById<Spinner>(R.id.merchant_payment_services_spinner).visibility = VISIBLE
        // Only enabled entries become spinner items, so spinner indices do not line up with
        // merchantPaymentList ids; the selection handler therefore looks the entry up by name.
        val paymentServicesAdapter = merchantPaymentList
            .filter { it.isEnabled }
            .map { it.name }


        findViewById<TextView>(R.id.merchant_payment_services_text_view).hint = context.getString(R.string.select_merchant_payment_service)
        findViewById<Spinner>(R.id.merchant_payment_services_spinner).setupSpinner(
            findViewById<TextView>(R.id.merchant_payment_services_text_view),
            paymentServicesAdapter.toTypedArray(),
            onDefaultSelection = {
                findViewById<TextView>(R.id.merchant_payment_services_text_view).apply {
                    hint = context.getString(R.string.select_merchant_payment_service)
                    error = null
                }
            },
            onItemSelection = { view, index ->
                findViewById<TextView>(R.id.merchant_payment_services_text_view).apply {
                    this.text = view.getItemAtPosition(index).toString()
                    selectedPaymentServices = this.text.toString()
                    
                    // Matching is by exact name, and with duplicate names the first list entry
                    // wins; every spinner item comes from this list, so a match is found.
                    merchantPaymentList.firstOrNull { it.name == selectedPaymentServices }?.let { selectedItem ->
                        selectedPaymentItem = selectedItem
                        setHint(selectedItem.minLength, selectedItem.maxLength)
                        // A new validator is created on each selection, so confirm always checks
                        // against the most recently chosen service.
                        lksCodeValidator = MerchantCodeValidator(selectedItem.minLength, selectedItem.maxLength)

                        fromServices(context) {
                            // Entries without an explicit bankId save their default value, which
                            // replaces any bank type saved by an earlier selection.
                            this.preferences.saveIsPayMerchantBankType(selectedItem.bankId)
                        }
                    }
                }
            }
        )
    }
    
    private fun onConfirmClickedDynamic() {
        if (selectedPaymentServices.isEmpty()) {
            findViewById<ErrorMessagesView>(R.id.merchant_code_error_messages).render(ErrorMessage(
                    validationResult = UnvalidatedField(selectedPaymentServices).validationResult,
                    fieldNameId = R.string.select_merchant_payment_service,
                    fieldName = null))
            return
        }

        findViewById<ErrorMessagesView>(R.id.merchant_code_error_messages).clearErrors()

        // Once the empty-selection check has passed, a selection has been made, which set
        // lksCodeValidator; the result!! below depends on that.
        val result = lksCodeValidator?.validate(findViewById<CaptionedSubmission>(R.id.merchant_code).text)
        findViewById<ErrorMessagesView>(R.id.merchant_code_error_messages).render(ErrorMessage(
                validationResult = result!!,
                fieldNameId = R.string.merchant_number,
                fieldName = null))
        findViewById<CaptionedSubmission>(R.id.merchant_code).setError(result)

        if (result is Valid) {
            // The dialog stays open with the error for a number the service does not accept.
            dismiss()
            // The preference save and callback run after dismiss, and the callback receives the
            // text before the input is cleared below.
            fromServices(context) {
                preferences.savePayMerchantType(selectedPaymentServices)
            }
            onNumberSubmitted(findViewById<CaptionedSubmission>(R.id.merchant_code).text)
        }

        // Runs for both valid and invalid input, so after a rejected number the field is empty
        // while its error stays shown.
        findViewById<CaptionedSubmission>(R.id.merchant_code).findViewById<EditText>(R.id.input).setText("")
    }

    override fun onConfirmClicked() {
        // Confirm clicks always go through the dynamic path.
        onConfirmClickedDynamic()
    }

    override fun onCancelClicked() {
        // The caller is notified before the base dialog handles the cancel click.
        onCancelled(Unit)
        super.onCancelClicked()
    }
}
