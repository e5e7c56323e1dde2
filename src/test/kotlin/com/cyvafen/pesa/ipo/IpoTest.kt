/*
 * Walks the IPO screens for seeded numbers whose KYC records, share accounts and orders sit in the
 * ledger's IPO book, and checks both screen texts and that book. openIpoHome seeds a 50,000
 * wallet, sets the record's terms flag and reaches the IPO home through the banner; dialog expects
 * a dialog to be showing. The flows cover the terms, server errors on the home's requests, account
 * verification with an SMS PIN, KYC registration, opening an account, ordering with its limits and
 * discount, order status, allocation and refund. The last test holds the ledger's lock to stall
 * the backend while a screen is left.
 */
package com.cyvafen.pesa.ipo

import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.stubs.ipo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * The IPO jobs, each from the login as the app starts: the money tab's banner opens financial
 * services, whose IPO tile opens the IPO home. 0714000222 holds a registered KYC record, the
 * share account 0000000100234 and order IPO000001: 20 shares for 10,000 Tsh through broker B01, 12 of
 * them allotted (stubs/backend/ipo-accounts.txt). 0714000333 is a number without a KYC record;
 * 0714000444's registered KYC record doesn't name its share account 0000000100235 yet.
 */
@RunWith(RobolectricTestRunner::class)
class IpoTest {

    private val app = AppDriver()
    /**
     * A getter, so each read goes to the current ledger's IPO book.
     */
    private val book get() = app.backend.ledger.ipo

    @After
    fun stop() = app.close()

    /**
     * Defaults to the number with a full KYC record; termsAccepted is written onto that record
     * before login, and ?. skips numbers that have none.
     */
    private fun openIpoHome(termsAccepted: Boolean = true, number: String = "0714000222") {
        app.backend.ledger.openWallet(number, "Share Buyer", 50000.0)
        book.kyc[app.backend.ledger.normalised(number)]?.termsAccepted = termsAccepted
        app.register(number)
        app.logIn(number)
        assertTrue(app.activity.javaClass.name, app.activity is MainActivity)
        // The money tab's banner opens financial services, where the IPO tile is.
        app.click("Send money for free")
        app.click("tigoipo")
    }

    private fun screen() = app.texts(app.activity.window.decorView)
    private fun dialog() = app.texts(app.topDialog()!!.window!!.decorView)
    /**
     * Counts the rows in the menu's adapter, not the views laid out on screen.
     */
    private fun menuRows() = (app.find("ipo_menu") as androidx.recyclerview.widget.RecyclerView).adapter!!.itemCount

    @Test
    fun theInfoAsksForTheTermsAndTickingThemAcceptsThem() {
        openIpoHome(termsAccepted = false)
        // Until then the rows below the first two are dimmed: CSD account opens nothing.
        app.click("CSD account")
        // The app stays on the IPO home, and the CSD screen's button text isn't shown.
        assertTrue(screen().toString(), "IPO information" in screen() && "I have a CSD account" !in screen())
        app.click("IPO information")
        assertTrue(dialog().toString(), "Please accept the IPO terms and conditions first." in dialog())
        app.click("dse_cancleprmotp")
        // first throws if no text starts with "The offer", so the info text must be present and
        // not empty.
        assertTrue(screen().toString(), screen().first { it.startsWith("The offer") }.isNotEmpty())
        app.click("ipo_terms_and_conditions")
        // Ticking the box writes the acceptance to the KYC record under the normalised number.
        assertTrue(book.kyc["255714000222"]!!.termsAccepted)
    }

    @Test
    fun aServerErrorOnTheKycRequestIsToldNotLeftAnEmptyMenu() {
        // The KYC check made as the IPO home opens answers 500 once, and the app must show its
        // error dialog.
        app.backend.failNext["tigo/IPOCheckKYC"] = 500
        openIpoHome()
        assertTrue(dialog().toString(), "Something went wrong, please try again." in dialog())
    }

    @Test
    fun aServerErrorOnTheMenuRequestIsToldNotLeftAnEmptyMenu() {
        // Here the menu request made as the home opens answers 500 once instead.
        app.backend.failNext["tigo/IPOMenus"] = 500
        openIpoHome()
        assertTrue(dialog().toString(), "Something went wrong, please try again." in dialog())
    }

