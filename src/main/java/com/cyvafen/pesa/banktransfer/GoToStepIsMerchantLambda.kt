/*
 * Returns the merchant flag from Services for goToStep; callers must handle null.
 */
package com.cyvafen.pesa.banktransfer

import com.cyvafen.pesa.Services

/**
 * @see BankTransferFragment.goToStep
 */
internal object GoToStepIsMerchantLambda : Function1<Services, Boolean?> {
    override fun invoke(services: Services): Boolean? = services.getIsMerchant
}
