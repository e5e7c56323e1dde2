/*
 * Runs a bank transfer screen as a reactive state machine: each view intention becomes a partial
 * state, sometimes followed by interactor work, and all partial states are folded into one view
 * state that is pushed to the view. Input handlers store the selected bank, account number,
 * schedule data and PIN in mutable fields, and interactorActionIfRequired reads those fields to
 * decide whether to emit a fee result or start the transfer. A valid transfer intention must come
 * first, because it marks the fee as needed; the transfer runs only after the fee is done and a
 * valid four-digit PIN is confirmed. The stream completes once a state carries a successful
 * transaction id.
 */
package com.cyvafen.pesa.domain.bankSettlements

import com.cyvafen.pesa.domain.Fetchable
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.Status
import com.cyvafen.pesa.domain.api.ErrorState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.api.errors.ApiError
import com.cyvafen.pesa.domain.api.requests.MerchantNotificationParameters
import com.cyvafen.pesa.domain.api.responses.Bank
import com.cyvafen.pesa.domain.api.responses.BaseUrls
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.banktransfer.BankTransferFavoriteItem
import com.cyvafen.pesa.domain.favouriteList.FavouritesItem
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.toDiff
import com.cyvafen.pesa.domain.validation.Invalid
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.Valid
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/**
 * favouriteItem and existingItem only seed the initial state, except that favouriteItem also makes
 * transfer intentions take the bank from the submitted selection. iconUrls defaults to the
 * parameters' base URLs and supplies bank logo URLs to bank selections.
 */
