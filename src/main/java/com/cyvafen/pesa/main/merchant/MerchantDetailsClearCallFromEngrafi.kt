/*
 * Gives an action that sets cachedcallfromEngrafi on Services to false.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

private val MerchantFragment.MerchantDetailsClearCallFromEngrafi
    get(): (Services) -> Unit = { it.cachedcallfromEngrafi = false }
