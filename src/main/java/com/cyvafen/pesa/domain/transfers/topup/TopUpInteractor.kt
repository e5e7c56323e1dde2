/*
 * Runs a phone top-up from form to submission: fee lookup, receiver lookup, then either a top-up
 * or a main-balance transfer. submitForm fetches the fee, stores the receiver number, amount,
 * description and fee in mutable fields, then queries the receiver's entity and builds a
 * SubmitFormResponse inside the inherited validity and fee checks. submitTransaction reads those
 * stored values later, so it relies on submitForm having emitted first, with the summary amount as
 * the only fallback. The contact lookups for the user, any number and the M2M number all turn
 * entity data into a Recipient, filling name and photo from device contacts.
 */
package com.cyvafen.pesa.domain.transfers.topup

import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.api.requests.EntitiesRequestParameters
import com.cyvafen.pesa.domain.api.requests.Entity
import com.cyvafen.pesa.domain.api.requests.TopUpFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.TopUpRequestParameters
import com.cyvafen.pesa.domain.api.requests.TransferMainBalanceRequestParameter
import com.cyvafen.pesa.domain.api.responses.EntitiesResponse
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.main.TransactionConfirmViewState
import com.cyvafen.pesa.domain.preferences.UserPreferences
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

class TopUpInteractor(dependencies: TransferDependencies) : MoneyTransferInteractor(dependencies) {

    override val parameters: Parameters
        get() = dependencies.parameters

    override val receiverNumberValidator: Validator<String>
        get() = PhoneNumberValidator(parameters)
    /**
     * Written in submitForm's doOnNext and read by its later steps and by submitTransaction; these
     * stay null until a fee response has arrived.
     */
    private var cachedMsisdn: String? = null
    private var cachedAmount: Double? = null
    private var cachedFee: Double? = null
    override val amountValidator: Validator<Double>
        get() = AmountValidator().withRange(parameters.topUpAmountRange)
    internal val tag = Tag(Layer.INTERACTOR, this)
    internal val preferences: UserPreferences = dependencies.preferences
    /**
     * Set from the form in submitForm and sent with the top-up request; internal so
     * FeeValidatedSubmit can read it too.
     */
    internal var description: String? = null

    /**
     * The user's own sanitized number is both the requester and the single entity queried.
     */
    fun getCurrentUserContact(): Observable<Recipient> {


        return mapToContact(
                dependencies.api.getEntities(
                        EntitiesRequestParameters(
                                preferences.retrieveToken(),
                                preferences.retrieveMsisdn().sanitizePhoneNumber(),
                                listOf(Entity(preferences.retrieveMsisdn().sanitizePhoneNumber()))
                        )
                ),
                preferences.retrieveMsisdn().sanitizePhoneNumber()
        )
    }

    fun getM2mContact(): Observable<Recipient> = findM2MContact()

    override fun submitForm(formContent: FormContent): Observable<SubmitFormResponse> {

        // The two branches differ only in the merchant flag. A blank receiver falls back to the
        // user's own number, so leaving the field empty tops up the user's own line.
        val parameters: TopUpFeeRequestParameters =
                if (preferences.retrieveIsMerchant()) {
                    TopUpFeeRequestParameters(
                            preferences.retrieveToken(),
                            if (!formContent.receiverNumber.content.isBlank()) formContent.receiverNumber.content.sanitizePhoneNumber() else preferences.retrieveMsisdn().sanitizePhoneNumber(),
                            formContent.amount.content.toDouble(),
                            preferences.retrieveIsMerchant()
                    )
                } else {
                    TopUpFeeRequestParameters(
                            preferences.retrieveToken(),
                            if (!formContent.receiverNumber.content.isBlank()) formContent.receiverNumber.content.sanitizePhoneNumber() else preferences.retrieveMsisdn().sanitizePhoneNumber(),
                            formContent.amount.content.toDouble()
                    )
                }


        // doOnNext must cache before concatMap runs, because the entity lookup and the validity
        // check read cachedMsisdn and cachedAmount rather than the form.
        return dependencies.api.getTopUpFee(parameters)
                .doOnNext {
                    // A typed receiver is stored unsanitized and a blank one becomes the sanitized
                    // own number; sanitizing happens again where the value is used.
                    cachedMsisdn =
                            if (formContent.receiverNumber.content.isNotBlank())
                                formContent.receiverNumber.content
                            else
                                preferences.retrieveMsisdn().sanitizePhoneNumber()
                    cachedAmount = formContent.amount.content
                    description = formContent.description.content
                    // cachedFee stores the fee from the same response whose fee is checked below.
                    cachedFee = it.fee
                }.concatMap { feeResponse ->
                    dependencies.api.getEntities(
                            EntitiesRequestParameters(
                                    preferences.retrieveToken(),
                                    cachedMsisdn?.sanitizePhoneNumber(),
                                    listOf(Entity(getCachedMsisdn().sanitizePhoneNumber()))
                            )
                    ).concatMap { entitiesResponse ->
                        ifAreValid(cachedMsisdn, cachedAmount) { msisdn, amount ->
                            ifFeeIsValid(feeResponse.fee) {
                                // The backend's first entity name is preferred; with no entities
                                // or no name, the device contacts supply it.
                                val fullName = entitiesResponse.tigoEntities?.firstOrNull()
                                        ?.tigoName ?: findNameInContacts(msisdn)
                                val photo = findPhotoInContacts(msisdn)


                                // The fifth argument adds the levy tax to the amount in the same
                                // way as FeeValidatedSubmit, so both paths yield the same total.
                                SubmitFormResponse(
                                        msisdn,
                                        fullName,
                                        amount,
                                        -1.0,
                                        amount + if (feeResponse.levyTax != null) feeResponse.levyTax else 0.0,
                                        description,
                                        photo = photo,
                                        transactionType = feeResponse.transactionType,
                                        VAT = feeResponse.vat,
                                        lexyTax = feeResponse.levyTax
                                )
                            }
                        }
                    }
                }
    }

