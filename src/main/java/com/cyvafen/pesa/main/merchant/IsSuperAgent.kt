/*
 * True only when the super agent flag is exactly true; null gives false.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object IsSuperAgent : (Services) -> Boolean {
    override fun invoke(services: Services) : Boolean{
        return services.getIsSuperAgent == true
    }
}
