/*
 * Provides the shared logic for money-transfer use cases: it validates the PIN, receiver number,
 * amount and description, caches contacts so names and photos can be looked up, and guards
 * submissions against null input. Subclasses supply the amount and receiver validators, the
 * parameters, and form and transaction submission. Name and photo lookups read only the cache, so
 * they return empty strings until fetchReceivers has emitted. The null guards log which values
 * were missing and return an empty Observable instead of throwing.
 */
package com.cyvafen.pesa.domain.transfers

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.main.TransactionConfirmViewState
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.validation.PinValidator
import com.cyvafen.pesa.domain.validation.TransactionDescriptionValidator
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.domain.validation.Validator

import io.reactivex.Observable

import java.io.IOException

abstract class MoneyTransferInteractor(open val dependencies: TransferDependencies) {

    protected abstract val amountValidator: Validator<Double>
    protected abstract val receiverNumberValidator: Validator<String>

    private val tag by lazy { Tag(Layer.INTERACTOR, this) }
    /**
     * Lazy, so pinLength is read from dependencies on first use rather than while the object is
     * being built.
     */
    private val pinValidator by lazy { PinValidator(dependencies.pinLength) }
    /**
     * The maximum description length is read from parameters the first time a description is
     * validated, then kept for later calls.
     */
    private val descriptionValidator by lazy {
        TransactionDescriptionValidator(dependencies.parameters.getMaximumDescriptionLength)
    }
    /**
     * Empty until fetchReceivers emits; each emission replaces the whole list.
     */
    private var cachedReceivers: List<Recipient> = emptyList()

    fun validatePin(pin: String?): ValidationResult = pinValidator.validate(pin)

    fun validateReceiverNumber(number: String?): ValidationResult = receiverNumberValidator.validate(number)

    open fun validateAmount(amount: Double?): ValidationResult = amountValidator.validate(amount)

    fun validateDescription(description: String): ValidationResult = descriptionValidator.validate(description)

    fun subscribeToApiErrorReactions(apiErrorReactions: Observable<ApiErrorReaction>) {
        dependencies.api.subscribeToApiErrorReactions(apiErrorReactions)
    }

    val getApiStates: Observable<ApiState>
        get() = dependencies.api.getApiStates

    /**
     * The cache is updated only while a subscriber consumes this stream, because doOnNext runs per
     * emitted item.
     */
    fun fetchReceivers(): Observable<List<Recipient>> {
        return dependencies.contactRetriever.getContacts()
                .doOnNext { cachedReceivers = it }
    }

    fun findNameInContacts(number: String) = findInContacts(number) { it.fullName }

    /**
     * A contact without a photo yields the same empty string as an unknown number.
     */
    fun findPhotoInContacts(number: String) = findInContacts(number) { it.photo ?: "" }

    /**
     * Matches on exact string equality of the number and takes the first hit, so differently
     * formatted numbers do not match.
     */
    private fun findInContacts(number: String, valueRetriever: (Recipient) -> String): String {
        val recipient = cachedReceivers.find { it.number == number }
        return if (recipient != null) valueRetriever(recipient) else ""
    }

    /**
     * If either value is null, onSuccess is never called and the caller gets a stream that
     * completes with no items.
     */
    protected fun <T> ifAreValid(
            msisdn: String?,
            amount: Double?,
            onSuccess: (String, Double) -> Observable<T>
    ): Observable<T> {
        return if (noneAreNull("msisdn" to msisdn, "amount" to amount))
            onSuccess(msisdn!!, amount!!)
        else Observable.empty()
    }

    /**
     * onSuccess runs immediately during this call, not on subscription, and its result is wrapped
     * in a single-item Observable.
     */
    fun ifFeeIsValid(fee: Double?, onSuccess: (Double) -> SubmitFormResponse): Observable<SubmitFormResponse> {
        return if (noneAreNull("fee" to fee))
            Observable.just(onSuccess(fee!!))
        else Observable.empty()
    }

    /**
     * Collects every null rather than stopping at the first one, so the log names them all; for
     * example, both null gives "msisdn, amount were null."
     */
    private fun noneAreNull(vararg namedValues: Pair<String, Any?>): Boolean {
        val nulls = namedValues.filter { (_, value) -> value == null }
        if (nulls.isNotEmpty()) logError(tag.method("noneAreNull")) {
            "Implementation error: ${nulls.map { (name, _) -> name }.joinToString(", ")} were null."
        }
        return nulls.isEmpty()
    }

    /**
     * A null id is logged under the caller's tag and replaced with an empty string, so the result
     * can still be built.
     */
    fun retrieveTransactionId(transactionId: String?, tag: Tag): String {
        return transactionId ?: run {
            logError(tag.method("retrieveTransactionId")) {
                "After successful transaction, received null transaction id! Possible backend " +
                        "changes. Returning empty string..."
            }
            ""
        }
    }

    abstract val parameters: Parameters

    @Throws(IOException::class)
    abstract fun submitForm(formContent: FormContent): Observable<SubmitFormResponse>

    abstract fun submitTransaction(
            pin: String,
            currentSummary: TransactionConfirmViewState?
    ): Observable<MoneyTransferResult>

}
