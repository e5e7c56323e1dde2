/*
 * Handles the flow for registering a dependent number by reusing the MoneyTransferInteractor form
 * and confirm steps with a zero amount. submitForm reads the dependent msisdn from preferences,
 * asks the API for that number's user name and builds a summary whose fee is found for 0.0.
 * submitTransaction then sends an add-dependent request built from the stored token, own msisdn,
 * dependent name and number, plus the PIN. The lookup helpers map API responses to Recipient
 * through the private Observable extensions, falling back to contact lookups for names and photos.
 * Preferences must hold the dependent msisdn before submitForm runs, since cachedMsisdn and
 * description are written there.
 */
package com.cyvafen.pesa.domain.tigoStaff.dependent

import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.api.requests.EntitiesRequestParameters
import com.cyvafen.pesa.domain.api.requests.Entity
import com.cyvafen.pesa.domain.api.requests.TigoStaffAddDependent
import com.cyvafen.pesa.domain.api.requests.TigoStaffGetUserName
import com.cyvafen.pesa.domain.api.responses.EntitiesResponse
import com.cyvafen.pesa.domain.api.responses.ResponseTigoStaffGetUserName
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.main.TransactionConfirmViewState
import com.cyvafen.pesa.domain.transfers.FormContent
import com.cyvafen.pesa.domain.transfers.MoneyTransferInteractor
import com.cyvafen.pesa.domain.transfers.MoneyTransferResult
import com.cyvafen.pesa.domain.transfers.SubmitFormResponse
import com.cyvafen.pesa.domain.transfers.TransferDependencies
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.validation.AmountValidator
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.domain.validation.Validator

import io.reactivex.Observable

import unnamed.sanitizePhoneNumber

