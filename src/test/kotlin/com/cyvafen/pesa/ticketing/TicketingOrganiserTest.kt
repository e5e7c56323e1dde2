/*
 * Covers the organiser's side of ticketing: verifying a ticket by transaction id or by a scanned
 * ticket number, redeeming it, and listing the event's sales. openCityMarathonAsOrganiser seeds
 * two paid tickets for event 101 before login. It then reaches the event's organiser menu through
 * merchant mode, so every test starts from the same dialog. Outcomes are read from the dialogs and
 * from each ticket's status and redeemedBy in the ledger.
 */
package com.cyvafen.pesa.ticketing

import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.stubs.TicketingEndpoints
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An event organiser's ticketing jobs from the Tickets tile: verifying and redeeming tickets, the event's sales. */
@RunWith(RobolectricTestRunner::class)
class TicketingOrganiserTest {

    private val app = AppDriver()
    /**
     * A getter, so each use reads the ledger of the driver's current backend.
     */
    private val ledger get() = app.backend.ledger

    @After
    fun stop() = app.close()

    private fun screen() = app.texts(app.activity.window.decorView)
    private fun dialog() = app.texts(app.topDialog()!!.window!!.decorView)

    /**
     * City Marathon's organiser (0655000101, a wallet of the stand-in's data file and a merchant in
     * stubs/merchants.txt) in merchant mode, which its merchant home stores.
     */
    private fun openCityMarathonAsOrganiser() {
        val buyer = ledger.normalised("0712345678")
        // Seeded before login so the organiser's lookups find them. Both tickets share one buyer
        // and event 101 and differ in category, price and holder.
        ledger.tickets += TicketingEndpoints.Ticket("TK000001", "TX00000001", 101, buyer, "5 km", "10000", "Asha Juma")
        ledger.tickets += TicketingEndpoints.Ticket("TK000002", "TX00000002", 101, buyer, "21 km", "25000", "Baraka Mushi")
        app.register("0655000101")
        app.logIn("0655000101")
        app.click("Merchant")
        app.waitMillis(2000)
        app.click("Tigo Pesa")
        app.click("Tickets")
        app.click("Sports")
        app.click("City Marathon")
        // The organiser's menu lists the event title first and Cancel last, with the two organiser
        // actions between them.
        assertEquals(listOf("City Marathon", "Verify a ticket", "My activities", "Cancel"), dialog())
    }

    @Test
    fun theOrganiserVerifiesATicketAndRedeemsIt() {
        openCityMarathonAsOrganiser()
        app.click("Verify a ticket")
        // An empty transaction id: the screen's own error.
        app.click("next_vr_screen")
        assertTrue(dialog().toString(), "Transaction details" in dialog())
        app.click("dse_cancleprmotp")
        app.type("transaction_id_input", "TX00000002")
        app.click("next_vr_screen")
        app.waitMillis(1000)
        // A transaction id selects only its own ticket: the second ticket is listed and the first
        // is not.
        assertTrue(screen().toString(), "TK000002" in screen() && "TK000001" !in screen())
        app.click("cb_verify")
        app.click("next_redeem_screen")
        app.waitMillis(1000)
        assertTrue(dialog().toString(), "1 ticket(s) redeemed, 0 not." in dialog())
        // Only the selected ticket changes. The ledger keeps the seeding order, so index 1 is the
        // redeemed one.
        assertEquals(listOf("Paid", "Redeemed"), ledger.tickets.map { it.status })
        // redeemedBy holds the organiser's number in normalised form.
        assertEquals(ledger.normalised("0655000101"), ledger.tickets[1].redeemedBy)
    }

    /** A scanned paid ticket is looked up by its number and redeemed at once; verified again, its details show it redeemed. */
    @Test
    fun aScannedTicketIsRedeemedAndThenShowsAsRedeemed() {
        openCityMarathonAsOrganiser()
        app.click("Verify a ticket")
        app.click("scanMerchantQRCode")
        // A scanned paid ticket number is redeemed with no separate verify step, so the redeem
        // message comes straight after the scan.
        app.scan("TK000002")
        app.waitMillis(1000)
        assertTrue(dialog().toString(), "1 ticket(s) redeemed, 0 not." in dialog())
        assertEquals(listOf("Paid", "Redeemed"), ledger.tickets.map { it.status })
        app.click("dse_cancleprmotp")
        app.type("transaction_id_input", "TX00000002")
        app.click("next_vr_screen")
        app.waitMillis(1000)
        // The later verify shows the redeemed status and the redeeming organiser's number in
        // normalised form.
        assertTrue(dialog().toString(), dialog().containsAll(listOf("Verified ticket details", "TK000002", "Redeemed", "255655000101")))
    }

    @Test
    fun theOrganisersActivitiesListTheEventsSales() {
        openCityMarathonAsOrganiser()
        // Changed in the ledger after opening, so the list mixes a redeemed ticket and a paid one;
        // the second ticket's details must still say Paid.
        ledger.tickets[0].status = "Redeemed"
        app.click("My activities")
        app.waitMillis(1000)
        assertTrue(screen().toString(), listOf("TK000001", "TX00000001", "TK000002", "TX00000002").all { it in screen() })
        app.click("TK000002")
        assertTrue(dialog().toString(), "Verified ticket details" in dialog() && "Paid" in dialog())
    }
}
