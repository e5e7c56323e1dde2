/*
 * Callback that, when invoked, calls enableVisaCardList on the fragment it was given.
 */
package com.cyvafen.pesa.main.financialServices.linkVisa.cardSettings

internal class EnableVisaCardListReloadAction(private val fragment: CardSettingsFragment) :
    Function0<Unit> {
    override fun invoke() = fragment.enableVisaCardList()
}
