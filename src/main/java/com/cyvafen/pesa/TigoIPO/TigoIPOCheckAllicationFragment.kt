/*
 * Shows a user's IPO share allocation. When the view is created it fetches the allocated and
 * unallocated orders, caches them, fills a list with the order details, and shows the formatted
 * total shares and amount. A button then fetches the IPO balance for the stored CSD number and
 * caches it. When the allocated share total is not "0", it opens a certificate dialog built from
 * the cached KYC and balance data. Both requests run on RxJava, deliver on the main thread and are
 * held in one CompositeDisposable; on a "session" error they re-authenticate and repeat, and other
 * failures show a generic error dialog.
 */
package com.cyvafen.pesa.TigoIPO

import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.TigoIPO.Adapter.IPOCheckAllocationAdapter
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.IPOBalanceRequestParameter
import com.cyvafen.pesa.domain.api.requests.TigoappIPOAllocatedDeAllocatedOrderResponse
import com.cyvafen.pesa.domain.api.responses.IPOBalanceResponse
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.tigoapp.selfcare.TigoappSelfcareInteractorClass
import com.cyvafen.pesa.toolbar.ToolbarSetup

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.DecimalFormat

import kotlinx.android.synthetic.main.certificate_dialog.view.*
import kotlinx.android.synthetic.main.tigo_ipo_check_allocation.view.*

import retrofit2.HttpException

/**
 * Renders a ChapChapViewState through a PlanPresenter, while the allocation and balance data come
 * from interactor calls made directly in this fragment.
 */
class TigoIPOCheckAllicationFragment  : RxFragment<ChapChapView, ChapChapViewState>() {
    /**
     * Emits API error reactions; it is handed to handleApiState in render and exposed read-only by
     * apiErrorReactionIntentions().
     */
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()
    /**
     * Holds the API error dialog that render passes to handleApiState.
     */
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()
    private var isDataUpdate = false
    /**
     * Owns the orders and balance subscriptions; it is cleared in onDestroyView so their
     * callbacks, which call requireView(), stop being delivered once the view is gone.
     */
    private val disposables = CompositeDisposable()
    var dirpath: String? = null

    /**
     * Restores saved state from its serialized text with the shared Jackson parser; the anonymous
     * TypeReference keeps the full generic type for deserialization.
     */
    override val deserializeState: (String) -> ChapChapViewState = { ParserProvider.instance.readValue(it, object : TypeReference<ChapChapViewState>() {}) }