    /**
     * When nothing is cached, the amount falls back to the summary's amount, but the number has no
     * fallback.
     */
    override fun submitTransaction(pin: String, currentSummary: TransactionConfirmViewState?): Observable<MoneyTransferResult> = ifAreValid(cachedMsisdn, cachedAmount ?: currentSummary?.amount) { msisdn, amount ->

        // The "airt" pin routes to a main balance transfer instead of a top-up
        if (pin.equals("airt", ignoreCase = true)) {

            // This branch sends only token, latitude and amount as a string; the receiver number
            // and description are not used.
            dependencies.api.transferMainBalance(TransferMainBalanceRequestParameter(
                    preferences.retrieveToken(),
                    preferences.retrieveLatitude(),
                    amount.toString()
            )).map {
                // The main-balance path yields a result with an empty transaction id.
                MoneyTransferResult("")
            }
        } else {

            dependencies.api.topUp(
                    TopUpRequestParameters(
                            preferences.retrieveToken(),
                            msisdn.sanitizePhoneNumber(),
                            amount,
                            pin,
                            description
                    )
            ).map {
                // The response's transaction id goes through retrieveTransactionId with this
                // interactor's tag.
                MoneyTransferResult(retrieveTransactionId(it.transactionId, tag))
            }

        }
    }

    private fun getCachedMsisdn(): String {
        // The lambda is invoked at once by the trailing (), so a null cache logs an error and
        // yields an empty string rather than throwing.
        return cachedMsisdn ?: {
            logError(tag.method("getCachedM")) {
                "Implementation error: Cached msisdn was null. " +
                        "At this point it should be already cached. Passing empty String"
            }
            ""
        }()
    }

    /**
     * Builds the recipient locally without an API call: the name is the fixed " - " and only the
     * photo comes from device contacts.
     */
    fun findM2MContact(): Observable<Recipient> {
        val m2mNumber = preferences.retrieveM2MNumber().sanitizePhoneNumber()
        val entities = listOf(
                com.cyvafen.pesa.domain.api.responses.Entity(
                        m2mNumber,
                        " - ", null, null
                )
        )
        return Observable.just(
                EntitiesResponse(
                        tigoEntities = entities)
        ).map {
            Recipient(
                    " - ",
                    m2mNumber,
                    photo = findPhotoInContacts(m2mNumber)

            )
        }
    }

    /**
     * The user's own number is the requester, while the given number is the one entity looked up;
     * the unsanitized input is kept as the fallback number.
     */
    fun findContact(msisdn: String): Observable<Recipient> {
        return mapToContact(
                dependencies.api.getEntities(
                        EntitiesRequestParameters(
                                dependencies.preferences.retrieveToken(),
                                dependencies.preferences.retrieveMsisdn().sanitizePhoneNumber(),
                                listOf(Entity(msisdn.sanitizePhoneNumber()))
                        )
                ),
                msisdn
        )
    }

    /**
     * Each emitted response maps to exactly one Recipient: the first entity's name and number,
     * each with a fallback to the contacts name or the passed msisdn.
     */
    private fun mapToContact(entitiesObservable: Observable<EntitiesResponse>, msisdn: String): Observable<Recipient> {
        return entitiesObservable.map { entitiesResponse ->
            entitiesResponse.tigoEntities?.let { entitiesList ->
                entitiesList.firstOrNull()?.let { tigoEntity ->
                    Recipient(
                            tigoEntity.tigoName ?: findNameInContacts(msisdn),
                            tigoEntity.msisdn ?: msisdn,
                            photo = findPhotoInContacts(msisdn)
                    )
                } ?: run {
                    // An empty entity list is logged and becomes Recipient.EMPTY instead of an
                    // error; a null list instead throws inside map and reaches subscribers as
                    // onError.
                    logError(tag.method("mapToContact")) {
                        "Backend returned empty response for user msisdn. Possible backend changes!"
                    }
                    Recipient.EMPTY
                }
            } ?: error("Implementation error! Null entities should be caught on ApiService level")
        }
    }
}
