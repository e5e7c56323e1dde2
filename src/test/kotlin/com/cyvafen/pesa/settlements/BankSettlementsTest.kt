/*
 * Tests the merchant's bank settlement screens through the UI. The tests cover the screen for an
 * existing settlement, changing its schedule or bank, removing it, reading its history, and
 * setting one up when none exists. Every test starts with openTheSettlement, which passes through
 * automatic settlement and then opens either the existing-settlement screen or the setup form.
 * Each change goes from Next to a confirmation, then the PIN. It is checked both in the merchant's
 * ledger entry and in the result dialog's text.
 */
package com.cyvafen.pesa.settlements

import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.financialServices.bankSettlementsLKS.BankSettlementsActivityLogFragment
import com.cyvafen.pesa.main.financialServices.bankSettlementsLKS.BankSettlementsChangeScheduleFragment
import com.cyvafen.pesa.main.financialServices.bankSettlementsLKS.BankSettlementsExistingFragment
import com.cyvafen.pesa.main.financialServices.bankSettlementsLKS.BankSettlementsFragment
import com.cyvafen.pesa.main.financialServices.bankSettlementsLKS.BankSettlementsRemoveScheduleFragment
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Locale

/**
 * The merchant's bank settlement, from the merchant home's Bank settlements tile, for 0713000001
 * (a merchant in stubs/merchants.txt whose settlement to CRDB Bank stubs/bank-settlements.txt sets up):
 * the existing one, changing its schedule and removing it with the PIN, its transaction history, and
 * setting one up where there is none.
 */
@RunWith(RobolectricTestRunner::class)
class BankSettlementsTest {

    private val app = AppDriver()

    @After
    fun stop() = app.close()

    private fun shown() = (app.activity as FragmentActivity).supportFragmentManager.fragments.filter { it.isVisible }
    private fun screen() = app.texts(app.activity.window.decorView)
    /**
     * Returns the texts of the top dialog. When none is open, it returns a list that starts with
     * the no dialog on marker followed by the screen's texts, so a failure message still shows
     * what was on screen.
     */
    private fun dialog() = app.topDialog()?.let { app.texts(it.window!!.decorView) } ?: listOf("no dialog on") + screen()
    /**
     * The merchant's settlement entry, or null once removed or when none is set up.
     */
    private fun settlement() = app.backend.ledger.bankSettlements["255713000001"]

    /**
     * The merchant home shows the tile once the account is registered for automatic settlement: the
     * merchant accepted the terms, and the app asked for that answer (see AutoSettlementTest); an
     * existing settlement is shown.
     */
    private fun openTheSettlement(existing: Boolean = true) {
        // Accepted terms make automatic settlement open its menu rather than the terms screen.
        app.backend.ledger.autoSettlementTerms["255713000001"] = "ACCEPTED"
        app.register("0713000001")
        app.logIn("0713000001")
        app.click("Merchant")
        app.waitMillis(2000)
        app.autoSettlement()
        // Goes back from automatic settlement to the merchant home, where the tile is tapped.
        app.back()
        app.click("Bank settlements")
        app.waitMillis(1000)
        // existing decides which screen to expect: the existing-settlement screen, or the setup
        // form when the ledger has none for this merchant.
        assertTrue(shown().toString(), shown().any { if (existing) it is BankSettlementsExistingFragment else it is BankSettlementsFragment })
        if (existing) assertTrue(screen().toString(), "CRDB Bank" in screen() && "0150123456" in screen())
    }

    @Test
    fun changesTheScheduleAfterThePin() {
        openTheSettlement()
        app.click("changeSchedule")
        assertTrue(shown().toString(), shown().any { it is BankSettlementsChangeScheduleFragment })
        app.click("weekly_schedule")
        app.select("weekly_schedule_spinner", "Friday")
        app.click("make_payment")
        // Next only shows a confirmation that names the new day. The ledger changes after the PIN.
        assertTrue(screen().toString(), screen().any { "every Friday" in it })
        app.type("pin", "1357")
        app.click("confirm_transaction")
        app.waitMillis(1000)
        // Type and interval are compared as one pair, so a failure shows both.
        assertEquals("Weekly" to "Friday", settlement()!!["ScheduleType"] to settlement()!!["ScheduleInterval"])
        assertTrue(dialog().toString(), dialog().any { "CRDB Bank account 0150123456 every Friday" in it })
    }

    @Test
    fun backOnTheConfirmationReturnsToTheSchedule() {
        openTheSettlement()
        app.click("changeSchedule")
        // Next without changing anything still reaches the confirmation. After back, its Linked
        // bank account label must be gone.
        app.click("make_payment")
        app.back()
        assertTrue(shown().toString(), shown().any { it is BankSettlementsChangeScheduleFragment })
        assertTrue(screen().toString(), "Weekly" in screen() && "Linked bank account" !in screen())
    }

