/*
 * Handles the domain work for bank transfers: loading banks merged with stored favorites, quoting
 * fees and scheduling settlements through a UserInteractiveApiService that wraps the given TigoApi
 * together with the user preferences. Each request reads the session token from preferences at
 * call time, and so do the merchant flag, RecId and operation type where a request uses them, so
 * later changes to preferences apply to later calls. Callers watch request progress through
 * getApiStates and hand their error reactions to subscribeToApiErrorReactions. Input checks go to
 * validators built once from the PIN length and the description length limit.
 */
package com.cyvafen.pesa.domain.bankSettlements

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.AutoSweepBanksRequestParameters
import com.cyvafen.pesa.domain.api.requests.BankSettlementRequestParameters
import com.cyvafen.pesa.domain.api.requests.BankTransferFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.MerchantNotificationParameters
import com.cyvafen.pesa.domain.api.responses.Bank
import com.cyvafen.pesa.domain.api.responses.BankSettlementResponse
import com.cyvafen.pesa.domain.api.responses.BankTransferFeeResponse
import com.cyvafen.pesa.domain.banktransfer.BankTransferFavoriteItem
import com.cyvafen.pesa.domain.favorites.FavoritesRepository
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.validation.AccountNumberValidator
import com.cyvafen.pesa.domain.validation.BankSettlementValidator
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
        val entityContactDetails: List<MerchantNotificationParameters>? = null) {

    private val pinValidator = PinValidator(pinLength)
    private val accountNumberValidator = AccountNumberValidator()
    private val descriptionValidator = TransactionDescriptionValidator(maximumDescriptionLength)
    private val bankValidator = BankSettlementValidator()
    /**
     * Inside this initializer api still names the constructor parameter, so the wrapper gets the
     * raw TigoApi; after construction api refers to this wrapper.
     */
    private val api = UserInteractiveApiService(api, preferences)

    /**
     * Reads the stream from the wrapper on every access instead of keeping a copy in this class.
     */
    val getApiStates: Observable<ApiState>
        get() = api.getApiStates

    /**
     * A null bank list becomes empty. Each bank appears once as a plain entry, then once more for
     * each stored favorite that matches it: banks A and B with favorites for B and for an unknown
     * Z give A, B, then B with its favorite.
     */
    fun getBanks(): Observable<List<FavoritableBank>> {
        return api.getBanksLKSAutosweep(AutoSweepBanksRequestParameters(preferences.retrieveToken())).map { it.banks.orEmpty() }
                .map { enwrapWithFavoriteStatusInfo(it) }
                .map { banks -> banks + fetchFavorites(banks) }
    }

    fun makeTransfer(pin: String,
                     bankId: String,
                     bankName: String,
                     recId: String? = null,
                     accountName: String? = null,
                     accountNumber: String,
                     scheduleType: String = "",
                     scheduleInterval: String = ""): Observable<BankSettlementResponse> {
        return if (preferences.retrieveIsMerchant()) {
            // An empty stored RecId is sent as null rather than as an empty string.
            api.scheduleBankSettlement(BankSettlementRequestParameters(AccountNumber = accountNumber,
                    PINCode = pin,
                    sessionToken = preferences.retrieveToken(),
                    RecId = if (preferences.retrieveLKSRecID().isNotEmpty()) preferences.retrieveLKSRecID() else null,
                    OperationType = preferences.retrieveLKSOperationType(),
                    BankID = bankId,
                    BankName = bankName,
                    AccountName = accountName,
                    ScheduleType = scheduleType,
                    ScheduleInterval = scheduleInterval
            ))
        } else {
            api.scheduleBankSettlement(BankSettlementRequestParameters(AccountNumber = accountNumber,
                    PINCode = pin,
                    sessionToken = preferences.retrieveToken(),
                    RecId = if (preferences.retrieveLKSRecID().isNotEmpty()) preferences.retrieveLKSRecID() else null,
                    OperationType = preferences.retrieveLKSOperationType(),
                    BankID = bankId,
                    BankName = bankName,
                    AccountName = accountName,
                    ScheduleType = scheduleType,
                    ScheduleInterval = scheduleInterval
            ))
        }
    }

    /**
     * Only merchants get isMerchant set on the fee request; for other users that parameter keeps
     * its default value.
     */
    fun getFee(amount: Double, bankId: String, accountNumber: String): Observable<BankTransferFeeResponse> {
        return api.getBankTransferFee(if (preferences.retrieveIsMerchant()) BankTransferFeeRequestParameters(
                amount = amount,
                bankId = bankId,
                AccountNumber = accountNumber,
                sessionToken = preferences.retrieveToken(),
                isMerchant = preferences.retrieveIsMerchant()) else BankTransferFeeRequestParameters(
                amount = amount,
                bankId = bankId,
                AccountNumber = accountNumber,
                sessionToken = preferences.retrieveToken()))
    }

    /**
     * Passes the caller's error-reaction stream straight to the API wrapper; this class adds no
     * handling of its own.
     */
    fun subscribeToApiErrorReactions(apiErrorReactionIntentions: Observable<ApiErrorReaction>) {
        api.subscribeToApiErrorReactions(apiErrorReactionIntentions)
    }

    /**
     * Each check calls a validator created once in this class; the PIN and description limits come
     * from the constructor.
     */
    fun validatePin(pin: String) = pinValidator.validate(pin)
    fun validateAccountNumber(number: String) = accountNumberValidator.validate(number)
    fun validateDescription(description: String): ValidationResult = descriptionValidator.validate(description)
    fun validateBank(bank: FavoritableBank?) = bankValidator.validate(bank)

    /**
     * A null favorite marks the entry as a plain bank, as opposed to the favorite entries that
     * fetchFavorites adds.
     */
    private fun enwrapWithFavoriteStatusInfo(banks: List<Bank>) = banks.map { FavoritableBank(it, null) }

    // Pairs every stored favorite with its bank from the list; favorites of unknown banks are dropped.
    private fun fetchFavorites(banks: List<FavoritableBank>) = favoritesRepository.getAllFavorites().mapNotNull { favorite ->
        val counterpart = banks.firstOrNull { favorite.bankId == it.bank.id }?.bank ?: return@mapNotNull null
        // Reuses the bank object from the current list, so a favorite entry and its plain entry
        // share the same bank.
        FavoritableBank(counterpart, favorite)
    }

    /**
     * Only the repository changes here; a list already emitted by getBanks keeps the favorite,
     * because favorites are read only when getBanks emits.
     */
    fun removeFavorite(favoriteItem: BankTransferFavoriteItem) {
        favoritesRepository.remove(favoriteItem)
    }
}
