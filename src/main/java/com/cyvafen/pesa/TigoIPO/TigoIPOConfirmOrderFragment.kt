/*
 * Shows a share-order summary and takes a PIN for it. Share count, quoted amount and price per
 * share come from stored preferences and fill the share and amount fields. The RxFragment base
 * gets a JSON deserializer for ChapChapViewState and a presenter that is built once, lazily, on
 * the Android main-thread scheduler. Confirm checks the PIN length and shows an inline error when
 * it fails. Cancel, and the button in the custom error dialog, navigate to the destination named
 * by api_name_ipo_details.
 */
package com.cyvafen.pesa.TigoIPO

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers

class TigoIPOConfirmOrderFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    private var isDataUpdate = false

    override val deserializeState: (String) -> ChapChapViewState get() = { ParserProvider.instance.readValue(it, object : TypeReference<ChapChapViewState>() {}) }
    /**
     * The restored state argument is ignored, so every call returns the same lazily created
     * PlanPresenter instance.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> get() = { tiledPresenter }
    private val tiledPresenter: PlanPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.plan_payby_tigopesa_ipoorder, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {


        val amountShare: String = fromServices { preferences.retrieveqouteamount() }
        val noOfShare: String = fromServices { preferences.retrievenoofshareqoute() }
        val pricePerShare: String = fromServices { preferences.retrievepricePerShare() }

        // A share count takes precedence; otherwise the count is derived from the quoted amount
        if (noOfShare.length > 0) {
            view.findViewById<TextView>(R.id.po_tigo_shares).setText(noOfShare)
            // The total is price times count, e.g. price 500 and count 10 give "5000 Tsh". toInt
            // throws if a stored value is not a plain integer.
            view.findViewById<TextView>(R.id.po_confirm_amount).setText((pricePerShare.toInt() * noOfShare.toInt()).toString() + " Tsh")
            view.findViewById<TextView>(R.id.po_total_amount).setText((pricePerShare.toInt() * noOfShare.toInt()).toString() + " Tsh")
        } else if (amountShare.length > 0) {
            // Integer division rounds the share count down, e.g. amount 5200 at price 500 gives 10
            // shares.
            view.findViewById<TextView>(R.id.po_tigo_shares).setText((amountShare.toInt() / pricePerShare.toInt()).toString())
            // The amount is recomputed from the displayed count rather than copied from the quote,
            // so 5200 becomes "5000 Tsh", a whole number of shares.
            view.findViewById<TextView>(R.id.po_confirm_amount).setText((view.findViewById<TextView>(R.id.po_tigo_shares).text.toString().toInt() * pricePerShare.toInt()).toString() + " Tsh")
            view.findViewById<TextView>(R.id.po_total_amount).setText((view.findViewById<TextView>(R.id.po_tigo_shares).text.toString().toInt() * pricePerShare.toInt()).toString() + " Tsh")
        }


        view.findViewById<Button>(R.id.po_shop_confirm_transaction).setOnClickListener {
            // Hiding the error first means it stays visible only when this press fails the check
            // again.
            view.findViewById<TextView>(R.id.po_error_text).setVisibility(View.GONE)
            // The PIN is accepted only at exactly four characters; the first condition is already
            // implied by the second.
            if ((view.findViewById<PinSubmission>(R.id.po_pin).text.length > 0) && (view.findViewById<PinSubmission>(R.id.po_pin).text.length == 4)) {


            } else {
                view.findViewById<TextView>(R.id.po_error_text).setVisibility(View.VISIBLE)
                view.findViewById<TextView>(R.id.po_error_text).setText("Please enter valid Tigo Pesa PIN.")
            }
        }

        view.findViewById<Button>(R.id.po_shop_cancel).setOnClickListener {
            fromMainActivity {
                // Passes a null second argument and true as the third argument to Navigator.goTo.
                navigator.goTo(getString(R.string.api_name_ipo_details), null, true)
            }

        }

        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the toolbar title and back arrow are set again each time this
        // fragment returns to the foreground, under the money tab.
        inMainActivity { setUpToolbar(ToolbarSetup(false, R.string.ipoordersummery, showBackArrow = true), Navigator.MONEY_TAB) }
    }

    override fun onPause() {
        super.onPause()
        isDataUpdate = true
    }

    /**
     * Builds and immediately shows a dialog from the dse_dialog layout with a fixed title and the
     * given message. Its button closes the dialog and navigates like cancel.
     */
    private fun ShowErroDialog(message: String) {
        val view: View = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        val builder = AlertDialog.Builder(context)
        builder.setView(view)
        val dialog = builder.setTitle("").show()
        val window = dialog.window
        if (window != null) {
            // A transparent window background lets the custom layout's own shape show without the
            // default dialog frame.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // Touching outside does not close it, so the layout's button is the intended way out.
        dialog.setCanceledOnTouchOutside(false)
        // These lookups go through the dialog after show(), when the inflated view is attached to
        // its window.
        dialog.findViewById<ImageView>(R.id.logo_image).setVisibility(View.GONE)
        dialog.findViewById<TextView>(R.id.dsetitle).setText("Dear Customer")
        dialog.findViewById<TextView>(R.id.dsedescription).setText(message)


        dialog.findViewById<TextView>(R.id.dsetitle).setTypeface(dialog.findViewById<TextView>(R.id.dsetitle).typeface, Typeface.BOLD)
        dialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        dialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button_kinara)

        view.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener { v ->
            dialog.dismiss()
            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_ipo_details), null, true)
            }

        }
    }


}
