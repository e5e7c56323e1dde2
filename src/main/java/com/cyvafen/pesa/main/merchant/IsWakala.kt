/*
 * True only when the wakala flag is exactly true; null gives false.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object IsWakala : (Services) -> Boolean {
    override fun invoke(services: Services) : Boolean{
        return services.getIsWakala == true
    }
}
