/*
 * Returns the super-agent flag from Services for goToStep, which may be null.
 */
package com.cyvafen.pesa.banktransfer

import com.cyvafen.pesa.Services

/**
 * @see BankTransferFragment.goToStep
 */
internal object GoToStepIsSuperAgentLambda : Function1<Services, Boolean?> {
    override fun invoke(services: Services): Boolean? = services.getIsSuperAgent
}