    @Test
    fun aShareAccountTheKycRecordDoesNotNameIsVerifiedWithItsPinSentBySmsAndSentWithTheKyc() {
        openIpoHome(number = "0714000444")
        app.click("Place an order")
        // Ordering is refused until the account is verified.
        assertTrue(dialog().toString(), "Please verify your CSD account to place an order." in dialog())
        app.click("dse_cancleprmotp")
        app.click("CSD account")
        app.click("btn_i_have_csd")
        app.click("ccd_confirm_transaction")
        // Confirming with no account number or PIN is refused.
        assertTrue(dialog().toString(), "Please enter your CSD account number and PIN." in dialog())
        app.type("csd_account_number", "0000000100235")
        app.click("request_csd_pin")
        assertTrue(dialog().toString(), "The PIN of CSD account 0000000100235 has been sent to you by SMS" in dialog())
        // The PIN sent by SMS is the one the book stores for the account.
        assertEquals(app.backend.lastOtpFor("0714000444"), book.csdPins["0000000100235"])
        app.click("dse_cancleprmotp")
        // A PIN other than the one sent.
        app.type("ccd_pin", "0000")
        app.click("ccd_confirm_transaction")
        assertTrue(dialog().toString(), "Incorrect CSD PIN" in dialog())
        app.click("dse_cancleprmotp")
        // The stored PIN is typed, so the check passes.
        app.type("ccd_pin", book.csdPins["0000000100235"]!!)
        app.click("ccd_confirm_transaction")
        // The KYC form, filled from the KYC record, with the verified account; sent, the record names it.
        assertTrue(screen().toString(), screen().containsAll(listOf("Share", "Buyer", "0000000100235")))
        listOf("kyc_dob" to "03/03/1985", "kyc_proof_no" to "19850303-22222", "kyc_city" to "Mwanza",
            "kyc_country" to "Tanzania", "kyc_nationality" to "Tanzanian").forEach { (field, text) -> app.type(field, text) }
        app.click("kyc_declaration")
        app.click("btn_kyc_submit")
        // The record now names the verified account.
        assertEquals("0000000100235", book.kyc["255714000444"]!!.csdNumber)
    }

    @Test
    fun aNewNumberRegistersItsKycOpensAShareAccountWithTheCodeSentBySmsAndPlacesAnOrderOnIt() {
        app.backend.ledger.openWallet("0714000333", "Amina", 50000.0)
        app.register("0714000333")
        app.logIn("0714000333")
        app.click("Send money for free")
        app.click("tigoipo")
        // The CSD, information, KYC and place order rows of the menu's eight.
        assertTrue(screen().toString(), screen().containsAll(listOf("IPO information", "KYC details", "CSD account")))
        // Before KYC, the menu has four rows.
        assertEquals(4, menuRows())
        app.click("IPO information")
        app.click("dse_cancleprmotp")
        app.click("step_check_kyc")
        app.click("btn_kyc_submit")
        // Submitting the empty form is refused on screen.
        assertTrue(screen().toString(), "Please fill in every field that is not optional and tick the declaration." in screen())
        listOf("kyc_first_name" to "Amina", "kyc_last_name" to "Juma", "kyc_dob" to "12/05/1990", "kyc_proof_no" to "19900512-11111",
            "kyc_city" to "Arusha", "kyc_country" to "Tanzania", "kyc_nationality" to "Tanzanian").forEach { (field, text) -> app.type(field, text) }
        app.click("kyc_declaration")
        app.click("btn_kyc_submit")
        assertTrue(dialog().toString(), "Your KYC details have been saved" in dialog())
        // The saved record is REGISTERED and holds the city typed.
        assertEquals("REGISTERED", book.kyc["255714000333"]!!.status)
        assertEquals("Arusha", book.kyc["255714000333"]!!.details["City"])
        book.kyc["255714000333"]!!.termsAccepted = true // as IPO information's box does
        app.click("dse_cancleprmotp")
        app.waitMillis(1000)
        // With KYC registered and the terms accepted, all eight rows show after the menu reloads.
        assertEquals(8, menuRows())
        // Without a share account the CSD account row opens the share account screen; a new one is
        // opened from the KYC form with the code sent by SMS (none typed is refused).
        app.click("CSD account")
        app.click("btn_create_csd")
        app.click("kyc_declaration")
        app.click("btn_kyc_submit")
        // Pressing confirmotp with no code typed is refused.
        app.click("confirmotp")
        assertTrue(dialog().toString(), "Enter the verification code." in dialog())
        app.type("pin_hidden_edittext", app.backend.lastOtpFor("0714000333")!!)
        app.click("confirmotp")
        // The new account is numbered after 0000000100235, which the other seeded number holds.
        assertTrue(dialog().toString(), "Your CSD account 0000000100236 has been opened" in dialog())
        app.click("dse_cancleprmotp")
        app.waitMillis(1000)
        // An order on it, paid with the PIN; the CSD account row now names the account.
        app.click("Place an order")
        app.click("po_broker")
        app.click("B01 Capital Brokers")
        app.select("issuer_spinner", "B01 Capital Brokers")
        app.type("po_shares", "20")
        app.click("btn_place_order")
        app.type("po_pin", "1357")
        app.click("po_shop_confirm_transaction")
        app.waitMillis(1000)
        // 50,000 less 20 shares at 500 Tsh each.
        assertEquals(40000.0, app.backend.ledger.wallet("0714000333").balance, 0.0)
        // The newest order belongs to the normalised number.
        assertEquals("255714000333", book.orders.last().msisdn)
        app.click("OK")
        app.click("CSD account")
        // Now that the record names the account, the CSD row reports it as verified.
        assertTrue(dialog().toString(), dialog().any { it.startsWith("Your CSD account 0000000100236 is verified") })
    }

