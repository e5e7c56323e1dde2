/*
 * Drives the automatic-settlement Link wallet screen as a user would, then checks the result in
 * the backend ledger that the tests both seed and read. Setup seeds accepted terms and a daily
 * schedule, registers and logs in the merchant, and opens the screen. Each test types into views
 * found by id or text, taps Next to reach a summary, and confirms with the PIN. Seeded linked
 * accounts let the tests check how the share left is worked out. The last test skips the screens
 * and checks the language sent with the merchant lookup request.
 */
package com.cyvafen.pesa.settlements

import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.requests.MerchantPayLookUpParameters
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.merchant.autoSettlements.AutoSettlementInteractor
import com.cyvafen.pesa.main.merchant.autoSettlements.AutoSettlementMainFragment
import com.cyvafen.pesa.main.merchant.autoSettlements.LinkedAccountsFragment
import com.cyvafen.pesa.main.merchant.autoSettlements.wallet.AutoSettlementLinkWalletFragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

/**
 * Automatic settlement's Link a wallet for 0713000001 (a merchant in stubs/merchants.txt) whose terms are
 * accepted and schedule set: the receiver, its share and the PIN link it (the stand-in keeps it among the
 * merchant's linked accounts).
 */
@RunWith(RobolectricTestRunner::class)
class AutoSettlementLinkWalletTest {

    private val app = AppDriver()
    /**
     * Ledger maps are keyed by this form of the logged-in number: 0713000001 with its leading 0
     * replaced by 255.
     */
    private val merchant = "255713000001"

    @After
    fun stop() = app.close()

    /**
     * Only visible fragments count, since the fragment manager can still hold screens that were
     * replaced or hidden. The assertions print this list, so a failure shows which screens were
     * up.
     */
    private fun shown() = (app.activity as FragmentActivity).supportFragmentManager.fragments.filter { it.isVisible }

    /**
     * Both !! calls throw when no dialog is open, so a missing result dialog fails any assertion
     * that reads it.
     */
    private fun dialogTexts() = app.texts(app.topDialog()!!.window!!.decorView)

    @Before
    fun openLinkWallet() {
        // Accepted terms and an editable schedule are seeded first. AutoSettlementTest shows that
        // the menu keeps Link wallet disabled while there is no schedule.
        app.backend.ledger.autoSettlementTerms[merchant] = "ACCEPTED"
        app.backend.ledger.autoSettlementSchedules[merchant] = mutableMapOf("ScheduleType" to "DAILY", "ScheduleInterval" to "6_HOURS",
            "ScheduleStatus" to "1", "ScheduleRecord" to "R1", "IsEditable" to true)
        // Opens the receiving wallet with a zero balance. The name given here is what the linked
        // record's ReferenceName is later expected to hold.
        app.backend.ledger.openWallet("0713555666", "Mama Duka", 0.0)
        app.register("0713000001")
        app.logIn("0713000001")
        app.click("Merchant")
        app.waitMillis(2000)
        app.autoSettlement()
        app.click("btn_link_wallet")
        app.waitMillis(1000)
        assertTrue(shown().toString(), shown().any { it is AutoSettlementLinkWalletFragment })
    }

