package com.cyvafen.pesa.shop

import android.widget.FrameLayout
import android.widget.LinearLayout
import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.Luku.Adapter.BBCarouselAdapter
import com.cyvafen.pesa.Luku.Adapter.BBCarouselAdapterOfferDetails
import com.cyvafen.pesa.R
import com.cyvafen.pesa.shop.buybundleCarousel.BuyBundleCarouselFragment
import com.cyvafen.pesa.shop.buybundleNew.NewBuyBundleFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The HBB bundle carousel (BuyBundleCarouselFragment), from the home-internet account's Buy bundle
 * button: the stand-in's HBB catalogue as tabs, options and pages, a bundle paid for the HBB number
 * typed; and the QR-update mode of the parameters, which makes the money tab's root a buy-bundle screen.
 */
@RunWith(RobolectricTestRunner::class)
class CarouselTest {

    private val app = AppDriver()

    @After
    fun stop() = app.close()

    private fun screen() = app.texts(app.activity.window.decorView)

    private fun fragments() = (app.activity as androidx.fragment.app.FragmentActivity)
        .supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }

    /** Logs 0713000111 (its HBB number 0715800900: stubs/backend/hbb-numbers.txt) in and opens the Tigo shop. */
    private fun openShop() {
        app.register("0713000111")
        app.logIn("0713000111")
        app.click("Buy bundles")
        app.waitMillis(2000)
    }

    @Test
    fun anHbbBundleChosenInTheCarouselIsPaidForTheNumberTyped() {
        app.backend.ledger.openWallet("0713000111", "Neema Said", 150000.0)
        app.backend.ledger.openWallet("0715800900", "Home router", 0.0)
        openShop()
        app.click("tp_hbb")
        app.waitMillis(2000)
        app.click("btn_buybundle")
        app.waitMillis(2000)
        assertTrue(screen().toString(), screen().containsAll(listOf("Weekly", "Monthly", "90 Days", "Basic", "Standard", "Premium", "HBB 10GB/7 Days")))
        app.click("txt_standard")
        app.waitMillis(1000)
        assertTrue(screen().toString(), "HBB 25GB/7 Days" in screen())
        app.click("Monthly")
        app.waitMillis(1000)
        assertTrue(screen().toString(), "HBB 50GB/30 Days" in screen())
        // Premium: the tab's top bundle, shown and sold.
        app.click("txt_premium")
        app.waitMillis(1000)
        assertTrue(screen().toString(), "HBB Unlimited Month/30 Days" in screen())
        app.click("carousel_button")
        app.waitMillis(2000)
        app.click("submit_recipient")
        assertTrue(screen().toString(), "The phone number you entered is empty" in screen())
        app.waitMillis(500)
        app.type("phone_input", "0715800900")
        app.click("submit_recipient")
        assertTrue(screen().toString() , screen().containsAll(listOf("255715800900", "110000")))
        app.waitMillis(2000)
        app.click("next")
        app.waitMillis(1000)
        app.type("pin_transfer", "1357")
        app.click("confirm_transaction_transfer")
        app.waitMillis(2000)
        assertEquals(40000.0, app.backend.ledger.wallet("0713000111").balance, 0.0)
        assertEquals(listOf("HMUNL"), app.backend.shop.bought["255715800900"]!!.map { it.id })
    }

    /** A page's rows whose holders the list recycles (bound to another item) hold only the new item. */
    @Test
    fun aRecycledCarouselRowHoldsOnlyItsNewItem() {
        val context = RuntimeEnvironment.getApplication()
        val details = BBCarouselAdapter(context).apply { updateItems(listOf("10GB", "Night data")) }
        val extras = BBCarouselAdapterOfferDetails(context).apply { updateItems(listOf("Free calls", "Free SMS")) }
        val row = details.onCreateViewHolder(FrameLayout(context), 0).also { details.onBindViewHolder(it, 0); details.onBindViewHolder(it, 1) }.view
        val extra = extras.onCreateViewHolder(FrameLayout(context), 0).also { extras.onBindViewHolder(it, 0); extras.onBindViewHolder(it, 1) }.view
        assertEquals(listOf(1, 1), listOf(row, extra).map { it.findViewById<LinearLayout>(R.id.lnr_prod_desc_hbb).childCount })
    }

    /**
     * With the parameters' QR-update mode on, the money tab's root is a buy-bundle screen: the list
     * (NewBuyBundleFragment) unless EnableNewNetworkOffer asks for the carousel.
     */
    @Test
    fun theQrUpdateModeMakesTheBuyBundleListTheRoot() {
        app.backend.ledger.parameters["IsQRUpdateActive"] = true
        app.backend.ledger.parameters["EnableNewNetworkOffer"] = false
        app.register("0713000111")
        app.logIn("0713000111")
        val shown = fragments()
        assertTrue(shown.toString(), shown.any { it is NewBuyBundleFragment } && shown.none { it is BuyBundleCarouselFragment })
        assertTrue(screen().toString(), screen().containsAll(listOf("Daily", "Weekly", "Monthly", "Daily 1GB")))
    }
}