    @Test
    fun anOrderForSharesIsPaidWithThePinAndItsQuoteIsSentButNoIssuerNoQuantityOrATooSmallAmountIsRefused() {
        openIpoHome()
        app.click("Place an order")
        app.click("po_broker")
        app.click("B01 Capital Brokers")
        app.click("btn_place_order")
        // With no issuer chosen, a toast appears and no order is placed.
        assertEquals("Please select an issuer.", ShadowToast.getTextOfLatestToast())
        app.select("issuer_spinner", "B01 Capital Brokers")
        app.click("btn_place_order")
        assertEquals("Please enter the number of shares or an amount.", ShadowToast.getTextOfLatestToast())
        app.type("po_amount", "100")
        app.click("btn_place_order")
        // 100 Tsh is below the 500 Tsh minimum.
        assertTrue(screen().toString(), "The amount must be at least 500 Tsh." in screen())
        // 5,000,000 shares at 500 Tsh pass the 3,000,000 Tsh cap of an order.
        app.type("po_shares", "5000000")
        app.click("btn_place_order")
        // 6,000 is the 3,000,000 Tsh cap divided by the 500 Tsh price.
        assertTrue(screen().toString(), "You can order at most 6000 shares." in screen())
        app.type("po_shares", "20")
        app.click("btn_place_order")
        // 20 shares at 500 Tsh cost 10,000 Tsh, shown before the PIN is asked for.
        assertTrue(screen().toString(), screen().containsAll(listOf("20", "500", "10,000 Tsh")))
        app.type("po_pin", "1357")
        app.click("po_shop_confirm_transaction")
        app.waitMillis(1000)
        // The order's 10,000 Tsh left the wallet, and the stand-in's book holds the order.
        assertEquals(40000.0, app.backend.ledger.wallet("0714000222").balance, 0.0)
        // drop(1) skips the order IPO000001 already seeded for this number, leaving the one placed
        // here.
        assertEquals(listOf(20 to 10000), book.orders.drop(1).map { it.shares to it.amount })
        app.click("Get a quote")
        assertTrue(screen().toString(), screen().containsAll(listOf("500 Tsh", "20", "10,000 Tsh")))
        // The quote goes out once and names the normalised number.
        assertEquals(listOf("255714000222: 20 at 500 = 10,000 Tsh"), book.quotesSent)
    }

