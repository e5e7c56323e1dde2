/*
 * Exposes Services' getCachedIsFavourite flag, read on each call, as a Boolean-returning function.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

import kotlin.jvm.functions.Function1

internal object CachedIsFavouriteGetter : Function1<Services, Boolean> {
    override fun invoke(services: Services): Boolean = services.getCachedIsFavourite
}
