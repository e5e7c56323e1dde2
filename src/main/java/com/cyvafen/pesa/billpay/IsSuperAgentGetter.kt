/*
 * Returns the super-agent flag from Services unchanged, so a null value reaches the caller as
 * null.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object IsSuperAgentGetter : (Services) -> Boolean?
{
    override fun invoke(services: Services) = services.getIsSuperAgent
}
