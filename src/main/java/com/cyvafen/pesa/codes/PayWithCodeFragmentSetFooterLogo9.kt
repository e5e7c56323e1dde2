/*
 * Stores the kill-switch merchant code as the bank type that IsTigoPesaCode compares against.
 */
package com.cyvafen.pesa.codes

import com.cyvafen.pesa.Services
import unnamed.AppReleaseKillSwitch

object PayWithCodeFragmentSetFooterLogo9 : (Services) -> Unit by {
    it.preferences.saveIsPayMerchantBankType(AppReleaseKillSwitch.lksTigoPesaMerchantCode)
}
