package com.cyvafen.pesa.financial

import android.widget.Spinner
import android.widget.TextView
import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.stubs.atmCodes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** ATM cash-out from the financial services menu: a code for the amount, at the ATM network chosen. */
@RunWith(RobolectricTestRunner::class)
class AtmCashOutTest {

    private val app = AppDriver()
    private val number = "0712345678"

    @After
    fun stop() = app.close()

    private fun dialogTexts() = app.texts(app.topDialog()!!.window!!.decorView)

    @Test
    fun anAmountOutsideTheBanksRangeIsRefusedThenACodeIsIssuedForOneInside() {
        app.backend.ledger.openWallet(number, "Asha Juma", 30000.0)
        app.register(number)
        app.logIn(number)
        assertTrue(app.activity.javaClass.name, app.activity is MainActivity)
        app.click("frame_financial_services")
        app.click("ATM cash out")
        app.waitMillis(1000)
        // The ATM networks the stand-in offers (stubs/backend/financial-wallets.txt); CRDB pays 10,000 to 400,000.
        // The networks are listed by name (CRDB Bank first); a pick in the spinner chooses one.
        app.activity.findViewById<Spinner>(R.id.bank_selection_spinner).setSelection(0)
        app.settle()
        assertEquals("CRDB Bank", app.activity.findViewById<TextView>(R.id.autocomplete_bank_atm_names_input).text.toString())
        app.type("et_amount", "5000")
        app.click("confirm_transaction")
        assertTrue(dialogTexts().toString(), dialogTexts().any { it.startsWith("Enter an amount from") })
        app.back()
        app.type("et_amount", "20000")
        app.click("confirm_transaction")
        app.type("pinSubmission_verify", "1357")
        app.click("confirm_transaction")
        app.waitMillis(1500)
        val code = app.backend.ledger.atmCodes.single()
        assertEquals(20000, code.amount)
        assertEquals("CRDB Bank", code.atm.bank)
        assertEquals(10000.0, app.backend.ledger.wallet(number).balance, 0.0)
        assertTrue(dialogTexts().toString(), dialogTexts().any { code.code in it })
    }
}
