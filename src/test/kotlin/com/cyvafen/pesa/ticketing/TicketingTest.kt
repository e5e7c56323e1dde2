/*
 * Drives a buyer through the ticket flows: the single-ticket form with its validation and PIN,
 * several holders in one payment, the bought-ticket list with its QR code, and a spreadsheet of
 * holders uploaded through the document picker. openCityMarathon funds the buyer's wallet with
 * 50,000 and reaches the event. chooseAndEnter fills in one holder, and confirmWithPin accepts the
 * terms and pays. Each payment is checked three ways: the totals on screen, the balances in the
 * ledger and the tickets the ledger records.
 */
package com.cyvafen.pesa.ticketing

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.ticketing.TicketingFileUploadFragment
import com.cyvafen.pesa.stubs.TicketingEndpoints
import java.io.File
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowEnvironment

/** The Tickets tile of the money tab: browsing events and buying tickets, through the app as it starts. */
@RunWith(RobolectricTestRunner::class)
class TicketingTest {

    private val app = AppDriver()
    /**
     * A getter, so each use reads the ledger of the driver's current backend.
     */
    private val ledger get() = app.backend.ledger

    @After
    fun stop() = app.close()

    /** Logs in as 0712345678, whose wallet holds 50,000, and opens City Marathon's payment choice. */
    private fun openCityMarathon() {
        // The wallet is opened before register and logIn, so the account and its balance exist
        // when the app first asks for them.
        ledger.openWallet("0712345678", "Asha Juma", 50000.0)
        app.register("0712345678")
        app.logIn("0712345678")
        // Confirms that login ended on the main activity, where the later clicks look for the
        // money tab's tiles.
        assertTrue(app.activity.javaClass.name, app.activity is MainActivity)
        app.click("Tickets")
        assertTrue(screen().toString(), "Sports" in screen() && "Concerts" in screen())
        app.click("Sports")
        assertTrue(screen().toString(), "City Marathon" in screen() && "Coastal Cycling Race" in screen())
        app.click("City Marathon")
        app.waitMillis(1000)
    }

    private fun screen() = app.texts(app.activity.window.decorView)
    private fun dialog() = app.texts(app.topDialog()!!.window!!.decorView)
    private fun balance(number: String) = ledger.wallet(number).balance

    /** From the ticket type to the details screen: a Normal ticket at [distance], then the holder's names. */
    private fun chooseAndEnter(distance: String, name: String, surname: String) {
        app.click("Normal ticket")
        // The Normal type lists 5 km at TSH 10000 and must not list 42 km.
        assertTrue(screen().toString(), "5 km" in screen() && "TSH 10000" in screen() && "42 km" !in screen())
        app.click(distance)
        app.type("Name", name)
        app.type("Surname", surname)
        app.click("ticket_next")
    }

    private fun confirmWithPin(pin: String = "1357") {
        // The terms box is ticked before the PIN is typed. Leaving pin at its default pays; the
        // one test that passes another PIN checks the refusal.
        app.click("ticketing_terms_and_conditions")
        app.type("ticketing_pin", pin)
        app.click("ticketing_confirm")
        app.waitMillis(1500)
    }

    @Test
    fun buysOneTicketWithThePinAfterTheFormsOwnErrors() {
        openCityMarathon()
        // The upload screen visited first: Single ticket still lists the prices.
        app.click("Upload a file")
        app.waitMillis(1000)
        // After going back from the upload screen, the event is opened again before Single ticket
        // is chosen.
        app.back()
        app.click("City Marathon")
        app.waitMillis(1000)
        app.click("Single ticket")
        app.click("Normal ticket")
        assertTrue(screen().toString(), "5 km" in screen() && "TSH 10000" in screen() && "42 km" !in screen())
        app.click("5 km")
        // An empty name: the form's own error, and no step further.
        app.type("Surname", "Juma")
        app.click("ticket_next")
        assertTrue(dialog().toString(), "Please enter the valid details!" in dialog())
        app.click("dse_cancleprmotp")
        // The form's error must stop the flow before any fee calculation request is sent.
        assertTrue(app.backend.requests.toString(), app.backend.requests.none { it.contains("CalculateFee") })
        app.type("Name", "Asha")
        app.click("ticket_next")
        // Worked total: price 10000 plus fee 100 gives 10100. The buyer's number is shown in
        // normalised form.
        assertTrue(screen().toString(), "Ticket for 255712345678. Price: TSH 10000, fee: TSH 100, total: TSH 10100" in screen())
        // A wrong PIN: the balance check refuses it, the screen stays and nothing is paid for.
        confirmWithPin("2468")
        assertTrue(screen().toString(), "Confirm with PIN" in screen())
        assertTrue("POST /TicketSolution/SubmitPayment" !in app.backend.requests)
        // The balance is still 50,000, so the wrong PIN moved no money.
        assertEquals(50000.0, balance("0712345678"), 0.001)
        app.type("ticketing_pin", "1357")
        app.click("ticketing_confirm")
        app.waitMillis(1500)
        assertTrue(dialog().toString(), dialog().any { it.startsWith("You bought 1 ticket(s): TK000001.") })
        // The buyer pays 50000 - 10100 = 39900. The organiser's wallet receives only the 10000
        // price, not the fee.
        assertEquals(50000.0 - 10100, balance("0712345678"), 0.001)
        assertEquals(10000.0, balance("0655000101"), 0.001)
        val ticket = ledger.tickets.single()
        // The only recorded ticket carries event 101, the chosen distance, the holder's full name
        // and status Paid.
        assertEquals(listOf(101, "5 km", "Asha Juma", "Paid"), listOf(ticket.eventId, ticket.category, ticket.holder, ticket.status))
    }

