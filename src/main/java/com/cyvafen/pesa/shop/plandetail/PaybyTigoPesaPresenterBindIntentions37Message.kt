/*
 * Provides an unchanging text noting that the PIN check succeeded and the request starts.
 */
package com.cyvafen.pesa.shop.plandetail

internal object PaybyTigoPesaPresenterBindIntentions37Message : () -> String {
  override fun invoke() = "Pin validation succeeded, executing API request..."
}
