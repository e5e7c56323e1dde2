/*
 * True if any of the super agent, wakala or merchant flags is set; null flags count as false.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object IsAnyAgentRole : (Services) -> Boolean {
    override fun invoke(services: Services) : Boolean{
        return services.getIsSuperAgent == true || services.getIsWakala == true || services.getIsMerchant
    }
}
