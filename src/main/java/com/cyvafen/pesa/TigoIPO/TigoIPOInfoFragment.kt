/*
 * Shows an IPO information screen where the user accepts the terms and conditions, sends that
 * acceptance to a service, and can open KYC details or go back. onViewCreated reads the cached KYC
 * terms flag to either lock the checkbox or show an error dialog. Checking the box disables it and
 * starts updateIPOTermCondition, whose success and error handlers hide the loading view and then
 * either mark the cached flag or re-enable the box. If an error message mentions a session, the
 * screen re-authenticates, saves the new token and repeats the request.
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
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.google.android.youtube.player.YouTubePlayer
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.IPOTermsConditionsParameter
import com.cyvafen.pesa.domain.api.responses.IPOTermsConditionsResponse
import com.cyvafen.pesa.domain.main.Navigator
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.tigoapp.selfcare.TigoappSelfcareInteractorClass
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.IOException
import retrofit2.HttpException

class TigoIPOInfoFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    private var isDataUpdate: Boolean = false
    private var YPlayer: YouTubePlayer? = null
    /**
     * Holds only the latest terms request, since each call overwrites it, so that onDestroyView
     * can dispose it once the view is gone.
     */
    private var ipoTCDisposable: Disposable? = null
    /**
     * Lazy, so every createPresenter call returns this same instance on the main-thread scheduler.
     */
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }

    /**
     * Each read of this property builds a new lambda that parses a saved state string through the
     * shared parser; the anonymous TypeReference keeps the full ChapChapViewState type for the
     * parse.
     */
    override val deserializeState: (String) -> ChapChapViewState get() = { s ->
            ParserProvider.getInstance().readValue(s, object : TypeReference<ChapChapViewState>() {})
    }

    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> get() =
        { tiledPresenter }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.tigo_ipo_information, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Both the cached KYC object and its termsCondition flag are force-unwrapped, so a null in
        // either throws here. When the flag is true, the box is checked and disabled so it cannot
        // be unchecked.
        if (fromServices { cachedIPOKYC!!.termsCondition!! }) {
            view.findViewById<CheckBox>(R.id.ipo_terms_and_conditions).isChecked = true
            view.findViewById<CheckBox>(R.id.ipo_terms_and_conditions).isEnabled = false
        } else {
            val ipoTCError = getString(R.string.text_accept_ipo_tc)
            ShowErroDialog(ipoTCError)
        }
        // The listener is attached after the initial check above, so setting isChecked from the
        // cache does not send a request. Unchecking does nothing, and disabling on check stops a
        // second tap from sending a duplicate request.
        view.findViewById<CheckBox>(R.id.ipo_terms_and_conditions)
            .setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    view.findViewById<CheckBox>(R.id.ipo_terms_and_conditions).isEnabled = false
                    updateIPOTermCondition()
                }
            }

        // Both CSD flags are reset before opening KYC details.
        view.findViewById<LinearLayout>(R.id.step_check_kyc).setOnClickListener {
            fromServices {
                preferences.savecallFromExistingCSD(false)
                preferences.savecallFromNewCSD(false)
            }
            fromMainActivity {
                (navigator as Navigator).goTo(getString(R.string.api_name_kyc_details), null)
            }
        }

        view.findViewById<Button>(R.id.btn_ipo_info_ok).setOnClickListener {
            inMainActivity { navigator.goBack() }
        }
        youTubePlayer()
    }


    // Hides the video container
    private fun youTubePlayer() {
        // Called at the end of onViewCreated, so the frame is always hidden on this screen.
        requireView().findViewById<FrameLayout>(R.id.frame_fragment).hide()
    }

    /*
      @NOTE - IPO Terms
    */
    private fun updateIPOTermCondition() {
        // Shown for the whole request; the result and error handlers hide it again.
        requireView().findViewById<RelativeLayout>(R.id.loadingview_ipo_information)
            ?.apply { visibility = View.VISIBLE }
        // The request carries the stored session token together with the fixed value 1.
        val msisdnTCRequestiON = IPOTermsConditionsParameter(
            fromServices { preferences.retrieveToken() },
            1
        )
        // A fresh interactor is built per call, and results are moved to the main thread because
        // both handlers touch views.
        ipoTCDisposable = fromServices {
            TigoappSelfcareInteractorClass(
                api,
                preferences
            )
        }.IPOTermsConditionsDetails(msisdnTCRequestiON).observeOn(AndroidSchedulers.mainThread()).subscribe(
            ::handleResultIPOTC, ::handleResultsIPOErrorTC

        )
    }

    override fun onResume() {
        super.onResume()
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(
                    false, R.string.ipo_information, null, true
                ), com.cyvafen.pesa.main.navigation.Navigator.MONEY_TAB
            )
        }
    }

    override fun onPause() {
        super.onPause()
        isDataUpdate = true
    }

    override fun onDestroyView() {
        ipoTCDisposable?.dispose()
        super.onDestroyView()
    }

    private fun enableTermsBox() {
        requireView().findViewById<CheckBox>(R.id.ipo_terms_and_conditions).apply {
            isChecked = false
            isEnabled = true
        }
    }

    /**
     * Status is compared to "OK" without regard to case, so "ok" also counts. On success the box
     * stays checked and disabled, and the cached flag is set so the box loads locked the next time
     * this screen opens. A null response or any other status re-enables an unchecked box so the
     * user can try again.
     */
    private fun handleResultIPOTC(ipoTCResponse: IPOTermsConditionsResponse?) {
        requireView().findViewById<RelativeLayout>(R.id.loadingview_ipo_information)
            ?.apply { visibility = View.GONE }
        if (ipoTCResponse != null) {
            if (ipoTCResponse.status.toString().equals("OK", ignoreCase = true)) {
                fromServices { cachedIPOKYC!!.termsCondition = true }
            } else {
                enableTermsBox()
            }
        } else {
            enableTermsBox()
        }
    }

    private fun handleResultsIPOErrorTC(throwable: Throwable) {

        // HTTP failures only log and reset the box; no dialog is shown.
        if (throwable is HttpException) {
            requireView().findViewById<RelativeLayout>(R.id.loadingview_ipo_information)
                ?.apply { visibility = View.GONE }
            enableTermsBox()
            try {
                Log.e("Error", "HTTP Exception")
            } catch (exception: IOException) {
                exception.printStackTrace()
            }
        } else if (throwable.message != null) {


            // If the fragment has no context, nothing runs, and the loading view keeps its current
            // state.
            context?.let {
                requireView().findViewById<RelativeLayout>(R.id.loadingview_ipo_information)
                    ?.apply { visibility = View.GONE }

                val localizedMessage = throwable.message.toString()
                // A message containing "session" in any case, for example "Session expired", leads
                // to re-authentication with the stored msisdn instead of a dialog.
                if (localizedMessage.contains("session", ignoreCase = true)) {
                    fromServices {
                        AuthenticateInteractor(
                            api,
                            preferences
                        )
                            .authenticate(preferences.retrieveMsisdn())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ authenticateResponse ->
                                preferences.saveToken(authenticateResponse.sessionToken!!)
                                // The retry runs only if the fragment still has a view, because
                                // updateIPOTermCondition calls requireView().
                                view?.let {
                                    updateIPOTermCondition()
                                }
                            }, { throwableNew ->

                                requireView().findViewById<RelativeLayout>(R.id.loadingview_ipo_information)
                                    ?.apply { visibility = View.GONE }
                                // A failed re-authentication resets the box and shows that
                                // failure's message.
                                enableTermsBox()
                                ShowErroDialog(throwableNew.message.toString())
                            })
                    }
                } else {

                    requireView().findViewById<RelativeLayout>(R.id.loadingview_ipo_information)
                        ?.apply { visibility = View.GONE }
                    enableTermsBox()
                    ShowErroDialog(throwable.message.toString())
                }
            }
        } else {
            // With no message to show, a generic retry text is used.
            requireView().findViewById<RelativeLayout>(R.id.loadingview_ipo_information)
                ?.apply { visibility = View.GONE }
            enableTermsBox()
            ShowErroDialog(requireContext().getString(R.string.something_went_wrong_please_try_again))
        }
    }

    /**
     * Builds a one-button message dialog from a custom layout. The window background is made
     * transparent so only the layout's own drawing shows, and touching outside the dialog does not
     * close it.
     */
    private fun ShowErroDialog(msg: String) {

        val mDialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dse_dialog, null)
        val mBuilder = AlertDialog.Builder(requireContext())
            .setView(mDialogView)
            .setTitle("")
        val mAlertDialog = mBuilder.show()
        mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(false)

        // These lookups go through the dialog, which works only because show() was called above
        // and so the content view already exists.
        mAlertDialog.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        mAlertDialog.findViewById<TextView>(R.id.dsetitle).text = getString(R.string.dear_customer)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription).text = msg
        mAlertDialog.findViewById<TextView>(R.id.dsetitle)
            .setTypeface(mAlertDialog.findViewById<TextView>(R.id.dsetitle).typeface, Typeface.BOLD)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        mAlertDialog.findViewById<Button>(R.id.dse_cancleprmotp)
            .setBackgroundResource(R.drawable.confirm_button_kinara)
        // The button is looked up on the inflated view, which is the same view the dialog shows;
        // tapping it dismisses the dialog.
        mDialogView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
            mAlertDialog.dismiss()
        }
    }


}
