/*
 * Reports whether the string from preferences retrievebuybundles holds at least one character.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object BuyBundlesNotEmpty: Function1<Services, Boolean> {
    override fun invoke(services: Services) = services.preferences.retrievebuybundles().count() > 0
}
