package com.cyvafen.pesa.shop

import com.cyvafen.pesa.AppDriver
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app-update dialog (shop/AppUpdateDialog) where the code opens it first: at the splash, when the
 * parameters remind of an update (MainActivity offers it again only when no offer is still open).
 */
@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {

    private val app = AppDriver()

    @After
    fun stop() = app.close()

    @Test
    fun aNewerVersionTheParametersRemindOfIsOfferedAtTheSplash() {
        app.backend.ledger.parameters += mapOf(
            "AppRemindUpdate" to true, "AndroidVersionCode" to "9.9.9",
            "AppVersionInfo_EN" to "A new version|Faster payments|What is new", "AppVersionInfo_SW" to "Toleo jipya|Malipo haraka|Mapya",
            "AppReleaseNotesAndroid" to mapOf("EN" to "Quicker bundles|Fixes", "SW" to "Vifurushi haraka|Marekebisho")
        )
        app.launch()
        app.waitMillis(1500)
        // Offered at the splash, in the language preferred so far (Swahili until English is chosen).
        val offer = app.topDialog()
        assertTrue(offer?.javaClass.toString(), offer is AppUpdateDialog)
        val shown = app.texts(offer!!.window!!.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("Toleo jipya - 9.9.9", "Malipo haraka", "Vifurushi haraka", "Marekebisho", "Update", "Cancel")))
        app.click("btn_update")
        assertFalse(offer.isShowing)
        assertTrue(app.texts(app.activity.window.decorView).toString(), "English" in app.texts(app.activity.window.decorView))
    }

    @Test
    fun aVersionNoteWithoutItsDetailsStillOffersTheUpdate() {
        app.backend.ledger.parameters += mapOf(
            "AppRemindUpdate" to true, "AndroidVersionCode" to "9.9.9",
            "AppVersionInfo_EN" to "A new version|Faster payments", "AppVersionInfo_SW" to "Toleo jipya|Malipo haraka",
            "AppReleaseNotesAndroid" to mapOf("EN" to "Quicker bundles", "SW" to "Vifurushi haraka")
        )
        app.launch()
        app.waitMillis(1500)
        val shown = app.texts(app.topDialog()!!.window!!.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("Vifurushi haraka", "Update", "Cancel")))
    }
}
