/*
 * Returns the wakala flag from Services unchanged, so a null value reaches the caller as null.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object IsWakalaGetter : (Services) -> Boolean?
{
    override fun invoke(services: Services) = services.getIsWakala
}
