/*
 * Opens the rewards home and its pages after login and checks the screens they lead to.
 * mainAfterLogIn registers and logs a number in and returns the MainActivity. The home is opened
 * with NavigateToTigoBoomHome; the ID and education pages are opened through the navigator with
 * their API names. shown<T> picks the single fragment of type T from the activity's fragment
 * manager.
 */
package com.cyvafen.pesa.rewards

import android.webkit.WebView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.money.NavigateToTigoBoomHome
import com.cyvafen.pesa.main.tigoBoom.BoomIDFragment
import com.cyvafen.pesa.main.tigoBoom.DealsOfDayFragment
import com.cyvafen.pesa.main.tigoBoom.TigoBoomBuyBundleFragment
import com.cyvafen.pesa.main.tigoBoom.TigoBoomWebViewFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The rewards home and pages and the screens they lead to. No tile opens them after login (README):
 * the home is opened as the money tab's own NavigateToTigoBoomHome does, the others through
 * Navigator's table.
 */
@RunWith(RobolectricTestRunner::class)
class RewardsHomeTest {

    private val app = AppDriver()

    @After
    fun stop() = app.close()

    private fun mainAfterLogIn(number: String): MainActivity {
        app.register(number)
        app.logIn(number)
        return app.activity as MainActivity
    }

    /**
     * T is reified so filterIsInstance can test the type at run time; single() fails if there is
     * no such fragment or more than one.
     */
    private inline fun <reified T> MainActivity.shown(): T =
        supportFragmentManager.fragments.filterIsInstance<T>().single()

    @Test
    fun theRewardsHomeOpensTheDealsOfTheDay() {
        val main = mainAfterLogIn("0715000005")
        NavigateToTigoBoomHome().invoke(main)
        app.settle()
        app.click("Deal of the day")
        val deals = main.shown<DealsOfDayFragment>()
        // The deals list is expected to hold exactly four items from the stub backend.
        assertEquals(4, deals.requireView().findViewById<RecyclerView>(R.id.recycler_view_discount_phones).adapter!!.itemCount)
    }

    @Test
    fun aBundleBoughtFromTheRewardsHomeIsPaidWithThePin() {
        // The wallet is opened with 5000 before registering, so the bundle can be paid for.
        app.backend.ledger.openWallet("0715000009", "Rehema Ally", 5000.0)
        val main = mainAfterLogIn("0715000009")
        NavigateToTigoBoomHome().invoke(main)
        app.settle()
        app.click("bundles")
        // The wait lets the bundle list load before a bundle is tapped by its text.
        app.waitMillis(1500)
        main.shown<TigoBoomBuyBundleFragment>()
        app.click("Daily 1GB")
        app.click("top_up_to_my_phone")
        app.waitMillis(1000)
        app.click("next")
        app.waitMillis(1000)
        app.type("pin_transfer", "1357")
        app.click("confirm_transaction_transfer")
        app.waitMillis(2000)
        // 5000 - 4000: the Daily 1GB bundle took 1000 from the wallet.
        assertEquals(4000.0, app.backend.ledger.wallet("0715000009").balance, 0.0)
        // The shop stub records the purchase under the number's 255 form, with bundle ID BD1GB.
        assertEquals(listOf("BD1GB"), app.backend.shop.bought["255715000009"]!!.map { it.id })
    }

    @Test
    fun theUnlimitedTabWithNoSuchGroupListsNoBundles() {
        val main = mainAfterLogIn("0715000007")
        NavigateToTigoBoomHome().invoke(main)
        app.settle()
        app.click("bundles")
        app.waitMillis(1500)
        // The unlimited tab is chosen while the stub has no bundle in that group, so the container
        // holds no rows.
        app.click("lnr_tab_unlimited")
        val rows = main.shown<TigoBoomBuyBundleFragment>().requireView().findViewById<LinearLayout>(R.id.shop_view_buybundle_container)
        assertEquals(0, rows.childCount)
    }

    @Test
    fun theRewardsIdShowsTheOwnersDetails() {
        app.register("0715000006")
        // Gender and region are set on the stub wallet after registering and before login, so the
        // ID page can show them.
        app.backend.ledger.wallet("0715000006").apply { gender = "Female"; region = "Arusha" }
        app.logIn("0715000006")
        val main = app.activity as MainActivity
        main.navigator.goTo(main.getString(R.string.api_name_tigo_boom_id), null, false)
        app.settle()
        val texts = app.texts(main.shown<BoomIDFragment>().requireView())
        assertTrue(texts.toString(), "Region: Arusha" in texts && "Gender: Female" in texts)
        // Opening the ID page is expected to send the self-care menus request.
        assertTrue(app.backend.requests.toString(), "POST /tigo/selfcaremenus" in app.backend.requests)
    }

    @Test
    fun theEducationPageOpensTheAcademyInTheWebView() {
        val main = mainAfterLogIn("0715000008")
        main.navigator.goTo(main.getString(R.string.api_name_tigo_boom_education), null, false)
        app.settle()
        app.click("boom_academy")
        val page = main.shown<TigoBoomWebViewFragment>().requireView().findViewById<WebView>(R.id.webViewBoom)
        // shadowOf gives the last URL handed to the WebView, so the check does not depend on the
        // page loading.
        assertEquals("https://www.mobile-operator.example/click-academy", shadowOf(page).lastLoadedUrl)
    }
}
