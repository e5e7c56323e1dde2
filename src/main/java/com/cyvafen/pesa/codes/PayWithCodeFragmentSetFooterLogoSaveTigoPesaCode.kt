package com.cyvafen.pesa.codes

import com.cyvafen.pesa.Services
import unnamed.AppReleaseKillSwitch

/**
 * Stores the kill-switch merchant code that SetFooterLogo8 later compares against.
 */
object PayWithCodeFragmentSetFooterLogo2 : (Services) -> Unit by {
    it.preferences.saveIsPayMerchantBankType(AppReleaseKillSwitch.lksTigoPesaMerchantCode)
}
