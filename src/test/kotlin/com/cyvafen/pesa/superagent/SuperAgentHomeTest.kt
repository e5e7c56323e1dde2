package com.cyvafen.pesa.superagent

import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.main.merchant.MerchantFragment
import com.cyvafen.pesa.main.superAgent.SuperAgentFragment
import com.cyvafen.pesa.main.superAgent.userManagement.MFSAgentAddUserFragment
import com.cyvafen.pesa.main.superAgent.wakalaManagement.WakalaManagementFragment
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The super agent home the money tab's Merchant tile opens for 0713000002, which stubs/merchants.txt
 * lists with the SUPER_AGENT role, and its user management.
 */
@RunWith(RobolectricTestRunner::class)
class SuperAgentHomeTest {

    private val app = AppDriver()

    @After
    fun stop() = app.close()

    private fun shown() = (app.activity as FragmentActivity).supportFragmentManager.fragments.filter { it.isVisible }

    private fun openTileAfterLogIn(number: String) {
        app.register(number)
        app.logIn(number)
        app.click("Merchant")
        app.waitMillis(2000)
    }

    @Test
    fun theTileOpensTheSuperAgentHomeWhoseUserManagementRefusesAnEmptyNumber() {
        openTileAfterLogIn("0713000002")
        assertTrue(shown().toString(), shown().any { it is SuperAgentFragment })
        app.click("User management")
        app.waitMillis(1000)
        assertTrue(shown().toString(), shown().any { it is MFSAgentAddUserFragment })
        app.click("verifyUserBtn")
        val dialog = app.texts(app.topDialog()!!.window!!.decorView)
        assertTrue(dialog.toString(), "The phone number you entered is empty" in dialog)
    }

    @Test
    fun wakalaManagementListsTheSuperAgentsWakalas() {
        openTileAfterLogIn("0713000002")
        app.click("Wakala management")
        app.waitMillis(1000)
        assertTrue(shown().toString(), shown().any { it is WakalaManagementFragment })
        val texts = app.texts(app.activity.window.decorView)
        // stubs/wakalas.txt gives 0713000002 one wakala.
        assertTrue(texts.toString(), "Kariakoo Wakala" in texts)
        assertTrue(app.backend.requests.toString(), "POST /merchant/WakalaInfo" in app.backend.requests)
    }

    @Test
    fun aMerchantWithoutTheSuperAgentRoleGetsTheMerchantHome() {
        openTileAfterLogIn("0713000001")
        assertTrue(shown().toString(), shown().any { it is MerchantFragment } && shown().none { it is SuperAgentFragment })
    }
}
