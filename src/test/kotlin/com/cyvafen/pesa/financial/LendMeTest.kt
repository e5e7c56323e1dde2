package com.cyvafen.pesa.financial

import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.stubs.lendMeOperations
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** LendMe: a pack borrowed from the Tigo shop's tile with the PIN, and airtime borrowed through its summary. */
@RunWith(RobolectricTestRunner::class)
class LendMeTest {

    private val app = AppDriver()
    private val number = "0712345678"
    private val borrower get() = app.backend.ledger.normalised(number)

    @After
    fun stop() = app.close()

    private fun dialogTexts() = app.texts(app.topDialog()!!.window!!.decorView)

    @Test
    fun aPackIsBorrowedWithThePinAfterAWrongPinIsRefused() {
        app.register(number)
        app.logIn(number)
        app.click("Buy bundles")
        app.waitMillis(1500)
        app.click("lend_me_service")
        app.waitMillis(1500)
        app.click("XTRATIME1000")
        app.type("pinSubmission", "1111")
        app.click("confirm")
        app.waitMillis(1500)
        // Refused (the screen shows no message for it): nothing is lent, and the PIN is asked again.
        assertTrue(app.backend.ledger.lendMeOperations[borrower].isNullOrEmpty())
        assertTrue(dialogTexts().toString(), "Borrow XTRATIME1000? Enter your PIN to confirm." in dialogTexts())
        app.type("pinSubmission", "1357")
        app.click("confirm")
        app.waitMillis(1500)
        assertTrue(dialogTexts().toString(), dialogTexts().any { "You have borrowed Airtime 1000" in it })
        assertEquals(1100, app.backend.ledger.lendMeOperations[borrower]!!.single().amount)
        assertEquals(1000.0, app.backend.ledger.airtime[borrower]!!, 0.0)
    }

    @Test
    fun airtimeIsBorrowedFromItsSummaryAndNothingMoreWhileItIsOwed() {
        app.register(number)
        app.logIn(number)
        val main = app.activity as MainActivity
        main.navigator.goTo(main.getString(R.string.api_name_lend_me_service_main_new), null)
        app.waitMillis(1500)
        app.click("airtimeTab")
        app.click("Airtime 500")
        app.click("confirm_amount_saving")
        app.waitMillis(1500)
        assertEquals(550, app.backend.ledger.lendMeOperations[borrower]!!.single().amount)
        assertEquals(500.0, app.backend.ledger.airtime[borrower]!!, 0.0)
        // Owing the airtime, the number is offered nothing more (the Tigo shop forgets the offer it read).
        app.click("Buy bundles")
        app.waitMillis(1500)
        main.navigator.goTo(main.getString(R.string.api_name_lend_me_service_main_new), null)
        app.waitMillis(1500)
        assertTrue(app.find("noLendMeServiceLayoutNew").isShown)
    }
}
