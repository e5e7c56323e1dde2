package com.cyvafen.pesa.codes

import com.cyvafen.pesa.Services
import unnamed.AppReleaseKillSwitch

/**
 * Same write as SetFooterLogo2 and SetFooterLogo9, paired with the SetFooterLogo8 check.
 */
object PayWithCodeFragmentSetFooterLogo7 : (Services) -> Unit by {
    it.preferences.saveIsPayMerchantBankType(AppReleaseKillSwitch.lksTigoPesaMerchantCode)
}
