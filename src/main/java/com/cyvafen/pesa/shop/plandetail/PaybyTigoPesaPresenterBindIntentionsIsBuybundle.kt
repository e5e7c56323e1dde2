/*
 * Reports the cached bundle's isBuybundle value, which must be non-null or the call throws.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object PaybyTigoPesaPresenterBindIntentionsIsBuybundle : (Services) -> Boolean {
  override fun invoke(services: Services): Boolean = services.getcachedBuybundleitem.isBuybundle!!
}
