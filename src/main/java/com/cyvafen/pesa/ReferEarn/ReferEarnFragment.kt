/*
 * Shows a referral dashboard and lets the user share a referral code. When the view is created, a
 * dashboard request goes out with the stored token. Its response fills the earnings and
 * referral-count texts, chooses between the empty and populated referral layouts, and feeds the
 * list adapter. Two header rows switch between the how-it-works and referrals panels. The share
 * buttons request a referral code, cache it, and open a dialog for the first DYNAMIC offer; that
 * dialog's button builds share text from cached banners and opens a share chooser. Errors whose
 * message mentions "session" re-authenticate with the stored msisdn, save the new token and rerun
 * the failed request. Other errors hide the loading overlay and show a one-button error dialog.
 */
package com.cyvafen.pesa.ReferEarn

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.ReferEarnDashboardParameters
import com.cyvafen.pesa.domain.api.requests.ReferalCodeRequestParameters
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import com.cyvafen.pesa.domain.api.responses.OffersResponseItems
import com.cyvafen.pesa.domain.api.responses.ReferEarnDashboardDetails
import com.cyvafen.pesa.domain.api.responses.ReferalCodeDetails
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.main.ReferalCodeInterator
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.io.IOException

import retrofit2.HttpException

/**
 * Fragment on the RxFragment base typed with ChapChapView and ChapChapViewState, whose presenter
 * is a PlanPresenter.
 */