    @Test
    fun buysTicketsForTwoPeopleAtOnce() {
        openCityMarathon()
        app.click("Multiple tickets")
        chooseAndEnter("5 km", "Asha", "Juma")
        assertTrue(screen().toString(), "Asha Juma" in screen())
        // Adds a second holder to the same order, and chooseAndEnter runs again for them.
        app.click("btn_pay_one_more_person")
        chooseAndEnter("21 km", "Baraka", "Mushi")
        assertTrue(screen().toString(), "Asha Juma" in screen() && "Baraka Mushi" in screen())
        app.click("btn_make_payments")
        // 10000 + 25000 = 35000 in prices, plus a fee of 200 (consistent with 100 per ticket, as
        // in the single-ticket case), gives 35200.
        assertTrue(screen().toString(), "2 tickets. Price: TSH 35000, fee: TSH 200, total: TSH 35200" in screen())
        confirmWithPin()
        assertEquals(50000.0 - 35200, balance("0712345678"), 0.001)
        // Tickets are recorded in the order the holders were entered.
        assertEquals(listOf("Asha Juma" to "5 km", "Baraka Mushi" to "21 km"), ledger.tickets.map { it.holder to it.category })
    }

    @Test
    fun myTicketsListsTheTicketsBoughtAndShowsOnesQrCode() {
        // Seeded before login so that My tickets lists it for this buyer.
        ledger.tickets += TicketingEndpoints.Ticket("TK000007", "TX00000042", 101, ledger.normalised("0712345678"), "5 km", "10000", "Asha Juma")
        openCityMarathon()
        app.click("My tickets")
        app.waitMillis(1000)
        assertTrue(screen().toString(), "TK000007" in screen())
        app.click("TK000007")
        assertTrue(screen().toString(), "City Marathon" in screen() && "TX00000042" in screen())
        // as? turns a drawable of another type into null instead of throwing, so assertNotNull
        // reports it.
        val qr = app.activity.findViewById<ImageView>(R.id.img_view_qrcode).drawable as? BitmapDrawable
        assertNotNull(qr?.bitmap)
    }

    /** What the system's document picker hands the screen that asked for a file. */
    private fun pickDocument(requestCode: Int, file: File) {
        (app.activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<TicketingFileUploadFragment>().single()
            .onActivityResult(requestCode, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // Gives the fragment time to finish handling the picked file.
        app.waitMillis(500)
    }

    @Test
    fun uploadsAFileOfTicketHoldersAndPaysForThemAtOnce() {
        openCityMarathon()
        app.click("Upload a file")
        app.waitMillis(1000)
        // The template: one column per detail the flow asks for, and the price lookup's distances.
        app.click("btn_download_template")
        // delete removes a file left by an earlier run, so what is read next is the template just
        // written.
        val file = File("target/tickets.xlsx").apply { delete() }
        // Answered with the request code this test pairs with the download button (111 follows the
        // upload button). The fragment writes the template into this file, as the read below
        // shows.
        pickDocument(222, file)
        // The template's header row names the flow's details and the price lookup's column.
        val strings = java.util.zip.ZipFile(file).use { zip -> zip.getInputStream(zip.getEntry("xl/sharedStrings.xml")).reader().readText() }
        // Each name is matched between > and <, so only a whole cell text counts.
        assertTrue(strings, listOf("EnterFirstName", "EnterSurname", "SelectIdentityType", "DistanceToRun").all { ">$it<" in strings })
        // Replaces the template with a workbook built with Apache POI.
        val workbook = XSSFWorkbook()
        val sheet = workbook.createSheet()
        // Row 0 repeats the header names, and rows 1 and 2 each give one holder in header column
        // order.
        listOf(
            listOf("EnterFirstName", "EnterSurname", "SelectIdentityType", "DistanceToRun"),
            listOf("Asha", "Juma", "NationalID", "5 km"), listOf("Baraka", "Mushi", "NationalID", "21 km")
        ).forEachIndexed { r, values -> sheet.createRow(r).let { row -> values.forEachIndexed { c, value -> row.createCell(c).setCellValue(value) } } }
        file.outputStream().use(workbook::write)
        // The picker asks whether the app manages external storage: the host gives the device a storage volume.
        ShadowEnvironment.addExternalDir(File("target/sdcard").apply { mkdirs() }.absolutePath)
        app.click("btn_upload_file")
        pickDocument(111, file)
        // Each row's price follows from its distance: 5 km at TSH 10000 and 21 km at TSH 25000.
        assertTrue(screen().toString(), listOf("Asha Juma", "5 km", "TSH 10000", "Baraka Mushi", "21 km", "TSH 25000").all { it in screen() })
        app.click("ticketing_confirm_file_upload")
        // The same totals as two holders typed by hand: 35000 in prices plus 200 in fees.
        assertTrue(screen().toString(), "2 tickets. Price: TSH 35000, fee: TSH 200, total: TSH 35200" in screen())
        confirmWithPin()
        assertEquals(50000.0 - 35200, balance("0712345678"), 0.001)
        assertEquals(listOf("Asha Juma" to "5 km", "Baraka Mushi" to "21 km"), ledger.tickets.map { it.holder to it.category })
    }
}
