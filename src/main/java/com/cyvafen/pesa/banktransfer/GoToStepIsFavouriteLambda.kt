/*
 * Reads the cached is-favourite flag from Services for goToStep; the result may be null.
 */
package com.cyvafen.pesa.banktransfer

import com.cyvafen.pesa.Services

/**
 * @see BankTransferFragment.goToStep
 */
internal object GoToStepIsFavouriteLambda : Function1<Services, Boolean?> {
    override fun invoke(services: Services): Boolean? = services.getCachedIsFavourite
}
