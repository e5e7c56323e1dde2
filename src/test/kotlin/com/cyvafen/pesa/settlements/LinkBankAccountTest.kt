/*
 * Drives the automatic-settlement flow for linking a bank account through AppDriver under
 * Robolectric, and checks both the screen texts and the backend ledger. Each test first seeds the
 * ledger: openLinkBankAccount writes accepted terms and a weekly schedule, and some tests also add
 * accounts that are already linked before calling it. enterCrdbShare fills the form up to its
 * summary. Typing the PIN then either writes exactly one linked account or writes none. The share
 * checks compare the new percentage with what the other linked accounts leave free.
 */
package com.cyvafen.pesa.settlements

import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.main.merchant.autoSettlements.bank.AutoBankSettlementsFragment
import android.widget.RadioButton
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Automatic settlement's Link a bank account for 0713000001 (stubs/merchants.txt), whose terms are
 * accepted and schedule set in the Ledger: a bank from the list, an account and a share, then the PIN.
 */
@RunWith(RobolectricTestRunner::class)
class LinkBankAccountTest {

    /**
     * JUnit builds a new instance for each test method, so every test gets its own AppDriver,
     * which stop closes.
     */
    private val app = AppDriver()
    /**
     * The ledger keys the merchant by this prefixed form of 0713000001, the number the tests
     * register and log in with.
     */
    private val merchant = "255713000001"

    @After
    fun stop() = app.close()

    /**
     * Assertions also pass these texts as their failure message, so a failing check shows what was
     * on screen.
     */
    private fun screen() = app.texts(app.activity.window.decorView)

    private fun openLinkBankAccount() {
        // Seeded before register and logIn, so these entries are already present whenever the app
        // reads them on the way to the link screen.
        app.backend.ledger.autoSettlementTerms[merchant] = "ACCEPTED"
        app.backend.ledger.autoSettlementSchedules[merchant] = mutableMapOf("ScheduleType" to "WEEKLY", "ScheduleInterval" to "FRIDAY", "ScheduleStatus" to "1")
        app.register("0713000001")
        app.logIn("0713000001")
        app.click("Merchant")
        // Gives the merchant home time to load before autoSettlement is driven from it.
        app.waitMillis(2000)
        app.autoSettlement()
        app.click("btn_link_bank_account")
        // Confirms that navigation reached the link form, so later failures point at the form and
        // not at the route to it.
        assertTrue((app.activity as FragmentActivity).supportFragmentManager.fragments.any { it.isVisible && it is AutoBankSettlementsFragment })
    }

    /**
     * The form's own checks run only on make_payment, so callers next assert either the summary
     * sentence or an error text.
     */
    private fun enterCrdbShare() {
        app.click("choose_bank")
        app.click("CRDB Bank")
        app.type("account_number", "0150999888")
        app.click("percentage_wise")
        app.type("percentage_wise_input", "40")
        app.click("make_payment")
    }

    @Test
    fun linksABankAccountWithThePinAndListsIt() {
        openLinkBankAccount()
        enterCrdbShare()
        // The summary quotes the share, bank and account number before any PIN is asked for.
        assertTrue(screen().toString(), "40% of the merchant's balance will be settled to CRDB Bank account 0150999888." in screen())
        app.type("pin", "1357")
        app.click("confirm_transaction")
        // Lets the link request reach the backend before the ledger is read.
        app.waitMillis(1000)
        // The !! fails if no account list exists for the merchant, and single() fails on zero or
        // several entries, so a duplicate link also fails the test.
        val linked = app.backend.ledger.autoSettlementAccounts[merchant]!!.single()
        // Fields are joined in this order: BankId, ReferenceName, ReferenceNo, PaymentType,
        // Amount, OPerationType. A missing key shows as "null" and fails the match.
        assertEquals("01 CRDB Bank 0150999888 PERCENT 40 WALLET-BANK",
            listOf("BankId", "ReferenceName", "ReferenceNo", "PaymentType", "Amount", "OPerationType").joinToString(" ") { linked[it].toString() })
        assertTrue("Account 0150999888 (CRDB Bank) is linked for automatic settlement." in app.texts(app.topDialog()!!.window!!.decorView))
        // Closes the success dialog before going back through autoSettlement to the
        // linked-accounts list.
        app.click("dse_cancleprmotp")
        app.autoSettlement()
        app.click("btn_linked_accounts")
        assertTrue(screen().toString(), listOf("Bank account", "CRDB Bank", "0150999888", "40 %").all { it in screen() })
    }

