/*
 * Lazily supplies the fixed text describing a Next button click.
 */
package com.cyvafen.pesa.transfers

internal object ClickedNextMessage4 : () -> String {
    override fun invoke() = "Clicked Next Button"
}
