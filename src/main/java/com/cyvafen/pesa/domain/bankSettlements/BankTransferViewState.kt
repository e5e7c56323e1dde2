/*
 * Holds the immutable state of a bank transfer screen: validatable form fields, the fetched bank
 * list, the current step, confirmation and success data, and the API state exposed through
 * ApiAwareViewState. Updates arrive as BankTransferPartialState values applied with plus, which
 * hands the merge to the partial state. Derived summary and favourite views are computed lazily,
 * once per instance, and kept out of JSON.
 */
package com.cyvafen.pesa.domain.bankSettlements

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

    val accountNumber: ValidatableField<String> = UnvalidatedField(""),
    val amount: ValidatableField<String> = UnvalidatedField(""),
    val description: ValidatableField<String> = UnvalidatedField(""),

    val showRemoveFavorite: FavoritableBank? = null,

    val enableConfirmButton: Boolean = true,

    private val apiState: ApiState
) : ApiAwareViewState {

    override val currentApiState: ApiState
        get() = apiState

    /**
     * Recomputed on every read; with showFavorites true it keeps only favourite banks, otherwise
     * only non-favourites, so banks A (favourite) and B give [B] when false; an absent list gives
     * an empty result.
     */
    @get:JsonIgnore
    val filteredBanks: List<FavoritableBank>
        get() = selectableBanks.data.orEmpty().filter { it.isFavorite == showFavorites }.toList()

    // Falls back to an empty id when none is set, logging the unexpected state.
    @get:JsonIgnore
    val displaySuccessTransactionId by lazy {
        // Being lazy, the error is logged at most once per instance, on first read, which
        // asTransferSummary also triggers.
        successfulTransactionId ?: run {
            logError(Tag(Layer.UNSPECIFIED, this, "displaySuccessTransactionId")) { "Possible implementation error! Transaction Id was null, empty string returned. Is that correct?\n$this" }
            ""
        }
    }

    @get:JsonIgnore
    val asTransferSummary by lazy {
        // Bank name and account number come from intendedTransfer, not from the editable fields,
        // and are null when no transfer is set.
        mapOf(
            SummaryField.BANK_NAME to intendedTransfer?.selectedBank?.content?.bank?.name,
            SummaryField.ACCOUNT_NUMBER to intendedTransfer?.accountNumber?.content,
            SummaryField.TRANSACTION_ID to displaySuccessTransactionId
        )
    }

    @get:JsonIgnore
    val asFavorite by lazy {
        // Mixes the selected bank's id with the confirmed account number; missing values become
        // empty strings.
        BankTransferFavoriteItem(
            bankId = selectedBank.content?.bank?.id.orEmpty(),
            accountId = confirmation?.accountNumber.orEmpty(),
            description = "",
            amount = 0.0
        )
    }

    @get:JsonIgnore
    val asFavoriteItem by lazy {
        FavouritesItem(
            bankId = selectedBank.content?.bank?.id.orEmpty(),
            accountNo = confirmation?.accountNumber.orEmpty(),
            referenceNo = description.content.takeIf { it.isNotEmpty() } ?: ""
        )
    }

    /**
     * The partial state decides the resulting state.
     */
    operator fun plus(partialState: BankTransferPartialState) = partialState + this

}
