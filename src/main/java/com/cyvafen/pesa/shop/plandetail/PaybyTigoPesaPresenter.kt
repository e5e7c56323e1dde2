/*
 * Turns a Tigo Pesa payment screen's user intentions into view states through two reactive
 * pipelines. Airtime intentions pick one of two interactor payment calls and send an empty pin.
 * Balance intentions are checked with the interactor's pin validator. Valid pins pay with that
 * pin, and invalid ones produce a pin error. Each pipeline merges its partial states with API
 * states and cancel reactions, folds them onto a starting state, and pushes every result through
 * pushState. The shared isRequestingFee flag starts true and flips to false once any payment or
 * field update begins, which turns off the cancel-to-back-out reaction.
 */
package com.cyvafen.pesa.shop.plandetail

import android.content.Context
import android.util.Log

import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.errors.CANCEL
import com.cyvafen.pesa.domain.api.requests.BundleOfferData
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.shop.tigopesapurchase.BackOutOfScreen
import com.cyvafen.pesa.domain.shop.tigopesapurchase.DisplayApiState
import com.cyvafen.pesa.domain.shop.tigopesapurchase.DisplayPinError
import com.cyvafen.pesa.domain.shop.tigopesapurchase.DisplayResult
import com.cyvafen.pesa.domain.shop.tigopesapurchase.PartialState
import com.cyvafen.pesa.domain.shop.tigopesapurchase.PaybyTigoPesaView
import com.cyvafen.pesa.domain.shop.tigopesapurchase.PaybyTigoPesaViewState
import com.cyvafen.pesa.domain.shop.tigopesapurchase.Step
import com.cyvafen.pesa.domain.shop.tigopesapurchase.UpdatePin
import com.cyvafen.pesa.domain.shop.tigopesapurchase.UpdateRequiredparameters
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatedField
import com.cyvafen.pesa.domain.validation.VALID

import io.reactivex.Scheduler

