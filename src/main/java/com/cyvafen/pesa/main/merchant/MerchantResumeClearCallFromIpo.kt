/*
 * Gives an action that sets the in-memory cachedCallFromIPO flag to false.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

private val MerchantFragment.MerchantResumeClearCallFromIpo
    get(): (Services) -> Unit = { it.cachedCallFromIPO = false }
