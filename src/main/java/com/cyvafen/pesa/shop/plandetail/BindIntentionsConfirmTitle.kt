/*
 * Returns the cached bundle's confirm title, falling back to its main balance, which throws if
 * also null.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object BindIntentionsConfirmTitle : (Services) -> String { override fun invoke(services: Services) = services.getcachedBuybundleitem.prodConfirmTitle ?: services.getcachedBuybundleitem.mainBalance!! }
