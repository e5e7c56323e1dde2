/*
 * Builds the IPO screen. It inflates the layout and tints the action bar, then fills a menu list
 * and a dashboard card from network interactors. A registered user first has their KYC details
 * fetched, and the result is cached and the menu rebuilt; otherwise the menu is built at once from
 * cached state. The menu adapter must exist before updateMenu runs, because updateMenu casts it to
 * TigoAppIPOAdapter. Each subscription goes into ipoDisposables, which is cleared in
 * onDestroyView. When an error message contains "session", the handler authenticates again, saves
 * the new token and repeats the request that failed.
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
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.PersonalinfoResponse
import com.cyvafen.pesa.domain.api.requests.TigoappIPODashboardResponse
import com.cyvafen.pesa.domain.api.requests.TigoappIPOResponse
import com.cyvafen.pesa.domain.api.requests.selfcareMenu
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.domain.api.ParserProvider
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.tigoapp.personalinfo.PersonalinfoInteractorClass
import com.cyvafen.pesa.tigoapp.selfcare.TigoAppIPOAdapter
import com.cyvafen.pesa.tigoapp.selfcare.TigoappSelfcareInteractorClass
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.disposables.CompositeDisposable
import java.io.IOException

/**
 * The fragment hands PlanPresenter to RxFragment through createPresenter, but it starts its own
 * interactor calls and handles their results itself in the handle* methods.
 */
class TigoIPOFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Lazy, so each call to createPresenter returns this one instance.
     */
    private val tiledPresenter by lazy { PlanPresenter() }

    /**
     * Holds every subscription started here, including the re-authentication ones. clear()
     * disposes them but leaves the container usable for later adds. dispose() would make later
     * adds dispose at once.
     */
    private val ipoDisposables = CompositeDisposable()

   /**
    * The saved state argument is ignored; the same lazily built presenter is always returned.
    */
   override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> get() = { tiledPresenter }

    /**
     * The anonymous TypeReference keeps ChapChapViewState's full type at runtime, so Jackson can
     * restore it from the JSON string.
     */
    override val deserializeState: (String) -> ChapChapViewState get() = { json: String ->
        ParserProvider.instance.readValue(json, object : TypeReference<ChapChapViewState>() {})
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Set before inflating, because themed attributes are resolved while views are inflated.
        context?.setTheme(R.style.AppThemeKinara)
        // attachToRoot is false: the container only supplies layout params, and the fragment
        // manager attaches the returned view.
        val v = inflater.inflate(R.layout.tigo_ipo_details, container, false)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Assumes the host is an AppCompatActivity. This tint stays until onBackPressed sets the
        // bar back to blue.
        val actionBar = (activity as AppCompatActivity).supportActionBar
        actionBar?.setBackgroundDrawable(
                ColorDrawable(context?.resources?.getColor(R.color.kinara_dark_blue)!!))

        // The catch covers the !! and lookups in all three calls: a NullPointerException there
        // shows the generic error instead of crashing. Registered users wait for KYC before the
        // menu is built, and handleKYCResults builds it. Everyone else gets the menu at once. The
        // dashboard request runs in both cases.
        try {
                if (fromServices { preferences.isRegistered() }) {
                    getKYCDetails()
                } else {
                    updateMenuFromKYCInfo()
                }
            getDashboardData()
        } catch (e:NullPointerException) {
            if (context != null) {
                val text = getString(R.string.something_went_wrong_please_try_again)
                ShowErroDialog(text)
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Each call installs a new adapter and replaces every click listener, so calling it again
     * after new KYC data is safe. The click handler is chosen once, from the cached KYC status at
     * this moment.
     */
    fun updateMenuFromKYCInfo() {
        // The layout manager is set before the adapter so the list can lay out items as soon as
        // they arrive.
        requireView().findViewById<RecyclerView>(R.id.ipo_menu).layoutManager = LinearLayoutManager(context)

        // Only the exact status "REGISTERED" gets the full handler; any other value falls to the
        // unregistered branch below.
        if (fromServices(KycRegisterStatusFromCache).equals("REGISTERED")) {
            requireView().findViewById<RecyclerView>(R.id.ipo_menu).adapter = TigoAppIPOAdapter(requireContext()).apply {
                // The row's navigation key is compared with the API name strings in order, and the
                // first match decides. IPO info always opens. KYC needs accepted terms. The CSD
                // row opens only while no CSD number exists. Quote, place order, status,
                // allocation and refund all need the CSD number. Any other key dismisses the main
                // activity dialog.
                onRowclicked = {
                    //Registered
                    if (it.navigation.equals(getString(R.string.api_name_ipo_info))) {
                        // The !! cannot fail here: equals on a null navigation returns false, so
                        // this branch is only reached with a non-null key.
                        fromMainActivity { navigator }.goTo(it.navigation!!, null)
                    } else if (it.navigation.equals(getString(R.string.api_name_kyc_details))) {
                        // Without accepted terms the user gets a message and stays on this screen.
                        if (!fromServices(TermsConditionFromIpoKyc)) {
                            val text = getString(R.string.text_accept_ipo_tc)
                            ShowErroDialog(text)
                        } else {
                            // The KYC title is stored under both the menu title and the CCD menu
                            // title.
                            fromServices { menuTitle = getString(R.string.ipo_title_kyc) }
                            fromServices {
                                ccdMenuTitle = getString(R.string.ipo_title_kyc)
                            }
                            // Both titles are written before goTo, so they are already set when
                            // the KYC screen opens.
                            fromMainActivity { navigator }.goTo(it.navigation!!, null)
                        }

                    } else if (it.navigation.equals(getString(R.string.api_name_ccd_details))) {
                        // Without a share account (no CSD number) the row opens the share account
                        // screen; with one, a message names it and the stored msisdn instead.
                        if (fromServices(CsdNumberMissingCheck)) {
                            // This branch passes the row's own key. The gated rows below pass the
                            // resource string instead, which is the same value, since it just
                            // matched.
                            fromMainActivity { navigator }.goTo(it.navigation!!, null)
                        } else {
                            if (context != null) {
                                // The format gets two arguments in this order: the stored CSD
                                // number, then the stored msisdn.
                                val text = resources.getString(R.string.verified_csd, fromServices(CsdNumberGetter), fromServices { preferences.retrieveMsisdn() })
                                ShowErroDialog(text)
                            }
                        }

                    } else if(it.navigation.equals(getString(R.string.api_name_get_quote)))
                    {
                        // The next five rows share this pattern: with no CSD number, a message
                        // specific to the row is shown; with one, the screen of that name opens.
                        if (fromServices(CsdNumberMissingCheck)) {
                            if (context != null) {
                                val text = resources.getString(R.string.ipo_csd_verifyfor_qoute)
                                ShowErroDialog(text)
                            }

                        } else {
                            fromMainActivity { navigator }.goTo(getString(R.string.api_name_get_quote), null)
                        }

                    } else if(it.navigation.equals(getString(R.string.api_name_ipo_place_order)))
                    {
                        if (fromServices(CsdNumberMissingCheck)) {
                            if (context != null) {
                                val text = resources.getString(R.string.ipo_csd_verifyfor_po)
                                ShowErroDialog(text)
                            }

                        } else {
                            fromMainActivity { navigator }.goTo(getString(R.string.api_name_ipo_place_order), null)
                        }

                    }
                    else if(it.navigation.equals(getString(R.string.api_name_ipo_order_status)))
                    {
                        if (fromServices(CsdNumberMissingCheck)) {
                            if (context != null) {
                                val text = resources.getString(R.string.ipo_csd_verifyfor_status)
                                ShowErroDialog(text)
                            }

                        } else {
                            fromMainActivity { navigator }.goTo(getString(R.string.api_name_ipo_order_status), null)
                        }

                    }
                    else if(it.navigation.equals(getString(R.string.api_name_get_allocation)))
                    {
                        if (fromServices(CsdNumberMissingCheck)) {
                            if (context != null) {
                                val text = resources.getString(R.string.ipo_csd_verifyfor_allocation)
                                ShowErroDialog(text)
                            }

                        } else {
                            fromMainActivity { navigator }.goTo(getString(R.string.api_name_get_allocation), null)
                        }

                    }
                    else if(it.navigation.equals(getString(R.string.api_name_get_refund)))
                    {
                        if (fromServices(CsdNumberMissingCheck)) {
                            if (context != null) {
                                val text = resources.getString(R.string.ipo_csd_verifyfor_refund)
                                ShowErroDialog(text)
                            }

                        } else {
                            fromMainActivity { navigator }.goTo(getString(R.string.api_name_get_refund), null)
                        }

                    }
                    else {
                        // Fallback for any key not matched above; no navigation happens.
                        inMainActivity { dismissDialog() }
                    }

                }
            }
        } else {
            //Unregistered
            requireView().findViewById<RecyclerView>(R.id.ipo_menu).adapter = TigoAppIPOAdapter(requireContext()).apply {
                // Unregistered users get only two working rows; a click on any other row does
                // nothing.
                onRowclicked = {
                    if (it.navigation.equals(getString(R.string.api_name_ipo_info))) {
                        fromMainActivity { navigator }.goTo(it.navigation!!, null)
                    } else if (it.navigation.equals(getString(R.string.api_name_kyc_details))) {

                        // The KYC row shows the registration status message instead of opening the
                        // KYC form.
                        if (context != null) {
                            val text = getString(R.string.kyc_reg_status)
                            ShowErroDialog(text)
                        }
                    }
                }
            }
        }

        // Must follow the adapter assignment above, because updateMenu casts the current adapter
        // to TigoAppIPOAdapter.
        updateMenu()

        fromServices { preferences.savepricePerShare(fromServices { preferences.retrievepricePerShare() }) }

        // The price from the cached IPO KYC data is written last, so it is the value left in
        // preferences.
        fromServices { preferences.savepricePerShare(fromServices(IpoSharePriceFromIpoKyc)) }

        // These fixed rows navigate with no KYC or CSD checks, unlike the rows in the recycler
        // menu.
        requireView().findViewById<LinearLayout>(R.id.lnr_ipo_info).setOnClickListener {
            inMainActivity { navigator.goTo(getString(R.string.api_name_ipo_info), null) }
        }
        requireView().findViewById<LinearLayout>(R.id.lnr_kyc).setOnClickListener {
            // The same title pair is set as in the registered KYC menu row, so the KYC screen sees
            // the same titles from either entry point.
            fromServices { menuTitle = getString(R.string.ipo_title_kyc) }
            fromServices { ccdMenuTitle = getString(R.string.ipo_title_kyc) }
            inMainActivity { navigator.goTo(getString(R.string.api_name_kyc_details), null)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.lnr_csd).setOnClickListener {
            inMainActivity { navigator.goTo(getString(R.string.api_name_csd), null) }
        }
        requireView().findViewById<LinearLayout>(R.id.lnr_quote).setOnClickListener {
            inMainActivity { navigator.goTo(getString(R.string.api_name_get_quote), null) }
        }
        requireView().findViewById<LinearLayout>(R.id.lnr_place_ipo_order).setOnClickListener {
            inMainActivity { navigator.goTo(getString(R.string.api_name_ipo_place_order), null) }
        }
        requireView().findViewById<LinearLayout>(R.id.lnr_check_status).setOnClickListener {
            inMainActivity { navigator.goTo(getString(R.string.api_name_ipo_order_status), null) }
        }
        requireView().findViewById<LinearLayout>(R.id.lnr_allocation).setOnClickListener {
            inMainActivity { navigator.goTo(getString(R.string.api_name_get_allocation), null) }
        }
        requireView().findViewById<LinearLayout>(R.id.lnr_refund).setOnClickListener {
            inMainActivity { navigator.goTo(getString(R.string.api_name_get_refund), null) }
        }

    }



    /**
     * Shows the spinner and builds a personal info interactor from service objects. The context
     * and activity are passed as lambdas, so they are read only when the interactor calls them.
     * Both result handlers hide the spinner again, except the error paths that retry.
     */
    private fun getKYCDetails(){
        if (context != null) {
            // findViewById returns null when the layout has no such id; the check avoids a crash
            // in that case.
            if (requireView().findViewById<ProgressBar>(R.id.ipoloading) != null)
                requireView().findViewById<ProgressBar>(R.id.ipoloading).visibility = VISIBLE
        }
        val accountInformation = fromServices {
            PersonalinfoInteractorClass(
                    preferences,
                    api,
                    getCachedParameters.supportedLocales,
                    { requireContext() },
                    { requireActivity() },
                    resources.getInteger(R.integer.pinLength)
            )
        }
        // observeOn(mainThread()) lets the handlers touch views. Adding to ipoDisposables lets
        // onDestroyView cancel a request still in flight.
        ipoDisposables.add(accountInformation.getKYCDetails()
                .observeOn(mainThread())
                .subscribe(
                        this@TigoIPOFragment::handleKYCResults,
                        this@TigoIPOFragment::handleKYCError
                ))
    }
    /**
     * A non-null response is cached first, then the menu is rebuilt so the click handler and items
     * match the fresh KYC status. A null response only hides the spinner.
     */
    private fun handleKYCResults(alloffer: PersonalinfoResponse?) {
        if (context != null) {
            if (requireView().findViewById<ProgressBar>(R.id.ipoloading) != null)
                requireView().findViewById<ProgressBar>(R.id.ipoloading).visibility = GONE
        }
        if (alloffer != null) {
            fromServices(SetCachedKycAction(alloffer))

            updateMenuFromKYCInfo()
        }

    }
    /**
     * An HTTP error hides the spinner and shows the generic error. A message containing "session"
     * (any case) re-authenticates and repeats the KYC request. A failed authentication hides the
     * spinner and shows its message. Any other message is shown as is.
     */
    private fun handleKYCError(t: Throwable) {


        // An HTTP error gets the same generic dialog, whatever its status code.
        when (t) {
            is retrofit2.HttpException -> {
                if (context != null) {
                    if (requireView().findViewById<ProgressBar>(R.id.ipoloading) != null)
                        requireView().findViewById<ProgressBar>(R.id.ipoloading).visibility = GONE
                }

                try {
                    Log.e("Error", "HTTP Exception")
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                if (context != null) {
                    val text = getString(R.string.something_went_wrong_please_try_again)
                    ShowErroDialog(text)
                }

            }
            else -> {
                val msg = t.message
                // Both message branches sit inside this context check. When the fragment is
                // detached, a non-null message produces no dialog and leaves the spinner as it
                // was.
                if(msg  != null) {
                    if (context != null) {

                        // A retry that fails again with a session message starts another
                        // authentication round.
                        if (msg.contains("session", true)) {
                            // Session expired: authenticate again and retry
                            fromServices {
                                // Authenticates with the stored msisdn. The new session token is
                                // saved before getKYCDetails runs again, which shows the spinner
                                // once more.
                                ipoDisposables.add(AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMsisdn()).observeOn(mainThread())
                                        .subscribe(
                                                { authResponse ->
                                                    preferences.saveToken(authResponse.sessionToken!!)
                                                    getKYCDetails()
                                                }, {
                                            if (context != null) {
                                                if (requireView().findViewById<ProgressBar>(R.id.ipoloading) != null)
                                                    requireView().findViewById<ProgressBar>(R.id.ipoloading).visibility = GONE
                                            }
                                            ShowErroDialog(it.message.toString())
                                        }
                                        ))

                            }

                        }else{
                            if (context != null) {
                                if (requireView().findViewById<ProgressBar>(R.id.ipoloading) != null)
                                    requireView().findViewById<ProgressBar>(R.id.ipoloading).visibility = GONE
                            }
                            if (context != null) {
                                ShowErroDialog(msg)
                            }
                        }
                    }

                }else{

                    // With no message at all there is nothing specific to show, so the generic
                    // error is used.
                    if (context != null) {
                        if (requireView().findViewById<ProgressBar>(R.id.ipoloading) != null)
                            requireView().findViewById<ProgressBar>(R.id.ipoloading).visibility = GONE
                    }
                    if (context != null) {
                        val text = getString(R.string.something_went_wrong_please_try_again)
                        ShowErroDialog(text)
                    }
                }

            }
        }
    }
    /**
     * The menu list comes from the services cache when IpoMenuPresentSelector says a menu is
     * present; otherwise it is fetched, and handleResultIPO fills it. Users who are not registered
     * see only rows keyed CSD, PIPO, IPOI or IPOK, in "Partial" mode. Registered users see the
     * whole list, with their status as the mode. Example: cached keys IPOI, CSD, X give IPOI and
     * CSD for an unregistered user.
     */
    private fun updateMenu() {
        if (fromServices(IpoMenuPresentSelector)) {
            // The same filter is used in handleResultIPO; changing one without the other would
            // show different rows for cached and fetched menus.
            if (fromServices(KycRegisterStatusFromCache) != "REGISTERED") {
                (requireView().findViewById<RecyclerView>(R.id.ipo_menu).adapter as TigoAppIPOAdapter).updateItems(fromServices{(getIPO.listIPOMenu!!.filter { it.navigation.equals("CSD") || it.navigation.equals("PIPO") || it.navigation.equals("IPOI") || (it.navigation.equals("IPOK")) })}, "Partial")
            } else {
                (requireView().findViewById<RecyclerView>(R.id.ipo_menu).adapter as TigoAppIPOAdapter).updateItems(fromServices{getIPO.listIPOMenu!!}, fromServices(KycRegisterStatusFromCache))
            }
        } else {
            // The spinner stays visible until handleResultIPO or the error handler hides it.
            if (context != null) {
                if (requireView().findViewById<ProgressBar>(R.id.ipoloading) != null)
                    requireView().findViewById<ProgressBar>(R.id.ipoloading).visibility = View.VISIBLE
            }
            val accopuntresponse: TigoappSelfcareInteractorClass = fromServices(AccountResponseSelfcareInteractor)
            // The fetched menu is cached in handleResultIPO, so the next updateMenu call takes the
            // cached branch.
            ipoDisposables.add(accopuntresponse.getIPOMenu()
                    .observeOn(mainThread())
                    .subscribe(
                            this@TigoIPOFragment::handleResultIPO,
                            this@TigoIPOFragment::handleResultsIPOError
                    ))
        }
    }

    /**
     * Loads the totals for the dashboard card. If the fragment has no context, run returns null
     * and the !! throws NullPointerException. On the first call, onViewCreated's catch turns that
     * into the generic dialog.
     */
    private fun getDashboardData() {
        val accopuntresponse: TigoappSelfcareInteractorClass? = context?.run { fromServices(AccountResponseSelfcareInteractor) }
        ipoDisposables.add(accopuntresponse!!.TotalInfoIPO()
                .observeOn(mainThread())
                .subscribe(
                        this@TigoIPOFragment::handleResultIPODashboard,
                        this@TigoIPOFragment::handleResultsIPOErrorDashboard
                ))
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the toolbar is set up again after returning from any screen
        // opened from here.
        inMainActivity(IpoToolbarSetup)
    }

    override fun onPause() {
        super.onPause()
        isDataUpdate = true

    }

    override fun onDestroyView() {
        // Pending requests are cancelled before the view goes, so no callback reaches requireView
        // on a destroyed view.
        ipoDisposables.clear()
        super.onDestroyView()
    }

    private var isDataUpdate = false

    /**
     * Restores the blue action bar that onViewCreated replaced, then defers to the base behaviour
     * for the return value. Casting context assumes an AppCompatActivity host.
     */
    override fun onBackPressed(): Boolean {

        val actionBar = (context as AppCompatActivity).supportActionBar
        actionBar?.setBackgroundDrawable(
                ColorDrawable(requireContext().resources.getColor(R.color.blue)))
        return super.onBackPressed()

    }
    /**
     * Hides the spinner, then caches the response so later updateMenu calls can use it. After that
     * it fills the adapter by the same filter rule as updateMenu, using the freshly fetched list.
     * A response with a null mResponse only hides the spinner.
     */
    private fun handleResultIPO(responseStatus: TigoappIPOResponse) {
        if (context != null) {
            if (requireView().findViewById<ProgressBar>(R.id.ipoloading) != null)
                requireView().findViewById<ProgressBar>(R.id.ipoloading).visibility = GONE
        }

        if (responseStatus.mResponse != null) {
            fromServices(SetCachedIpoAction(responseStatus))
            if (fromServices(KycRegisterStatusFromCache) != "REGISTERED") {
                    (requireView().findViewById<RecyclerView>(R.id.ipo_menu).adapter as TigoAppIPOAdapter).updateItems(fromServices{(responseStatus.mResponse.listIPOMenu!!.filter { it.navigation.equals("CSD") || it.navigation.equals("PIPO") || it.navigation.equals("IPOI") || (it.navigation.equals("IPOK")) })}, "Partial")

            } else {
                (requireView().findViewById<RecyclerView>(R.id.ipo_menu).adapter as TigoAppIPOAdapter).updateItems(fromServices{responseStatus.mResponse.listIPOMenu!!}, fromServices(KycRegisterStatusFromCache))
            }



        }
    }
    /**
     * Unlike the KYC handler, a message without "session" shows the generic text here, not the
     * message itself.
     */
    private fun handleResultsIPOError(t: Throwable) {
        when (t) {
            is retrofit2.HttpException -> {
                // The spinner is hidden inside the try, and again in the catch, so it is hidden
                // either way before the dialog.
                try {

                    if (context != null) {
                        if (requireView().findViewById<ProgressBar>(R.id.ipoloading) != null)
                            requireView().findViewById<ProgressBar>(R.id.ipoloading).visibility = GONE
                    }
                    Log.e("Error", "HTTP Exception")
                } catch (e: IOException) {
                    if (context != null) {
                        if (requireView().findViewById<ProgressBar>(R.id.ipoloading) != null)
                            requireView().findViewById<ProgressBar>(R.id.ipoloading).visibility = GONE
                    }
                    e.printStackTrace()
                }
                if (context != null) {
                    val text = getString(R.string.something_went_wrong_please_try_again)
                    ShowErroDialog(text)
                }

            }
            else -> {
                val msg = t.message
                if (msg != null) {

                    // The session check runs before the context check, so a detached fragment does
                    // not re-authenticate.
                    if (msg.contains("session", true)) {
                        if (context != null) {
                            // Session expired: authenticate again and reload the menu
                            fromServices {
                                ipoDisposables.add(AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMsisdn()).observeOn(mainThread())
                                        .subscribe(
                                                { authResponse ->
                                                    preferences.saveToken(authResponse.sessionToken!!)
                                                    // updateMenu checks the cache again. Since no menu
                                                    // was cached after the failed fetch, it normally
                                                    // fetches once more.
                                                    updateMenu()
                                                }, {
                                            if (context != null) {
                                                if (requireView().findViewById<ProgressBar>(R.id.ipoloading) != null)
                                                    requireView().findViewById<ProgressBar>(R.id.ipoloading).visibility = GONE
                                            }
                                            ShowErroDialog(it.message.toString())
                                        }))

                            }
                        }
                    } else {
                        if (context != null) {
                            if (requireView().findViewById<ProgressBar>(R.id.ipoloading) != null)
                                requireView().findViewById<ProgressBar>(R.id.ipoloading).visibility = GONE
                        }
                        if (context != null) {
                            val text = getString(R.string.something_went_wrong_please_try_again)
                            ShowErroDialog(text)
                        }
                    }
                } else {
                    if (context != null) {
                        if (requireView().findViewById<ProgressBar>(R.id.ipoloading) != null)
                            requireView().findViewById<ProgressBar>(R.id.ipoloading).visibility = GONE
                    }
                    if (context != null) {
                        val text = getString(R.string.something_went_wrong_please_try_again)
                        ShowErroDialog(text)
                    }
                }
            }
        }
    }

    /**
     * Builds a one-button dialog from the dse_dialog layout with "dear customer" as the title and
     * msg as the text. Touches outside the dialog do not close it; only its button does. If any
     * view lookup with !! finds nothing, the NullPointerException is swallowed, leaving the dialog
     * partly styled.
     */
    private fun ShowErroDialog(msg: String) {
        try {
            val mDialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dse_dialog, null)
            //AlertDialogBuilder
            val mBuilder = AlertDialog.Builder(requireContext())
                    .setView(mDialogView)
                    .setTitle("")

            //show dialog
            val mAlertDialog = mBuilder.show()

            // A transparent window background lets the layout's own background be the visible
            // dialog shape.
            mAlertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            mAlertDialog.setCanceledOnTouchOutside(false)

            // The logo in the shared layout is hidden for these error messages.
            mAlertDialog.findViewById<ImageView>(R.id.logo_image)!!.visibility = View.GONE


            mAlertDialog.findViewById<TextView>(R.id.dsetitle)!!.text =
                    resources.getString(R.string.dear_customer)

            mAlertDialog.findViewById<TextView>(R.id.dsedescription)!!.text =

                    msg

            // Passing the current typeface with BOLD keeps its font family and only adds the bold
            // style.
            mAlertDialog.findViewById<TextView>(R.id.dsetitle)!!.setTypeface(mAlertDialog.findViewById<TextView>(R.id.dsetitle)!!.typeface,Typeface.BOLD)

            mAlertDialog.findViewById<TextView>(R.id.dsedescription)!!.setTextColor(Color.DKGRAY)

            mAlertDialog.findViewById<Button>(R.id.dse_cancleprmotp)!!.setBackgroundResource(R.drawable.confirm_button_kinara)
            // mDialogView is the view set into the dialog, so this finds the same button styled
            // above.
            mDialogView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
                mAlertDialog.dismiss()
            }
        } catch (e: NullPointerException) {
        }
    }
    /**
     * The card is shown only when both the client count and the order amount are non-null. Each
     * text is set only when its value is non-empty; empty values keep the layout's default text.
     * Example: noClient "12", orderAmount "5000" and orderCount "3" give "12", "5000" plus a space
     * and the tsh string, and "3". A null orderCount throws after the card is already visible with
     * the first two fields set; the exception is caught and printed.
     */
    private fun handleResultIPODashboard(responseStatus: TigoappIPODashboardResponse?) {
        if (responseStatus != null) {
            try {
                if ((responseStatus.clientDetails?.noClient != null) && (responseStatus.orderDetails?.orderAmount != null)) {
                    requireView().findViewById<CardView>(R.id.ipo_dashboard_card).visibility = VISIBLE
                    if (responseStatus.clientDetails.noClient.isNotEmpty()) {
                        requireView().findViewById<TextView>(R.id.no_of_clients).text = responseStatus.clientDetails.noClient
                    }
                    if (responseStatus.orderDetails.orderAmount.isNotEmpty()) {
                        // The currency label follows the amount after one space.
                        requireView().findViewById<TextView>(R.id.no_of_amount_dashboard).text = "${responseStatus.orderDetails.orderAmount} ${getString(R.string.tsh)}"
                    }
                    if (responseStatus.orderDetails.orderCount!!.isNotEmpty()) {
                        requireView().findViewById<TextView>(R.id.no_of_orders_dashboard).text = "${responseStatus.orderDetails.orderCount!!}"
                    }
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }

        }
    }
    /**
     * Dashboard failures stay quiet: the card simply stays hidden. HTTP errors are only logged,
     * and messages without "session" are ignored. Only a missing message shows the generic dialog.
     */
    private fun handleResultsIPOErrorDashboard(t: Throwable) {
        when (t) {
            is retrofit2.HttpException -> {
                try {

                    Log.e("Error", "HTTP Exception")
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
            else -> {
                val msg = t.message
                if(msg  != null) {

                    if(msg.contains("session", true)){
                        if (context != null) {
                            // Session expired: authenticate again and reload the dashboard
                            fromServices {
                                // Re-authenticates and loads the dashboard again. This path shows
                                // no spinner, so a failed authentication only shows its message.
                                ipoDisposables.add(AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMsisdn()).observeOn(mainThread())
                                        .subscribe(
                                                { authResponse ->
                                                    preferences.saveToken(authResponse.sessionToken!!)
                                                    getDashboardData()
                                                }, {
                                            ShowErroDialog(it.message.toString())
                                        }))

                            }
                        }

                    }


                } else{
                    if (context != null) {
                        val text = getString(R.string.something_went_wrong_please_try_again)
                        ShowErroDialog(text)
                    }
                }

            }
        }
    }
}
