/*
 * Drives government bill payments end to end through the app. It covers a control number looked up
 * and paid in full or in part, refusals before any money moves, a scanned bill from the bill pay
 * list, a typed control number from the government tile, and the same lookup from a merchant's
 * home screen. Each test gives a wallet its opening balance, registers and logs in, then clicks
 * and types by view id or shown text, and waits after each step that reaches the backend. The
 * paying cases end by checking the ledger balance, which falls by the amount plus a fee of 1% of
 * it; most also read the receipt dialog first.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The government payment by control number (EGovernmentManualPayment, Navigator's government_pay),
 * opened as the main screen opens it (MainActivity.initiateGovernmentPayWithCode); the bills are the
 * stand-in's stubs/data/government-bills.txt.
 */
@RunWith(RobolectricTestRunner::class)
class GovernmentPayTest {

    private val app = AppDriver()

    @After
    fun stop() = app.close()

    private fun wallet() = app.backend.ledger.wallet("0712345678")

    private fun screen() = app.texts(app.activity.window.decorView)

    /**
     * Calls the same method the main screen uses, so the bill form opens without going through any
     * tile.
     */
    private fun openGovernmentPay() {
        app.backend.ledger.openWallet("0712345678", "Asha Juma", 100000.0)
        app.register("0712345678")
        app.logIn("0712345678")
        (app.activity as MainActivity).initiateGovernmentPayWithCode()
        app.waitMillis(1000)
    }

    @Test
    fun aBillIsLookedUpByItsControlNumberAndPaid() {
        openGovernmentPay()
        // A category must be picked before the control number, or the form refuses it (see the
        // refusal test).
        app.click("Control Number")
        app.type("control_number_value", "991100223344")
        app.click("next_govt_pay")
        app.waitMillis(2000)
        // The bill the stand-in found, its amount and the fee (1%), then the PIN.
        assertTrue(screen().toString(), screen().containsAll(listOf("Ministry of Lands", "991100223344", "Asha Juma")))
        app.type("pin", "1357")
        app.click("confirm_transaction")
        app.waitMillis(2000)
        // The receipt is the topmost dialog; the !! calls fail the test at once if no dialog is
        // showing.
        val receipt = app.texts(app.topDialog()!!.window!!.decorView)
        assertTrue(receipt.toString(), "Paid 35000.00 to Ministry of Lands for 991100223344. Still owed 0.00. New balance 64650.00." in receipt)
        // 35000 plus a 350 fee is 35350, and 100000 − 35350 = 64650.
        assertEquals(64650.0, wallet().balance, 0.001)
    }

    @Test
    fun partOfABillIsPaidWithTheAmountTyped() {
        openGovernmentPay()
        app.click("Control Number")
        app.type("control_number_value", "991100223366")
        app.click("next_govt_pay")
        app.waitMillis(2000)
        // Choosing a partial payment shows the amount field; without it the whole bill would be
        // paid.
        app.click("partial_amount")
        app.type("partial_amount_input", "5000")
        app.click("payment_next")
        app.waitMillis(2000)
        // 5000 is paid now, 15000 is still owed, and the total is 5000 plus a 50 fee, 5050.
        assertTrue(screen().toString(), screen().containsAll(listOf("5000", "15000", "5050")))
        app.type("pin", "1357")
        app.click("confirm_transaction")
        app.waitMillis(2000)
        val receipt = app.texts(app.topDialog()!!.window!!.decorView)
        assertTrue(receipt.toString(), "Paid 5000.00 to Ministry of Lands for 991100223366. Still owed 15000.00. New balance 94950.00." in receipt)
        // 100000 − 5050 = 94950.
        assertEquals(94950.0, wallet().balance, 0.001)
    }

    @Test
    fun noCategoryAndAnUnknownControlNumberAreRefused() {
        openGovernmentPay()
        // No category is clicked, so the error appears without a wait and before any lookup.
        app.type("control_number_value", "991100223344")
        app.click("next_govt_pay")
        assertTrue(app.texts(app.topDialog()!!.window!!.decorView).toString(),
            "Select a category" in app.texts(app.topDialog()!!.window!!.decorView))
        // The error dialog must be dismissed before the form's views can be clicked again.
        app.topDialog()!!.dismiss()
        app.click("Control Number")
        app.type("control_number_value", "991100000000")
        app.click("next_govt_pay")
        app.waitMillis(2000)
        assertTrue(app.texts(app.topDialog()!!.window!!.decorView).toString(),
            "No unpaid bill for 991100000000" in app.texts(app.topDialog()!!.window!!.decorView))
        // Neither refusal moves money, so the opening 100000 is untouched.
        assertEquals(100000.0, wallet().balance, 0.001)
    }

