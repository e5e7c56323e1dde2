/*
 * Runs a bundle purchase for a contact in two steps, using RxJava observables. submitForm asks the
 * API for the top-up fee and caches the receiver number, amount, levy and description. It then
 * looks up the receiver's entity to build a confirmation summary with name, photo and total.
 * submitTransaction reads that cached number to send the offer purchase with the PIN, so it must
 * run after submitForm. Both contact lookups share mapToContact to turn an entities response into
 * a Recipient.
 */
package com.cyvafen.pesa.domain.shop.buybundle

import com.cyvafen.pesa.domain.api.requests.BundleOfferData
import com.cyvafen.pesa.domain.api.requests.EntitiesRequestParameters
import com.cyvafen.pesa.domain.api.requests.Entity
import com.cyvafen.pesa.domain.api.requests.OfferPurchaseRequestParameters
import com.cyvafen.pesa.domain.api.requests.TopUpFeeRequestParameters
import com.cyvafen.pesa.domain.api.responses.EntitiesResponse
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.logError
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

class PlandetailWithContactInteractor(dependencies: TransferDependencies, bundleOfferData: BundleOfferData) : MoneyTransferInteractor(dependencies) {

    /**
     * Logging tag for the interactor layer, passed to every logError call here and to
     * retrieveTransactionId.
     */
    private val tag =  Tag(Layer.INTERACTOR, this)
    private val preferences = dependencies.preferences

    /**
     * These three are written in submitForm's doOnNext, so they stay null until a fee response
     * arrives; later steps and submitTransaction read them.
     */
    private var cachedMsisdn: String? = null
    private var cachedAmount: Double? = null
    private var cachedLevy: Double? = null
    /**
     * Readable from outside but set only in submitForm; SubmitFormAmountFunction copies it into
     * its summary.
     */
    var description: String? = null
        private set
    /**
     * The chosen offer; its price tag, description and id go into the purchase request.
     */
    private var offerData: BundleOfferData = bundleOfferData

    override val parameters: Parameters
        get() = dependencies.parameters

    /**
     * A new validator is built on every access, so it reflects the parameters current at that
     * moment.
     */
    override val receiverNumberValidator: Validator<String>
        get() = PhoneNumberValidator(parameters)

    /**
     * Accepts only amounts within the configured top-up range.
     */
    override val amountValidator: Validator<Double>
        get() = AmountValidator().withRange(parameters.topUpAmountRange)



    /**
     * The fee is requested for the user's own number and the entered amount, whatever receiver was
     * typed.
     */
    override fun submitForm(formContent: FormContent) =
        dependencies.api.getTopUpFee(TopUpFeeRequestParameters(preferences.retrieveToken(), preferences.retrieveMsisdn().sanitizePhoneNumber(), formContent.amount.content.toDouble()))
                .doOnNext {
                    // A blank receiver field means the user buys for themselves, so the user's own
                    // sanitized number is cached instead.
                    cachedMsisdn = if (formContent.receiverNumber.content.isNotBlank()) formContent.receiverNumber.content else preferences.retrieveMsisdn().sanitizePhoneNumber()
                    cachedAmount = formContent.amount.content
                    cachedLevy = it.levyTax
                    description = formContent.description.content
                }
                .concatMap { feeResponse ->
                    dependencies.api.getEntities(EntitiesRequestParameters(preferences.retrieveToken(), cachedMsisdn?.sanitizePhoneNumber(), listOf(Entity(getCachedMsisdn().sanitizePhoneNumber()))))
                            .concatMap { entitiesResponse ->
                                ifAreValid(cachedMsisdn, cachedAmount) { msisdn, amount ->
                                    ifFeeIsValid(feeResponse.fee) { fee ->
                                        val name = entitiesResponse.tigoEntities?.firstOrNull()?.tigoName ?: findNameInContacts(msisdn)
                                        // The name above comes from the first returned entity and
                                        // falls back to device contacts; the photo comes from
                                        // contacts only.
                                        val photo = findPhotoInContacts(msisdn)
                                        // The total is fee plus amount: an amount of 1000 with a
                                        // fee of 50 shows 1050.
                                        SubmitFormResponse(msisdn, name, amount, fee, (fee + amount), description, photo = photo)
                                    }
                                }
                            }
                }

    /**
     * Needs submitForm to have cached the receiver first. If no amount was cached, the summary's
     * amount is used in its place for ifAreValid. The lambda ignores the amount, because the
     * request carries the offer's price tag and description.
     */
    override fun submitTransaction(pin: String, currentSummary: TransactionConfirmViewState?) =
        ifAreValid(cachedMsisdn, (cachedAmount ?: currentSummary?.amount)) { msisdn, _ ->
            dependencies.api.OfferPurchasewithContact(OfferPurchaseRequestParameters(preferences.retrieveToken(), msisdn.sanitizePhoneNumber(), pin,
                    offerData.priceTag, offerData.description, offerData.selectedOfferId.toString()))
                    .map { MoneyTransferResult(retrieveTransactionId(it.transactionId, tag)) }
        }

    // Falls back to an empty string (and logs) when no msisdn has been cached yet
    private fun getCachedMsisdn(): String {
        // Copied to a local so the null check and the return see the same value, since the field
        // is a mutable var.
        val result = cachedMsisdn
        return if (result != null) {
            result
        } else {
            logError(tag.method("getCachedM")) {"Implementation error: Cached msisdn was null. At this point it should be already cached. Passing empty String"}
            ""
        }
    }

    /**
     * The signed-in user's number is used both as requester and as the looked-up entity, and also
     * as the fallback number.
     */
    fun getCurrentUserContact()=
            mapToContact(dependencies.api.getEntities(EntitiesRequestParameters(preferences.retrieveToken(), preferences.retrieveMsisdn().sanitizePhoneNumber(), listOf(Entity(preferences.retrieveMsisdn().sanitizePhoneNumber())))), preferences.retrieveMsisdn().sanitizePhoneNumber())

    /**
     * The user is named as requester and the sanitized msisdn as entity; the unsanitized msisdn is
     * kept for contact lookups and as the fallback number.
     */
    fun findContact(msisdn: String) =
            mapToContact(dependencies.api.getEntities(EntitiesRequestParameters(dependencies.preferences.retrieveToken(), dependencies.preferences.retrieveMsisdn().sanitizePhoneNumber(), listOf(Entity(msisdn.sanitizePhoneNumber())))), msisdn)

    private fun mapToContact(source: Observable<EntitiesResponse>, msisdn: String) =
            source.map {
                val entities = it.tigoEntities
                // A null list is treated as a bug: error throws, and RxJava's map turns the
                // exception into onError on the stream.
                if (entities != null) {
                    // Only the first entity is used; an empty list yields Recipient.EMPTY and a
                    // logged message instead of failing.
                    val recipient = entities.firstOrNull()?.let { entity ->
                        val name = entity.tigoName ?: findNameInContacts(msisdn)
                        // Prefers the number the backend returned, else the one that was asked
                        // for.
                        val resultMsisdn = entity.msisdn ?: msisdn
                        val photo = findPhotoInContacts(msisdn)
                        Recipient(fullName = name, number = resultMsisdn, photo = photo)
                    } ?: Recipient.EMPTY.also {
                        logError(tag.method("mapToContact")) {"Backend returned empty response for user msisdn. Possible backend changes!"}
                    }
                    recipient
                } else {
                    error("Implementation error! Null entities should be caught on ApiService level")
                }
            }



}
