package com.cyvafen.pesa.codes

import androidx.fragment.app.Fragment
import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.R
import com.cyvafen.pesa.banktransfer.BankTransferFragment
import com.cyvafen.pesa.banktransfer.BankingFragment
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.transfers.banktowallet.BankToWalletFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The money tab's Bank transfer tile and the banking menu, through the launcher activity as the app starts it. */
@RunWith(RobolectricTestRunner::class)
class BankTransferTest {

    private val app = AppDriver()

    @After
    fun stop() = app.close()

    private fun screenTexts() = app.texts(app.activity.window.decorView)
    private fun dialogTexts() = app.texts(app.topDialog()!!.window!!.decorView)
    private fun shownFragments(): List<Fragment> =
        (app.activity as MainActivity).supportFragmentManager.fragments.filter { it.isVisible }

    /** 0712345678 holds 50,000, logs in and opens the Bank transfer tile. */
    private fun logInAndOpenBankTransfer() {
        app.backend.ledger.openWallet("0712345678", "Asha Juma", 50000.0)
        app.register("0712345678")
        app.logIn("0712345678")
        assertTrue(app.activity.javaClass.name, app.activity is MainActivity)
        app.click("transfer")
        assertTrue(shownFragments().toString(), shownFragments().any { it is BankTransferFragment })
    }

    /** Account 0150123456789 at CRDB Bank is Neema Kessy's (stubs/codes.txt). */
    @Test
    fun transfersToABankAccountAfterAnEmptyAccountNumber() {
        logInAndOpenBankTransfer()
        app.click("choose_bank")
        app.click("CRDB Bank")
        app.type("submitted_amount", "20000")
        app.type("form_description", "Rent")
        // No account number: the app's own error, and no fee is asked for.
        app.click("make_payment")
        assertTrue(screenTexts().toString(), "Account number cannot be empty" in screenTexts())
        assertTrue(app.backend.requests.toString(), app.backend.requests.none { "fee/banktransfer" in it })
        app.type("account_number", "0150123456789")
        app.click("make_payment")
        app.waitMillis(1000)
        // The confirm step: the account holder's name, the stand-in's fee (1%) and the total.
        assertTrue(screenTexts().toString(), screenTexts().containsAll(listOf(
            "CRDB Bank", "Account number: 0150123456789", "Account name: Neema Kessy", "20000", "200", "20200")))
        app.type("pin", "1357")
        app.click("confirm_transaction")
        app.waitMillis(1500)
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(listOf("CRDB Bank", "0150123456789", "20200", "TX00000001")))
        // The confirmation's receipt link (the parameters' TigoReceiptDisplay) shows the receipt in the default receipt's look.
        app.click("shareReceipt")
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(listOf("Receipt", "Bank transfer", "0150123456789", "20200", "TX00000001")))
        // Share receipt: a chooser offers the receipt, a PDF file with content.
        app.click("shareReceipt")
        app.waitMillis(1000)
        val shared = app.forOtherApps.lastOrNull()?.let(app::sharedBy).toString()
        assertTrue(shared, Regex("\\S+CHOOSER \\S+SEND application/pdf content://com.cyvafen.pesa.provider/\\S+\\.pdf [1-9]\\d* bytes").matches(shared))
        assertEquals(29800.0, app.backend.ledger.wallet("0712345678").balance, 0.0)
        assertEquals(20000.0, app.backend.bankTransfers.accounts.getValue("01" to "0150123456789").balance, 0.0)
        // After the transfer the app goes on to the banking menu.
        assertTrue(shownFragments().toString(), shownFragments().any { it is BankingFragment })
        // The receipt screen (Navigator's ReceiptViewer) offers the same receipt the same way.
        app.click("cancel")
        (app.activity as MainActivity).run { navigator.goTo(getString(R.string.api_name_receipt_viewer), null, false) }
        app.click("shareReceipt")
        app.waitMillis(1000)
        val viewerShared = app.forOtherApps.lastOrNull()?.let(app::sharedBy).toString()
        assertTrue(viewerShared, Regex("\\S+CHOOSER \\S+SEND application/pdf content://com.cyvafen.pesa.provider/\\S+\\.pdf [1-9]\\d* bytes").matches(viewerShared))
    }

    /** A wrong PIN is refused and keeps the fee, so the right PIN then completes the same transfer. */
    @Test
    fun aWrongPinIsRefusedAndTheRightOneTransfers() {
        logInAndOpenBankTransfer()
        app.click("choose_bank")
        app.click("CRDB Bank")
        app.type("account_number", "0150123456789")
        app.type("submitted_amount", "10000")
        app.click("make_payment")
        app.waitMillis(1000)
        app.type("pin", "2468")
        app.click("confirm_transaction")
        app.waitMillis(1000)
        assertTrue(app.topDialog() != null)
        assertEquals(50000.0, app.backend.ledger.wallet("0712345678").balance, 0.0)
        app.back()
        app.type("pin", "1357")
        app.click("confirm_transaction")
        app.waitMillis(1500)
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(listOf("0150123456789", "10100")))
        assertEquals(39900.0, app.backend.ledger.wallet("0712345678").balance, 0.0)
        assertEquals(1, app.backend.requests.count { "fee/banktransfer" in it })
    }

    /** Back from the transfer form opens the banking menu, whose bank to wallet tile lists the banks. */
    @Test
    fun theBankingMenuOpensBankToWallet() {
        logInAndOpenBankTransfer()
        app.back()
        assertTrue(shownFragments().toString(), shownFragments().any { it is BankingFragment })
        assertTrue(screenTexts().toString(), screenTexts().containsAll(listOf("Banking", "Bank to wallet")))
        app.click("bankToWallet")
        app.waitMillis(1000)
        assertTrue(shownFragments().toString(), shownFragments().any { it is BankToWalletFragment })
        // Its spinner lists the stand-in's banks (stubs/codes.txt).
        app.select("bank_spinner", "NMB Bank")
        assertTrue(screenTexts().toString(), "NMB Bank" in screenTexts())
    }
}
