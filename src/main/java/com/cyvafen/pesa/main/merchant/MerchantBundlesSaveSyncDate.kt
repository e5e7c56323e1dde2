/*
 * Gives an action that records getCurrentTime() as the buy bundle sync date.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.getCurrentTime

private val MerchantFragment.MerchantBundlesSaveSyncDate
    get(): (Services) -> Unit = { it.preferences.saveBuyBundleSyncDate(getCurrentTime()) }
