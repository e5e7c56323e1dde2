/*
 * Exercises removing the single family-and-friends entry a staff wallet starts with, and the name
 * sort's empty state after that removal. Both tests reach the wallet benefits through the same
 * login and menu path. They then open the manage screen and delete through the delete button and
 * the dialog button that follows it. Results are checked in the backend ledger and in the views
 * the activity shows.
 */
package com.cyvafen.pesa.superagent

import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.tigoStaff.manageFriend.ManageFriendFragment
import android.view.Window
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenuItem

/**
 * The wallet benefits' family and friends for 0714000001, which stubs/staff.txt lists as staff:
 * managing them (stubs/staff-friends.txt gives one); adding one is StaffDependantTest.
 */
@RunWith(RobolectricTestRunner::class)
class StaffFriendsTest {

    private val app = AppDriver()

    @After
    fun stop() = app.close()

    /**
     * Lists only visible fragments of the activity's support manager, so fragments hidden in the
     * back stack do not count.
     */
    private fun shown() = (app.activity as FragmentActivity).supportFragmentManager.fragments.filter { it.isVisible }

    private fun openWalletBenefits() {
        app.register("0714000001")
        app.logIn("0714000001")
        app.waitMillis(1000)
        app.click("tigo_staff_hr")
        app.click("staff_benefits")
        app.click("btn_pesa_benefits")
    }

    @Test
    fun aListedFriendIsRemovedAfterConfirming() {
        openWalletBenefits()
        app.click("btn_manage_pesa_benefits")
        app.waitMillis(1000)
        assertTrue(shown().toString(), shown().any { it is ManageFriendFragment })
        assertTrue(app.texts(app.activity.window.decorView).toString(), "Bill" in app.texts(app.activity.window.decorView))
        app.click("depenedent_delete")
        // The dialog button with this id confirms the deletion, as the emptied dependants list
        // then shows.
        app.click("dse_cancleprmotp")
        app.waitMillis(1000)
        // The wallet starts with one entry, so an empty list means that entry, and only it, was
        // removed.
        assertEquals(emptyList<Any>(), app.backend.ledger.wallet("0714000001").dependents)
    }

    @Test
    fun sortingByNameWithNoFriendsLeftShowsTheEmptyNameList() {
        openWalletBenefits()
        app.click("btn_manage_pesa_benefits")
        app.waitMillis(1000)
        app.click("depenedent_delete")
        app.click("dse_cancleprmotp")
        app.waitMillis(1000)
        // The same id is clicked again on the dialog shown after the removal, before the manage
        // screen is reopened.
        app.click("dse_cancleprmotp")
        app.click("btn_manage_pesa_benefits")
        app.waitMillis(1000)
        // Delivers the menu item straight to the activity as a RoboMenuItem, without opening the
        // options menu.
        app.activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, RoboMenuItem(R.id.action_name))
        // Lets the work started by the sort finish before the layout's visibility is read.
        app.settle()
        // isShown is true only when the view and all its ancestors are visible, so a hidden parent
        // would also fail this check.
        assertTrue(app.find("relativeLayout").isShown)
    }
}
