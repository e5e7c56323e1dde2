package com.cyvafen.pesa.superagent

import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.superAgent.wakalaManagement.AddMFSAgentDetailsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Adding a wakala from the super agent's wakala list (0713000002, SUPER_AGENT in stubs/merchants.txt):
 * the add-wakala steps (AddMFSAgentDetailsFragment) check the number, look its owner up in NIDA
 * (stubs/nida.txt gives 0713000333 a registration), then take the business details, attachments,
 * notification number and QR code, and create the wakala, which the list then shows.
 */
@RunWith(RobolectricTestRunner::class)
class AddWakalaTest {

    private val app = AppDriver()

    @After
    fun stop() = app.close()

    private fun dialog() = app.texts(app.topDialog()!!.window!!.decorView)

    /** Clicks [button], expects the app's dialog with [message], and closes it. */
    private fun refused(button: String, message: String) {
        app.click(button)
        assertTrue(dialog().toString(), message in dialog())
        app.click("OK")
    }

    @Test
    fun aWakalaIsAddedStepByStepAndListed() {
        app.register("0713000002")
        app.logIn("0713000002")
        app.click("Merchant")
        app.waitMillis(2000)
        app.click("Wakala management")
        app.waitMillis(1000)
        app.grant("CAMERA")
        app.click("add_user")
        app.waitMillis(1000)
        val shown = (app.activity as FragmentActivity).supportFragmentManager.fragments.filter { it.isVisible }
        assertTrue(shown.toString(), shown.any { it is AddMFSAgentDetailsFragment })
        refused("verifyUserBtn", "The phone number you entered is empty")

        // The owner, looked up in NIDA, on the owner step.
        app.type("receiver_number_input", "0713000333")
        app.click("verifyUserBtn")
        app.waitMillis(2000)
        assertTrue(app.backend.requests.toString(),
            "POST /tigoagentapp_engrafilive?featureId=register.new.customer.view.web" in app.backend.requests)
        assertEquals("Juma", app.activity.findViewById<EditText>(R.id.merchant_first_name).text.toString())
        assertEquals("Hamisi", app.activity.findViewById<EditText>(R.id.merchant_last_name).text.toString())
        app.click("merchantOwnerNext")

        // Business details: the address from the region table, the postal code its ward's.
        app.type("merchantEntityName", "Juma Wakala")
        app.type("merchantBusinessName", "Juma Shop")
        refused("merchantBusinessNext", "Please select the Region.")
        app.select("merchantRegionListSpinner", "DAR ES SALAAM")
        app.select("merchantDistrictListSpinner", "ILALA")
        app.select("merchantWardListSpinner", "KARIAKOO")
        assertEquals("11101", app.activity.findViewById<EditText>(R.id.merchantPostalCode).text.toString())
        app.type("street_plot_number", "Plot 12")
        app.type("businessPhoneNum", "0713000333")
        app.click("merchantBusinessNext")

        // Attachments: both documents need their photo.
        app.type("businessLicenseNumber", "bl123")
        app.type("licenseExpiryDate", "01/01/2040")
        app.type("tinNumber", "123456789")
        app.type("withEffectFromDate", "01/01/2020")
        app.click("merchantLicensePhotoIcon")
        app.photo()
        refused("businessAttachmentsNext", "Please capture TIN image.")
        app.click("tinCertificatePhotoIcon")
        app.photo()
        app.click("businessAttachmentsNext")

        // The owner's number is notified; then the QR code, which may not be left empty.
        app.click("notificationDetailsNext")
        refused("associateQRNext", "Please add a valid QR number.")
        app.type("merchantQRNumber", "12345678")
        app.click("associateQRNext")
        app.waitMillis(2000)
        assertEquals("JUMA WAKALA", app.activity.findViewById<EditText>(R.id.merchantQRBusinessName).text.toString())
        assertEquals("3000333", app.activity.findViewById<EditText>(R.id.generatedMerchantQR).text.toString())
        val added = app.backend.ledger.wallet("0713000002").wakalas.single()
        assertEquals("JUMA WAKALA" to "12345678", added["EntityName"] to added["QRId"])

        app.click("merchantQROk")
        app.waitMillis(2000)
        assertTrue(app.texts(app.activity.window.decorView).toString(), "JUMA WAKALA" in app.texts(app.activity.window.decorView))
    }
}
