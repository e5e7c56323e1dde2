/*
 * Shows a summary of a data-bundle share built from values cached in the services, and on confirm
 * sends a provision request through TCRAInteractor. A successful response opens a transaction
 * dialog and returns to the root of a tab that a cached flag picks. Failed requests hide the
 * loading view. An error whose message mentions "session" triggers one re-authentication, after
 * which the new token is saved and callShareData runs again. The sessionRetried field caps this at
 * one retry per confirm tap. Other errors show a failure dialog unless the activity is finishing.
 */
package com.cyvafen.pesa.main.tcra

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.API_RESPONSE_TYPE
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.TransactionConfirmDialog
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.ShareDataBundleProvisionRequestParameters
import com.cyvafen.pesa.domain.api.responses.Entity
import com.cyvafen.pesa.domain.api.responses.ResponseShareDataProvision
import com.cyvafen.pesa.domain.api.responses.ShareDataBundleDetails
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.domain.tcra.TCRAInteractor
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.showAPIResponseDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import retrofit2.HttpException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Uses PlanPresenter as its presenter, so the ChapChap view state type is only used for saving and
 * restoring state.
 */
class ShareDataSummaryFragment :  RxFragment<ChapChapView, ChapChapViewState>() {
    var entity : Entity? = null
    var shareDataBundle : ShareDataBundleDetails? = null
    /**
     * Lazy, so createPresenter returns this same instance on every call instead of building a new
     * one.
     */
    private val tiledPresenter : PlanPresenter by lazy { PlanPresenter (AndroidSchedulers.mainThread()) }

    /**
     * Parses saved state JSON with the shared Jackson parser; the anonymous TypeReference keeps
     * the generic target type at runtime.
     */
    override val deserializeState: (str: String) -> ChapChapViewState
        get() = { ParserProvider.instance.readValue(it, object :
                TypeReference<ChapChapViewState>() {}) }
    override val createPresenter: (state: ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }

    var amount: String = ""
    var pinCode: String = ""
    /**
     * Set just before re-authenticating and cleared by each confirm tap, so a second session error
     * in the same attempt falls through to the failure dialog instead of looping.
     */
    private var sessionRetried = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.share_data_summary,container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both cached values are force-unwrapped, so opening this screen without them cached
        // throws a NullPointerException here.
        entity = fromServices { getCachedEntity }!!
        shareDataBundle = fromServices { getCachedSharedDataBundleDetails }!!

        requireView().findViewById<TextView>(R.id.name_share_data).text = entity!!.tigoName
        requireView().findViewById<TextView>(R.id.msisdn_share_data).text = entity!!.msisdn
        requireView().findViewById<ImageView>(R.id.placeholder_image).setImageResource(R.drawable.user_placeholder)
        // selectedUnits is shown with an " MB" suffix, so "500" becomes "500 MB"; the data and
        // total rows always show the same value.
        requireView().findViewById<TextView>(R.id.txt_data_value).text = shareDataBundle!!.selectedUnits +" MB"
        requireView().findViewById<TextView>(R.id.txt_total_value).text = shareDataBundle!!.selectedUnits +" MB"

        requireView().findViewById<Button>(R.id.confirm_amount_saving).setOnClickListener {

            // Cleared here so each new confirm tap may re-authenticate once.
            sessionRetried = false
            callShareData()

        }

