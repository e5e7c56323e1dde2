/*
 * Exposes, as a function of Services, whether getcachedBuybundleitem has a non-null validity.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

import kotlin.jvm.functions.Function1

internal object BundleHasValidityGetter : Function1<Services, Boolean> {
    override fun invoke(services: Services): Boolean = services.getcachedBuybundleitem.validity != null
}