class BankTransferPresenter(
        scheduler: Scheduler,
        initialState: BankTransferViewState? = null,
        parameters: Parameters,
        private val iconUrls: BaseUrls? = parameters.baseUrls,
        private val interactor: BankTransferInteractor,
        private val favouriteItem: FavouritesItem? = null,
        private val existingItem: FavouritesItem? = null,
        val entityContactDetails: List<MerchantNotificationParameters>? = null)
    :
        RxPresenter<BankTransferView, BankTransferViewState>(scheduler, initialState) {


    private val tag = Tag(Layer.PRESENTER, this)

    private val amountFormatter = AmountFormatter(parameters)
    /**
     * Cleared when a transfer intention has an invalid account number, and read only by the
     * missing-data log helper.
     */
    private var amount: Double? = null
    private var accountNumber: String? = null
    private var payeeName: String? = null

    private var transactionType: String? = null

    private var bankId: String? = null
    private var bankName: String? = null
    /**
     * Last fee value emitted by the fee step; it is read back when an incorrect-PIN error arrives.
     */
    private var fetchedFeeData: Double? = null
    private var description: String? = null
    private var accountName: String? = null

    /**
     * Holds the PIN only after it passed validation, so an invalid confirmation leaves it null and
     * keeps the transfer branch from running.
     */
    private var enteredPin: String? = null

    private var scheduleType: String? = null
    private var scheduleInterval: String? = null
    private var recID: String? = null

    /**
     * Set by a remove-favorite intention and consumed when the user answers the removal
     * confirmation.
     */
    private var favoriteToRemove: FavoritableBank? = null

    /**
     * Set to needed by a valid transfer intention and to fetched when the fee partial state is
     * emitted. It is dropped on back press, on cancelling the confirmation, and on API errors
     * other than an incorrect PIN.
     */
    private var fee: Fetchable<Double> = Fetchable.none()

    /**
     * favouriteItem takes precedence over existingItem. A missing bank id, bank name or account
     * number becomes an empty string, and the prefilled fields stay unvalidated until the user
     * acts.
     */
    private val INITIAL_STATE: BankTransferViewState =
            if (favouriteItem != null) {
                BankTransferViewState(
                        apiState = IDLE,
                        accountNumber = UnvalidatedField(favouriteItem.accountNo ?: ""),
                        selectedBank = UnvalidatedField(FavoritableBank(Bank(favouriteItem.bankId
                                ?: "", favouriteItem.bankName ?: "", "", "", "")))
                )
            } else if (existingItem != null) {
                BankTransferViewState(
                        apiState = IDLE,
                        accountNumber = UnvalidatedField(existingItem.accountNo ?: ""),
                        selectedBank = UnvalidatedField(FavoritableBank(Bank(existingItem.bankId
                                ?: "", existingItem.bankName ?: "", "", "", "")))
                )
            } else
                BankTransferViewState(apiState = IDLE)

    /**
     * With no previous state, the reducer starts from INITIAL_STATE.
     */
    override fun bindIntentions(view: BankTransferView) {
        bindIntentions(view, null)
    }

    fun bindIntentions(view: BankTransferView, lastState: BankTransferViewState?) {
        interactor.subscribeToApiErrorReactions(view.apiErrorReactionIntentions())
        val apiStateChanges: Observable<BankTransferPartialState> = interactor.getApiStates
                .doOnNext {
                    if (it is ErrorState) {
                        // After a wrong PIN the fee is not dropped, so the user can retry the
                        // confirmation without another fee step; this relies on fetchedFeeData
                        // having been set by that step.
                        if (ApiError.isInCorrectPinCodeError(it.apiError)) {
                            fee.fetched(fetchedFeeData!!) // do not reload fee on incorrect pin error
                        } else fee = fee.dropped()
                    }
                }
                .map { apiStateChangedTo(it) }

        // switchMap disposes the previous interactor observable when new input arrives, so a
        // pending transfer result stream is abandoned. Each partial state is applied onto the
        // accumulated state. takeUntil emits the first state with a transaction id and then
        // completes.
        val subscription = getUserInput(view)
                .subscribeOn(Schedulers.io())
                .switchMap { transition -> interactorActionIfRequired(transition) }
                .mergeWith(apiStateChanges)
                .mergeWith(interactor.getBanks().map { banksFetched(it) })
                .scan(lastState ?: INITIAL_STATE) { full, partial ->
                    val result = partial.plus(full)
                    logDebug(tag) { "Updating view state [${partial.description}] resulted in a change:\n${toDiff(full, result)}" }
                    result
                }
                .takeUntil { state -> state.successfulTransactionId != null }
                .subscribe { pushState(it) }
        // Ties disposal of the whole chain to the view lifecycle.
        watchLifecycle(subscription)
    }

    /**
     * Returns the transition unchanged unless a fee step or a transfer is due. When the fee is
     * required and the bank and account are known, it emits the transition followed by a fee of
     * 0.0 and marks the fee as fetched. When the PIN, bank, account and a DONE fee status are all
     * present, it emits the transition followed by the transfer outcome.
     */
    private fun interactorActionIfRequired(
                    transition: BankTransferPartialState
            ): Observable<BankTransferPartialState>
            =
            if (fee.isRequired) {
                // Without a bank or an account number the fee step cannot run, so the missing
                // values are only logged.
                if (bankId == null || accountNumber == null) {
                    logError(amount, bankId)
                    Observable.just(transition)
                }
                else {
                    // Because of startWith, the view first receives the transition and then the
                    // fee partial with amount 0.0.
                    Observable.just(transition)
                            .map {
                                fetchedFeeData = 0.0
                                fee = Fetchable.fetched(0.0)
                                feeFetched(amountFormatter, 0.0, accountNumber!!, payeeName, transactionType)
                            }
                            .startWith(transition)
                }
            }
            else if (
                    enteredPin.orEmpty().length != 4 ||
                    bankId             == null       ||
                    accountNumber      == null       ||
                    fee.status         != Status.DONE
            ) {
                // Any missing prerequisite, for example a three-digit PIN, lets the transition
                // pass without calling the interactor.
                Observable.just(transition)
            }
            else {
                // names of the fields that are unexpectedly null
                val violations = mapOf(
                        "enteredPin"   to enteredPin,
                        "bankId"       to bankId,
                        "accountNumber" to accountNumber
                ).filterValues { it == null }.keys
                if (violations.any()) {
                    logError(tag.method("interactorActionIfRequired")) {
                        "Impossible to make a bank transfer. " +
                        "Serious implementation error! " +
                        "One or more class fields were supposed not to be null at this stage, " +
                        "yet they are: ${violations.joinToString(", ")}."
                    }
                    Observable.just(transition)
                } else {
                    // bankName, scheduleType and scheduleInterval must already be set by the bank
                    // and transfer intentions. Responses carrying an error code or lacking Status
                    // produce no partial state.
                    interactor.makeTransfer(enteredPin!!, bankId!!, bankName!!, recID, accountNumber = accountNumber!!, scheduleType = scheduleType!!, scheduleInterval = scheduleInterval!!)
                            .filter { it.errorCode == null && it.Status != null }
                            .map<BankTransferPartialState> { paymentSucceeded(it.Status, it.Status) }
                            .startWith(transition)
                }
            }

    /**
     * Turns every view intention into a partial state and records the values that later interactor
     * calls need.
     */
    private fun getUserInput(view: BankTransferView): Observable<BankTransferPartialState>  {
        val accountNumbers = view.accountNumberUpdatedIntentions()
                .map { UnvalidatedField(it).validatedBy(interactor::validateAccountNumber) }
                .map { accountNumberValidated(it) }

        val descriptions = view.descriptionUpdatedIntentions()
                .map { UnvalidatedField(it).validatedBy(interactor::validateDescription) }
                .map { descriptionValidated(it) }

        val bankUpdates = view.bankUpdateIntentions()
                .map { UnvalidatedField(it).validatedBy(interactor::validateBank) }
                .doOnNext {
                    // Only a valid bank update replaces the stored bank, whereas a bank selection
                    // below stores the bank even if validation fails.
                    if (it.validationResult.valid ?: false) {
                        val bankId = (it.content as FavoritableBank?)?.bank
                        this.bankId = bankId?.id
                        bankName = bankId?.name
                    }
                }
                .map { bankUpdated(it) }

        val bankSelections = view.bankSelectionIntentions()
                .map { UnvalidatedField(it).validatedBy(interactor::validateBank) }
                .doOnNext {
                    val bankId = (it.content as FavoritableBank?)?.bank
                    this.bankId = bankId?.id
                    bankName = bankId?.name
                }
                .map { bankSelected(iconUrls?.bankLogos, it) }

        val transferStates = view.makeTransferIntentions()
                .map {
                    // When started from a favourite, the bank comes from the submitted selection,
                    // because the bank fields may not have been set by a selection.
                    if (favouriteItem != null) {
                        bankId = it.selectedBank.content.bank.id
                        bankName = it.selectedBank.content.bank.name
                    }

                    scheduleType = it.scheduleType
                    scheduleInterval = it.scheduleInterval
                    recID = it.recId

                    BankTransferView.IntendedTransfer(
                            it.accountNumber.validatedBy(interactor::validateAccountNumber),
                            it.scheduleType,
                            it.scheduleInterval,
                            recId = it.recId,
                            selectedBank = it.selectedBank.validatedBy(interactor::validateBank))
                }
                .doOnNext {
                    // Only a valid account number requests the fee and is stored. An invalid one
                    // clears amount, and the previously stored account stays.
                    if (Valid.all(it.accountNumber)){
                        fee = fee.needed()
                        accountNumber = it.accountNumber.content
                    }
                    else
                        amount = null
                }
                .map {
                    // Both a valid account and a non-blank bank id are needed to continue.
                    // Otherwise validation failures are shown.
                    if (Valid.all(it.accountNumber) && !bankId.isNullOrBlank())
                        intendedTransfer(it)
                    else validationFailures(it)
                }

        val pinConfirmations = view.confirmTransferIntentions()
                .map { enteredPin -> Pair(enteredPin, interactor.validatePin(enteredPin)) }
                .doOnNext { (rawPin, validationResult) ->
                    fee.fetched(0.0)
                    // An invalid PIN resets the stored PIN, so a later transfer attempt is blocked
                    // until a valid PIN is confirmed.
                    enteredPin = if (validationResult !is Valid) null else rawPin
                }
                .map { (enteredPin, validationResult) ->
                    if (validationResult is Valid) transferConfirmed(enteredPin)
                    else invalidPin(validationResult as Invalid<*>)
                }

        // Backing out drops the fee, so the next transfer intention starts the fee step again.
        val backOutIntentions = view.backPressIntentions()
                .doOnNext { fee = fee.dropped() }
                .map { BACKOUT }

        val cancelOnConfirmation = view.cancelConfirmationIntentions()
                .doOnNext { fee = fee.dropped() }
                .map { CANCELLED_ON_CONFIRMATION }
        val chooseBanksFromList = view.chooseBanksFromListIntentions()
                .map { CHOOSE_BANKS_FROM_LIST }

        val showOnlyFavorites = view.showOnlyFavoritesIntentions()
                .map { switchFavoritesFilter(it) }

        val removeFavorites = view.removeFavoriteIntentions()
                .doOnNext { favoriteToRemove = it }
                .map { showRemoveFavoriteConfirmation(it) }

        val confirmRemovals = view.confirmRemoveFavoriteIntentions()
                .doOnNext {
                    when {
                        // Only a true answer removes the favourite. A false answer still produces
                        // the confirmation partial state.
                        it -> {
                            val favItem = favoriteToRemove?.favoriteItem
                            if (favItem != null)
                                interactor.removeFavorite(favItem)
                            else logError(tag.method("bindIntentions")) { "Implementation error! Received confirmation on favorite remove but [favoriteToRemove] is null" }
                        }
                    }
                }
                .map { removeFavoriteConfirmed(it, favoriteToRemove) }

        // Merging imposes no order between sources; partial states are interleaved as the view
        // emits them.
        return bankSelections
                .mergeWith(accountNumbers)
                .mergeWith(bankUpdates)
                .mergeWith(backOutIntentions)
                .mergeWith(chooseBanksFromList)
                .mergeWith(transferStates)
                .mergeWith(pinConfirmations)
                .mergeWith(cancelOnConfirmation)
                .mergeWith(confirmRemovals)
                .mergeWith(removeFavorites)
                .mergeWith(descriptions)
                .mergeWith(showOnlyFavorites)
    }

    /**
     * Lists only the null names; for example, a null amount and a non-null bankId produce
     * "…required data: amount are null. Implementation error!", and when both are null the list
     * reads "amount and bankId".
     */
    private fun logError(amount: Double?, bankId: String?): Unit =
            logError(tag) {
                val nameIfNull = { (name, value): Pair<String, Any?> -> if (value != null) "" else name }
                "Obtaining fee is required, but lacking all required data: " +
                        listOf(nameIfNull("amount" to amount), nameIfNull("bankId" to bankId))
                                .filter { it.isNotEmpty() }
                                .joinToString(" and ") + " are null. " +
                        "Implementation error!"
            }
}
