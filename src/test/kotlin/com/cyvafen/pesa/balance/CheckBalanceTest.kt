/*
 * Drives the balance tile end to end. logIn seeds a wallet and currency parameters, registers and
 * logs in. Each test then opens the tile and enters a PIN through submitPin, reading the answer
 * from the top dialog.
 */
package com.cyvafen.pesa.balance

import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The money tab's Check balance tile, through the launcher activity as the app starts it. */
@RunWith(RobolectricTestRunner::class)
class CheckBalanceTest {

    private val app = AppDriver()

    @After
    fun stop() = app.close()

    /** Registers 0712345678, whose wallet holds 25,000, on this device and logs in with its PIN. */
    private fun logIn() {
        app.backend.ledger.openWallet("0712345678", "Asha Juma", 25000.0)
        // With DotAsThousandsSeparator false the amount is grouped with commas, so 25000.0 shows
        // as "TSh 25,000".
        app.backend.ledger.parameters += mapOf("CurrencySymbol" to "TSh", "DotAsThousandsSeparator" to false)
        app.register("0712345678")
        app.logIn("0712345678")
        assertTrue(app.activity.javaClass.name, app.activity is MainActivity)
    }

    private fun dialogTexts() = app.texts(app.topDialog()!!.window!!.decorView)

    private fun submitPin(pin: String) {
        app.type("pin_input", pin)
        app.click("confirm")
        app.waitMillis(1500)
    }

    @Test
    fun theTileAsksForThePinAndShowsTheBalance() {
        logIn()
        app.click("check_balance")
        // 1357 is the PIN these tests log in with and the backend accepts; 2468 is refused.
        submitPin("1357")
        assertEquals(listOf("Your balance is", "TSh 25,000"), dialogTexts())
    }

    @Test
    fun aWrongPinShowsTheErrorAndThePinCanBeTypedAgain() {
        logIn()
        app.click("check_balance")
        submitPin("2468")
        assertTrue(dialogTexts().toString(), "Incorrect PIN" in dialogTexts())
        app.click("OK")
        submitPin("1357")
        assertEquals(listOf("Your balance is", "TSh 25,000"), dialogTexts())
        // Both the refused and the accepted PIN reach the backend; after OK the same dialog takes
        // a second PIN and sends a second request.
        assertEquals(2, app.backend.requests.count { it == "POST /wallet/balance" })
    }
}
