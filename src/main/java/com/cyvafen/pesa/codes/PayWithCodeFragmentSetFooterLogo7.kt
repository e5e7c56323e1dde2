package com.cyvafen.pesa.codes

import com.cyvafen.pesa.Services
import unnamed.AppReleaseKillSwitch

/**
 * Same write as SetFooterLogoSaveTigoPesaCode and SetFooterLogo9, paired with the SetFooterLogoIsTigoPesaCode check.
 */
object PayWithCodeFragmentSetFooterLogo7 : (Services) -> Unit by {
    it.preferences.saveIsPayMerchantBankType(AppReleaseKillSwitch.lksTigoPesaMerchantCode)
}