    @Test
    fun linksAWalletWithItsShareAndThePin() {
        app.type("receiver_number_input", "0713555666")
        app.click("percentage_wise")
        app.type("percentage_wise_input", "40")
        app.click("next")
        // Next only shows a summary that repeats the typed share and receiver. Nothing is linked
        // until the PIN is confirmed.
        assertTrue(app.texts(app.activity.window.decorView).toString(),
            "40% of the balance will be settled to 0713555666. Enter your PIN to link it." in app.texts(app.activity.window.decorView))
        app.type("pin", "1357")
        app.click("confirm_transaction")
        app.waitMillis(1000)
        // single fails unless exactly one account is linked, so a duplicate link and a missing
        // link both fail here.
        val linked = app.backend.ledger.autoSettlementAccounts[merchant]!!.single()
        // Five record fields are joined into one string, so a single comparison checks receiver,
        // name, payment type, share and operation type. The keys are spelled as the ledger stores
        // them.
        assertEquals("0713555666 Mama Duka PERCENT 40 WALLET-WALLET",
            "${linked["ReferenceNo"]} ${linked["ReferenceName"]} ${linked["PaymentType"]} ${linked["Amount"]} ${linked["OPerationType"]}")
        assertTrue(dialogTexts().toString(), "Wallet 0713555666 was linked." in dialogTexts())
        // Closing the success dialog returns to the automatic settlement menu. From there, the
        // linked accounts list must show the new wallet.
        app.click("dse_cancleprmotp")
        assertTrue(shown().toString(), shown().any { it is AutoSettlementMainFragment })
        app.click("btn_linked_accounts")
        assertTrue(shown().toString(), shown().any { it is LinkedAccountsFragment })
        assertTrue(app.texts(app.activity.window.decorView).toString(), "0713555666" in app.texts(app.activity.window.decorView))
    }

    /** A linked wallet's Edit opens the same screen with its share filled in; the change is sent for that account. */
    @Test
    fun changesALinkedWalletsShareFromItsEdit() {
        // Seeds one wallet already linked at 40% with RecId 7. Edit must act on this record rather
        // than add a new one.
        app.backend.ledger.autoSettlementAccounts[merchant] = mutableListOf(mutableMapOf("RecId" to "7", "ReferenceName" to "Mama Duka",
            "ReferenceNo" to "0713555666", "BankId" to "", "PaymentType" to "PERCENT", "OPerationType" to "WALLET-WALLET", "IsWallet" to true, "Amount" to "40"))
        // Reopens automatic settlement from the Link wallet screen that setup left open, this time
        // after the account has been seeded.
        app.autoSettlement()
        app.click("btn_linked_accounts")
        app.click("Edit")
        app.waitMillis(1000)
        assertTrue(shown().toString(), shown().any { it is AutoSettlementLinkWalletFragment })
        // The edit form is expected to show the stored share, 40, before it is changed.
        assertTrue(app.texts(app.activity.window.decorView).toString(), "40" in app.texts(app.activity.window.decorView))
        app.type("percentage_wise_input", "60")
        app.click("next")
        app.type("pin", "1357")
        app.click("confirm_transaction")
        app.waitMillis(1000)
        // single also proves that the edit replaced the share of the existing record instead of
        // linking a second one.
        assertEquals("60", app.backend.ledger.autoSettlementAccounts[merchant]!!.single()["Amount"])
    }

    /** With 70% already shared to a bank account, 40% for the wallet is refused; the 30% left is taken. */
    @Test
    fun refusesAShareAboveWhatIsLeft() {
        // A bank account already takes 70%, so at most 100 - 70 = 30% is left for a new wallet.
        app.backend.ledger.autoSettlementAccounts[merchant] = mutableListOf(mutableMapOf("RecId" to "8", "ReferenceName" to "CRDB Bank",
            "ReferenceNo" to "0150999888", "BankId" to "01", "PaymentType" to "PERCENT", "OPerationType" to "WALLET-BANK", "IsWallet" to false, "Amount" to "70"))
        app.autoSettlement()
        app.click("btn_link_wallet")
        app.waitMillis(1000)
        app.type("receiver_number_input", "0713555666")
        app.click("percentage_wise")
        // 40 is over the 30 left (70 + 40 = 110 > 100), so Next must show the range error and stay
        // on the form.
        app.type("percentage_wise_input", "40")
        app.click("next")
        assertTrue(app.texts(app.activity.window.decorView).toString(), "Enter a percentage from 1 to the share left." in app.texts(app.activity.window.decorView))
        app.type("percentage_wise_input", "30")
        app.click("next")
        assertTrue(app.texts(app.activity.window.decorView).toString(),
            "30% of the balance will be settled to 0713555666. Enter your PIN to link it." in app.texts(app.activity.window.decorView))
    }