    @Test
    fun aDiscountedOrderForAnAmountBuysTheSharesTheAmountPaysFor() {
        // Set before the IPO home opens, so the order screen prices with the discount.
        book.offer.discountPercent = 10
        book.offer.discountMax = 100000
        openIpoHome()
        app.click("Place an order")
        app.click("po_broker")
        app.click("B01 Capital Brokers")
        app.select("issuer_spinner", "B01 Capital Brokers")
        app.type("po_amount", "9000")
        app.click("btn_place_order")
        // 9,000 Tsh at 450 Tsh a share (500 less 10%) pays for 20 shares.
        assertEquals("20", (app.find("po_tigo_shares") as android.widget.TextView).text.toString())
        // The total is the amount typed, not 20 shares at the full 500 Tsh.
        assertEquals("9,000 Tsh", (app.find("po_total_amount") as android.widget.TextView).text.toString())
    }

    @Test
    fun theOrderStatusListsTheOrdersOfTheNumber() {
        openIpoHome()
        app.click("Order status")
        // All of these come from the seeded order IPO000001.
        assertTrue(screen().toString(), screen().containsAll(listOf("0000000100234", "20 Shares", "10,000 Tsh", "Order no. IPO000001", "B01 Capital Brokers")))
    }

    @Test
    fun theAllocationShowsTheAllocatedSharesAndTheirCertificate() {
        openIpoHome()
        app.click("Check allocation")
        assertTrue(screen().toString(), "0000000100234" in screen())
        app.click("btn_view_certi")
        // The certificate names the account, the issuer and the 12 allotted shares.
        assertTrue(dialog().toString(), dialog().containsAll(listOf("0000000100234", "Pesa Holdings Plc", "12")))
    }

    @Test
    fun theRefundShowsTheUnallocatedAmountAndItsPinPaysItBack() {
        openIpoHome()
        app.click("Refund")
        assertTrue(screen().toString(), "0000000100234" in screen())
        app.click("btn_place_refundorder")
        // 8 unallotted shares of the 20, at 500 Tsh each, come to 4,000 Tsh.
        assertTrue(screen().toString(), screen().containsAll(listOf("0000000100234", "4,000 Tsh", "8")))
        app.click("refund_shop_confirm_transaction")
        // Confirming with an empty PIN is refused on screen.
        assertTrue(screen().toString(), "Enter your PIN cannot be empty" in screen())
        app.type("pin_refund", "1357")
        app.click("refund_shop_confirm_transaction")
        app.waitMillis(1000)
        // The 8 unallotted shares' 4,000 Tsh are back in the wallet, and the order is refunded.
        assertTrue(dialog().toString(), "Refunded 4000 Tsh" in dialog())
        // The 50,000 seeded plus the 4,000 refunded.
        assertEquals(54000.0, app.backend.ledger.wallet("0714000222").balance, 0.0)
        // single: the number holds only its seeded order, now marked as refunded.
        assertTrue(book.orders.single().refunded)
    }

    @Test
    fun leavingTheRefundWhileItsExpiredSessionIsRenewedDoesNotCrash() {
        openIpoHome()
        // Replacing the saved token makes the refund screen's request meet an invalid session.
        app.activity.fromServices { preferences.saveToken("expired") }
        // The stand-in answers nothing while its ledger is held: the orders' "Invalid session" comes
        // while the refund shows, the new session only after Back.
        synchronized(app.backend.ledger) { app.click("Refund") }
        // Polls every 20 ms until the allocation list request has been recorded, so the app is
        // waiting on its answer.
        while (app.backend.requests.none { it.endsWith("/tigo/AllocateAndUnAllocateList") }) Thread.sleep(20)
        Thread.sleep(500)
        synchronized(app.backend.ledger) {
            // Runs the main thread's pending work and presses Back while the backend is still
            // held, so the screen is gone before any answer arrives.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
            app.back()
        }
        // Once the lock is released, the held answers arrive; this wait lets re-authentication
        // finish.
        app.waitMillis(1000)
        // The app asked for a new session.
        assertTrue(app.backend.requests.toString(), app.backend.requests.any { it.endsWith("/users/authenticate") })
        // Back landed on the IPO home, and the app is still running.
        assertTrue(screen().toString(), "Check allocation" in screen())
    }
}