    /** Change bank keeps the schedule (the confirmation names it); afterwards the tile shows the settlement again. */
    @Test
    fun changesTheBankKeepingItsSchedule() {
        openTheSettlement()
        app.click("changeBank")
        app.click("choose_bank")
        app.click("NMB Bank")
        app.type("account_number", "0150777666")
        app.click("make_payment")
        // The confirmation names the new bank and account but keeps the existing interval, 12
        // Hours.
        assertTrue(screen().toString(), screen().any { "NMB Bank account 0150777666 every 12 Hours." in it })
        app.type("pin", "1357")
        app.click("confirm_transaction")
        app.waitMillis(1000)
        assertEquals(listOf("NMB Bank", "0150777666", "12 Hours"),
            listOf("BankName", "AccountNumber", "ScheduleInterval").map { settlement()!![it] })
        app.topDialog()?.dismiss()
        // Reopening the tile after the change must find a settlement again, so the existing screen
        // opens rather than the setup form.
        app.click("Bank settlements")
        app.waitMillis(1000)
        assertTrue(shown().toString(), shown().any { it is BankSettlementsExistingFragment })
    }

    @Test
    fun removesItAfterThePinAndRefusesAWrongOne() {
        openTheSettlement()
        app.click("removeSchedule")
        assertTrue(shown().toString(), shown().any { it is BankSettlementsRemoveScheduleFragment })
        app.type("pin", "9999")
        app.click("confirm_transaction")
        app.waitMillis(1000)
        // After the wrong PIN the settlement is still there.
        assertTrue(settlement() != null)
        app.topDialog()?.dismiss()
        app.type("pin", "1357")
        app.click("confirm_transaction")
        app.waitMillis(1000)
        assertTrue(dialog().toString(), dialog().any { "Settlements to CRDB Bank account 0150123456 will stop" in it })
        // With the right PIN, the entry is removed outright.
        assertNull(settlement())
    }

    @Test
    fun listsItsTransactionHistory() {
        openTheSettlement()
        // A schedule change comes first, so the history has a modify entry to list.
        app.click("changeSchedule")
        app.select("daily_schedule_spinner", "6 Hours")
        app.click("make_payment")
        app.type("pin", "1357")
        app.click("confirm_transaction")
        app.waitMillis(1000)
        app.topDialog()?.dismiss()
        app.click("Bank settlements")
        app.waitMillis(1000)
        app.click("transactionHistory")
        assertTrue(shown().toString(), shown().any { it is BankSettlementsActivityLogFragment })
        // The history asks for the PIN again, through its own pinSubmission field and Confirm
        // button.
        app.type("pinSubmission", "1357")
        app.click("Confirm")
        app.waitMillis(1000)
        // The entry is matched ignoring case.
        assertTrue(screen().toString(), screen().any { it.contains("Bank settlement modify", true) })
    }

    @Test
    fun setsOneUpAfterThePinAndRefusesAnEmptyAccountNumber() {
        // Clearing every settlement makes the tile open the setup form.
        app.backend.ledger.bankSettlements.clear()
        openTheSettlement(existing = false)
        // Next with no account number must leave the form up with an error mentioning the account
        // number. The it != check leaves out the field's own label.
        app.click("make_payment")
        assertTrue(shown().toString(), shown().any { it is BankSettlementsFragment })
        assertTrue(screen().toString(), screen().any { it.contains("account number", true) && it != "Account number" })
        app.click("choose_bank")
        app.click("CRDB Bank")
        app.type("account_number", "0150999888")
        app.select("daily_schedule_spinner", "6 Hours")
        app.click("make_payment")
        assertTrue(screen().toString(), screen().any { "CRDB Bank account 0150999888 every 6 Hours" in it })
        app.type("pin", "1357")
        app.click("confirm_transaction")
        app.waitMillis(1000)
        // The bank chosen by name is stored by its id, 01. Daily is the type stored when the daily
        // spinner sets the interval.
        assertEquals(listOf("01", "0150999888", "Daily", "6 Hours"),
            listOf("BankId", "AccountNumber", "ScheduleType", "ScheduleInterval").map { settlement()!![it] })
        assertTrue(dialog().toString(), dialog().any { "CRDB Bank account 0150999888 every 6 Hours" in it })
    }

    /** In Swahili the day list still shows English names (the app has no Swahili strings): the day picked is set up, then changed. */
    @Test
    fun takesTheWeekdayPickedInSwahili() {
        app.backend.ledger.bankSettlements.clear()
        openTheSettlement(existing = false)
        // The language is switched after the setup form is open, so the weekday is picked while
        // Swahili is set.
        RuntimeEnvironment.getApplication().fromServices { preferences }.saveLanguage(Locale("sw"))
        app.click("choose_bank")
        app.click("CRDB Bank")
        app.type("account_number", "0150999888")
        app.click("weekly_schedule")
        // Friday is picked by its English name, the name the list still shows in Swahili.
        app.select("weekly_schedule_spinner", "Friday")
        app.click("make_payment")
        app.type("pin", "1357")
        app.click("confirm_transaction")
        app.waitMillis(1000)
        // The stored day is the English name.
        assertEquals("Weekly" to "Friday", settlement()!!["ScheduleType"] to settlement()!!["ScheduleInterval"])
        app.topDialog()?.dismiss()
        app.click("Bank settlements")
        app.waitMillis(1000)
        // The change screen must also take a day picked while Swahili is set.
        app.click("changeSchedule")
        app.click("weekly_schedule")
        app.select("weekly_schedule_spinner", "Saturday")
        app.click("make_payment")
        app.type("pin", "1357")
        app.click("confirm_transaction")
        app.waitMillis(1000)
        assertEquals("Weekly" to "Saturday", settlement()!!["ScheduleType"] to settlement()!!["ScheduleInterval"])
    }
}
