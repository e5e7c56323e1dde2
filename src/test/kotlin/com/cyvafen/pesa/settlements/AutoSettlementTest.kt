package com.cyvafen.pesa.settlements

import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.main.merchant.MerchantFragment
import com.cyvafen.pesa.main.merchant.autoSettlements.AutoSettlementMainFragment
import com.cyvafen.pesa.main.merchant.autoSettlements.AutoSettlementTermsAndConditionFragment
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Automatic settlement for 0713000001 (a merchant in stubs/merchants.txt), from Navigator's
 * AutoSettleTermsGetStatus entry (no built tile names it, see the README): the terms until the
 * merchant accepts them with the PIN, then the automatic settlement menu.
 */
@RunWith(RobolectricTestRunner::class)
class AutoSettlementTest {

    private val app = AppDriver()

    @After
    fun stop() = app.close()

    private fun shown() = (app.activity as FragmentActivity).supportFragmentManager.fragments.filter { it.isVisible }

    private fun accept(pin: String) {
        app.click("confirm")
        app.type("pin_submission", pin)
        app.click("pin_confirm")
        app.waitMillis(1000)
    }

    @Test
    fun acceptsTheTermsWithThePinThenOpensTheMenu() {
        app.register("0713000001")
        app.logIn("0713000001")
        app.click("Merchant")
        app.waitMillis(2000)
        app.autoSettlement()
        assertTrue(shown().toString(), shown().any { it is AutoSettlementTermsAndConditionFragment })
        accept("9999")
        assertNull(app.backend.ledger.autoSettlementTerms["255713000001"])
        app.topDialog()?.dismiss()
        accept("1357")
        assertEquals("ACCEPTED", app.backend.ledger.autoSettlementTerms["255713000001"])
        assertTrue(shown().toString(), shown().any { it is MerchantFragment })
        app.autoSettlement()
        assertTrue(shown().toString(), shown().any { it is AutoSettlementMainFragment })
        // No schedule yet: accounts can't be linked.
        assertFalse((app.find("btn_link_wallet") as Button).isEnabled)
    }
}
