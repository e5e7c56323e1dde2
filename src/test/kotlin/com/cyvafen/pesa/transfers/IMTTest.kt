package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The money tab's International transfer tile (IMTFragment): the country and partner network the
 * parameters list, the purpose, the receiver's number, the amount within the network's range, the
 * fee from the backend, the confirm step with the PIN and the receipt.
 */
@RunWith(RobolectricTestRunner::class)
class IMTTest {

    private val app = AppDriver()

    @After
    fun stop() = app.close()

    @Test
    fun sendsAbroadThroughAPartnerNetworkAfterTheFeeAndRefusesAnAmountBelowItsRange() {
        app.backend.ledger.openWallet("0712345678", "Asha Juma", 50000.0)
        app.register("0712345678")
        app.logIn("0712345678")
        app.click("International transfer")
        app.select("country_spinner", "Kenya")
        app.select("network_spinner", "Safaricom")
        app.select("spinner", "Family support")
        app.type("receiver_number_input", "0722000111")
        // Safaricom takes 1,000 to 1,000,000: a smaller amount is refused by the form itself.
        app.type("amount_autocomplete_input", "500")
        app.click("next")
        app.waitMillis(500)
        assertTrue(app.backend.requests.none { "FeeImt" in it })
        app.type("amount_autocomplete_input", "5000")
        app.click("next")
        app.waitMillis(1000)
        val confirm = app.texts(app.activity.window.decorView)
        assertTrue(confirm.toString(), confirm.containsAll(listOf("254722000111", "5000", "150", "5150", "Family support")))
        app.type("pin_transfer", "1357")
        app.click("confirm_transaction_transfer")
        app.waitMillis(1500)
        val receipt = app.texts(app.topDialog()!!.window!!.decorView)
        assertTrue(receipt.toString(), receipt.containsAll(listOf("5150", "TX00000001")))
        assertEquals(50000.0 - 5150, app.backend.ledger.wallet("0712345678").balance, 0.0)
    }
}
