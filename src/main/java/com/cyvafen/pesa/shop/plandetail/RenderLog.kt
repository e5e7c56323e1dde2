/*
 * Builds a log message from the view state's string form, computed only when the lambda is
 * invoked.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.domain.shop.tigopesapurchase.PaybyTigoPesaViewState

internal class RenderLog(private val viewState: PaybyTigoPesaViewState) : () -> String {
    override fun invoke(): String {
        return "Rendering $viewState"
    }
}
