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
 * Buying a bundle for oneself or another number, through the launcher activity as the app starts
 * it: the money tab banner's Buy bundles button opens the Tigo shop, its Buy bundle tile the bundles
 * of the stand-in's catalogue, a bundle its plan details with the choice of recipient
 * (PlanDetailWithContactFragment), then the price and the confirmation with the PIN.
 */
@RunWith(RobolectricTestRunner::class)
class BuyBundleTest {

    private val app = AppDriver()

    @After
    fun stop() = app.close()

    private fun screen() = app.texts(app.activity.window.decorView)
    private fun dialog() = app.texts(app.topDialog()!!.window!!.decorView)

    /** Registers 0712345678, whose wallet holds 25,000, logs in and opens the Daily 1GB bundle's plan details. */
    private fun openPlanDetails() {
        openBundles()
        app.click("Daily 1GB")
        assertTrue(screen().toString(), screen().containsAll(listOf("Daily 1GB", "1024 MB", "Buy for myself")))
    }

    /** Registers 0712345678, whose wallet holds 25,000, logs in and opens the bundles. */
    private fun openBundles() {
        app.backend.ledger.openWallet("0712345678", "Asha Juma", 25000.0)
        app.register("0712345678")
        app.logIn("0712345678")
        assertTrue(app.activity.javaClass.name, app.activity is MainActivity)
        app.click("Buy bundles")
        app.waitMillis(1500)
        app.click("buybundlemain")
        app.waitMillis(1500)
        assertTrue(screen().toString(), listOf("Daily", "Weekly", "Monthly", "Internet", "Daily 1GB", "Voice").all { it in screen() })
    }

    /** The Daily Internet row holds four bundles: its More opens all of them, and one its plan details. */
    @Test
    fun theMoreScreenListsTheWholeRowAndOpensABundle() {
        openBundles()
        app.click("txt_offer_row_more")
        assertTrue(screen().toString(), screen().containsAll(listOf("Daily 1GB", "Daily 3GB", "Daily 5GB", "Daily 10GB")) && "Voice" !in screen())
        app.click("Daily 10GB")
        assertTrue(screen().toString(), screen().containsAll(listOf("Daily 10GB", "10240 MB", "Buy for myself")))
    }

    /** A ChapChap offer ("My offers") opens its plain plan details, whose PIN pays it for the own number. */
    @Test
    fun aChapChapOfferIsPaidFromItsPlanDetails() {
        openBundles()
        app.click("ChapChap 2GB")
        assertTrue(screen().toString(), screen().containsAll(listOf("ChapChap 2GB", "2048 MB", "20 min", "Pay with Tigo Pesa")))
        app.click("btn_payby_tigopesa")
        app.type("normal_pin", "1357")
        app.click("shop_confirm_transaction")
        app.waitMillis(2000)
        assertEquals(23500.0, app.backend.ledger.wallet("0712345678").balance, 0.0)
        assertEquals(listOf("CC2GB"), app.backend.shop.bought["255712345678"]!!.map { it.id })
    }

    /** Confirms the bundle's price on the form and pays it with [pin]. */
    private fun payWith(pin: String) {
        app.click("next")
        app.waitMillis(1000)
        app.type("pin_transfer", pin)
        app.click("confirm_transaction_transfer")
        app.waitMillis(2000)
    }

    @Test
    fun aBundleBoughtForOneselfMovesTheBalanceAndIsListedAsBought() {
        openPlanDetails()
        app.click("top_up_to_my_phone")
        app.waitMillis(1000)
        assertTrue(screen().toString(), screen().containsAll(listOf("Asha Juma", "255712345678", "1000")))
        payWith("1357")
        assertTrue(dialog().toString(), dialog().containsAll(listOf("Asha Juma", "1000")))
        assertEquals(24000.0, app.backend.ledger.wallet("0712345678").balance, 0.0)
        assertEquals(listOf("BD1GB"), app.backend.shop.bought["255712345678"]!!.map { it.id })

        app.click("No, thanks")
        app.click("Buy bundles")
        app.waitMillis(1500)
        assertTrue(screen().toString(), "1024 MB" in screen())
        app.click("lnr_balance")
        assertTrue(screen().toString(), "Daily 1GB" in screen())
    }

    @Test
    fun aBundleForAnotherNumberNeedsTheNumberAndGoesToIt() {
        app.backend.ledger.openWallet("0714555666", "Juma Ali", 0.0)
        openPlanDetails()
        app.click("submit_recipient")
        assertTrue(screen().toString(), "The phone number you entered is empty" in screen())
        app.type("phone_input", "0714555666")
        app.click("submit_recipient")
        app.waitMillis(1000)
        assertTrue(screen().toString(), screen().containsAll(listOf("Juma Ali", "255714555666")))
        payWith("1357")
        assertTrue(dialog().toString(), "Juma Ali" in dialog())
        assertEquals(24000.0, app.backend.ledger.wallet("0712345678").balance, 0.0)
        assertEquals(listOf("BD1GB"), app.backend.shop.bought["255714555666"]!!.map { it.id })
        assertEquals(null, app.backend.shop.bought["255712345678"])
    }

    @Test
    fun aWrongPinIsRefusedByTheBackendAndTheRightOneBuys() {
        openPlanDetails()
        app.click("top_up_to_my_phone")
        app.waitMillis(1000)
        payWith("2468")
        assertTrue(dialog().toString(), "Incorrect PIN" in dialog())
        assertEquals(1, app.backend.requests.count { it == "POST /qrcode/productprovision" })
        assertEquals(25000.0, app.backend.ledger.wallet("0712345678").balance, 0.0)
        // The confirm step takes another PIN.
        app.click("OK")
        app.type("pin_transfer", "1357")
        app.click("confirm_transaction_transfer")
        app.waitMillis(2000)
        assertEquals(24000.0, app.backend.ledger.wallet("0712345678").balance, 0.0)
    }
}
