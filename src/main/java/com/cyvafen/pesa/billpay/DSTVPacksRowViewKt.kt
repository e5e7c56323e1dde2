/*
 * Keeps a file-private, initially empty mutable list of bundle offers.
 */
@file:JvmName("DSTVPacksRowViewKt")

package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.domain.api.requests.BundleOffer

private val items: MutableList<BundleOffer> = mutableListOf()
