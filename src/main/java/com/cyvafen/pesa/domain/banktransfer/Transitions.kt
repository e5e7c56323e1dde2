/*
 * Defines each state change of the bank transfer screen as a BankTransferPartialState whose plus
 * turns the current BankTransferViewState into a new one with copy. Constants cover events that
 * carry no data, and factory functions capture event data together with a log description. The
 * transitions move step between BANK_SELECTION, INPUT, CONFIRMATION and SUCCEEDED. They also
 * build, fill in or clear the confirmation sub-state. intendedTransfer is the only transition here
 * that creates confirmation, so transferConfirmed, feeFetched and invalidPin leave it null if they
 * run before it.
 */
package com.cyvafen.pesa.domain.banktransfer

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
 * All of the (partial) state transitions of the bank transfer component.
 */

private fun stateTransition(logDescription: String, transformation: (current: BankTransferViewState) -> BankTransferViewState): BankTransferPartialState =
    object : BankTransferPartialState(logDescription) {
        // The lambda runs only when the partial state is added to a state, so any work or
        // exception inside it happens at reduction time, not when the factory is called.
        override fun plus(main: BankTransferViewState): BankTransferViewState = transformation(main)
    }

/**
 * Besides moving to the previous step and dropping confirmation, this replaces the amount's
 * validation result with VALID, whatever the amount's content is.
 */
val BACKOUT: BankTransferPartialState =
    stateTransition("Backing off to the previous screen") {
        it.copy(
            step = it.step.previous,
            confirmation = null,
            amount = it.amount.validatedBy { VALID }
        )
    }

val CHOOSE_BANKS_FROM_LIST: BankTransferPartialState =
    stateTransition("Requested selecting a bank from a list") {
        it.copy(step = BankTransferStep.BANK_SELECTION, confirmation = null)
    }

fun switchFavoritesFilter(filterEnabled: Boolean): BankTransferPartialState =
    stateTransition("${if (filterEnabled) "Enabling" else "Disabling"} favorites filter on bank selection") {
        it.copy(step = BankTransferStep.BANK_SELECTION, showFavorites = filterEnabled, confirmation = null)
    }

/**
 * Each favorite field falls back on its own: a favorite with an accountId but no description
 * replaces the account number and keeps the current description.
 */
fun bankSelected(baseIconUrl: String?, bank: ValidatedField<FavoritableBank>): BankTransferPartialState =
    stateTransition("Selected bank '$bank'") {
        // A favorite prefills the input form; otherwise the current inputs are kept
        val favoriteItem = bank.content.favoriteItem
        val favoriteAmount = favoriteItem?.let { favorite -> UnvalidatedField(AmountFormatter.formatForInput(favorite.amount)) }
        val favoriteAccountNumber = favoriteItem?.accountId?.let { accountId -> UnvalidatedField(accountId) }
        val favoriteDescription = favoriteItem?.description?.let { description -> UnvalidatedField(description) }
        // A null bank inside the favoritable passes a null lin to createIconUrl.
        it.copy(
            selectedBank = bank,
            selectedBankIcon = createIconUrl(baseIconUrl, bank.content.bank?.lin),
            step = BankTransferStep.INPUT,
            accountNumber = favoriteAccountNumber ?: it.accountNumber,
            amount = favoriteAmount ?: it.amount,
            description = favoriteDescription ?: it.description
        )
    }

/**
 * Returns to INPUT with every entered field kept, so the form is shown as it was submitted.
 */
val CANCELLED_ON_CONFIRMATION: BankTransferPartialState =
    stateTransition("Transaction cancelled on confirmation step") {
        it.copy(step = BankTransferStep.INPUT, confirmation = null)
    }

/**
 * Replaces only the selection and leaves step unchanged, unlike bankSelected, which also moves to
 * INPUT.
 */
fun bankUpdated(bank: ValidatableField<FavoritableBank>): BankTransferPartialState =
    stateTransition("Bank updated '$bank'") {
        it.copy(selectedBank = bank)
    }

fun banksFetched(banks: List<FavoritableBank>): BankTransferPartialState =
    stateTransition("Returning fetched banks: ${banks.toAbbreviatedString()}") {
        // Replaces any previously held list, including one that was reduced by
        // removeFavoriteConfirmed.
        it.copy(selectableBanks = Fetchable.fetched(banks))
    }

fun intendedTransfer(amountFormatter: AmountFormatter, transfer: BankTransferView.IntendedTransfer): BankTransferPartialState =
    stateTransition("Attempting to make a transfer: $transfer") {
        // The submitted text must parse as a Double: "12.5" gives 12.5, while "12,5" or an empty
        // string throws when the state is reduced.
        val amountParsed = transfer.submittedAmount.content.toDoubleOrNull()
            ?: throw IllegalArgumentException(
                "Submitted amount (${transfer.submittedAmount}) couldn't be parsed to a " +
                        "${Double::class.java} instance. Serious implementation error: user input should have been " +
                        "validated prior to calling this function!"
            )
        // The fee starts as Fetchable.requiring(), the PIN result starts as INDETERMINATE and
        // several text slots start empty. These arguments are positional, so their order must
        // match ConfirmationViewState. Step is not changed here; feeFetched later moves to
        // CONFIRMATION.
        it.copy(
            intendedTransfer = transfer,
            confirmation = ConfirmationViewState(
                amountFormatter.format(amountParsed),
                "",
                "",
                amountParsed,
                transfer.accountNumber.content,
                Fetchable.requiring(),
                transfer.description.content,
                "",
                INDETERMINATE,
                ""
            ),
            accountNumber = transfer.accountNumber,
            amount = transfer.submittedAmount
        )
    }

