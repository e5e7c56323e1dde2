/*
 * Gives an action that records getCurrentTime() as the HBB bundle sync date.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.getCurrentTime

private val MerchantFragment.MerchantHbbSaveSyncDate
    get(): (Services) -> Unit = { it.preferences.saveHBBBundleSyncDate(getCurrentTime()) }
