/*
 * Returns getcachedBuybundleitem from Services unchanged, typed as nullable BundleOfferData so
 * callers must handle an absent item.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOfferData

import kotlin.jvm.functions.Function1

internal object BundleItemGetter : Function1<Services, BundleOfferData?> {
    override fun invoke(services: Services): BundleOfferData? = services.getcachedBuybundleitem
}
