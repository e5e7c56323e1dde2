/*
 * Resets the cached is-favourite flag in Services to false rather than null, for goToStep.
 */
package com.cyvafen.pesa.banktransfer

import com.cyvafen.pesa.Services

/**
 * @see BankTransferFragment.goToStep
 */
internal object GoToStepClearFavouriteLambda : Function1<Services, Unit> {
    override fun invoke(services: Services) = services.setCachedIsFavourite(false)
}
