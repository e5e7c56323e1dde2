/*
 * Covers two flows reached through the Malipo menu: a salary advance confirmed with a PIN, and a
 * corporate expense requisition with its status screen. requestForm and corporateExpenseScreen
 * register and log a number in and bring up the form. choose, requisition and dialogTexts then act
 * on the screen. Results are read from the stub backend's malipo maps, keyed by the number's 255
 * form, and from the topmost dialog.
 */
package com.cyvafen.pesa.rewards

import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.money.NavigateToMalipo
import android.widget.Spinner
import com.cyvafen.pesa.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Malipo: the menu's salary advance, from the request form through the confirmation with the PIN.
 * The menu is opened as the money tab's own NavigateToMalipo does (README).
 */
@RunWith(RobolectricTestRunner::class)
class MalipoTest {

    private val app = AppDriver()

    @After
    fun stop() = app.close()

    /**
     * Computed once per test instance, so the typed date and the expected stored date agree.
     */
    private val nextMonth = LocalDate.now().plusMonths(1)

    private fun requestForm(number: String, amount: String) {
        app.register(number)
        app.logIn(number)
        // NavigateToMalipo is invoked as a function on the main activity, opening the menu the way
        // the money tab does.
        NavigateToMalipo()(app.activity as MainActivity)
        app.settle()
        app.click("Salary advance")
        app.type("enter_amount", amount)
        app.click("rb_frequency_once")
        // The effective date is typed as MMyyyy digits; the request stores the first day of that
        // month, as checked below.
        app.type("effectiveDate", nextMonth.format(DateTimeFormatter.ofPattern("MMyyyy")))
        app.click("salary_request_next")
    }

    private fun dialogTexts() = app.topDialog()?.window?.decorView?.let { app.texts(it) }.orEmpty()