        requireView().findViewById<Button>(R.id.cancle_amount_saving).setOnClickListener {
            inMainActivity { navigator.goBack()  }
        }
    }

    /**
     * Called from the confirm button and again after a successful re-authentication. Missing
     * expiry, selectedUnits or walletId throw here before any request is sent.
     */
    private fun callShareData() {
        if(requireView().findViewById<RelativeLayout>(R.id.loading_view_share_data_summary) !=null){
            requireView().findViewById<RelativeLayout>(R.id.loading_view_share_data_summary).visibility = View.VISIBLE
        }
        // The token is read fresh on every call, so the retry after re-authentication sends the
        // token that was just saved.
        val token = fromServices { preferences.retrieveToken()}
        val msisdn = fromServices { getCachedShareDataMobileNumber }
        val balance =  shareDataBundle!!.balance
        val expiration = shareDataBundle!!.expiry!!
        val selectUnit = shareDataBundle!!.selectedUnits!!
        val walletId = shareDataBundle!!.walletId



        val params =
                ShareDataBundleProvisionRequestParameters(
                        sessionToken = token,
                        targetMSISDN = msisdn,
                        selectedUnits = selectUnit,
                        balance = balance,
                        walletId = walletId!!,
                        expiry = expiration)

        // A new interactor is built per request, and results are delivered on the main thread so
        // the handlers can update views.
        fromServices {
            TCRAInteractor(api = api, preferences = preferences)
        }
                .ShareDataBundleProvision(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleResult, this::handleResultError)
    }

    /**
     * The context check skips all UI work once the fragment is detached.
     */
    private fun handleResult (responseStatus: ResponseShareDataProvision){
        if (context != null) {

            if(requireView().findViewById<RelativeLayout>(R.id.loading_view_share_data_summary) !=null) {
                requireView().findViewById<RelativeLayout>(R.id.loading_view_share_data_summary).visibility = View.GONE
            }

            // Compared ignoring case, so "ok" also counts. Any other status only hides the loading
            // view and shows nothing.
            if(responseStatus.Status.equals("OK", true)){
                val summaryValues =  mapOf(
                        SummaryField.RECEIVER_NUMBER to getTrimmedMSISDN(fromServices { getCachedShareDataMobileNumber }) , // Receiver mobile number
                        SummaryField.RECEIVER_NAME to entity!!.tigoName, // Receiver name
                        SummaryField.TRANSACTION_DATE to getFormattedDate() , // Transaction date
                        SummaryField.DATA to shareDataBundle!!.selectedUnits + " MB", // Amount to be shared
                        SummaryField.BUNDLE_NAME to shareDataBundle!!.bundleData)
                // The dialog is shown before the navigation below, through the main activity.
                inMainActivity { showDialog(TransactionConfirmDialog(requireContext(), summaryValues, responseStatus.Message)) }
                // If the cached flag is true, navigation goes to MONEY_TAB; otherwise it goes to
                // SELFCARE_TAB.
                if(fromServices { getCachedIsTigoShopMobileServices }){
                    fromMainActivity {
                        navigator.goToRoot(Navigator.MONEY_TAB)
                    }
                }else{
                    fromMainActivity {
                        navigator.goToRoot(Navigator.SELFCARE_TAB)
                    }
                }


            }
            }


    }

    /**
     * Routes failures: HTTP errors, then errors with a message (session retry or dialog), then
     * errors without a message (generic dialog).
     */
    private fun handleResultError (error : Throwable){
        if (context != null) {
            // For HTTP errors, only the loading view is hidden and a log line is written; the user
            // sees no dialog.
            if (error is HttpException) {
                try {
                    if(requireView().findViewById<RelativeLayout>(R.id.loading_view_share_data_summary) !=null) {
                        requireView().findViewById<RelativeLayout>(R.id.loading_view_share_data_summary).visibility = View.GONE
                    }


                    Log.e("Error", "HTTP Exception")
                } catch (e: IOException) {
                    if(requireView().findViewById<RelativeLayout>(R.id.loading_view_share_data_summary) !=null) {
                        requireView().findViewById<RelativeLayout>(R.id.loading_view_share_data_summary).visibility = View.GONE
                    }

                    e.printStackTrace()
                }
            } else {

                if(error.message !=null) {
                    // While the activity is finishing, nothing is done, and the loading view stays
                    // visible.
                    if (activity!!.isFinishing){
                    }else{
                        // Case-insensitive match, so "Session expired" triggers the retry, but
                        // only if this confirm attempt has not retried already.
                        if(error.message.toString().contains("session", true) && !sessionRetried){
                            // Session expired: authenticate again, then retry the request
                            sessionRetried = true
                            fromServices {
                                val interactor =
                                        AuthenticateInteractor(
                                                api = api,
                                                preferences = preferences
                                        )
                                // Re-authenticates with the MSISDN stored in preferences, not the
                                // share target number.
                                val auth =
                                        interactor.authenticate(preferences.retrieveMsisdn())

                                val eventualAction =
                                        auth.observeOn(AndroidSchedulers.mainThread())

                                eventualAction.subscribe(

                                        { next ->

                                            preferences.saveToken(next.sessionToken!!)
                                            // The new session token is stored both as the main
                                            // token and as the subscriber token.
                                            preferences.saveSubscriberToken(next.sessionToken)
                                            // If the view is gone, the retry is skipped, since
                                            // callShareData calls requireView, which would throw.
                                            if (this@ShareDataSummaryFragment.view != null) {
                                                callShareData()
                                            }
                                        },
                                        {
                                            if (this@ShareDataSummaryFragment.view != null) {
                                                if(requireView().findViewById<RelativeLayout>(R.id.loading_view_share_data_summary) !=null) {
                                                    requireView().findViewById<RelativeLayout>(R.id.loading_view_share_data_summary).visibility = View.GONE
                                                }


                                                // If re-authentication fails, its own error message
                                                // is shown, not the message of the original session
                                                // error.
                                                showAPIResponseDialog(requireContext(), it.message.toString(), true, false, API_RESPONSE_TYPE.FAILURE, false, false, false, null, null)
                                            }

                                        }

                                )

                            }
                        }else{
                            // Non-session errors, and session errors after the single retry, end
                            // here.
                            if(requireView().findViewById<RelativeLayout>(R.id.loading_view_share_data_summary) !=null) {
                                requireView().findViewById<RelativeLayout>(R.id.loading_view_share_data_summary).visibility = View.GONE
                            }

                            if (activity!!.isFinishing) {
                            }else{
                                showAPIResponseDialog(requireContext(), error.message.toString(), true, false, API_RESPONSE_TYPE.FAILURE, false, false, false, null, null)}
                        }
                    }
                }else{
                    if(requireView().findViewById<RelativeLayout>(R.id.loading_view_share_data_summary) !=null) {
                        requireView().findViewById<RelativeLayout>(R.id.loading_view_share_data_summary).visibility = View.GONE
                    }

                    if (activity!!.isFinishing){

                    }
                    else{
                        // With no error message to show, a generic string resource is used
                        // instead.
                        showAPIResponseDialog(requireContext(), this@ShareDataSummaryFragment.getString(R.string.something_went_wrong_please_try_again),false, false, API_RESPONSE_TYPE.FAILURE, false, false, false, null, null)
                    }
                }
            }
        }
    }

    /**
     * Uses the default locale and "hh", a 12-hour clock with no AM/PM marker, so 14:05:09 is shown
     * as 02:05:09.
     */
    fun getFormattedDate(): String = SimpleDateFormat("dd-MM-yyyy hh:mm:ss").format(Date())

}
