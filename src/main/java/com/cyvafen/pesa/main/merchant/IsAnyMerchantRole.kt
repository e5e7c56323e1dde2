/*
 * Checks the same three flags as IsAnyAgentRole in another order; a null super agent or wakala
 * flag counts as false.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object IsAnyMerchantRole : (Services) -> Boolean {
    override fun invoke(services: Services) : Boolean {
        return  services.getIsMerchant || services.getIsSuperAgent == true || services.getIsWakala == true
    }
}