class PaybyTigoPesaPresenter(
    scheduler: Scheduler? = null,
    private val interactor: PaybyTigoPesaInteractor,
    private val context: Context,
    private val initialState: PaybyTigoPesaViewState? = null
) : RxPresenter<PaybyTigoPesaView, PaybyTigoPesaViewState>(
    scheduler,
    initialState
) {
    /**
     * Logging tag for the presenter layer, narrowed per method with method().
     */
    private val tag: Tag = Tag(Layer.PRESENTER, this)
    /**
     * True until the first payment or field-update emission sets it false; apiErrorReactionState
     * reads it at emission time, so CANCEL backs out of the screen only before that point.
     */
    private var isRequestingFee: Boolean = true

    /**
     * Builds every partial-state stream from the view's intentions, then subscribes both merged
     * pipelines; the branch conditions below are evaluated once here, not again for each emission.
     */
    override fun bindIntentions(view: PaybyTigoPesaView) {
        val logTag = tag.method("bindIntentions")

        // Airtime intentions are not validated, so every emission starts a payment and a field
        // update.
        val pinnedAirtimeIntention = view.checkAirtimeIntentions()
            .doOnNext { logDebug(logTag) { "Check balance submitted" } }

        /**
         * State partial for buy airtime
         */
        val airtimePartialState = when {
            // Decision tree: the first three conditions pick the branch, and then
            // NotEmptyContactSelector (or BindCallFromHbb) picks between
            // planPayWithTigoPesaBuybundle, which also sends agentNumber, and planPayWithTigoPesa,
            // which does not.
            fromServices(context) { PaybyTigoPesaPresenterBindIntentionsIsNotMainAirtime(it) } -> when {
                fromServices(context) { PaybyTigoPesaPresenterBindIntentionsIsBuybundle(it) } -> when {
                    // When this holds, the contact selector decides the call; otherwise
                    // BindCallFromHbb decides it below.
                    fromServices(context) { BindIntentionsCallFromHbb(it) } -> when {
                        fromServices(context) { NotEmptyContactSelector(it) } -> pinnedAirtimeIntention
                            .doOnNext {
                                logDebug(logTag) {
                                    "Older ALM payment intention"
                                }
                            }
                            .doOnNext { isRequestingFee = false }
                            .concatMap {
                                // This pipeline always sends an empty pin; only checkBalanceState
                                // passes a user-entered pin. Every other argument is read through
                                // fromServices when each intention arrives.
                                interactor.planPayWithTigoPesaBuybundle(
                                    pin = "",
                                    productId = fromServices(context) { BindBuybundleOfferId(it) },
                                    productDesc = fromServices(context) { BindBuybundleSummary(it) },
                                    priceTag = fromServices(context) { BindBuybundlePriceTag(it) }.orEmpty(),
                                    agentNumber = fromServices(context) { BindBuybundleContactNumber(it) }.orEmpty(),
                                    hbb = fromServices(context) { BindHbbMsisdn(it) }.orEmpty()
                                )
                            }
                            .map<PartialState> { DisplayResult(it) }
                        else -> pinnedAirtimeIntention
                            .doOnNext { logDebug(logTag) { "ALM payment intention" } }
                            .doOnNext { isRequestingFee = false }
                            .concatMap {
                                // Same payment without agentNumber; the offer id, summary and
                                // price tag come from the Pay lookups, not the Buybundle ones.
                                interactor.planPayWithTigoPesa(
                                    pin = "",
                                    productId = fromServices(context) { BindPayOfferId(it) },
                                    productDesc = fromServices(context) { BindPaySummary(it) },
                                    priceTag = fromServices(context) { BindPayPriceTag(it) }.orEmpty(),
                                    hbb = fromServices(context) { BindHbbMsisdn(it) }.orEmpty()
                                )
                            }
                            .map<PartialState> { DisplayResult(it) }
                    }
                    else -> when {
                        // Unlike the sibling conditions, this one is compared with == true, so a
                        // null result falls through to the else branch.
                        fromServices(context) { BindCallFromHbb(it) } == true -> {
                            Log.d("TAG", "HBB> " + fromServices(context) { BindHbbMsisdn(it) })
                            pinnedAirtimeIntention
                                .doOnNext { logDebug(logTag) { "Home broadband bundle payment intention" } }
                                .doOnNext { isRequestingFee = false }
                                .concatMap {
                                    interactor.planPayWithTigoPesaBuybundle(
                                        pin = "",
                                        productId = fromServices(context) { BindBuybundleOfferId(it) },
                                        productDesc = fromServices(context) { BindBuybundleSummary(it) },
                                        priceTag = fromServices(context) { BindBuybundlePriceTag(it) }.orEmpty(),
                                        agentNumber = fromServices(context) { BindBuybundleContactNumber(it) }.orEmpty(),
                                        hbb = fromServices(context) { BindHbbMsisdn(it) }.orEmpty()
                                    )
                                }
                                .map<PartialState> { DisplayResult(it) }
                        }
                        else -> pinnedAirtimeIntention
                            .doOnNext { logDebug(logTag) { "Home broadband payment intention" } }
                            .doOnNext { isRequestingFee = false }
                            .concatMap {
                                interactor.planPayWithTigoPesa(
                                    pin = "",
                                    productId = fromServices(context) { BindPayOfferId(it) },
                                    productDesc = fromServices(context) { BindPaySummary(it) },
                                    priceTag = fromServices(context) { BindPayPriceTag(it) }.orEmpty(),
                                    hbb = fromServices(context) { BindHbbMsisdn(it) }.orEmpty()
                                )
                            }
                            .map<PartialState> { DisplayResult(it) }
                    }
                }
                else -> when {
                    // A non-empty contact selector sends the purchase through the buy-bundle call
                    // with the contact's number as agentNumber.
                    fromServices(context) { NotEmptyContactSelector(it) } -> pinnedAirtimeIntention
                        .doOnNext { logDebug(logTag) { "Data package payment intention" } }
                        .doOnNext { isRequestingFee = false }
                        .concatMap {
                            interactor.planPayWithTigoPesaBuybundle(
                                pin = "",
                                productId = fromServices(context) { BindBuybundleOfferId(it) },
                                productDesc = fromServices(context) { BindBuybundleSummary(it) },
                                priceTag = fromServices(context) { BindBuybundlePriceTag(it) }.orEmpty(),
                                agentNumber = fromServices(context) { BindBuybundleContactNumber(it) }.orEmpty(),
                                hbb = fromServices(context) { BindHbbMsisdn(it) }.orEmpty()
                            )
                        }
                        .map<PartialState> { DisplayResult(it) }
                    else -> pinnedAirtimeIntention
                        .doOnNext { logDebug(logTag) { "Older payment intention" } }
                        .doOnNext { isRequestingFee = false }
                        .concatMap {
                            interactor.planPayWithTigoPesa(
                                pin = "",
                                productId = fromServices(context) { BindPayOfferId(it) },
                                productDesc = fromServices(context) { BindPaySummary(it) },
                                priceTag = fromServices(context) { BindPayPriceTag(it) }.orEmpty(),
                                hbb = fromServices(context) { BindHbbMsisdn(it) }.orEmpty()
                            )
                        }
                        .map<PartialState> { DisplayResult(it) }
                }
            }
            else -> when {
                // Same split as above for the outermost else branch: buy-bundle with agentNumber
                // when the contact selector is non-empty, plain payment otherwise.
                fromServices(context) { NotEmptyContactSelector(it) } -> pinnedAirtimeIntention
                    .doOnNext { logDebug(logTag) { "Data package payment intention" } }
                    .doOnNext { isRequestingFee = false }
                    .concatMap {
                        interactor.planPayWithTigoPesaBuybundle(
                            pin = "",
                            productId = fromServices(context) { BindBuybundleOfferId(it) },
                            productDesc = fromServices(context) { BindBuybundleSummary(it) },
                            priceTag = fromServices(context) { BindBuybundlePriceTag(it) }.orEmpty(),
                            agentNumber = fromServices(context) { BindBuybundleContactNumber(it) }.orEmpty(),
                            hbb = fromServices(context) { BindHbbMsisdn(it) }.orEmpty()
                        )
                    }
                    .map<PartialState> { DisplayResult(it) }
                else -> pinnedAirtimeIntention
                    .doOnNext { logDebug(logTag) { "Older ALM payment intention" } }
                    .doOnNext { isRequestingFee = false }
                    .concatMap {
                        // concatMap waits for each payment stream to complete before it starts the
                        // next, so rapid repeated intentions are processed one after another in
                        // order.
                        interactor.planPayWithTigoPesa(
                            pin = "",
                            productId = fromServices(context) { BindPayOfferId(it) },
                            productDesc = fromServices(context) { BindPaySummary(it) },
                            priceTag = fromServices(context) { BindPayPriceTag(it) }.orEmpty(),
                            hbb = fromServices(context) { BindHbbMsisdn(it) }.orEmpty()
                        )
                    }
                    .map<PartialState> {
                        // Parsed only to fail on malformed bundle amounts; the values are not used
                        val bundleItem = fromServices<BundleOfferData>(context) { PaybyTigoPesaPresenterBindIntentionsBundleItem(it) }
                        var levyTax = bundleItem.levyTax?.toDouble() ?: 0.0
                        var price = bundleItem.price?.toDouble() ?: 0.0
                        DisplayResult(it)
                    }
            }
        }

        // Each entered pin is wrapped with interactor::validatePin. The streams below split on
        // validationResult: VALID drives payment and the pin update, anything else yields a pin
        // error.
        val pinnedBalanceIntention = view.checkBalanceIntentions()
            .doOnNext { logDebug(logTag) { "Check balance submitted" } }
            .map { ValidatedField.validatedBy(
                content =  it,
                validationFunction = interactor::validatePin) }

        // Both branches under a non-empty contact selector make the same buy-bundle call with the
        // same arguments and differ only in their log text. Without a contact selector, the plain
        // payment call is used.
        val checkBalanceState = when {
            fromServices(context) { NotEmptyContactSelector(it) } -> when {
                fromServices(context) { BindIntentionsCallFromHbb(it) } -> pinnedBalanceIntention
                    .filter { it.validationResult == VALID }
                    .doOnNext { logDebug(logTag) { "Payment intention no. 4.\n" } }
                    .doOnNext { isRequestingFee = false }
                    .concatMap {
                        // pin = it.content is evaluated in concatMap's scope, where it is the
                        // validated field; the it inside each fromServices lambda is that lambda's
                        // own parameter.
                        interactor.planPayWithTigoPesaBuybundle(
                            pin = it.content,
                            productId = fromServices(context) { BindBuybundleOfferId(it) },
                            productDesc = fromServices(context) { BindBuybundleSummary(it) },
                            priceTag = fromServices(context) { BindBuybundlePriceTag(it) }.orEmpty(),
                            agentNumber = fromServices(context) { BindBuybundleContactNumber(it) }.orEmpty(),
                            hbb = fromServices(context) { BindHbbMsisdn(it) }.orEmpty()
                        )
                    }
                    .map<PartialState> { DisplayResult(it) }
                else -> pinnedBalanceIntention
                    .filter { it.validationResult == VALID }
                    .doOnNext { logDebug(logTag) { "Old payment intention" } }
                    .doOnNext { isRequestingFee = false }
                    .concatMap {
                        interactor.planPayWithTigoPesaBuybundle(
                            pin = it.content,
                            productId = fromServices(context) { BindBuybundleOfferId(it) },
                            productDesc = fromServices(context) { BindBuybundleSummary(it) },
                            priceTag = fromServices(context) { BindBuybundlePriceTag(it) }.orEmpty(),
                            agentNumber = fromServices(context) { BindBuybundleContactNumber(it) }.orEmpty(),
                            hbb = fromServices(context) { BindHbbMsisdn(it) }.orEmpty()
                        )
                    }
                    .map<PartialState> { DisplayResult(it) }
            }
            else -> pinnedBalanceIntention
                .filter { it.validationResult == VALID }
                .doOnNext { logDebug(logTag) { "Payment intention no. 3.\n" } }
                .doOnNext { isRequestingFee = false }
                .concatMap {
                    // Only the validated pin text reaches the interactor; invalid pins were
                    // dropped by the filter above.
                    interactor.planPayWithTigoPesa(
                        pin = it.content,
                        productId = fromServices(context) { BindPayOfferId(it) },
                        productDesc = fromServices(context) { BindPaySummary(it) },
                        priceTag = fromServices(context) { BindPayPriceTag(it) }.orEmpty(),
                        hbb = fromServices(context) { BindHbbMsisdn(it) }.orEmpty()
                    )
                }
                .map<PartialState> { DisplayResult(it) }
        }

        // Produces a DisplayPinError for each failing pin, so the view can show it without any
        // payment call.
        val airtimeInvalidPinPartialState = pinnedBalanceIntention
            .filter { it.validationResult != VALID }
            .doOnNext { logDebug(logTag) { "Pin failed validation" } }
            .map<PartialState> { DisplayPinError(it) }

        // For a valid pin this UpdatePin is merged alongside the payment result from
        // checkBalanceState, so the state records the accepted pin too.
        val airtimePinUpdatePartialState = pinnedBalanceIntention
            .filter { it.validationResult == VALID }
            .map<PartialState> { UpdatePin(it) }

        // Feeds only the airtime pipeline. It runs on the same airtime intentions as the payment,
        // so each submission both starts a payment and refreshes the receiver and total fields.
        val updateAirtimeFieldsPartialState = pinnedAirtimeIntention
            .doOnNext { logDebug(logTag) { "Updating airtime fields" } }
            .doOnNext { isRequestingFee = false }
            .map {
                val bundleItem = fromServices<BundleOfferData>(context) { PaybyTigoPesaPresenterAirtimeRequiredBundleItem(it) }

                var levyTax = bundleItem.levyTax?.toDouble() ?: 0.0

                var totalAmt = if (bundleItem.price != null) {
                    bundleItem.price!!.toDouble()
                } else if (bundleItem.title != null) {
                    bundleItem.title!!.replace("Tsh", "").trim().toDouble()
                } else {
                    0.0
                }
                // The airtime update passes levyTax as null and only the total read above.
                UpdateRequiredparameters(
                    receiverNumber = fromServices(context) { PaybyTigoPesaPresenterAirtimeRequiredNumber(it) },
                    receiverName = fromServices(context) { PaybyTigoPesaPresenterAirtimeRequiredFullName(it) },
                    packageName = fromServices(context) { BindIntentionsConfirmTitle(it) },
                    levyTax = null,
                    total = totalAmt
                )
            }

        // Feeds only the PIN pipeline and fires only for valid pins, filling in receiver, package,
        // levy and total for the confirmation state.
        val updateRequiredFieldsPartialState = pinnedBalanceIntention
            .filter { it.validationResult == VALID }
            .map {

                val bundleItem = fromServices<BundleOfferData>(context) { PaybyTigoPesaPresenterUpdateRequiredBundleItem(it) }
                logDebug(logTag) { "teST bundleItem--..." + bundleItem }
                // A null levyTax becomes 0.0; e.g. "250" gives 250.0.
                var levyTax = bundleItem.levyTax?.toDouble() ?: 0.0
                // Stays 0.0 when both price and title are null; otherwise it is derived from price
                // or the "Tsh"-stripped title, as in the airtime total above.
                var price = 0.0
                if (bundleItem.price != null) {
                    price = bundleItem.price!!.toDouble()
                } else if (bundleItem.title != null) {
                    price = bundleItem.title!!.replace("Tsh", "").trim().toDouble()
                }

                UpdateRequiredparameters(
                    receiverNumber = fromServices(context) { PaybyTigoPesaPresenterUpdateRequiredNumber(it) },
                    receiverName = fromServices(context) { PaybyTigoPesaPresenterUpdateRequiredFullName(it) },
                    packageName = fromServices(context) { PaybyTigoPesaPresenterUpdateRequiredConfirmTitle(it) },
                    levyTax = levyTax,
                    total = price
                )
            }

        // Interactor API states reach the view unchanged as DisplayApiState, in both pipelines.
        val apiState = interactor.getApiStates
            .doOnNext { logDebug(logTag) { "Got api state $it" } }
            .map<PartialState> { DisplayApiState(it) }

        // Backs out only on CANCEL while isRequestingFee is still true; after any payment or field
        // update has started, CANCEL is ignored here.
        val apiErrorReactionState = view.apiErrorReactionIntentions()
            .filter { it == CANCEL && isRequestingFee }
            .map<PartialState> { BackOutOfScreen() }

        // The interactor gets the raw error reactions as well, without the CANCEL and
        // isRequestingFee filter applied above.
        interactor.subscribeToApiErrorReactions(view.apiErrorReactionIntentions())

        // PIN-entry pipeline. scan with a seed emits that seed first, so the view gets the
        // starting state as soon as this subscribes; each partial state then reduces onto the
        // latest state.
        val finalState = checkBalanceState
            .mergeWith(airtimePinUpdatePartialState)
            .mergeWith(airtimeInvalidPinPartialState)
            .mergeWith(updateRequiredFieldsPartialState)
            .mergeWith(apiState)
            .mergeWith(apiErrorReactionState)
            .doOnNext { logDebug(logTag) { "Passing partial state $it to view" } }
            .scan(
                (initialState ?: getInitialState())
            ) { current, partialState ->
                logDebug(logTag) {
                    "Merging state:\n$current\nwith partial state:\n$partialState"
                }
                // The reduction uses the view state's plus operator, so how each partial state
                // changes the state is defined there.
                current + partialState
            }
            .subscribe { state -> pushState(state) }

        // The subscription's Disposable is handed to watchLifecycle from RxPresenter.
        this.watchLifecycle(finalState)

        // Information-page pipeline. It reuses the pin, API and cancel streams, so their doOnNext
        // logging runs once for each pipeline subscribed. Both pipelines push into the same
        // pushState, and whichever emits last sets the view's current state.
        val finalStateInformationPage = airtimePartialState
            .mergeWith(airtimePinUpdatePartialState)
            .mergeWith(airtimeInvalidPinPartialState)
            .mergeWith(updateAirtimeFieldsPartialState)
            .mergeWith(apiState)
            .mergeWith(apiErrorReactionState)
            .doOnNext { logDebug(logTag) { "Passing partial state $it to view" } }
            .scan(
                (initialState ?: getInitialState())
            ) { current, partialState ->
                logDebug(logTag) {
                    "Merging state:\n$current\nwith partial state:\n$partialState"
                }
                current + partialState
            }
            .subscribe { state -> pushState(state) }

        // The second pipeline's Disposable is also handed to watchLifecycle.
        this.watchLifecycle(finalStateInformationPage)

    }

    /**
     * Used only when no initialState was given to the constructor. It starts at pin submission
     * with an empty unvalidated pin and an AmountFormatter built from a value read through
     * fromServices.
     */
    private fun getInitialState() = PaybyTigoPesaViewState(
        currentStep = Step.DISPLAY_PIN_SUBMISSION,
        pin = UnvalidatedField(""),
        amountFormatter = AmountFormatter(
            fromServices(context) { PaybyTigoPesaPresenterInitialState(it) }
        )
    )
}
