/*
 * Drives the app from the money tab's Merchant tile for 0713000001 and checks what the merchant
 * home and the screens it opens show, send to the backend and change in the ledger. Each test gets
 * a fresh AppDriver, which is closed after it. A test registers and logs in, clicks by visible
 * text or by view id name, and waits fixed milliseconds for backend replies. It then asserts on
 * the visible fragments, view texts, dialog texts, the recorded request lines or wallet state.
 * shown() and dialog() are the probes the tests share.
 */
package com.cyvafen.pesa.merchant

import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.R
import com.cyvafen.pesa.activitylog.ActivityLogFragment
import com.cyvafen.pesa.main.merchant.MerchantFragment
import com.cyvafen.pesa.main.money.MoneyFragment
import com.cyvafen.pesa.main.merchant.MerchantQRDetailsFragment
import com.cyvafen.pesa.main.merchant.userManagement.MerchantUserManagementFragment
import com.cyvafen.pesa.stubs.TransfersEndpoints
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The merchant home the money tab's Merchant tile opens (MerchantFragment) and the jobs it leads to,
 * for 0713000001, which stubs/merchants.txt lists as an INDIVIDUAL merchant.
 */
@RunWith(RobolectricTestRunner::class)
class MerchantHomeTest {

    private val app = AppDriver()

    @After
    fun stop() = app.close()

    /**
     * Only visible fragments count, so a fragment left on a back stack under another does not
     * satisfy an any { } check. The cast assumes the current activity is a FragmentActivity.
     */
    private fun shown() = (app.activity as FragmentActivity).supportFragmentManager.fragments.filter { it.isVisible }

    /**
     * Most tests start here. The 2000 ms wait lets the merchant info reply arrive, and the
     * assertion stops the calling test early if the home never appears.
     */
    private fun openMerchantHome() {
        app.register("0713000001")
        app.logIn("0713000001")
        app.click("Merchant")
        app.waitMillis(2000)
        assertTrue(shown().toString(), shown().any { it is MerchantFragment })
    }

    @Test
    fun theTileOpensTheMerchantHomeWithItsPrivilegeTilesAfterSelfCareAndBackLeavesIt() {
        app.register("0713000001")
        app.logIn("0713000001")
        // The self-care tab copies the subscriber's number over the app's: the home still finds its merchant.
        app.click("Self care")
        app.click("Tigo Pesa")
        app.click("Merchant")
        app.waitMillis(2000)
        val texts = app.texts(app.activity.findViewById(R.id.homeScreen))
        assertTrue(texts.toString(), "3000001" in texts && "INDIVIDUAL" in texts)
        // The parameters offer user management and e-statement; bank transfer is not offered.
        assertTrue(texts.toString(), "User management" in texts && "E-statement" in texts && "Bank transfer" !in texts)
        assertTrue(app.backend.requests.toString(), "POST /merchant/MerchantInfo" in app.backend.requests)
        // Back from the merchant home must remove it from view and show the money tab again.
        app.back()
        assertTrue(shown().toString(), shown().none { it is MerchantFragment } && shown().any { it is MoneyFragment })
    }

    @Test
    fun theQrRowShowsTheMerchantsDetails() {
        openMerchantHome()
        app.click("merchant_details")
        assertTrue(shown().toString(), shown().any { it is MerchantQRDetailsFragment })
        assertTrue(app.texts(app.activity.findViewById(R.id.qrDetailsLayout)).toString(),
            "3000001" in app.texts(app.activity.findViewById(R.id.qrDetailsLayout)))
    }

    @Test
    fun aUserIsAddedWithThePinAfterAnEmptyNumberIsRefused() {
        openMerchantHome()
        app.click("User management")
        app.waitMillis(1000)
        assertTrue(shown().toString(), shown().any { it is MerchantUserManagementFragment })
        app.click("add_user")
        app.waitMillis(1000)
        // Verifying while the number field is still empty must raise the empty-number dialog. OK
        // dismisses it so the number can be typed.
        app.click("verifyUserBtn")
        assertTrue(dialog().toString(), "The phone number you entered is empty" in dialog())
        app.click("OK")
        app.type("receiver_number_input", "0754000111")
        app.click("verifyUserBtn")
        // 1357 is the PIN these tests treat as correct. aWrongPinAddsNoUser types 2468 to get the
        // refusal.
        app.type("pinSubmission_luku", "1357")
        app.click("confirm_luku")
        app.waitMillis(1500)
        assertTrue(app.texts(app.activity.window.decorView).toString(), "Name: Neema Said" in app.texts(app.activity.window.decorView))
        app.click("btn_update")
        app.waitMillis(1500)
        // The ledger keeps the added user's number in the 255 form: 0754000111 is stored as
        // 255754000111.
        assertEquals(listOf("255754000111"), app.backend.ledger.wallet("0713000001").merchantUsers.map { it["EntityUserMsisdn"] })
        // The list shows the user added as active.
        app.click("dse_cancleprmotp")
        app.waitMillis(1000)
        app.click("Neema Said")
        assertTrue(app.texts(app.activity.window.decorView).toString(), "Active" in app.texts(app.activity.window.decorView))
    }

