/*
 * Builds a log message made of "Rendering " followed by the view state's string form.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.domain.shop.buybundle.BuybundleViewState

class RenderLog(private val viewState: BuybundleViewState) : () -> String {
  override fun invoke(): String {
    return "Rendering $viewState"
  }
}
