/*
 * Feeds push messages to the app through AppDriver, then checks the notifications posted, the
 * stored messages and the screens they lead to. Tests reach the app's services object directly,
 * both to change preferences before a push and to read or seed the notification database behind
 * FCMNotificationRepository. Some tests only register, which leaves the login screen up, so that a
 * tap or a login can be checked as the next step.
 */
package com.cyvafen.pesa.firebase

import android.app.Notification
import android.widget.TextView
import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.notifications.NotificationItem
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.giftBox.GiftBoxRedeemOfferFragment
import com.cyvafen.pesa.main.notifications.FCMNotificationRepository
import com.cyvafen.pesa.onboarding.OnboardingActivity
import com.cyvafen.pesa.subMinutesToDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date
import java.util.Locale

/** The push-message job: Firebase hands the app's messaging service a message, the app shows it. */
@RunWith(RobolectricTestRunner::class)
class PushMessageTest {

    private val app = AppDriver()
    private val number = "0712345678"
    /**
     * fromServices with an identity block hands back the application's services object, whose
     * database and preferences the tests read and change directly.
     */
    private val services = RuntimeEnvironment.getApplication().fromServices { this }
    /**
     * Reads the same database the messaging service writes to, so stored messages can be counted
     * and seeded.
     */
    private val stored = FCMNotificationRepository(services.database)

    @After
    fun stop() = app.close()

    /**
     * Registering alone leaves the login screen up, with no one logged in.
     */
    private fun registerAndShowLogin() {
        app.register(number)
    }

    private fun logIn() = app.logIn(number)

    /**
     * Reads the title the app put in the notification's extras.
     */
    private val Notification.title get() = extras.getString(Notification.EXTRA_TITLE)

    @Test
    fun aPushMessageShowsInTheTrayAndItsTapOpensTheAppOnTheMessagesBadge() {
        registerAndShowLogin()
        app.push("title" to "Money received", "message" to "You received TSh 5,000", "messageType" to "Transactional")
        // single fails unless exactly one notification was posted.
        val shown = app.notifications.single()
        assertEquals("Money received", shown.title)
        assertEquals("You received TSh 5,000", shown.extras.getString(Notification.EXTRA_TEXT))

        val before = app.activity
        // The tap must start a new onboarding activity, since no one is logged in.
        app.tapNotification()
        assertTrue(app.activity !== before && app.activity is OnboardingActivity)
        logIn()
        assertTrue(app.activity.javaClass.name, app.activity is MainActivity)
        // The badge counts the one stored message.
        assertEquals("1", app.activity.findViewById<TextView>(R.id.notificationBadge).text.toString())
    }

    @Test
    fun theUsersSettingsAndTheMessageTypeDecideWhatIsShownAndKept() {
        // Launches without registering; the settings are then changed through preferences
        // directly.
        app.launch()
        // Transactional messages are turned off before the first push.
        services.preferences.saveTransactionalNotification(false)
        app.push("title" to "Money received", "message" to "TSh 5,000", "messageType" to "Transactional")
        // A Survey message is pushed while the push setting is still on.
        app.push("title" to "Survey", "message" to "Rate us", "messageType" to "Survey")
        // The push setting is turned off before a promotional message.
        services.preferences.savePushNotification(false)
        app.push("title" to "Offer", "message" to "Free bundles", "messageType" to "Promotional")
        // None of the three messages is shown or kept in the database.
        assertEquals(emptyList<Notification>(), app.notifications)
        assertEquals(0, stored.allNotificationsCount)
    }

    @Test
    fun aNewPromotionIsShownInTheUsersLanguageAndKeptForTheMoneyTab() {
        app.launch()
        // With the language set to Swahili, the app picks the message's _sw fields.
        services.preferences.saveLanguage(Locale("sw"))
        app.push("messageType" to "NewPromotions", "promotion_title_en" to "Free transfers",
            "promotion_title_sw" to "Kutuma bure", "promotion_desc_sw" to "Mwezi huu")
        assertEquals("Kutuma bure", app.notifications.single().title)
        // The promotion is also cached on the services object and stored in the database, for the
        // money tab.
        assertEquals("Kutuma bure", services.cachedNotificationData?.promotionTitleSW)
        assertEquals(listOf("Kutuma bure"), stored.getAllNotifications().map { it.promotionTitleSW })
    }

    /** A promotion that opens the gift box (promotion_nav_to GiftBox): its row in the list's Notifications tab opens the offer. */
    @Test
    fun aPromotionsRowOpensTheGiftBoxWithItsOffer() {
        registerAndShowLogin()
        logIn()
        // pushPromotion sends a promotion with a title, a description, the GiftBox navigation
        // target and a button text.
        app.pushPromotion("Double data weekend", "Redeem to double every bundle", "GiftBox", "Redeem now")
        app.click("notificationBadge")
        // The notifications list has tabs, and the promotion is in the Notifications tab.
        app.click("notificationTab")
        app.click("Double data weekend")
        assertTrue((app.activity as MainActivity).supportFragmentManager.fragments.any { it is GiftBoxRedeemOfferFragment && it.isVisible })
        assertTrue(app.texts(app.activity.window.decorView).containsAll(listOf("Redeem to double every bundle", "Redeem now")))
    }

    @Test
    fun storedMessagesOlderThanTheRetentionPeriodGoWhenTheMainScreenOpens() {
        registerAndShowLogin()
        // Builds a stored, already-read message created the given number of minutes ago.
        fun message(id: String, minutesAgo: Int) = NotificationItem(id, "Offer $id", "Free bundles", "Promotional",
            "Promotional", null, null, null, readStatus = "1", createdDate = subMinutesToDate(minutesAgo, Date()))
        // One message is 31 minutes old and the other 29; only 102 survives, so the retention
        // period falls between the two.
        stored.saveNotification(message("101", 31))
        stored.saveNotification(message("102", 29))
        // Logging in opens the main screen, which deletes the older message.
        logIn()
        assertEquals(listOf("102"), stored.getAllNotifications().map { it.id })
    }
}
