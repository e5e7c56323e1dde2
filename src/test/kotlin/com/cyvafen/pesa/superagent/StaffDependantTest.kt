/*
 * Drives the app through AppDriver under Robolectric to add a dependant for a staff wallet. Each
 * test registers and logs in, walks the staff menus to the add-dependant screen, looks up a number
 * and confirms with a PIN. The assertions read both the visible texts and the driver backend's
 * ledger and request log, so a pass means the message shown and the stored dependants agree.
 */
package com.cyvafen.pesa.superagent

import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.main.tigoStaff.addFamily.AddDependentFragment
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Adding a dependant to the family and friends of 0714000001 (staff in stubs/staff.txt), from the
 * wallet benefits' "Add family and friends": the number's name looked up, then added behind the PIN.
 */
@RunWith(RobolectricTestRunner::class)
class StaffDependantTest {

    /**
     * JUnit builds a new test instance for each test method, so every test gets its own driver,
     * ledger and request log, and stop closes that driver afterwards.
     */
    private val app = AppDriver()

    @After
    fun stop() = app.close()

    private fun screen() = app.texts(app.activity.window.decorView)

    /**
     * Reads the Msisdn of each stored dependant; these hold the normalised form, so checks compare
     * against ledger.normalised rather than the typed number.
     */
    private fun dependants() = app.backend.ledger.wallet("0714000001").dependents.map { it["Msisdn"] }

    private fun openAddDependant() {
        app.register("0714000001")
        app.logIn("0714000001")
        // Gives the work after login time to finish before the staff icon is clicked.
        app.waitMillis(1000)
        app.click("tigo_staff_hr")
        app.click("staff_benefits")
        app.click("btn_pesa_benefits")
        app.click("btn_add_friends")
        // Only visible fragments count, and the list becomes the failure message, so a wrong
        // screen is named when the check fails.
        val shown = (app.activity as FragmentActivity).supportFragmentManager.fragments.filter { it.isVisible }
        assertTrue(shown.toString(), shown.any { it is AddDependentFragment })
    }

    private fun lookUp(number: String) {
        app.type("phone_input", number)
        app.click("submit_recipient")
        // The name lookup answers after a delay, so the wait comes before the screen is read.
        app.waitMillis(1500)
    }

    @Test
    fun aLookedUpNumberIsAddedAfterThePin() {
        openAddDependant()
        lookUp("0754000111")
        assertTrue(screen().toString(), "Neema Said" in screen())
        app.type("pin", "1357")
        app.click("confirm_transaction")
        app.waitMillis(1500)
        val dialog = app.texts(app.topDialog()!!.window!!.decorView)
        assertTrue(dialog.toString(), "Neema Said was added to your family and friends." in dialog)
        assertTrue(dependants().toString(), app.backend.ledger.normalised("0754000111") in dependants())
    }

    @Test
    fun anEmptyNumberIsRefusedAndAWrongPinAddsNobody() {
        openAddDependant()
        // The snapshot is taken before anything is done, so the last check shows that the wrong
        // PIN left the list exactly as it started, whatever it held.
        val before = dependants()
        lookUp("")
        assertTrue(screen().toString(), screen().any { it.contains("empty", true) })
        // The empty number must be refused by the form, before any name-lookup request reaches the
        // backend log.
        assertFalse(app.backend.requests.toString(), "POST /tigostaff/GetUserName" in app.backend.requests)
        lookUp("0754000111")
        app.type("pin", "9999")
        app.click("confirm_transaction")
        app.waitMillis(1500)
        val dialog = app.texts(app.topDialog()!!.window!!.decorView)
        assertTrue(dialog.toString(), "Incorrect PIN" in dialog)
        assertEquals(before, dependants())
    }
}
