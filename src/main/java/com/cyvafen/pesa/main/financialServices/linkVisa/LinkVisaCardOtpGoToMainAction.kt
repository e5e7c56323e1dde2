/*
 * No-argument action bound to a fragment that runs LinkVisaCardOtpGoToMain through the fragment's
 * fromMainActivity helper.
 */
package com.cyvafen.pesa.main.financialServices.linkVisa

import com.cyvafen.pesa.fromMainActivity

class LinkVisaCardOtpGoToMainAction(private val fragment: LinkVisaCardFragment) : () -> Unit {
    override fun invoke() {
        fragment.fromMainActivity(LinkVisaCardOtpGoToMain)
    }
}
