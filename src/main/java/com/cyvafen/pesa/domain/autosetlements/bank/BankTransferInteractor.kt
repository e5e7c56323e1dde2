/*
 * Handles the bank side of auto-settlement. It loads the bank list merged with saved favorites,
 * quotes transfer fees, submits a new wallet-to-bank settlement, and validates PIN, account
 * number, description and bank choice. All network calls go through one UserInteractiveApiService
 * built from the raw api and the preferences, and its state stream and error-reaction hook are
 * passed through. Session tokens and the merchant flag are read from preferences on each call, so
 * they reflect the current login.
 */
package com.cyvafen.pesa.domain.autosetlements.bank

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.AutoSettlementsManage
import com.cyvafen.pesa.domain.api.requests.AutoSweepBanksRequestParameters
import com.cyvafen.pesa.domain.api.requests.BankTransferFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.MerchantNotificationParameters
import com.cyvafen.pesa.domain.api.responses.Bank
import com.cyvafen.pesa.domain.api.responses.BankTransferFeeResponse
import com.cyvafen.pesa.domain.api.responses.ResponseAutoSettlementsManage
import com.cyvafen.pesa.domain.favorites.FavoritesRepository
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.validation.AccountNumberValidator
import com.cyvafen.pesa.domain.validation.AutoBankSettlementValidator
import com.cyvafen.pesa.domain.validation.PinValidator
import com.cyvafen.pesa.domain.validation.TransactionDescriptionValidator
import com.cyvafen.pesa.domain.validation.ValidationResult

import io.reactivex.Observable

class BankTransferInteractor(
        private val preferences: UserPreferences,
        private val favoritesRepository: FavoritesRepository<BankTransferFavoriteItem>,
        maximumDescriptionLength: Int,
        api: TigoApi,
        pinLength: Int,
        val entityContactDetails: List<MerchantNotificationParameters>? = null
) {

    /**
     * Validators are built once from the lengths given to the constructor.
     */
    private val pinValidator = PinValidator(pinLength)
    private val accountNumberValidator = AccountNumberValidator()
    private val descriptionValidator = TransactionDescriptionValidator(maximumDescriptionLength)
    private val bankValidator = AutoBankSettlementValidator()
    /**
     * This property wraps the constructor's api parameter together with the preferences and
     * shadows it, so every call below goes through the wrapper.
     */
    private val api = UserInteractiveApiService(api, preferences)

    val getApiStates: Observable<ApiState>
        get() = api.getApiStates

    /**
     * Recomputed on every read. It sends a request with the current token, treats a null bank list
     * as empty, wraps each bank with no favorite, then appends one extra entry per matching
     * favorite. With banks A and B and a favorite on B, the result is A, B, then B again carrying
     * that favorite.
     */
    val banks: Observable<List<FavoritableBank>>
        get() = api.getBanksLKSAutosweep(
                AutoSweepBanksRequestParameters(
                        sessionToken = preferences.retrieveToken()
                )
        ).map { it.banks.orEmpty() }
                .map { enwrapWithFavoriteStatusInfo(it) }
                .map { it + fetchFavorites(it) }

    /**
     * Merchants send the merchant session token and other users send the regular token. Apart from
     * the token, both branches build the same request: a fixed WALLET-BANK operation, a null recId
     * sent as an empty string, the account number as reference number, the bank name as reference
     * name and the schedule type as payment type.
     */
    fun makeTransfer(
            pin: String,
            bankId: String,
            bankName: String,
            recId: String? = null,
            accountName: String? = null,
            accountNumber: String,
            scheduleType: String = "",
            scheduleInterval: String = "",
            amount: String = "",
    ): Observable<ResponseAutoSettlementsManage> {
        val isMerchant = preferences.retrieveIsMerchant()
        var sessionToken: String
        return if (isMerchant){
            sessionToken = preferences.retrieveMerchantSessionToken()
            api.autoSettlementNewSettlement(
                    AutoSettlementsManage(
                            sessionToken = sessionToken,
                            pinCode = pin,
                            recId = recId ?: "",
                            operationType = "WALLET-BANK",
                            amount = amount,
                            bankId = bankId,
                            referenceNo = accountNumber,
                            referenceName = bankName,
                            paymentType = scheduleType
                    ))
        }else {
            sessionToken = preferences.retrieveToken()
            api.autoSettlementNewSettlement(
                    AutoSettlementsManage(
                            sessionToken = sessionToken,
                            pinCode = pin,
                            recId = recId ?: "",
                            operationType = "WALLET-BANK",
                            amount = amount,
                            bankId = bankId,
                            referenceNo = accountNumber,
                            referenceName = bankName,
                            paymentType = scheduleType
                    ))

        }
    }

    /**
     * Both branches use the regular token; only the merchant branch sets isMerchant, which it
     * reads again from preferences.
     */
    fun getFee(amount: Double, bankId: String, accountNumber: String): Observable<BankTransferFeeResponse> {
        val isMerchant = preferences.retrieveIsMerchant()
        return api.getBankTransferFee(
                if (isMerchant) {

                    BankTransferFeeRequestParameters(
                            sessionToken = preferences.retrieveToken(),
                            AccountNumber = accountNumber,
                            amount = amount,
                            bankId = bankId,
                            isMerchant = preferences.retrieveIsMerchant()
                    )

                } else BankTransferFeeRequestParameters(
                        sessionToken = preferences.retrieveToken(),
                        AccountNumber = accountNumber,
                        amount = amount,
                        bankId = bankId
                )
        )
    }


    /**
     * Forwards the caller's error reactions to the api wrapper so it can act on them.
     */
    fun subscribeToApiErrorReactions(apiErrorReactionIntentions: Observable<ApiErrorReaction>) {
        api.subscribeToApiErrorReactions(apiErrorReactionIntentions)
    }

    fun validatePin(pin: String) = pinValidator.validate(pin)
    fun validateAccountNumber(number: String) = accountNumberValidator.validate(number)
    fun validateDescription(description: String) = descriptionValidator.validate(description)
    fun validateBank(bank: FavoritableBank) = bankValidator.validate(bank)

    /**
     * Every bank starts with a null favorite; fetchFavorites supplies the favorited copies.
     */
    private fun enwrapWithFavoriteStatusInfo(list: List<Bank>): List<FavoritableBank> = list.map { FavoritableBank(it, null) }
    /**
     * For each stored favorite, takes the first bank whose id equals its bankId. Favorites with no
     * matching bank are dropped, and two favorites for one bank give two entries.
     */
    private fun fetchFavorites(banks: List<FavoritableBank>) = favoritesRepository
            .getAllFavorites()
            .mapNotNull { bankFavoriteItem ->
                banks.firstOrNull { bankFavoriteItem.bankId == it.bank.id }?.bank?.let {
                    FavoritableBank(it, bankFavoriteItem)
                }
            }

    fun removeFavorite(favoriteItem: BankTransferFavoriteItem) {
        favoritesRepository.remove(favoriteItem)
    }

}
