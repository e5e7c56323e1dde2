/*
 * Checks the gift box flow end to end. An offer is added to the stub wallet's promotions before
 * login, and the pop-up shown after login offers it. The pop-up's button opens
 * GiftBoxRedeemOfferFragment, whose redeem button marks the promotion as redeemed in the stub.
 * dialogTexts reads the topmost dialog's texts, or an empty list when no dialog is open.
 */
package com.cyvafen.pesa.rewards

import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.giftBox.GiftBoxRedeemOfferFragment
import com.cyvafen.pesa.stubs.RewardsEndpoints
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The gift box: the money tab's offer pop-up leads to the offer's screen, which redeems it. */
@RunWith(RobolectricTestRunner::class)
class GiftBoxTest {

    private val app = AppDriver()

    @After
    fun stop() = app.close()

    private fun dialogTexts() = app.topDialog()?.window?.decorView?.let { app.texts(it) }.orEmpty()

    @Test
    fun theGiftBoxDialogLeadsToRedeemingTheOffer() {
        app.register("0715000002")
        val wallet = app.backend.ledger.wallet("0715000002")
        // The offer is added before logIn because the pop-up is checked as soon as login ends.
        wallet.promotions += RewardsEndpoints.offer("Free minutes", "Redeem for 100 free minutes", "Claim", "Redeem now")
        app.logIn("0715000002")
        assertTrue(app.activity.javaClass.name, app.activity is MainActivity)
        assertTrue(dialogTexts().toString(), "Free minutes" in dialogTexts())
        app.click("Claim")
        // single() fails if the offer screen is missing or present more than once.
        val screen = (app.activity as MainActivity).supportFragmentManager.fragments.filterIsInstance<GiftBoxRedeemOfferFragment>().single()
        assertTrue(app.texts(screen.requireView()).toString(), "Redeem for 100 free minutes" in app.texts(screen.requireView()))
        app.click("Redeem now")
        assertTrue(dialogTexts().toString(), "You have redeemed Free minutes" in dialogTexts())
        // The stub records the redeem on the same promotion map, under Redeemed.
        assertEquals(true, wallet.promotions.single()["Redeemed"])
    }

    @Test
    fun aNumberWithoutAnOfferGetsNoGiftBox() {
        app.register("0715000003")
        app.logIn("0715000003")
        // The active-promotion request is still made; only the pop-up with its Claim button is
        // absent.
        assertTrue(app.backend.requests.toString(), "POST /promotions/activepromotion" in app.backend.requests)
        assertTrue(dialogTexts().toString(), "Claim" !in dialogTexts())
    }
}
