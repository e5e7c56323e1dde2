/*
 * Sets the cached receipt-required flag in Services to true; nothing here resets it.
 */
package com.cyvafen.pesa.banktransfer

import com.cyvafen.pesa.Services

/**
 * @see BankTransferFragment.goToStep
 */
internal object GoToStepReceiptRequiredLambda : Function1<Services, Unit> {
    override fun invoke(services: Services) { services.cachedIsReceiptRequired = true }
}
