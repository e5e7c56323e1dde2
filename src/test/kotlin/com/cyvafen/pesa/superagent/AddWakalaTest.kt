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
 * the add-wakala steps (AddMFSAgentDetailsFragment) check the number, then look its owner up in NIDA
 * (stubs/nida.txt gives 0713000333 a registration).
 */
@RunWith(RobolectricTestRunner::class)
class AddWakalaTest {

    private val app = AppDriver()

    @After
    fun stop() = app.close()

    @Test
    fun anEmptyNumberIsRefusedAndARegisteredOwnerIsLookedUp() {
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

        app.click("verifyUserBtn")
        val dialog = app.texts(app.topDialog()!!.window!!.decorView)
        assertTrue(dialog.toString(), "The phone number you entered is empty" in dialog)
        app.click("Cancel")

        app.type("receiver_number_input", "0713000333")
        app.click("verifyUserBtn")
        app.waitMillis(2000)
        assertTrue(app.backend.requests.toString(),
            "POST /tigoagentapp_engrafilive?featureId=register.new.customer.view.web" in app.backend.requests)
        assertEquals("Juma", app.activity.findViewById<EditText>(R.id.merchant_first_name).text.toString())
        assertEquals("Hamisi", app.activity.findViewById<EditText>(R.id.merchant_last_name).text.toString())
    }
}
