/*
 * Shows the user's IPO order list with total shares and total amount, fetched from a remote
 * service. onViewCreated sets up the list and starts getOrders, whose result reaches
 * handleResultIPO on the main thread. handleResultIPO caches the response in the services holder,
 * then reads the list and totals back through that holder. Failures go to handleResultsIPOError,
 * which re-authenticates and calls getOrders again when the error message mentions "session".
 * Every message to the user appears through ShowErroDialog, and ordersDisposable is disposed in
 * onDestroyView.
 */
package com.cyvafen.pesa.TigoIPO

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.TigoIPO.Adapter.IPOCheckStatusAdapter
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.TigoappIPOOrderResponse
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.tigo_ipo_check_status.*
import retrofit2.HttpException
import java.io.IOException
import java.text.DecimalFormat

class TigoIPOCheckStatusFragment : RxFragment<ChapChapView, ChapChapViewState>() {
    private var isDataUpdate:Boolean = false
    /**
     * getOrders replaces this on each call, including the retry after re-authentication, so
     * onDestroyView disposes only the latest order request.
     */
    private var ordersDisposable: Disposable? = null
    /**
     * Lazy, so createPresenter hands back the same main-thread presenter every time it is asked.
     */
    private val tiledPresenter: PlanPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }
    /**
     * Parses saved JSON state with the shared parser; the anonymous TypeReference keeps the full
     * ChapChapViewState type for Jackson.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = { ParserProvider.getInstance().readValue(it, object : TypeReference<ChapChapViewState>() {}) }
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tigo_ipo_check_status, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        ipo_order_status.setLayoutManager(LinearLayoutManager(getContext()))
        ipo_order_status.adapter = IPOCheckStatusAdapter(requireContext()).apply {
            // Rows accept clicks but the handler is empty, so tapping a row does nothing.
            onRowclicked = {
            }
        }
        // The !! throws if the KYC data has no CSD number, so that data must be loaded before this
        // view is created.
        cs_csd_number.text = fromServices {getIPOKYC.CSD_Number!!}


        // Runs on every view creation, so coming back to this screen reloads the orders.
        getOrders()
        super.onViewCreated(view, savedInstanceState)
    }



    override fun onResume() {
        super.onResume()
        // Set on every resume so the title and selected tab come back after another screen changes
        // them.
        inMainActivity { setUpToolbar(ToolbarSetup(false, R.string.ipoorderstatus, null, true), Navigator.MONEY_TAB) }
    }
    override fun onPause() {
        super.onPause()
        isDataUpdate = true

    }

    override fun onDestroyView() {
        // Disposing stops the pending request from calling handleResultIPO or
        // handleResultsIPOError after this view is gone.
        ordersDisposable?.dispose()
        super.onDestroyView()
    }

    private fun getOrders(){
        // Synthetic view lookups return null once the view is gone, so each spinner change is
        // guarded.
        if (loading_getorders  != null) {
            loading_getorders .visibility = View.VISIBLE
        }
        // Uses a new interactor per call and delivers results on the main thread, because the
        // handlers update views directly.
        ordersDisposable = fromServices { SaveDeviceInfoInterator(api, preferences) }
                .OrderListIPO().observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleResultIPO, this::handleResultsIPOError)
    }

    private fun handleResultIPO(responseStatus: TigoappIPOOrderResponse) {
        if (loading_getorders  != null) {
            loading_getorders .visibility = View.GONE
        }
        // There are three outcomes: no mResponse shows the generic message, an errorData value is
        // shown as the message, and otherwise the list and totals are filled.
        if (responseStatus.mResponse != null) {
            if (responseStatus.errorData == null) {
                // Both are cached first because the list and totals below are read through the
                // holder's getIPOOrderItem and getOrders, not from responseStatus.
                fromServices { cacheOrders = responseStatus }
                fromServices { cacheIPOOrderItem = responseStatus.mResponse }
                (ipo_order_status.adapter as IPOCheckStatusAdapter).updateItems(fromServices {
                    getIPOOrderItem.listofOrders!!
                })

                // Groups digits with no decimals; for example, 1234567 becomes "1,234,567", and
                // 2.6 rounds to "3".
                val formatter = DecimalFormat("#,###,###")
                thousandtigoshares.setText(formatter.format(fromServices {  getOrders.mResponse!!.totalOrderInfo!!.totalShares}!!.toDouble())
                        + " " + resources.getString(R.string.tigo_shares))

                // One share or less: drop the label's last character
                if (fromServices {  getOrders.mResponse!!.totalOrderInfo!!.totalShares}!!.toDouble() <= 1.0) {
                    // This also applies when the total is 0 or a fraction such as 0.5, not only
                    // when it is exactly 1.
                    thousandtigoshares.setText(thousandtigoshares.text.toString().substring(0,thousandtigoshares.text.toString().length-1))
                }
                // For example, a totalAmount of 2500000 is shown as "2,500,000 Tsh".
                ipo_order_total_amount.setText(formatter.format(fromServices {  getOrders.mResponse!!.totalOrderInfo!!.totalAmount }!!.toDouble()) + " Tsh")

            } else {
                // The dialog needs a context, so nothing is shown if the fragment is already
                // detached.
                if (context != null) {
                    ShowErroDialog(responseStatus.errorData)
                }
            }
        } else {
            if (context != null) {
                ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
            }
        }
    }

    private fun handleResultsIPOError(t: Throwable) {
        when (t) {
            is HttpException -> try {
                if (loading_getorders  != null) {
                    loading_getorders .visibility = View.GONE
                }
                // HTTP errors only hide the spinner and log, so the user sees no dialog.
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                if (loading_getorders  != null) {
                    loading_getorders .visibility = View.GONE
                }
                e.printStackTrace()
            }
            else -> {
                if (t.message != null) {
                    // The check ignores case. On success the new token is saved and the fetch runs
                    // again, and each retry that fails the same way triggers another
                    // re-authentication.
                    if (context != null&&t.message.toString().contains("session", true)) {
                        fromServices { AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMsisdn())
                            .observeOn(AndroidSchedulers.mainThread())?.subscribe({ response ->
                                preferences.saveToken(response.sessionToken!!)
                                // The spinner stays visible through re-authentication because
                                // getOrders shows it again.
                                getOrders()
                            },
                                { error ->
                                    if (loading_getorders  != null) {
                                        loading_getorders .visibility = View.GONE
                                    }
                                    // If re-authentication fails, its own error message is shown
                                    // instead of the generic text.
                                    ShowErroDialog(error.message.toString())
                                }
                            )}
                    } else {
                        // Reached when the message lacks "session" or the fragment has no context.
                        if (loading_getorders  != null) {
                            loading_getorders .visibility = View.GONE
                        }
                        if (context != null) {
                            ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
                        }
                    }
                } else {
                    if (loading_getorders  != null) {
                        loading_getorders .visibility = View.GONE
                    }
                    if (context != null) {
                        ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
                    }
                }

            }
        }
    }


    private fun ShowErroDialog(message: String) {
        // Inflated with no parent because the AlertDialog supplies the window the view lives in.
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        val builder = AlertDialog.Builder(context)
                .setView(dialogView)
                .setTitle("")
        // The dialog's views can only be found after show(), so the setup below runs after this
        // call.
        val alertDialog = builder.show()
        // A transparent window lets the dse_dialog layout's own background and shape show through.
        alertDialog.getWindow()?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Taps outside do not close it; the button below or the back key does.
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.findViewById<ImageView>(R.id.logo_image).setVisibility(View.GONE)

        alertDialog.findViewById<TextView>(R.id.dsetitle).text = getResources().getString(R.string.dear_customer)
        alertDialog.findViewById<TextView>(R.id.dsedescription).text = message
        alertDialog.findViewById<TextView>(R.id.dsetitle).setTypeface(alertDialog.findViewById<TextView>(R.id.dsetitle).getTypeface(), Typeface.BOLD)

        alertDialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        alertDialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button_kinara)
        // dialogView is the same view the dialog shows, so this listener works on the visible
        // button.
        dialogView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
            alertDialog.dismiss()
        }


    }

}
