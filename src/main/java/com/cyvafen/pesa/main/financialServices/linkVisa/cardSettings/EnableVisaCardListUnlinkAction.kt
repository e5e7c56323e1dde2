/*
 * Callback that, when invoked, calls callCardUnLinkApi on the fragment it holds, returning
 * nothing.
 */
package com.cyvafen.pesa.main.financialServices.linkVisa.cardSettings

internal class EnableVisaCardListUnlinkAction(private val fragment: CardSettingsFragment) :
    Function0<Unit> {
    override fun invoke() {
        fragment.callCardUnLinkApi()
    }
}
