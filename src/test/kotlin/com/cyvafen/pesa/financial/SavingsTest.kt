/*
 * Checks the financial services menu and Kibubu savings end to end through AppDriver: subscribing,
 * adding, withdrawing and the terms document. openSavings seeds a 25,000 wallet, logs in, checks
 * the menu's tiles and opens the savings tile. amountAndPin then carries any amount through its
 * confirm, PIN and wait steps. Assertions compare the ledger's savings map and wallet with sums
 * worked out from the seeded figures, and read dialogs and toasts for what the user is told.
 */
package com.cyvafen.pesa.financial

import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.stubs.savings
import org.junit.After
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.FrameLayout
import android.widget.TextView
import com.cyvafen.pesa.common.pdfViewer.view.PdfViewerRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The financial services menu and Kibubu savings, from the money tab's tile after login. */
@RunWith(RobolectricTestRunner::class)
class SavingsTest {

    private val app = AppDriver()
    private val number = "0712345678"
    private val saver get() = app.backend.ledger.normalised(number)

    @After
    fun stop() = app.close()

    /** Logs in as 0712345678 (25,000 in its wallet) and opens Financial services, then its savings tile. */
    private fun openSavings() {
        app.backend.ledger.openWallet(number, "Asha Juma", 25000.0)
        app.register(number)
        app.logIn(number)
        // Fails early, naming the activity's class, if login left the app on some other screen.
        assertTrue(app.activity.javaClass.name, app.activity is MainActivity)
        app.click("frame_financial_services")
        // Reads the texts of the grid only, so a matching label elsewhere on screen doesn't count.
        val menu = app.texts(app.activity.findViewById(com.cyvafen.pesa.R.id.financial_services_grid))
        assertTrue(menu.toString(), listOf("Kibubu savings", "Loans", "Insurance").all { it in menu })
        app.click("Kibubu savings")
        app.waitMillis(1000)
    }

    /**
     * Shared by subscribing, adding and withdrawing: the amount screen, a short wait for the PIN
     * screen, then the PIN and a longer wait for the backend's answer and the receipt.
     */
    private fun amountAndPin(amount: String, pin: String) {
        app.type("enter_amount", amount)
        app.click("confirm_savings")
        app.waitMillis(500)
        app.type("pin_code", pin)
        app.click("confirm_amount_saving")
        app.waitMillis(1500)
    }

    @Test
    fun aNewSaverAcceptsTheTermsAndSubscribesWithAFirstAmount() {
        openSavings()
        // Not subscribed yet: the start screen, whose button waits for the terms to be ticked.
        assertTrue(app.find("btn_start_saving_now").isShown && !app.find("btn_start_saving_now").isEnabled)
        app.click("terms_and_conditions")
        app.click("btn_start_saving_now")
        // Subscribing runs through the same amount and PIN steps as a later deposit.
        amountAndPin("5000", "1357")
        // The map lookup gives a nullable Double, so assertEquals compares the boxed values
        // exactly, and a missing entry fails as null.
        assertEquals(5000.0, app.backend.ledger.savings[saver])
        // The 25,000 seeded less the 5,000 saved.
        assertEquals(20000.0, app.backend.ledger.wallet(number).balance, 0.0)
        val receipt = app.texts(app.topDialog()!!.window!!.decorView)
        assertTrue(receipt.toString(), "Kibubu savings" in receipt)
    }

    @Test
    fun aSaverAddsAndWithdrawsAndAnEmptyAmountIsRefusedOnTheScreen() {
        // Seeded before login; this 1,000 is the base for the sums below.
        app.backend.ledger.savings[saver] = 1000.0
        openSavings()
        // Subscribed: straight on to the options.
        app.click("btn_add_savings")
        // Confirming with no amount typed must only raise a toast and go no further.
        app.click("confirm_savings")
        assertEquals("Enter amount", ShadowToast.getTextOfLatestToast())
        amountAndPin("3000", "1357")
        // The 1,000 seeded plus the 3,000 added.
        assertEquals(4000.0, app.backend.ledger.savings[saver])
        // OK closes the receipt, and Back leaves the add screen for the options.
        app.click("OK")
        app.back()
        app.click("btn_withdraw_savings")
        amountAndPin("500", "1357")
        // 4,000 less the 500 withdrawn.
        assertEquals(3500.0, app.backend.ledger.savings[saver])
        // 25,000, less the 3,000 added to savings, plus the 500 withdrawn.
        assertEquals(22500.0, app.backend.ledger.wallet(number).balance, 0.0)
    }

    @Test
    fun theTermsLinkShowsTheTermsDocumentTheParametersName() {
        openSavings()
        val link = app.find("savings_terms_conditions") as TextView
        (link.text as Spanned).getSpans(0, link.text.length, ClickableSpan::class.java).single().onClick(link)
        app.waitMillis(2000)
        assertTrue(app.backend.requests.toString(), "GET /files/savings-terms-en.pdf" in app.backend.requests)
        // A hidden loading view means the download has finished before the pages are counted.
        assertTrue(!app.activity.findViewById<android.view.View>(com.cyvafen.pesa.R.id.loading_view_pdf_viewer).isShown)
        val root = app.activity.findViewById<FrameLayout>(com.cyvafen.pesa.R.id.rootView)
        // The viewer is a direct child of rootView; single fails if there is none or more than
        // one.
        val pages = (0 until root.childCount).map(root::getChildAt).filterIsInstance<PdfViewerRecyclerView>().single()
        assertEquals(1, pages.adapter!!.itemCount)
    }
}
