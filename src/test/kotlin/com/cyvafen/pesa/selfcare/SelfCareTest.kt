/*
 * Exercises self-care jobs end to end through AppDriver. A number is registered and logged in, the
 * job is reached through the self-care tab, the toolbar or the navigator, and fields and buttons
 * are used by resource name or text. The stub backend's ledger is the shared state. Tests set up
 * wallets, devices, reversals and parameters before login, then read the wallet's PIN, e-mail,
 * language, balance and devices afterwards. screen, dialog and shown report what was on screen, so
 * a failing check prints it.
 */
package com.cyvafen.pesa.selfcare

import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.notifications.NotificationFragment
import com.cyvafen.pesa.tigoapp.personalinfo.PersonalInformationFragment
import com.cyvafen.pesa.settings.DeviceItemView
import com.cyvafen.pesa.settings.DevicesListView
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The self-care jobs, each from a login through the self-care tab or the main screen's toolbar. */
@RunWith(RobolectricTestRunner::class)
class SelfCareTest {

    private val app = AppDriver()
    /**
     * The number is used in its 0 form; the backend shows it as 255712345678, as the details test
     * checks.
     */
    private val number = "0712345678"

    @After
    fun stop() = app.close()

    private fun logIn() {
        app.register(number)
        app.logIn(number)
        // Fails early, with the activity's class name, if login ends anywhere but the main screen.
        assertTrue(app.activity.javaClass.name, app.activity is MainActivity)
    }

    private fun screen() = app.texts(app.activity.window.decorView)
    /**
     * Returns an empty list when no dialog is open, so checks that a text is absent still work.
     */
    private fun dialog() = app.topDialog()?.window?.decorView?.let(app::texts).orEmpty()
    private fun shown() = (app.activity as FragmentActivity).supportFragmentManager.fragments.filter { it.isVisible }
    private fun wallet() = app.backend.ledger.wallet(number)

    private fun openViewDetails() {
        app.click("Self care")
        app.click("view_details_button")
        app.waitMillis(1000)
        // The wait lets the details request finish before the fragment is checked.
        assertTrue(shown().toString(), shown().any { it is PersonalInformationFragment })
    }

    @Test
    fun viewDetailsShowsTheSubscribersDetailsFromTheBackend() {
        // Opened before registering, so the wallet carries the name and balance that the details
        // screen is expected to show.
        app.backend.ledger.openWallet(number, "Asha Juma", 20000.0)
        logIn()
        openViewDetails()
        assertTrue(app.backend.requests.toString(), "POST /tigo/simdetails" in app.backend.requests)
        // Every value comes from the backend: the stored name, the number in 255 form, the e-mail
        // placeholder and the language.
        assertTrue(screen().toString(), listOf("Asha Juma", "255712345678", "Email not set", "English").all { it in screen() })
    }

    @Test
    fun resetPinFromViewDetailsChecksTheNidaNumberAndDateOfBirth() {
        // A merchant number (stubs/merchants.txt): View details shows its wallet section, with Reset PIN.
        val merchant = app.backend.ledger.openWallet("0713000001", "Mama Ntilie", 0.0).apply { nin = "19900101-11111-00001-11"; dateOfBirth = "01-01-1990" }
        // The wallet opened just above keeps its NIDA number and date of birth for the reset
        // check.
        app.register("0713000001")
        app.logIn("0713000001")
        app.click("Self care")
        app.click("view_details_button")
        app.waitMillis(1000)
        app.click("btn_reset_tigoPesa_pin")
        app.waitMillis(1000)
        assertTrue(shown().toString(), shown().any { it is com.cyvafen.pesa.main.selfcare.ResetPINFragment })
        // The terms must be accepted before the request step can go on to the NIDA step.
        app.click("terms_and_conditions")
        app.click("next_request_screen")
        app.type("nida", "19900101-11111-00001-11")
        // The NIDA number matches but the date of birth does not, so the reset is refused and the
        // PIN stays 1357.
        app.type("nida_question", "02-02-1990")
        app.click("next_nida_screen")
        app.waitMillis(1000)
        assertTrue(dialog().toString(), "The details do not match your registration" in dialog())
        assertEquals("1357", merchant.pin)
        // Back closes the refusal dialog and leaves the NIDA step with its typed number, so only
        // the date is typed again.
        app.back()
        app.type("nida_question", "01-01-1990")
        app.click("next_nida_screen")
        app.waitMillis(1000)
        assertTrue(dialog().toString(), "Your PIN has been reset. The new PIN was sent by SMS." in dialog())
        // The new PIN is the first four characters of the last one-time code the stub sent to the
        // number.
        assertEquals(app.backend.lastOtpFor("0713000001")!!.take(4), merchant.pin)
    }

