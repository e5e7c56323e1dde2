/*
 * Drives a bank transfer screen by turning view intentions into partial states, folding them with
 * API states and the bank list into one view state, and pushing each result to the view. Input
 * goes from getUserInput through interactorActionIfRequired, which reads mutable fields that the
 * intention handlers write, and uses them first to fetch the fee and then to submit the transfer.
 * Because those handlers write in doOnNext before switchMap receives the same transition, the
 * fields are already current when the decision is made. The render stream completes once a state
 * carries a transaction id.
 */
package com.cyvafen.pesa.domain.banktransfer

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
import com.cyvafen.pesa.domain.validation.Valid
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.Invalid
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.text.DecimalFormat

/**
 * The presenter takes an optional favourite item that pre-fills the form, and an optional starting
 * state. iconUrls defaults to the base URLs found in parameters.
 */
class BankTransferPresenter(
    scheduler: Scheduler,
    initialState: BankTransferViewState? = null,
    parameters: Parameters,
    private val iconUrls: BaseUrls? = parameters.baseUrls,
    private val interactor: BankTransferInteractor,
    private val favouriteItem:FavouritesItem? =null,
    val entityContactDetails:List<MerchantNotificationParameters>? =null,
) :
    RxPresenter<BankTransferView, BankTransferViewState>(scheduler, initialState) {

    /**
     * Tag used for every debug and error log line this presenter writes.
     */
    private val tag = Tag(Layer.PRESENTER, this)

    /**
     * Formats amounts for the fee-fetched and intended-transfer partial states.
     */
    private val amountFormatter = AmountFormatter(parameters)

    /**
     * Last fee received from getFee. The PIN confirmation and error handlers force-unwrap it, so
     * they rely on a fee having been fetched before they run.
     */
    private var fetchedFeeData:Double?=null
    private var vat: Double?=null
    private var levyTax: Double?=null
    private var payeeName:String?=null
    private var transactionType:String?=null
    private var accountName:String?=null

    /**
     * With a favourite item, the form starts pre-filled with its bank, account, amount and
     * description, all unvalidated; otherwise it starts empty and idle.
     */
    private val INITIAL_STATE = if(favouriteItem!=null){
        // The amount is formatted with pattern "#", so it shows no fraction digits: 250.0 becomes
        // "250". It is force-unwrapped, so a favourite item must carry an amount.
        BankTransferViewState(
            selectedBank = UnvalidatedField(FavoritableBank(Bank(favouriteItem.bankId?:"",favouriteItem.bankName?:"","","",""))),
            apiState = IDLE,
            accountNumber = UnvalidatedField(favouriteItem.accountNo?:""),
            amount = UnvalidatedField(DecimalFormat("#").format(favouriteItem.amount!!.toDouble())),
            description = UnvalidatedField(favouriteItem.transactionDesc?:""),
        )
    }else{
        BankTransferViewState(
            apiState = IDLE,
        )
    }

    /**
     * Binding without a previous state makes the scan below start from INITIAL_STATE.
     */
    override fun bindIntentions(view: BankTransferView) = bindIntentions(view, null)

    /**
     * Passing lastState lets a re-bound view resume from the state it last showed instead of the
     * initial one.
     */
    fun bindIntentions(view: BankTransferView, lastState: BankTransferViewState?) {

        interactor.subscribeToApiErrorReactions(view.apiErrorReactionIntentions())

        // Every API state still becomes a partial state through apiStateChangedTo; the doOnNext
        // only updates the fee as a side effect.
        val fetchedFeeStatesWhereSusceptibleToErrorCorrectionStrategies =
            interactor
                .getApiStates
                .doOnNext {
                    if (it is ErrorState) {
                        if (ApiError.isInCorrectPinCodeError(it.apiError)) {
                            fee.fetched(fetchedFeeData!!)
                        } else {
                            // Any error other than an incorrect PIN drops the fee, so a later
                            // transfer intention has to fetch it again.
                            fee = fee.dropped()
                        }
                    }
                }
                .map(::apiStateChangedTo)

        // User input is handled on the io scheduler. switchMap discards any fee or transfer
        // request still running for the previous input as soon as a new one arrives.
        val render = getUserInput(view)
            .subscribeOn(Schedulers.io())
            .switchMap(::interactorActionIfRequired)
            .mergeWith(fetchedFeeStatesWhereSusceptibleToErrorCorrectionStrategies)
            .mergeWith(interactor.getBanks().map(::banksFetched))
            .scan(lastState ?: INITIAL_STATE) { full, partial ->
                val newState = partial + full
                logDebug(tag) {
                    "Updating view state [${partial.description}] resulted in a change:\n${toDiff(
                        full,
                        newState
                    )}"
                }
                // The merged state becomes the accumulator for the next partial state.
                newState
            }
            .takeUntil { it.successfulTransactionId != null }
            .subscribe { pushState(it) }

        // The subscription is passed to watchLifecycle rather than being kept here.
        watchLifecycle(render)
    }

    // Base parameters
    private var amount: Double? = null
    /**
     * Set only when the transfer intention's account number, amount and description are all valid.
     */
    private var accountNumber: String? = null
    private var description: String?=null
    private var bankId: String? = null
    /**
     * Holds a PIN only after it passed validatePin; otherwise null, which keeps the transfer
     * branch below from running.
     */
    private var enteredPin: String? = null
    /**
     * Remembered between the remove request and its confirmation, and never cleared afterwards.
     */
    private var favoriteToRemove: FavoritableBank? = null

    // Fee dependent parameters
    private var fee: Fetchable<Double> = Fetchable.none()

    /**
     * Picks one of three paths: fetch the fee when it is marked needed, submit the transfer once a
     * 4-character PIN exists and the fee is DONE, or else just pass the transition through. In
     * every path the transition itself is emitted first.
     */
    private fun interactorActionIfRequired(transition: BankTransferPartialState): Observable<BankTransferPartialState> =
        if (fee.isRequired) {
            // The fields are copied into locals so the null checks below smart-cast them.
            val amount = amount
            val bankId = bankId
            val accountNumber = accountNumber
            val payeeNumber = interactor.preferences.retrieveMsisdn()
            if (amount != null && bankId != null && accountNumber != null) {
                // Responses without a fee are dropped, so only a usable fee marks the fee as
                // fetched and emits feeFetched.
                interactor.getFee(amount, bankId, accountNumber)
                    .filter { it.fee != null }
                    .map { it }
                    .doOnNext {
                        fetchedFeeData = it.fee!!
                        fee = Fetchable.fetched(it.fee)
                        vat=it.vat
                        levyTax=it.levyTax
                        payeeName=interactor.preferences.retrieveFullName()
                        transactionType=it.transactionType
                        val nameOfAccountFromResponse = it.AccountName

                        // A missing or empty account name is stored as "-".
                        if (nameOfAccountFromResponse.isNullOrEmpty()) {
                            accountName = "-"
                        } else {
                            accountName = nameOfAccountFromResponse
                        }

                    }
                    .map {


                        // The same "-" substitution is applied to the name that is shown to the
                        // user.
                        val nameOfAccountFromResponse =it.AccountName
                        if (nameOfAccountFromResponse.isNullOrEmpty()) {
                            feeFetched(amountFormatter, it.fee!!,"-",vat, payeeName, payeeNumber,transactionType,levyTax)
                        }else{
                            feeFetched(amountFormatter, it.fee!!,nameOfAccountFromResponse,vat, payeeName, payeeNumber,transactionType,levyTax)
                        }

                    }
                    .startWith(transition)
            } else {
                // Fee needed but amount, bankId or account number missing: only a log entry, and
                // the transition alone is emitted.
                logError(amount, bankId)
                Observable.just(transition)
            }
        } else if (enteredPin.orEmpty().length == 4 && bankId != null && amount != null && fee.status == Status.DONE) {

            // Collects the names of the fields that are still null. For example, if only
            // description is null, errors is ["description"] and no transfer is made.
            val requiredFields = mapOf(
                "enteredPin" to enteredPin,
                "bankId" to bankId,
                "accountNumber" to accountNumber,
                "amount" to amount,
                "fee.data" to fee.data,
                "description" to description
            )
                .filter { it.value == null }

            val errors = requiredFields.keys

            if (errors.any()) {
                logError(tag.method("interactorActionIfRequired")) {
                    "Impossible to make a bank transfer. Serious implementation error! One or more class fields were supposed not to be null at this stage, yet they are: ${errors.joinToString(
                        ", "
                    )}."
                }
                Observable.just(transition)
            } else {
                // Only responses with no error code and a transaction id turn into
                // paymentSucceeded. That state ends the render stream through takeUntil.
                interactor.makeTransfer(
                    enteredPin!!,
                    bankId!!,
                    accountNumber!!,
                    amount!!,
                    fee.data!!,
                    description!!
                )
                    .filter { it.errorCode == null && it.transactionId != null }
                    .map {



                        // VAT comes from the transfer response, while the levy tax is the value
                        // stored from the fee response.
                        paymentSucceeded(
                            it.transactionId!!,
                            it.description,
                            it.vat,
                            levyTax
                        )
                    }

                    .startWith(transition)
            }
        } else {
            Observable.just(transition)
        }

    private fun getUserInput(view: BankTransferView): Observable<BankTransferPartialState> {

        // Each field update is validated as it arrives and mapped to its own partial state.
        val amountInputRender = view.amountUpdatedIntentions()
            .map { UnvalidatedField(it).validatedBy(interactor::validateAmount) }
            .map(::amountValidated)

        val accountNumberInputRender = view.accountNumberUpdatedIntentions()
            .map { UnvalidatedField(it).validatedBy(interactor::validateAccountNumber) }
            .map(::accountNumberValidated)

        val transferDescriptionRender = view.descriptionUpdatedIntentions()
            .map { UnvalidatedField(it).validatedBy(interactor::validateDescription) }
            .map(::descriptionValidated)

        val bankItemUpdateRender = view.bankUpdateIntentions()
            .map { UnvalidatedField(it).validatedBy(interactor::validateBank) }
            .doOnNext {
                // An updated bank sets bankId only when it validates. A bank selection below sets
                // bankId whatever the validation says, and may set it to null.
                if (it.validationResult.valid == true) {
                    bankId = (it.content as FavoritableBank?)?.bank?.id
                }
            }
            .map(::bankUpdated)

        val bankUpdateRender = view.bankSelectionIntentions()
            .map { UnvalidatedField(it).validatedBy(interactor::validateBank) }
            .doOnNext {
                bankId = (it.content as FavoritableBank?)?.bank?.id
            }
            .map { bankSelected(iconUrls?.bankLogos, it) }

        val transferIntentionRender = view.makeTransferIntentions()
            .map {

                /**
                 * if this is form favorites flow
                 */
                if(favouriteItem!=null){
                    // In the favourites flow, bankId is taken from the bank submitted with the
                    // transfer.
                    bankId = it.selectedBank.content.bank.id
                }
                val validatedAccountNumber = it.accountNumber.validatedBy(interactor::validateAccountNumber)
                val validatedDescription = it.description.validatedBy(interactor::validateDescription)
                val validatedAmount = it.submittedAmount.validatedBy(interactor::validateAmount)
                val validatedBank = it.selectedBank.validatedBy(interactor::validateBank)
                BankTransferView.IntendedTransfer(
                    validatedAmount,
                    validatedAccountNumber,
                    validatedDescription,
                    validatedBank
                )
            }
            .doOnNext {
                // The bank is not part of this check. When the other three fields are valid, the
                // fee is marked needed, which makes interactorActionIfRequired fetch it for this
                // same transition.
                if (Valid.all(it.accountNumber, it.submittedAmount, it.description)) {
                    amount = it.submittedAmount.content.toDouble()
                    fee = fee.needed()
                    accountNumber = it.accountNumber.content
                    description = it.description.content
                } else {
                    // Clearing amount makes a later fee or transfer attempt stop at its null
                    // check.
                    amount = null
                }
            }
            .map {
                if (Valid.all(it.accountNumber, it.submittedAmount, it.description)) {
                    // A bank must also be chosen before the transfer can proceed
                    if(!bankId.isNullOrBlank())
                    // Valid fields but a null or blank bankId still produce validation failures.
                    intendedTransfer(amountFormatter, it) else validationFailures(it)
                } else {
                    validationFailures(it)
                }
            }

        val transferConfirmationRender = view.confirmTransferIntentions()
            .map {
                Pair(it, interactor.validatePin(it))
            }
            .doOnNext {
                // If Invalid, set Pin to null.
                fee.fetched(fetchedFeeData!!)
                // Only a valid PIN is stored; an invalid one clears any earlier PIN and emits
                // invalidPin.
                enteredPin = if (it.second is Valid) it.first else null
            }
            .map { (pin, validation) -> if (validation is Valid) transferConfirmed(pin) else invalidPin(validation as Invalid<String>) }

        // Dropping the fee on back or cancel moves its status away from DONE, so no transfer can
        // be submitted until a fee is fetched again.
        val backPressedRender = view.backPressIntentions()
            .doOnNext { fee = fee.dropped() }
            .map { BACKOUT }

        val cancelTransferAtConfirmationRender = view.cancelConfirmationIntentions()
            .doOnNext { fee = fee.dropped() }
            .map { CANCELLED_ON_CONFIRMATION }

        val addBanksFromList = view.chooseBanksFromListIntentions().map { CHOOSE_BANKS_FROM_LIST }
        val showOnlyFavoritesRender = view.showOnlyFavoritesIntentions().map(::switchFavoritesFilter)

        val removeFavoriteItemRender = view.removeFavoriteIntentions()
            .doOnNext { favoriteToRemove = it }
            .map { showRemoveFavoriteConfirmation(it) }

        val confirmRemoveFavoriteIntentionRender = view.confirmRemoveFavoriteIntentions()
            .doOnNext {
                if (it) {
                    // The favourite is removed only on a positive confirmation, and only when the
                    // stored item has a favourite entry; otherwise an error is logged.
                    favoriteToRemove?.favoriteItem?.let { item -> interactor.removeFavorite(item) }
                        ?: logError(tag.method("bindIntentions")) {
                            "Implementation error! Received confirmation on favorite remove but [favoriteToRemove] is null"
                        }
                }
            }
            .map { removeFavoriteConfirmed(it, favoriteToRemove) }

        // All intention streams are merged with no priority, so partial states come out in the
        // order the view emits them.
        return bankUpdateRender.mergeWith(accountNumberInputRender)
            .mergeWith(bankItemUpdateRender).mergeWith(amountInputRender)
            .mergeWith(transferDescriptionRender)
            .mergeWith(backPressedRender)
            .mergeWith(addBanksFromList)
            .mergeWith(showOnlyFavoritesRender)
            .mergeWith(transferIntentionRender)
            .mergeWith(transferConfirmationRender)
            .mergeWith(cancelTransferAtConfirmationRender)
            .mergeWith(confirmRemoveFavoriteIntentionRender)
            .mergeWith(removeFavoriteItemRender)
    }

    /**
     * Lists only the null arguments. With amount null and bankId "12" the message names "amount";
     * with both null it reads "amount and bankId".
     */
    private fun logError(amount: Double?, bankId: String?) = logError(tag) {
        "Obtaining fee is required, but lacking all required data: ${listOf(
            "amount" to amount,
            "bankId" to bankId
        ).map { if (it.second != null) "" else it.first }.filter { it.isNotEmpty() }.joinToString(
            " and "
        )} are null. Implementation error!"
    }
}
