/*
 * Runs the loan screens of financial services through AppDriver against the backend ledger. Before
 * opening a tile, each test seeds ledger entries keyed by the normalised number. The tests cover
 * which loan buttons appear and the eligibility request behind them. They also cover the refusal
 * shown to a wallet with no Nivushe limit, and a partial device loan repayment checked against the
 * loan's paid total and the wallet.
 */
package com.cyvafen.pesa.financial

import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.stubs.DeviceLoan
import com.cyvafen.pesa.stubs.deviceLoans
import com.cyvafen.pesa.stubs.nivusheLimits
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The loans of the financial services menu: the loan services screen and device loan repayment. */
@RunWith(RobolectricTestRunner::class)
class LoansTest {

    private val app = AppDriver()
    private val number = "0712345678"
    private val borrower get() = app.backend.ledger.normalised(number)

    @After
    fun stop() = app.close()

    /** Logs in as 0712345678 (30,000 in its wallet) and opens Financial services, then [tile]. */
    private fun open(tile: String) {
        app.backend.ledger.openWallet(number, "Asha Juma", 30000.0)
        app.register(number)
        app.logIn(number)
        assertTrue(app.activity.javaClass.name, app.activity is MainActivity)
        app.click("frame_financial_services")
        app.click(tile)
        app.waitMillis(1000)
    }

    /**
     * Returns false instead of throwing when the view cannot be found.
     */
    private fun shown(id: String) = runCatching { app.find(id).isShown }.getOrDefault(false)

    @Test
    fun theLoanServicesOfferNivusheOnlyToAnEligibleWallet() {
        // Seeds a Nivushe limit for the number before the screen opens.
        app.backend.ledger.nivusheLimits[app.backend.ledger.normalised(number)] = 100000.0
        open("Loans")
        assertTrue(shown("btn_bustisha") && shown("btn_kitonga"))
        // Opening the screen asks the backend whether the wallet is eligible.
        assertTrue(app.backend.requests.toString(), "POST /loanengine/IsEligible" in app.backend.requests)
    }

    @Test
    fun aWalletWithoutAnOfferIsToldItDoesNotQualifyWhenItAsksForNivushe() {
        // No Nivushe limit is seeded here, so the backend has no offer to make.
        open("Loans")
        app.click("btn_kitonga")
        app.waitMillis(1000)
        val dialog = app.texts(app.topDialog()!!.window!!.decorView)
        assertTrue(dialog.toString(), dialog.any { "you are currently not qualified for Nivushe Plus" in it })
    }

    @Test
    fun aDeviceLoanIsRepaidInPartAfterAnAmountBelowTheLeastIsRefused() {
        // A 300,000 loan with 100,000 already paid, so 200,000 is shown as left to repay.
        app.backend.ledger.deviceLoans[app.backend.ledger.normalised(number)] = DeviceLoan("Tecno", "Spark 10", 300000.0, 100000.0, 5000.0)
        open("Device loan repayment")
        assertTrue(app.texts(app.activity.window.decorView).toString(), "200000.0 Tsh" in app.texts(app.activity.window.decorView))
        app.click("btn_repay")
        app.click("rb_partial_amount")
        app.type("partial_amount", "1000")
        app.click("btn_confirm")
        // 1000 is refused on the device with a toast, before any request is sent.
        assertEquals(app.activity.getString(com.cyvafen.pesa.R.string.min_amount_validation), ShadowToast.getTextOfLatestToast())
        app.type("partial_amount", "20000")
        app.click("btn_confirm")
        app.type("pincode", "1357")
        app.click("terms_and_conditions")
        app.click("confirm_transaction")
        app.waitMillis(1500)
        // The loan's paid total is 100,000 + 20,000 = 120,000, and the wallet keeps 30,000 −
        // 20,000 = 10,000.
        assertEquals(120000.0, app.backend.ledger.deviceLoans[borrower]!!.paid, 0.0)
        assertEquals(10000.0, app.backend.ledger.wallet(number).balance, 0.0)
        val dialog = app.texts(app.topDialog()!!.window!!.decorView)
        assertTrue(dialog.toString(), dialog.any { "You have repaid 20000 TSh" in it })
    }
}
