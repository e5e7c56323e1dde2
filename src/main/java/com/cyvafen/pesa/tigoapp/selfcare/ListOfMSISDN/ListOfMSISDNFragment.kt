/*
 * Shows a paged list of the subscriber's MSISDN records behind a PIN check. While isShowPin is
 * true, render follows the presenter's state: it opens or dismisses the PIN dialog, whose entries
 * go out through submitPinIntentions, and when validatePin is set it calls askForPIN. A successful
 * PIN authentication switches to list mode through showListOfMsisdn, which wires the swipe refresh
 * and loads pages of ten through getdetails into list and the adapter. Both request chains
 * re-authenticate and retry when an error message mentions a session, and failures end in
 * ShowErroDialog, whose button returns to root tab 1.
 */
package com.cyvafen.pesa.tigoapp.selfcare.ListOfMSISDN

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.AuthenticateSubscriberRequest
import com.cyvafen.pesa.domain.api.requests.ListOfMSISDNParameters
import com.cyvafen.pesa.domain.api.responses.ResponseAuthenticateSubscriber
import com.cyvafen.pesa.domain.api.responses.ResponseListOfMSISDN
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSubscriberData
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.myNumbers.MyNumbersInteractor
import com.cyvafen.pesa.domain.myNumbers.MyNumbersPresenter
import com.cyvafen.pesa.domain.myNumbers.MyNumbersView
import com.cyvafen.pesa.domain.myNumbers.MyNumbersViewState
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.tigoapp.selfcare.TigoappSelfcareInteractorClass
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.io.IOException
import kotlinx.android.synthetic.main.msisdn_list_fragment.*
import retrofit2.HttpException

/**
 * Serves both as the MyNumbersView the presenter binds to and as the swipe refresh listener, and
 * onRefresh ignores pulls until list mode starts.
 */
