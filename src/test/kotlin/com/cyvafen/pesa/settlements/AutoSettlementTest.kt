/*
 * Walks automatic settlement through the UI and checks each change in the backend ledger. The
 * tests cover accepting the terms with the PIN, listing and removing a linked account, adding a
 * schedule, and disabling then deleting it. Each test seeds the ledger state it needs before
 * registering and logging in, since that state decides what opens: the terms screen until they are
 * accepted, the menu afterwards. Every PIN step is followed by a wait before the ledger is read.
 * Several tests first enter a wrong PIN and check that nothing changed.
 */
package com.cyvafen.pesa.settlements

import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.main.merchant.MerchantFragment
import com.cyvafen.pesa.main.merchant.autoSettlements.AutoSettlementMainFragment
import com.cyvafen.pesa.main.merchant.autoSettlements.AutoSettlementTermsAndConditionFragment
import com.cyvafen.pesa.main.merchant.autoSettlements.LinkedAccountsFragment
import com.cyvafen.pesa.main.merchant.autoSettlements.ManageScheduleFragment
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Automatic settlement for 0713000001 (a merchant in stubs/merchants.txt), from Navigator's
 * AutoSettleTermsGetStatus entry (no built tile names it, see the README): the terms until the
 * merchant accepts them with the PIN, then the automatic settlement menu and the linked accounts.
 */
@RunWith(RobolectricTestRunner::class)
class AutoSettlementTest {

    private val app = AppDriver()

    @After
    fun stop() = app.close()

    private fun shown() = (app.activity as FragmentActivity).supportFragmentManager.fragments.filter { it.isVisible }

    /**
     * Confirm opens the PIN prompt. The wait lets the submission finish before the ledger is read.
     * Used for both the wrong and the right PIN.
     */
    private fun accept(pin: String) {
        app.click("confirm")
        app.type("pin_submission", pin)
        app.click("pin_confirm")
        app.waitMillis(1000)
    }

    @Test
    fun acceptsTheTermsWithThePinThenOpensTheMenu() {
        app.register("0713000001")
        app.logIn("0713000001")
        app.click("Merchant")
        app.waitMillis(2000)
        app.autoSettlement()
        assertTrue(shown().toString(), shown().any { it is AutoSettlementTermsAndConditionFragment })
        // A wrong PIN must leave the terms unanswered: no entry at all, not a refusal.
        accept("9999")
        assertNull(app.backend.ledger.autoSettlementTerms["255713000001"])
        // The safe call dismisses the error dialog only if one is open, so it does not cover the
        // next taps.
        app.topDialog()?.dismiss()
        accept("1357")
        assertEquals("ACCEPTED", app.backend.ledger.autoSettlementTerms["255713000001"])
        // Accepting returns to the merchant home rather than into the menu. Opening automatic
        // settlement again now shows the menu.
        assertTrue(shown().toString(), shown().any { it is MerchantFragment })
        app.autoSettlement()
        assertTrue(shown().toString(), shown().any { it is AutoSettlementMainFragment })
        // No schedule yet: accounts can't be linked.
        assertFalse((app.find("btn_link_wallet") as Button).isEnabled)
    }

    /** The test gives the merchant a linked account and a schedule (LinkBankAccountTest links one through the screen). */
    @Test
    fun listsTheLinkedAccountsAndRemovesOneWithThePin() {
        val merchant = "255713000001"
        app.backend.ledger.autoSettlementTerms[merchant] = "ACCEPTED"
        // The schedule is stored with interval 12_HOURS, which the list is expected to show as
        // Every 12 hours.
        app.backend.ledger.autoSettlementSchedules[merchant] = mutableMapOf("ScheduleType" to "Daily", "ScheduleInterval" to "12_HOURS", "ScheduleStatus" to "1")
        app.backend.ledger.autoSettlementAccounts[merchant] = mutableListOf(mutableMapOf("RecId" to "7", "ReferenceName" to "Duka Account",
            "ReferenceNo" to "0150123456", "BankId" to "01", "PaymentType" to "PERCENT", "OPerationType" to "WALLET-BANK", "IsWallet" to false, "Amount" to "40"))
        app.register("0713000001")
        app.logIn("0713000001")
        app.click("Merchant")
        app.waitMillis(2000)
        app.autoSettlement()
        app.click("btn_linked_accounts")
        assertTrue(shown().toString(), shown().any { it is LinkedAccountsFragment })
        val screen = app.texts(app.activity.window.decorView)
        // The account type label, name, number, schedule and share with its percent sign must all
        // be on screen.
        assertTrue(screen.toString(), listOf("Bank account", "Duka Account", "0150123456", "Every 12 hours", "40 %").all { it in screen })
        // Delete asks for the PIN through the same pin_submission prompt that the terms use.
        app.click("linked_account_delete")
        app.type("pin_submission", "1357")
        app.click("pin_confirm")
        app.waitMillis(1000)
        // The merchant's list stays but is emptied, so !! holds and isEmpty checks the removal.
        assertTrue(app.backend.ledger.autoSettlementAccounts[merchant]!!.isEmpty())
        assertTrue(app.texts(app.topDialog()!!.window!!.decorView).toString(), "The settlement schedule was deleted." in app.texts(app.topDialog()!!.window!!.decorView))
    }

