/*
 * Shows the home broadband numbers mapped to the signed-in user, lets the user pick one, and
 * displays its balance, with entry points to top-up and bundle purchase. onViewCreated calls
 * getHbbNumber; handleResultsHBBInfo turns the returned numbers into ContactItems named from the
 * device contacts, installs them in a spinner and calls getBalance for the selected one;
 * handleResultsHBBBalanceInfo caches the reply and lets updateUI fill in the text. The
 * isDataUpdate flag is shared by these steps: it is reset before each request and set once a
 * balance has been drawn or the fragment pauses, and it decides whether a result hides the loading
 * overlay and redraws. Error handlers re-authenticate and retry when the error message mentions a
 * session.
 */
package com.cyvafen.pesa.shop.HBB

import android.app.AlertDialog
import android.content.Context
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.cyvafen.pesa.R
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse
import com.cyvafen.pesa.domain.api.requests.HBBBalanceParameters
import com.cyvafen.pesa.domain.api.requests.HBBMappingRequestParameters
import com.cyvafen.pesa.domain.api.requests.TigoShopHBBResponse
import com.cyvafen.pesa.domain.api.responses.ResponseStatusHBBInfo
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.shop.plandetail.PlanPresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar

import retrofit2.HttpException

class HBBBalanceFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Set true only when the number lookup returns at least one number; the buy-bundle click opens
     * the carousel only after this is set.
     */
    var isMSISDNAVAILABLE = false
    /**
     * Replaced each time the number list is shown, by handleResultsHBBInfo and by onResume, rather
     * than updated in place.
     */
    private var custAdapt: HBBContactAdapter? = null
    /**
     * False while a number or balance request is outstanding, true after updateUI has drawn a
     * balance or onPause has run; while true, a balance reply is cached but neither hides the
     * overlay nor redraws.
     */
    private var isDataUpdate: Boolean = false
    /**
     * Held apart from requests so getBalance can cancel only the previous balance call before
     * starting a new one.
     */
    private var balanceDisposable: Disposable? = null
    /**
     * Holds the number-lookup and bundle subscriptions; onDestroyView clears it, which disposes
     * them and leaves the container usable when a new view is created.
     */
    private val requests = CompositeDisposable()

    /**
     * Created on first use; the same instance is then handed out on every presenter request.
     */
    private val tiledPresenter: PlanPresenter by lazy { PlanPresenter() }

    /**
     * Restores saved view state through ChapChapStateDeserializer.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = ChapChapStateDeserializer

    /**
     * Ignores the saved state passed in and always returns the single lazily created presenter.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }

    /**
     * Inflated without attaching, since the fragment manager adds the returned view to the
     * container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.hbb_balance_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both action buttons start at half opacity; handleResultsHBBInfo sets them back to full
        // opacity only when at least one number comes back.
        requireView().findViewById<Button>(R.id.btn_topup).setAlpha(.5f)
        requireView().findViewById<Button>(R.id.btn_buybundle).setAlpha(.5f)
        requireView().findViewById<Button>(R.id.btn_topup).setClickable(false)
        requireView().findViewById<Button>(R.id.btn_buybundle).setClickable(false)
        // HBb Topup
        requireView().findViewById<Button>(R.id.btn_topup).setOnClickListener {

            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_top_up_hbb), null)
            }
        }

        //HBB Buy bundle
        requireView().findViewById<Button>(R.id.btn_buybundle).setOnClickListener {

            // If any of the three service checks holds, the bundle list is fetched first and
            // callHBBBundles' result handler decides whether to open the carousel; otherwise the
            // call origin is saved and the carousel opens directly, but only once numbers have
            // loaded.
            if (fromServices(HbbBuybundleMissing)
                || fromServices(HbbOffersMissing)
                || fromServices(HbbBuybundleListMissing)) {
                callHBBBundles()
            } else {
                fromServices(OnViewCreatedSaveCallFromHBB)
                if (isMSISDNAVAILABLE) {
                    fromServices(OnViewCreatedClearCachedCall)
                    fromMainActivity(OnViewCreatedBuyBundleCarousel)
                }
            }
        }

        // The reply is delivered through the main-thread scheduler, so it runs after this method
        // returns, by which point the spinner listener below is in place.
        getHbbNumber()


        requireView().findViewById<TextView>(R.id.hbb_contact_name).layoutParams

        // The hidden spinner takes the same width as the number text so its dropdown lines up with
        // the text that stands in for it.
        var mwidth = (requireView().findViewById<TextView>(R.id.hbb_contact_number).layoutParams.width)

        requireView().findViewById<Spinner>(R.id.txt_detail_number_spinner).layoutParams.width = mwidth

        // Runs on each selection, and may also run when handleResultsHBBInfo or onResume installs
        // a new adapter; the earlier balance call is then cancelled by getBalance, so only the
        // latest reply is shown.
        requireView().findViewById<Spinner>(R.id.txt_detail_number_spinner)?.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>, selectedItemView: View?, position: Int, id: Long) {

                if (requireView().findViewById<View>(R.id.loading_hbbbalance) != null) {
                    requireView().findViewById<View>(R.id.loading_hbbbalance).visibility = View.VISIBLE
                }

                // Until the lookup succeeds the list is null and a selection only shows the
                // overlay.
                if (hbbMsisdns != null) {
                    spinnerItems = ArrayList<ContactItem>()
                    for (item in hbbMsisdns!!) {
                        var mContactItem = ContactItem()
                        mContactItem.hbbContact = item
                        mContactItem.hbbName = getContactName(item, requireContext())
                        spinnerItems?.add(mContactItem)
                    }
                    // The rebuilt list keeps the order of hbbMsisdns, the same order the adapter
                    // was built from, so the spinner position indexes the matching item.
                    var hbbmsisdnselected = spinnerItems!!.get(requireView().findViewById<Spinner>(R.id.txt_detail_number_spinner).selectedItemPosition).hbbContact
                    fromServices(SetHbbMsisdn(hbbmsisdnselected))
                    getBalance(hbbmsisdnselected)
                    // A contact name found on the device gives a two-line layout (name above,
                    // number below); an empty name hides the name view and pads the number down by
                    // 20 instead.
                    if (!spinnerItems!!.get(requireView().findViewById<Spinner>(R.id.txt_detail_number_spinner).selectedItemPosition).hbbName.equals("")) {
                        requireView().findViewById<TextView>(R.id.hbb_contact_name).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.hbb_contact_number).setTextSize(26F)
                        requireView().findViewById<TextView>(R.id.hbb_contact_number).setPadding(0, 0, 0, 10)
                        requireView().findViewById<TextView>(R.id.hbb_contact_name).setPadding(0, 10, 0, 0)
                        requireView().findViewById<TextView>(R.id.hbb_contact_name).text = spinnerItems!!.get(requireView().findViewById<Spinner>(R.id.txt_detail_number_spinner).selectedItemPosition).hbbName
                    } else {
                        requireView().findViewById<TextView>(R.id.hbb_contact_name).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.hbb_contact_number).setTextSize(26F)
                        requireView().findViewById<TextView>(R.id.hbb_contact_number).setPadding(0, 20, 0, 0)

                    }
                    requireView().findViewById<TextView>(R.id.hbb_contact_number).text = spinnerItems!!.get(requireView().findViewById<Spinner>(R.id.txt_detail_number_spinner).selectedItemPosition).hbbContact
                    // The spinner stays invisible; the name and number text views show the
                    // selection and the row below opens the dropdown.
                    requireView().findViewById<Spinner>(R.id.txt_detail_number_spinner).visibility = View.INVISIBLE
                }


            }

            override fun onNothingSelected(parentView: AdapterView<*>) {
            }
        })


        // performClick still opens the dropdown of an invisible spinner, so tapping the text row
        // works as the picker.
        requireView().findViewById<LinearLayout>(R.id.ll_hbb_text).setOnClickListener {
            requireView().findViewById<Spinner>(R.id.txt_detail_number_spinner).performClick()
        }


        super.onViewCreated(view, savedInstanceState)
    }


    /**
     * Shows the overlay and brings it above the other views, then requests the numbers with the
     * token from HbbNumberTokenProvider; the subscription goes into requests so it ends with the
     * view.
     */
    private fun getHbbNumber() {
        isDataUpdate = false
        if (requireView().findViewById<View>(R.id.loading_hbbbalance) != null) {
            val loadingOverlayView = requireView().findViewById<View>(R.id.loading_hbbbalance)
            loadingOverlayView.visibility = View.VISIBLE
            loadingOverlayView.bringToFront()
        }

        val parameters = HBBMappingRequestParameters( fromServices(HbbNumberTokenProvider))
        requests.add(fromServices(HbbNumberHBBInfoFactory).getHbbNumber(parameters).observeOn(AndroidSchedulers.mainThread()).subscribe(this::handleResultsHBBInfo, this::handleResultsHBBMSISDNInfoError))
    }

    /**
     * A null response gives the generic error dialog; a status other than "ok" (compared ignoring
     * case) or an empty or null number list gives the customer-care message instead; in each
     * failure case the overlay is hidden only while no balance is shown.
     */
    private fun handleResultsHBBInfo(responseStatus: ResponseStatusHBBInfo) {
        if (responseStatus.response != null) {
            if (responseStatus.response.status.equals("ok", ignoreCase = true)) {
                if (responseStatus.response.hbbmsisdn != null && responseStatus.response.hbbmsisdn.size !!  > 0) {

                    hbbMsisdns = responseStatus.response.hbbmsisdn
                    isMSISDNAVAILABLE = true
                    requireView().findViewById<Button>(R.id.btn_topup).setAlpha(1f)
                    requireView().findViewById<Button>(R.id.btn_buybundle).setAlpha(1f)
                    requireView().findViewById<Button>(R.id.btn_topup).setClickable(true)
                    requireView().findViewById<Button>(R.id.btn_buybundle).setClickable(true)
                    // This local list shadows the spinnerItems property, which stays unchanged
                    // here and is rebuilt later by a selection, by onResume or by
                    // onClickSpinnerItem.
                    var spinnerItems = ArrayList<ContactItem>()

                    for (item in hbbMsisdns!!) {
                        var mContactItem = ContactItem()
                        mContactItem.hbbContact = item
                        mContactItem.hbbName = getContactName(item, requireContext())
                        spinnerItems.add(mContactItem)
                    }
                    // For example, numbers [X, Y] give two items; with the new adapter the
                    // spinner's position is 0, so X is stored through SetHbbMsisdn and its balance
                    // is requested.
                    custAdapt = HBBContactAdapter(context, spinnerItems, this)
                    requireView().findViewById<Spinner>(R.id.txt_detail_number_spinner).adapter = custAdapt
                    var hbbmsisdnselected = spinnerItems.get(requireView().findViewById<Spinner>(R.id.txt_detail_number_spinner).selectedItemPosition).hbbContact

                    fromServices(SetHbbMsisdn(hbbmsisdnselected))
                    getBalance(hbbmsisdnselected)
                } else {
                    fromMainActivity {
                        showErrorDialog("Please contact customer care to map your HBB numbers. They will be able to help you with that")
                    }
                    // Once a balance has been drawn, a failed refresh leaves the overlay as it is.
                    if (!isDataUpdate)
                        if (requireView().findViewById<View>(R.id.loading_hbbbalance) != null) {
                            requireView().findViewById<View>(R.id.loading_hbbbalance).setVisibility(View.GONE)
                        }
                }

            } else {
                fromMainActivity {
                    showErrorDialog("Please contact customer care to map your HBB numbers. They will be able to help you with that")
                }
                if (!isDataUpdate)
                    if (requireView().findViewById<View>(R.id.loading_hbbbalance) != null) {
                        requireView().findViewById<View>(R.id.loading_hbbbalance).setVisibility(View.GONE)
                    }
            }
        } else {
            ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
            if (!isDataUpdate)
                if (requireView().findViewById<View>(R.id.loading_hbbbalance) != null) {
                    requireView().findViewById<View>(R.id.loading_hbbbalance).setVisibility(View.GONE)
                }
        }

    }

    /**
     * Looks the number up through the contacts PhoneLookup filter URI, encoding it as a path
     * segment, and returns the first match's display name, or an empty string when there is no
     * match or the cursor is null. Needs the contacts read permission; without it the query throws
     * SecurityException. Callers treat the empty string as "no name" when choosing the layout.
     */
    fun getContactName(phoneNumber: String, context: Context): String {
        val uri: Uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber))
        val projection = arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME)
        var contactName = ""
        val cursor: Cursor? = context.getContentResolver().query(uri, projection, null, null, null)
        cursor?.let {
            if (it.moveToFirst()) {
                contactName = cursor.getString(0)
            }
            it.close()
        }
        return contactName
    }

    /**
     * Resets isDataUpdate so the reply may hide the overlay and redraw, and disposes the previous
     * balance call so a reply for an earlier number cannot overwrite the one now selected.
     */
    private fun getBalance(hbbnumber: String) {
        isDataUpdate = false

        val parameters = HBBBalanceParameters( hbbnumber, fromServices(BalanceTokenProvider) )
        balanceDisposable?.dispose()
        balanceDisposable = fromServices(BalanceHBBInfoFactory).getHBBDetails(parameters).observeOn(AndroidSchedulers.mainThread()).subscribe(this::handleResultsHBBBalanceInfo, this::handleResultsHBBBalenceInfoError)
    }

    /**
     * The overlay is hidden first, unless a balance is already drawn or the fragment has paused; a
     * null reply then changes nothing else.
     */
    private fun handleResultsHBBBalanceInfo(responseStatus: TigoShopHBBResponse?) {
        if (!isDataUpdate) {
            if (requireView().findViewById<View>(R.id.loading_hbbbalance) != null)
                requireView().findViewById<View>(R.id.loading_hbbbalance).setVisibility(View.GONE)
        }

        if (responseStatus != null) {

            if (responseStatus.appResponse != null) {
                val response = responseStatus.appResponse
                // The reply is cached in the service layer before updateUI runs, and updateUI
                // reads the values it displays from fromServices.
                fromServices(SetCachedTigoShopHbbData(response))
                fromServices(MarkCallFromHbbTrue)

                if (!isDataUpdate) {
                    updateUI()
                }
            } else if (requireView().findViewById<View>(R.id.loading_hbbbalance) != null) {
                requireView().findViewById<View>(R.id.loading_hbbbalance).setVisibility(View.GONE)
            }
        }
    }

    /**
     * An HTTP error shows the generic dialog, which also hides the overlay. A message containing
     * "session" in any case triggers re-authentication with the stored number, saves the new token
     * and repeats the number lookup; if re-authentication fails the overlay stays up. Any other
     * error just hides the overlay.
     */
    private fun handleResultsHBBMSISDNInfoError(t: Throwable) {
        if (t is HttpException) {
            ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }

        } else if (t.message != null) {
            if (t.message.toString().contains("session", ignoreCase = true)) {
                // Re-authentication is attempted only while the fragment is attached.
                if (context != null) {
                    fromServices {
                        AuthenticateInteractor(api, preferences)
                                .authenticate(preferences.retrieveMsisdn())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        {
                                            preferences.saveToken(it.sessionToken!!)
                                            getHbbNumber()
                                        },
                                        {
                                        }
                                )
                    }
                }

            } else {

                if (requireView().findViewById<View>(R.id.loading_hbbbalance) != null) {

                    requireView().findViewById<View>(R.id.loading_hbbbalance).setVisibility(View.GONE)
                }

            }
        } else {
            if (requireView().findViewById<View>(R.id.loading_hbbbalance) != null) {
                requireView().findViewById<View>(R.id.loading_hbbbalance).setVisibility(View.GONE)
            }
        }
    }

    /**
     * Mirrors the number-lookup error handler, except that an HTTP error only hides the overlay
     * and shows no dialog. After re-authentication the balance is fetched again for the number
     * saved through SetHbbMsisdn, read back with HbbMsisdnProvider.
     */
    private fun handleResultsHBBBalenceInfoError(t: Throwable) {
        if (t is HttpException) {
            if (requireView().findViewById<View>(R.id.loading_hbbbalance) != null) {
                requireView().findViewById<View>(R.id.loading_hbbbalance).setVisibility(View.GONE)
            }
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }

        } else if (t.message != null) {
            if (t.message.toString().contains("session", ignoreCase = true)) {
                if (context != null) {
                    fromServices {
                        AuthenticateInteractor(api, preferences)
                                .authenticate(preferences.retrieveMsisdn())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        {
                                            preferences.saveToken(it.sessionToken!!)
                                            getBalance(fromServices(HbbMsisdnProvider))
                                        },
                                        { }
                                )

                    }
                }

            } else {
                if (requireView().findViewById<View>(R.id.loading_hbbbalance) != null) {
                    requireView().findViewById<View>(R.id.loading_hbbbalance).setVisibility(View.GONE)
                }
            }
        } else {
            if (requireView().findViewById<View>(R.id.loading_hbbbalance) != null) {
                requireView().findViewById<View>(R.id.loading_hbbbalance).setVisibility(View.GONE)
            }
        }

    }

    /**
     * Marks the balance as drawn before filling the three values, so later replies for this
     * request do not redraw until getBalance or getHbbNumber resets the flag. Both balance rows
     * get the same click action, replacing any listener set earlier.
     */
    private fun updateUI() {

        isDataUpdate = true
        requireView().findViewById<TextView>(R.id.txt_detail_balance_hbb).text = fromServices(UpdateUiMainBalance)
        requireView().findViewById<TextView>(R.id.txt_detail_data_hbb).text = fromServices(UpdateUiShopData)
        requireView().findViewById<TextView>(R.id.txt_detail_voice_hbb).text = fromServices(UpdateUiShopVoice)

        requireView().findViewById<LinearLayout>(R.id.lnr_balance).setOnClickListener {
            openShopBalence()
        }

        requireView().findViewById<LinearLayout>(R.id.lnr_balance_one).setOnClickListener {
            openShopBalence()
        }
    }


    private fun openShopBalence() {
        var mTime = Calendar.getInstance().time
        var mDate = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(mTime)
        // Navigation goes through the main activity; the formatted time built above is not passed
        // on.
        fromMainActivity(OpenShopBalanceNavigate)
    }

    /**
     * Shows the overlay only while attached, but sends the request either way, with an empty first
     * argument and true; the subscription is added to requests and its result goes to
     * handleResultsHBB or handleError.
     */
    private fun callHBBBundles() {
        if (context != null) {
            if (requireView().findViewById<View>(R.id.loading_hbbbalance) != null) {
                requireView().findViewById<View>(R.id.loading_hbbbalance).setVisibility(View.VISIBLE)
            }

        }

            fromServices(BuybundleInteractorFactory).getHBBBuybundleData("", true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        handleResultsHBB(it)

                    },
                    { error ->
                        handleError(error)
                    }
                ).let { requests.add(it) }



    }

    /**
     * Hides the overlay, then, if both the reply and its offers are non-null, caches the reply and
     * runs three checks on the service layer: if any of them holds a toast reports that no bundles
     * exist, otherwise the carousel opens. A null reply or null offers hides the overlay and does
     * nothing else.
     */
    private fun handleResultsHBB(alloffer: AllHBBofferResponse?) {
        if (context != null) {
            if (requireView().findViewById<View>(R.id.loading_hbbbalance) != null) {
                requireView().findViewById<View>(R.id.loading_hbbbalance).setVisibility(View.GONE)
            }
        }

        if (alloffer != null && alloffer.offers != null) {
            fromServices(SetCachedHbbBuybundle(alloffer))
            if (fromServices(OnViewCreatedHasNoBuybundle) ||
                fromServices(OnViewCreatedNoOffers)  ||
                  fromServices(OnViewCreatedNoBuybundleList)) {
                Toast.makeText(context, "There is no HBB bundles data available", Toast.LENGTH_LONG).show()
            } else {
                var mTime = Calendar.getInstance().time
                var mDate = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(mTime)
                fromMainActivity(OnViewCreatedBuyBundleCarousel)
            }
        }


    }

    /**
     * Always hides the overlay while attached. HTTP errors are only logged; a "session" message
     * re-authenticates and calls callHBBBundles again; any other error is dropped without a
     * message.
     */
    private fun handleError(t: Throwable) {
        if (context != null) {
            if (requireView().findViewById<View>(R.id.loading_hbbbalance) != null) {
                requireView().findViewById<View>(R.id.loading_hbbbalance).setVisibility(View.GONE)
            }
        }

        if (t is HttpException) {
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else if (t.message != null) {
            if (context != null) {
                if (t.message.toString().contains("session", ignoreCase = true)) {
                    fromServices {
                        AuthenticateInteractor(api, preferences)
                                .authenticate(preferences.retrieveMsisdn())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        {
                                            preferences.saveToken(it.sessionToken!!)
                                            callHBBBundles()
                                        },
                                        { }
                                )
                    }

                }
            }
        }
    }


    /**
     * On the first resume hbbMsisdns is still null and only the toolbar is set up. Later resumes
     * re-read contact names, so a contact added or renamed elsewhere shows up, and refetch the
     * balance. Because a new adapter is installed, the spinner goes back to position 0; for
     * example, with [X, Y] and Y chosen before leaving, X is shown and fetched again.
     */
    override fun onResume() {
        super.onResume()

        if (hbbMsisdns != null) {
            spinnerItems = ArrayList<ContactItem>()
            for (item in hbbMsisdns!!) {
                var mContactItem = ContactItem()
                mContactItem.hbbContact = item
                mContactItem.hbbName = getContactName(item, requireContext())
                spinnerItems?.add(mContactItem)
            }

            spinnerItems?.let {
                custAdapt = HBBContactAdapter(requireContext(), it, this)
                custAdapt!!.notifyDataSetChanged()
                requireView().findViewById<Spinner>(R.id.txt_detail_number_spinner).postInvalidate()
                requireView().findViewById<Spinner>(R.id.txt_detail_number_spinner).adapter = custAdapt
                var hbbmsisdnselected = it.get(requireView().findViewById<Spinner>(R.id.txt_detail_number_spinner).selectedItemPosition).hbbContact

                fromServices(SetHbbMsisdn(hbbmsisdnselected))
                getBalance(hbbmsisdnselected)
                if (!it.get(requireView().findViewById<Spinner>(R.id.txt_detail_number_spinner).selectedItemPosition).hbbName.equals("")) {
                    requireView().findViewById<TextView>(R.id.hbb_contact_name).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.hbb_contact_number).setTextSize(26F)
                    requireView().findViewById<TextView>(R.id.hbb_contact_number).setPadding(0, 0, 0, 10)
                    requireView().findViewById<TextView>(R.id.hbb_contact_name).setPadding(0, 10, 0, 0)
                    requireView().findViewById<TextView>(R.id.hbb_contact_name).text = it.get(requireView().findViewById<Spinner>(R.id.txt_detail_number_spinner).selectedItemPosition).hbbName
                } else {
                    requireView().findViewById<TextView>(R.id.hbb_contact_name).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.hbb_contact_number).setTextSize(26F)
                    requireView().findViewById<TextView>(R.id.hbb_contact_number).setPadding(0, 20, 0, 0)
                }
                requireView().findViewById<TextView>(R.id.hbb_contact_number).text = it.get(requireView().findViewById<Spinner>(R.id.txt_detail_number_spinner).selectedItemPosition).hbbContact
                requireView().findViewById<Spinner>(R.id.txt_detail_number_spinner).visibility = View.INVISIBLE

            }

        }

        inMainActivity(OnResumeSetupToolbar)
    }

    /**
     * A balance reply arriving after this is cached but not drawn, and it leaves the overlay as it
     * is; onResume's getBalance resets the flag.
     */
    override fun onPause() {
        super.onPause()
        isDataUpdate = true

    }

    /**
     * The balance subscription is not in requests, so it is disposed separately; both happen
     * before the view is torn down so no handler touches a destroyed view.
     */
    override fun onDestroyView() {
        balanceDisposable?.dispose()
        requests.clear()
        super.onDestroyView()
    }
    override fun onBackPressed(): Boolean {
        // Clears the HBB call mark set when a balance arrived, then returns to the shop screen
        // through the main activity.
        fromServices(MarkCallFromHbbFalse)
        fromMainActivity(GoToTigoMobileShop)
        return true
    }


    /**
     * Builds a single-button dialog from the errordialog layout. The window background is made
     * transparent so only the layout's own drawing shows, and touches outside do not dismiss it.
     * The message view is looked up after show(), when the dialog's views exist. The overlay is
     * hidden here, so callers need not do it. Pressing OK dismisses the dialog and triggers
     * ShowErroDialogGoBack.
     */
    private fun ShowErroDialog(message: String) {
        val inflater = LayoutInflater.from(context)
        val subView = inflater.inflate(R.layout.errordialog, null)
        val dialog = AlertDialog.Builder(context)
                .setView(subView)
                .setTitle("")
                .show()
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)
        dialog.findViewById<TextView>(R.id.error_messages_otp).text = message
        subView.findViewById<Button>(R.id.error_cancel).text = "OK"
        subView.findViewById<Button>(R.id.error_confirm).visibility = View.GONE
        if (requireView().findViewById<View>(R.id.loading_hbbbalance) != null) {
            requireView().findViewById<View>(R.id.loading_hbbbalance).setVisibility(View.GONE)
        }
        subView.findViewById<Button>(R.id.error_cancel).setOnClickListener {
            dialog.dismiss()
            fromMainActivity(ShowErroDialogGoBack)
        }

    }

    /**
     * Set only by handleResultsHBBInfo when the lookup returns a non-empty list; null before that,
     * which turns off the selection, resume and onClickSpinnerItem paths.
     */
    var hbbMsisdns: List<String>? = null
    /**
     * Rebuilt from hbbMsisdns by the selection listener, onResume and onClickSpinnerItem; each
     * entry pairs a number with its contact name or an empty string.
     */
    var spinnerItems: MutableList<ContactItem>? = null
    /**
     * Public entry that takes an already chosen name and number: the number is stored and fetched
     * directly, without reading a spinner position, and an empty name selects the one-line layout.
     * If hbbMsisdns is still null, only the overlay is shown and it stays visible.
     */
    fun onClickSpinnerItem(name: String, number: String) {
        requireView().findViewById<Spinner>(R.id.txt_detail_number_spinner).performClick()
        if (requireView().findViewById<View>(R.id.loading_hbbbalance) != null) {
            requireView().findViewById<View>(R.id.loading_hbbbalance).setVisibility(View.VISIBLE)
        }



        if (hbbMsisdns != null) {
            spinnerItems = ArrayList<ContactItem>()
            for (item in hbbMsisdns!!) {
                var mContactItem = ContactItem()
                mContactItem.hbbContact = item
                mContactItem.hbbName = getContactName(item, requireContext())
                spinnerItems?.add(mContactItem)
            }

            var hbbmsisdnselected = number
            fromServices(SetHbbMsisdn(hbbmsisdnselected))
            getBalance(hbbmsisdnselected)
            if (name.equals("")) {
                requireView().findViewById<TextView>(R.id.hbb_contact_name).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.hbb_contact_number).setTextSize(26F)
                requireView().findViewById<TextView>(R.id.hbb_contact_number).setPadding(0, 20, 0, 0)
            } else {
                requireView().findViewById<TextView>(R.id.hbb_contact_name).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.hbb_contact_number).setTextSize(26F)
                requireView().findViewById<TextView>(R.id.hbb_contact_number).setPadding(0, 0, 0, 10)
                requireView().findViewById<TextView>(R.id.hbb_contact_name).setPadding(0, 10, 0, 0)
                requireView().findViewById<TextView>(R.id.hbb_contact_name).text = name
            }
            requireView().findViewById<TextView>(R.id.hbb_contact_number).text = number

            requireView().findViewById<Spinner>(R.id.txt_detail_number_spinner).visibility = View.INVISIBLE
        }


    }
}
