/*
 * Holds the immutable state of a bank transfer screen, from input through confirmation to success,
 * and derives display values from it. Changes arrive as BankTransferPartialState objects applied
 * through plus, which hands the current state to the partial state to produce the next copy.
 * Derived properties are marked JsonIgnore so serialization keeps only the stored fields. The lazy
 * ones are computed once per instance, which holds because every field is a val.
 */
package com.cyvafen.pesa.domain.autosetlements.bank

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

    /**
     * Exposes the private apiState through the ApiAwareViewState interface.
     */
    override val currentApiState: ApiState
        get() = apiState

    @get:JsonIgnore
    val filteredBanks: List<FavoritableBank>
        get() = (selectableBanks.data ?: emptyList()).filter {
            // A bank passes only when its favorite flag equals showFavorites, so the list holds
            // either favorites or non-favorites, never both. It is empty while no banks are
            // loaded.
            showFavorites == it.isFavorite()
        }.toList()

    // Falls back to an empty id, logging the state, when no transaction id is available
    @get:JsonIgnore
    val displaySuccessTransactionId: String by lazy {
        // Because this value is lazy, the error is logged at most once per state instance.
        successfulTransactionId ?: run {
            logError(Tag(Layer.UNSPECIFIED, this, "displaySuccessTransactionId")) {
                "Possible implementation error! Transaction Id was null, empty string returned. Is that correct?\n$this"
            }
            ""
        }
    }

    @get:JsonIgnore
    val asTransferSummary: Map<SummaryField, String?> by lazy {
        // Bank name and account number come from intendedTransfer, not from the editable fields,
        // and are null when no transfer is set.
        with(intendedTransfer) {
            mapOf(
                SummaryField.BANK_NAME to intendedTransfer?.selectedBank?.content?.bank?.name,
                SummaryField.ACCOUNT_NUMBER to intendedTransfer?.accountNumber?.content,
                SummaryField.TRANSACTION_ID to displaySuccessTransactionId
            )
        }
    }

    @get:JsonIgnore
    val asFavorite: BankTransferFavoriteItem by lazy {
        // A missing bank id or account number becomes an empty string, and the account number is
        // taken from confirmation.
        BankTransferFavoriteItem(
            bankId = selectedBank.content?.bank?.id.orEmpty(),
            accountId = confirmation?.accountNumber.orEmpty(),
            description = "",
            amount = 0.0
        )
    }

    @get:JsonIgnore
    val asFavoriteItem: FavouritesItem by lazy {
        FavouritesItem(
            bankId = selectedBank.content?.bank?.id.orEmpty(),
            referenceNo = description.content.takeIf { it.isNotEmpty() } ?: "",
            accountNo = confirmation?.accountNumber.orEmpty(),
        )
    }

    /**
     * Lets callers write state + partial while the partial state decides the resulting state.
     */
    operator fun plus(partialState: BankTransferPartialState): BankTransferViewState = partialState + this
}