class ListOfMSISDNFragment : RxFragment<MyNumbersView, MyNumbersViewState>(), MyNumbersView, SwipeRefreshLayout.OnRefreshListener{
    /**
     * True while the screen is in PIN mode. It is set in onViewCreated and cleared by
     * showListOfMsisdn or by a failed PIN request; render handles PIN state only while it is true,
     * and onRefresh reloads only while it is false.
     */
    private var isShowPin:Boolean = false
    private val tag = Tag(Layer.VIEW, this)
    /**
     * Page that onRefresh resets to and handleResultStaffActivity checks. Only when it is 1 does a
     * success replace the list instead of extending it, and only then do failure codes other than
     * FL0000 show a dialog.
     */
    var pageNum: Int = 1
    private var isDataUpdate: Boolean = false
    /**
     * Holds rows from every page loaded so far and is handed whole to the adapter after each
     * change.
     */
    var list = kotlin.collections.ArrayList<ResponseStatusSubscriberData>()
    /**
     * Builds the presenter on the main-thread scheduler, with an interactor that receives the API,
     * the pinLength integer resource and preferences.
     */
    override val createPresenter: (MyNumbersViewState?) -> RxPresenter<MyNumbersView, MyNumbersViewState> = {
        val scheduler = AndroidSchedulers.mainThread()
        val interactor = fromServices { MyNumbersInteractor(api, resources.getInteger(R.integer.pinLength), preferences) }
        MyNumbersPresenter(scheduler, interactor)
    }
    /**
     * Restores a saved view state from its string form with the shared Jackson parser; the
     * anonymous TypeReference names MyNumbersViewState as the target type.
     */
    override val deserializeState: (String) -> MyNumbersViewState = { stringState ->
        ParserProvider.getInstance().readValue(stringState, object : TypeReference<MyNumbersViewState>() {})
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.msisdn_list_fragment, container, false)
    }

    /**
     * Starts every new view in PIN mode; the list views are only wired later, once the PIN is
     * accepted.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        isShowPin = true
    }

    override fun render(viewState: MyNumbersViewState) {
        super.render(viewState)

        logDebug(tag.method("render")) {
            "Rendering $viewState"
        }
        // After list mode starts, later states no longer open the PIN dialog or trigger askForPIN.
        if (isShowPin) {
            inMainActivity {
                if (viewState.askForPin) {
                    // The first callback forwards the entered PIN to the presenter through
                    // submitPinIntentions, and the second leaves for the root screen.
                    showDialog(MyNumberPINSubmissionDialog(requireContext(), viewState.pin, {
                        submitPinIntentions.onNext(it)
                    },{
                        this@ListOfMSISDNFragment.goToRoot()
                    }))
                } else {
                    dismissDialog()
                }
            }

            // validatePin hands the PIN content to askForPIN, which checks it against the server
            // from this fragment and not through the presenter.
            if (viewState.validatePin) {
                askForPIN(viewState.pin.content)
            }
        }

        // Runs in both modes, so the loading view and API error dialogs keep following the
        // presenter's state; reactions picked in apiDialog go out through
        // apiErrorReactionIntentions.
        context.handleApiState(tag.method("render"), viewState.currentApiState, loading, apiErrorReactionIntentions, dialog = apiDialog)
    }

    /**
     * Leaves PIN mode, hooks up swipe refresh and posts the first load, so the refresh spinner is
     * switched on from the view's message queue rather than during this call.
     */
    private fun showListOfMsisdn() {
        isShowPin = false
        swipe_container_staff.setOnRefreshListener(this)
        swipe_container_staff.setColorSchemeResources(R.color.yellow_dark,
                R.color.blue,
                R.color.green,
                R.color.red)
        swipe_container_staff.post(Runnable {
            swipe_container_staff?.isRefreshing = true
            // With pageNum at 1, "" + pageNum requests page "1".
            getdetails("" + pageNum)

        }
        )
        setHasOptionsMenu(true)

        msisdn_list.layoutManager = LinearLayoutManager(context)
        // A new adapter replaces any earlier one each time list mode starts; rows reach it later
        // through updateItems.
        msisdn_list.adapter = ListOfMSISDNAdapter(requireContext(),this@ListOfMSISDNFragment)
    }

    override fun onRefresh() {
        if (!isShowPin) {
            // A pull always restarts at page 1, so handleResultStaffActivity clears the list
            // before adding the new rows.
            pageNum = 1
            getdetails("" + pageNum)
        }
    }

    override fun onDestroy() {
        // Resets the cachedcallfromEngrafi flag that getdetails sets, in case a request is still
        // pending when the fragment goes.
        fromServices { cachedcallfromEngrafi=false }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Intentions are bound on every resume, so the presenter receives submitPinIntentions and
        // apiErrorReactionIntentions from this view.
        presenter.bindIntentions(this)
        inMainActivity {
            setUpToolbar(ToolbarSetup(false, R.string.list_msisdn, null, true, false), Navigator.SELFCARE_TAB)
        }
    }

    /**
     * Resets the request flag and navigates to root tab 1, then returns true whatever super
     * returned.
     */
    override fun onBackPressed(): Boolean {
        super.onBackPressed()
        fromServices { cachedcallfromEngrafi=false }
        fromMainActivity {
            navigator.goToRoot(1)
        }
        return true
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var b: Boolean? = null
        // The toolbar home button is handled as a back press.
        b = if (item.itemId == android.R.id.home) {

            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
        return b
    }



    override fun onPause() {
        super.onPause()


        if (!isShowPin) {
            isDataUpdate = true
        }

    }

    /**
     * Emits each PIN entered in the dialog; the presenter reads it through submitPinIntentions().
     */
    private val submitPinIntentions = PublishSubject.create<String>()

    /**
     * Kept so a session re-authentication in handleResultsAskForPIN can resend the same PIN.
     */
    private var lastPinCode: String = ""

    //PIN AUHTENTICATE
    fun askForPIN(pinCode:String) {

        lastPinCode = pinCode
        loading_subscriber?.setVisibility(View.VISIBLE)

        // Sends the stored session token with the PIN. The result comes back on the main thread,
        // where success goes to handleResultAskForPIN and errors go to handleResultsAskForPIN.
        val request = AuthenticateSubscriberRequest(sessionToken = fromServices { preferences.retrieveToken() },
                PINCode = pinCode)

        fromServices { TigoappSelfcareInteractorClass(api,preferences) }
                .authenticateSubscriber(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( ::handleResultAskForPIN,::handleResultsAskForPIN)
    }

    /**
     * Skips results that arrive once the fragment has no context. Only a status equal to OK,
     * ignoring case, opens the list; any other status only stops the spinners and leaves the
     * screen as it is.
     */
    private fun handleResultAskForPIN(responsestatus: ResponseAuthenticateSubscriber) {

        if (context != null) {

            fromServices { cachedcallfromEngrafi=false }

            swipe_container_staff?.setRefreshing(false)
            loading_subscriber?.setVisibility(View.GONE)
            if (responsestatus.status.equals("OK",true)) {
                showListOfMsisdn()
            }
        }

    }

    /**
     * Leaves PIN mode whatever the error. HTTP errors are only logged. Other errors with a message
     * either re-authenticate or show that message in a dialog the back key cannot close, and
     * errors without a message show a generic text.
     */
    private fun handleResultsAskForPIN(t: Throwable) {

        isShowPin = false

        if (context != null) {
            fromServices { cachedcallfromEngrafi=false }

            swipe_container_staff?.setRefreshing(false)
            if (t is HttpException) {
                try {
                    loading_subscriber?.setVisibility(View.GONE)
                    Log.e("Error", "HTTP Exception")
                } catch (e: IOException) {
                loading_subscriber?.setVisibility(View.GONE)

                    e.printStackTrace()
                }
            }
            else if(t.message!=null) {

                if (!activity!!.isFinishing) {

                    // Errors that mention "session" re-authenticate with the stored MSISDN and
                    // save the new token as both tokens, then resubmit the last PIN.
                    if(t.message.toString().contains("session", ignoreCase = true)){
                        fromServices { AuthenticateInteractor(api, preferences)
                                .authenticate(preferences.retrieveMsisdn())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ responseAuthenticateSubscriber ->
                                    preferences.saveToken(responseAuthenticateSubscriber.sessionToken!!)
                                    preferences.saveSubscriberToken(responseAuthenticateSubscriber.sessionToken)
                                    askForPIN(lastPinCode)
                                },{err ->
                                    loading_subscriber?.setVisibility(View.GONE)
                                    (ShowErroDialog(err.message.toString(), true))
                                })}

                    }
                    else {

                        loading_subscriber?.setVisibility(View.GONE)
                        if (!activity!!.isFinishing) {
                            (ShowErroDialog(t.message!!, true))
                        }
                    }
                }
            }
             else {
                loading_subscriber?.setVisibility(View.GONE)
                if (!activity!!.isFinishing) {
                    (ShowErroDialog(getString(R.string.something_went_wrong_please_try_again)))
                }
            }
        }
    }

    /**
     * Loads the given page with the refresh spinner on. pageNum is left unchanged, so pageNum, not
     * pageno, still decides whether the result replaces or extends list.
     */
    fun loadNextData(pageno:String){

        swipe_container_staff?.setRefreshing(true)
        getdetails("" + pageno)

    }

    // GET DETAILS API
    fun getdetails(pageNumber:String){
        // Set while a list request is pending; the result handlers, onDestroy and onBackPressed
        // set it back to false.
        fromServices { cachedcallfromEngrafi=true }

        loading_subscriber?.setVisibility(View.GONE)

        // The stored MSISDN passes through getTrimmedMSISDN before it is sent as the customer
        // number.
        val msisdnTrimed = getTrimmedMSISDN(fromServices { preferences.retrieveMsisdn() })

        // The page string must parse as an Int, or toInt throws; "2" becomes pageNo 2 with
        // perPageCount 10.
        val responseAccountBillDetails = ListOfMSISDNParameters(perPageCount = 10, pageNo = pageNumber.toInt(), customerMsisdn = msisdnTrimed)

        fromServices { TigoappSelfcareInteractorClass(api,preferences) }
                .getMSISDNList(responseAccountBillDetails)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( ::handleResultStaffActivity,::handleResultsStaffActivity)


    }
    /**
     * Ignores results that come back once the fragment has lost its context.
     */
    private fun handleResultStaffActivity(responsestatus: ResponseListOfMSISDN) {
        if (context != null) {

            fromServices { cachedcallfromEngrafi=false }

            swipe_container_staff?.setRefreshing(false)
            loading_subscriber?.setVisibility(View.GONE)

            // SC0000 is the only success code; any other code takes the failure branch below.
            if (responsestatus.statusCode.equals("SC0000")) {
                if(responsestatus.respData!=null &&  responsestatus.respData.size>0) {
                    // On page 1 the old rows are cleared and the adapter is updated before the new
                    // rows are added. Example: list holds 15 rows and page 1 returns 10, so the
                    // adapter first gets 0 rows and then 10; with pageNum above 1 the same 10
                    // would be appended, giving 25.
                    if (pageNum==1) {
                        list.clear()
                        (msisdn_list.adapter as ListOfMSISDNAdapter).updateItems(list)
                    }

                    for (ls in responsestatus.respData) {
                        list.add(ls)
                    }
                    (msisdn_list.adapter as ListOfMSISDNAdapter).updateItems(list)
                } else{
                    (ShowErroDialog(requireContext().getString(R.string.no_data_found)))
                }
            }  else{
                // On page 1, FL0002 shows no data found and every other code, FL0000 included,
                // shows poor connectivity. Past page 1 only FL0000 shows a dialog, and other codes
                // end with no message.
                if (pageNum==1) {
                    if (responsestatus.statusCode!! == "FL0000") {
                        (ShowErroDialog(getString(R.string.poor_connectivity)))
                    }
                    else if(responsestatus.statusCode == "FL0002") {
                        (ShowErroDialog(getString(R.string.no_data_found)))
                    }
                    else{
                        (ShowErroDialog(getString(R.string.poor_connectivity)))
                    }
                }
                else if(responsestatus.statusCode!! == "FL0000") {
                    (ShowErroDialog(getString(R.string.poor_connectivity)))
                }
            }
        }
    }
    /**
     * Follows the same path as handleResultsAskForPIN with three differences: a session error only
     * saves the new token and reloads, the re-authentication failure dialog can still be closed
     * with back, and other messages show a generic text instead of the error's own.
     */
    private fun handleResultsStaffActivity(t: Throwable) {


        if (context != null) {
            fromServices { cachedcallfromEngrafi=false }

            swipe_container_staff?.setRefreshing(false)
            if (t is HttpException) {
                try {
                    loading_subscriber?.setVisibility(View.GONE)
                    Log.e("Error", "HTTP Exception")
                } catch (e: IOException) {
                loading_subscriber?.setVisibility(View.GONE)


                    e.printStackTrace()
                }
            }
            else if(t.message!=null) {

                if (!activity!!.isFinishing) {

                    if(t.message.toString().contains("session", ignoreCase = true)){
                        fromServices { AuthenticateInteractor(api, preferences)
                                .authenticate(preferences.retrieveMsisdn())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ responseAuthenticateSubscriber ->
                                    preferences.saveToken(responseAuthenticateSubscriber.sessionToken!!)
                                    // Reloads with the page string "0", which toInt turns into
                                    // pageNo 0; pageNum itself stays as it was.
                                    getdetails("0")
                                },{err ->
                                    loading_subscriber?.setVisibility(View.GONE)
                                    (ShowErroDialog(err.message.toString()))
                                })}

                    }
                    else {

                        loading_subscriber?.setVisibility(View.GONE)
                        if (!activity!!.isFinishing) {
                            (ShowErroDialog(getString(R.string.something_went_wrong_please_try_again)))
                        }
                    }
                }
            }
            else {
                loading_subscriber?.setVisibility(View.GONE)
                if (!activity!!.isFinishing) {
                    (ShowErroDialog(getString(R.string.something_went_wrong_please_try_again)))
                }
            }
        }
    }

    /**
     * Shows a message in the dse_dialog layout under the dear customer title. Touching outside
     * does not close it, and its button dismisses it and goes to root tab 1; with islogout set,
     * the back key is swallowed too, so the button is the only way out.
     */
    private fun ShowErroDialog(message:String,islogout:Boolean = false) {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        val dialogBuilder = AlertDialog.Builder(context).setView(dialogView)
        val alertDialog = dialogBuilder.setTitle("").show()
        // Clears the default window background so only the inflated layout is drawn.
        alertDialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.findViewById<ImageView>(R.id.logo_image).setVisibility(View.GONE)
        alertDialog.findViewById<TextView>(R.id.dsetitle).text = resources.getString(R.string.dear_customer)
        alertDialog.findViewById<TextView>(R.id.dsedescription).text = message
        alertDialog.findViewById<TextView>(R.id.dsetitle).setTypeface(alertDialog.findViewById<TextView>(R.id.dsetitle).typeface, Typeface.BOLD)
        alertDialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        alertDialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)

        dialogView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
            alertDialog.dismiss()
            fromMainActivity {
                navigator.goToRoot(1)
            }
        }

        if(islogout) {

            alertDialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
                override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {

                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true // pretend we've processed it
                    } else
                        return false // any other keys are still processed as normal
                }
            })
        }
    }

    /**
     * Carries reactions chosen in the API error dialog; render passes it to handleApiState, and
     * the presenter reads it through apiErrorReactionIntentions().
     */
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()
    /**
     * hide() exposes only the Observable side, so the presenter cannot push values into either
     * subject.
     */
    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> = apiErrorReactionIntentions.hide()
    override fun submitPinIntentions(): Observable<String> = submitPinIntentions.hide()



}
