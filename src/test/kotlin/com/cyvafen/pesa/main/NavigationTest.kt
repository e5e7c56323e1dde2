package com.cyvafen.pesa.main

import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.money.MoneyFragment
import com.cyvafen.pesa.tigoapp.selfcare.TigoAppSelfCareFragment
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The main screen's tabs and back stacks, through MainActivity as the app starts it after login. */
@RunWith(RobolectricTestRunner::class)
class NavigationTest {

    private val app = AppDriver()

    @After
    fun stop() = app.close()

    private val main get() = app.activity as MainActivity

    private fun shownIn(container: Int) = main.supportFragmentManager.findFragmentById(container)

    private fun logIn() {
        app.backend.ledger.parameters["Banners"] = emptyList<Any>()
        app.register("0712345678")
        app.logIn("0712345678")
    }

    /**
     * Opens the all-banners screen on the money tab, as the banners' click handlers do (with no
     * banners served, the screen shows an empty list).
     */
    private fun openAllBanners() {
        main.navigator.goTo(main.getString(R.string.api_name_all_banner), null, false)
        app.settle()
    }

    @Test
    fun switchingTabsKeepsEachTabsStack() {
        logIn()
        openAllBanners()
        assertTrue("${shownIn(R.id.money_container)}", shownIn(R.id.money_container) is AllBannerFragment)

        app.click(main.getString(R.string.tab_self_care))
        assertTrue("${main.navigator.currentFragment}", main.navigator.currentFragment is TigoAppSelfCareFragment)

        app.click(main.getString(R.string.tab_money))
        assertTrue("${main.navigator.currentFragment}", main.navigator.currentFragment is AllBannerFragment)
        assertTrue("${shownIn(R.id.money_container)}", shownIn(R.id.money_container) is AllBannerFragment)
    }

    @Test
    fun backReturnsAlongTheStackThenLeavesTheAppAtTheMoneyRoot() {
        logIn()
        app.click(main.getString(R.string.tab_self_care))
        val selfCareRoot = main.navigator.currentFragment
        // The money tab's activity tile opens its screen on the self-care tab's stack.
        app.click(main.getString(R.string.tab_money))
        app.click("activitylog")
        // The activity log asks for the PIN first.
        app.type("pinSubmission", "1357")
        app.click("Confirm")
        app.waitMillis(1000)
        app.click(main.getString(R.string.tab_self_care))
        assertTrue("${main.navigator.currentFragment}", main.navigator.currentFragment !== selfCareRoot)

        // The activity log goes back through goToRoot, which shows a new root over the kept one.
        app.back()
        assertSame(selfCareRoot, main.navigator.currentFragment)
        assertTrue("${shownIn(R.id.selfcare_container)}", shownIn(R.id.selfcare_container) is TigoAppSelfCareFragment)

        app.back()
        assertTrue("${main.navigator.currentFragment}", main.navigator.currentFragment is MoneyFragment)
        assertFalse(main.isFinishing)

        app.back()
        assertTrue(main.isFinishing)
    }
}
