/*
 * Exposes services.getCachedIsBankSettlementExisting as a nullable Boolean, the same read that
 * GoToStepCachedIsBankSettlementExisting makes.
 */
package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

import com.cyvafen.pesa.Services

internal object RenderAvailableBanksCachedIsBankSettlementExisting : (Services) -> Boolean? {
    override fun invoke(services: Services)= services.getCachedIsBankSettlementExisting
}
