/*
 * Shows a confirmation screen for refunding an IPO order. When the view is created, it fills the
 * refund amount, the total and the CSD number from the services layer. Confirm opens a dialog with
 * the refund-success message, and the dialog's OK button closes it and goes back. Cancel goes back
 * at once. The saved view state is read from JSON, and a single lazily built presenter serves the
 * fragment.
 */
package com.cyvafen.pesa.TigoIPO

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers

class TigoIPOConfirmRefundOrderFragment : RxFragment<ChapChapView, ChapChapViewState>() {


    private var isDataUpdate: Boolean = false
    /**
     * Lazy, so the presenter is built on first use and the same instance is returned every time
     * createPresenter runs.
     */
    private val tiledPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }

    /**
     * The anonymous TypeReference keeps the full generic type, so the parser can rebuild a
     * ChapChapViewState from the saved JSON.
     */
    override val deserializeState: (String) -> ChapChapViewState get() = { jsonState ->
        ParserProvider.getInstance().readValue(jsonState, object : TypeReference<ChapChapViewState>() {})
    }

    /**
     * Ignores the state it is given and always returns the shared lazy presenter.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> get() = {
        tiledPresenter
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, state: Bundle?): View? {
        return inflater.inflate(R.layout.plan_payby_tigopesa_iporefund, parent, false)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {

        // Amount and total both read the same stored quote amount and add a Tsh suffix, so the two
        // fields always show the same text.
        requireView().findViewById<TextView>(R.id.amount_refund).text = "${fromServices { preferences.retrieveqouteamount() }} Tsh"
        requireView().findViewById<TextView>(R.id.total_refund).text = "${fromServices { preferences.retrieveqouteamount() }} Tsh"
        // The !! throws if CSD_Number is null, so the KYC data must be loaded before this view is
        // created.
        requireView().findViewById<TextView>(R.id.csd_number_refundconfirm).text = fromServices { getIPOKYC.CSD_Number!! }
        requireView().findViewById<Button>(R.id.refund_shop_confirm_transaction).setOnClickListener {
            if(requireContext() != null){
                ShowErroDialog( "${getString(R.string.refund_success)}")
            }

        }
        requireView().findViewById<Button>(R.id.refund_shop_cancel).setOnClickListener {
            inMainActivity { navigator.goBack() }
        }

        super.onViewCreated(view, bundle)


    }
    override fun onResume() {
        super.onResume()
        // Runs in onResume, so the title and back arrow are set again each time the fragment
        // returns to the foreground.
        inMainActivity { setUpToolbar(ToolbarSetup(titleId = R.string.ipoorefundrdersummery, showBackArrow = true), Navigator.MONEY_TAB) }
    }

    override fun onPause() {
        super.onPause()
        isDataUpdate = true

    }



    /**
     * Reuses the errordialog layout as a one-button message box: the confirm button is hidden and
     * cancel is relabelled OK.
     */
    private fun ShowErroDialog(data: String) {
        val inflater = LayoutInflater.from(context)
        val Confirmationview = inflater.inflate(R.layout.errordialog, null)
        val dialog = android.app.AlertDialog.Builder(context)
            .setView(Confirmationview)

            .setTitle("")
            .show()

        val window = dialog.window
        // A transparent window background lets only the inflated layout's own background show.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


        // Taps outside do not close the dialog, so the user must press OK or the back key.
        dialog.setCanceledOnTouchOutside(false)

        // The dialog can find this view because show() has already attached the inflated layout.
        dialog.findViewById<TextView>(R.id.error_messages_otp).text = "$data"

        Confirmationview.findViewById<android.widget.Button>(R.id.error_cancel).text = "${getString(R.string.ok)}"
        Confirmationview.findViewById<android.widget.Button>(R.id.error_confirm).visibility = View.GONE
        Confirmationview.findViewById<Button>(R.id.error_cancel).setOnClickListener(View.OnClickListener {
            dialog.dismiss()

           // Dismissing the dialog also leaves the refund screen.
           inMainActivity { navigator.goBack() }

        })

    }

}