    @Test
    fun aResetPinThatWaitsItsHoursShowsWhenItWillBeDone() {
        // pinResetDelayHours = 48 makes the reset wait instead of happening at once.
        app.backend.ledger.openWallet("0713000001", "Mama Ntilie", 0.0).apply { nin = "19900101-11111-00001-11"; dateOfBirth = "01-01-1990"; pinResetDelayHours = 48 }
        app.register("0713000001")
        app.logIn("0713000001")
        app.click("Self care")
        app.click("view_details_button")
        app.waitMillis(1000)
        app.click("btn_reset_tigoPesa_pin")
        app.waitMillis(1000)
        app.click("terms_and_conditions")
        app.click("next_request_screen")
        app.type("nida", "19900101-11111-00001-11")
        app.type("nida_question", "01-01-1990")
        app.click("next_nida_screen")
        // 48 hours from today is shown as today plus two days, in dd-MM-yyyy.
        val due = java.time.LocalDate.now().plusDays(2).format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy"))
        assertTrue(screen().toString(), screen().any { it.startsWith("Your PIN will be reset on $due") })
    }

    @Test
    fun backStepsOutOfResetPin() {
        app.backend.ledger.openWallet("0713000001", "Mama Ntilie", 0.0).apply { nin = "19900101-11111-00001-11"; dateOfBirth = "01-01-1990" }
        app.register("0713000001")
        app.logIn("0713000001")
        app.click("Self care")
        app.click("view_details_button")
        app.waitMillis(1000)
        app.click("btn_reset_tigoPesa_pin")
        app.waitMillis(1000)
        app.click("terms_and_conditions")
        app.click("next_request_screen")
        // The first back returns from the NIDA step to the request step; the second leaves the
        // reset screen.
        app.back()
        assertTrue(app.activity.findViewById<android.view.View>(R.id.step_request).isShown)
        app.back()
        assertTrue(shown().toString(), shown().none { it is com.cyvafen.pesa.main.selfcare.ResetPINFragment })
    }

    @Test
    fun theEmailChangesOnlyToAValidAddress() {
        logIn()
        openViewDetails()
        app.click("change_email")
        app.type("new_email", "asha@")
        app.type("repeat_email", "asha@")
        app.click("confirm")
        assertTrue(dialog().toString(), "New e-mail is invalid" in dialog())
        // The invalid address is refused on the device, and no update request is sent.
        assertFalse("POST /tigo/updatemail" in app.backend.requests)
        app.type("new_email", "asha@example.com")
        app.type("repeat_email", "asha@example.com")
        app.click("confirm")
        app.waitMillis(1000)
        // The stub wallet holds the new address, and the details screen shows it.
        assertEquals("asha@example.com", wallet().email)
        assertTrue(screen().toString(), "asha@example.com" in screen())
    }

    @Test
    fun theLanguageChangesAndTheScreensFollowIt() {
        logIn()
        openViewDetails()
        app.click("change_language")
        app.click("Kiswahili")
        app.click("confirm")
        app.waitMillis(2000)
        // The language is stored in the wallet as the code sw.
        assertEquals("sw", wallet().language)
        // The main screen starts again in the new language: its banner is the Swahili one.
        app.click("Tigo Pesa")
        assertTrue(screen().toString(), "Tuma pesa bure" in screen())
    }

