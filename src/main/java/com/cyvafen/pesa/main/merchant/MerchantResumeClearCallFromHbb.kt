/*
 * Gives an action that saves false as the call-from-HBB preference.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

private val MerchantFragment.MerchantResumeClearCallFromHbb
    get(): (Services) -> Unit = { it.preferences.savecallFromHBB(false) }
