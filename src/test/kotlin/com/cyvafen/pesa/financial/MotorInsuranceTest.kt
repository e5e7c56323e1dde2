package com.cyvafen.pesa.financial

import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.stubs.insuredVehicles
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Motor insurance from the financial services menu: registering a vehicle to the number. */
@RunWith(RobolectricTestRunner::class)
class MotorInsuranceTest {

    private val app = AppDriver()
    private val number = "0712345678"

    @After
    fun stop() = app.close()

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
        app.type("vehicle_registration", "T12")
        app.click("next_vr_screen")
        assertTrue(screen().toString(), "The vehicle registration number is not valid" in screen())
        // T123ABC is in the stand-in's vehicle registry (stubs/backend/financial-wallets.txt), owned by Neema Said.
        app.type("vehicle_registration", "T123ABC")
        app.click("next_vr_screen")
        app.waitMillis(1000)
        assertTrue(screen().toString(), "Neema Said" in screen() && "Register vehicle T123ABC to your number?" in screen())
        app.click("confirm_transaction")
        app.waitMillis(1000)
        assertEquals(listOf("T123ABC"), app.backend.ledger.insuredVehicles[app.backend.ledger.normalised(number)])
        val dialog = app.texts(app.topDialog()!!.window!!.decorView)
        assertTrue(dialog.toString(), "Vehicle T123ABC is registered to your number." in dialog)
    }
}
