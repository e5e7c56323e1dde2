package com.cyvafen.pesa

import android.content.Intent
import android.os.Bundle
import android.widget.ViewFlipper
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.onboarding.TermsAndConditionsActivity
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The onboarding jobs, each through the launcher activity as the app starts it. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    private val app = AppDriver()
    private val number = "0712345678"

    @After
    fun stop() = app.close()

    /**
     * The id of the flipper's visible child names the current onboarding step, compared below with
     * the step layouts' R.id values.
     */
    private val step get() = app.activity.findViewById<ViewFlipper>(R.id.flipper).currentView.id

    private fun screen() = app.texts(app.activity.window.decorView).joinToString(" | ")

    /**
     * Gives an empty string when no dialog is open, so a contains check fails with an empty
     * message rather than throwing.
     */
    private fun dialog() = app.topDialog()?.let { app.texts(it.window!!.decorView).joinToString(" | ") }.orEmpty()

    private fun string(id: Int) = app.activity.getString(id)

    private fun startAndChooseEnglish() {
        app.launch()
        app.waitMillis(1500)
        app.click("English")
        app.waitMillis(500)
    }

    /**
     * The default is handed to AppDriver.register unchanged; only the empty-OTP test overrides it.
     */
    private fun register(otp: String = "{otp}") = app.register(number, otp)

    @Test
    fun theSplashFetchesTheParametersThenOffersTheLanguages() {
        app.launch()
        app.waitMillis(1500)
        assertTrue(app.backend.requests.toString(), "GET /parameters" in app.backend.requests)
        assertEquals(R.id.language_selection_step, step)
        assertTrue(screen(), "English" in screen() && "Kiswahili" in screen())
    }

    @Test
    fun aVersionBelowTheSupportedOneIsRefused() {
        // Raising the supported Android version above the app's own makes the version check,
        // reached after the language choice, refuse the app with a dialog.
        app.backend.ledger.parameters["AppSupportedVersion"] = mapOf("Android" to "99.0.0", "IOS" to "1.0.0")
        startAndChooseEnglish()
        assertTrue(dialog(), string(R.string.this_version_of_the_application_is_no_longer_supported) in dialog())
    }

    @Test
    fun choosingALanguageAsksForTheNumber() {
        startAndChooseEnglish()
        assertEquals(R.id.registration_submit_credentials_step, step)
    }

    @Test
    fun registeringANumberWithTheOtpItWasSentLeadsToThePinLogin() {
        register()
        assertTrue(app.backend.requests.toString(), "POST /register/verify" in app.backend.requests)
        assertEquals(R.id.login_step, step)
    }

    @Test
    fun anEmptyOrAWrongOtpIsRefused() {
        register(otp = "")
        assertTrue("POST /register/verify" !in app.backend.requests)
        // substringAfter drops the format placeholder and the space after it. Only the fixed tail
        // of the cannot_be_empty message is looked for, whatever field name fills the placeholder.
        assertTrue(screen(), string(R.string.cannot_be_empty).substringAfter("%1\$s ") in screen())

        app.type("registration_authentication_code", "0000")
        app.click("register")
        app.waitMillis(1500)
        assertTrue(dialog(), "Incorrect code" in dialog())
    }

    @Test
    fun theSmsRetrieverFillsTheCodeIn() {
        startAndChooseEnglish()
        app.type("registration_phone_number", number)
        app.click("registration_next")
        app.waitMillis(1500)
        // Sends the SMS Retriever broadcast with a SUCCESS status and a message holding the code
        // 4821, which should end up on screen.
        app.activity.application.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtras(Bundle().apply {
            putParcelable(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            putString(SmsRetriever.EXTRA_SMS_MESSAGE, "Your registration code is: 4821. FA+9qCX9VSu")
        }))
        app.waitMillis(2500)
        assertTrue(screen(), "4821" in screen())
    }

    @Test
    fun aPinLoginOpensTheMainScreen() {
        register()
        app.logIn(number)
        assertTrue(app.backend.requests.toString(), "POST /users/authenticate" in app.backend.requests)
        assertTrue(app.activity.javaClass.name, app.activity is MainActivity)
    }

    @Test
    fun theTermsAndConditionsCaptionOpensTheTerms() {
        startAndChooseEnglish()
        app.type("registration_phone_number", number)
        app.click("registration_next")
        app.waitMillis(1500)
        app.click("terms_and_conditions_caption")
        assertTrue(app.activity is TermsAndConditionsActivity)
    }
}
