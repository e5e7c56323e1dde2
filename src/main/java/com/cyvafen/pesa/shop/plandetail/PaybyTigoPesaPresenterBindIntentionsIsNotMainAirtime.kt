/*
 * Yields true when services.getismainairtime holds any value except 2, and false for exactly 2.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object PaybyTigoPesaPresenterBindIntentionsIsNotMainAirtime : (Services) -> Boolean {
  override fun invoke(services: Services): Boolean = services.getismainairtime != 2
}
