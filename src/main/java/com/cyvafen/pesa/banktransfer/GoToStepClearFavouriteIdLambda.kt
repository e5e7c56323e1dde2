/*
 * Clears the cached favourite id in Services by setting it to null, for goToStep.
 */
package com.cyvafen.pesa.banktransfer

import com.cyvafen.pesa.Services

/**
 * @see BankTransferFragment.goToStep
 */
internal object GoToStepClearFavouriteIdLambda : Function1<Services, Unit> {
    override fun invoke(services: Services) = services.setCachedFavouriteId(null)
}
