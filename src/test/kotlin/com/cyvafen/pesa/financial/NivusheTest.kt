/*
 * Drives the Nivushe loan screens through AppDriver under Robolectric, then checks both the screen
 * texts and the backend ledger. Each test seeds the ledger first: a wallet, a limit and sometimes
 * an open loan. openNivushe then registers, logs in and walks to the financial services frame,
 * Loans and the Nivushe button, waiting while the screens load. Taking and repaying a loan both
 * run amount, confirm, PIN and wait, and dialogTexts reads the result dialog. The document test
 * finds the PDF viewer inside a named FrameLayout and counts its pages.
 */
package com.cyvafen.pesa.financial

import android.widget.FrameLayout
import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.R
import com.cyvafen.pesa.common.pdfViewer.view.PdfViewerRecyclerView
import com.cyvafen.pesa.stubs.NivusheLoan
import com.cyvafen.pesa.stubs.nivusheLimits
import com.cyvafen.pesa.stubs.nivusheLoans
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Nivushe loans, from the loan services screen: a loan taken, a loan repaid, the terms and FAQ documents. */
@RunWith(RobolectricTestRunner::class)
class NivusheTest {

    /**
     * JUnit builds a new instance for every test method, so each test gets its own AppDriver,
     * backend and ledger.
     */
    private val app = AppDriver()
    private val number = "0712345678"
    /**
     * A getter, so normalisation runs on each read; the ledger keys its maps by this form, not by
     * the typed number.
     */
    private val borrower get() = app.backend.ledger.normalised(number)

    /**
     * Runs after every test, whether it passed or failed, so the driver is closed before the next
     * instance is built.
     */
    @After
    fun stop() = app.close()

    /** Logs in as 0712345678 (30,000 in its wallet, a Nivushe limit of 50,000) and opens Nivushe from Loans. */
    private fun openNivushe() {
        // Seeding comes before registration and login so that the app's first loan request finds
        // the wallet and the 50,000 limit.
        app.backend.ledger.openWallet(number, "Asha Juma", 30000.0)
        app.backend.ledger.nivusheLimits[borrower] = 50000.0
        app.register(number)
        app.logIn(number)
        app.click("frame_financial_services")
        app.click("Loans")
        // These waits give the loans screen, and then Nivushe, time to load before the next click
        // looks for its view.
        app.waitMillis(1000)
        app.click("btn_kitonga")
        app.waitMillis(1500)
    }

    private fun shownTexts() = app.texts(app.activity.window.decorView)
    /**
     * The double-bang means a call made while no dialog is open fails with a NullPointerException
     * rather than returning an empty list.
     */
    private fun dialogTexts() = app.texts(app.topDialog()!!.window!!.decorView)

    @Test
    fun aLoanAboveTheOfferIsRefusedThenALoanWithinItIsTakenWithThePin() {
        openNivushe()
        // Passing the texts as the message prints everything on screen if the check fails.
        assertTrue(shownTexts().toString(), "Nivushe 30 days" in shownTexts())
        app.click("Nivushe 30 days")
        // 60,000 is above the 50,000 limit seeded in openNivushe, so the amount dialog must show
        // the invalid-amount error and stay open.
        app.type("amount_dialog", "60000")
        app.click("amount_dialog_next")
        assertTrue(dialogTexts().toString(), app.activity.getString(R.string.error_invalid_amount) in dialogTexts())
        // Retyped into the same dialog; 20,000 fits within the limit.
        app.type("amount_dialog", "20000")
        app.click("amount_dialog_next")
        // The terms box is ticked before the PIN is typed and the transaction confirmed.
        app.click("nivushe_terms_and_conditions")
        app.type("pin", "1357")
        app.click("confirm_transaction")
        app.waitMillis(1500)
        assertTrue(dialogTexts().toString(), dialogTexts().any { "You have received a Nivushe loan of 20000 TSh" in it })
        // The 30,000 seeded plus the 20,000 lent gives 50,000.
        assertEquals(50000.0, app.backend.ledger.wallet(number).balance, 0.0)
        // The backend records 22,000 owed for a 20,000 loan, which is 2,000 above the amount lent;
        // single also checks that only one loan exists.
        assertEquals(22000.0, app.backend.ledger.nivusheLoans[borrower]!!.single().outstanding, 0.0)
        // Closing the message checks the loans again: the home shows what is owed and the limit left.
        app.click("dse_cancleprmotp")
        app.waitMillis(1500)
        // 28,000 is the 50,000 limit less the 22,000 owed.
        assertTrue(shownTexts().toString(), shownTexts().any { "22000" in it } && shownTexts().any { "28000" in it })
    }

    @Test
    fun partOfALoanIsRepaidAfterAnAmountAboveWhatIsOwedIsRefused() {
        // Seeded before openNivushe so that the first loans check shows a loan to repay; the 5,000
        // repaid below leaves 6,000, so this loan owes 11,000.
        app.backend.ledger.nivusheLoans[app.backend.ledger.normalised(number)] = mutableListOf(NivusheLoan("NV30", "Nivushe 30 days", 10000.0, 1000.0))
        openNivushe()
        app.click("btn_repay_own_loan")
        // 12,000 is above the 11,000 owed, so the repay screen itself shows the error, read from
        // the activity rather than a dialog.
        app.type("nivushe_amount", "12000")
        app.click("next_input")
        assertTrue(shownTexts().toString(), app.activity.getString(R.string.error_invalid_amount) in shownTexts())
        app.type("nivushe_amount", "5000")
        app.click("next_input")
        app.type("pin", "1357")
        app.click("confirm_transaction")
        app.waitMillis(1500)
        assertTrue(dialogTexts().toString(), dialogTexts().any { "You have repaid 5000 TSh. Outstanding 6000 TSh" in it })
        // The 30,000 seeded less the 5,000 repaid.
        assertEquals(25000.0, app.backend.ledger.wallet(number).balance, 0.0)
        assertEquals(6000.0, app.backend.ledger.nivusheLoans[borrower]!!.single().outstanding, 0.0)
    }

    @Test
    fun theTermsAndTheFaqShowTheNivusheDocument() {
        openNivushe()
        // The FAQ document is rendered into rootAboutNivushe; this test checks no backend request
        // for it.
        app.click("btn_faq")
        app.waitMillis(1500)
        val about = app.activity.findViewById<FrameLayout>(R.id.rootAboutNivushe)
        // Collects the FrameLayout's direct children, keeps the single PdfViewerRecyclerView and
        // expects its adapter to hold one page.
        assertEquals(1, (0 until about.childCount).map(about::getChildAt).filterIsInstance<PdfViewerRecyclerView>().single().adapter!!.itemCount)
        // Back returns to the Nivushe home so that the terms button can be clicked.
        app.back()
        app.click("btn_terms_conditions")
        app.waitMillis(1500)
        // Unlike the FAQ, the terms are fetched from the backend, and the recorded request line
        // shows which file was asked for.
        assertTrue(app.backend.requests.toString(), "GET /files/nivushe-terms-en.pdf" in app.backend.requests)
        val root = app.activity.findViewById<FrameLayout>(R.id.rootView)
        assertEquals(1, (0 until root.childCount).map(root::getChildAt).filterIsInstance<PdfViewerRecyclerView>().single().adapter!!.itemCount)
    }
}
