/*
 * Gives a lookup that reads the stored first name, which may be null.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal val MerchantFragment.MerchantBundlesFirstName
    get(): (Services) -> String? = { it.preferences.retrieveFirstName() }
