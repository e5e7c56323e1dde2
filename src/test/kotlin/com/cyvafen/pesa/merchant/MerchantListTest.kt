package com.cyvafen.pesa.merchant

import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.merchant.MerchantFragment
import com.cyvafen.pesa.main.merchant.MerchantListFragment
import com.cyvafen.pesa.main.merchant.NavigateToMerchantList
import com.cyvafen.pesa.main.MainActivity
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The merchant list (MerchantListFragment), for 0713000001, which stubs/merchants.txt lists as a merchant. Its one
 * opener in user management (after an OWNER user was modified) can't be reached: an owner's row disables its
 * Update. No tile opens it in this version (README), so the test opens it by its name, as NavigateToMerchantList does.
 */
@RunWith(RobolectricTestRunner::class)
class MerchantListTest {

    private val app = AppDriver()

    @After
    fun stop() = app.close()

    private fun shown() = (app.activity as FragmentActivity).supportFragmentManager.fragments.filter { it.isVisible }

    @Test
    fun anOwnerIsNotModifiedAndTheListOpensTheChosenMerchantsHome() {
        app.backend.ledger.openWallet("0713000001", "Mama Ntilie Shop", 0.0)
        app.merchantOwner("0713000001", "0713000001")
        app.register("0713000001")
        app.logIn("0713000001")
        app.click("Merchant")
        app.waitMillis(2000)
        app.click("User management")
        app.waitMillis(2000)
        // The owner's row shows its status and privileges; its Update is disabled.
        app.click("Mama Ntilie Shop")
        app.click("Update")
        assertFalse(app.backend.requests.toString(), "POST /merchant/ModifyEntityUser" in app.backend.requests)
        (app.activity as MainActivity).run(NavigateToMerchantList)
        app.waitMillis(2000)
        assertTrue(shown().toString(), shown().any { it is MerchantListFragment })
        val rows = app.texts(app.activity.findViewById(R.id.merchantListRecyclerView))
        assertTrue(rows.toString(), rows == listOf("Mama Ntilie Shop", "3000001", "INDIVIDUAL"))
        // Choosing it checks its details and PIN state, then opens the merchant home for it.
        app.click("Mama Ntilie Shop")
        app.waitMillis(2000)
        assertTrue(shown().toString(), shown().any { it is MerchantFragment })
        assertTrue(app.backend.requests.toString(), "POST /merchant/IsPINReset" in app.backend.requests)
    }
}
