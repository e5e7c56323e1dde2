/*
 * Checks that the money tab's staff icon shows only for a number the backend lists as staff, and
 * that it leads through the staff home to the wallet benefits. staffIconAfterLogIn registers, logs
 * in, waits and returns the icon view, so each test asserts its visibility. After each click, the
 * visible fragments confirm which screen was reached.
 */
package com.cyvafen.pesa.superagent

import android.view.View
import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.tigoStaff.StaffBenefitsFragment
import com.cyvafen.pesa.main.tigoStaff.TigoPesaBenefitsFragment
import com.cyvafen.pesa.main.tigoStaff.TigoStaffFragment
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The money tab's staff icon for 0714000001, which stubs/staff.txt lists as staff: the staff home,
 * the staff benefits and the wallet benefits.
 */
@RunWith(RobolectricTestRunner::class)
class StaffHomeTest {

    private val app = AppDriver()

    @After
    fun stop() = app.close()

    private fun shown() = (app.activity as FragmentActivity).supportFragmentManager.fragments.filter { it.isVisible }

    private fun staffIconAfterLogIn(number: String): View {
        app.register(number)
        app.logIn(number)
        app.waitMillis(1000)
        // The icon is in the layout for both kinds of number; only its visibility tells staff
        // apart.
        return app.activity.findViewById(R.id.tigo_staff_hr)
    }

    @Test
    fun theStaffIconOpensTheStaffHomeAndItsBenefits() {
        assertEquals(View.VISIBLE, staffIconAfterLogIn("0714000001").visibility)
        app.click("tigo_staff_hr")
        assertTrue(shown().toString(), shown().any { it is TigoStaffFragment })
        app.click("staff_benefits")
        assertTrue(shown().toString(), shown().any { it is StaffBenefitsFragment })
        app.click("btn_pesa_benefits")
        assertTrue(shown().toString(), shown().any { it is TigoPesaBenefitsFragment })
        // The staff whitelist request must appear in the backend's request log by the end of the
        // walk.
        assertTrue(app.backend.requests.toString(), "POST /tigostaff/WhitelistTigoStaffAndHR" in app.backend.requests)
    }

    @Test
    fun aNumberThatIsNotStaffGetsNoStaffIcon() {
        // The icon must be GONE, not INVISIBLE, so it takes no space for a number that is not
        // staff.
        assertEquals(View.GONE, staffIconAfterLogIn("0712345678").visibility)
    }
}
