package com.cyvafen.pesa.billpay

import android.view.View.MeasureSpec
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** DSTV from the bill pay list: a pack for some months, or what a smart card owes, paid with the PIN. */
@RunWith(RobolectricTestRunner::class)
class DstvTest {

    private val app = AppDriver()

    @After
    fun stop() = app.close()

    private fun wallet() = app.backend.ledger.wallet("0712345678")

    private fun screen() = app.texts(app.activity.window.decorView)

    private fun dialog() = app.texts(app.topDialog()!!.window!!.decorView)

    /** Logs in as 0712345678 (100,000 in its wallet) and opens DSTV's packs from the bill pay list. */
    private fun openDstv() {
        app.backend.ledger.openWallet("0712345678", "Asha Juma", 100000.0)
        app.register("0712345678")
        app.logIn("0712345678")
        app.click("billpay")
        app.waitMillis(1000)
        app.click("DSTV ( 003001 )")
        app.waitMillis(1000)
        // The packs' list is laid out here (Robolectric draws no frame for it), as SelfCareTest does.
        val packs = app.activity.findViewById<RecyclerView>(R.id.dstv_recycler_view)
        packs.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        packs.layout(0, 0, packs.measuredWidth, packs.measuredHeight)
    }

    private fun pay(pin: String = "1357") {
        app.type("pin", pin)
        app.click("confirm_transaction")
        app.waitMillis(1500)
    }

    @Test
    fun backLeavesThePacksForTheBillPayList() {
        openDstv()
        app.back()
        val shown = (app.activity as FragmentActivity).supportFragmentManager.fragments.filter { it.isVisible }
        assertTrue(shown.toString(), shown.any { it is BillPayFragment } && shown.none { it is DSTVFragment })
    }

    @Test
    fun aPackIsPaidForTheMonthsChosen() {
        openDstv()
        assertTrue(screen().toString(), screen().containsAll(listOf("DStv Compact", "COMPE36", "Pay the amount due", "Add amount")))
        app.click("DStv Compact")
        // No smart card number: the dialog's own error, and nothing is asked of the backend.
        app.click("next_reference_number")
        assertTrue(dialog().toString(), "Enter the smart card number" in dialog())
        app.type("reference_number_input", "7012345678")
        app.click("add_qty")
        app.click("next_reference_number")
        app.waitMillis(1000)
        // Two months of the pack; the fee is asked for the pack's price.
        assertTrue(screen().toString(), screen().containsAll(listOf("7012345678", "DStv Compact", "90000", "450", "90450")))
        pay()
        val receipt = dialog()
        // Its total is the amount and the fee, as the summary's.
        assertTrue(receipt.toString(), receipt.containsAll(listOf("DSTV payment successful", "7012345678", "90450", "TX00000001")))
        assertEquals(9550.0, wallet().balance, 0.001)
    }

    @Test
    fun whatASmartCardOwesIsPaid() {
        openDstv()
        app.click("btn_due_amount")
        app.type("reference_number_input", "7012345678")
        app.click("next_reference_number")
        app.waitMillis(1000)
        assertTrue(dialog().toString(), dialog().containsAll(listOf("Amount due: 30000", "Due date: 15/01/27")))
        app.click("next_reference_number")
        app.waitMillis(1000)
        assertTrue(screen().toString(), screen().containsAll(listOf("Due amount", "30000", "300", "30300")))
        pay()
        assertTrue(dialog().toString(), "DSTV payment successful" in dialog())
        assertEquals(69700.0, wallet().balance, 0.001)
    }
}
