/*
 * Builds the bank-transfer screen's state transitions. Each value or factory wraps a copy of
 * BankTransferViewState in a BankTransferPartialState whose plus applies it, so partial states can
 * be applied one after another. Factories capture their arguments and build the debug message when
 * called, but touch the state only when plus runs. Steps move among BANK_SELECTION, INPUT,
 * CONFIRMATION and SUCCEEDED. Several transitions that leave the confirmation path set
 * confirmation to null, and confirmation-only updates use a safe call, so they change nothing when
 * no confirmation exists.
 */
package com.cyvafen.pesa.domain.bankSettlements

import com.cyvafen.pesa.domain.Fetchable
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.bankSettlements.BankTransferStep.BANK_SELECTION
import com.cyvafen.pesa.domain.bankSettlements.BankTransferStep.CONFIRMATION
import com.cyvafen.pesa.domain.bankSettlements.BankTransferStep.INPUT
import com.cyvafen.pesa.domain.bankSettlements.BankTransferStep.SUCCEEDED
import com.cyvafen.pesa.domain.bankSettlements.BankTransferView.IntendedTransfer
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
 * Steps back via getPrevious, drops any pending confirmation and re-validates the amount with a
 * VALID result, so an amount error is not shown after going back.
 */
internal val BACKOUT = stateTransition("Backing off to the previous screen") {
    it.copy(
        step = it.step.getPrevious(),
        confirmation = null,
        amount = it.amount.validatedBy { VALID }
    )
}

internal val CHOOSE_BANKS_FROM_LIST = stateTransition("Requested selecting a bank from a list") {
    it.copy(
        step = BANK_SELECTION,
        confirmation = null
    )
}

/**
 * Jumps straight to INPUT, keeping the typed fields but discarding the confirmation and any PIN
 * held in it.
 */
internal val CANCELLED_ON_CONFIRMATION = stateTransition("Transaction cancelled on confirmation step") {
    it.copy(step = INPUT, confirmation = null)
}

// Wraps a view state transformation into a partial state carrying a debug message
private fun stateTransition(dbgMessage: String, tran: (BankTransferViewState) -> BankTransferViewState) = object : BankTransferPartialState(dbgMessage) {
    // Applying the partial state just runs the captured transform on the state it is added to.
    override fun plus(main: BankTransferViewState): BankTransferViewState = tran(main)
}

/**
 * The enable or disable wording is fixed when the transition is created, not when it is applied.
 */
internal fun switchFavoritesFilter(filterEnabled: Boolean) = stateTransition("${if (filterEnabled) "Enabling" else "Disabling"} favorites filter on bank selection") {
    it.copy(
            step = BANK_SELECTION,
            showFavorites = filterEnabled,
            confirmation = null
    )
}

/**
 * Prefills amount, account number and description from the bank's favorite item; each value the
 * favorite lacks keeps the field already in the state. E.g. a favorite with an amount but no
 * description fills the amount, formatted for input, and leaves the typed description as it is.
 */
internal fun bankSelected(baseIconUrl: String?, bank: ValidatedField<FavoritableBank>) = stateTransition("Selected bank '$bank'") {
    val favItem = bank.content.favoriteItem
    val amount      = favItem?.amount?.let { UnvalidatedField(AmountFormatter.formatForInput(it)) }
    val accountNum  = favItem?.accountId?.let { UnvalidatedField(it) }
    val description = favItem?.description?.let { UnvalidatedField(it) }

    it.copy(
            step = INPUT,
            selectedBank = bank,
            selectedBankIcon = createIconUrl(baseIconUrl, bank.content.bank?.lin),
            amount = amount ?: it.amount,
            accountNumber = accountNum ?: it.accountNumber,
            description = description ?: it.description
    )
}

/**
 * Replaces the selected bank without changing the step and without prefilling any favorite fields,
 * unlike bankSelected.
 */
internal fun bankUpdated(bank: ValidatableField<FavoritableBank>) = stateTransition("Bank updated '$bank'") {
    it.copy(
            selectedBank = bank
    )
}

internal fun banksFetched(banks: List<FavoritableBank>) = stateTransition("Returning fetched banks: ${banks.toAbbreviatedString()}") {
    it.copy(
            selectableBanks = Fetchable.fetched(banks)
    )
}

/**
 * Creates a fresh confirmation with the fee still to be fetched, an empty PIN marked INDETERMINATE
 * and an empty account name, and copies the schedule from the transfer. The step stays unchanged;
 * feeFetched moves it to CONFIRMATION.
 */
