/*
 * Gives an action that saves true as the is-merchant preference.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

private val MerchantFragment.MerchantResumeSaveIsMerchant
    get(): (Services) -> Unit = { it.preferences.saveIsMerchant(true) }
