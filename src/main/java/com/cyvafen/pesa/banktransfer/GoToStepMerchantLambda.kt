/*
 * Reads the same merchant flag as GoToStepIsMerchantLambda, possibly null, for goToStep.
 */
package com.cyvafen.pesa.banktransfer

import com.cyvafen.pesa.Services

/**
 * @see BankTransferFragment.goToStep
 */
internal object GoToStepMerchantLambda : Function1<Services, Boolean?> {
    override fun invoke(services: Services): Boolean? = services.getIsMerchant
}
