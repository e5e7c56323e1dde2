/*
 * Creates the PayWithCodePresenter for a PayWithCodeFragment from Services. The interactor is
 * built from the cached favourite flag, the fragment's favourite data, and the resources, API,
 * preferences and cached parameters. It also gets the cached code payment amount range and the
 * merchant notification info read from preferences. The presenter is given the Android main-thread
 * scheduler.
 */
package com.cyvafen.pesa.codes

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.codes.CodePaymentInteractor
import com.cyvafen.pesa.domain.codes.payment.PayWithCodePresenter
import com.cyvafen.pesa.transfers.CodePaymentDependencies
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getMerchantNotificationInfo
import io.reactivex.android.schedulers.AndroidSchedulers

class PayWithCodeFragmentCreatePresenter(
    private val fragment: PayWithCodeFragment
) : (Services) -> PayWithCodePresenter {
    override fun invoke(services: Services): PayWithCodePresenter = PayWithCodePresenter(
        CodePaymentInteractor(
            fragment.fromServices(PayWithCodeFragmentCreatePresenterInteractor)!!,
            fragment.getFavouriteData(),
            CodePaymentDependencies(
                fragment.resources,
                services.api,
                services.preferences,
                services.getCachedParameters
            ),
            services.getCachedParameters.codePaymentAmountRange,
            getMerchantNotificationInfo(services.preferences.retrieveMerchantNotificationInfo())
        ),
        AndroidSchedulers.mainThread(),
        fragment.getFavouriteData()
    )
}
