/*
 * Keeps the Tigo Pesa purchase screen's state as an immutable value and folds each PartialState
 * into a new copy through plus. Partials move the screen between steps, replace the pin, store a
 * shop or IPO response, change the API state, or fill in receiver and total details. The three
 * summary maps are rebuilt from the current fields on every read.
 */
package com.cyvafen.pesa.domain.shop.tigopesapurchase

import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.api.requests.ResponseStatusIPOPlaceOrder
import com.cyvafen.pesa.domain.api.requests.TigoShopTransactionResponse
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.validation.ValidatableField

/**
 * Optional fields start null and are set only by the partials that name them; amountFormatter must
 * be given at construction.
 */
data class PaybyTigoPesaViewState(
    val currentStep: Step,
    val pin: ValidatableField<String>,
    val response: TigoShopTransactionResponse? = null,
    val iporesponse: ResponseStatusIPOPlaceOrder? = null,
    val error: String? = null,
    val receiverName: String? = null,
    val receiverNumber: String? = null,
    val levyTax: Double? = null,
    val total: Double? = null,
    val amountFormatter: AmountFormatter,
    private val apiState: ApiState = IDLE,
    val packageName : String? = null
) : ApiAwareViewState {
    /**
     * apiState is private, so callers read it only here and can change it only through a
     * DisplayApiState partial.
     */
    override val currentApiState: ApiState
        get() = apiState

    /**
     * Each branch copies only the fields it names and keeps the rest. DisplayPinError and
     * UpdatePin both return to pin submission with the new pin, while DisplayApiState leaves the
     * step as it is. UpdateRequiredparameters overwrites all five fields, so a partial built with
     * only packageName resets receiver, levy and total to null.
     */
    operator fun plus(partial: PartialState): PaybyTigoPesaViewState = when (partial) {
        is DisplayResult -> copy(
            currentStep = Step.DISPLAY_RESULT,
            response = partial.result
        )
        is DisplayResultIPO -> copy(
            currentStep = Step.DISPLAY_RESULT,
            iporesponse = partial.iporesult
        )
        is DisplayApiState -> copy(
            apiState = partial.apiState
        )
        is DisplayPinError -> copy(
            currentStep = Step.DISPLAY_PIN_SUBMISSION,
            pin = partial.pin
        )
        is BackOutOfScreen -> copy(
            currentStep = Step.BACK_OUT_OF_SCREEN
        )

        is UpdatePin -> copy(
            currentStep = Step.DISPLAY_PIN_SUBMISSION,
            pin = partial.pin
        )

        is UpdateRequiredparameters -> copy(
            receiverName = partial.receiverName,
            receiverNumber = partial.receiverNumber,
            levyTax = partial.levyTax,
            total = partial.total,
            packageName = partial.packageName
        )
    }

    /**
     * AMOUNT is formatted from response, which stays null until a DisplayResult partial stores it.
     */
    val summaryFields: Map<SummaryField, String?>
        get() = mutableMapOf<SummaryField, String?>().apply {
            put(SummaryField.PACKAGE_NAME, packageName)
            put(SummaryField.RECEIVER_NAME, receiverName)
            put(SummaryField.RECEIVER_NUMBER, receiverNumber)
            put(SummaryField.AMOUNT, amountFormatter.format(response?.amount?.toDouble()))
            put(SummaryField.TOTAL, amountFormatter.format(total))
        }

    /**
     * TIP_TRANSACTION_ID stays null until a DisplayResult partial stores a response.
     */
    val tipSummaryFields: Map<SummaryField, String?>
        get() = mutableMapOf<SummaryField, String?>().apply {
            put(SummaryField.TIP_RECEIVER_NAME, packageName)
            put(SummaryField.TIP_RECEIVER_NUMBER, receiverName)
            put(SummaryField.TIP_AMOUNT, receiverNumber)
            put(SummaryField.TIP_FEE, amountFormatter.format(response?.amount?.toDouble()))
            put(SummaryField.TOTAL, amountFormatter.format(total))
            put(SummaryField.TIP_TRANSACTION_ID, response?.transactionId)
        }
    /**
     * TRANSACTION_ID stays null until a DisplayResultIPO partial stores iporesponse.
     */
    val iposummaryFields: Map<SummaryField, String?>
        get() = mapOf(
            SummaryField.PACKAGE_NAME to packageName,
            SummaryField.TRANSACTION_ID to iporesponse?.transactionId,
        )
}
