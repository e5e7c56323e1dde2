/*
 * Holds the immutable screen state of a bank transfer flow: the input fields, the bank picker
 * list, the confirmation details and the result of a finished transfer. Lazy properties, hidden
 * from JSON, build a receipt summary and two favourite records from the confirmation and the
 * selected bank. Each is computed once per state instance. A new state comes from adding a
 * BankTransferPartialState, which is handed this state to work from. The API state is kept private
 * and exposed only through ApiAwareViewState.
 */
package com.cyvafen.pesa.domain.banktransfer

import com.fasterxml.jackson.annotation.JsonIgnore
import com.cyvafen.pesa.domain.Fetchable
import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.favouriteList.FavouritesItem
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatableField

data class BankTransferViewState(
    val intendedTransfer: BankTransferView.IntendedTransfer? = null,
    val selectedBank: ValidatableField<FavoritableBank?> = UnvalidatedField(null),
    val selectedBankIcon: String? = null,
    val step: BankTransferStep = BankTransferStep.INPUT,
    val showFavorites: Boolean = false,
    val selectableBanks: Fetchable<List<FavoritableBank>> = Fetchable.none(),
    val confirmation: ConfirmationViewState? = null,
    val successfulTransactionId: String? = null,
    val successfulTransactionDescription: String? = null,
    val successfulVAT: String? = null,
    val successfulLevyTax: String? = null,

    val accountNumber: ValidatableField<String> = UnvalidatedField(""),
    val amount: ValidatableField<String> = UnvalidatedField(""),
    val description: ValidatableField<String> = UnvalidatedField(""),
    val showRemoveFavorite: FavoritableBank? = null,


    val enableConfirmButton: Boolean = true,

    private val apiState: ApiState
): ApiAwareViewState {
    override val currentApiState: ApiState
        get() = apiState

    @get:JsonIgnore
    val displaySuccessTransactionId: String by lazy {
        // When no transaction id is set, this logs an error and falls back to an empty string, so
        // the summary can still be built.
        successfulTransactionId ?: run {
            logError(Tag(Layer.UNSPECIFIED, this, "displaySuccessTransactionId")) {
                "Possible implementation error! Transaction Id was null, empty string returned. Is that correct?\n$this"
            }
            ""
        }
    }

    @get:JsonIgnore
    val asTransferSummary by lazy {
        // The linked map keeps insertion order, which sets the row order of the summary. The
        // confirmation, its transaction type, its payee name and its payee number must all be
        // non-null, or the !! operators throw when this is first read.
        linkedMapOf<SummaryField, String?>(
            SummaryField.TRANSACTION_TYPE to confirmation?.transactionType!!,
            SummaryField.PAYEE_NAME to confirmation.payeeName!!,
            SummaryField.PAYEE_NUMBER to confirmation.payeeNumber!!,
            SummaryField.BANK_NAME to (intendedTransfer?.selectedBank?.content?.bank?.name ?: ""),
            SummaryField.ACCOUNT_NUMBER to (intendedTransfer?.accountNumber?.content ?: ""),
            SummaryField.AMOUNT to confirmation.displayableAmount,
            SummaryField.FEE to confirmation.displayableFee
        ).apply {
            // Levy tax is only listed when a non-zero levy was charged
            if (successfulLevyTax != null && confirmation.levyTax!! != 0.0) {
                put(SummaryField.LEVY_TAX, successfulLevyTax)
            }
            // The total and transaction id rows are added after the optional levy row, so they are
            // always the last two rows.
            put(SummaryField.TOTAL, confirmation.displayableTotalAmount)
            put(SummaryField.TRANSACTION_ID, displaySuccessTransactionId)
        }
    }

    @get:JsonIgnore
    val asFavorite by lazy {
        BankTransferFavoriteItem(
            bankId = selectedBank.content?.bank?.id ?: "",
            accountId = confirmation?.accountNumber ?: "",
            description = confirmation?.description,
            amount = confirmation?.amount ?: 0.0
        )
    }

    @get:JsonIgnore
    val asFavoriteItem by lazy {
        // Unlike asFavorite, the reference number comes from the description input field rather
        // than the confirmation. The amount is turned into a string and becomes "0.0" when there
        // is no confirmation.
        FavouritesItem(
            bankId = selectedBank.content?.bank?.id ?: "",
            accountNo = confirmation?.accountNumber ?: "",
            referenceNo = when {
                description.content.isNotEmpty() -> description.content
                else -> ""
            },
            amount = confirmation?.amount?.toString() ?: "0.0"
        )
    }

    @get:JsonIgnore
    val filteredBanks: List<FavoritableBank>
        get() = selectableBanks.data.orEmpty().filter { showFavorites == it.isFavorite }.toList()

    /**
     * Passes this state to the partial state, which produces the resulting state.
     */
    operator fun plus(partialState: BankTransferPartialState): BankTransferViewState = partialState.plus(this)
}
