package com.cyvafen.pesa.banktransfer

import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.banktransfer.BankTransferInteractor
import com.cyvafen.pesa.domain.banktransfer.BankTransferPresenter
import com.cyvafen.pesa.domain.banktransfer.BankTransferViewState
import com.cyvafen.pesa.getMerchantNotificationInfo
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * @see BankTransferFragment.createPresenter
 */
internal class CreatePresenterLambda(
    private val fragment: BankTransferFragment,
    private val retrievedState: BankTransferViewState?
) : (Services) -> BankTransferPresenter {
    /**
     * Merchants whose merchant limit has a bank-transfer range get that range. Everyone else,
     * including merchants without such a range, falls back to the general transfer-to-bank range.
     * The !! follows a non-null check on the same property. Merchant notification info is parsed
     * separately for the interactor and for the presenter.
     */
    override fun invoke(services: Services) = BankTransferPresenter(
        AndroidSchedulers.mainThread(), retrievedState, services.getCachedParameters,
        interactor = BankTransferInteractor(
            services.preferences, BankTransferFavoriteRepository(
                services.database),
            if(services.preferences.retrieveIsMerchant() && services.getCachedParameters.merchantTranscationLimit?.merchantToTransferBank!=null)services.getCachedParameters.merchantTranscationLimit!!.merchantToTransferBank!!
            else services.getCachedParameters.transferToBankAmountRange!!,
            services.getCachedParameters.getMaximumDescriptionLength ?: 50,
            services.api,
            fragment.resources.getInteger(R.integer.pinLength),
            getMerchantNotificationInfo(services.preferences.retrieveMerchantNotificationInfo()) ),
        favouriteItem = fragment.getFavouriteData(),
        entityContactDetails = getMerchantNotificationInfo(services.preferences.retrieveMerchantNotificationInfo())
    )

}
