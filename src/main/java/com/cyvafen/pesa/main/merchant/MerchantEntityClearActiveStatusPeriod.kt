/*
 * Gives an action that stores an empty string as the merchant active-status period.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

private val MerchantFragment.MerchantEntityClearActiveStatusPeriod
    get(): (Services) -> Unit = { it.preferences.saveMerchantActiveStatusPeriod("") }