    /**
     * Always hands back the same lazily built presenter, so repeated calls share one instance.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> = { tiledPresenter }
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }
    /**
     * Inflates the allocation screen without attaching it; the framework adds the returned view to
     * the container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.tigo_ipo_check_allocation, container, false)
        return rootView
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter must be set before getOrders runs, because handleResultIPO casts the list's
        // adapter to IPOCheckAllocationAdapter to push rows into it.
        requireView().ipo_allocated_order_status.layoutManager = LinearLayoutManager(context)
        requireView().ipo_allocated_order_status.adapter = IPOCheckAllocationAdapter(requireContext()).apply {
            // Row clicks are ignored on this screen
            onRowclicked = {
            }
        }
        // Shows the CSD number from the cached KYC data; the !! throws if that cached number is
        // null.
        requireView().allocation_csd_number!!.setText(fromServices { getIPOKYC.CSD_Number!! })

      // Starts the orders request at once; the loader stays visible until a result or error
      // handler hides it.
      getOrders()

        // Each tap starts a new balance request.
        requireView().btn_view_certi.setOnClickListener(View.OnClickListener {
            getIPOBalance()
        })
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Shows the loader, builds the balance request from the stored session token and the cached
     * CSD number, and sends it. The result or error arrives on the main thread and goes to the two
     * handlers below. The session-error path calls this again after refreshing the token.
     */
    private fun getIPOBalance() {
        if (requireView().loading_getallocorders != null)
        { requireView().loading_getallocorders.visibility = View.VISIBLE }
        val session_id = fromServices { preferences.retrieveToken() }
        val CSDNumber = fromServices { getIPOKYC.CSD_Number!! }
        val mIPOBalanceRequestParameter = IPOBalanceRequestParameter(session_id, CSDNumber)
        var mSaveDeviceInfoInterator = fromServices {
            TigoappSelfcareInteractorClass(
                    api,
                    preferences
            )
        }

        disposables.add(mSaveDeviceInfoInterator.IPOBalanceDetails(mIPOBalanceRequestParameter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    handleResultIPOBalance(it)
                }, {
                    handleResultsErrorIPOBalance(it)
                }))
    }

    /**
     * Hides the loader, then branches. A null response gives the generic error, and a status other
     * than "Ok" (any case) shows the server message. An "Ok" response is cached before the
     * certificate dialog is considered, because ShowPromotionDialog reads the company name and
     * share total back from that cache.
     */
    private fun handleResultIPOBalance(iPOBalanceResponse: IPOBalanceResponse?) {
        if (requireView().loading_getallocorders != null) {
            requireView().loading_getallocorders.visibility = View.GONE
        }
        if (iPOBalanceResponse != null) {
            if (iPOBalanceResponse.status.equals("Ok", true)) {
                fromServices { setCacheIPOBalance(iPOBalanceResponse) }
                // Compares the cached allocated-share text against "0" as a string, so "0" skips
                // the dialog while "0.0" or "00" would still open it. The value comes from the
                // orders cached by handleResultIPO.
                if (!fromServices { getAllocationOrders.mResponse!!.totalAllocatedInfo!!.totalAllocatedShares!! }.equals("0",  true)) {
                    ShowPromotionDialog()
                }
            } else {
                // The !! throws if a non-Ok response carries no message.
                ShowErroDialog(iPOBalanceResponse.message!!)
            }
        } else {
            ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
        }
    }

    /**
     * Errors are split three ways. An HttpException only hides the loader and logs. A message
     * containing "session" (any case) re-authenticates with the stored MSISDN, saves the new token
     * and retries getIPOBalance. Any other error shows the generic message; with a null message,
     * that dialog appears only while a context exists.
     */
    private fun handleResultsErrorIPOBalance(throwable: Throwable?) {
        if (throwable is HttpException) {
            try {
                if (requireView().loading_getallocorders != null) {
                    requireView().loading_getallocorders.visibility = View.GONE
                }
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                if (requireView().loading_getallocorders != null) {
                    requireView().loading_getallocorders.visibility = View.GONE
                }
                e.printStackTrace()
            }
        } else {
            if (throwable!!.message != null) {
                if ((context != null) && throwable.message.toString().contains("session", true)) {
                    fromServices {
                        AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMsisdn()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(Consumer {
                                    // The retry is made only after the new token is saved, since
                                    // getIPOBalance reads the token from preferences when it
                                    // builds the request.
                                    preferences.saveToken(it.sessionToken!!)
                                    getIPOBalance()
                                },
                                        Consumer {
                                            if (requireView().loading_getallocorders != null) {
                                                requireView().loading_getallocorders.visibility = View.GONE
                                            }
                                            // A failed re-authentication shows that failure's own
                                            // message rather than the generic text.
                                            ShowErroDialog(it.message.toString())
                                        })
                    }
                } else {
                    if (requireView().loading_getallocorders != null) {
                        requireView().loading_getallocorders.visibility = View.GONE
                    }
                    ShowErroDialog(getString(com.cyvafen.pesa.R.string.something_went_wrong_please_try_again))
                }
            } else {
                if (requireView().loading_getallocorders != null) {
                    requireView().loading_getallocorders.visibility = View.GONE
                }
                if (context != null) {
                    ShowErroDialog(getString(com.cyvafen.pesa.R.string.something_went_wrong_please_try_again))
                }
            }
        }
    }

    /**
     * Sets the toolbar title and back arrow on every resume, so returning from another screen
     * restores them.
     */
    override fun onResume() {
        super.onResume()
        inMainActivity {
            setUpToolbar(ToolbarSetup(titleId = R.string.checkallocation, showBackArrow = true), Navigator.MONEY_TAB)
        }
    }

    override fun onPause() {
        super.onPause()
        isDataUpdate = true
    }

    override fun onDestroyView() {
        // clear() leaves the container usable, so requests made after the view is recreated can
        // still be added to it.
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Builds the certificate dialog from cached data: the holder's full name and KYC address on
     * two lines, the CSD number, and the issuer name and total shares from the cached balance. It
     * must run after setCacheIPOBalance, which handleResultIPOBalance calls first.
     */
    private fun ShowPromotionDialog() {
        val hints_flight = LayoutInflater.from(context).inflate(R.layout.certificate_dialog, null)
        val mBuilderflight = AlertDialog.Builder(context)
                .setView(hints_flight)
                .setTitle("")
        val dialog = mBuilderflight.show()
        // Color 0 is fully transparent, so only the inflated layout's own background shows;
        // outside taps do not close the dialog, and only the cancel button dismisses it.
        dialog.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog.setCanceledOnTouchOutside(false)
        hints_flight.findViewById<Button>(R.id.certi_cancle).setOnClickListener {
            dialog.dismiss()
        }

        var display_inner_address : TextView
        display_inner_address = hints_flight.findViewById(R.id.ipo_csd_cert_name) as TextView

        display_inner_address.setText(fromServices {
            preferences.retrieveFullName() + "\n" +
                    getIPOKYC.address
        })

        hints_flight.findViewById<TextView>(R.id.ipo_csd_cert_acc_no).setText(
                fromServices { getIPOKYC.CSD_Number })

        hints_flight.findViewById<TextView>(R.id.ipo_csd_issuer_security).setText(
                fromServices { getIPOBalance.companyName })

        hints_flight.findViewById<TextView>(R.id.ipo_csd_cert_deposit).setText(
                fromServices { getIPOBalance.totalShares })
    }

    /**
     * Shows the loader and requests the allocated and unallocated order list. On the main thread,
     * results go to handleResultIPO and failures to handleResultsIPOError. The session-error path
     * calls this again after refreshing the token.
     */
    private fun getOrders() {
        if (requireView().loading_getallocorders != null)
        { requireView().loading_getallocorders.visibility = View.VISIBLE }

        var daonla = fromServices { SaveDeviceInfoInterator(api, preferences) }
        disposables.add(daonla.AllocateAndUnAllocateList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    handleResultIPO(it)
                }, {
                    handleResultsIPOError(it)
                }))
    }

    /**
     * A null mResponse gives the generic error, and a non-null errorData shows that text.
     * Otherwise the response is cached, and every value below is read back from the cache rather
     * than from the argument.
     */
    private fun handleResultIPO(mAllocateUnAllocateList: TigoappIPOAllocatedDeAllocatedOrderResponse) {
        if (requireView().loading_getallocorders != null) {
            requireView().loading_getallocorders.visibility = View.GONE
        }
        if (mAllocateUnAllocateList.mResponse != null) {
            if (mAllocateUnAllocateList.errorData == null) {
                mAllocateUnAllocateList.let { fromServices { setCacheAllocationOrders(it)
                } }
                // The list is filled only when totalDetails is present and non-empty; otherwise
                // both the certificate button and the list are hidden.
                if (fromServices {
                            getAllocationOrders.mResponse!!.totalDetails != null
                        } && fromServices { getAllocationOrders.mResponse!!.totalDetails!!.size > 0 }) {
                    // With allocated orders the certificate button shows; without, it is hidden.
                    requireView().btn_view_certi.visibility = View.VISIBLE
                    val adt = requireView().ipo_allocated_order_status.getAdapter() as IPOCheckAllocationAdapter
                    adt.updateItems(fromServices { getAllocationOrders.mResponse!!.totalDetails!! })
                } else {
                    requireView().btn_view_certi.visibility = View.GONE
                    requireView().ipo_allocated_order_status.visibility = View.GONE
                }

                // The pattern adds grouping commas and no decimals: "1234567" becomes "1,234,567",
                // and "2500.5" rounds to "2,500" under DecimalFormat's default half-even rounding.
                // parseDouble throws NumberFormatException if the cached text is not numeric.
                val format = DecimalFormat("#,###,###")
                requireView().thousandtigoshares_alloc.setText(format.format(
                        fromServices {
                            java.lang.Double.parseDouble(getAllocationOrders.mResponse!!.totalAllocatedInfo!!.totalAllocatedShares!!)
                        }) + " " + resources.getString(R.string.tigo_shares))


                // A single share drops the last character of the label
                if (fromServices {
                            java.lang.Double.parseDouble(getAllocationOrders.mResponse!!.totalAllocatedInfo!!.totalAllocatedShares!!)
                        } <= 1) {
                    // The check is <= 1, so a total of 0 is shortened too. The text is the count,
                    // a space and the tigo_shares label, and only the label's last character is
                    // removed.
                    requireView().thousandtigoshares_alloc.setText(requireView().thousandtigoshares_alloc.text.toString().substring(0, requireView().thousandtigoshares_alloc.text.toString().length - 1))
                }

                // The amount uses the same pattern with a " Tsh" suffix, so "15000" shows as
                // "15,000 Tsh".
                requireView().total_amount_alloc.setText(format.format(
                        fromServices {
                            java.lang.Double.parseDouble(getAllocationOrders.mResponse!!.totalAllocatedInfo!!.totalAllocatedAmount!!)
                        }) + " Tsh")
            } else {
                ShowErroDialog(mAllocateUnAllocateList.errorData!!)
            }
        } else {
            ShowErroDialog(getString(com.cyvafen.pesa.R.string.something_went_wrong_please_try_again))
        }
    }

    /**
     * Same three-way split as handleResultsErrorIPOBalance, but after a session re-authentication
     * it retries getOrders instead of the balance request.
     */
    private fun handleResultsIPOError(throwable: Throwable?) {
        if (throwable is HttpException) {
            try {
                if (requireView().loading_getallocorders != null) {
                    requireView().loading_getallocorders.visibility = View.GONE
                }
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                if (requireView().loading_getallocorders != null) {
                    requireView().loading_getallocorders.visibility = View.GONE
                }
                e.printStackTrace()
            }
        } else {
            if (throwable!!.message != null) {
                if ((context != null) && throwable.message.toString().contains("session", ignoreCase = true)) {
                    fromServices {
                        AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMsisdn()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(Consumer {
                                    preferences.saveToken(it.sessionToken!!)
                                    getOrders()
                                },
                                        Consumer {
                                            if (requireView().loading_getallocorders != null) {
                                                requireView().loading_getallocorders.visibility = View.GONE
                                            }
                                            ShowErroDialog(it.message.toString())
                                        })
                    }
                } else {
                    if (requireView().loading_getallocorders != null) {
                        requireView().loading_getallocorders.visibility = View.GONE
                    }
                    ShowErroDialog(getString(com.cyvafen.pesa.R.string.something_went_wrong_please_try_again))
                }
            } else {
                if (requireView().loading_getallocorders != null) {
                    requireView().loading_getallocorders.visibility = View.GONE
                }
                if (context != null) {
                    ShowErroDialog(getString(com.cyvafen.pesa.R.string.something_went_wrong_please_try_again))
                }
            }
        }
    }

    /**
     * Inflates the generic message dialog, hides its logo, and sets a bold "dear customer" title,
     * the given message in dark gray and a styled cancel button. Views are looked up after show(),
     * once the dialog content exists; only the cancel button closes it.
     */
    private fun ShowErroDialog(msg: String) {
        val hints_flight = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        val mBuilderflight = AlertDialog.Builder(context)
                .setView(hints_flight)
                .setTitle("")
        val dialog = mBuilderflight.show()
        dialog.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog.setCanceledOnTouchOutside(false)
        dialog.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        dialog.findViewById<TextView>(R.id.dsetitle).setText(resources.getString(R.string.dear_customer))
        dialog.findViewById<TextView>(R.id.dsedescription).setText(msg)
        dialog.findViewById<TextView>(R.id.dsetitle).setTypeface(dialog.findViewById<TextView>(R.id.dsetitle).getTypeface(), Typeface.BOLD)
        dialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        dialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button_kinara)
        hints_flight.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Delegates the loader and error dialogs for the presenter's current API state to
     * handleApiState, passing this fragment's loader, error subject and dialog holder.
     */
    override fun render(viewState: ChapChapViewState) {
        context.handleApiState(Tag(Layer.VIEW, this).method("render"), viewState.currentApiState, requireView().loading_getallocorders,
                apiErrorReactionIntentions, dialog = apiDialog)
    }

    /**
     * hide() exposes the subject as a plain Observable, so callers can subscribe but cannot emit
     * into it.
     */
    fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> {
        return apiErrorReactionIntentions.hide()
    }

    /**
     * Measures the certificate layout with no size limits, then lays it out at the fragment root's
     * measured width and its own measured height. It renders the layout through getBitmapFromView
     * and writes it as certificate.png in an IPO folder on external storage, replacing any earlier
     * file. An IOException is printed and otherwise ignored.
     */
    fun convertLayoutToImage(mView: View) {
        mView.cert_layout.isDrawingCacheEnabled = true
        mView.cert_layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        mView.cert_layout.layout(0, 0, requireView().getMeasuredWidth(), mView.cert_layout.getMeasuredHeight())
        mView.cert_layout.buildDrawingCache(true)
        val b = Bitmap.createBitmap(mView.cert_layout.getDrawingCache())
        mView.cert_layout.isDrawingCacheEnabled = false
        val bitmap = getBitmapFromView(mView.cert_layout);
        try {
            val dir = File(Environment.getExternalStorageDirectory().absolutePath + "/IPO")
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val file = File(dir, "certificate.png")
            val outputStream = FileOutputStream(file)
            // PNG is lossless, so the quality argument 85 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 85, outputStream)
            outputStream.flush()
            outputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Draws a view into a new ARGB_8888 bitmap of its current size: first its background, or white
     * if it has none, then its content. A view with zero width or height makes createBitmap throw
     * IllegalArgumentException.
     */
    private fun getBitmapFromView(view: View): Bitmap {
        val returnedBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(returnedBitmap)
        val bgDrawable = view.background
        if (bgDrawable != null)
            bgDrawable.draw(canvas)
        else
            canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        return returnedBitmap
    }
}
