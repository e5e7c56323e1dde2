/*
 * Exercises the virtual card screens through AppDriver and reads the results both from the screen
 * and from the ledger's card maps. Most tests seed a 30,000 wallet, log in and open the card from
 * the financial services menu. One test seeds a card map first and then watches the app change it.
 * Each guarded step follows the same pattern: the action, a PIN in pinSubmission_verify, confirm
 * and a wait. Result dialogs are closed through dse_cancleprmotp before the next step, and screen
 * reads whichever of dialog or activity is on top.
 */
package com.cyvafen.pesa.financial

import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.stubs.virtualCardEmails
import com.cyvafen.pesa.stubs.virtualCards
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The virtual card from the financial services menu: a card created, then listed; a card's transactions, the card shown, disabled and renewed with the PIN (a wrong one refused); the address the cards' codes go to; its FAQ and terms. */
@RunWith(RobolectricTestRunner::class)
class VirtualCardTest {

    private val app = AppDriver()
    private val number = "0712345678"

    @After
    fun stop() = app.close()

    /**
     * Reads the top dialog when one is showing, otherwise the activity, since results here come in
     * dialogs while lists stay on the screen.
     */
    private fun screen() = app.texts(app.topDialog()?.window?.decorView ?: app.activity.window.decorView)

    /**
     * orEmpty makes a number with no entry read as having no cards.
     */
    private fun cards() = app.backend.ledger.virtualCards[app.backend.ledger.normalised(number)].orEmpty()

    private fun openVirtualCard() {
        app.backend.ledger.openWallet(number, "Asha Juma", 30000.0)
        app.register(number)
        app.logIn(number)
        app.click("frame_financial_services")
        app.click("Virtual card")
        app.click("vcn_master_card")
        app.waitMillis(1000)
    }

    @Test
    fun aCardIsCreatedAfterTheTermsAreAcceptedAndIsListed() {
        openVirtualCard()
        // With no card stored, the list screen shows its empty text.
        assertTrue(screen().toString(), "You have no virtual card yet." in screen())
        app.click("vc_card_create")
        app.waitMillis(1000)
        // The validity chosen here comes back as the stored card's Xdays.
        app.select("validity_days_spinner", "30 days")
        // Without the terms accepted the screen refuses.
        app.click("save_next_transaction")
        assertTrue(screen().toString(), "Please accept the virtual card terms and conditions" in screen())
        // Dismissing the refusal returns to the form, and no card may exist yet.
        app.click("dse_cancleprmotp")
        assertTrue(cards().isEmpty())
        // Ticking the terms box lets the same Next button go on to the PIN.
        app.click("vc_check_box_card")
        app.click("save_next_transaction")
        app.type("pinSubmission_verify", "1357")
        app.click("confirm_transaction")
        app.waitMillis(1000)
        // single fails unless exactly one card was created.
        val card = cards().single()
        assertEquals("30", card["Xdays"])
        // The ready message names only the last four digits of the generated card number.
        assertTrue(screen().toString(), "Your virtual card ${(card["CardNumber"] as String).takeLast(4)} is ready" in screen())
        app.click("dse_cancleprmotp")
        app.waitMillis(1000)
        // After the message is closed, the list shows the full number.
        assertTrue(screen().toString(), card["CardNumber"] in screen())
    }