    @Test
    fun aScannedGovernmentBillIsPaidFromPayBills() {
        app.backend.ledger.openWallet("0712345678", "Asha Juma", 100000.0)
        app.register("0712345678")
        app.logIn("0712345678")
        app.click("billpay")
        app.waitMillis(1000)
        // The grant comes before the click; only then does the scan button open the government
        // capture activity.
        app.grant("CAMERA")
        app.click("scan_billpay_qr_code")
        assertTrue(app.activity.javaClass.name, app.activity is CaptureGovementActivityPortrait)
        // The bill's QR code as the scanning library returns it.
        app.scan("""{"billRsv01":"Traffic Police|","amount":"30000","shortCode":"990001","billExprDt":"2027-01-31",""" +
            """"billReference":"994400112201","opType":"1","billCcy":"TZS","billPayOpt":"3"}""")
        app.waitMillis(1000)
        // The form is filled from the scanned text: its billReference is the control number shown
        // here, and its amount is the 30000 paid.
        assertTrue(screen().toString(), screen().containsAll(listOf("Government payments", "994400112201", "Traffic Police")))
        app.type("description", "Speeding fine")
        app.click("make_payment")
        app.waitMillis(2000)
        assertTrue(screen().toString(), screen().containsAll(listOf("30000", "300", "30300")))
        app.type("pin_transfer", "1357")
        app.click("confirm_transaction_transfer")
        app.waitMillis(2000)
        val receipt = app.texts(app.topDialog()!!.window!!.decorView)
        assertTrue(receipt.toString(), "Paid 30000.00 to Traffic Police for 994400112201. Still owed 0.00. New balance 69700.00." in receipt)
        // 30000 plus a 300 fee is 30300, and 100000 − 30300 = 69700.
        assertEquals(69700.0, wallet().balance, 0.001)
    }

    @Test
    fun aControlNumberTypedFromTheGovernmentTileIsPaid() {
        app.backend.ledger.openWallet("0712345678", "Asha Juma", 100000.0)
        app.register("0712345678")
        app.logIn("0712345678")
        app.click("government")
        // The code dialog in government mode: typing the control number opens the manual entry.
        app.click("input_code_manually")
        app.waitMillis(1000)
        assertTrue(screen().toString(), screen().containsAll(listOf("Government payments", "990001")))
        app.type("amount", "35000")
        app.click("make_payment")
        app.waitMillis(1000)
        // Only the empty control number is refused here, on the form itself, and the amount typed
        // earlier stays.
        assertTrue(screen().toString(), "Control number cannot be empty" in screen())
        app.type("reference_number", "991100223344")
        app.type("description", "Land rent")
        app.click("make_payment")
        app.waitMillis(2000)
        assertTrue(screen().toString(), screen().containsAll(listOf("35000", "350", "35350")))
        // A wrong PIN is refused; the confirm step takes the right one.
        app.type("pin_transfer", "2468")
        app.click("confirm_transaction_transfer")
        app.waitMillis(2000)
        assertTrue(app.texts(app.topDialog()!!.window!!.decorView).toString(), "Incorrect PIN" in app.texts(app.topDialog()!!.window!!.decorView))
        // Dismissing the PIN error leaves the confirm step open, so the right PIN can be typed in
        // the same field.
        app.click("OK")
        app.type("pin_transfer", "1357")
        app.click("confirm_transaction_transfer")
        app.waitMillis(2000)
        val receipt = app.texts(app.topDialog()!!.window!!.decorView)
        assertTrue(receipt.toString(), "Paid 35000.00 to Ministry of Lands for 991100223344. Still owed 0.00. New balance 64650.00." in receipt)
        assertEquals(64650.0, wallet().balance, 0.001)
        // A second bill from the tile is paid too.
        app.click("No, thanks")
        app.click("government")
        app.click("input_code_manually")
        app.waitMillis(1000)
        app.type("reference_number", "995500334401")
        app.type("amount", "5000")
        app.type("description", "Water bill")
        app.click("make_payment")
        app.waitMillis(2000)
        app.type("pin_transfer", "1357")
        app.click("confirm_transaction_transfer")
        app.waitMillis(2000)
        // The second bill is 5000 plus a 50 fee: 64650 − 5050 = 59600.
        assertEquals(59600.0, wallet().balance, 0.001)
    }

    @Test
    fun theMerchantHomesGovernmentTileLooksABillUpAndPaysIt() {
        // 0713000001 is a merchant (stubs/merchants.txt); its privileges show the Government payments tile.
        app.backend.ledger.openWallet("0713000001", "Mama Ntilie Shop", 100000.0)
        app.register("0713000001")
        app.logIn("0713000001")
        app.click("Merchant")
        app.waitMillis(2000)
        app.click("Government payments")
        app.waitMillis(1000)
        app.click("Control Number")
        app.type("control_number_value", "991100223344")
        app.click("next_govt_pay")
        app.waitMillis(2000)
        assertTrue(screen().toString(), screen().containsAll(listOf("Ministry of Lands", "991100223344")))
        // A wrong PIN is refused; the right one pays.
        app.type("pin", "2468")
        app.click("confirm_transaction")
        app.waitMillis(2000)
        assertTrue(app.texts(app.topDialog()!!.window!!.decorView).toString(), "Incorrect PIN" in app.texts(app.topDialog()!!.window!!.decorView))
        app.click("OK")
        app.type("pin", "1357")
        app.click("confirm_transaction")
        app.waitMillis(2000)
        // The merchant's own wallet pays: 100000 − 35350 = 64650. The wrong PIN takes nothing.
        assertEquals(64650.0, app.backend.ledger.wallet("0713000001").balance, 0.001)
    }
}
