/*
 * Holds the state transitions of the bank transfer screen. Each value or factory wraps a lambda
 * over BankTransferViewState in a BankTransferPartialState that carries a log message. Its plus
 * applies the lambda to the given state and returns a changed copy, so the caller folds each
 * transition into the current state. Together they move the screen through bank selection, input,
 * confirmation and success, and most of them that leave the confirmation flow set confirmation to
 * null.
 */
package com.cyvafen.pesa.domain.autosetlements.bank

import com.cyvafen.pesa.domain.Fetchable
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.validation.INDETERMINATE
import com.cyvafen.pesa.domain.validation.Invalid
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.domain.validation.ValidatedField
import com.cyvafen.pesa.domain.validation.VALID
import unnamed.createIconUrl
import unnamed.toAbbreviatedString

/**
 * Marks the amount as VALID, moves to step.previous and drops any pending confirmation, so going
 * back shows no amount error or stale confirmation.
 */
internal val BACKOUT = stateTransition("Backing off to the previous screen") {
    copy(
        amount = amount.validatedBy { VALID },
        step = step.previous,
        confirmation = null
    )
}

/**
 * Session step changes to choosing a bank from a list
 */
internal val CHOOSE_BANKS_FROM_LIST = stateTransition("Requested selecting a bank from a list") {
    copy(step = BankTransferStep.BANK_SELECTION, confirmation = null)
}

/**
 * Returns to the input step after the user cancelled on the confirmation step.
 */
internal val CANCELLED_ON_CONFIRMATION = stateTransition("Transaction cancelled on confirmation step") {
    copy(step = BankTransferStep.INPUT, confirmation = null)
}

// ------------------------------------------------------------------------------------------------
// Constructors
// ------------------------------------------------------------------------------------------------

private fun stateTransition(logMessage: String, transformation: BankTransferViewState.() -> BankTransferViewState) = object : BankTransferPartialState(logMessage) {
    // The result depends only on the passed state and the captured lambda, so one transition
    // object can be applied any number of times.
    override fun plus(main: BankTransferViewState) = main.transformation()
}

/**
 * The message is built once, when the transition is created; for example, true gives "Enabling
 * favorites filter on bank selection".
 */
fun switchFavoritesFilter(filterEnabled: Boolean) = stateTransition((if (filterEnabled) "Enabling" else "Disabling") + " favorites filter on bank selection") {
    copy(showFavorites = filterEnabled, step = BankTransferStep.BANK_SELECTION, confirmation = null)
}

/**
 * App user made his choice from the list of banks presented for him.
 */
fun bankSelected(baseIconUrl: String?, bank: ValidatedField<FavoritableBank>) = stateTransition("Selected bank '$bank'") {
    // A favorite bank pre-fills the form with its stored values
    val favoriteItem = bank.content.favoriteItem
    // These locals shadow the state fields, and the right-hand names still read the receiver's
    // current values. A field is replaced only when the favorite supplies it. For example, a
    // favorite with a null accountId keeps the account number already typed.
    val amount = favoriteItem?.let { UnvalidatedField(AmountFormatter.formatForInput(it.amount)) } ?: amount
    val accountNumber = favoriteItem?.accountId?.let { UnvalidatedField(it) } ?: accountNumber
    val description = favoriteItem?.description?.let { UnvalidatedField(it) } ?: description

    // Confirmation is left as it is here, and the icon URL is derived from the bank's lin.
    copy(
        selectedBank = bank,
        selectedBankIcon = createIconUrl(baseIconUrl, bank.content.bank?.lin),
        step = BankTransferStep.INPUT,
        accountNumber = accountNumber,
        amount = amount,
        description = description
    )
}

/**
 * Replaces only the bank; step, icon and form fields stay as they are.
 */
fun bankUpdated(bank: ValidatableField<FavoritableBank>) = stateTransition("Bank updated '$bank'") {
    copy(selectedBank = bank)
}

/**
 * Only an abbreviated form of the list goes into the log message.
 */
fun banksFetched(banks: List<FavoritableBank>) = stateTransition("Returning fetched banks: ${banks.toAbbreviatedString()}") {
    copy(selectableBanks = Fetchable.fetched(banks))
}

/**
 * User has entered all the transaction input fields and submitted the form.
 */
