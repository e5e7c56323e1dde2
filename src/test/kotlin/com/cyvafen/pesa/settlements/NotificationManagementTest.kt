/*
 * Drives the merchant's notification-number screens through AppDriver and checks both screen texts
 * and the wallet's notificationContacts in the ledger. openTheList logs in and opens the list.
 * enter fills and submits the add form. confirmWithPin types the PIN on the summary screen, which
 * both adding and removing pass through. The shown() and dialog() helpers read what is currently
 * on screen, so each assertion sees the state after the preceding click.
 */
package com.cyvafen.pesa.settlements

import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.main.merchant.notificationManagement.MerchantAddNotificationFragment
import com.cyvafen.pesa.main.merchant.notificationManagement.MerchantNotificationManagementFragment
import com.cyvafen.pesa.main.merchant.notificationManagement.MerchantNotificationSummaryFragment
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The merchant's notification numbers, from the merchant home's Notifications tile, for 0713000001
 * (a merchant in stubs/merchants.txt): the list, adding a number through its summary and PIN,
 * removing one, and the numbers and PIN the screens refuse.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationManagementTest {

    /**
     * A new driver for each test method, closed by stop.
     */
    private val app = AppDriver()

    @After
    fun stop() = app.close()

    /**
     * Lists only visible fragments of the activity's own fragment manager; child fragments are not
     * included.
     */
    private fun shown() = (app.activity as FragmentActivity).supportFragmentManager.fragments.filter { it.isVisible }
    private fun screen() = app.texts(app.activity.window.decorView)
    /**
     * When no dialog is open, this returns "no dialog on" followed by the screen texts. A dialog
     * check then fails with the screen in its message instead of throwing.
     */
    private fun dialog() = app.topDialog()?.let { app.texts(it.window!!.decorView) } ?: listOf("no dialog on") + screen()
    /**
     * Read afresh on every call. Each entry is a map with the keys entityContactMobileNo,
     * entityContactPreferredlanguageId and status.
     */
    private fun contacts() = app.backend.ledger.wallet("0713000001").notificationContacts

    private fun openTheList() {
        app.register("0713000001")
        app.logIn("0713000001")
        app.click("Merchant")
        app.waitMillis(2000)
        app.click("Notifications")
        app.waitMillis(1000)
        // Every test starts from this list screen.
        assertTrue(shown().toString(), shown().any { it is MerchantNotificationManagementFragment })
    }

    /**
     * The language option is clicked only when english is true; otherwise the form's default
     * stays.
     */
    private fun enter(number: String, english: Boolean = false) {
        app.click("add_notification")
        assertTrue(shown().toString(), shown().any { it is MerchantAddNotificationFragment })
        app.type("notification_input", number)
        if (english) app.click("english_langugae")
        app.click("confirm")
    }

    private fun confirmWithPin(pin: String) {
        assertTrue(shown().toString(), shown().any { it is MerchantNotificationSummaryFragment })
        app.type("pin_code", pin)
        app.click("confirm_notification_summary")
        // Lets the add or remove request reach the backend before the ledger or dialog is checked.
        app.waitMillis(1000)
    }

    @Test
    fun addsANumberToNotifyAfterItsSummaryAndThePin() {
        openTheList()
        // The merchant's own number is already listed, in its prefixed form.
        assertTrue(screen().toString(), "255713000001" in screen())
        enter("0713000002", english = true)
        // The summary shows the number without its leading 0, together with the chosen language.
        assertTrue(screen().toString(), screen().any { "713000002" in it && "English" in it })
        confirmWithPin("1357")
        assertTrue(dialog().toString(), "The notification number 713000002 was added." in dialog())
        // The added number follows the merchant's own and is stored in prefixed form.
        assertEquals(listOf("255713000001", "255713000002"), contacts().map { it["entityContactMobileNo"] })
        // Choosing English stores language id 1.
        assertEquals(1, contacts().last()["entityContactPreferredlanguageId"])
    }

    @Test
    fun removesANumber() {
        openTheList()
        enter("0713000002")
        confirmWithPin("1357")
        // Closes the success dialog so the list can be used again.
        app.click("dse_cancleprmotp")
        app.waitMillis(1000)
        // The officer's own row has no remove icon: the one shown is the added number's.
        app.click("categoryCollapseIcon")
        assertTrue(screen().toString(), "Remove notification number" in screen())
        confirmWithPin("1357")
        assertTrue(dialog().toString(), "The notification number 255713000002 was removed." in dialog())
        // Removing keeps the row and sets its status to DEACTIVE, so single() still finds exactly
        // one row.
        assertEquals("DEACTIVE", contacts().single { it["entityContactMobileNo"] == "255713000002" }["status"])
    }

    @Test
    fun refusesAnEmptyOrListedNumberAndAWrongPin() {
        openTheList()
        enter("")
        // The message is matched case-insensitively.
        assertTrue(dialog().toString(), dialog().any { it.contains("invalid", true) })
        app.topDialog()!!.dismiss()
        // Returns to the list so the next enter can click add_notification again.
        app.back()
        enter("255713000001")
        assertTrue(dialog().toString(), dialog().any { it.contains("already", true) })
        app.topDialog()!!.dismiss()
        // The form stays open after the dialog closes, so the number is retyped directly.
        app.type("notification_input", "0713000003")
        app.click("confirm")
        confirmWithPin("9999")
        // The stand-in refuses the PIN; the summary stays, with nothing added.
        assertTrue(shown().toString(), shown().any { it is MerchantNotificationSummaryFragment })
        assertTrue(contacts().none { it["entityContactMobileNo"] == "255713000003" })
    }
}
