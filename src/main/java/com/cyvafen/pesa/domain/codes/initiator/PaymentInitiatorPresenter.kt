/*
 * Turns the payment-initiation screen's user intentions into one stream of view states. The
 * presenter maps each view intention to a state transition and merges these with transitions
 * derived from the interactor's API states. It folds them with scan from a starting state and
 * pushes every result to the view. Scanned and typed codes are validated first; valid ones may be
 * looked up as merchants before a proceed-to-payment transition is emitted. Invalid scans become
 * error transitions.
 */
package com.cyvafen.pesa.domain.codes.initiator

import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.errors.CANCEL
import com.cyvafen.pesa.domain.codes.Code
import com.cyvafen.pesa.domain.codes.CodePaymentInteractor
import com.cyvafen.pesa.domain.codes.CodeType
import com.cyvafen.pesa.domain.codes.Invalid
import com.cyvafen.pesa.domain.codes.MerchantNumber
import com.cyvafen.pesa.domain.codes.qr.QRCode
import com.cyvafen.pesa.domain.favouriteList.FavouritesItem
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.toDiff
import com.cyvafen.pesa.domain.type

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable

import unnamed.AppReleaseKillSwitch

class PaymentInitiatorPresenter(
        scheduler: Scheduler?,
        private val interactor: CodePaymentInteractor,
        private val incorrectQrCodeMessage: String,
        private val favouriteItem: FavouritesItem?

) : RxPresenter<PaymentInitiatorView, PaymentInitiatorViewState>(scheduler) {

    private val tag = Tag(Layer.PRESENTER, this)

    override fun bindIntentions(view: PaymentInitiatorView) {
        // Passing null makes the fold start from PaymentInitiatorViewState.DEFAULT.
        bindIntentions(view, null)
    }

    fun bindIntentions(
            view: PaymentInitiatorView,
            viewState: PaymentInitiatorViewState?
    ) {
        // The same apiErrorReactionIntentions observable is also read in getUserInput, where a
        // CANCEL reaction is turned into a cancellation transition.
        interactor.subscribeToApiErrorReactions(view.apiErrorReactionIntentions())

        val intention = getUserInput(view)
                .mergeWith(interactor.getApiStates.map(::apiStateChangedTo))

        val startingState = viewState ?: PaymentInitiatorViewState.DEFAULT

        // Each transition is combined with the previous state through the plus operator, new on
        // the left. Because scan is seeded, startingState is emitted and pushed first, before any
        // intention fires.
        val disposable: Disposable = intention
                .scan(startingState) { old, new ->
                    (new + old).also {
                        logDebug(tag) { "Updating view state [${new.description}] resulted in a change:\n${toDiff(old, it)}" }
                    }
                }.subscribe { pushState(it) }
        watchLifecycle(disposable)
    }

    private fun getUserInput(view: PaymentInitiatorView): Observable<PaymentInitiatorStateTransition> {
        // Cancellation has two sources: the view's explicit intention, and an API error reaction
        // equal to CANCEL. The empty map turns the reaction into Unit so both streams can merge.
        val cancel = view.operationCancelledIntentions().mergeWith(
                view.apiErrorReactionIntentions()
                        .filter { it == CANCEL }
                        .map { }
        ).doOnNext {
            logDebug(tag.method("getUserInput")) { "User cancelled code input..." }
        }.map { OPERATION_CANCELLED }

        val promptCodeTypeSelection = view.promptCodeTypeSelectionIntentions()
                .map { CODE_TYPE_SELECTION_REQUESTED }

        val promptManualCodeEntry = view.promptManualCodeEntryIntentions()
                .map { MANUAL_CODE_ENTRY_REQUESTED }

        val codeTypeSelection = view.codeTypeSelectionIntentions()
                .map(::codeTypeSelectionMade)

        // Scanned values of length 7 are pre-printed merchant codes; anything else is treated as a QR payload
        val scannedCodes = view.proceedToPaymentAfterScanCodeIntentions()
                .map {
                    // A value such as "1234567" is stored in preferences before parsing. The QR
                    // branch below reads that stored id back for its lookup.
                    if (it.length == 7) {
                        interactor.dependencies.preferences.saveIsPayMerchantQRId(it)
                        interactor.parsePrePrintedCode(it)
                    } else {
                        val validationResult = interactor.validateQrCode(it)
                        if (validationResult == VALID) {
                            // Only a payload that passed validateQrCode reaches parseCode. A
                            // failed one carries an Invalid() placeholder so its validation result
                            // can still be filtered downstream.
                            UnvalidatedField<Code>(interactor.parseCode(it)).validatedBy { validationResult }
                        } else {
                            UnvalidatedField<Code>(Invalid()).validatedBy { validationResult }
                        }
                    }
                }

        // nCodeInput feeds both codeUpdates and validatedAndLookedUp, so every typed code yields a
        // codeUpdated transition. Only one that passed validation is also looked up.
        val nCodeInput = view.proceedToPaymentAfterCodeInputIntentions()
                .map { interactor.validateNumberCode(it) }

        val codeUpdates = nCodeInput
                .map(::codeUpdated)

        // scannedCodes is used here and in initialValidationErrors. Its map, including the
        // preference save, runs once per chain for each scanned value.
        val validatedAndLookedUp = scannedCodes
                .mergeWith(nCodeInput)
                .filter { it.validationResult == VALID }
                .concatMap {
                    when (it.content.type) {
                        CodeType.NUMBER -> {
                            val number = it.content as MerchantNumber
                            // The looked-up name and location are applied to the typed merchant
                            // number, and the result is marked VALID.
                            interactor.lookMerchantUp(number.merchantId).map { response ->
                                UnvalidatedField(number.withUpdatedNameAndLocation(response.name, response.location)).validatedBy { VALID }
                            }
                       }
                        CodeType.QR -> {

                            // Every valid QR code sets the tip flag to "1", whichever branch
                            // follows.
                            interactor.dependencies.preferences.saveIsUserPayTipEnabled("1")
                            // When the stored bank type equals this AppReleaseKillSwitch constant,
                            // the QR content is replaced by a MerchantNumber. It is built from the
                            // stored id and bank type plus the lookup response. Otherwise the QR
                            // code passes through unchanged.
                            if (interactor.dependencies.preferences.retrieveIsPayMerchantBankType() == AppReleaseKillSwitch.lksTigoPesaMerchantCode) {
                                interactor.lookMerchantUp(interactor.dependencies.preferences.retrieveIsPayMerchantQRId()).map { response ->
                                    UnvalidatedField(MerchantNumber(
                                            merchantId = interactor.dependencies.preferences.retrieveIsPayMerchantQRId(),
                                            merchantName = response.name,
                                            location = response.location,
                                            bankId = interactor.dependencies.preferences.retrieveIsPayMerchantBankType()
                                    )
                                    ).validatedBy { VALID }
                                }
                            } else {
                                Observable.just(it)
                            }


                        }
                    }
                }.map(::proceedToPayment)

        // Only failed scans produce an error transition. Failed typed codes surface only through
        // codeUpdates.
        val initialValidationErrors = scannedCodes
                .filter { it.validationResult != VALID }
                .filter {
                    val recognized = when (it.content) {
                        is Invalid, is QRCode, is MerchantNumber -> true
                        else -> false
                    }

                    if (recognized.not()) {
                        logError(tag.method("getUserInput")) {
                            "Unrecognized code type: '${type(it.content)}' - implementation error! Payment code was submitted, but will be ignored"
                        }
                    }

                    recognized
                }.map {
                    // A QRCode, or content equal to Invalid(), asks for a rescan with
                    // incorrectQrCodeMessage. A MerchantNumber falls to the else branch and asks
                    // the user to re-enter the merchant code.
                    when (it.content) {
                        is QRCode,
                        Invalid() -> TryAgainMode.RESCAN_QR to incorrectQrCodeMessage
                        else -> TryAgainMode.REENTER_MERCHANT to "Merchant code could not be looked up"
                    }
                }.map { (mode, message) ->
                    IncorrectCodeState(mode, message)
                }.map(::errorEncountered)

        val consumeStart = view.proceedToPaymentConsumedIntentions()
                .map { PROCEED_TO_PAYMENT_CONSUMED }

        val consumeQrScanInitiation = view.initiateQrScanIntentionsConsumed()
                .map { INITIATE_QR_SCAN_INTENTION_CONSUMED }

        // Merging gives no priority: transitions reach the scan in the order their sources emit.
        return promptCodeTypeSelection
                .mergeWith(codeTypeSelection)
                .mergeWith(validatedAndLookedUp)
                .mergeWith(initialValidationErrors)
                .mergeWith(codeUpdates)
                .mergeWith(consumeStart)
                .mergeWith(consumeQrScanInitiation)
                .mergeWith(cancel)
                .mergeWith(promptManualCodeEntry)
    }
}
