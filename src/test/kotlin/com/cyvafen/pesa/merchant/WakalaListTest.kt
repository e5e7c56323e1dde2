package com.cyvafen.pesa.merchant

import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.merchant.MerchantFragment
import com.cyvafen.pesa.main.merchant.WakalaAgentListFragment
import com.cyvafen.pesa.main.merchant.userManagement.MerchantUserManagementFragment
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The money tab's Wakala tile and the wakala list it opens (WakalaAgentListFragment), for 0713000004,
 * which stubs/merchants.txt lists as a wakala agent.
 */
@RunWith(RobolectricTestRunner::class)
class WakalaListTest {

    private val app = AppDriver()

    @After
    fun stop() = app.close()

    private fun shown() = (app.activity as FragmentActivity).supportFragmentManager.fragments.filter { it.isVisible }

    @Test
    fun theWakalaTileListsTheAgentsAccountsAndOneOpensItsHome() {
        // An agent that is also a merchant: the list holds only its wakala account.
        app.backend.ledger.openWallet("0713000004", "Kariakoo Wakala", 0.0).entities += "INDIVIDUAL"
        app.register("0713000004")
        app.logIn("0713000004")
        app.click("Wakala")
        app.waitMillis(1000)
        assertTrue(shown().toString(), shown().any { it is WakalaAgentListFragment })
        val rows = app.texts(app.activity.findViewById(R.id.merchantListRecyclerView))
        assertTrue(rows.toString(), rows == listOf("Kariakoo Wakala", "3000004", "WAKALA"))
        // Choosing it checks its details and PIN state, then opens the merchant home for it.
        app.click("Kariakoo Wakala")
        app.waitMillis(1000)
        assertTrue(shown().toString(), shown().any { it is MerchantFragment })
        assertTrue(app.backend.requests.toString(), "POST /merchant/IsPINReset" in app.backend.requests)
        assertTrue(app.texts(app.activity.findViewById(R.id.homeScreen)).let { "3000004" in it && "WAKALA" in it })
    }

    /** The wakala home's user management lists the wakala account's users (here its OWNER). */
    @Test
    fun theWakalaHomesUserManagementListsTheAccountsUsers() {
        app.backend.ledger.openWallet("0713000004", "Kariakoo Wakala", 0.0)
        app.merchantOwner("0713000004", "0754000111")
        app.register("0713000004")
        app.logIn("0713000004")
        app.click("Wakala")
        app.waitMillis(1000)
        app.click("Kariakoo Wakala")
        app.waitMillis(1000)
        app.click("User management")
        app.waitMillis(1000)
        assertTrue(shown().toString(), shown().any { it is MerchantUserManagementFragment })
        assertTrue(app.texts(app.activity.window.decorView).toString(), "Neema Said" in app.texts(app.activity.window.decorView))
    }

    @Test
    fun aMerchantWithoutTheWakalaRoleGetsNoWakalaTile() {
        app.register("0713000001")
        app.logIn("0713000001")
        val tiles = app.texts(app.activity.findViewById(R.id.money_grid))
        assertTrue(tiles.toString(), "Merchant" in tiles && "Wakala" !in tiles)
    }
}
