/*
 * Declares a file-private, initially empty list of bundle offers.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.domain.api.requests.BundleOffer

private val items: List<BundleOffer> = arrayListOf()
