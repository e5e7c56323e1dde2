/*
 * Drives a bank transfer screen: view intentions become partial states, which merge with
 * interactor API-state changes and bank lists and are folded by scan into full view states pushed
 * to the view. Mutable fields captured from intentions (bank, account, amount, schedule, PIN, fee)
 * are shared between getUserInput and interactorActionIfRequired, which decides when to emit a
 * zero fee or call makeTransfer. The fee Fetchable works as a step flag: a valid transfer
 * intention marks it needed, the fee step then sets it fetched at zero, and back press, cancel or
 * a non-PIN API error drop it. The stream ends once a state carries a successful transaction id.
 */
package com.cyvafen.pesa.domain.autosetlements.bank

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
 * iconUrls defaults to the base URLs from parameters, and favouriteItem or existingItem, when
 * given, prefill the initial bank and account number.
 */
class BankTransferPresenter(
        scheduler: Scheduler,
        initialState: BankTransferViewState? = null,
        parameters: Parameters,
        private val iconUrls: BaseUrls? = parameters.baseUrls,
        private val interactor: BankTransferInteractor,
        private val favouriteItem: FavouritesItem? = null,
        private val existingItem:FavouritesItem? = null,
        val entityContactDetails: List<MerchantNotificationParameters>? = null
) : RxPresenter<BankTransferView, BankTransferViewState>(scheduler, initialState) {
    private val tag = Tag(Layer.PRESENTER, this)

    private val amountFormatter = AmountFormatter(parameters)

    /**
     * These fields are written by doOnNext and map side effects in getUserInput and read later by
     * interactorActionIfRequired, so their values depend on which intentions have already arrived.
     */
    private var description: String? = null
    private var payeeName: String? = null
    private var transactionType: String? = null
    private var scheduleType: String? = null
    private var scheduleInterval: String? = null
    private var recID:String? = null
    private var favoriteToRemove: FavoritableBank? = null

    /**
     * Null when the entered amount does not parse as a number or the last transfer intention had
     * an invalid account number.
     */
    private var amount: Double? = null
    private var accountNumber: String? = null
    private var bankId: String? = null
    private var bankName:String? = null
    private var enteredPin: String? = null
    /**
     * Starts empty; its status decides whether a PIN confirmation may trigger makeTransfer, which
     * requires Status.DONE.
     */
    private var fee = Fetchable.none<Double>()
    /**
     * Set to 0.0 whenever the fee step runs, and read again when the API reports an incorrect PIN.
     */
    private var fetchedFeeData: Double? = null
    private var accountName:String?  = null

    /**
     * favouriteItem wins over existingItem; missing bank id, bank name or account number become
     * empty strings, and the remaining Bank fields are always empty. Used only when bindIntentions
     * gets no lastState.
     */
    private val INITIAL_STATE = if (favouriteItem != null)
        BankTransferViewState(
                apiState = IDLE,
                selectedBank = UnvalidatedField(FavoritableBank(bank = Bank(
                        favouriteItem.bankId ?: "",
                        favouriteItem.bankName ?: "",
                        "",
                        "",
                        ""))),
                accountNumber = UnvalidatedField(favouriteItem.accountNo ?: ""))
    else if(existingItem != null)
        BankTransferViewState(
                apiState = IDLE,
                selectedBank = UnvalidatedField(FavoritableBank(bank = Bank(
                        existingItem.bankId ?: "",
                        existingItem.bankName ?: "",
                        "",
                        "",
                        ""))),
                accountNumber = UnvalidatedField(existingItem.accountNo ?: ""))
    else
        BankTransferViewState(apiState = IDLE)

    /**
     * Binding without a previous state makes scan start from INITIAL_STATE.
     */
    override fun bindIntentions(view: BankTransferView) = bindIntentions(view, null)

    /**
     * A non-null lastState lets a re-bound view resume from the state it last showed instead of
     * the initial one.
     */
    fun bindIntentions(view: BankTransferView, lastState: BankTransferViewState?) {
        interactor.subscribeToApiErrorReactions(view.apiErrorReactionIntentions())

        // API states are mapped to partial states and also adjust the fee step on errors.
        val apiStateChanges = interactor.getApiStates
                .doOnNext {
                    if (it is ErrorState) {
                        if (ApiError.isInCorrectPinCodeError(it.apiError)) {
                            fee.fetched(fetchedFeeData!!);
                        } else {
                            // Any error other than an incorrect PIN drops the fee, so fee.status
                            // is no longer DONE and a PIN confirmation cannot start a transfer
                            // until a new transfer intention repeats the fee step.
                            fee = fee.dropped();
                        }
                    }
                }.map(::apiStateChangedTo)

        // Intentions are subscribed on the io scheduler. concatMap lets a pending interactor action,
        // such as a transfer still in flight, finish before the next user transition is handled.
        val userInput = getUserInput(view)
                .subscribeOn(Schedulers.io())
                .concatMap(::interactorActionIfRequired)

       // Each partial state is combined with the previous full state via plus, and the resulting
       // diff is logged. takeUntil still emits the state holding a successful transaction id, then
       // completes the stream.
       val disposable = userInput.mergeWith(apiStateChanges)
               .mergeWith(interactor.banks.map(::banksFetched))
               .scan(lastState ?: INITIAL_STATE) { full, partial ->
                   partial.plus(full)
                           .also {
                               logDebug(tag) {
                                   "Updating view state [${partial.description}] resulted in a change:\n${toDiff(full, it)}"
                               }
                           }
               }
               .takeUntil { it.successfulTransactionId != null }
               .subscribe(::pushState)

        watchLifecycle(disposable)
    }

    /**
     * With the fee required and both bankId and accountNumber set, the result is the transition
     * followed by a fee-fetched state with a zero fee; startWith puts the transition first.
     * Otherwise the transition passes through alone.
     */
    private fun interactorActionIfRequired(transition: BankTransferPartialState): Observable<BankTransferPartialState> =
            if (fee.isRequired) {
                amount.let { amount ->
                    bankId.let { bankId ->
                        accountNumber.let { accountNumber ->
                            if (bankId != null &&  accountNumber != null)
                                // The fee is not requested from the backend; a zero fee is assumed
                                Observable.just(transition)
                                        .map {
                                            fetchedFeeData = 0.0
                                            fee = Fetchable.fetched(0.0)
                                            feeFetched(amountFormatter, 0.0, this.accountNumber!!, payeeName, transactionType)
                                        }
                                        .startWith(transition)
                            else {
                                logError(amount, bankId)
                                Observable.just(transition)
                            }
                        }
                    }
                }
            } else {
                // A transfer starts only when the PIN is exactly four characters, bank and account
                // are known and the fee step is DONE; for example, a three-character PIN or a
                // dropped fee just echoes the transition.
                if((enteredPin?: "" ).length == 4 && bankId != null
                        &&accountNumber!= null
                        && fee.status == Status.DONE) {

                    mapOf(
                            "enteredPin" to enteredPin,

                            "bankId" to bankId,

                            "accountNumber" to accountNumber
                    ).filter { it.value == null }
                            .keys.takeIf { it.any() }
                            ?.let { violations ->
                                logError(tag.method("interactorActionIfRequired")) {
                                    "Impossible to make a bank transfer. Serious implementation error! One or more class fields were supposed not to be null at this stage, yet they are: ${violations.joinToString(", ")}."
                                }
                                Observable.just(transition)
                            } ?:interactor.makeTransfer(pin = enteredPin!!,
                                    bankId = bankId!!,
                                    bankName = bankName!!,
                                    recId = recID,
                                    accountNumber = accountNumber!!,
                                    scheduleType = scheduleType!!,
                                    scheduleInterval = scheduleInterval!!,
                                    amount = amount.toString())

                                    .filter {
                                        // Responses with an error code or without a status are
                                        // filtered out, so for them only the transition is
                                        // emitted.
                                        it.errorCode == null && it.status != null
                                    }

                                    .map {
                                        // The status serves as both transaction id and
                                        // description; its non-null value is what ends the state
                                        // stream through takeUntil.
                                        paymentSucceeded(
                                                transactionId = it.status,
                                                description = it.status)
                                    }
                                    .startWith(transition)
                } else Observable.just(transition)
            }

    /**
     * Each view intention is turned into a partial state, with side effects recording the data
     * later used for the fee step and the transfer.
     */
    private fun getUserInput(view: BankTransferView): Observable<BankTransferPartialState> {
        val accountNumberChanges = view.accountNumberUpdatedIntentions()
                .map {
                    UnvalidatedField(it)
                            .validatedBy(interactor::validateAccountNumber)
                }.map(::accountNumberValidated)

        val descriptionChanges = view.descriptionUpdatedIntentions()
                .map {
                    UnvalidatedField(it)
                            .validatedBy(interactor::validateDescription)
                }.map(::descriptionValidated)

        val bankUpdateIntentions = view.bankUpdateIntentions()
                .map {
                    UnvalidatedField(it)
                            .validatedBy(interactor::validateBank)
                }
                .doOnNext {
                    // Only a bank update that passes validation changes bankId and bankName.
                    if (it.validationResult.valid == true) {
                        this.bankId = (it.content as FavoritableBank?)?.bank?.id
                        this.bankName = (it.content as FavoritableBank?)?.bank?.name
                    }
                }

                .map(::bankUpdated)

        val bankSelections = view.bankSelectionIntentions()
                .map {
                    UnvalidatedField(it)
                            .validatedBy(interactor::validateBank)
                }.doOnNext {
                    // Unlike updates, selections overwrite bankId and bankName whatever the
                    // validation result, so null content clears both.
                    this.bankId = (it.content as FavoritableBank?)?.bank?.id

                    this.bankName = (it.content as FavoritableBank?)?.bank?.name
                }.map { bankSelected(iconUrls?.bankLogos, it) }

        val transferIntentions = view.makeTransferIntentions()

                .map {
                    // Only when the screen was opened from a favourite is the bank taken from the
                    // transfer intention; otherwise it comes from earlier selection or update
                    // intentions.
                    if(favouriteItem != null) {
                        bankId = it.selectedBank.content.bank.id
                        bankName = it.selectedBank.content.bank.name
                    }
                    scheduleType = it.scheduleType
                    scheduleInterval = it.scheduleInterval
                    recID = it.recId
                    // For example, "12.5" gives 12.5 and "abc" gives null.
                    amount = it.amount.toDoubleOrNull()

                    BankTransferView.IntendedTransfer(accountNumber = it.accountNumber.validatedBy(interactor::validateAccountNumber),
                            scheduleType = it.scheduleType,
                            scheduleInterval = it.scheduleInterval,
                            recId = it.recId,
                            amount = it.amount ,
                            selectedBank = it.selectedBank.validatedBy(interactor::validateBank)
                    )
                }.doOnNext {
                    // A valid account number marks the fee needed, which makes
                    // interactorActionIfRequired emit the zero fee for this same emission because
                    // concatMap runs after this step.
                    if (Valid.all(it.accountNumber)) {
                        fee = fee.needed()
                        accountNumber = it.accountNumber.content
                    } else {
                        amount = null
                    }
                }.map {
                    // Requires a non-blank bankId besides a valid account number; for example,
                    // bankId "" yields validationFailures even with a valid account. The selected
                    // bank's validation result is not checked here.
                    if (Valid.all(it.accountNumber) &&bankId?.isBlank() == false
                            ) intendedTransfer(it)
                    else validationFailures(it)
                }

        val confirmationIntentions = view.confirmTransferIntentions()
                .map {
                    // The PIN is paired with its validation result so both the side effect and the
                    // mapping can use them.
                    it to interactor.validatePin(it)
                }.doOnNext { (pin, validation) ->
                    fee.fetched(0.0);
                    // An invalid PIN clears enteredPin, so the four-character check in
                    // interactorActionIfRequired fails and no transfer starts.
                    enteredPin = pin.takeIf { validation is Valid }
                }.map { (pin, validation) ->
                    when (validation) {
                        is Valid -> transferConfirmed(pin)
                        else -> invalidPin(validation as Invalid<*>)
                    }
                }

        val backPressChanges = view.backPressIntentions()
                .doOnNext {
                    // Dropping the fee means a later confirmation cannot transfer until a new
                    // transfer intention redoes the fee step.
                    fee = fee.dropped();
                }.map { BACKOUT }

        val cancelConfirmationIntent = view.cancelConfirmationIntentions()
                .doOnNext {
                    // Dropped for the same reason as on back press.
                    fee = fee.dropped();
                }.map { CANCELLED_ON_CONFIRMATION }

        val chooseBanksFromListIntent = view.chooseBanksFromListIntentions()
                .map { CHOOSE_BANKS_FROM_LIST }

        val favoriteFilterSwitch = view.showOnlyFavoritesIntentions()
                .map(::switchFavoritesFilter)

        val removeFavoriteIntent = view.removeFavoriteIntentions()
                .doOnNext {
                 // Remembered so the later confirmation knows which favourite to remove.
                 favoriteToRemove = it
                }.map(::showRemoveFavoriteConfirmation)

        val confirmRemoveFavoriteIntent = view.confirmRemoveFavoriteIntentions()
                .doOnNext {
                    // Only a positive answer removes the favourite; a missing favourite or
                    // favourite item is logged instead. Either way the answer and favoriteToRemove
                    // go on to removeFavoriteConfirmed.
                    if (it) {
                        favoriteToRemove?.favoriteItem
                                ?.let(interactor::removeFavorite)
                                ?: logError(tag.method("bindIntentions")) {
                                    "Implementation error! Received confirmation on favorite remove but [favoriteToRemove] is null"
                                }
                    }
                }
                .map { removeFavoriteConfirmed(it, favoriteToRemove) }

        // The merge order sets no priority; emissions from all intention streams interleave as
        // they arrive.
        return bankSelections.mergeWith(accountNumberChanges)
                .mergeWith(bankUpdateIntentions)
                 .mergeWith(backPressChanges)
                .mergeWith(chooseBanksFromListIntent)
                .mergeWith(transferIntentions)
                .mergeWith(confirmationIntentions)
                .mergeWith(cancelConfirmationIntent)
                .mergeWith(confirmRemoveFavoriteIntent)
                .mergeWith(removeFavoriteIntent)
                .mergeWith(favoriteFilterSwitch)
    }

    /**
     * Builds the message from the names of null values only; for example, amount null and bankId
     * "X" gives "amount are null".
     */
    private fun logError(amount: Double?, bankId: String?) {
        logError(tag) {
            // Non-null values map to an empty string, which the filter below removes from the
            // joined list.
            val nameIfNull = { (name, value): Pair<String, Any?> -> if (value != null) "" else name }
            "Obtaining fee is required, but lacking all required data: ${listOf(nameIfNull("amount" to amount), nameIfNull("bankId" to bankId)).filter { it.isNotEmpty() }.joinToString(" and ")} are null. Implementation error!"
        }
    }
}