internal fun intendedTransfer(transfer: IntendedTransfer) = stateTransition("Attempting to make a transfer: $transfer") {
    it.copy(
        intendedTransfer = transfer,
        confirmation = ConfirmationViewState(
            accountNumber = transfer.accountNumber.content,
            fee = Fetchable.requiring(),
            pin = "",
            pinValidationResult = INDETERMINATE,
            displayableaccountName = "",
            scheduleInterval = transfer.scheduleInterval,
            scheduleType = transfer.scheduleType
        ),
        accountNumber = transfer.accountNumber
    )
}

/**
 * Keeps the valid PIN on the confirmation.
 */
internal fun transferConfirmed(pin: String) = stateTransition("Confirmed intended transfer with a valid PIN") {
    // With no confirmation present, the safe call leaves confirmation null and the PIN is not
    // stored.
    it.copy(
            confirmation = it.confirmation?.copy(pin = pin)
    )
}

/**
 * Always sets the step to CONFIRMATION. If confirmation is null, only the step changes; otherwise
 * the fee and account name replace the pending and empty values set by intendedTransfer.
 */
internal fun feeFetched(amountFormatter: AmountFormatter, fee: Double, accountname: String, payeeName: String?, transactionType: String?) = stateTransition("Transaction fee fetched from the backend: $fee") {
    it.copy(
        step = CONFIRMATION,
        confirmation = it.confirmation?.copy(
                fee = Fetchable.fetched(fee),
                payeeName = payeeName,
                transactionType = transactionType,
                displayableaccountName = accountname)
    )
}

/**
 * The view renders the new API state (a rejected PIN shows after the call).
 */
internal fun apiStateChangedTo(state: ApiState) = stateTransition("API state changes to: '$state'") {
    it.copy(
            apiState = state
    )
}

/**
 * Stores the backend transaction id and description, and either one may be null.
 */
internal fun paymentSucceeded(transactionId: String?, description: String?) = stateTransition("Payment has succeeded") {
    it.copy(
            step = SUCCEEDED,
            successfulTransactionDescription = description,
            successfulTransactionId = transactionId
    )
}


/**
 * Stores empty strings instead of null when no transaction details are available.
 */
internal fun paymentSucceeded() = stateTransition("Payment has succeeded") {
    it.copy(
            step = SUCCEEDED,
            successfulTransactionDescription = "",
            successfulTransactionId = ""
    )
}

/**
 * Replaces the amount field wholesale with the given result; the step and all other fields stay as
 * they are.
 */
internal fun amountValidated(validationResult: ValidatableField<String>) = stateTransition("Amount validated: $validationResult") {
    it.copy(
            amount = validationResult
    )
}

internal fun descriptionValidated(validationResult: ValidatableField<String>) = stateTransition("Description validated: $validationResult") {
    it.copy(
            description = validationResult
    )
}

internal fun accountNumberValidated(validationResult: ValidatableField<String>) = stateTransition("AccountNumber validated: $validationResult") {
    it.copy(
            accountNumber = validationResult
    )
}

/**
 * Stores the submitted form and restores its account number and selected bank without changing the
 * step; amount and description are not touched here.
 */
internal fun validationFailures(intendedTransfer: IntendedTransfer) = stateTransition("One or more form fields were validated negatively (form: $intendedTransfer)") {
    it.copy(
        intendedTransfer = intendedTransfer,
        accountNumber = intendedTransfer.accountNumber,
        selectedBank = intendedTransfer.selectedBank

    )
}

/**
 * Attaches the failure to the confirmation so the PIN error can be rendered; with no confirmation,
 * nothing changes.
 */
internal fun invalidPin(validationFailure: Invalid<*>) = stateTransition("PIN was validated negatively") {
    it.copy(
            confirmation = it.confirmation?.copy(pinValidationResult = validationFailure)
    )
}

/**
 * A non-null favorite here is what removeFavoriteConfirmed later resets to null.
 */
internal fun showRemoveFavoriteConfirmation(favorite: FavoritableBank) = stateTransition("Got remove favorite intentions for ($favorite)") {
    it.copy(
            showRemoveFavorite = favorite
    )
}

/**
 * E.g. with fetched banks [A, B], passing true with B yields fetched [A]; passing false or a null
 * favorite leaves [A, B].
 */
internal fun removeFavoriteConfirmed(userResponse: Boolean, favoriteToRemove: FavoritableBank?) = stateTransition("Got confirmation on remove favorite dialog ($userResponse)") {
    // The list changes only when it already holds data, a favorite is given and the user agreed;
    // otherwise the current Fetchable is kept. The dialog is dismissed in every case.
    it.copy(
            selectableBanks = it.selectableBanks.data?.let { data -> favoriteToRemove?.takeIf { userResponse }?.let { Fetchable.fetched(data.minus(it)) } } ?: it.selectableBanks,
            showRemoveFavorite = null
    )
}
