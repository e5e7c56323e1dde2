/*
 * Function object answering, for a Services, the retrievecallFromHBB() value its preferences hold,
 * unchanged.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object BindIntentionsCallFromHbb : (Services) -> Boolean { override fun invoke(services: Services) = services.preferences.retrievecallFromHBB() }
