package com.cyvafen.pesa.merchant

import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The money tab's merchant tile after login, from the merchant kind of account the stand-in holds
 * (stubs/merchants.txt lists 0713000001 as an INDIVIDUAL merchant; the parameters list the merchant view).
 */
@RunWith(RobolectricTestRunner::class)
class MerchantTileTest {

    private val app = AppDriver()

    @After
    fun stop() = app.close()

    private fun moneyTilesAfterLogIn(number: String): List<String> {
        app.register(number)
        app.logIn(number)
        assertTrue(app.activity.javaClass.name, app.activity is MainActivity)
        return app.texts(app.activity.findViewById(R.id.money_grid))
    }

    @Test
    fun aMerchantNumberGetsTheMerchantTile() {
        val tiles = moneyTilesAfterLogIn("0713000001")
        assertTrue(tiles.toString(), "Merchant" in tiles)
        assertTrue(app.backend.requests.toString(), "POST /merchant/MerchantStatus" in app.backend.requests)
    }

    @Test
    fun aNumberWithoutMerchantRolesGetsNone() {
        val tiles = moneyTilesAfterLogIn("0712345678")
        assertTrue(tiles.toString(), "Merchant" !in tiles && "Send money" in tiles)
    }
}
