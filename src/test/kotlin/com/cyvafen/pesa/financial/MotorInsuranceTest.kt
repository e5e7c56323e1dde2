/*
 * Drives motor insurance from financial services through AppDriver. It registers a vehicle to the
 * number from the backend's registry, opens a claim in WhatsApp, and buys a yearly third party
 * cover paid from the wallet. The ledger holds registered vehicles and policies per normalised
 * number. The purchase test seeds a registered vehicle so the quote can start at once, and also
 * checks that the receipt is shared as a PDF through the system chooser.
 */
package com.cyvafen.pesa.financial

import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.stubs.insuredVehicles
import com.cyvafen.pesa.stubs.motorPolicies
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Motor insurance from the financial services menu: registering a vehicle to the number, then buying its third party cover. */
@RunWith(RobolectricTestRunner::class)
class MotorInsuranceTest {

    private val app = AppDriver()
    private val number = "0712345678"

    @After
    fun stop() = app.close()

    /**
     * Every text shown in the activity's window.
     */
    private fun screen() = app.texts(app.activity.window.decorView)

    @Test
    fun aVehicleOfTheRegistryIsRegisteredAfterAMalformedNumberIsRefused() {
        app.backend.ledger.openWallet(number, "Asha Juma", 30000.0)
        app.register(number)
        app.logIn(number)
        assertTrue(app.activity.javaClass.name, app.activity is MainActivity)
        app.click("frame_financial_services")
        app.click("Insurance")
        app.click("Motor insurance")
        app.click("Milembe Insurance")
        app.click("Register a vehicle")
        // A registration number this short is refused on the form itself.
        app.type("vehicle_registration", "T12")
        app.click("next_vr_screen")
        assertTrue(screen().toString(), "The vehicle registration number is not valid" in screen())
        // T123ABC is in the stand-in's vehicle registry (stubs/backend/financial-wallets.txt), owned by Neema Said.
        app.type("vehicle_registration", "T123ABC")
        app.click("next_vr_screen")
        app.waitMillis(1000)
        // The confirmation shows the owner's name from the registry next to the question.
        assertTrue(screen().toString(), "Neema Said" in screen() && "Register vehicle T123ABC to your number?" in screen())
        app.click("confirm_transaction")
        app.waitMillis(1000)
        // The ledger now lists exactly this one vehicle for the number.
        assertEquals(listOf("T123ABC"), app.backend.ledger.insuredVehicles[app.backend.ledger.normalised(number)])
        val dialog = app.texts(app.topDialog()!!.window!!.decorView)
        assertTrue(dialog.toString(), "Vehicle T123ABC is registered to your number." in dialog)
    }

    /** The Claims tile opens WhatsApp with the parameters' claims number and message (MotorInsurance.Claims). */
    @Test
    fun claimsOpenWhatsAppWithTheClaimsNumberAndMessage() {
        // The phone has WhatsApp.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().packageManager).installPackage(android.content.pm.PackageInfo()
            .apply { packageName = "com.whatsapp"; applicationInfo = android.content.pm.ApplicationInfo().also { it.packageName = packageName } })
        app.register(number)
        app.logIn(number)
        app.click("frame_financial_services")
        app.click("Insurance")
        app.click("Motor insurance")
        app.click("Milembe Insurance")
        // The tap itself (AppDriver.click follows only the app's own activities, taking the others' intents).
        generateSequence(app.find("Claims")) { it.parent as? android.view.View }.first { it.isClickable }.performClick()
        // Robolectric records the intent the activity started instead of launching it, and this
        // reads that intent.
        val whatsApp = org.robolectric.Shadows.shadowOf(app.activity).nextStartedActivity
        assertEquals("com.whatsapp", whatsApp.`package`)
        // The claims number and message are placed in a wa.me link.
        assertEquals("https://wa.me/255754100100?text=I want to make a motor insurance claim", whatsApp.dataString)
    }

    @Test
    fun aRegisteredVehicleIsInsuredWithThePinAfterTheTermsAreMissedAndTheReceiptShowsTheCover() {
        app.backend.ledger.openWallet(number, "Asha Juma", 300000.0)
        // Seeds the vehicle as already registered to the number.
        app.backend.ledger.insuredVehicles[app.backend.ledger.normalised(number)] = mutableListOf("T123ABC")
        app.register(number)
        app.logIn(number)
        app.click("frame_financial_services")
        app.click("Insurance")
        app.click("Motor insurance")
        app.click("Milembe Insurance")
        app.click("Third party cover")
        app.waitMillis(1000)
        app.type("vehicle_registration", "T123ABC")
        app.click("next_vehicle_registration")
        app.waitMillis(1500)
        // The quote first asks for the vehicle's use; a private car's yearly cover is 100,000 and 18% VAT.
        app.select("spinner", "Private")
        app.click("next_get_quote_input")
        app.waitMillis(1000)
        app.click("Yearly")
        app.click("next_insurance_purchase")
        app.type("purchase_pin", "1357")
        app.click("purchase_confirm")
        // Confirming without ticking the terms keeps the user on the form with a reminder.
        assertTrue(screen().toString(), "Please accept the terms and conditions" in screen())
        app.click("purchase_terms_and_conditions")
        app.click("purchase_confirm")
        app.waitMillis(1500)
        // The yearly 100,000 plus 18% VAT makes 118,000, taken from the 300,000 wallet.
        assertEquals(300000.0 - 118000.0, app.backend.ledger.wallet(number).balance, 0.0)
        assertEquals(listOf("T123ABC" to "Yearly"), app.backend.ledger.motorPolicies[app.backend.ledger.normalised(number)]!!.map { it.vehicle to it.paymentType })
        assertTrue(app.texts(app.topDialog()!!.window!!.decorView).toString(), app.texts(app.topDialog()!!.window!!.decorView).any { "Your third party insurance for T123ABC" in it })
        app.click("shareReceipt")
        val receipt = app.texts(app.topDialog()!!.window!!.decorView)
        // The receipt repeats the vehicle, owner, use, term and insurer.
        assertTrue(receipt.toString(), listOf("T123ABC", "Neema Said", "Private", "Yearly", "Milembe Insurance").all { it in receipt })
        // The cover's receipt screen (Navigator's MotorInsuranceReceipt) offers it to other apps as a PDF file.
        app.click("cancel")
        (app.activity as MainActivity).run { navigator.goTo(getString(R.string.api_name_motor_insurance_receipt), null, false) }
        app.click("shareReceipt")
        app.waitMillis(1000)
        // The last intent offered to other apps, as described by sharedBy; if there is none, the
        // text is "null".
        val shared = app.forOtherApps.lastOrNull()?.let(app::sharedBy).toString()
        // Expects a chooser wrapping a SEND of application/pdf, with a content URI from the app's
        // provider and a file size of at least one byte.
        assertTrue(shared, Regex("\\S+CHOOSER \\S+SEND application/pdf content://com.cyvafen.pesa.provider/\\S+\\.pdf [1-9]\\d* bytes").matches(shared))
    }
}
