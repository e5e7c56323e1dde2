/*
 * Shows the user's IPO refund status: their CSD number, a list of unallocated order details and
 * the total unallocated amount in Tsh, with a button that moves on to refund confirmation.
 * onViewCreated sets up the list and calls getOrders. getOrders fetches allocated and unallocated
 * orders through SaveDeviceInfoInterator and passes the result, on the main thread, to
 * handleResultIPO or handleResultsIPOError. A good response is stored with
 * setCacheAllocationOrders, and the screen is filled from getAllocationOrders in the services. An
 * error whose message mentions a session leads to a new authentication and another getOrders call.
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
import com.cyvafen.pesa.TigoIPO.Adapter.IPOCheckUnAllocationAdapter
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.TigoappIPOAllocatedDeAllocatedOrderResponse
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import retrofit2.HttpException
import java.io.IOException
import java.text.DecimalFormat

class TigoIPOCheckrefundFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Rebuilds the saved view state from JSON with the shared Jackson parser; the TypeReference
     * keeps the full target type for the parser.
     */
    override val deserializeState = { json: String ->
        ParserProvider.getInstance()
            .readValue(json, object : TypeReference<ChapChapViewState>() {})
    }

    /**
     * Any restored state is ignored; every call returns the same lazily built PlanPresenter.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> = { _: ChapChapViewState? -> tiledPresenter }
    /**
     * Built on first access and given the main-thread scheduler.
     */
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }
    private var isDataUpdate: Boolean = false
    /**
     * Holds the order fetch and re-authentication subscriptions. Clearing it in onDestroyView
     * stops their callbacks from running after the view is gone, where requireView would throw.
     */
    private val disposables = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.tigo_ipo_check_refund, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The KYC data in the services must already hold a CSD number, because the !! throws on
        // null while the view is being created.
        requireView().findViewById<TextView>(R.id.csd_number_refund).text =
            fromServices { getIPOKYC.CSD_Number!! }

        requireView().findViewById<RecyclerView>(R.id.ipo_refund_status).layoutManager =
            LinearLayoutManager(context)
        // The adapter starts empty; handleResultIPO later casts it back to
        // IPOCheckUnAllocationAdapter to fill it, so it must stay this type.
        requireView().findViewById<RecyclerView>(R.id.ipo_refund_status).adapter =
            IPOCheckUnAllocationAdapter(requireContext()).apply {
                onRowclicked = {

                }
            }

        // Runs after the adapter is set, so a fast response finds a list ready to fill.
        getOrders()


        requireView().findViewById<Button>(R.id.btn_place_refundorder).setOnClickListener {

            // The check compares strings, so only an amount of exactly "0" disables the button. A
            // missing cached response counts as "0".
            if (!fromServices { cacheAllocationOrders?.mResponse?.totalUnAllocatedInfo?.totalUnAllocatedAmount ?: "0" }
                    .equals("0", ignoreCase = true)
            ) {
                // The amount saved as the quote comes from getAllocationOrders with !!, even
                // though the check above read cacheAllocationOrders.
                fromServices {
                    preferences.qouteamount(fromServices { getAllocationOrders.mResponse!!.totalUnAllocatedInfo!!.totalUnAllocatedAmount!! })
                }
                // Navigates by the route name string with no extra argument; the amount travels
                // only through preferences.
                fromMainActivity {
                    navigator
                        .goTo(
                            getString(R.string.api_name_confirm_refund),
                            null
                        )
                }
            }

        }

        // The base class gets the view only after this screen's own setup has run.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the refund title and the money tab come back after another
        // screen changes the toolbar.
        inMainActivity { setUpToolbar(ToolbarSetup(titleId = R.string.refund,visible = true), Navigator.MONEY_TAB) }
    }

    override fun onPause() {
        super.onPause()
        isDataUpdate = true
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Shows certificate_dialog on a transparent window. Touches outside it do nothing, so its
     * cancel button is the way to close it.
     */
    private fun ShowPromotionDialog() {
        val dseDialogView = LayoutInflater.from(this@TigoIPOCheckrefundFragment.context)
            .inflate(R.layout.certificate_dialog, null)
        val builder = AlertDialog.Builder(this@TigoIPOCheckrefundFragment.context)
            .setView(dseDialogView)
            .setTitle("")

        val alertDialog = builder.show()
        alertDialog.window
            ?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.setCanceledOnTouchOutside(false)
        dseDialogView.findViewById<Button>(R.id.certi_cancle).setOnClickListener {

            alertDialog.dismiss()

        }


    }

    private fun getOrders() {
        // findViewById returns null when the layout lacks this id; the check keeps the loader
        // optional.
        if (requireView().findViewById<View>(R.id.loading_getrefundorders) != null) {
            requireView().findViewById<View>(R.id.loading_getrefundorders).visibility =
                View.VISIBLE
        }

        // A new interactor is built on each call from the services' api and preferences. observeOn
        // moves both callbacks to the main thread, since they touch views.
        disposables.add(fromServices {
            SaveDeviceInfoInterator(
                api,
                preferences
            )
        }.AllocateAndUnAllocateList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleResultIPO(it)
            }, this::handleResultsIPOError))
    }


    /**
     * Chooses one of three outcomes. With no mResponse it shows the generic error. With errorData
     * set it shows that text. Otherwise it caches the response, fills or hides the list and shows
     * the total.
     */
    private fun handleResultIPO(cusdQoutesResponse: TigoappIPOAllocatedDeAllocatedOrderResponse) {
        if (requireView().findViewById<View>(R.id.loading_getrefundorders) != null) {
            requireView().findViewById<View>(R.id.loading_getrefundorders).visibility = View.GONE
        }
        if (cusdQoutesResponse.mResponse != null) {
            if (cusdQoutesResponse.errorData == null) {

                fromServices {
                    setCacheAllocationOrders(cusdQoutesResponse)
                }
                // A null detail list and an empty one are treated the same, and both hide the
                // list.
                if (fromServices { getAllocationOrders.mResponse!!.unAllocatedDetails != null } &&
                    fromServices { getAllocationOrders.mResponse!!.unAllocatedDetails!!.size > 0 }
                ) {
                    (requireView().findViewById<RecyclerView>(R.id.ipo_refund_status).adapter as IPOCheckUnAllocationAdapter).also {
                        it.updateItems(
                            fromServices {
                                getAllocationOrders.mResponse!!.unAllocatedDetails!!
                            }

                        )
                    }
                } else {
                    // INVISIBLE keeps the list's space in the layout, so the views around it do
                    // not move.
                    requireView().findViewById<RecyclerView>(R.id.ipo_refund_status).visibility =
                        View.INVISIBLE
                }
                // The pattern groups thousands and drops fractions. For example, "1500000" becomes
                // 1500000.0 and shows as "1,500,000 Tsh", and "2500.5" rounds half-even to
                // "2,500". The grouping mark follows the default locale.
                val formatter = DecimalFormat("#,###,###")
                requireView().findViewById<TextView>(R.id.thousandtigoamount).text =
                    formatter.format(fromServices { getAllocationOrders.mResponse!!.totalUnAllocatedInfo!!.totalUnAllocatedAmount!!.toDouble() }) + " Tsh"

            } else {
                // Without a context, the dialog could not be built, so the error is dropped.
                if (this@TigoIPOCheckrefundFragment.context != null)
                    this@TigoIPOCheckrefundFragment.ShowErroDialog(
                        cusdQoutesResponse.errorData
                    )
            }
        } else {
            if (this@TigoIPOCheckrefundFragment.context != null)
                this@TigoIPOCheckrefundFragment.ShowErroDialog(
                    getString(R.string.something_went_wrong_please_try_again)
                )
        }
    }

    private fun handleResultsIPOError(error: Throwable) {
        // An HTTP error only hides the loader and logs. The user sees no dialog.
        if (error is HttpException) {
            try {
                if (requireView().findViewById<View>(R.id.loading_getrefundorders) != null) {
                    requireView().findViewById<View>(R.id.loading_getrefundorders).visibility =
                        View.GONE
                }
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                if (requireView().findViewById<View>(R.id.loading_getrefundorders) != null) {
                    requireView().findViewById<View>(R.id.loading_getrefundorders).visibility =
                        View.GONE
                }
                e.printStackTrace()
            }
        } else if (error.message != null) {
            if (this@TigoIPOCheckrefundFragment.context != null) {
                // Expired session: authenticate again, store the new token and reload the orders
                if (error.message.toString().contains("session", true)) {
                    fromServices {
                        // The authentication subscription goes into the same disposables, so it is
                        // cleared with the view. On success, getOrders shows the loader again and
                        // fetches again with the new token.
                        disposables.add(AuthenticateInteractor(
                            api,
                            preferences
                        )
                            .authenticate(preferences.retrieveMsisdn())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ response ->
                                preferences.saveToken(response.sessionToken!!)
                                getOrders()
                            }, {
                                // On a failed authentication, the loader is hidden and the failure
                                // message is shown.
                                if (requireView().findViewById<View>(R.id.loading_getrefundorders) != null) {
                                    requireView().findViewById<View>(R.id.loading_getrefundorders).visibility =
                                        View.GONE
                                }
                                this@TigoIPOCheckrefundFragment.ShowErroDialog(it.message.toString())
                            }))

                    }
                } else {
                    // Uses the nullable view here instead of requireView, so a missing view skips
                    // hiding the loader.
                    view?.findViewById<View>(R.id.loading_getrefundorders)?.visibility = View.GONE
                    this@TigoIPOCheckrefundFragment.ShowErroDialog(
                        getString(R.string.something_went_wrong_please_try_again)
                    )
                }
            }
        } else {
            // An error with no message gets the generic text.
            if (requireView().findViewById<View>(R.id.loading_getrefundorders) != null) {
                requireView().findViewById<View>(R.id.loading_getrefundorders).visibility =
                    View.GONE
            }
            if (this@TigoIPOCheckrefundFragment.context != null)
                this@TigoIPOCheckrefundFragment.ShowErroDialog(
                    getString(R.string.something_went_wrong_please_try_again)
                )
        }
    }


    /**
     * Shows content in dse_dialog under a bold "dear customer" title, with the logo hidden.
     * Touches outside it do nothing.
     */
    private fun ShowErroDialog(content: String) {
        val dseDialogView = LayoutInflater.from(this@TigoIPOCheckrefundFragment.context)
            .inflate(R.layout.dse_dialog, null)
        val builder = AlertDialog.Builder(this@TigoIPOCheckrefundFragment.context)
            .setView(dseDialogView)
            .setTitle("")

        // The lookups through alertDialog come after show(), because the dialog builds its content
        // views only when it is shown.
        val alertDialog = builder.show()
        alertDialog.window
            ?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        alertDialog.findViewById<TextView>(R.id.dsetitle).text =
            resources.getString(R.string.dear_customer)
        alertDialog.findViewById<TextView>(R.id.dsedescription).text = content
        // Passes the current typeface so its family is kept and only bold is added.
        alertDialog.findViewById<TextView>(R.id.dsetitle).setTypeface(
            alertDialog.findViewById<TextView>(R.id.dsetitle).typeface,
            Typeface.BOLD
        )

        alertDialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        alertDialog.findViewById<Button>(R.id.dse_cancleprmotp)
            .setBackgroundResource(R.drawable.confirm_button_kinara)

        // The listener is set through the inflated view, which is the same view the dialog shows,
        // and the button dismisses that dialog.
        dseDialogView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {

            alertDialog.dismiss()

        }


    }


}
