/*
 * Shows the subscriber's data balance and lets them look up data usage between two dates. When the
 * view is created, the fragment wires up the date fields, the buttons and the pickers, then asks
 * for the balance. The balance reply is cached in the services object and read back to build title
 * and detail rows inside a linear layout. The usage query converts both typed dates from
 * dd/MM/yyyy to yyyy-MM-dd, calls the interactor and binds the returned details to a list. Both
 * requests handle errors the same way: HTTP errors only hide the loader, messages containing
 * "session" trigger re-authentication and repeat the request, and other errors show a dialog.
 */
package com.cyvafen.pesa.main.tcra

import android.app.DatePickerDialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.TigoShopBalanceResponse
import com.cyvafen.pesa.domain.api.requests.subplanData
import com.cyvafen.pesa.domain.api.responses.DataUsageTCRADetails
import com.cyvafen.pesa.domain.api.responses.ResponseDataUsageTCRA
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.domain.tcra.TCRAInteractor
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.helpers.DateInputMask
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import kotlinx.android.synthetic.main.fragment_tcra_data_usage.*
import kotlinx.android.synthetic.main.tcra_data_usage_item.view.*
import retrofit2.HttpException

class DataUsageFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Rows from the last usage reply whose status was OK. When this is null, loadDataList hides
     * the list instead of showing it empty.
     */
    private var consumptionList: List<DataUsageTCRADetails>? = null
    /**
     * Holds the start date already converted to yyyy-MM-dd, or an empty string if the typed text
     * could not be parsed.
     */
    private var startDate: String = ""
    private var toDate: String = ""

    /**
     * The getter returns a lambda that ignores the restored state and hands back the same lazily
     * built presenter each time.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }

    /**
     * The anonymous TypeReference subclass keeps the generic type, so Jackson can rebuild a
     * ChapChapViewState from the saved JSON string.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = {
            ParserProvider.instance.readValue(it, object : TypeReference<ChapChapViewState>() {})
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tcra_data_usage, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both date fields use the same dd/MM/yyyy format, so text from the picker and text typed
        // through the mask go through changeDateFormat in the same way.
        fromDateIcon.setOnClickListener {
            datePickerDialog(fromDateDataUsage)
        }
        // The input mask is attached only when the field text is not exactly 9 characters long.
        if (fromDateDataUsage.text.length != 9) {
            DateInputMask(fromDateDataUsage).listen()
        }

        toDateIcon.setOnClickListener {
            datePickerDialog(toDateDataUsage)
        }
        if (toDateDataUsage.text.length != 9) {
            DateInputMask(toDateDataUsage).listen()
        }

        get_data_details.setOnClickListener {
            getDataUsageByDates()
        }
        recharge_now.setOnClickListener {

            // This flag is written to the services cache before navigating, so it is already set
            // by the time the buy-bundle destination opens.
            fromServices {
                cachedIsBuyBundleFromDataUsage = true
            }


            // The cached mobile-services flag decides which buy-bundle route to open. onResume
            // uses the same flag to pick the toolbar tab.
            if (fromServices { getCachedIsTigoShopMobileServices }) {
                fromMainActivity {
                    this.navigator.goTo(
                        this.getString(R.string.api_name_shop_buy_bundle),
                        null
                    )
                }
            } else {
                fromMainActivity {
                    this.navigator.goTo(
                        this.getString(R.string.api_name_shop_buy_bundle_self_care),
                        null
                    )
                }
            }
        }

        // The balance is requested on every view creation, so returning to this fragment fetches
        // it again.
        getDataBalance()
    }

    private fun loadDataList() {
        // A null list hides the view entirely. An empty but non-null list makes the view visible
        // with no rows.
        if (consumptionList != null) {
            data_usage_list_view.visibility = View.VISIBLE
            // The first lambda binds one DataUsageTCRADetails item to an inflated
            // tcra_data_usage_item row. The second lambda is the row click handler and does
            // nothing.
            data_usage_list_view.setup(
                consumptionList!!,
                R.layout.tcra_data_usage_item,
                { row, it ->
                    row.data_usage_date.text = it.TransactionDate
                    row.data_usage_data.text = it.DataUsage
                },
                {

                }
            )
        } else {
            data_usage_list_view.visibility = View.GONE
        }
    }

    override fun onResume() {


        super.onResume()
        inMainActivity {
            this
            // The tab argument follows the same cached flag as the recharge button: MONEY_TAB when
            // it is true, SELFCARE_TAB otherwise.
            this.setUpToolbar(
                ToolbarSetup(
                    titleId = R.string.data_usage,
                    showBackArrow = true
                ),
                if (fromServices { getCachedIsTigoShopMobileServices }) {
                    Navigator.MONEY_TAB

                } else
                    Navigator.SELFCARE_TAB
            )

        }


    }

    private fun loaderVisibility(status: Boolean) {
        // The loader view can be missing once the view is gone, so this checks for null first and
        // catches IllegalStateException, turning a late call into a log line.
        try {
            if (loading_view_data_usage != null) {
                loading_view_data_usage
                    .setVisibility(if (status) View.VISIBLE else View.GONE)
            }
        } catch (e: IllegalStateException) {
            Log.e("Error", "Error- " + e)

        }


    }

    /**
     * Converts dd/MM/yyyy to yyyy-MM-dd. For example, "05/03/2024" becomes "2024-03-05". Empty
     * input or input that fails to parse returns "", which getDataUsageByDates treats as a missing
     * date. SimpleDateFormat is lenient by default, so "31/02/2024" rolls over to "2024-03-02".
     */
    private fun changeDateFormat(dateToConvert: String): String {
        var newDate = ""
        try {
            val dateFormatter = SimpleDateFormat("dd/MM/yyyy")
            val dateFormatterNew = SimpleDateFormat("yyyy-MM-dd")
            if (dateToConvert.length > 0) {
                val dateCalendar: Date = dateFormatter.parse(dateToConvert)!!
                newDate = dateFormatterNew.format(dateCalendar)
            }
        } catch (e: Exception) {

        }

        return newDate

    }


    private fun updateDataBalanceUIDynamic() {
        // Replies can arrive after the view is destroyed. Without this check, the synthetic view
        // lookups below would fail.
        if (view == null) {
            return
        }
        // The balance is read back from the services cache that handleResultDataBalance just
        // filled, not from the reply object itself.
        data_balance.text =
            fromServices { getcachedTigoShopResponse.shopdata?.main }
        val planDatadetails = fromServices { getcachedTigoShopResponse.shopdata?.planDatadetails }

        if (planDatadetails != null) {
            // Each plan adds its views to lnr_layout_data_balance in reply order. Children already
            // in the layout are left in place.
            for (i in planDatadetails.indices) {
                addDynamicView(planDatadetails[i], lnr_layout_data_balance)
            }


        }
    }

    /**
     * Appends a bold 16sp title, followed by one blue 14sp line for each string in mdata.data. A
     * null data list produces the title alone.
     */
    private fun addDynamicView(mdata: subplanData, lnrview: LinearLayout) {
        val title = TextView(context)
        title.setText(mdata.title)
        title.setTextColor(resources.getColor(R.color.black))
        title.setTypeface(null, Typeface.BOLD)
        title.setTextSize(16f)

        val title_params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        title_params.setMargins(0, 10, 0, 10)
        lnrview.addView(title, title_params)

        val subtitlearray = mdata.data
        if (subtitlearray != null) {
            for (i in subtitlearray.indices) {
                val subtitle = TextView(context)
                subtitle.setText(subtitlearray[i])
                subtitle.setTextColor(resources.getColor(R.color.blue))
                subtitle.setTextSize(14f)
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                params.setMargins(10, 0, 0, 0)
                lnrview.addView(subtitle, params)
            }
        }
    }

    /**
     * The interactor is built fresh for each call from the services api and preferences. Results
     * are delivered on the main thread because the handlers touch views.
     */
    fun getDataBalance() {
        loaderVisibility(true)
        fromServices { TCRAInteractor(api, preferences) }
            .dataBalance()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleResultDataBalance, this::handleErrorResultDataBalance)
    }


    private fun handleResultDataBalance(result: TigoShopBalanceResponse) {
        // A detached fragment has no context. Returning here skips every UI update and also skips
        // caching the reply.
        if (context == null) {
            return
        }
        loaderVisibility(false)
        // Only a non-null appResponse is cached and rendered. A null one just hides the loader and
        // leaves the existing rows unchanged.
        if (result.appResponse != null) {

            fromServices {
                cachedTigoShopResponse =
                    result.appResponse!!
            }
            updateDataBalanceUIDynamic()

        } else {

            loaderVisibility(false)

        }
    }

    private fun handleErrorResultDataBalance(throwable: Throwable) {
        if (context == null) {
            return
        } else if (throwable is HttpException) {
            try {
                loaderVisibility(false)
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                loaderVisibility(false)
                e.printStackTrace()
            }
        } else {
            if (throwable.message !=null) {
                if (!requireActivity().isFinishing) {
                    // Any message containing "session", case-insensitive, is handled by
                    // re-authenticating with the stored msisdn. After saving the new token,
                    // getDataBalance runs again. If the retry fails in the same way, this path
                    // repeats.
                    if (throwable.message!!.contains("session", true)) {
                        // Session expired: re-authenticate and retry
                        fromServices {
                            AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMsisdn())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                    {
                                        // The same session token is saved both as the token and as
                                        // the subscriber token before the balance request is
                                        // repeated.
                                        preferences.saveToken(it.sessionToken!!)
                                        preferences.saveSubscriberToken(it.sessionToken)
                                        getDataBalance()
                                    },
                                    {
                                        loaderVisibility(false)
                                        // Because the request is being repeated, the loader stays
                                        // visible until re-authentication either succeeds or fails
                                        // here.
                                        requireContext().showErrorDialog(it.message.toString(), true)
                                    })
                        }

                    } else {

                        loaderVisibility(false)
                        requireContext().showErrorDialog(throwable.message!!, true)
                    }
                }

            } else {
                // A null message falls back to the generic retry text. The dialog is skipped while
                // the activity is finishing.
                loaderVisibility(false)
                if (!requireActivity().isFinishing) {
                    requireContext().showErrorDialog(
                        getString(R.string.something_went_wrong_please_try_again)
                    )
                }
            }
        }


    }

    fun getDataUsageByDates() {

        // Both dates are converted before any check runs, so the start-date error wins when both
        // fields are bad. The converted values stay in the fields for a session retry, but
        // getDataUsageByDates reads the text boxes again anyway.
        startDate = changeDateFormat(fromDateDataUsage.text.toString())
        toDate = changeDateFormat(toDateDataUsage.text.toString())

        if (startDate.isEmpty()) {
            requireContext().showErrorDialog(getString(R.string.data_usage_date_start_error))
        }
        else if (toDate.isEmpty()) {
            requireContext().showErrorDialog(getString(R.string.data_usage_date_end_error))
        }
        else {
            // The loader is shown only after both dates pass validation. Failed validation shows a
            // dialog and sends no request.
            loaderVisibility(true)
            fromServices { TCRAInteractor(api, preferences) }
                .dataUsage(startDate, toDate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleResultDataUsage, this::handleErrorResultDataUsage)
        }
    }

    private fun handleResultDataUsage(result: ResponseDataUsageTCRA) {
        if (context == null) {
            return
        }
        loaderVisibility(false)
        // Status is compared case-insensitively against "OK". Any other status hides the loader
        // and keeps the previous list. A null Details value with status OK hides the list.
        if ("OK".equals(result.Status, true)) {


            consumptionList = result.Details
            loadDataList()


        } else {
            loaderVisibility(false)
        }
    }

    private fun handleErrorResultDataUsage(throwable: Throwable) {
        if (context == null) {
            return
        } else if (throwable is HttpException) {
            try {
                loaderVisibility(false)
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                loaderVisibility(false)
                e.printStackTrace()
            }
        } else {
            if (throwable.message !=null) {
                if (!requireActivity().isFinishing) {
                    // A message containing "session" triggers re-authentication, after which
                    // getDataUsageByDates runs again. It re-reads and re-validates both text
                    // fields rather than reusing startDate and toDate.
                    if (throwable.message!!.contains("session", true)) {
                        // Session expired: re-authenticate and retry
                        fromServices {
                            AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMsisdn())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                    {
                                        preferences.saveToken(it.sessionToken!!)
                                        preferences.saveSubscriberToken(it.sessionToken)
                                        getDataUsageByDates()
                                    },
                                    {
                                        loaderVisibility(false)
                                        requireContext().showErrorDialog(it.message.toString(), true)
                                    })
                        }

                    } else {

                        loaderVisibility(false)
                        if (!requireActivity().isFinishing) {
                            requireContext().showErrorDialog(
                                throwable.message!!,
                                true
                            )
                        }
                    }
                }

            } else {
                loaderVisibility(false)
                if (!requireActivity().isFinishing) {
                    requireContext().showErrorDialog(
                        getString(R.string.something_went_wrong_please_try_again)
                    )
                }
            }
        }


    }

    /**
     * The picker opens on today's date. Both callers in this fragment use the defaults, which
     * gives dd/MM/yyyy output and a maximum date of yesterday.
     */
    private fun datePickerDialog(
        view: EditText,
        isFutureDatesRequired: Boolean = false,
        isExpiry: Boolean = false,
    ) {

        val cal = Calendar.getInstance()
        val year = cal.get(Calendar.YEAR)
        val month = cal.get(Calendar.MONTH)
        val dayOfMonth = cal.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog: DatePickerDialog;
        if (isExpiry) {
            // Expiry dates are shown as MM/yy
            datePickerDialog = DatePickerDialog(requireContext(), R.style.SpinnerDatePickerDialog, DatePickerDialog.OnDateSetListener { view1, year, month, dayOfMonth ->
                var months = ""
                var years = ""
                // DatePicker months start at 0, so 1 is added. For example, a picked month of 2
                // becomes "03" after zero padding.
                var monthPreSize = month + 1;
                if (monthPreSize.toString().length == 1) {
                    months = "0$monthPreSize"
                } else {
                    months = "$monthPreSize";
                }
                // Keeps only the last two digits of the year. For example, 2024 becomes "24" and
                // the field shows "03/24".
                years = year.toString().substring(year.toString().length - 2)
                view.setText("$months/$years")
            }, year, month, dayOfMonth)
        } else {
            datePickerDialog = DatePickerDialog(requireContext(), R.style.SpinnerDatePickerDialog, DatePickerDialog.OnDateSetListener { view1, year, month, dayOfMonth ->
                var days = "";
                var months = "";
                var years = "";
                // Days below 10 get a leading zero. For example, 5 March 2024 becomes
                // "05/03/2024", the format changeDateFormat parses.
                if (dayOfMonth.toString().length == 1) {
                    days = "0$dayOfMonth";
                } else {
                    days = "$dayOfMonth";
                }
                var monthPreSize = month + 1;
                if (monthPreSize.toString().length == 1) {
                    months = "0$monthPreSize"
                } else {
                    months = "$monthPreSize";
                }
                years = year.toString()
                view.setText("$days/$months/$years")

            }, year, month, dayOfMonth)
        }

        datePickerDialog.setTitle(getString(R.string.select_date))
        datePickerDialog.window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        // The dialog cannot be dismissed by tapping outside it or by pressing back. It closes only
        // through its own buttons.
        datePickerDialog.setCanceledOnTouchOutside(false)
        datePickerDialog.setCancelable(false)
        if (!isFutureDatesRequired) {
            val cur = Date()
            val c = Calendar.getInstance()
            c.time = cur
            // One day is subtracted from now, so the latest selectable date is yesterday at the
            // current time of day and today cannot be picked.
            c.add(Calendar.DATE, -1)
            cur.time = c.time.time
            datePickerDialog.datePicker.maxDate = cur.time
        } else {
            // Tomorrow is computed as now plus 86,400,000 milliseconds. GregorianCalendar months
            // start at 0, so month 11 is December and the upper bound is 31 December 2037.
            val tomorrow = System.currentTimeMillis() + 60 * 60 * 24 * 1000
            datePickerDialog.datePicker.minDate = tomorrow
            datePickerDialog.datePicker.maxDate = GregorianCalendar(2037, 11, 31).time.time
        }
        datePickerDialog.show()

    }


}
