/*
 * Returns the merchant flag from Services unchanged, so a null value reaches the caller as null.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object IsMerchantGetter : (Services) -> Boolean?
{
    override fun invoke(services: Services) = services.getIsMerchant
}
