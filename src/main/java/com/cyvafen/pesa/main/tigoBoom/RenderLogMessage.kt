/*
 * Builds render log text from the view state's string form only when it is invoked.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.domain.shop.buybundle.BuybundleViewState

internal class RenderLogMessage(
    private val viewState: BuybundleViewState
) : () -> String {
    override fun invoke() = "Rendering $viewState"
}