    @Test
    fun aServerErrorOnTheUserListIsTold() {
        openMerchantHome()
        // failNext is set only after the home is open, so the merchant info call is unaffected and
        // the user list request gets the 500.
        app.backend.failNext["merchant/ListEntityUsers"] = 500
        app.click("User management")
        app.waitMillis(1000)
        assertTrue(dialog().toString(), "Something went wrong, please try again." in dialog())
    }

    /** My activities (Navigator's merchant_activity_log): the merchant's log after the PIN; Back, in merchant mode, returns home. */
    @Test
    fun myActivitiesListTheMerchantsLogAndBackReturnsHome() {
        // Puts one SendMoney record of 1000.0 on the merchant's wallet before login, so the log
        // has exactly that entry to show.
        TransfersEndpoints.record(app.backend.ledger.openWallet("0713000001", "Mama Ntilie Shop", 0.0), "SendMoney", "Amount" to 1000.0)
        openMerchantHome()
        app.click("My activities")
        app.type("pinSubmission", "1357")
        app.click("Confirm")
        app.waitMillis(1000)
        assertTrue(shown().toString(), shown().any { it is ActivityLogFragment })
        val log = app.texts(app.activity.window.decorView)
        assertTrue(log.toString(), "Send money" in log && "Amount: 1000.0" in log)
        app.back()
        assertTrue(shown().toString(), shown().any { it is MerchantFragment })
    }

    @Test
    fun aWrongPinAddsNoUser() {
        openMerchantHome()
        app.click("User management")
        app.waitMillis(1000)
        app.click("add_user")
        app.waitMillis(1000)
        app.type("receiver_number_input", "0754000111")
        app.click("verifyUserBtn")
        app.type("pinSubmission_luku", "2468")
        app.click("confirm_luku")
        app.waitMillis(1500)
        assertTrue(dialog().toString(), "Incorrect PIN" in dialog())
        assertTrue(app.backend.ledger.wallet("0713000001").merchantUsers.isEmpty())
    }

    @Test
    fun theEStatementListsThePaymentsThatReachedTheMerchant() {
        val ledger = app.backend.ledger
        // transfer returns the transaction id, which the statement row must show along with the
        // amount and the Credit type.
        val id = ledger.transfer(ledger.wallet("0754000111"), ledger.openWallet("0713000001", "Mama Ntilie Shop", 0.0), 5000.0)
        openMerchantHome()
        app.click("E-statement")
        app.waitMillis(1000)
        app.click("Last 5 transactions")
        app.type("pinSubmission", "1357")
        app.click("confirm")
        app.waitMillis(1000)
        val screen = app.texts(app.activity.window.decorView)
        assertTrue(screen.toString(), listOf("Tsh 5000", id, "Credit").all { it in screen })
    }

    @Test
    fun theEStatementSendsAPaidStatementChargedToTheMerchant() {
        val merchant = app.backend.ledger.openWallet("0713000001", "Mama Ntilie Shop", 5000.0)
        openMerchantHome()
        app.click("E-statement")
        app.waitMillis(1000)
        app.click("Monthly statement")
        app.waitMillis(1000)
        app.type("form_email", "shop@example.com")
        app.type("pin", "1357")
        app.click("shop_confirm_transaction")
        app.waitMillis(1500)
        assertTrue(dialog().toString(), dialog().any { "will be sent to shop@example.com" in it })
        // The wallet opened with 5000.0 must hold 4000.0 afterwards, so a paid statement costs the
        // merchant 1000.0.
        assertEquals(4000.0, merchant.balance, 0.0)
    }

    /**
     * Collects the texts of the topmost dialog's window. The !! make a test fail with an exception
     * when no dialog is open.
     */
    private fun dialog() = app.texts(app.topDialog()!!.window!!.decorView)
}
