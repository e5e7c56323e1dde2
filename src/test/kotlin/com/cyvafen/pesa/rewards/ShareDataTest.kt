/*
 * Checks sharing part of a bought data bundle with another number. shareDataForm opens the
 * receiving wallet, registers and logs the sender in, and gives the sender one Daily 1GB bundle in
 * the shop stub. It then opens the share form through the navigator from the self-care tab and
 * picks that bundle. The tests fill in the receiver and amount, then check either the summary and
 * the split bundle, or the refusal of an empty number.
 */
package com.cyvafen.pesa.rewards

import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.tcra.ShareDataFragment
import com.cyvafen.pesa.main.tcra.ShareDataSummaryFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * TCRA share data and its summary. The self-care tab hides its tile (README), so the form is opened
 * through Navigator's table (the self-care entry, whose summary the form goes to); the number holds a data bundle bought in the shop.
 */
@RunWith(RobolectricTestRunner::class)
class ShareDataTest {

    private val app = AppDriver()

    @After
    fun stop() = app.close()

    private fun shareDataForm(number: String): MainActivity {
        // The receiving wallet is opened first, so its owner's name can appear on the summary. It
        // is the same receiver whatever sender number is passed.
        app.backend.ledger.openWallet("0715000022", "Neema Juma", 0.0)
        app.register(number)
        app.logIn(number)
        // Replaces the sender's bought bundles with just the catalogue item BD1GB, keyed by the
        // normalised number.
        app.backend.shop.bought[app.backend.ledger.normalised(number)] = app.backend.shop.catalogue.filter { it.id == "BD1GB" }.toMutableList()
        val main = app.activity as MainActivity
        // The self-care tab is opened before the navigator call, so the form sits on that tab and
        // back leaves it for the tab's root.
        app.click("Self care")
        main.navigator.goTo(main.getString(R.string.api_name_tcra_share_data), null, false)
        app.settle()
        app.select("available_bundle_spinner", "Daily 1GB (1024 MB)")
        return main
    }

    @Test
    fun dataIsSharedWithAnotherNumberFromItsSummary() {
        val main = shareDataForm("0715000021")
        app.type("receiver_number_input", "0715000022")
        app.type("required_data_input", "300")
        app.click("next")
        assertTrue(main.supportFragmentManager.fragments.any { it is ShareDataSummaryFragment && it.isVisible })
        val summary = app.texts(main.window.decorView)
        assertTrue(summary.toString(), "Neema Juma" in summary && "300 MB" in summary)
        app.click("confirm_amount_saving")
        // 1024 MB less the 300 MB shared leaves 724 MB with the sender.
        assertEquals(listOf(724), app.backend.shop.bought["255715000021"]!!.map { it.dataMb })
        // The receiver gets a bundle of exactly the 300 MB shared.
        assertEquals(listOf(300), app.backend.shop.bought["255715000022"]!!.map { it.dataMb })
    }

    @Test
    fun anEmptyNumberIsRefusedBeforeAnyLookup() {
        val main = shareDataForm("0715000023")
        app.type("required_data_input", "300")
        app.click("next")
        // The form is still visible and shows the empty-number message.
        assertTrue(main.supportFragmentManager.fragments.any { it is ShareDataFragment && it.isVisible })
        val form = app.texts(main.window.decorView)
        assertTrue(form.toString(), main.getString(R.string.phone_number_you_entered_is_empty) in form)
        // No entities lookup is requested, so the empty number is refused on the device.
        assertTrue(app.backend.requests.toString(), "POST /tigo/entities" !in app.backend.requests)
        // Back leaves the form for the self-care tab's root.
        app.back()
        assertTrue(main.supportFragmentManager.fragments.none { it is ShareDataFragment && it.isVisible })
    }
}