fun intendedTransfer(transfer: BankTransferView.IntendedTransfer) = stateTransition("Attempting to make a transfer: $transfer") {
    // Builds a fresh confirmation with the fee still requiring a fetch, an empty PIN and an
    // INDETERMINATE PIN result. The step is not changed here; feeFetched moves the screen to
    // CONFIRMATION.
    copy(
        intendedTransfer = transfer,
        confirmation = ConfirmationViewState(
            accountNumber = transfer.accountNumber.content,
            fee = Fetchable.requiring(),
            pin = "",
            pinValidationResult = INDETERMINATE,
            displayableaccountName = "",
            scheduleType = transfer.scheduleType,
            scheduleInterval = transfer.scheduleInterval,
            amount = transfer.amount
        ),
        accountNumber = transfer.accountNumber
    )
}

/**
 * User has confirmed the intended transfer with his PIN.
 */
fun transferConfirmed(pin: String) = stateTransition("Confirmed intended transfer with a valid PIN") {
    // With no confirmation, nothing changes.
    copy(confirmation = confirmation?.copy(pin = pin))
}

fun feeFetched(amountFormatter: AmountFormatter, fee: Double, accountname: String, payeeName: String?, transactionType: String?) = stateTransition("Transaction fee fetched from the backend: $fee") {
    // The step moves to CONFIRMATION even when confirmation is null; in that case the fetched
    // values are not kept.
    copy(
        step = BankTransferStep.CONFIRMATION,
        confirmation = confirmation?.copy(
            fee = Fetchable.fetched(fee),
            displayableaccountName = accountname,
            payeeName = payeeName,
            transactionType = transactionType
        )
    )
}

fun apiStateChangedTo(state: ApiState) = stateTransition("API state changes to: '$state'") {
    copy(apiState = state)
}

/**
 * Nullable id and description are stored as given.
 */
fun paymentSucceeded(transactionId: String?, description: String?) = stateTransition("Payment has succeeded") {
    copy(successfulTransactionId = transactionId, successfulTransactionDescription = description, step = BankTransferStep.SUCCEEDED)
}

/**
 * This overload stores empty strings rather than null for the id and description.
 */
internal fun paymentSucceeded() = stateTransition("Payment has succeeded") {
    copy(step = BankTransferStep.SUCCEEDED, successfulTransactionId = "", successfulTransactionDescription = "")
}

fun amountValidated(validationResult: ValidatableField<String>) = stateTransition("Amount validated: $validationResult") {
    // Each validated setter replaces its field as a whole, with the result it was given.
    copy(amount = validationResult)
}

fun descriptionValidated(validationResult: ValidatableField<String>) = stateTransition("Description validated: $validationResult") {
    copy(description = validationResult)
}

fun accountNumberValidated(validationResult: ValidatableField<String>) = stateTransition("AccountNumber validated: $validationResult") {
    copy(accountNumber = validationResult)
}

/**
 * Some of the input fields did not pass the validation rules.
 */
fun validationFailures(intendedTransfer: BankTransferView.IntendedTransfer) = stateTransition("One or more form fields were validated negatively (form: $intendedTransfer)") {
    // Restores the bank and account number from the submitted form. The step, amount and
    // description are left unchanged.
    copy(
        intendedTransfer = intendedTransfer,
        selectedBank = intendedTransfer.selectedBank,
        accountNumber = intendedTransfer.accountNumber
    )
}

/**
 * The failure is recorded on the confirmation; with no confirmation nothing is kept.
 */
fun invalidPin(validationFailure: Invalid<*>) = stateTransition("PIN was validated negatively") {
    copy(
        confirmation = confirmation?.copy(pinValidationResult = validationFailure)
    )
}

fun showRemoveFavoriteConfirmation(favorite: FavoritableBank) = stateTransition("Got remove favorite intentions for ($favorite)") {
    // A non-null showRemoveFavorite holds the favorite awaiting confirmation.
    copy(showRemoveFavorite = favorite)
}

fun removeFavoriteConfirmed(userResponse: Boolean, favoriteToRemove: FavoritableBank?) = stateTransition("Got confirmation on remove favorite dialog ($userResponse)") {
    // The list changes only when data is loaded, a favorite is given and the user answered yes.
    // Then list - it drops the first element equal to that favorite. Otherwise the old
    // selectableBanks is kept, while the dialog is dismissed in every case.
    val newList = selectableBanks.data?.let { list -> favoriteToRemove?.takeIf { userResponse }?.let { Fetchable.fetched(list - it) } }
    copy(showRemoveFavorite = null, selectableBanks = newList ?: selectableBanks)
}