fun transferConfirmed(pin: String): BankTransferPartialState =
    stateTransition("Confirmed intended transfer with a valid PIN") {
        // With no confirmation present, the PIN is discarded and confirmation stays null.
        it.copy(confirmation = it.confirmation?.copy(pin = pin))
    }

fun feeFetched(amountFormatter: AmountFormatter, fee: Double, accountname : String,vat: Double?,payeeName: String?,payeeNumber: String?,transactionType:String?,levyTax: Double?): BankTransferPartialState =
    stateTransition("Transaction fee fetched from the backend: $fee") {
        // Step becomes CONFIRMATION even if confirmation is null. The total is amount + fee +
        // levy, with VAT left out: 100 + 5 + 2 gives 107, and a null levy gives 105. A null or
        // zero levy is still displayed as a formatted 0.0, while a null VAT is displayed as an
        // empty string.
        it.copy(
            step = BankTransferStep.CONFIRMATION,
            confirmation = it.confirmation?.let { confirmation ->
                confirmation.copy(
                    displayableTotalAmount = amountFormatter.format(confirmation.amount + fee + (levyTax ?: 0.0)),
                    displayableFee = amountFormatter.format(fee),
                    fee = Fetchable.fetched(fee),
                    displayableaccountName = accountname,
                    displayableVAT = if (vat != null) amountFormatter.format(vat) else "",
                    VAT = vat,
                    payeeName = payeeName,
                    payeeNumber = payeeNumber,
                    transactionType = transactionType,
                    displayableLevyTax = if (levyTax != null && levyTax != 0.0) amountFormatter.format(levyTax)
                    else amountFormatter.format("0.0".toDouble()),
                    levyTax = levyTax
                )
            }
        )
    }

fun apiStateChangedTo(state: ApiState): BankTransferPartialState =
    stateTransition("API state changes to: '$state'") {
        it.copy(apiState = state)
    }

fun paymentSucceeded(transactionId: String?, description: String?,vat:Double?,levyTax:Double?): BankTransferPartialState =
    stateTransition("Payment has succeeded") {
        // A zero levy becomes null here, but a VAT of 0.0 is still formatted. Both use the input
        // formatter rather than an AmountFormatter instance.
        it.copy(
            step = BankTransferStep.SUCCEEDED,
            successfulTransactionId = transactionId,
            successfulTransactionDescription = description,
            successfulVAT = vat?.let { value -> AmountFormatter.formatForInput(value) },
            successfulLevyTax = if (levyTax != null && levyTax != 0.0) AmountFormatter.formatForInput(levyTax) else null
        )
    }

/**
 * Stores the result as given, whether it is valid or invalid, replacing the previous amount field
 * entirely.
 */
fun amountValidated(validationResult: ValidatableField<String>): BankTransferPartialState =
    stateTransition("Amount validated: $validationResult") {
        it.copy(amount = validationResult)
    }

fun descriptionValidated(validationResult: ValidatableField<String>): BankTransferPartialState =
    stateTransition("Description validated: $validationResult") {
        it.copy(description = validationResult)
    }

fun accountNumberValidated(validationResult: ValidatableField<String>): BankTransferPartialState =
    stateTransition("AccountNumber validated: $validationResult") {
        it.copy(accountNumber = validationResult)
    }

fun validationFailures(intendedTransfer: BankTransferView.IntendedTransfer): BankTransferPartialState =
    stateTransition("One or more form fields were validated negatively (form: $intendedTransfer)") {
        // Inside with, the unqualified names refer to the submitted transfer, while it is still
        // the view state. As a result, every field takes back its own validation result from the
        // form, including fields that passed.
        with(intendedTransfer) {
            it.copy(
                intendedTransfer = intendedTransfer,
                selectedBank = selectedBank,
                accountNumber = accountNumber,
                amount = submittedAmount,
                description = description
            )
        }
    }

fun invalidPin(validationFailure: Invalid<String>): BankTransferPartialState =
    stateTransition("PIN was validated negatively") {
        // Only the PIN validation result changes; the entered PIN and every other confirmation
        // field are kept.
        it.copy(confirmation = it.confirmation?.copy(pinValidationResult = validationFailure))
    }

fun showRemoveFavoriteConfirmation(favorite: FavoritableBank): BankTransferPartialState =
    stateTransition("Got remove favorite intentions for ($favorite)") {
        // A non-null value asks for the removal dialog; removeFavoriteConfirmed sets it back to
        // null.
        it.copy(showRemoveFavorite = favorite)
    }

fun removeFavoriteConfirmed(userResponse: Boolean, favoriteToRemove: FavoritableBank?): BankTransferPartialState =
    stateTransition("Got confirmation on remove favorite dialog ($userResponse)") {
        // A bank is removed only when the list has data, the user answered yes and a favorite was
        // given. List minus drops the first element equal to it; in any other case the existing
        // list is kept.
        val newBanks =
            it.selectableBanks.data?.let { current ->
                favoriteToRemove?.takeIf { userResponse }?.let { fav ->
                    Fetchable.fetched(current - fav)
                }
            }
        // The dialog is cleared whether the user confirmed or declined.
        it.copy(selectableBanks = newBanks ?: it.selectableBanks, showRemoveFavorite = null)
    }
