package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.domain.billpay.FavoritableCompany
import com.cyvafen.pesa.domain.billpay.FavoritableCompanyModule
import com.cyvafen.pesa.main.MainActivity
import com.fasterxml.jackson.databind.ObjectMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The money tab's "Pay bills" tile, through the launcher activity as the app starts it. */
@RunWith(RobolectricTestRunner::class)
class BillPayTest {

    private val app = AppDriver()

    @After
    fun stop() = app.close()

    private fun wallet() = app.backend.ledger.wallet("0712345678")

    /** Logs in as 0712345678 (25,000 in its wallet) and opens [biller]'s payment form. */
    private fun openBill(biller: String = "City Water ( 002001 )") {
        app.backend.ledger.openWallet("0712345678", "Asha Juma", 25000.0)
        app.register("0712345678")
        app.logIn("0712345678")
        assertTrue(app.activity.javaClass.name, app.activity is MainActivity)
        app.click("billpay")
        app.waitMillis(1000)
        // The list entries end in a space, so the exact texts are matched with it.
        assertTrue(screen().toString(), screen().containsAll(listOf("LUKU ( 001002 ) ", "City Water ( 002001 ) ", "DSTV ( 003001 ) ")))
        app.click(biller)
    }

    private fun screen() = app.texts(app.activity.window.decorView)

    private fun fillIn(account: String, amount: String = "12000") {
        app.type("reference_number", account)
        app.type("amount", amount)
        app.type("description", "March water")
        app.click("make_payment")
        app.waitMillis(1500)
    }

    private fun confirm(pin: String) {
        app.type("pin_transfer", pin)
        app.click("confirm_transaction_transfer")
        app.waitMillis(1500)
    }

    @Test
    fun aBillIsPaidWithItsFeeAndTheReceiptShows() {
        openBill()
        fillIn("4455667788")
        // The confirmation: amount, the fee the stand-in asked (1%), the account and the total.
        assertTrue(screen().toString(), screen().containsAll(listOf("12000", "120", "Account number: 4455667788", "City Water", "12120")))
        confirm("1357")
        val receipt = app.texts(app.topDialog()!!.window!!.decorView)
        // 12000 plus the 1% fee of 120 gives the total of 12120, and 25000 − 12120 leaves 12880.
        assertTrue(receipt.toString(), "Paid 12000.00 to City Water for 4455667788. New balance 12880.00." in receipt)
        assertTrue(receipt.toString(), receipt.containsAll(listOf("Business name", "City Water", "Total", "12120")))
        assertEquals(12880.0, wallet().balance, 0.001)
    }

    @Test
    fun anEmptyAccountNumberAndAWrongPinAreRefusedAndTheRightPinPays() {
        openBill()
        app.click("make_payment")
        assertTrue(screen().toString(), "Account number needs to have at least 1 characters" in screen())
        // The empty account is refused on the device before any fee request goes out.
        assertEquals(0, app.backend.requests.count { it == "POST /wallet/fee/billpayment" })
        fillIn("4455667788")
        confirm("2468")
        assertTrue("Incorrect PIN" in app.texts(app.topDialog()!!.window!!.decorView))
        // The refused PIN leaves the balance at 25,000.
        assertEquals(25000.0, wallet().balance, 0.001)
        // The confirm step takes the right PIN after the refused one.
        app.click("OK")
        confirm("1357")
        assertEquals(12880.0, wallet().balance, 0.001)
    }

    @Test
    fun theLukuTokenListShowsTheTokenOfAnElectricityPayment() {
        openBill("LUKU ( 001002 )")
        // An electricity payment of 5000 to an 11-digit meter number; the token dialog later must
        // name that number and carry a token.
        fillIn("01234567890", "5000")
        confirm("1357")
        app.click("No, thanks")
        app.click("Self care")
        app.click("sc_luku_token")
        app.waitMillis(1000)
        assertTrue(screen().toString(), screen().containsAll(listOf("5000.00", "Get token")))
        app.click("btn_get_token")
        app.type("pinSubmission_luku", "1357")
        app.click("confirm_luku")
        app.waitMillis(1000)
        val token = app.texts(app.topDialog()!!.window!!.decorView)
        assertTrue(token.toString(), token.containsAll(listOf("01234567890", "Token: 7777-7777-7777-0000-0001")))
    }

    @Test
    fun aPaidBillKeptAsAFavouriteOpensFilledInAndIsPaidAgain() {
        openBill()
        fillIn("4455667788")
        confirm("1357")
        app.type("favorite_name", "Home water")
        app.click("Save")
        app.waitMillis(1000)
        // A long press on favourites opens the saved list, where "Pay bills (1)" counts the one
        // favourite just saved.
        app.find("favourites").performLongClick()
        app.waitMillis(1000)
        app.click("Pay bills (1)")
        app.click("Home water")
        app.waitMillis(1000)
        assertTrue(screen().toString(), screen().containsAll(listOf("City Water", "4455667788", "12000", "March water")))
        // The favourite prefills the form, so make_payment is clicked without fillIn.
        app.click("make_payment")
        app.waitMillis(1500)
        confirm("1357")
        // Two payments of 12120 each leave 25000 − 24240 = 760.
        assertEquals(25000.0 - 2 * 12120.0, wallet().balance, 0.001)
    }

    @Test
    fun aSearchEndingInASpaceStillFiltersTheBillers() {
        app.backend.ledger.openWallet("0712345678", "Asha Juma", 25000.0)
        app.register("0712345678")
        app.logIn("0712345678")
        app.click("billpay")
        app.waitMillis(1000)
        // The trailing space must not stop the water biller matching, while the other billers are
        // filtered out.
        app.type("txt_search", "water ")
        app.waitMillis(1000)
        assertTrue(screen().toString(), "City Water ( 002001 ) " in screen())
        assertFalse(screen().toString(), "DSTV ( 003001 ) " in screen())
    }

    @Test
    fun aBillerIsReadByAMapperWithTheCompanyModule() {
        val mapper = ObjectMapper().registerModule(FavoritableCompanyModule())
        // The biller's fields sit under a company key, and the module maps CN onto companyName.
        val biller = mapper.readValue("""{"company":{"CoID":"002001","CN":"City Water"}}""", FavoritableCompany::class.java)
        assertEquals("City Water", biller.companyName)
    }
}
