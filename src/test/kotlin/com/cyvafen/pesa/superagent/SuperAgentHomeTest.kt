package com.cyvafen.pesa.superagent

import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.main.merchant.MerchantFragment
import com.cyvafen.pesa.main.superAgent.SuperAgentFragment
import com.cyvafen.pesa.main.superAgent.userManagement.MFSAgentAddUserFragment
import com.cyvafen.pesa.main.superAgent.wakalaManagement.WakalaManagementFragment
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The super agent home the money tab's Merchant tile opens for 0713000002, which stubs/merchants.txt
 * lists with the SUPER_AGENT role, its user management and its wakala list.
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

    private fun dialog() = app.texts(app.topDialog()!!.window!!.decorView)

    /** The home stores the super agent's own account, to which its user management adds a user. */
    @Test
    fun theTileOpensTheSuperAgentHomeWhoseUserManagementAddsAUser() {
        openTileAfterLogIn("0713000002")
        assertTrue(shown().toString(), shown().any { it is SuperAgentFragment })
        app.click("User management")
        app.waitMillis(1000)
        assertTrue(shown().toString(), shown().any { it is MFSAgentAddUserFragment })
        app.click("verifyUserBtn")
        assertTrue(dialog().toString(), "The phone number you entered is empty" in dialog())
        app.click("OK")

        // stubs/codes.txt opens a wallet for 0755000222 (Baraka Mushi).
        app.type("receiver_number_input", "0755000222")
        app.click("verifyUserBtn")
        app.waitMillis(1000)
        app.topDialog()?.dismiss() // the merchant session the first check lacked: renewed, then checked again
        assertTrue(app.texts(app.activity.window.decorView).toString(), "Name: Baraka Mushi" in app.texts(app.activity.window.decorView))
        app.click("Send money")
        app.click("btn_update")
        app.waitMillis(1000)
        assertTrue(dialog().toString(), "User added" in dialog())
        app.click("OK")
        app.waitMillis(1000)
        assertTrue(app.texts(app.activity.window.decorView).toString(), "Baraka Mushi" in app.texts(app.activity.window.decorView))
        val user = app.backend.ledger.wallet("0713000002").merchantUsers.single()
        assertEquals("255755000222", user["EntityUserMsisdn"])
        // The list's Add user opens the super agent's add-user screen again (the home marked the super agent).
        app.click("add_user")
        assertTrue(shown().toString(), shown().any { it is MFSAgentAddUserFragment })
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
