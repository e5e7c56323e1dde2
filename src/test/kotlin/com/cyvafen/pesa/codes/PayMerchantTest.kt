package com.cyvafen.pesa.codes

import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.requests.MerchantLookupRequestParameters
import com.cyvafen.pesa.domain.api.requests.MerchantPayLookUpParameters
import com.cyvafen.pesa.domain.codes.CodePaymentInteractor
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.transfers.CodePaymentDependencies
import io.reactivex.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

/** The money tab's Pay merchant tile, through the launcher activity as the app starts it. */
@RunWith(RobolectricTestRunner::class)
class PayMerchantTest {

    private val app = AppDriver()

    @After
    fun stop() = app.close()

    private fun screenTexts() = app.texts(app.activity.window.decorView)
    private fun dialogTexts() = app.texts(app.topDialog()!!.window!!.decorView)

    /** 0712345678 holds 50,000 and logs in; the tile asks how the code comes in. */
    private fun logInAndOpenPayMerchant() {
        app.backend.ledger.openWallet("0712345678", "Asha Juma", 50000.0)
        app.register("0712345678")
        app.logIn("0712345678")
        assertTrue(app.activity.javaClass.name, app.activity is MainActivity)
        app.click("frame_pay_merchant")
    }

    /** Lipa number 1300001 is Mama Ntilie Shop, whose wallet is the merchant 0713000001 (stubs/codes.txt). */
    @Test
    fun paysAMerchantByItsLipaNumberAfterAWrongLength() {
        logInAndOpenPayMerchant()
        app.click("input_code_manually")
        app.select("merchant_payment_services_spinner", "Tigo Pesa")
        app.type("merchant_code", "130000")
        app.click("confirm")
        assertTrue(dialogTexts().toString(), "Merchant number needs to have at least 7 characters" in dialogTexts())
        assertTrue(app.backend.requests.toString(), app.backend.requests.none { "MerchantLookup" in it })
        app.type("merchant_code", "1300001")
        app.click("confirm")
        app.waitMillis(1000)
        assertTrue(screenTexts().toString(), screenTexts().containsAll(listOf("Mama Ntilie Shop", "Merchant 1300001", "Location: Kariakoo")))
        app.type("amount_autocomplete_input", "20000")
        app.click("next")
        app.waitMillis(1000)
        // The confirm step: the stand-in's fee (1%) and the total.
        assertTrue(screenTexts().toString(), screenTexts().containsAll(listOf("20000", "200", "20200")))
        app.type("pin_transfer", "1357")
        app.click("confirm_transaction_transfer")
        app.waitMillis(1500)
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(listOf("Mama Ntilie Shop", "1300001", "20200", "TX00000001")))
        assertEquals(29800.0, app.backend.ledger.wallet("0712345678").balance, 0.0)
        assertEquals(20000.0, app.backend.ledger.wallet("0713000001").balance, 0.0)
    }

    /** Lipa number 1300001 again, with a tip for the waiter Halima Said (0715000333, stubs/codes.txt). */
    @Test
    fun paysAMerchantWithATipForTheWaiter() {
        logInAndOpenPayMerchant()
        app.click("input_code_manually")
        app.select("merchant_payment_services_spinner", "Tigo Pesa")
        app.type("merchant_code", "1300001")
        app.click("confirm")
        app.waitMillis(1000)
        app.click("btn_add_tip")
        app.type("receiver_tip_number_input", "0715000333")
        // No tip amount: the dialog's own error, and it stays open.
        app.click("confirm_tip")
        assertTrue(dialogTexts().toString(), "Amount cannot be empty" in dialogTexts())
        // A lone decimal point is no amount: the dialog's invalid-amount error.
        app.type("tip_amount_input", ".")
        app.click("confirm_tip")
        assertTrue(dialogTexts().toString(), "Invalid amount" in dialogTexts())
        app.type("tip_amount_input", "1000")
        app.click("confirm_tip")
        app.waitMillis(1000)
        app.type("amount_autocomplete_input", "20000")
        app.click("next")
        app.waitMillis(1000)
        // The confirm step shows the tip, its fee (1%), the waiter and the total of both.
        assertTrue(screenTexts().toString(), screenTexts().containsAll(listOf("1000", "10", "0715000333", "Halima Said", "21210")))
        app.type("pin_transfer", "1357")
        app.click("confirm_transaction_transfer")
        app.waitMillis(1500)
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(listOf("Halima Said", "1010", "TX00000002")))
        assertEquals(28790.0, app.backend.ledger.wallet("0712345678").balance, 0.0)
        assertEquals(20000.0, app.backend.ledger.wallet("0713000001").balance, 0.0)
        assertEquals(1000.0, app.backend.ledger.wallet("0715000333").balance, 0.0)
        // The tip stays with that payment: the next one (Send money 1000) shows and charges none.
        app.click("No, thanks")
        app.click("Send money")
        app.type("receiver_number_input", "0713000001")
        app.type("amount_autocomplete_input", "1000")
        app.click("next")
        app.waitMillis(1000)
        assertTrue(screenTexts().toString(), "1010" in screenTexts() && "Halima Said" !in screenTexts())
        app.type("pin_transfer", "1357")
        app.click("confirm_transaction_transfer")
        app.waitMillis(1500)
        assertTrue(dialogTexts().toString(), "TX00000003" in dialogTexts() && "Halima Said" !in dialogTexts())
    }

    /** The camera reads an M-Pesa merchant's printed code (5100001, stubs/codes.txt); the scanner hands it back and it fills the payment. */
    @Test
    fun aScannedCodeFillsThePayment() {
        logInAndOpenPayMerchant()
        // The system asks for the camera; once the user allows it, Scan QR code opens the scanner.
        app.click("scan_qr_code")
        assertTrue(app.activity is MainActivity)
        app.grant("CAMERA")
        app.click("frame_pay_merchant")
        app.click("scan_qr_code")
        assertTrue(app.activity.javaClass.name, app.activity is CaptureActivityPortrait)
        app.scan("5100001")
        app.waitMillis(1000)
        assertTrue(screenTexts().toString(), screenTexts().containsAll(listOf("Duka la Juma", "Merchant 5100001")))
        app.type("amount_autocomplete_input", "5000")
        app.click("next")
        app.waitMillis(1000)
        app.type("pin_transfer", "1357")
        app.click("confirm_transaction_transfer")
        app.waitMillis(1500)
        assertTrue(dialogTexts().toString(), "TX00000001" in dialogTexts())
        assertEquals(44950.0, app.backend.ledger.wallet("0712345678").balance, 0.0)
        assertEquals(5000.0, app.backend.ledger.wallet("0713000001").balance, 0.0)
    }

    /** Both merchant lookups (a 7-digit Lipa number and a longer code) ask in the user's language (English, chosen at registration). */
    @Test
    fun looksMerchantsUpInTheUsersLanguage() {
        app.register("0712345678")
        app.logIn("0712345678")
        val sent = mutableListOf<String?>()
        val api = Proxy.newProxyInstance(TigoApi::class.java.classLoader, arrayOf(TigoApi::class.java)) { _, _, args ->
            when (val request = args?.singleOrNull()) {
                is MerchantPayLookUpParameters -> sent += request.languageCode
                is MerchantLookupRequestParameters -> sent += request.languageCode
            }
            Observable.empty<Any>()
        } as TigoApi
        RuntimeEnvironment.getApplication().fromServices {
            CodePaymentInteractor(dependencies = CodePaymentDependencies(app.activity.resources, api, preferences, getCachedParameters), amountRange = null)
        }.run { lookMerchantUp("1300001").test(); lookMerchantUp("13000012").test() }
        app.waitMillis(500)
        assertEquals(listOf("1", "1"), sent)
    }
}
