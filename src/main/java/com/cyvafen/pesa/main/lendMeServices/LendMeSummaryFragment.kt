/*
 * Shows the confirmation screen for a lend-me loan, either an airtime loan or a package, and
 * submits it for provisioning. On view creation it reads the cached bundle details and the airtime
 * flag from the services scope, fills the summary views and adds one ticked row per description
 * line. Confirming calls lendMePackProvision, which shows the loading view and subscribes to the
 * interactor on the main thread. On success the screen shows a confirmation dialog and returns to
 * the money tab. On error it hides the loader and shows a message, or on a session error
 * re-authenticates and calls lendMePackProvision again. The cached bundle is read again at submit
 * and success time, so it must still hold the same selection then.
 */
package com.cyvafen.pesa.main.lendMeServices

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.TransactionConfirmDialog
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.responses.Entity
import com.cyvafen.pesa.domain.api.responses.LendMeBundleDetails
import com.cyvafen.pesa.domain.api.responses.ResponseLendMePackProvision
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.lendMeService.LendMeServiceInteractor
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.show
import com.cyvafen.pesa.setCustomText
import com.cyvafen.pesa.showErrorDialog

import io.reactivex.android.schedulers.AndroidSchedulers

import retrofit2.HttpException

import java.io.IOException

/**
 * Hosts the screen in the RxFragment state and presenter framework with ChapChapView and
 * ChapChapViewState as its types, while the provisioning calls below go straight to the interactor
 * rather than through the presenter.
 */
class LendMeSummaryFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Rebuilds saved state from its JSON text, and the anonymous TypeReference keeps the full
     * generic type for Jackson.
     */
    override val deserializeState: (String) -> ChapChapViewState = {
        ParserProvider.instance.readValue(it, object : TypeReference<ChapChapViewState>() {})
    }

    /**
     * The restored state argument is ignored, and every call returns the same lazily built
     * presenter.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> = {
        tiledPresenter
    }

    /**
     * Built on first use and then reused, with results delivered on the Android main thread
     * scheduler.
     */
    private val tiledPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }


    var entity: Entity? = null
    var amount = ""
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.lend_me_summary, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Airtime loans hide the bundle card, the fee row and the PIN entry, which leaves the
        // summary rows visible. Any other package shows the bundle card and hides the summary rows
        // and the total separator instead.
        if (fromServices { getCachedIsLendMeServiceAirtime }) {
            requireView().findViewById<CardView>(R.id.card_view_buy_bundles).hide()
            requireView().findViewById<RelativeLayout>(R.id.fee_layout).hide()
            requireView().findViewById<LinearLayout>(R.id.tigo_pesa_pin_layout).hide()

            val lendMeReponse = fromServices { getCachedLendMeAirtimeDetails }

            val txtServiceHeading =
                requireView().findViewById<TextView>(R.id.form_description)
            txtServiceHeading.text = getString(R.string.lend_me_air_time_package_desc)

            val txtHeadingTitle =
                requireView().findViewById<TextView>(R.id.txt_package_name_title)
            txtHeadingTitle.text = getString(R.string.lend_me_loan_caption)
        } else {
            val txtServiceHeading =
                requireView().findViewById<TextView>(R.id.form_description)
            txtServiceHeading.text = getString(R.string.lend_me_package_desc)

            val txtHeadingTitle =
                requireView().findViewById<TextView>(R.id.txt_package_name_title)
            txtHeadingTitle.text = getString(R.string.package_name)

        requireView().findViewById<CardView>(R.id.card_view_buy_bundles).show()
        requireView().findViewById<RelativeLayout>(R.id.package_name_layout).hide()
        requireView().findViewById<RelativeLayout>(R.id.amount_layout).hide()
        requireView().findViewById<RelativeLayout>(R.id.fee_layout).hide()
        requireView().findViewById<RelativeLayout>(R.id.service_fee_layout).hide()
        requireView().findViewById<RelativeLayout>(R.id.total_layout).hide()
        requireView().findViewById<View>(R.id.total_separator).hide()
        }

        // Both branches fill the same views from the cached bundle, and the checks above decide
        // which of those views are visible.
        val bundle = fromServices { getCachedLendMeBundleDetails }
        updateConfirmationData(bundle)



        val btnConfirm =
            requireView().findViewById<Button>(R.id.confirm_amount_saving)
        // Each tap starts a new provisioning request for the cached bundle.
        btnConfirm.setOnClickListener {
            lendMePackProvision()
        }

        val btnCancel =
            requireView().findViewById<Button>(R.id.cancle_amount_saving)
        // Cancel only pops back through the main activity navigator and does not contact the
        // service.
        btnCancel.setOnClickListener {
            inMainActivity {
                navigator.goBack()
            }

        }


    }

    /**
     * Fills both the bundle card and the summary rows from one bundle. The name list must be
     * non-null or the !! throws, while details, validity, price and fee may each be null.
     */
    private fun updateConfirmationData(bundleDetails: LendMeBundleDetails) {

        // joinToString(limit = 3) keeps at most three names and adds an ellipsis for the rest, and
        // the comma replacement turns each separator into a line break. For example,
        // ["A","B","C","D"] becomes "A, B, C, ..." and then "A\n B\n C\n ...". Commas inside a
        // single name are split the same way.
        val name = bundleDetails.name!!.joinToString(limit = 3).replace(",", "\n")
        val lendMeTitleTV =
            requireView().findViewById<TextView>(R.id.txt_product_lend_me)
        lendMeTitleTV.text = name

        // Each detail string becomes its own ticked row appended to the description layout, so
        // calling this twice would append the rows again.
        bundleDetails.details?.forEach {
            val lendMeProItemsLayout =
                requireView().findViewById<LinearLayout>(R.id.lnr_prod_desc_lend_me)
            addDynamicDescriptionForBundle(it, lendMeProItemsLayout)
        }


        bundleDetails.validity?.let {
            val lendMeDescTV =
                requireView().findViewById<TextView>(R.id.txt_prod_subheader_lend_me)
            lendMeDescTV.text = it
        }

        val bundleAmount =
            if (bundleDetails.price == null) 0.0 else bundleDetails.price!!.replace(
                "Tsh",
                ""
            ).trim().toDouble()

        val amountString = fromServices {
            AmountFormatter(getCachedParameters).format(bundleAmount, true)
        }

        // This targets the same title view that received the name above, so the formatted amount
        // replaces the name there.
        val lnmAmountString =
            requireView().findViewById<TextView>(R.id.txt_product_lend_me)
        lnmAmountString.setCustomText(text = amountString)


        val lendMeAmountTV =
            requireView().findViewById<TextView>(R.id.txt_prod_amount_lend_me)
        // The separate amount view is hidden, which leaves the title view as the place in the card
        // that shows the amount.
        lendMeAmountTV.hide()

        // The fee is parsed the same way as the price. With price "Tsh 500" and fee "Tsh 50", the
        // total row shows the formatted value of 550.0.
        val bundleFee = if(bundleDetails.fee==null) 0.0 else bundleDetails.fee!!.replace("Tsh", "").trim().toDouble()
        val convertedAmount = fromServices {
            AmountFormatter(getCachedParameters).format(bundleAmount)
        }
        val convertedFee = fromServices {
            AmountFormatter(getCachedParameters).format(bundleFee)
        }
        val convertedTotal = fromServices {
            AmountFormatter(getCachedParameters).format(bundleAmount + bundleFee)
        }

        requireView().findViewById<TextView>(R.id.txt_package_name_value).text = name
        requireView().findViewById<TextView>(R.id.txt_amount_value).text = convertedAmount
        // The fee row always shows a fixed zero, and the parsed bundle fee goes to the service fee
        // row instead.
        requireView().findViewById<TextView>(R.id.txt_fee_value).text = "Tsh 0"
        requireView().findViewById<TextView>(R.id.txt_service_fee_value).text = convertedFee
        requireView().findViewById<TextView>(R.id.txt_total_value).text = convertedTotal
    }


    /**
     * Builds one row for the description list: a tick icon followed by the HTML-rendered text in
     * dark blue at 16sp, added with 10 pixel left, top and bottom margins.
     */
    private fun addDynamicDescriptionForBundle(it: String, lendMeProItemsLayout: LinearLayout?) {
        val txtV = TextView(requireContext())
        txtV.text = Html.fromHtml(it)
        txtV.setTextColor(resources.getColor(R.color.dark_blue))
        txtV.textSize = 16f


        val image_down_arrow =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        var image_down_arrow_layout_params =
            LinearLayout.LayoutParams(50, 50)
        val ll =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        ll.setMargins(10, 10, 0, 10)//int left, int top, int right, int bottom
        image_down_arrow.setMargins(10, 0, 5, 0)

        // Screens at least 580dp tall keep the 50x50 pixel icon, and shorter screens get a 15x15
        // icon. The two lower branches set identical sizes and margins.
        val screenDpiHeight = resources.configuration
        if (screenDpiHeight.screenHeightDp >= 580) {
            image_down_arrow_layout_params.setMargins(20, 8, 5, 14)
        } else if (screenDpiHeight.screenHeightDp >= 480) {
            image_down_arrow_layout_params =
                LinearLayout.LayoutParams(15, 15)
            image_down_arrow_layout_params.setMargins(20, 10, 5, 10)
        } else {
            image_down_arrow_layout_params =
                LinearLayout.LayoutParams(15, 15)
            image_down_arrow_layout_params.setMargins(20, 10, 5, 10)
        }

        val lnrLayout = LinearLayout(requireContext())
        val imageView = ImageView(requireContext())
        imageView.setImageResource(R.drawable.tick_blue)



        lnrLayout.addView(imageView, image_down_arrow_layout_params)
        lnrLayout.addView(txtV, image_down_arrow)

        // The layout parameter is nullable in the signature but must be present here, or the !!
        // throws.
        lendMeProItemsLayout!!.addView(lnrLayout, ll)

    }

    /**
     * Submits the cached bundle and is also called again after a session re-authentication.
     */
    fun lendMePackProvision() {
        // The loading overlay is shown before the request, and each result path below is
        // responsible for hiding it.
        if (requireView().findViewById<RelativeLayout>(R.id.loading_view_lend_me_summary) != null) {
            requireView().findViewById<RelativeLayout>(R.id.loading_view_lend_me_summary).visibility =
                View.VISIBLE
        }
        // The bundle code is read from the cache at submit time, and an empty string is sent when
        // it is null.
        fromServices {
            LendMeServiceInteractor(api, resources.getInteger(R.integer.pinLength), preferences)
        }. lendMePackProvision(fromServices { getCachedLendMeBundleDetails }.code ?: "",
        ).observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe(
                { requestProvisionLendMe -> handleResultLendMeProvisionPack(requestProvisionLendMe) },
                { error ->
                    handleResultsLendMeProvisionPack(error)
                }
            )
    }

    @SuppressLint("SetTextI18n")
    private fun handleResultLendMeProvisionPack(it: ResponseLendMePackProvision) {
        // Results that arrive after the fragment has lost its context are dropped, and in that
        // case the loader is not hidden.
        if (context != null) {
            if (requireView().findViewById<RelativeLayout>(R.id.loading_view_lend_me_summary) != null) {
                requireView().findViewById<RelativeLayout>(R.id.loading_view_lend_me_summary).visibility =
                    View.GONE
            }
            // Status is compared to "OK" ignoring case, and any other value takes the error
            // branch.
            if (it.Status.equals("OK", true)) {
                // Amounts are recomputed from the cache rather than read back from the displayed
                // views, using the same prefix-stripping parse as updateConfirmationData.
                val selectedLendMeBundle: LendMeBundleDetails =
                    fromServices { getCachedLendMeBundleDetails }
                val selectedLendMeAmount =
                    if (selectedLendMeBundle.price == null) 0.0 else selectedLendMeBundle.price!!.replace(
                        "Tsh",
                        ""
                    ).trim().toDouble()
                val selectedLendMeFee =
                    if (selectedLendMeBundle.fee == null) 0.0 else selectedLendMeBundle.fee!!.replace(
                        "Tsh",
                        ""
                    ).trim().toDouble()
                val customHtmlString = customHTMLString(selectedLendMeBundle.name).toString()
                val formattedLendMeAmount =
                    fromServices { AmountFormatter(getCachedParameters).format(selectedLendMeAmount) }
                val formattedLendMeFee =
                    fromServices { AmountFormatter(getCachedParameters).format(selectedLendMeFee) }
                val formattedlendMeTotal =
                    fromServices {
                        AmountFormatter(
                            getCachedParameters
                        ).format(selectedLendMeAmount + selectedLendMeFee)
                    }
                // Airtime loans label the first row as a loan and other packages label it as a
                // bundle name. The amount, service fee and total rows are the same in both maps.
                val packageConfirmationMap =
                if (fromServices { getCachedIsLendMeServiceAirtime }) {
                    mapOf(
                        SummaryField.LEND_ME_LOAN to customHtmlString,
                        SummaryField.AMOUNT to formattedLendMeAmount,
                        SummaryField.SERVICE_FEE to formattedLendMeFee,
                        SummaryField.TOTAL to formattedlendMeTotal
                    )
                } else {
                    mapOf(
                        SummaryField.BUNDLE_NAME to customHtmlString,
                        SummaryField.AMOUNT to formattedLendMeAmount,
                        SummaryField.SERVICE_FEE to formattedLendMeFee,
                        SummaryField.TOTAL to formattedlendMeTotal
                    )
                }
                // Airtime loans show a fixed notification string, while other packages show the
                // message returned by the service.
                inMainActivity {
                    showDialog(TransactionConfirmDialog(requireContext(), packageConfirmationMap, if(fromServices { getCachedIsLendMeServiceAirtime }){getString(
                        R.string.lend_me_successful_notified_shortly)}  else {it.message}))
                }

                // Navigation to the money tab root runs straight after the dialog is shown,
                // without waiting for it to be dismissed.
                fromMainActivity {
                    navigator.goToRoot(Navigator.MONEY_TAB)
                }

            } else {
                // On a non-OK status the server message is shown, and navigation to the money tab
                // happens only from the dialog callback.
                requireContext().showErrorDialog("${it.message}", true) {
                    fromMainActivity {
                        navigator.goToRoot(Navigator.MONEY_TAB)
                    }

                }
            }
        }
    }

    /**
     * Uses the same three-item join as the card title, but separators become HTML line breaks, and
     * a null list renders as empty text.
     */
    private fun customHTMLString(stringList: List<String>?): Spanned {
        return Html.fromHtml(stringList?.joinToString(limit = 3)?.replace(",", "<br/>") ?: "")
    }

    /**
     * Routes a failed provisioning call by its type. HTTP errors only hide the loader and log. A
     * message mentioning a session triggers re-authentication and a retry, other messages are
     * shown, and a throwable without a message shows a generic retry text.
     */
    private fun handleResultsLendMeProvisionPack(t: Throwable?) {
        if(context!=null){
        // The cachedcallfromEngrafi flag is cleared on every failure that arrives while the
        // fragment still has a context.
        fromServices { cachedcallfromEngrafi = false }
        if (t is HttpException) {
            try {
                if (requireView().findViewById<RelativeLayout>(R.id.loading_view_lend_me_summary) != null) {
                    requireView().findViewById<RelativeLayout>(R.id.loading_view_lend_me_summary).visibility =
                        View.GONE
                }
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                if (requireView().findViewById<RelativeLayout>(R.id.loading_view_lend_me_summary) != null) {
                    requireView().findViewById<RelativeLayout>(R.id.loading_view_lend_me_summary).visibility =
                        View.GONE
                }
                e.printStackTrace()
            }
        } else if (t!!.message != null) {
            // Nothing is shown or retried while the activity is finishing.
            if (!activity!!.isFinishing) {
                // Matching is a case-insensitive substring test, so any error text containing
                // "session" qualifies.
                if ("${t.message}".contains("session", true)) {
                    // Re-authenticate, store the new session token and retry the provisioning
                    fromServices {
                        // Authenticates with the stored MSISDN, and the loader stays visible
                        // through the retry.
                        AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMsisdn())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                {
                                    // The new session token is stored both as the normal token and
                                    // as the subscriber token before the retry. No attempt count
                                    // is kept, so a retry that fails with a session message
                                    // authenticates and retries again.
                                    preferences.saveToken(it.sessionToken!!)
                                    preferences.saveSubscriberToken(it.sessionToken)
                                    lendMePackProvision()
                                },
                                {
                                    // An authentication failure ends the flow with the loader
                                    // hidden and the failure message shown, with no navigation.
                                    if (requireView().findViewById<RelativeLayout>(R.id.loading_view_lend_me_summary) != null) {
                                        requireView().findViewById<RelativeLayout>(R.id.loading_view_lend_me_summary).visibility =
                                            View.GONE
                                    }
                                    requireContext().showErrorDialog("${it.message}", true)
                                }
                            )
                    }

                } else {
                    if (requireView().findViewById<RelativeLayout>(R.id.loading_view_lend_me_summary) != null) {
                        requireView().findViewById<RelativeLayout>(R.id.loading_view_lend_me_summary).visibility =
                            View.GONE
                    }
                    if (!activity!!.isFinishing) {
                        requireContext().showErrorDialog("${t.message}", true)
                    }
                }
            }
        } else {

            // A throwable with no message gets the generic string, and only while the activity is
            // not finishing.
            if (requireView().findViewById<RelativeLayout>(R.id.loading_view_lend_me_summary) != null) {
                requireView().findViewById<RelativeLayout>(R.id.loading_view_lend_me_summary).visibility =
                    View.GONE
            }
            if (!activity!!.isFinishing) {
                requireContext().showErrorDialog(getString(R.string.something_went_wrong_please_try_again))
            }
        }
    }
    }

    /**
     * The title is refreshed on every resume: the cached summary title when it is non-empty,
     * otherwise the lend me service string. It is shown with a back arrow and the money tab
     * selected.
     */
    override fun onResume() {
        super.onResume()
        val title =
            if (fromServices { getCachedLendMeSummaryTitle.isNotEmpty() }) fromServices { getCachedLendMeSummaryTitle }
            else getString(
                R.string.lend_me_service
            )
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(
                    title = title,
                    showBackArrow = true
                ),
                Navigator.MONEY_TAB
            )
        }
    }



}
