/*
 * Reports whether the buy-bundle sync date from preferences holds at least one character.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object BuyBundleSyncDateNotEmpty: Function1<Services, Boolean> {
    override fun invoke(services: Services) = services.preferences.retrieveBuyBundleSyncDate().count() > 0
}
