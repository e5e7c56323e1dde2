package com.cyvafen.pesa.codes

import com.cyvafen.pesa.Services
import unnamed.AppReleaseKillSwitch

/**
 * Stores the kill-switch merchant code that SetFooterLogoIsTigoPesaCode later compares against.
 */
object PayWithCodeFragmentSetFooterLogoSaveTigoPesaCode : (Services) -> Unit by {
    it.preferences.saveIsPayMerchantBankType(AppReleaseKillSwitch.lksTigoPesaMerchantCode)
}
