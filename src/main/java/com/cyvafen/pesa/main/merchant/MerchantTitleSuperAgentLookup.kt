/*
 * Returns getIsSuperAgent from Services, a nullable Boolean passed back unchanged.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object MerchantTitleSuperAgentLookup : (Services) -> Boolean? {
    override fun invoke(services: Services) = services.getIsSuperAgent
}
