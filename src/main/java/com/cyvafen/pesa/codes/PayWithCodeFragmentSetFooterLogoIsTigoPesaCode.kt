/*
 * Compares the stored bank type with the kill-switch merchant code using structural string
 * equality.
 */
package com.cyvafen.pesa.codes

import com.cyvafen.pesa.Services
import unnamed.AppReleaseKillSwitch

object PayWithCodeFragmentSetFooterLogoIsTigoPesaCode : (Services) -> Boolean by {
    it.preferences.retrieveIsPayMerchantBankType() == AppReleaseKillSwitch.lksTigoPesaMerchantCode
}
