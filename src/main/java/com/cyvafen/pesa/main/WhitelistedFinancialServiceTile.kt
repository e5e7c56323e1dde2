/*
 * Private Services check: true for "FinancialServices" screen without cached whitelist tile.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

private val whitelisted: Services.() -> Boolean = {
    getCachedBannerScreenName.equals("FinancialServices") && getCachedBannerWhiteListTile.isNullOrEmpty()
}
