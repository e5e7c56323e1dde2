/*
 * No-argument action bound to a fragment that runs LinkVisaCardNavigateToMain through the
 * fragment's fromMainActivity helper.
 */
package com.cyvafen.pesa.main.financialServices.linkVisa

import com.cyvafen.pesa.fromMainActivity

class LinkVisaCardNavigateAction(private val fragment: LinkVisaCardFragment) : ()-> Unit{
    override fun invoke() {
        fragment.fromMainActivity(LinkVisaCardNavigateToMain)
    }
}