    /** Choosing another share after the first one switches the form to it (each option unchecks the others). */
    @Test
    fun switchesFromOneShareToAnother() {
        openLinkBankAccount()
        app.click("percentage_wise")
        app.click("fixed_amount")
        assertTrue(app.find("fixed_amount_input").isShown)
        // The order is full, fixed, percentage. After clicking percentage and then fixed, only
        // fixed stays checked.
        assertEquals(listOf(false, true, false), listOf("full_amount", "fixed_amount", "percentage_wise").map { (app.find(it) as RadioButton).isChecked })
    }

    /** An empty account number gets the app's own error and sends nothing; a wrong PIN links nothing. */
    @Test
    fun refusesAnEmptyAccountNumberAndAWrongPin() {
        openLinkBankAccount()
        app.click("make_payment")
        // The empty number is caught on the form, before enterCrdbShare fills anything or a PIN is
        // asked for.
        assertTrue(screen().toString(), "Account number cannot be empty" in screen())
        enterCrdbShare()
        app.type("pin", "9999")
        app.click("confirm_transaction")
        app.waitMillis(1000)
        // Null rather than an empty list: no account list was created for the merchant at all.
        assertNull(app.backend.ledger.autoSettlementAccounts[merchant])
    }

    /**
     * Builds a ledger row with the keys the link writes. IsWallet is true exactly when bankId is
     * "", and PaymentType is always PERCENT.
     */
    private fun linked(recId: String, name: String, number: String, bankId: String, operation: String, percent: String) = mutableMapOf<String, Any?>("RecId" to recId,
        "ReferenceName" to name, "ReferenceNo" to number, "BankId" to bankId, "PaymentType" to "PERCENT", "OPerationType" to operation, "IsWallet" to (bankId == ""), "Amount" to percent)

    /** With 70% already shared to a wallet, 40% for the bank account is refused; the 30% left is taken. */
    @Test
    fun refusesAShareAboveWhatIsLeft() {
        // A wallet row at 70% leaves 100 − 70 = 30% free, so 40 is refused and 30 is accepted.
        app.backend.ledger.autoSettlementAccounts[merchant] = mutableListOf(linked("7", "Mama Duka", "0713555666", "", "WALLET-WALLET", "70"))
        openLinkBankAccount()
        enterCrdbShare()
        assertTrue(screen().toString(), "Enter a percentage from 1 to the share left." in screen())
        app.type("percentage_wise_input", "30")
        app.click("make_payment")
        assertTrue(screen().toString(), "30% of the merchant's balance will be settled to CRDB Bank account 0150999888." in screen())
    }

    /** Editing a linked account's 30% next to a wallet's 60% leaves it 40% (its own share counted once): 50% is refused. */
    @Test
    fun editsAShareUpToWhatIsLeftCountingItsOwnOnce() {
        // Row 8 holds 30% and the wallet 60%. Editing row 8 frees its own share: 100 − 60 − 30 +
        // 30 = 40, so 50 is refused and 40 passes.
        app.backend.ledger.autoSettlementAccounts[merchant] = mutableListOf(linked("8", "CRDB Bank", "0150999888", "01", "WALLET-BANK", "30"),
            linked("7", "Mama Duka", "0713555666", "", "WALLET-WALLET", "60"))
        openLinkBankAccount()
        app.autoSettlement()
        app.click("btn_linked_accounts")
        app.click("linked_account_edit")
        assertTrue(screen().toString(), "40% of the balance is left to share." in screen())
        app.type("percentage_wise_input", "50")
        app.click("make_payment")
        assertTrue(screen().toString(), "Enter a percentage from 1 to the share left." in screen())
        app.type("percentage_wise_input", "40")
        app.click("make_payment")
        assertTrue(screen().toString(), "40% of the merchant's balance will be settled to CRDB Bank account 0150999888." in screen())
    }
}
