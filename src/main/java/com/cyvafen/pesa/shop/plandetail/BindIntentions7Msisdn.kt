/*
 * Returns the MSISDN string read from the services' preferences store.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object BindIntentions7Msisdn : (Services) -> String { override fun invoke(services: Services) = services.preferences.retrieveMsisdn() }
