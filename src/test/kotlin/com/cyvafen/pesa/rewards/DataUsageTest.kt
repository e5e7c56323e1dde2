/*
 * Drives the data-usage screen through AppDriver. After login the screen is opened through the
 * main activity's navigator by its API name. Dates go into the two date fields and the details
 * button is pressed. The stub backend's usage map supplies the records, and the checks read the
 * window's texts, the topmost dialog and the list of requests the backend received.
 */
package com.cyvafen.pesa.rewards

import android.widget.EditText
import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * TCRA data usage. The self-care tab hides its tile (README), so the screen is opened through
 * Navigator's table, as the shop's back button does.
 */
@RunWith(RobolectricTestRunner::class)
class DataUsageTest {

    private val app = AppDriver()

    @After
    fun stop() = app.close()

    @Test
    fun theDataSharedIsListedByDay() {
        app.register("0715000010")
        app.logIn("0715000010")
        val today = java.time.LocalDate.now()
        // The map is keyed by the number's 255 form. Two records fall today and one in 2001. With
        // the range set to the whole current year, the two today records add up to 200 + 100 = 300
        // MB, and the 2001 record's 50 MB is left out.
        app.backend.tcra.usage["255715000010"] = mutableListOf(today.toString() to 200, today.toString() to 100, "2001-01-01" to 50)
        val main = app.activity as MainActivity
        main.navigator.goTo(main.getString(R.string.api_name_tcra_data_usage_money_tab), null, false)
        app.settle()
        // Both dates are typed as ddMMyyyy digits; the field masks them, as the second test
        // checks.
        app.type("fromDateDataUsage", "0101${today.year}")
        app.type("toDateDataUsage", "3112${today.year}")
        app.click("get_data_details")
        val shown = app.texts(main.window.decorView)
        assertTrue(shown.toString(), "300 MB" in shown && "50 MB" !in shown)
    }

    @Test
    fun aMissingDateIsRefusedAndATypedDateIsMasked() {
        app.register("0715000007")
        app.logIn("0715000007")
        val main = app.activity as MainActivity
        main.navigator.goTo(main.getString(R.string.api_name_tcra_data_usage_money_tab), null, false)
        app.settle()
        // Only the end date is typed, so the start date stays empty. The eight digits 01022031
        // come back masked as 01/02/2031.
        app.type("toDateDataUsage", "01022031")
        assertEquals("01/02/2031", main.findViewById<EditText>(R.id.toDateDataUsage).text.toString())
        app.click("get_data_details")
        val dialog = app.topDialog()?.window?.decorView?.let { app.texts(it) }.orEmpty()
        assertTrue(dialog.toString(), "Please enter the start date" in dialog)
        // The empty start date is refused on the device: no usage request reaches the backend.
        assertTrue(app.backend.requests.toString(), "POST /tigo/GetDataUsage" !in app.backend.requests)
    }
}