    /** Editing a wallet's 30% next to a bank account's 60% leaves it 40% (its own share counted once): 50% is refused. */
    @Test
    fun editsAShareUpToWhatIsLeftCountingItsOwnOnce() {
        // Two records: this wallet at 30% and a bank account at 60%, 90% in all.
        app.backend.ledger.autoSettlementAccounts[merchant] = mutableListOf(mutableMapOf("RecId" to "7", "ReferenceName" to "Mama Duka",
            "ReferenceNo" to "0713555666", "BankId" to "", "PaymentType" to "PERCENT", "OPerationType" to "WALLET-WALLET", "IsWallet" to true, "Amount" to "30"),
            mutableMapOf("RecId" to "8", "ReferenceName" to "CRDB Bank", "ReferenceNo" to "0150999888", "BankId" to "01", "PaymentType" to "PERCENT",
                "OPerationType" to "WALLET-BANK", "IsWallet" to false, "Amount" to "60"))
        app.autoSettlement()
        app.click("btn_linked_accounts")
        app.click("linked_account_edit")
        app.waitMillis(1000)
        // The share left for the edited wallet is 100 - (90 - 30) = 40, because its own 30 is
        // removed before the total is checked. 50 is over that limit. Counting the 30 twice would
        // allow only 10.
        app.type("percentage_wise_input", "50")
        app.click("next")
        assertTrue(app.texts(app.activity.window.decorView).toString(), "Enter a percentage from 1 to the share left." in app.texts(app.activity.window.decorView))
        app.type("percentage_wise_input", "40")
        // 40, the exact limit, passes to the summary.
        app.click("next")
        assertTrue(app.texts(app.activity.window.decorView).toString(),
            "40% of the balance will be settled to 0713555666. Enter your PIN to link it." in app.texts(app.activity.window.decorView))
    }

    /** Next with nothing filled gives the app's own errors; a wrong PIN links nothing. */
    @Test
    fun refusesAnEmptyFormAndAWrongPin() {
        // Next on an empty form must report both the receiver and the share.
        app.click("next")
        val errors = app.texts(app.activity.window.decorView)
        assertTrue(errors.toString(), "The phone number you entered is invalid" in errors && "Choose how much of the balance to settle." in errors)
        // The Next button still being shown proves the form did not move on to the PIN step.
        assertTrue(shown().toString(), app.find("next").isShown)
        app.type("receiver_number_input", "0713555666")
        // The full-amount option needs no share figure, so only the PIN can stop the link.
        app.click("full_amount")
        app.click("next")
        app.type("pin", "2468")
        app.click("confirm_transaction")
        app.waitMillis(1000)
        // isNullOrEmpty accepts both no list at all and an empty one, since nothing was ever
        // linked for this merchant.
        assertTrue(app.backend.ledger.autoSettlementAccounts[merchant].isNullOrEmpty())
        assertTrue(dialogTexts().toString(), "Incorrect PIN" in dialogTexts())
    }

    /** The merchant lookup behind a 7-digit receiver asks in the user's language (English, chosen at registration). */
    @Test
    fun looksAMerchantUpInTheUsersLanguage() {
        var sent: MerchantPayLookUpParameters? = null
        // A dynamic proxy implements every method of the API interface with one handler. It keeps
        // the argument of any single-argument call whose argument is a merchant lookup request,
        // and answers with an empty Observable.
        val api = Proxy.newProxyInstance(TigoApi::class.java.classLoader, arrayOf(TigoApi::class.java)) { _, _, args ->
            (args?.singleOrNull() as? MerchantPayLookUpParameters)?.let { sent = it }
            Observable.empty<Any>()
        } as TigoApi
        // The interactor is built directly with the proxy and the app's preferences, bypassing the
        // screens. test() subscribes, which makes the lookup call reach the proxy.
        AutoSettlementInteractor(api, RuntimeEnvironment.getApplication().fromServices { preferences }).merchantLookUp("1300001").test()
        app.waitMillis(500)
        // sent is set only inside the proxy, so the !! fails if the lookup never reached the API.
        assertEquals("1", sent!!.languageCode)
    }
}
