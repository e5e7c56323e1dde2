/*
 * Coordinates the bank transfer flow: listing banks merged with stored favorites, quoting fees,
 * submitting transfers and validating user input. Every network call goes through one
 * UserInteractiveApiService built from the given api and preferences. Each call reads the session
 * token and, for merchants, the extra merchant fields from preferences at call time, so changed
 * preferences affect the next call. The validators are built once from the constructor limits and
 * only delegate, and the API state and error-reaction streams pass straight through from the
 * wrapped service.
 */
package com.cyvafen.pesa.domain.banktransfer

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.BankTransferFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.BankTransferRequestParameters
import com.cyvafen.pesa.domain.api.requests.MerchantNotificationParameters
import com.cyvafen.pesa.domain.api.requests.SessionToken
import com.cyvafen.pesa.domain.api.responses.Bank
import com.cyvafen.pesa.domain.api.responses.BankTransferFeeResponse
import com.cyvafen.pesa.domain.api.responses.TransactionResponse
import com.cyvafen.pesa.domain.api.responses.ValidAmountRange
import com.cyvafen.pesa.domain.favorites.FavoritesRepository
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.validation.AccountNumberValidator
import com.cyvafen.pesa.domain.validation.BankValidator
import com.cyvafen.pesa.domain.validation.PinValidator
import com.cyvafen.pesa.domain.validation.TextAmountValidator
import com.cyvafen.pesa.domain.validation.TransactionDescriptionValidator
import com.cyvafen.pesa.domain.validation.ValidationResult

import io.reactivex.Observable

import unnamed.sanitizePhoneNumber

class BankTransferInteractor(
        val preferences: UserPreferences,
        private val favoritesRepository: FavoritesRepository<BankTransferFavoriteItem>,
        validAmountRange: ValidAmountRange,
        maximumDescriptionLength: Int,
        api: TigoApi,
        pinLength: Int,
        val entityContactDetails: List<MerchantNotificationParameters>? = null
) {

    private val pinValidator = PinValidator(pinLength)
    private val amountValidator = TextAmountValidator().withRange(validAmountRange)
    private val accountNumberValidator = AccountNumberValidator()
    private val descriptionValidator = TransactionDescriptionValidator(maximumDescriptionLength)
    private val bankValidator = BankValidator()
    /**
     * Inside methods, api means this wrapper, not the constructor parameter, so requests and
     * getApiStates share one service instance.
     */
    private val api = UserInteractiveApiService(api, preferences)

    val getApiStates: Observable<ApiState>
        get() = api.getApiStates

    /**
     * Returns every bank with no favorite attached, followed by one extra entry for each stored
     * favorite whose bankId matches a returned bank, so a favorited bank appears twice. Example:
     * banks A and B with favorites for B and C give [A, B, B with favorite], and the favorite for
     * C is dropped. A null bank list becomes empty, which drops every favorite as well.
     */
    fun getBanks(): Observable<List<FavoritableBank>> =
            api.getBanks(SessionToken(preferences.retrieveToken()))
                    .map { it.banks.orEmpty() }
                    .map(this::enwrapWithFavoriteStatusInfo)
                    .map { it + fetchFavorites(it) }

    /**
     * Merchants also send isMerchant as the string "true", ean, entity user name, segment type and
     * contact details, while other users send only the base fields. In both branches the fee is
     * truncated with toInt, so 12.9 becomes 12, and a null fee stays null.
     */
    fun makeTransfer(pin: String,
                     bankId: String,
                     accountNumber: String,
                     amount: Double,
                     fee: Double?,
                     transactionDescription: String): Observable<TransactionResponse> =
            if (preferences.retrieveIsMerchant()) {
                api.bankTransfer(BankTransferRequestParameters(
                        preferences.retrieveToken(),
                        preferences.retrieveMsisdn().sanitizePhoneNumber(),
                        pin,
                        bankId = bankId,
                        accountNumber = accountNumber,
                        amount = amount,
                        fee = fee?.toInt(),
                        transactionDescription = transactionDescription,
                        isMerchant = "true",
                        ean = preferences.retrieveMerchantInfo().ean,
                        entityUserName = preferences.retrieveMerchantInfo().entityCustomUserName,
                        segmentType = preferences.retrieveMerchantSegmentType(),
                        entityContactDetails = entityContactDetails))

            } else {
                api.bankTransfer(BankTransferRequestParameters(
                        preferences.retrieveToken(),
                        preferences.retrieveMsisdn().sanitizePhoneNumber(),
                        pin,
                        bankId = bankId,
                        accountNumber = accountNumber,
                        amount = amount,
                        fee = fee?.toInt(),
                        transactionDescription = transactionDescription))
            }


    fun getFee(amount: Double, bankId: String, accountNumber: String): Observable<BankTransferFeeResponse> {
        // For merchants the merchant flag and segment type are added; otherwise those parameters
        // keep their defaults.
        val requestParameters = if (preferences.retrieveIsMerchant()) {
            BankTransferFeeRequestParameters(preferences.retrieveToken(),
                    amount = amount,
                    bankId = bankId,
                    AccountNumber = accountNumber,
                    isMerchant = preferences.retrieveIsMerchant(),
                    segmentType = preferences.retrieveMerchantSegmentType())
        } else {
            BankTransferFeeRequestParameters(preferences.retrieveToken(),
                    amount = amount,
                    bankId = bankId,
                    AccountNumber = accountNumber)
        }
        return api.getBankTransferFee(requestParameters)
    }

    /**
     * Forwards the view's reactions to API errors to the same service instance that issues the
     * requests.
     */
    fun subscribeToApiErrorReactions(apiErrorReactionIntentions: Observable<ApiErrorReaction>) =
            api.subscribeToApiErrorReactions(apiErrorReactionIntentions)

    fun validatePin(pin: String): ValidationResult = pinValidator.validate(pin)

    fun validateAccountNumber(number: String): ValidationResult = accountNumberValidator.validate(number)

    fun validateAmount(amount: String): ValidationResult = amountValidator.validate(amount)

    fun validateDescription(description: String): ValidationResult = descriptionValidator.validate(description)

    /**
     * The bank is nullable, so the case where no bank has been selected is judged by
     * BankValidator.
     */
    fun validateBank(bank: FavoritableBank?): ValidationResult = bankValidator.validate(bank)

    /**
     * Marks each bank as not a favorite; fetchFavorites builds the favorite entries separately.
     */
    private fun enwrapWithFavoriteStatusInfo(banks: List<Bank>): List<FavoritableBank> =
            banks.map { FavoritableBank(it, null) }

    /**
     * Goes through favorites in repository order and pairs each with the first bank of matching
     * id, so the appended entries follow repository order, not bank order.
     */
    private fun fetchFavorites(banks: List<FavoritableBank>): List<FavoritableBank> =
            favoritesRepository.getAllFavorites()
                    .mapNotNull { favorite -> banks.firstOrNull { favorite.bankId == it.bank.id }?.bank?.let { FavoritableBank(it, favorite) } }

    /**
     * Changes only the repository; lists already emitted by getBanks keep the removed favorite
     * entry.
     */
    fun removeFavorite(favoriteItem: BankTransferFavoriteItem) {
        favoritesRepository.remove(favoriteItem)
    }
}
