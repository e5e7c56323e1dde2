/*
 * Shows a promotional banner and instruction text taken from cached banner data, and lets the user
 * open the HBB bundle carousel for buying on someone else's behalf. Tapping the button navigates
 * at once when a complete bundle list is already held by the services object; otherwise
 * callHBBBundles fetches it, and the result goes to handleResultsHBB or handleError. Both
 * navigation paths first set the same two flags, one in the services cache and one in preferences.
 * Errors whose message mentions a session trigger re-authentication and a new fetch. Every
 * subscription goes into bundleDisposables, which onDestroyView clears.
 */
package com.cyvafen.pesa.shop.HBB

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.loadImage
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.shop.buybundle.BuybundleInteractor
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import retrofit2.HttpException
import java.io.IOException

class HBBBuyForOthers: RxFragment<ChapChapView, ChapChapViewState>() {
    /**
     * Parses a saved JSON string back into ChapChapViewState with the shared parser; the anonymous
     * TypeReference keeps the full generic type for Jackson.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = {
                ParserProvider.getInstance()
                    .readValue(it, object : TypeReference<ChapChapViewState>() {})
            }

    /**
     * Ignores the restored state argument and returns the same lazily built presenter every time
     * it is called.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }
    /**
     * Built on first access, so every createPresenter call after that shares this one instance.
     */
    private val tiledPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }
    /**
     * Holds the bundle fetch and re-authentication subscriptions so they can be cancelled together
     * when the view goes away.
     */
    private val bundleDisposables = CompositeDisposable()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.hbb_buy_for_others,container,false)
        return view
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loops over every cached banner item, but only items typed NON_HBB change the screen; if
        // several match, the last one's text and image stay visible.
        fromServices { val coreService = this
            if (coreService.getCachedParameters.bannerData != null){
                val data = coreService.getCachedParameters.bannerData!!
                for (item in data){
                    if (item.bannerDataType.equals("NON_HBB")){
                        // The instruction text is English only when the stored language is exactly
                        // en_TZ and Swahili otherwise, but the image always uses the English URL.
                        if (fromServices { preferences.retrieveLanguage().toString() == "en_TZ" }){
                            requireView().findViewById<TextView>(R.id.txt_instraction).setText(item.description?.descriptionEN)
                        }else{
                            requireView().findViewById<TextView>(R.id.txt_instraction).setText(item.description?.descriptionSW)
                        }
                        val bannerImage = requireView().findViewById<ImageView>(R.id.non_hbb_banner)
                        loadImage(bannerImage,item.image?.imageURLEN,null,false)
                    }
                }
            }
        }
        // Fetch the HBB bundles unless a complete bundle list is already cached
        requireView().findViewById<Button>(R.id.buy_bundle_for_others).setOnClickListener {
            // A fetch is needed when any link in the chain is null; for example, cached offers
            // with a null buybundlelist still go to callHBBBundles.
            if (fromServices { getHBBBuybundle == null }) {
                callHBBBundles()
            }else if (fromServices { getHBBBuybundle.offers == null}){
                callHBBBundles()
            }else if (fromServices { getHBBBuybundle.offers!!.buybundlelist == null }){
                callHBBBundles()
            }
            else {
                // These two flag writes and the navigation call are repeated in handleResultsHBB,
                // so a change to one path should be copied to the other.
                fromServices { cachedcallfromBuyOthersHBB = true }
                fromServices { preferences.savecallFromHBB(true) }
                fromMainActivity { navigator.goTo(getString(R.string.api_name_shop_hbb_buy_bundle_carousel), null, false) }
            }
        }
    }
    /**
     * Shows the loading view only while the fragment is attached and the view exists; a new
     * interactor is built on each call.
     */
    private fun callHBBBundles() {
        if (context != null) {
            if (view?.findViewById<View>(R.id.loading_hbb_others) != null) {
                view?.findViewById<View>(R.id.loading_hbb_others)?.visibility = View.VISIBLE
            }
        }
        fromServices { BuybundleInteractor(api, preferences) }
            .getHBBBuybundleData("", true)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleResultsHBB, this::handleError)
            .let { bundleDisposables.add(it) }
    }

    /**
     * Hides the loading view first, so every successful response clears it, even one that is then
     * ignored.
     */
    private fun handleResultsHBB(hbbboffer: AllHBBofferResponse?) {
        if (context != null) {
            if (view?.findViewById<View>(R.id.loading_hbb_others) != null) {
                view?.findViewById<View>(R.id.loading_hbb_others)?.visibility = View.GONE
            }
        }
        // A null response or one with null offers is dropped without caching, navigation or a
        // message; the toast appears only when a stored response still fails the full cache check.
        if (hbbboffer != null && hbbboffer.offers != null) {
            fromServices { cachedHBBBuybundle = hbbboffer }
            if (!fromServices { getHBBBuybundle == null }
                && !fromServices { getHBBBuybundle.offers == null }
                && !fromServices { getHBBBuybundle.offers!!.buybundlelist == null }
            ) {
                fromServices { cachedcallfromBuyOthersHBB = true }
                fromServices { preferences.savecallFromHBB(true) }
                fromMainActivity { navigator.goTo(getString(R.string.api_name_shop_hbb_buy_bundle_carousel), null, false)
                }
            } else {
                Toast.makeText(
                    context, "There is no HBB bundles data available",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }
    /**
     * An HttpException only hides the loading view and logs, with no dialog; every other error is
     * routed by its message.
     */
    private fun handleError(throwable: Throwable) {
        if (throwable is HttpException) {
            if (context != null) {
                if (view?.findViewById<View>(R.id.loading_hbb_others) != null) {
                    view?.findViewById<View>(R.id.loading_hbb_others)?.visibility = View.GONE
                }
            }
            try {
                Log.e("Error", "HTTP Exception")
            } catch (exception: IOException) {
                exception.printStackTrace()
            }
        } else {
            // A message containing "session" in any letter case leads to re-authentication; any
            // other non-null message is shown to the user as it is.
            if (throwable.message != null) {
                if (context != null) {
                    if (throwable.message.toString()
                            .contains("session", true)
                    ) {
                        // Session expired: re-authenticate, store the new token and retry
                        fromServices { val coreService = this
                            // The loading view stays visible during this branch; success saves the
                            // new token and calls callHBBBundles again, and failure hides the
                            // loading view and shows the generic error.
                            AuthenticateInteractor(coreService.api, coreService.preferences)
                                .authenticate(coreService.preferences.retrieveMsisdn())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                    { response ->
                                        coreService.preferences.saveToken(
                                            response.sessionToken!!
                                        )
                                        // The retried fetch reports through handleResultsHBB and
                                        // handleError in the same way as the first attempt.
                                        callHBBBundles()
                                    }
                                ) { _ ->
                                    if (this@HBBBuyForOthers.context != null) {
                                        this@HBBBuyForOthers.view?.findViewById<View>(R.id.loading_hbb_others)?.visibility = View.GONE
                                        ShowErroDialog(this@HBBBuyForOthers.getString(R.string.something_went_wrong_please_try_again))
                                    }
                                }
                                .let { bundleDisposables.add(it) }
                        }
                    } else {
                        if (context != null) {
                            if (view?.findViewById<View>(R.id.loading_hbb_others) != null) {
                                view?.findViewById<View>(R.id.loading_hbb_others)?.visibility = View.GONE
                            }
                        }
                        // Shows the raw exception message to the user.
                        ShowErroDialog(throwable.message.toString())
                    }
                }
            } else {
                // Reached when the throwable has no message; the user then sees the generic
                // try-again text.
                if (context != null) {
                    if (view?.findViewById<View>(R.id.loading_hbb_others) != null) {
                        view?.findViewById<View>(R.id.loading_hbb_others)?.visibility = View.GONE
                    }
                }
                if (context != null) {
                    ShowErroDialog(requireContext().getString(R.string.something_went_wrong_please_try_again))
                }
            }
        }
    }
    /**
     * Sets the toolbar on each resume, with the HBB account title, a back arrow and the money tab
     * selected.
     */
    override fun onResume() {
        super.onResume()
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(
                    false, R.string.tigo_hbb_account, showBackArrow = true
                ), Navigator.MONEY_TAB
            )
        }
    }
    override fun onDestroyView() {
        // clear disposes pending subscriptions so late results cannot touch a destroyed view,
        // while leaving the container usable if the view is created again.
        bundleDisposables.clear()
        super.onDestroyView()
    }
    /**
     * Back always goes to the mobile shop screen, and returning true marks the press as handled.
     */
    override fun onBackPressed(): Boolean {
        fromMainActivity { navigator.goTo(getString(R.string.api_name_tigo_mobile_shop), null, false) }
        return true
    }
    /**
     * Builds a one-button error dialog from a custom layout: transparent window background, not
     * dismissed by outside taps, confirm button hidden and cancel button relabelled OK.
     */
    fun ShowErroDialog(message: String) {
        val view = LayoutInflater.from(context).inflate(R.layout.errordialog, null)
        val builder = AlertDialog.Builder(context).setView(view).setTitle("")
        val mAlertDialog = builder.show()
        mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(false)
        // The message view is found through the shown dialog, so this line has to stay after
        // builder.show().
        mAlertDialog.findViewById<TextView>(R.id.error_messages_otp).text = message
        view.findViewById<Button>(R.id.error_cancel).text =
            requireContext().getString(R.string.ok)
        view.findViewById<Button>(R.id.error_confirm).visibility = View.GONE
        // Dismissing is the only way to close the dialog, because touches outside it are disabled
        // above.
        view.findViewById<Button>(R.id.error_cancel).setOnClickListener {
            mAlertDialog.dismiss()
        }
    }
}
