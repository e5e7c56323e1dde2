/*
 * Returns the IMEI stored in the preferences held by Services. The result may be null.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object ImeiGetter : (Services) -> String?
{
    override fun invoke(services: Services) = services.preferences.retrieveIMEI()
}
