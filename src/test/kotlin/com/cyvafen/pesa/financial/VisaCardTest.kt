/*
 * Drives the Visa card screen: the supported banks, card linking, locking a card and sending funds
 * to one. openVisaCard logs in and checks that VisaCardMainFragment is visible. linkCards writes
 * masked cards straight into the ledger, reaching states without going through linking. Linking
 * runs consent, card form, expiry and PIN, then two messages from the card page: a session id, and
 * a signed result carrying the code. The code comes from a lambda that is read only once the code
 * has been sent. failNext makes one backend path answer 500, so tests can check that nothing gets
 * linked.
 */
package com.cyvafen.pesa.financial

import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.financialServices.linkVisa.VisaCardMainFragment
import com.cyvafen.pesa.stubs.visaCards
import com.cyvafen.pesa.stubs.visaTransfers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Visa card screen from the financial services menu: the banks whose cards link, and linking's first step. */
@RunWith(RobolectricTestRunner::class)
class VisaCardTest {

    private val app = AppDriver()
    private val number = "0712345678"

    @After
    fun stop() = app.close()

    private fun openVisaCard() {
        app.backend.ledger.openWallet(number, "Asha Juma", 30000.0)
        app.register(number)
        app.logIn(number)
        app.click("frame_financial_services")
        app.click("visa_card")
        // Only visible fragments count, so a hidden one left in the manager doesn't pass the
        // check.
        val shown = (app.activity as MainActivity).supportFragmentManager.fragments.filter { it.isVisible }
        assertTrue(shown.toString(), shown.any { it is VisaCardMainFragment })
    }

    private fun linkCards(count: Int) {
        // Replaces the number's cards with count masked cards whose last digit is their index, so
        // 2 gives ...1110 and ...1111; the app sees them the next time it asks.
        app.backend.ledger.visaCards[app.backend.ledger.normalised(number)] = MutableList(count) {
            mapOf("CardNumber" to "411111******111$it", "CardHolder" to "ASHA JUMA", "ExpirationMonth" to "12", "ExpirationYear" to "2030", "Status" to "Enabled")
        }
    }

    private fun screen() = app.texts(app.topDialog()?.window?.decorView ?: app.activity.window.decorView)

    @Test
    fun theScreenListsTheBanksAndLinkingAsksForConsentUntilTheMostCardsAreLinked() {
        openVisaCard()
        // The banks come from the parameters (VisaCardSupportedBanks).
        assertTrue(screen().toString(), listOf("Cards of these banks can be linked", "CRDB Bank", "NMB Bank").all { it in screen() })
        // Below the limit, tapping link shows the consent dialog.
        app.click("btn_link_visa")
        app.waitMillis(500)
        assertTrue(screen().toString(), "Link your Visa card" in screen())
        app.click("Cancel")
        // With three cards linked (the parameters' AllowedMaxVisaCards), linking is refused.
        linkCards(3)
        app.click("btn_link_visa")
        app.waitMillis(500)
        assertTrue(screen().toString(), "You have linked the most cards allowed." in screen())
    }

    /** Consent, then the card form with a Visa number and CVV (the holder's names come from the SIM details). */
    private fun startLinking() {
        // Consent comes first; Accept opens the card form after a wait.
        app.click("btn_link_visa")
        app.waitMillis(500)
        app.click("Accept")
        app.waitMillis(1000)
        app.type("cardNumber", "4111111111111111")
        app.type("cvv_number", "123")
    }

    /** A good expiry, the PIN; then the collection page hands over its session id and the challenge page [code]. */
    private fun confirmWithPinAndCode(code: () -> String) {
        // 12/30 is a valid month and year; the PIN then starts the link request.
        app.type("expDateValue", "12/30")
        app.click("next")
        app.type("pinSubmission_verify", "1357")
        app.click("confirm_transaction")
        app.waitMillis(1000)
        // app.page delivers a message from the card page to the app under the given name; this one
        // hands over the session id the link flow continues with.
        app.page("event", """{"Status":"true","SessionId":"device-1"}""")
        app.waitMillis(1000)
        // code is called only here, after the link request has run, so lastOtpFor can return the
        // code sent during this flow; the value travels in SignedPares.
        app.page("doGetAuthResultAndroid", """{"Status":"ok","SignedPares":"${code()}"}""")
        app.waitMillis(1000)
    }

    @Test
    fun aCardIsLinkedWithThePinAndTheCodeSentAfterAWrongExpiryIsRefused() {
        openVisaCard()
        startLinking()
        // The holder's first and last names are shown already filled in on the form.
        assertTrue(screen().toString(), listOf("Asha", "Juma").all { it in screen() })
        // Month 13 is invalid, so Next must refuse before any request is made.
        app.type("expDateValue", "13/30")
        app.click("next")
        assertTrue(screen().toString(), "Enter a valid expiry date (MM/YY)." in screen())
        // No SetPayerAuth request means the refusal happened in the app.
        assertEquals(0, app.backend.requests.count { it == "POST /TigoLinkVisa/SetPayerAuth" })
        confirmWithPinAndCode { app.backend.lastOtpFor(number)!! }
        // The 16-digit number is shown masked: the first six digits, six stars and the last four.
        assertTrue(screen().toString(), "Your Visa card 411111******1111 is linked to your wallet." in screen())
        val card = app.backend.ledger.visaCards[app.backend.ledger.normalised(number)]!!.single()
        // The expiry 12/30 is stored as month 12 and year 2030.
        assertEquals(listOf("411111******1111", "ASHA JUMA", "12", "2030"), listOf("CardNumber", "CardHolder", "ExpirationMonth", "ExpirationYear").map { card[it] })
    }

