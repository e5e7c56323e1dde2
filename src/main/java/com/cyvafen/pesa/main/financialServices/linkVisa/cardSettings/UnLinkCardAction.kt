/*
 * Unlinks a card by setting the fragment's request type to "UC" before calling its unlink API.
 */
package com.cyvafen.pesa.main.financialServices.linkVisa.cardSettings

internal class UnLinkCardAction(
    private val fragment: CardSettingsFragment
) : () -> Unit {
    override fun invoke() {
        fragment.requestType = "UC"
        fragment.callCardUnLinkApi()
    }
}
