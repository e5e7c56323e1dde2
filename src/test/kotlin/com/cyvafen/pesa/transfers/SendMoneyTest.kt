/*
 * Runs the Send money flow end to end: plain transfers, vouchers for numbers without a wallet, the
 * cash-out option, a phone contact and the form's refusals. logInAndOpenSendMoney funds the sender
 * with 50,000, opens an empty recipient wallet and adds that number to the phone contacts.
 * confirmWithPin completes the confirm step. Each test then checks the dialog and the balances in
 * the ledger, so a receipt that does not match the money moved fails.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The money tab's Send money tile, through the launcher activity as the app starts it. */
@RunWith(RobolectricTestRunner::class)
class SendMoneyTest {

    private val app = AppDriver()

    @After
    fun stop() = app.close()

    /**
     * Getters, so each read fetches the wallet from the ledger after the test's actions.
     */
    private val sender get() = app.backend.ledger.wallet("0712345678")
    private val recipient get() = app.backend.ledger.wallet("0713000001")

    /** 0712345678 holds 50,000 and logs in; 0713000001 (in the phone's contacts too) holds nothing. */
    private fun logInAndOpenSendMoney() {
        app.backend.ledger.openWallet("0712345678", "Asha Juma", 50000.0)
        app.backend.ledger.openWallet("0713000001", "Baraka Mushi", 0.0)
        // The contact is stored with spaces in the number. The picker tests expect the number
        // without them.
        app.phoneContacts.contacts += "Baraka Mushi" to "0713 000 001"
        app.register("0712345678")
        app.logIn("0712345678")
        assertTrue(app.activity.javaClass.name, app.activity is MainActivity)
        app.click("Send money")
    }

    private fun screenTexts() = app.texts(app.activity.window.decorView)
    private fun dialogTexts() = app.texts(app.topDialog()!!.window!!.decorView)

    private fun confirmWithPin(pin: String) {
        app.type("pin_transfer", pin)
        app.click("confirm_transaction_transfer")
        app.waitMillis(1500)
    }

    @Test
    fun sendsToANumberWithItsFeeAfterThePinAndShowsTheReceipt() {
        logInAndOpenSendMoney()
        app.type("receiver_number_input", "0713000001")
        app.type("amount_autocomplete_input", "1000")
        app.click("next")
        app.waitMillis(1000)
        // The confirm step: amount, the stand-in's fee (1%), the recipient's name and the total.
        assertTrue(screenTexts().toString(), screenTexts().containsAll(listOf("1000", "10", "Baraka Mushi", "1010")))
        confirmWithPin("1357")
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(listOf("Baraka Mushi", "0713000001", "1010", "TX00000001")))
        // The sender pays 50000 - 1010 = 48990. The recipient receives 1000, the amount without
        // the fee.
        assertEquals(48990.0, sender.balance, 0.0)
        assertEquals(1000.0, recipient.balance, 0.0)
    }

    @Test
    fun aVoucherIsKeptForANumberWithoutAWalletAfterThePin() {
        logInAndOpenSendMoney()
        app.type("receiver_number_input", "0719999999")
        app.click("send_as_voucher")
        app.type("amount_autocomplete_input", "2000")
        app.click("next")
        app.waitMillis(1000)
        // Amount 2000 plus a fee of 20 gives 2020.
        assertTrue(screenTexts().toString(), screenTexts().containsAll(listOf("2000", "20", "0719999999", "2020")))
        confirmWithPin("1357")
        // The voucher is kept under the normalised number with its 255 prefix. The balance is
        // 50000 - 2020 = 47980.
        assertTrue(dialogTexts().toString(), "A voucher of 2000.00 is kept for 255719999999. New balance 47980.00." in dialogTexts())
        // Exactly one voucher is stored, and it is read through its Receiver and Amount keys.
        assertEquals(listOf("255719999999" to 2000.0), app.backend.ledger.vouchers.map { it["Receiver"] to it["Amount"] })
        assertEquals(47980.0, sender.balance, 0.0)
    }

    @Test
    fun theCashOutFeeIsSentWithTheAmount() {
        logInAndOpenSendMoney()
        app.type("receiver_number_input", "0713000001")
        app.click("send_as_cash_out")
        app.type("amount_autocomplete_input", "1000")
        app.click("next")
        app.waitMillis(1000)
        // The transfer's fee (1%), the receiver's cash-out fee (2%) and the total.
        assertTrue(screenTexts().toString(), screenTexts().containsAll(listOf("1000", "10", "20", "Baraka Mushi", "1030")))
        confirmWithPin("1357")
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(listOf("Cash out fee", "20", "1030")))
        // The sender pays 1000 + 10 + 20 = 1030. The recipient receives 1020, the amount plus the
        // cash-out fee.
        assertEquals(48970.0, sender.balance, 0.0)
        assertEquals(1020.0, recipient.balance, 0.0)
    }

    @Test
    fun aContactFromThePhoneAndABalanceTooSmall() {
        logInAndOpenSendMoney()
        app.click("Contacts")
        app.click("Baraka Mushi")
        // This is the whole balance, so with the fee added the total exceeds 50,000 and the
        // payment must be refused.
        app.type("amount_autocomplete_input", "50000")
        app.click("next")
        app.waitMillis(1000)
        assertTrue(screenTexts().toString(), "0713000001" in screenTexts())
        confirmWithPin("1357")
        assertTrue(dialogTexts().toString(), "Insufficient balance" in dialogTexts())
        // The refusal leaves both wallets untouched.
        assertEquals(50000.0, sender.balance, 0.0)
        assertEquals(0.0, recipient.balance, 0.0)
    }

    @Test
    fun anEmptyAmountThenAnUnknownRecipientAreRefusedBeforeTheConfirmStep() {
        logInAndOpenSendMoney()
        app.type("receiver_number_input", "0719999999")
        app.click("next")
        // The empty amount is marked on its field and nothing is asked of the backend.
        assertEquals(R.drawable.border_error, shadowOf(app.find("amount_autocomplete_input").background).createdFromResId)
        // No request with p2p in it appears in the log, so the refusal happened in the form.
        assertTrue(app.backend.requests.toString(), app.backend.requests.none { "p2p" in it })
        app.type("amount_autocomplete_input", "500")
        app.click("next")
        app.waitMillis(1000)
        // Only once the amount is valid does the backend answer that the number has no wallet. The
        // voucher option was not chosen here.
        assertTrue(dialogTexts().toString(), "Recipient is not a registered number" in dialogTexts())
        assertEquals(50000.0, sender.balance, 0.0)
    }

    /** A phone contact saved without a name is listed under "#" and can be picked. */
    @Test
    fun aPhoneContactWithoutANameIsListedAndPicked() {
        // Added before the shared setup, which then adds the named contact after this one.
        app.phoneContacts.contacts += "" to "0713 000 002"
        logInAndOpenSendMoney()
        app.click("Contacts")
        assertTrue(screenTexts().toString(), screenTexts().containsAll(listOf("#", "0713000002")))
        app.click("0713000002")
        // The picked number fills the receiver field without spaces.
        assertTrue("0713000002" in app.texts(app.find("receiver_number_input")))
    }
}
