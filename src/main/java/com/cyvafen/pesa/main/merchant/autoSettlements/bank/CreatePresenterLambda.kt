/*
 * Builds a BankTransferPresenter from the shared Services and the owning fragment, serving as the
 * factory invoked with Services. It passes the restored view state and the fragment's favourite
 * data straight through. When auto-settlement data is cached, it also supplies an existing item
 * copied from that data. The interactor it creates gets preferences, a favourite repository over
 * the database, the description-length limit, the API, the PIN length resource and merchant
 * notification info.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.autosetlements.bank.BankTransferInteractor
import com.cyvafen.pesa.domain.autosetlements.bank.BankTransferPresenter
import com.cyvafen.pesa.domain.autosetlements.bank.BankTransferViewState
import com.cyvafen.pesa.domain.favouriteList.FavouritesItem
import com.cyvafen.pesa.getMerchantNotificationInfo

import io.reactivex.android.schedulers.AndroidSchedulers

internal class CreatePresenterLambda(private val fragment: AutoBankSettlementsFragment,
                                     private val retrievedState: BankTransferViewState?) : (Services) -> BankTransferPresenter
{

    override fun invoke(services: Services): BankTransferPresenter
    {
        var special = fragment.favouriteData
        // Stays null when no auto-settlement data is cached, so the presenter then gets no
        // existing item.
        var instance: FavouritesItem? = null
        if (services.getCachedAutoSettlementsData != null)
        {
            // Maps the cached reference number to the account number, keeps the bank id, and uses
            // the reference name as the bank name.
            instance = FavouritesItem(accountNo = services.getCachedAutoSettlementsData!!.referenceNo,
                                      bankId = services.getCachedAutoSettlementsData!!.bankId,
                                      bankName = services.getCachedAutoSettlementsData!!.referenceName)
        }
        // If the cached parameters give no maximum description length, 50 is used. Merchant
        // notification info is read from preferences twice: once for the interactor and once for
        // entityContactDetails.
        return BankTransferPresenter(AndroidSchedulers.mainThread(),
                                     retrievedState,
                                     services.getCachedParameters,
                                     interactor = BankTransferInteractor(services.preferences,
                                                                         BankTransferFavoriteRepository(services.database),
                                                                         services.getCachedParameters.getMaximumDescriptionLength ?: 50,
                                                                         services.api,
                                                                         fragment.resources.getInteger(R.integer.pinLength),
                                                                         getMerchantNotificationInfo(services.preferences.retrieveMerchantNotificationInfo())),
                                     favouriteItem = special,
                                     existingItem = instance,
                                     entityContactDetails = getMerchantNotificationInfo(services.preferences.retrieveMerchantNotificationInfo()))
    }
}