class ReferEarnFragment: RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Created on first use with the main-thread scheduler, so getCreatePresenter hands back the
     * same instance on every call.
     */
    private val tiledPresenter: PlanPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }

    /**
     * Holds the dashboard and referral-code subscriptions. clear() in onDestroyView disposes them
     * but leaves the container reusable, so a view recreated from the back stack can add new ones.
     */
    private val disposables = CompositeDisposable()

    /**
     * Rebuilds saved view state from a JSON string through the shared parser. The anonymous
     * TypeReference keeps the generic type for Jackson.
     */
    override val getDeserializeState: ((String) -> ChapChapViewState) =
            { string -> ParserProvider.getInstance().readValue(string, object : TypeReference<ChapChapViewState>() {}) }

    /**
     * The restored state argument is ignored; the lazily built presenter is always returned.
     */
    override val getCreatePresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> =
            { tiledPresenter
            }
 
    /**
     * Inflates without attaching, because the fragment manager attaches the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.refer_earn_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The response is delivered through observeOn on the main thread, so it runs after this
        // method returns, when the adapter set below already exists for updateUI to cast.
        getDashboardDetails()
        requireView().findViewById<RecyclerView>(R.id.successful_referrals_view).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.successful_referrals_view).adapter = SuccessReferralAdapter(requireContext()).apply {
            // Row clicks are given an empty handler, so tapping a referral does nothing.
            setOnRowclicked { }
        }
        // Selects the how-it-works tab: its panel shows and the referrals panel is removed from
        // layout. Icons swap to their selected and plain drawables. Each tab's selected and plain
        // underline views trade visibility, and INVISIBLE keeps their space so the tab row does
        // not shift.
        requireView().findViewById<LinearLayout>(R.id.ll_how_it_works).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.details_how_it_works).visibility=View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.details_referrals).visibility=View.GONE
            requireView().findViewById<ImageView>(R.id.img_how_it_work).setImageResource(R.drawable.refer_htw_selected)
            requireView().findViewById<ImageView>(R.id.img_success_referrals).setImageResource(R.drawable.refer_success)
            requireView().findViewById<View>(R.id.view_hiw_selected).visibility=View.VISIBLE
            requireView().findViewById<View>(R.id.view_hiw).visibility=View.INVISIBLE
            requireView().findViewById<View>(R.id.view_referral_selected).visibility=View.INVISIBLE
            requireView().findViewById<View>(R.id.view_referral).visibility=View.VISIBLE


            // The active tab's label turns blue and the other gray.
            requireView().findViewById<TextView>(R.id.txt_success_referral).setTextColor(resources!!.getColor(R.color.gray))
            requireView().findViewById<TextView>(R.id.txt_how_it_works).setTextColor(resources!!.getColor(R.color.blue))

     }
        // Mirror of the handler above for the referrals tab; every view it touches is set to the
        // opposite state.
        requireView().findViewById<LinearLayout>(R.id.ll_success_referrals).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.details_referrals).visibility=View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.details_how_it_works).visibility=View.GONE
            requireView().findViewById<ImageView>(R.id.img_how_it_work).setImageResource(R.drawable.refer_htw)
            requireView().findViewById<ImageView>(R.id.img_success_referrals).setImageResource(R.drawable.refer_success_selected)
            requireView().findViewById<View>(R.id.view_referral_selected).visibility=View.VISIBLE
            requireView().findViewById<View>(R.id.view_referral).visibility=View.INVISIBLE
            requireView().findViewById<View>(R.id.view_hiw_selected).visibility=View.INVISIBLE
            requireView().findViewById<View>(R.id.view_hiw).visibility=View.VISIBLE

            requireView().findViewById<TextView>(R.id.txt_success_referral).setTextColor(resources!!.getColor(R.color.blue))
            requireView().findViewById<TextView>(R.id.txt_how_it_works).setTextColor(resources!!.getColor(R.color.gray))

        }

        // Each tap starts a new referral-code request; the loading overlay is shown inside
        // getReferalCode.
        requireView().findViewById<Button>(R.id.btn_share_earn).setOnClickListener {
            getReferalCode()
        }
    }

    private fun getReferalCode() {
        // The overlay stays visible until a response or error handler hides it.
        requireView().findViewById<RelativeLayout>(R.id.loadingview)?.visibility = View.VISIBLE


        // The token is read at call time, so a retry after re-authentication picks up the newly
        // saved token.
        val referalCodeRequestParameters=ReferalCodeRequestParameters(requireContext().fromServices { preferences.retrieveToken() })

        // The interactor is built from the service factory's api and preferences. The result is
        // observed on the main thread because the handlers touch views.
        disposables.add(requireContext().fromServices { ReferalCodeInterator(api, preferences) }

            .getReferalCode(referalCodeRequestParameters)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response: ReferalCodeDetails -> handleReferalCodeResponse(response) }, { throwable -> handleReferalCodeError(throwable) }))

    }

    /**
     * Hides the overlay, then caches the details. If a referral code is present, it scans the
     * cached main offers and opens a dialog for the first offer whose type is DYNAMIC only. If no
     * offer matches, nothing is shown. Without a code, the server message is shown, or a generic
     * error if there is none.
     */
    private fun handleReferalCodeResponse(referalCodeDetails: ReferalCodeDetails?) {

        Log.e("Response","ResponseSMS" +  referalCodeDetails)

        requireView().findViewById<RelativeLayout>(R.id.loadingview)?.visibility = View.GONE

        if (referalCodeDetails != null) {

            requireContext().fromServices { setCachedReferalCode(referalCodeDetails) }

            if( referalCodeDetails.referalCode != null ){

                val offersResponse = fromServices { getcachedMainOffers}

                  // The cached offers must carry offersData; the !! throws otherwise.
                  for (item in offersResponse.mResponse?.offersData!!) {
                      if (item.offerType.equals("DYNAMIC")) {
                          // fullName must be non-null here, and break stops after the first
                          // matching offer, so at most one dialog opens.
                          ShowReferEarnDialog(referalCodeDetails.fullName!!, referalCodeDetails.referalCode!!, item)
                          break
                      }
                  }


            }else if (referalCodeDetails.message != null ){

                ShowErroDialog(referalCodeDetails.message!!)

            }else{

                ShowErroDialog(requireContext().getString(R.string.something_went_wrong_please_try_again))

                 }
        }
    }

    /**
     * Handles failures of the referral-code request. HTTP errors only hide the overlay and log;
     * unlike the dashboard handler, no dialog is shown.
     */
    @SuppressLint("CheckResult")
    private fun handleReferalCodeError(t: Throwable) {

        if (t is HttpException) {
            try {
                requireView().findViewById<RelativeLayout>(R.id.loadingview)?.visibility = View.GONE
                Log.e("Error","HTTP Exception")
            } catch (e: IOException) {
                requireView().findViewById<RelativeLayout>(R.id.loadingview)?.visibility = View.GONE

                e.printStackTrace()
            }
        } else if (t.message != null) {
            // The context check keeps a detached fragment from reaching requireContext, which
            // would throw.
            if(context != null) {
                // An expired session is renewed and the request retried
                if (t.message.toString().contains("session", true)) {

                    // Case-insensitive match: a message such as "Session expired" qualifies.
                    // Authentication uses the stored msisdn. On failure, the overlay is hidden and
                    // the throwable's message is shown.
                    requireContext().fromServices { factory ->

                        AuthenticateInteractor(factory.api, factory.preferences)
                                .authenticate(factory.preferences.retrieveMsisdn())
                                .observeOn(AndroidSchedulers.mainThread())

                                .subscribe({ response: AuthenticationResponse ->
                                    run {
                                        // The token is saved before the retry, because
                                        // getReferalCode reads it when building its parameters.
                                        factory.preferences.saveToken(response.sessionToken!!)
                                        getReferalCode()
                                    }
                                }, { throwable: Throwable ->
                                    run {
                                        if (context != null &&  requireView().findViewById<RelativeLayout>(R.id.loadingview) != null) {
                                            requireView().findViewById<RelativeLayout>(R.id.loadingview)?.visibility = View.GONE
                                        }

                                        ShowErroDialog(throwable.message.toString())
                                    }
                                })
                    }

                } else {
                    // Non-session messages are replaced by the generic text rather than shown as
                    // received.
                    if (context != null &&  requireView().findViewById<RelativeLayout>(R.id.loadingview) != null) {
                        requireView().findViewById<RelativeLayout>(R.id.loadingview)?.visibility = View.GONE
                    }
                    ShowErroDialog(requireContext().getString(R.string.something_went_wrong_please_try_again))

                }
            }
        }else{
            // Errors with no message get the generic text as well.
            if (context != null &&  requireView().findViewById<RelativeLayout>(R.id.loadingview) != null) {
                requireView().findViewById<RelativeLayout>(R.id.loadingview)?.visibility = View.GONE
            }

            ShowErroDialog(requireContext().getString(R.string.something_went_wrong_please_try_again))


        }
    }

    /**
     * Shows the overlay and fetches dashboard details with the stored token. bringToFront moves
     * the overlay to the end of its parent's child order, so it draws over its siblings.
     */
    private fun getDashboardDetails() {

        if (context != null &&  requireView().findViewById<RelativeLayout>(R.id.loadingview) != null) {
            requireView().findViewById<RelativeLayout>(R.id.loadingview)?.visibility=View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.loadingview)?.bringToFront()
        }

        val referEarnDashboardParameters= ReferEarnDashboardParameters(fromServices { preferences.retrieveToken() })


        // Added to disposables, so the callback is dropped once the view is destroyed.
        disposables.add(fromServices { ReferEarnDashboardInterator(api, preferences) }
            .getReferEarnDashboardDetails(referEarnDashboardParameters).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response: ReferEarnDashboardDetails? -> handleResultsREDashboard(response) }, { throwable -> handleResultsREDashboardError(throwable) }))
    }
    /**
     * A null response leaves the overlay as it is and changes no text.
     */
    private fun handleResultsREDashboard(responseStatus: ReferEarnDashboardDetails?) {
        if (responseStatus != null) {
            if (context != null &&  requireView().findViewById<RelativeLayout>(R.id.loadingview) != null) {
                requireView().findViewById<RelativeLayout>(R.id.loadingview)?.visibility=View.GONE
            }
            updateUI(responseStatus)
        }
    }

    /**
     * Fills the dashboard texts from the response. Both counters are spans whose first characters,
     * the number, are enlarged and yellow while the rest is white.
     */
    private fun updateUI(responseStatus: ReferEarnDashboardDetails) {
        // Offer sentence: first resource text, the referral amount, then the second resource text,
        // joined by spaces.
        requireView().findViewById<TextView>(R.id.re_details)?.text =requireContext().getString(R.string.refer_earn_dashboard_offer)+" "+responseStatus?.referralAmount+" "+requireContext().getString(R.string.refer_earn_dashboard_offer_two)


        requireView().findViewById<TextView>(R.id.you_have_earned)?.visibility =View.VISIBLE

        // The leading amount is drawn larger and highlighted
        val spannable: Spannable
        // Span end index, which assumes the formatted string starts with the earnings value.
        var firstPartLength : Int
        // Example: totalEarnings "150" gives a length of 3, so characters 0 to 3 are doubled and
        // yellow. An empty value formats "0" with a length of 1.
        if(responseStatus?.totalEarnings!="") {
            spannable = SpannableString(getString(R.string.txt_referrals_amount,  responseStatus?.totalEarnings ))
            firstPartLength = responseStatus?.totalEarnings!!.length
        }else {
            spannable = SpannableString(getString(R.string.txt_referrals_amount, "0"))
            firstPartLength = 1
        }

        // Flags of 0 are passed to setSpan for all three spans here.
        spannable.setSpan(RelativeSizeSpan(2f), 0, firstPartLength, 0)
        spannable.setSpan(ForegroundColorSpan(resources!!.getColor(R.color.yellow)), 0, firstPartLength, 0)
        // Everything after the number is drawn white.
        spannable.setSpan(ForegroundColorSpan(Color.WHITE), firstPartLength, spannable.length, 0)

        requireView().findViewById<TextView>(R.id.re_amount)?.text = spannable

        val spannable2: Spannable
        var firstPartLength2  : Int
        // Both empty and "0" count as no referrals, which switches to the empty-state layout.
        if(responseStatus?.totalReferrals!="" && responseStatus?.totalReferrals!="0") {
            spannable2 = SpannableString(getString(R.string.txt_successful_referrals,  responseStatus?.totalReferrals))
            // Example: totalReferrals "12" gives a length of 2, so "12" gets the larger yellow
            // span.
            firstPartLength2 = responseStatus?.totalReferrals!!.length
            requireView().findViewById<LinearLayout>(R.id.no_success_refferals_layout)!!.visibility=View.GONE
            requireView().findViewById<LinearLayout>(R.id.success_refferals_layout)!!.visibility=View.VISIBLE
            requireView().findViewById<TextView>(R.id.header_successful_referrals)!!.text = requireContext().getString(R.string.successful_referrals)
        }else {
            spannable2 = SpannableString(getString(R.string.txt_successful_referrals, "0"))
            firstPartLength2 = 1
            requireView().findViewById<LinearLayout>(R.id.no_success_refferals_layout)!!.visibility=View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.success_refferals_layout)!!.visibility=View.GONE
            // The empty-state header repeats the offer sentence built at the top of this method.
            requireView().findViewById<TextView>(R.id.header_no_successful_referrals)!!.text =requireContext().getString(R.string.refer_earn_dashboard_offer)+" "+responseStatus?.referralAmount+" "+requireContext().getString(R.string.refer_earn_dashboard_offer_two)

            // Set again on every update that takes this branch; setOnClickListener replaces the
            // previous listener rather than adding one.
            requireView().findViewById<Button>(R.id.btn_share_earn_no_referral).setOnClickListener {
                // The overlay is shown here and again inside getReferalCode.
                requireView().findViewById<RelativeLayout>(R.id.loadingview)?.visibility = View.VISIBLE

                getReferalCode()
            }

        }

        // Counts are enlarged 1.6 times, less than the factor of 2 used for earnings.
        spannable2.setSpan(RelativeSizeSpan(1.6f), 0, firstPartLength2, 0)
        spannable2.setSpan(ForegroundColorSpan(resources!!.getColor(R.color.yellow)), 0, firstPartLength2, 0)
        spannable2.setSpan(ForegroundColorSpan(Color.WHITE), firstPartLength2, spannable2.length, 0)

        requireView().findViewById<TextView>(R.id.re_total_referal)?.text = spannable2

        (requireView().findViewById<RecyclerView>(R.id.successful_referrals_view).adapter as SuccessReferralAdapter).updateItems(responseStatus
            .successReferralDetails)


    }

    /**
     * Handles dashboard failures. HTTP errors hide the overlay and show the generic dialog.
     * Session errors re-authenticate and rerun getDashboardDetails. Other messages are shown
     * verbatim, unlike in the referral-code handler.
     */
    private fun handleResultsREDashboardError(t: Throwable) {

        if (t is HttpException) {
            try {
                requireView().findViewById<RelativeLayout>(R.id.loadingview)?.visibility = View.GONE
                Log.e("Error","HTTP Exception")
                ShowErroDialog(requireContext().getString(R.string.something_went_wrong_please_try_again))
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else if (t.message != null) {
            if (context != null) {
                // An expired session is renewed and the request retried
                if (t.message.toString().contains("session", true)) {

                    fromServices { factory ->
                        AuthenticateInteractor(factory.api, factory.preferences)
                                .authenticate(factory.preferences.retrieveMsisdn())
                                .observeOn(AndroidSchedulers.mainThread())

                                .subscribe({ response: AuthenticationResponse ->
                                    run {
                                        // Saving the token first matters, because
                                        // getDashboardDetails reads it when it rebuilds its
                                        // parameters.
                                        factory.preferences.saveToken(response.sessionToken!!)
                                        getDashboardDetails()
                                    }
                                }, { throwable: Throwable ->
                                    run {
                                        if (context != null &&  requireView().findViewById<RelativeLayout>(R.id.loadingview) != null) {
                                            requireView().findViewById<RelativeLayout>(R.id.loadingview)?.visibility = View.GONE
                                        }

                                        ShowErroDialog(throwable.message.toString())
                                    }
                                })
                    }

                }else {
                    if (context != null &&  requireView().findViewById<RelativeLayout>(R.id.loadingview) != null) {
                        requireView().findViewById<RelativeLayout>(R.id.loadingview)?.visibility = View.GONE
                    }
                    // The raw exception message reaches the user here.
                    ShowErroDialog(t.message.toString())
                }
            }

        }else{
            if (context != null &&  requireView().findViewById<RelativeLayout>(R.id.loadingview) != null) {
                requireView().findViewById<RelativeLayout>(R.id.loadingview)?.visibility = View.GONE
            }

            ShowErroDialog(requireContext().getString(R.string.something_went_wrong_please_try_again))


        }
    }
    /**
     * Clearing after super stops pending callbacks from calling requireView on a view that no
     * longer exists.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }

    /**
     * The toolbar is reset on every resume, so returning from another screen restores the title,
     * the credits option and the selfcare tab.
     */
    override fun onResume() {
        super.onResume()
        inMainActivity {
            setUpToolbar(ToolbarSetup(
                title = R.string.refer_earn,
                showCreditsOption = true
            ), Navigator.SELFCARE_TAB)
        }
    }

    /**
     * Fills the referral dialog from the chosen offer and the code. The window background is made
     * transparent so only the inflated layout's own background shows. A tap outside cancels the
     * dialog.
     */
    private fun ShowReferEarnDialog(name: String, code:String, offerDetails: OffersResponseItems) {

        val mDialogView = LayoutInflater.from(context).inflate(R.layout.refer_earn_dialog, null)


        mDialogView.findViewById<TextView>(R.id.prompt_code).text = code


        mDialogView.findViewById<TextView>(R.id.prompt_title).text = offerDetails.offerTitle
        // Example: a popUpDesc of "Earn [AMOUNT]" with an offerAmount of 50 becomes "Earn 50". If
        // details or popUpDesc is null, the text is set to null.
        mDialogView.findViewById<TextView>(R.id.prompt_description).text = offerDetails.details?.popUpDesc?.replace("[AMOUNT]", ""+offerDetails.offerAmount)
        mDialogView.findViewById<Button>(R.id.prompt_btn).text = offerDetails.details?.popUpButtonText
        mDialogView.findViewById<TextView>(R.id.Prompt_code_desc).text = offerDetails.details?.popUpOfferCodeText
        // The code and its caption are forced visible whatever the layout's default.
        mDialogView.findViewById<TextView>(R.id.Prompt_code_desc)!!.visibility=View.VISIBLE
        mDialogView.findViewById<TextView>(R.id.prompt_code)!!.visibility=View.VISIBLE
        val mBuilder = AlertDialog.Builder(context)
                .setView(mDialogView)
                .setTitle("")

        val mAlertDialog = mBuilder.show()
        mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(true)

        // For DYNAMIC offers the button builds share text and opens a chooser while the dialog
        // stays open; for any other type it only cancels the dialog.
        mDialogView.findViewById<Button>(R.id.prompt_btn).setOnClickListener {
            if(offerDetails.offerType.equals("DYNAMIC")) {

                var description = ""

                // The share text comes from the home screen banner that navigates to refer & earn
                for (bannerData in fromServices { getCachedParameters.banners}!!) {
                    // The inner break leaves only the inner loop, so later HomeScreen banners are
                    // still scanned and a later match overwrites the description.
                    if (bannerData.screenName.equals("HomeScreen")) {
                        for (data in bannerData.carouselBanner!!.bannerContent!!.bannerData!!) {
                            if (data.button!!.navigateTo.equals("RNE")) {
                                // Only the language code "en" picks the English share content;
                                // every other language picks the SW content.
                                if (requireContext().fromServices { preferences.retrieveLanguage() }!!.language == "en") {
                                    description = data.button!!.popupScreenContent!!.description!!.shareContentEN!!

                                } else {
                                    description = data.button!!.popupScreenContent!!.description!!.shareContentSW!!
                                }
                                break
                            } else {
                                continue
                            }
                        }
                    }
                }
                // Placeholders are substituted in turn. If no banner matched, the description
                // keeps its initial value and the replacements leave it unchanged.
                description = description.replace("[NAME]", ""+name)
                description = description.replace("[AMOUNT]", ""+offerDetails.offerAmount)
                // The store links are inserted with surrounding spaces so they stay apart from
                // adjacent words.
                description = description.replace("[LINK]", " https://play.google.com/store/apps/details?id=com.example.app&hl=en" + " AppStore: https://apps.apple.com/app/example-app/id000000000 ")

                // The code is prefixed with a space to separate it from the preceding text.
                description = description.replace("[REFERALCODE]", " " + code)



                // Despite its name, this opens a generic text share chooser.
                requireContext().openEmail(description)

             }else{
                mAlertDialog.cancel()
             }
        }

    }
    /**
     * Shows a one-button error dialog and returns early when the fragment is detached, because the
     * inflater and builder need a context. A tap outside does not close it; only OK dismisses it.
     */
    private fun ShowErroDialog(message:String) {
        if(context==null)
            return

        val rnDialogView = LayoutInflater.from(context).inflate(R.layout.errordialog, null)

        val rnmBuilder = AlertDialog.Builder(context)
                .setView(rnDialogView)
                .setTitle("")
        val rnmAlertDialog = rnmBuilder.show()
        rnmAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        rnmAlertDialog.setCanceledOnTouchOutside(false)
        // Looked up on the dialog after show(), once the custom view is installed in its window.
        rnmAlertDialog.findViewById<TextView>(R.id.error_messages_otp).text = message
        // The cancel button is relabelled "OK" and the confirm button is removed, leaving one way
        // out.
        rnDialogView.findViewById<Button>(R.id.error_cancel).text="OK"
        rnDialogView.findViewById<Button>(R.id.error_confirm).visibility=View.GONE
        rnDialogView.findViewById<Button>(R.id.error_cancel).setOnClickListener {
            rnmAlertDialog.dismiss()

        }
    }


    /**
     * Context extension declared inside the fragment, so it can be called only from here. It sends
     * the text as plain-text ACTION_SEND through a chooser titled "Send Email".
     * FLAG_ACTIVITY_NEW_TASK allows the start from a context that is not an activity.
     */
    fun Context.openEmail(text:String) {
        val i = Intent(Intent.ACTION_SEND)
        i.type = "text/plain"
        i.putExtra(Intent.EXTRA_TEXT,text)
        startActivity(Intent.createChooser(i,"Send Email").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }



}
