/*
 * Runs the Bustisha overdraft flows through AppDriver against the backend ledger. The ledger keys
 * its membership set, draw lists and outstanding totals by the normalised number. One test
 * registers a new number, reads its limit and opens the terms. The other seeds a member with two
 * draws, repays one and then settles the rest, checking the wallet and the outstanding balance
 * after each payment.
 */
package com.cyvafen.pesa.financial

import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.R
import com.cyvafen.pesa.stubs.BustishaDraw
import com.cyvafen.pesa.stubs.bustishaDraws
import com.cyvafen.pesa.stubs.bustishaMembers
import com.cyvafen.pesa.stubs.bustishaOutstanding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Bustisha overdraft, from the loan services screen: registering, repaying a draw and settling the balance. */
@RunWith(RobolectricTestRunner::class)
class BustishaTest {

    private val app = AppDriver()
    private val number = "0712345678"
    /**
     * The ledger's key for this number, computed again on each read.
     */
    private val member get() = app.backend.ledger.normalised(number)

    @After
    fun stop() = app.close()

    /** Logs in as 0712345678 (30,000 in its wallet) and opens Bustisha from Loans. */
    private fun openBustisha() {
        app.backend.ledger.openWallet(number, "Asha Juma", 30000.0)
        app.register(number)
        app.logIn(number)
        app.click("frame_financial_services")
        app.click("Loans")
        app.waitMillis(1000)
        app.click("btn_bustisha")
        app.waitMillis(1500)
    }

    private fun shownTexts() = app.texts(app.activity.window.decorView)
    /**
     * The texts of the topmost dialog; either double-bang throws if no dialog or window is there.
     */
    private fun dialogTexts() = app.texts(app.topDialog()!!.window!!.decorView)

    @Test
    fun aNumberRegistersWithTheTermsThenSeesTheMenuAndItsTerms() {
        openBustisha()
        app.type("pin", "1357")
        app.click("confirm_transaction")
        // Confirming before ticking the terms only shows a reminder, and the number stays
        // unregistered.
        assertTrue(dialogTexts().toString(), app.activity.getString(R.string.nivushe_please_accept_terms_and_conditions) in dialogTexts())
        assertFalse(member in app.backend.ledger.bustishaMembers)
        // Closes the message dialog.
        app.click("dse_cancleprmotp")
        app.click("bustisha_terms_and_conditions")
        app.click("confirm_transaction")
        app.waitMillis(1500)
        assertTrue(dialogTexts().toString(), dialogTexts().any { "You are now registered for Bustisha. Your overdraft limit is 50,000 TSh." in it })
        assertTrue(member in app.backend.ledger.bustishaMembers)
        // Closing the message goes back to the loan services screen, which now opens the member's menu.
        app.click("dse_cancleprmotp")
        app.click("btn_bustisha")
        app.waitMillis(1500)
        app.click("btn_limit")
        app.type("pin", "1357")
        app.click("confirm_transaction")
        app.waitMillis(1500)
        // A new member's available amount equals the whole 50,000 limit.
        assertTrue(dialogTexts().toString(), dialogTexts().any { "Your Bustisha limit is 50,000 TSh, of which 50,000 TSh is available." in it })
        app.click("dse_cancleprmotp")
        app.click("btn_terms_conditions")
        app.waitMillis(1500)
        // The terms are fetched from the backend as a PDF, and the request log shows the fetch.
        assertTrue(app.backend.requests.toString(), "GET /files/Mobile-Wallet-Term-Conditions-english.pdf" in app.backend.requests)
    }

    @Test
    fun aDrawIsRepaidThenTheBalanceIsSettledAfterAnAmountAboveWhatIsOwed() {
        app.backend.ledger.bustishaMembers += app.backend.ledger.normalised(number)
        // Two draws: BL1 is 8,000 plus 400 and BL2 is 5,000 plus 250, so 13,650 is owed in all.
        app.backend.ledger.bustishaDraws[app.backend.ledger.normalised(number)] = mutableListOf(
            BustishaDraw("BL1", 8000.0, 400.0, "2026-12-01 09:30:00"), BustishaDraw("BL2", 5000.0, 250.0, "2026-12-08 14:00:00"))
        openBustisha()
        app.click("btn_pending_transactions")
        app.waitMillis(1500)
        // Taps BL1 by its total, 8,000 + 400.
        app.click("8,400 Tsh")
        app.type("pin", "1357")
        app.click("confirm_transaction")
        app.waitMillis(1500)
        assertTrue(dialogTexts().toString(), dialogTexts().any { "You have paid 8,400 TSh to Bustisha. Your outstanding balance is 5,250 TSh." in it })
        // The wallet drops to 30,000 − 8,400 = 21,600, and 13,650 − 8,400 = 5,250 is still owed.
        assertEquals(21600.0, app.backend.ledger.wallet(number).balance, 0.0)
        app.click("dse_cancleprmotp")
        app.click("btn_settle_balance")
        app.type("pinSubmission_luku", "1357")
        app.click("confirm_luku")
        app.waitMillis(1500)
        assertTrue(shownTexts().toString(), "5,250 Tsh" in shownTexts())
        app.type("amountToSettle", "6000")
        app.click("confirm")
        assertTrue(dialogTexts().toString(), app.activity.getString(R.string.settlement_morethan_outstanding) in dialogTexts())
        // The 6,000 attempt is refused before it reaches the backend, so the only payment post is
        // the earlier repayment.
        assertEquals(1, app.backend.requests.count { it == "POST /loan/Payment" })
        app.click("dse_cancleprmotp")
        app.type("amountToSettle", "5250")
        app.click("confirm")
        app.type("pin", "1357")
        app.click("confirm_transaction")
        app.waitMillis(1500)
        assertTrue(dialogTexts().toString(), dialogTexts().any { "Your outstanding balance is 0 TSh." in it })
        // The wallet drops to 21,600 − 5,250 = 16,350, and nothing is left owing.
        assertEquals(16350.0, app.backend.ledger.wallet(number).balance, 0.0)
        assertEquals(0.0, app.backend.ledger.bustishaOutstanding(member), 0.0)
    }
}