class DependentInteractor(
        dependencies: TransferDependencies
) : MoneyTransferInteractor(dependencies) {
    private val tag = Tag(Layer.INTERACTOR, this)
    private val preferences = dependencies.preferences
    /**
     * Loaded once at construction and reloaded in submitForm; internal so other code in the module
     * can read it.
     */
    internal var cachedMsisdn: String? = preferences.retrieveDependentMsisdn()
    /**
     * Set from the form in submitForm, but the summary itself always uses an amount of 0.0.
     */
    private var cachedAmount: Double? = 0.0
    internal var description: String? = null
    override val parameters get() = dependencies.parameters

    override val receiverNumberValidator: Validator<String> get() = PhoneNumberValidator(parameters)
    /**
     * The logged-in user's sanitized msisdn is both the requester and the single entity asked for,
     * and it is also the fallback number for the resulting Recipient.
     */
    fun getCurrentUserContact(): Observable<Recipient> {
        return dependencies
                .api
                .getEntities(EntitiesRequestParameters(
                        preferences.retrieveToken(),
                        preferences.retrieveMsisdn().sanitizePhoneNumber(),
                        listOf(Entity(preferences.retrieveMsisdn().sanitizePhoneNumber())))
                ).mapToContact(preferences.retrieveMsisdn().sanitizePhoneNumber())

    }
    override val amountValidator: Validator<Double> get() = AmountValidator().withRange(parameters.topUpAmountRange)

    override fun submitForm(formContent: FormContent): Observable<SubmitFormResponse> {
        // cachedMsisdn is reloaded from preferences on each submit, and a null value throws
        // NullPointerException before any request is made.
        cachedMsisdn = preferences.retrieveDependentMsisdn()
        val retrofit = dependencies.api.tigoStaffGetUserName(
                TigoStaffGetUserName(
                        preferences.retrieveToken(),
                        cachedMsisdn!!))
        return retrofit
                .doOnNext {
                    cachedAmount = formContent.amount.content
                    description = formContent.description.content
                }
                .concatMap { response ->
                    ifFeeIsValid(0.0) { fee ->
                        SubmitFormResponse(
                                receiverNumber = cachedMsisdn!!,
                                receiverName = response.name ?: "-",
                                amount = 0.0,
                                fee = fee,
                                total = fee,
                                description = description,
                                photo = findPhotoInContacts(cachedMsisdn!!))
                    }
                }
    }


    /**
     * Returns cachedMsisdn, or logs and returns an empty string when it is null.
     */
    private fun getCachedMsisdn(): String {
        return if (cachedMsisdn == null) {
            logError(tag.method("getCachedM")) {
                "Implementation error: Cached msisdn was null. At this point it should be already cached. Passing empty String"
            }
            ""
        } else {
            cachedMsisdn!!
        }
    }


    fun findContact(msisdn: String): Observable<Recipient> {
        return dependencies.api.getEntities(
                EntitiesRequestParameters(
                        dependencies.preferences.retrieveToken(),
                        dependencies.preferences.retrieveMsisdn().sanitizePhoneNumber(),
                        listOf(Entity(msisdn.sanitizePhoneNumber())))
        ).mapToContact(msisdn)
    }

    /**
     * Only the first entity is used. A null entity list throws IllegalStateException inside map
     * and so reaches subscribers as an error, while an empty list logs and emits Recipient.EMPTY.
     * A missing name falls back to the contact name and a missing number to the given msisdn.
     */
    private fun Observable<EntitiesResponse>.mapToContact(msisdn: String): Observable<Recipient> {
        return map {
            val value = checkNotNull(it.tigoEntities, {
                "Implementation error! Null entities should be caught on ApiService level"
            }).firstOrNull()
            if (value != null) {
                Recipient(
                        fullName = value.tigoName ?: findNameInContacts(msisdn),
                        number = value.msisdn ?: msisdn,
                        photo = findPhotoInContacts(msisdn)
                )
            } else {
                logError(tag.method("mapToContact")) {
                    "Backend returned empty response for user msisdn. Possible backend changes!"
                }
                Recipient.EMPTY
            }
        }
    }

    fun getUserName(msisdn: String): Observable<Recipient> {
        // The request carries the sanitized number, but the Recipient keeps msisdn exactly as
        // passed.
        return dependencies.api.tigoStaffGetUserName(TigoStaffGetUserName(dependencies.preferences.retrieveToken(), msisdn.sanitizePhoneNumber()))
                .mapToUserName(msisdn)
    }

    /**
     * Three outcomes: a non-empty name gives a Recipient with that name, an empty name logs and
     * gives Recipient.EMPTY, and a null name gives a "-" placeholder.
     */
    private fun Observable<ResponseTigoStaffGetUserName>.mapToUserName(msisdn: String): Observable<Recipient> {
        return map {
            if (it.name != null) {
                val name = checkNotNull(it.name, {
                    "Implementation error! Null entities should be caught on ApiService level"
                })
                // firstOrNull on a String is null only for "", so an empty name goes to the EMPTY
                // branch.
                val value = if (name.firstOrNull() != null) {
                    Recipient(
                            fullName = name,
                            number = msisdn,
                            photo = findPhotoInContacts(msisdn)
                    )
                } else {
                    logError(tag.method("mapToContact")) {
                        "Backend returned empty response for user msisdn. Possible backend changes!"
                    }
                    Recipient.EMPTY
                }
                value
            } else {
                // No name returned for this number: show a placeholder
                Recipient(
                        fullName = "-",
                        number = msisdn,
                        photo = findPhotoInContacts(msisdn)
                )
            }
        }
    }


    override fun submitTransaction(pin: String, currentSummary: TransactionConfirmViewState?): Observable<MoneyTransferResult> {
        // Validation runs on the dependent msisdn and 0.0, but the lambda ignores both validated
        // values and reads preferences again for the request.
        return ifAreValid(preferences.retrieveDependentMsisdn(), 0.0, { _, _ ->
            return@ifAreValid  dependencies.api.tigoStaffAddDependent(TigoStaffAddDependent(sessionToken = preferences.retrieveToken(),msisdn =  preferences.retrieveMsisdn()
                    , pin= pin, firstName = preferences.retrieveDependentName(), depMsisdn=preferences.retrieveDependentMsisdn()))

                    .map {
                        // status becomes the transaction id and msg the description; if either is
                        // null, the exception inside map is emitted as an error.
                        return@map MoneyTransferResult(transactionId = it.status!!, description = it.msg!!)
                    }


        })
    }

}
