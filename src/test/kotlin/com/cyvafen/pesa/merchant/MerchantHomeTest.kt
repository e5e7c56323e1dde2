package com.cyvafen.pesa.merchant

import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.merchant.MerchantFragment
import com.cyvafen.pesa.main.merchant.MerchantQRDetailsFragment
import com.cyvafen.pesa.main.merchant.userManagement.MerchantUserManagementFragment
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The merchant home the money tab's Merchant tile opens (MerchantFragment) and the jobs it leads to,
 * for 0713000001, which stubs/merchants.txt lists as an INDIVIDUAL merchant.
 */
@RunWith(RobolectricTestRunner::class)
class MerchantHomeTest {

    private val app = AppDriver()

    @After
    fun stop() = app.close()

    private fun shown() = (app.activity as FragmentActivity).supportFragmentManager.fragments.filter { it.isVisible }

    private fun openMerchantHome() {
        app.register("0713000001")
        app.logIn("0713000001")
        app.click("Merchant")
        app.waitMillis(2000)
        assertTrue(shown().toString(), shown().any { it is MerchantFragment })
    }

    @Test
    fun theTileOpensTheMerchantHomeWithItsPrivilegeTiles() {
        openMerchantHome()
        val texts = app.texts(app.activity.findViewById(R.id.homeScreen))
        assertTrue(texts.toString(), "3000001" in texts && "INDIVIDUAL" in texts)
        // The parameters offer user management and e-statement; bank transfer is not offered.
        assertTrue(texts.toString(), "User management" in texts && "E-statement" in texts && "Bank transfer" !in texts)
        assertTrue(app.backend.requests.toString(), "POST /merchant/MerchantInfo" in app.backend.requests)
    }

    @Test
    fun theQrRowShowsTheMerchantsDetails() {
        openMerchantHome()
        app.click("merchant_details")
        assertTrue(shown().toString(), shown().any { it is MerchantQRDetailsFragment })
        assertTrue(app.texts(app.activity.findViewById(R.id.qrDetailsLayout)).toString(),
            "3000001" in app.texts(app.activity.findViewById(R.id.qrDetailsLayout)))
    }

    @Test
    fun userManagementListsNoUsersAndRefusesAnEmptyNumber() {
        openMerchantHome()
        app.click("User management")
        app.waitMillis(1000)
        assertTrue(shown().toString(), shown().any { it is MerchantUserManagementFragment })
        assertTrue(app.backend.requests.toString(), "POST /merchant/ListEntityUsers" in app.backend.requests)
        app.click("add_user")
        app.waitMillis(1000)
        app.click("verifyUserBtn")
        assertTrue(app.texts(app.topDialog()!!.window!!.decorView).toString(),
            "The phone number you entered is empty" in app.texts(app.topDialog()!!.window!!.decorView))
    }
}