    @Test
    fun aListedCardsTransactionsAreListedAndItIsShownWithThePinDisabledAfterAWrongPinIsRefusedAndRenewed() {
        // A mutable map handed to the ledger as is; the checks below read this same map, so they
        // rely on the backend changing the card in place.
        val card = mutableMapOf<String, Any?>("CardNumber" to "5111222233334444", "ExpDate" to "01/31/2030", "CVV" to "123",
            "IsOneTime" to false, "Xdays" to "30", "IsEnable" to true,
            "Transactions" to listOf(mapOf("MerchantName" to "Duka la Asha", "Amount" to "12000", "TransactionDate" to "2026-12-01T10:15:00")))
        app.backend.ledger.virtualCards[app.backend.ledger.normalised(number)] = mutableListOf(card)
        openVirtualCard()
        // Its transactions, after the PIN.
        app.click("Transactions")
        app.type("pinSubmission_verify", "1357")
        app.click("confirm_transaction")
        app.waitMillis(1000)
        // The transaction's ISO timestamp must appear reformatted day first, with dashes, and keep
        // its seconds.
        assertTrue(screen().toString(), listOf("5111222233334444", "Merchant: Duka la Asha", "01-12-2026 10:15:00").all { it in screen() })
        app.back()
        app.click("5111222233334444")
        app.type("pinSubmission_verify", "1357")
        app.click("confirm_transaction")
        app.waitMillis(1000)
        // The MM/dd/yyyy expiry shows as month and two-digit year, and IsEnable true shows as
        // Enabled.
        assertTrue(screen().toString(), listOf("5111222233334444", "01/30", "Enabled").all { it in screen() })
        app.click("switch_card_enable_disable")
        // 1111 differs from the 1357 registered, so the change is refused and IsEnable stays true.
        app.type("pinSubmission_verify", "1111")
        app.click("confirm_transaction")
        app.waitMillis(1000)
        assertTrue(screen().toString(), "Incorrect PIN" in screen())
        assertEquals(true, card["IsEnable"])
        app.click("dse_cancleprmotp")
        app.click("switch_card_enable_disable")
        app.type("pinSubmission_verify", "1357")
        app.click("confirm_transaction")
        app.waitMillis(1000)
        assertEquals(false, card["IsEnable"])
        // The message names the card by its last four digits.
        assertTrue(screen().toString(), "Card 4444 disabled" in screen())
        // Renew, from the card's tile: a wrong PIN is refused and said so, then for its 30 days from today.
        app.click("dse_cancleprmotp")
        app.click("Renew card")
        // Kept to show that the wrong PIN below leaves the expiry untouched.
        val expDate = card["ExpDate"]
        app.click("save_next_transaction")
        app.type("pinSubmission_verify", "1111")
        app.click("confirm_transaction")
        app.waitMillis(1000)
        assertTrue(screen().toString(), "Incorrect PIN" in screen())
        assertEquals(expDate, card["ExpDate"])
        app.click("dse_cancleprmotp")
        app.click("save_next_transaction")
        app.type("pinSubmission_verify", "1357")
        app.click("confirm_transaction")
        app.waitMillis(1000)
        // Renewal adds the card's Xdays of 30 to today and stores the result as MM/dd/yyyy; the
        // expected value is worked out the same way from the test machine's clock.
        val expiry = java.time.LocalDate.now().plusDays(30).format(java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy"))
        assertEquals(expiry, card["ExpDate"])
        assertTrue(screen().toString(), "Card 4444 renewed until $expiry" in screen())
    }

    @Test
    fun anAddressForTheCardsCodesIsSavedFromSelfCareAfterAnEmptyOneIsRefused() {
        app.backend.ledger.openWallet(number, "Asha Juma", 30000.0)
        app.register(number)
        app.logIn(number)
        // Setting the address starts from Self care rather than the card tiles, so openVirtualCard
        // isn't used.
        app.click("Self care")
        app.click("Card email")
        // The screen asks for the PIN before it opens.
        app.type("pinSubmission_verify", "1357")
        app.click("confirm_transaction")
        app.waitMillis(1000)
        app.click("vcn_add_email")
        app.type("vc_pin_code", "1357")
        // Saving with the address field empty is refused in a dialog.
        app.click("save_next_transaction")
        assertTrue(screen().toString(), "Please enter your e-mail address" in screen())
        app.click("dse_cancleprmotp")
        app.type("vc_email_address", "asha@example.com")
        app.click("save_next_transaction")
        app.waitMillis(1000)
        assertTrue(screen().toString(), "asha@example.com saved" in screen())
        // virtualCardEmails is keyed by the normalised number; single requires exactly one saved
        // address.
        val saved = app.backend.ledger.virtualCardEmails[app.backend.ledger.normalised(number)]!!.single()
        // The saved entry's VCNOTP flag is expected to be true.
        assertEquals(true, saved["VCNOTP"])
    }

    @Test
    fun theFaqAndTheTermsShowTheDocumentsServedFromTheConfiguredBase() {
        openVirtualCard()
        // Each tile is paired with the file its document is fetched from, so one loop checks both.
        for ((tile, file) in listOf("FAQ" to "VCN_FAQ_EN.pdf", "Terms and conditions" to "VCN_TC.pdf")) {
            app.click(tile)
            app.waitMillis(2000)
            // The backend records each request as its method and path.
            assertTrue(app.backend.requests.toString(), "GET /files/$file" in app.backend.requests)
            assertTrue(!app.activity.findViewById<android.view.View>(com.cyvafen.pesa.R.id.loading_view_pdf_viewer).isShown)
            val root = app.activity.findViewById<android.widget.FrameLayout>(com.cyvafen.pesa.R.id.rootView)
            val pages = (0 until root.childCount).map(root::getChildAt).filterIsInstance<com.cyvafen.pesa.common.pdfViewer.view.PdfViewerRecyclerView>().single()
            assertEquals(1, pages.adapter!!.itemCount)
            // Back returns to the tiles so that the next pass of the loop can click.
            app.back()
        }
    }
}