    @Test
    fun setsTheScheduleWithThePin() {
        val merchant = "255713000001"
        // Only the terms are seeded, with no schedule, so the manage screen offers add_schedule.
        app.backend.ledger.autoSettlementTerms[merchant] = "ACCEPTED"
        app.register("0713000001")
        app.logIn("0713000001")
        app.click("Merchant")
        app.waitMillis(2000)
        app.autoSettlement()
        app.click("btn_manage_settlement")
        assertTrue(shown().toString(), shown().any { it is ManageScheduleFragment })
        app.click("add_schedule")
        // No interval chosen: the app's own error, nothing sent.
        app.click("next_add_schedule")
        assertTrue("Choose an interval." in app.texts(app.topDialog()!!.window!!.decorView))
        app.topDialog()?.dismiss()
        // Picks a weekly schedule on Friday.
        app.click("weekly_friday")
        app.click("next_add_schedule")
        app.type("pin", "1357")
        app.click("confirm_transaction")
        app.waitMillis(1000)
        // Three schedule fields are joined into one string: the type and day stored in capitals,
        // and status 1 for a new schedule.
        assertEquals("WEEKLY FRIDAY 1", app.backend.ledger.autoSettlementSchedules[merchant]!!.let { "${it["ScheduleType"]} ${it["ScheduleInterval"]} ${it["ScheduleStatus"]}" })
        assertTrue("The schedule (Weekly, Friday) was added." in app.texts(app.topDialog()!!.window!!.decorView))
    }

    /** The schedule set: its switch disables it behind the PIN (a wrong one changes nothing), Delete removes it. */
    @Test
    fun disablesThenDeletesTheScheduleWithThePin() {
        val merchant = "255713000001"
        app.backend.ledger.autoSettlementTerms[merchant] = "ACCEPTED"
        app.backend.ledger.autoSettlementSchedules[merchant] = mutableMapOf("ScheduleType" to "DAILY", "ScheduleInterval" to "6_HOURS",
            "ScheduleStatus" to "1", "ScheduleRecord" to "R1", "IsEditable" to true)
        app.register("0713000001")
        app.logIn("0713000001")
        app.click("Merchant")
        app.waitMillis(2000)
        app.autoSettlement()
        app.click("btn_manage_settlement")
        // The seeded status 1 is shown as Enabled.
        assertTrue("Enabled" in app.texts(app.activity.window.decorView))
        app.click("switch_enable_disable")
        app.type("pin_submission", "9999")
        app.click("pin_confirm")
        app.waitMillis(1000)
        // After the wrong PIN the status is still 1.
        assertEquals("1", app.backend.ledger.autoSettlementSchedules[merchant]!!["ScheduleStatus"])
        app.topDialog()?.dismiss()
        app.click("switch_enable_disable")
        app.type("pin_submission", "1357")
        app.click("pin_confirm")
        app.waitMillis(1000)
        // With the right PIN, the switch sets the status to 0.
        assertEquals("0", app.backend.ledger.autoSettlementSchedules[merchant]!!["ScheduleStatus"])
        // Closes the result dialog and reopens Manage to reach Delete.
        app.click("dse_cancleprmotp")
        app.click("btn_manage_settlement")
        app.click("delete_schedule")
        app.type("pin_submission", "1357")
        app.click("pin_confirm")
        app.waitMillis(1000)
        // Delete removes the whole schedule entry, not just its status.
        assertNull(app.backend.ledger.autoSettlementSchedules[merchant])
    }
}