    @Test
    fun aSalaryAdvanceIsRequestedWithThePin() {
        requestForm("0715000021", "150000")
        app.type("salary_pin_code", "1357")
        app.click("sal_advance_confirm")
        val stored = app.backend.malipo.salaryAdvances["255715000021"].orEmpty()
        assertEquals(1, stored.size)
        assertEquals(150000.0, stored[0]["Amount"])
        // For example, if next month is July 2031, 072031 is typed and 01-07-2031 is expected: the
        // month's first day in dd-MM-yyyy.
        assertEquals(nextMonth.withDayOfMonth(1).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), stored[0]["EffectiveFrom"])
        val dialog = dialogTexts()
        // The dialog must show the request ID the backend assigned, which is read back from the
        // stored record.
        assertTrue(dialog.toString(), "${stored[0]["RequestID"]}" in dialog && "Sent to your employer for approval" in dialog)
    }

    @Test
    fun aWrongPinOrAnAmountOutsideTheRangeIsRefused() {
        requestForm("0715000022", "150000")
        // 9999 is not the PIN accepted elsewhere (1357), so nothing may be stored.
        app.type("salary_pin_code", "9999")
        app.click("sal_advance_confirm")
        assertTrue(app.backend.malipo.salaryAdvances["255715000022"].isNullOrEmpty())
        // The refusal dialog is closed and back leaves the confirmation, returning to the request
        // form where the amount is changed.
        app.topDialog()?.dismiss()
        app.settle()
        app.back()
        // 5000000 is above the range of 10000 to 1000000. The form still moves on to the PIN step,
        // and the refusal comes only after confirming.
        app.type("enter_amount", "5000000")
        app.click("salary_request_next")
        app.type("salary_pin_code", "1357")
        app.click("sal_advance_confirm")
        assertTrue(dialogTexts().toString(), dialogTexts().any { "from 10000 to 1000000" in it })
        assertTrue(app.backend.malipo.salaryAdvances["255715000022"].isNullOrEmpty())
    }

    /** A corporate number, its other corporate numbers (initiators), logged in on the corporate expense screen. */
    private fun corporateExpenseScreen(number: String, vararg initiators: String) {
        app.register(number)
        app.backend.ledger.wallet(number).corporateWhitelisted = true
        // Each initiator gets a number built from the corporate number's last two digits and the
        // initiator's index: for 0715000031 the first is 0715003109. All these wallets are marked
        // corporate-whitelisted in the stub ledger.
        initiators.forEachIndexed { i, name -> app.backend.ledger.openWallet("071500${number.takeLast(2)}${i}9", name, 0.0).corporateWhitelisted = true }
        app.logIn(number)
        app.click("corporate_expense")
    }

    /**
     * Selects the spinner item whose text matches, by its position. first() throws if no item has
     * that text, so the test fails at this step.
     */
    private fun choose(spinner: String, text: String) = app.find(spinner).findViewById<Spinner>(R.id.spinner).let { list ->
        list.setSelection((0 until list.count).first { list.getItemAtPosition(it).toString() == text })
        // settle runs pending work so that the selection takes effect before the next action.
        app.settle()
    }

    private fun requisition(initiator: String) {
        app.click("btn_payment_requisition")
        choose("expense_choose_initiator", initiator)
        app.type("expense_enter_amount", "20000")
        app.type("expense_reason", "Site visit")
        app.click("expense_btn_next")
        // The PIN step follows the form; 1357 is the PIN the stub accepts in these tests.
        app.type("pin", "1357")
        app.click("confirm")
    }

    @Test
    fun aCorporateExpenseIsRequestedFromTheMoneyTabsTile() {
        corporateExpenseScreen("0715000031", "Neema Said")
        requisition("Neema Said")
        val stored = app.backend.malipo.expenses["255715000031"].orEmpty()
        assertEquals(1, stored.size)
        assertEquals(20000.0, stored[0]["Amount"])
        assertEquals("Neema Said", stored[0]["ApproverName"])
        assertTrue(dialogTexts().toString(), dialogTexts().any { "${stored[0]["ExpenseID"]}" in it })
    }

    @Test
    fun aPendingExpensesStatusShowsItsInitiatorAndMovesToAnother() {
        corporateExpenseScreen("0715000033", "Neema Said", "Juma Ali")
        requisition("Neema Said")
        // The ID is read from the stored record, so the status lookup uses the one the backend
        // issued.
        val id = "${app.backend.malipo.expenses["255715000033"]!![0]["ExpenseID"]}"
        repeat(3) { app.back() } // the dialog, the confirmation, the form: the menu again
        app.click("btn_status_of_request")
        app.type("status_expense_id", id)
        app.click("btn_next_status")
        assertEquals(listOf("Pending with", "Neema Said"), app.texts(app.find("initiator_name")))
        app.click("status_change_initiator")
        // Collects the text of every item in the change-initiator spinner; the current initiator
        // must not be among them.
        val others = app.find("expense_status_choose_initiator").findViewById<Spinner>(R.id.spinner).let { list -> (0 until list.count).map { "${list.getItemAtPosition(it)}" } }
        assertTrue(others.toString(), "Juma Ali" in others && "Neema Said" !in others)
        choose("expense_status_choose_initiator", "Juma Ali")
        app.click("status_initiator_confirm")
        // The change is written back to the same stored expense.
        assertEquals("Juma Ali", app.backend.malipo.expenses["255715000033"]!![0]["ApproverName"])
        assertTrue(dialogTexts().toString(), dialogTexts().any { "now waits for Juma Ali" in it })
    }

    @Test
    fun anEmptyOrUnknownExpenseIdIsRefused() {
        corporateExpenseScreen("0715000034", "Neema Said")
        app.click("btn_status_of_request")
        app.click("btn_next_status")
        assertTrue(app.texts(app.find("corporate_expense_status_error")).contains("Enter the ID"))
        // 7 is an ID the stub has not issued, because no expense was requested for this number.
        app.type("status_expense_id", "7")
        app.click("btn_next_status")
        assertEquals(listOf("No request has this ID"), app.texts(app.find("corporate_expense_status_error")))
        // After a refused lookup the form stays, with its next button still shown.
        assertTrue(app.find("btn_next_status").isShown)
    }
}
