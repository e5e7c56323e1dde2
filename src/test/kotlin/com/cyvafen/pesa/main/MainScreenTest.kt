package com.cyvafen.pesa.main

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.navigation.Navigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The main screen's jobs, each through the launcher activity as the app starts it. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    private val app = AppDriver()

    @After
    fun stop() = app.close()

    /** Registers 0712345678 on this device and logs in with its PIN, as start.steps does. */
    private fun logIn() {
        app.register("0712345678")
        app.logIn("0712345678")
        assertTrue(app.activity.javaClass.name, app.activity is MainActivity)
    }

    private fun textsIn(vararg ids: Int) = ids.flatMap { app.texts(app.activity.findViewById(it)) }

    @Test
    fun theMoneyTabShowsTheTilesAndBannersOfTheParameters() {
        app.backend.ledger.parameters["VisibleMenuItems"] = listOf("SendMoney", "BillPay", "CheckBalance")
        logIn()
        val tiles = textsIn(R.id.money_grid)
        assertTrue(tiles.toString(), "Send money" in tiles && "Pay bills" in tiles && "Cash out" !in tiles)
        val banners = textsIn(R.id.homeBannerView)
        assertTrue(banners.toString(), "Send money for free" in banners)
    }

    /** A fixed image banner placed first (priority 0) loads its image into the fixed-first layout it shows. */
    @Test
    fun aFirstFixedImageBannerShowsItsImage() {
        app.backend.ledger.parameters["Banners"] = listOf(mapOf("ScreenName" to "HomeScreen", "FixedBanner" to mapOf("Display" to true, "Priority" to 0,
            "BannerContent" to mapOf("BannerType" to "IMAGE", "BannerData" to listOf(mapOf("Image" to mapOf("ImageURLEN" to "free.png", "ImageURLSW" to "bure.png")))))))
        logIn()
        val image: ImageView? = app.activity.findViewById<RecyclerView>(R.id.homeBannerView).findViewById(R.id.imageBannerPriority)
        assertTrue(image != null && image.isShown && image.drawable != null)
    }

    /** A text banner's content with these titles, one entry each. */
    private fun textBanner(vararg titles: String) = mapOf("BannerType" to "TEXT",
        "BannerData" to titles.map { mapOf("Title" to mapOf("TextColor" to "#00377B", "TextSize" to 16, "TitleEN" to it, "TitleSW" to it)) })

    /** A fixed and a carousel banner that both keep the default priority 0 show together in the layout shown. */
    @Test
    fun aFixedAndACarouselBannerOfTheSamePriorityBothShow() {
        app.backend.ledger.parameters["Banners"] = listOf(mapOf("ScreenName" to "HomeScreen",
            "FixedBanner" to mapOf("Display" to true, "BannerContent" to textBanner("Send money for free")),
            "CarouselBanner" to mapOf("Display" to true, "CarouselDelay" to "3000", "BannerContent" to textBanner("Pay bills with no fee"))))
        logIn()
        val banners = textsIn(R.id.homeBannerView)
        assertTrue(banners.toString(), "Send money for free" in banners && "Pay bills with no fee" in banners)
    }

    /** A carousel banner whose row the list replaces (the banners shown again, as when the offers load) stops turning its pages. */
    @Test
    fun aReplacedCarouselBannerStopsTurningItsPages() {
        app.backend.ledger.parameters["Banners"] = listOf(mapOf("ScreenName" to "HomeScreen",
            "CarouselBanner" to mapOf("Display" to true, "CarouselDelay" to "100", "BannerContent" to textBanner("Send money for free", "Pay bills with no fee"))))
        logIn()
        val list = app.activity.findViewById<RecyclerView>(R.id.homeBannerView)
        val replaced = list.findViewById<ViewPager>(R.id.photos_viewpager)
        displayBanners("HomeScreen", list)
        app.waitMillis(300)
        var turns = 0
        replaced.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) { turns++ }
        })
        app.waitMillis(1000)
        assertEquals(0, turns)
    }

    /** A text banner's image is saved again on the next start, as is one that is not shown (the backend has neither). */
    @Test
    fun aShownTextBannersImageIsSavedAgainOnTheNextStart() {
        val url = System.getProperty("pesa.backend.url")
        app.backend.ledger.parameters["Banners"] = listOf("HomeScreen" to "free.png", "FinancialServices" to "loans.png").map { (screen, image) ->
            mapOf("ScreenName" to screen, "FixedBanner" to mapOf("Display" to true, "BannerContent" to mapOf("BannerType" to "TEXT", "BannerData" to listOf(mapOf(
                "Image" to mapOf("Position" to "Right", "ImageURLEN" to url + image, "ImageURLSW" to url + image),
                "Title" to mapOf("TextColor" to "#00377B", "TextSize" to 16, "TitleEN" to "Send money for free", "TitleSW" to "Tuma pesa bure")))))) }
        logIn()
        app.waitMillis(1000)
        assertEquals(app.backend.requests.count { it == "GET /loans.png" }, app.backend.requests.count { it == "GET /free.png" })
    }

    /** A fixed image banner shown again before its image is saved loads the image from its own address. */
    @Test
    fun aFixedImageBannerShownAgainLoadsItsImageFromItsAddress() {
        val url = System.getProperty("pesa.backend.url") + "fixed.png"
        app.backend.ledger.parameters["Banners"] = listOf(mapOf("ScreenName" to "HomeScreen", "FixedBanner" to mapOf("Display" to true, "Priority" to 0,
            "BannerContent" to mapOf("BannerType" to "IMAGE", "BannerData" to listOf(mapOf("Image" to mapOf("ImageURLEN" to url, "ImageURLSW" to url)))))))
        assertTrue(shownAgainLoads("GET /fixed.png"))
    }

    /** Logs in, shows the money tab's banners again and tells whether that asked the backend for [request] (no image is saved, as the backend has none). */
    private fun shownAgainLoads(request: String): Boolean {
        logIn()
        app.waitMillis(1000)
        val loads = app.backend.requests.count { it == request }
        displayBanners("HomeScreen", app.activity.findViewById(R.id.homeBannerView))
        app.waitMillis(1000)
        return app.backend.requests.count { it == request } > loads
    }

    @Test
    fun theSelfCareTabShowsItsItemsAndTheWalletsOwner() {
        app.backend.ledger.openWallet("0712345678", "Asha Juma", 20000.0)
        app.backend.ledger.parameters["VisibleSelfcareItems"] = app.backend.ledger.parameters["VisibleSelfcareItems"] as List<*> - "TransactionreverseItem"
        logIn()
        app.click("Self care")
        app.waitMillis(1000)
        assertEquals(Navigator.SELFCARE_TAB, app.activity.findViewById<ViewPager>(R.id.viewPager).currentItem)
        val items = textsIn(R.id.sc_tigo_pesa_grid, R.id.sc_help_center_grid)
        assertTrue(items.toString(), listOf("Tigo Pesa PIN", "E-statement", "Customer support", "Information").all { it in items })
        assertTrue(items.toString(), "Transaction reversal" !in items)
        // Selecting the tab again puts a fresh self-care screen on it, which loads the owner's details.
        app.click("Self care")
        app.waitMillis(1000)
        assertTrue(app.backend.requests.toString(), "POST /tigo/selfcaremenus" in app.backend.requests)
        assertEquals("Asha Juma", app.activity.findViewById<TextView>(R.id.self_care_name).text.toString())
    }

    /** The parameters' KinaraData: the money tab's offer, whose button lists the offers; their button opens the self-care tab. */
    @Test
    fun theKinaraOfferListsItsOffersAndOpensSelfCare() {
        logIn()
        assertTrue(textsIn(R.id.kinara_layout).toString(), textsIn(R.id.kinara_layout).containsAll(listOf("Kinara offers", "See offers")))
        app.click("See offers")
        val offers = app.texts(app.topDialog()!!.window!!.decorView)
        assertTrue(offers.toString(), offers.containsAll(listOf("Kinara Daily", "Kinara Weekly", "Buy in self care")))
        app.click("kinara_offer_btn_layout")
        assertEquals(Navigator.SELFCARE_TAB, app.activity.findViewById<ViewPager>(R.id.viewPager).currentItem)
    }

    @Test
    fun aSelfCareTileOpensItsScreen() {
        logIn()
        app.click("Self care")
        app.click("Customer support")
        val screen = textsIn(R.id.selfcare_container)
        assertTrue(screen.toString(), "Call customer care" in screen && "Instant chat" in screen && "Tigo Pesa PIN" !in screen)
    }
}