    @Test
    fun aWrongCodeLinksNoCard() {
        openVisaCard()
        startLinking()
        // A made-up code in place of the one sent.
        confirmWithPinAndCode { "0000000" }
        assertTrue(screen().toString(), "Incorrect code" in screen())
        assertTrue(app.backend.ledger.visaCards[app.backend.ledger.normalised(number)].isNullOrEmpty())
    }

    @Test
    fun aServerErrorOnTheLinkRequestIsToldAndLinksNoCard() {
        // failNext makes the backend answer the next request to this path with status 500.
        app.backend.failNext["tigolinkvisa/linkcard"] = 500
        openVisaCard()
        startLinking()
        app.type("expDateValue", "12/30")
        app.click("next")
        app.type("pinSubmission_verify", "1357")
        app.click("confirm_transaction")
        app.waitMillis(1000)
        // Only the session step runs; with the link request failed, there is no challenge page to
        // answer.
        app.page("event", """{"Status":"true","SessionId":"device-1"}""")
        app.waitMillis(1000)
        assertTrue(screen().toString(), "Something went wrong, please try again." in screen())
        assertTrue(app.backend.ledger.visaCards[app.backend.ledger.normalised(number)].isNullOrEmpty())
    }

    @Test
    fun aServerErrorOnTheValidateRequestIsToldAndLinksNoCard() {
        // This time the link request goes through, and the validation that follows the code fails.
        app.backend.failNext["tigolinkvisa/LinkCardValidate"] = 500
        openVisaCard()
        startLinking()
        confirmWithPinAndCode { app.backend.lastOtpFor(number)!! }
        assertTrue(screen().toString(), "Something went wrong, please try again." in screen())
        assertTrue(app.backend.ledger.visaCards[app.backend.ledger.normalised(number)].isNullOrEmpty())
    }

    @Test
    fun aCardIsLockedWithThePinAfterAWrongPinIsRefused() {
        openVisaCard()
        // One card, ...1110, with status Enabled.
        linkCards(1)
        app.click("btn_card_settings")
        app.click("btn_enable_disable_visa_card")
        app.waitMillis(1000)
        assertTrue(screen().toString(), listOf("411111******1110", "Enabled").all { it in screen() })
        app.click("switch_card_enable_disable")
        // Tapping the switch opens the PIN dialog titled for disabling.
        assertTrue(screen().toString(), "Disable the card" in screen())
        app.type("pinSubmission_verify", "1111")
        app.click("confirm_transaction")
        app.waitMillis(1000)
        assertTrue(screen().toString(), "Incorrect PIN" in screen())
        // The wrong PIN leaves the stored status Enabled.
        assertEquals("Enabled", app.backend.ledger.visaCards[app.backend.ledger.normalised(number)]!!.single()["Status"])
        // The switch, moved by the first tap, is tapped again to ask once more.
        app.click("dse_cancleprmotp")
        app.click("switch_card_enable_disable")
        app.type("pinSubmission_verify", "1357")
        app.click("confirm_transaction")
        app.waitMillis(1000)
        assertTrue(screen().toString(), screen().any { "Card 411111******1110 is disabled" in it })
        // The correct PIN changes the stored status to Disabled.
        assertEquals("Disabled", app.backend.ledger.visaCards[app.backend.ledger.normalised(number)]!!.single()["Status"])
        // Its OK leads back to the Visa card screen.
        app.click("dse_cancleprmotp")
        val shown = (app.activity as MainActivity).supportFragmentManager.fragments.filter { it.isVisible }
        assertTrue(shown.toString(), shown.any { it is VisaCardMainFragment })
    }

    @Test
    fun fundsAreSentToALinkedCardAfterAnAmountBelowTheLeastIsRefused() {
        openVisaCard()
        linkCards(2)
        app.click("btn_transfer_funds")
        app.waitMillis(500)
        // Both linked cards are listed to pick from.
        assertTrue(screen().toString(), listOf("411111******1110", "411111******1111").all { it in screen() })
        app.click("411111******1111")
        app.waitMillis(500)
        // The parameters' TransferFundsVisaCard range starts at 1,000.
        app.type("amount_autocomplete_input", "500")
        app.click("next")
        // 500 is refused in the app, so no FundTransfer request was sent.
        assertEquals(0, app.backend.requests.count { it == "POST /tigolinkvisa/FundTransfer" })
        app.type("amount_autocomplete_input", "5000")
        app.click("next")
        app.waitMillis(1000)
        app.type("pin_transfer", "1357")
        app.click("confirm_transaction_transfer")
        app.waitMillis(1500)
        // visaTransfers is keyed by masked card number and holds the 5,000 sent to ...1111.
        assertEquals(5000.0, app.backend.ledger.visaTransfers["411111******1111"]!!, 0.0)
        // The 30,000 seeded less the 5,000 sent.
        assertEquals(25000.0, app.backend.ledger.wallet(number).balance, 0.0)
    }
}
