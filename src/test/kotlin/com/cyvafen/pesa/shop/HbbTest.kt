package com.cyvafen.pesa.shop

import com.cyvafen.pesa.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The home-internet (HBB) account, from the Tigo shop's tile: the HBB numbers mapped to the wallet
 * (stubs/backend/hbb-numbers.txt) and the chosen number's balance.
 */
@RunWith(RobolectricTestRunner::class)
class HbbTest {

    private val app = AppDriver()

    @After
    fun stop() = app.close()

    private fun screen() = app.texts(app.activity.window.decorView)

    @Test
    fun theHbbAccountShowsTheMappedNumberAndItsBalance() {
        app.register("0713000111")
        app.logIn("0713000111")
        app.click("Buy bundles")
        app.waitMillis(1500)
        app.click("tp_hbb")
        app.waitMillis(2000)
        assertTrue(screen().toString(), "255715800900" in screen())
        // The mapped number's balance was asked for (tigo/querybalance with the HBB number).
        assertTrue(app.backend.requests.toString(), app.backend.requests.count { it == "POST /tigo/querybalance" } > 1)
    }
}