    @Test
    fun theToolbarOpensTheStoredMessagesAndTheirDetails() {
        logIn()
        // Pushed as a transactional message before the toolbar badge is clicked.
        app.push("title" to "Money received", "message" to "You received TSh 5,000", "messageType" to "Transactional")
        app.click("notificationBadge")
        app.waitMillis(1000)
        assertTrue(shown().toString(), shown().any { it is NotificationFragment })
        assertTrue(screen().toString(), "Money received" in screen())
        app.click("Money received")
        app.waitMillis(1000)
        assertTrue(screen().toString(), "You received TSh 5,000" in screen())
    }

    @Test
    fun theNotificationSettingsSwitchOffTransactionalMessages() {
        logIn()
        app.click("Self care")
        app.click("Notifications")
        val transactional = app.activity.findViewById<android.view.View>(R.id.transaction)
            .findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.notificationSwitch)
        assertTrue(transactional.isChecked)
        // Clicking the switch turns transactional messages off; settle lets the change be handled
        // before the next push.
        transactional.performClick()
        app.settle()
        // The count is taken after switching off, so the assert shows that the next transactional
        // push added no notification.
        val before = app.notifications.size
        app.push("title" to "Money received", "message" to "You received TSh 5,000", "messageType" to "Transactional")
        assertEquals(before, app.notifications.size)
    }

    @Test
    fun theEStatementListsTheLastTransactionsAfterThePin() {
        val ledger = app.backend.ledger
        ledger.openWallet(number, "Asha Juma", 20000.0)
        logIn()
        // transfer returns the transaction ID that the statement is expected to list; the 5000
        // appears as Tsh 5000.
        val id = ledger.transfer(wallet(), ledger.openWallet("0713000111", "Baraka Ali", 0.0), 5000.0)
        app.click("Self care")
        app.click("E-statement")
        app.click("Last 5 transactions")
        // Confirming with no PIN is refused first.
        app.click("confirm")
        assertTrue(dialog().toString(), "PIN cannot be empty" in dialog())
        app.type("pinSubmission", "1357")
        app.click("confirm")
        app.waitMillis(1000)
        // The last transactions include this transfer, shown as Send money with its amount and ID.
        assertTrue(screen().toString(), listOf("Send money", "Tsh 5000", id).all { it in screen() })
    }

    /**
     * Settings is a tile of the Tigo mobile list (main/selfcare/SelfCareFragment), whose openers this
     * version hides (see README, Self care): the test opens the list by its name through the app's
     * navigator, as MainActivity.openMyBills does, and taps its Settings tile.
     */
    private fun openSettings() {
        app.click("Self care")
        (app.activity as MainActivity).navigator.goTo(app.activity.getString(R.string.api_name_tigoMobileItem), null)
        app.click("selfcare_settings")
        app.waitMillis(1000)
    }

    @Test
    fun settingsChangeThePinOnlyWithTheRightOldPin() {
        logIn()
        openSettings()
        app.click("change_pin")
        // 2468 is not the wallet's PIN, so the change must be refused.
        app.type("old_pin", "2468")
        app.type("new_pin", "9753")
        app.type("repeat_pin", "9753")
        // The form is checked when a PIN field loses its focus: Confirm is enabled once the repeated PIN's has.
        app.type("old_pin", "2468")
        app.click("confirm")
        app.waitMillis(1000)
        // The wrong old PIN leaves the stored PIN at 1357.
        assertEquals("1357", wallet().pin)
        assertTrue(dialog().toString(), "Incorrect PIN" in dialog())
        // Back dismisses the refusal, and the change-PIN form is opened again from settings.
        app.back()
        app.click("change_pin")
        app.type("old_pin", "1357")
        app.type("new_pin", "9753")
        app.type("repeat_pin", "9753")
        app.type("old_pin", "1357")
        app.click("confirm")
        app.waitMillis(1000)
        assertTrue(dialog().toString(), "Your PIN has been changed." in dialog())
        assertEquals("9753", wallet().pin)
    }

    @Test
    fun settingsListTheDevicesAndDeregisterOne() {
        logIn()
        val ledger = app.backend.ledger
        // A second device is registered on the wallet, with details that name it Acme A1 on the
        // list.
        ledger.registerDevice("OTHER-PHONE", wallet())
        ledger.deviceDetails["OTHER-PHONE"] = mapOf("Manufacturer" to "Acme", "Model" to "A1", "Type" to "Phone", "RegistrationDate" to "2026-01-02")
        openSettings()
        // The two devices are the one used to log in and OTHER-PHONE; the row joins manufacturer
        // and model with a space.
        assertTrue(screen().toString(), "Acme A1" in screen() && "List of devices (2)" in screen())
        // The row is found by its data's manufacturer, so its own view button is clicked and not
        // the first row's.
        val other = app.activity.findViewById<DevicesListView>(R.id.devices_list).children
            .first { (it as DeviceItemView).data.manufacturer == "Acme" }
        other.findViewById<android.widget.Button>(R.id.view_button).performClick()
        app.settle()
        // The first confirm accepts deregistering; the second submits the PIN.
        app.click("confirm")
        app.type("pin_input", "1357")
        app.click("confirm")
        app.waitMillis(1000)
        // OTHER-PHONE is removed from the wallet's devices, and its row from the screen.
        assertFalse(wallet().devices.toString(), "OTHER-PHONE" in wallet().devices)
        assertTrue(screen().toString(), "Acme A1" !in screen())
    }

    @Test
    fun aTransactionReversalIsAskedWithThePin() {
        val ledger = app.backend.ledger
        ledger.openWallet(number, "Asha Juma", 20000.0)
        logIn()
        val id = ledger.transfer(wallet(), ledger.openWallet("0713000111", "Baraka Ali", 0.0), 5000.0)
        app.click("Self care")
        app.click("Transaction reversal")
        app.click("btn_initiate_reversal")
        app.waitMillis(1000)
        // The transaction is picked in the list by its ID text.
        app.click(id)
        app.click("btn_next")
        app.waitMillis(1000)
        assertTrue(screen().toString(), id in screen())
        app.type("pin", "2468")
        app.click("shop_confirm_transaction")
        app.waitMillis(1000)
        // The wrong PIN still reaches the backend, which answers Incorrect PIN.
        assertTrue(app.backend.requests.toString(), "POST /tigo/reversalInitiate" in app.backend.requests)
        assertTrue(dialog().toString(), "Incorrect PIN" in dialog())
        app.back()
        app.type("pin", "1357")
        app.click("shop_confirm_transaction")
        app.waitMillis(1000)
        assertTrue(dialog().toString(), dialog().any { "The reversal of $id was asked" in it })
    }

    /** The screen is left just after a looked-up transaction shows, before its delayed scroll runs. */
    @Test
    fun leavingTheReversalScreenJustAfterALookupDoesNotCrash() {
        val ledger = app.backend.ledger
        ledger.openWallet(number, "Asha Juma", 20000.0)
        logIn()
        val id = ledger.transfer(wallet(), ledger.openWallet("0713000111", "Baraka Ali", 0.0), 5000.0)
        app.click("Self care")
        app.click("Transaction reversal")
        app.click("btn_initiate_reversal")
        app.waitMillis(1000)
        app.type("input", id)
        app.click("check_transaction")
        // item checks whether the looked-up transaction's row is visible. The loop below tries it
        // up to 100 times, 20 ms apart (about two seconds of real time), running the main looper
        // each time.
        val item = { app.activity.findViewById<android.view.View>(R.id.lnr_transaction_item).visibility == android.view.View.VISIBLE }
        // The clock stands still while the lookup's answer comes, so the scroll stays 500 ms away.
        repeat(100) { if (!item()) { Thread.sleep(20); org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle() } }
        assertTrue(item())
        // Back comes at once, while the delayed scroll is still pending; the wait then lets it
        // come due after the screen is gone.
        app.back()
        app.waitMillis(1000)
        assertFalse(shown().toString(), shown().any { it is com.cyvafen.pesa.tigoapp.TransactionReverse.ReverseTransFragment })
    }

    /** The reversal [id] that another number asked of this one, opened from the approval list. */
    private fun openReversalAskedOfThisNumber(): Pair<String, com.cyvafen.pesa.stubs.Ledger.Wallet> {
        val ledger = app.backend.ledger
        ledger.openWallet(number, "Asha Juma", 0.0)
        logIn()
        val sender = ledger.openWallet("0713000111", "Baraka Ali", 20000.0)
        // The sender goes from 20000 to 15000, and this wallet from 0 to 5000.
        val id = ledger.transfer(sender, wallet(), 5000.0)
        // Recording this wallet's number against the transfer's ID puts the reversal in this
        // number's approval list.
        ledger.reversals[id] = wallet().msisdn
        app.click("Self care")
        app.click("Transaction reversal")
        app.click("btn_approve_reversal")
        app.waitMillis(1000)
        app.click(id)
        app.click("btn_next")
        app.waitMillis(1000)
        assertTrue(screen().toString(), id in screen())
        return id to sender
    }

    @Test
    fun aReversalAskedOfThisNumberIsApprovedWithThePin() {
        val (id, sender) = openReversalAskedOfThisNumber()
        app.type("pin", "2468")
        app.click("shop_confirm_transaction")
        app.waitMillis(1000)
        assertTrue(dialog().toString(), "Incorrect PIN" in dialog())
        app.back()
        app.type("pin", "1357")
        app.click("shop_confirm_transaction")
        app.waitMillis(1000)
        assertTrue(dialog().toString(), dialog().any { "The reversal of $id was approved" in it })
        // Approval gives the 5000 back: the sender is at 20000 again and this wallet at 0.
        assertEquals(20000.0, sender.balance, 0.0)
        assertEquals(0.0, wallet().balance, 0.0)
    }

    @Test
    fun aDeclinedReversalLeavesTheMoney() {
        val (id, sender) = openReversalAskedOfThisNumber()
        // Reject is chosen first; the PIN is still required to send the answer.
        app.click("radio_reject_reversal")
        app.type("pin", "1357")
        app.click("shop_confirm_transaction")
        app.waitMillis(1000)
        assertTrue(dialog().toString(), dialog().any { "The reversal of $id was declined" in it })
        // Declined, the money stays where it is: the sender keeps 15000, and the reversal is
        // marked declined.
        assertEquals(15000.0, sender.balance, 0.0)
        assertEquals("declined", app.backend.ledger.reversals[id])
    }

    /** An item name the tab knows no row for shows the biometric row (TigoAppSelfCareFragment's last branch). */
    @Test
    fun biometricLoginIsRefusedOnADeviceWithoutTheSensor() {
        // Only this item is made visible on the self-care tab.
        app.backend.ledger.parameters["VisibleSelfcareItems"] = listOf("BiometricAuthentication")
        logIn()
        app.click("Self care")
        app.click("Biometric login")
        app.click("switch_finger_print_enable_disable")
        assertTrue(dialog().toString(), "This device does not support this feature" in dialog())
        // After the refusal the switch is left off.
        assertFalse(app.activity.findViewById<android.widget.Switch>(R.id.switch_finger_print_enable_disable).isChecked)
    }

    @Test
    fun aMonthlyStatementIsBoughtWithThePinForAValidEmail() {
        app.backend.ledger.openWallet(number, "Asha Juma", 20000.0)
        logIn()
        app.click("Self care")
        app.click("E-statement")
        app.click("Monthly statement")
        app.waitMillis(1000)
        // The form shows the statement's price of 1000.
        assertTrue(screen().toString(), "Monthly statement" in screen() && "1000" in screen())
        app.type("form_email", "asha@")
        app.type("pin", "1357")
        app.click("shop_confirm_transaction")
        app.waitMillis(1000)
        // With an invalid e-mail, no statement request is sent even though the PIN is right.
        assertFalse(app.backend.requests.toString(), "POST /tigo/estatement" in app.backend.requests)
        app.type("form_email", "asha@example.com")
        app.type("pin", "1357")
        app.click("shop_confirm_transaction")
        app.waitMillis(1000)
        assertTrue(dialog().toString(), dialog().any { "will be sent to asha@example.com" in it })
        // 20000 less the 1000 price leaves 19000.
        assertEquals(19000.0, wallet().balance, 0.0)
    }

    @Test
    fun theEmailRowSavesANewAddressOnlyIfValid() {
        logIn()
        app.click("Self care")
        app.click("ll_email_edit")
        app.waitMillis(1000)
        app.type("enter_email", "asha@")
        app.type("pin_code", "1357")
        app.click("confirm_email_pin")
        // An invalid e-mail is refused with a toast, before any verify request.
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().toString(), "Email is invalid" == org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertFalse("POST /tigo/VerifyEmail" in app.backend.requests)
        app.type("enter_email", "asha@example.com")
        app.type("pin_code", "1357")
        app.click("confirm_email_pin")
        app.waitMillis(1000)
        assertEquals("asha@example.com", wallet().email)
        assertEquals(listOf("E-mail saved", "Your e-mail address was saved", "OK"), dialog())
        // Back on the self-care tab, the header shows the new address; deleted, it shows none.
        app.click("email_success_ok")
        app.waitMillis(1000)
        assertTrue(screen().toString(), "asha@example.com" in screen())
        app.click("ll_email_edit")
        app.waitMillis(1000)
        // Delete is confirmed and then authorised with the PIN, like a save.
        app.click("ll_delete_email")
        app.click("delete_mail_confirm")
        app.type("pin_code", "1357")
        app.click("confirm_email_pin")
        app.waitMillis(1000)
        app.click("OK")
        app.waitMillis(1000)
        // Deleting sets the wallet's e-mail to null.
        assertEquals(null, wallet().email)
        assertTrue(screen().toString(), "Email not set" in screen() && "asha@example.com" !in screen())
    }

    @Test
    fun myNumbersAsksThePinThenTheNumbersRegisteredWithTheSameId() {
        val ledger = app.backend.ledger
        ledger.parameters["VisibleSelfcareItems"] = listOf("SelfCareMyNumbers")
        // Both wallets share one NIDA number, so both are expected among the listed numbers.
        ledger.openWallet(number, "Asha Juma", 0.0).nin = "19900101123450000111"
        ledger.openWallet("0713000222", "Asha Juma", 0.0).nin = "19900101123450000111"
        logIn()
        app.click("Self care")
        app.click("My numbers")
        app.click("confirm")
        // Confirming with no PIN is refused with a message saying the PIN is empty.
        assertTrue(dialog().toString(), dialog().any { "PIN" in it && "empty" in it })
        app.type("pinSubmission", "1357")
        app.click("confirm")
        app.waitMillis(1500)
        // The numbers come from a request whose path contains register.new.customer.view.web.
        assertTrue(app.backend.requests.toString(), app.backend.requests.any { "register.new.customer.view.web" in it })
        // Each number is matched without its leading 0, anywhere inside a shown text.
        assertTrue(screen().toString(), listOf("712345678", "713000222").all { n -> screen().any { n in it } })
    }

    @Test
    fun theInformationScreensTariffsRowShowsTheTariffDocument() {
        logIn()
        app.click("Self care")
        app.click("Information")
        app.click("Tariffs")
        app.waitMillis(2000)
        // Tapping Tariffs downloads the PDF from the stub.
        assertTrue(app.backend.requests.toString(), "GET /files/tariffs.pdf" in app.backend.requests)
        val root = app.activity.findViewById<android.widget.FrameLayout>(R.id.rootView)
        // Picks the PdfViewerRecyclerView placed in the root view; single fails if there is none
        // or more than one.
        val pages = root.children.filterIsInstance<com.cyvafen.pesa.common.pdfViewer.view.PdfViewerRecyclerView>().single()
        // The viewer's adapter holds one page for the stub's document.
        assertEquals(1, pages.adapter!!.itemCount)
    }
}
