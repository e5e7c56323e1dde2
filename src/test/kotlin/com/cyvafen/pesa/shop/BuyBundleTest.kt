package com.cyvafen.pesa.shop

import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Buying a bundle for oneself, through the launcher activity as the app starts it: the money tab
 * banner's Buy bundles button opens the Tigo shop, its Buy bundle tile the bundles of the stand-in's
 * catalogue, a bundle its plan details, then paying by wallet with the PIN.
 */
@RunWith(RobolectricTestRunner::class)
class BuyBundleTest {

    private val app = AppDriver()

    @After
    fun stop() = app.close()

    private fun screen() = app.texts(app.activity.window.decorView)

    /** Registers 0712345678, whose wallet holds 25,000, logs in and opens the Daily 1GB bundle's payment. */
    private fun openPayment() {
        app.backend.ledger.openWallet("0712345678", "Asha Juma", 25000.0)
        app.register("0712345678")
        app.logIn("0712345678")
        assertTrue(app.activity.javaClass.name, app.activity is MainActivity)
        app.click("Buy bundles")
        app.waitMillis(1500)
        app.click("buybundlemain")
        app.waitMillis(1500)
        assertTrue(screen().toString(), listOf("Daily", "Weekly", "Monthly", "Internet", "Daily 1GB", "Voice").all { it in screen() })
        app.click("Daily 1GB")
        assertTrue(screen().toString(), "1024 MB" in screen())
        app.click("btn_payby_tigopesa")
    }

    @Test
    fun aBundlePaidWithThePinMovesTheBalanceAndIsListedAsBought() {
        openPayment()
        app.type("normal_pin", "1357")
        app.click("shop_confirm_transaction")
        app.waitMillis(2000)
        val dialog = app.texts(app.topDialog()!!.window!!.decorView)
        assertTrue(dialog.toString(), dialog.any { it.startsWith("You bought Daily 1GB for 255712345678") })
        assertEquals(24000.0, app.backend.ledger.wallet("0712345678").balance, 0.0)
        assertEquals(listOf("BD1GB"), app.backend.shop.bought["255712345678"]!!.map { it.id })

        app.back()
        app.click("Buy bundles")
        app.waitMillis(1500)
        assertTrue(screen().toString(), "1024 MB" in screen())
        app.click("lnr_balance")
        assertTrue(screen().toString(), "Daily 1GB" in screen())
    }

    @Test
    fun anEmptyPinIsRefusedBeforeTheBackendAndAWrongOneByIt() {
        openPayment()
        app.click("shop_confirm_transaction")
        assertTrue(screen().toString(), "Enter your PIN cannot be empty" in screen())
        app.type("normal_pin", "2468")
        app.click("shop_confirm_transaction")
        app.waitMillis(2000)
        assertTrue(app.texts(app.topDialog()!!.window!!.decorView).toString(), "Incorrect PIN" in app.texts(app.topDialog()!!.window!!.decorView))
        assertEquals(1, app.backend.requests.count { it == "POST /qrcode/productprovision" })
        assertEquals(25000.0, app.backend.ledger.wallet("0712345678").balance, 0.0)
    }
}
