/*
 * Builds the bank transfer presenter from services, the fragment and any restored view state. It
 * reads the cached settlement parameters, the settlement option preference and the fragment's
 * favourite data. It passes them to the presenter as the favourite item and the existing item. The
 * interactor gets preferences, a favourites repository over the database, the API and the PIN
 * length from resources.
 */
package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.banktransfer.BankTransferFavoriteRepository
import com.cyvafen.pesa.domain.bankSettlements.BankTransferInteractor
import com.cyvafen.pesa.domain.bankSettlements.BankTransferPresenter
import com.cyvafen.pesa.domain.bankSettlements.BankTransferViewState
import com.cyvafen.pesa.domain.favouriteList.FavouritesItem
import com.cyvafen.pesa.getMerchantNotificationInfo
import io.reactivex.android.schedulers.AndroidSchedulers

class CreatePresenterFromServices(private val fragment: BankSettlementsFragment,
                                  private val retrievedState: BankTransferViewState?)
    : (Services) -> BankTransferPresenter {
    override fun invoke(services: Services): BankTransferPresenter {
        val cachedFavouriteData = fragment.getFavouriteData()
        // When updating an existing settlement, prefill the bank from the cached settlement parameters
        val cachedFavouriteDataItem: FavouritesItem? = if (services.getCachedBankSettlementParameters != null &&
                services.preferences
                        .retrieveBankSettlementOption().equals("UPDATE_BANK", true)) {
            FavouritesItem(accountNo = services.getCachedBankSettlementParameters!!.AccountNumber,
                    bankId = services.getCachedBankSettlementParameters!!.BankID,
                    bankName = services.getCachedBankSettlementParameters!!.BankName)
        } else {
            // Without cached parameters, or with any other option, the presenter gets no existing
            // item.
            null
        }
        // initialState may be null when no state was restored.
        return BankTransferPresenter(scheduler = AndroidSchedulers.mainThread(),
                initialState = retrievedState,
                parameters = services.getCachedParameters,
                interactor = BankTransferInteractor(
                        preferences = services.preferences,
                        favoritesRepository = BankTransferFavoriteRepository(services.database),
                        maximumDescriptionLength = services.getCachedParameters.getMaximumDescriptionLength ?: 50,
                        api = services.api,
                        pinLength = fragment.resources.getInteger(R.integer.pinLength),
                        entityContactDetails = getMerchantNotificationInfo(services.preferences.retrieveMerchantNotificationInfo())),
                favouriteItem = cachedFavouriteData,
                existingItem = cachedFavouriteDataItem,
                entityContactDetails = getMerchantNotificationInfo(services.preferences.retrieveMerchantNotificationInfo())
        ) }
}
