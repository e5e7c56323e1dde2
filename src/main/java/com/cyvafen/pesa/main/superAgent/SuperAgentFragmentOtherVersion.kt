/*
 * Decides which super-agent home tiles a merchant user sees from the privilege flags. It also
 * keeps offer, buy-bundle, HBB offer and KYC data in the services. Each of these is read from an
 * AES-encrypted cache when a chain of cache flags holds and a date comparison allows it; otherwise
 * it is fetched over Rx with the results observed on the main thread. Each fetch has a result
 * handler that writes the reply into the services' caches. For a non-HTTP error whose message
 * mentions "session", the error handler re-authenticates with the stored MSISDN, saves the new
 * token and reruns a fetch. Two dialogs show the Kinara offers with a button leading to Kinara,
 * and an error message.
 */
package com.cyvafen.pesa.main.superAgent

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.gridlayout.widget.GridLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.ObjectMapper
import com.cyvafen.pesa.AESUtils
import com.cyvafen.pesa.CompareDates
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse
import com.cyvafen.pesa.domain.api.requests.AllofferResponse
import com.cyvafen.pesa.domain.api.requests.OffersRequestParameters
import com.cyvafen.pesa.domain.api.requests.PersonalinfoResponse
import com.cyvafen.pesa.domain.api.responses.OffersResponse
import com.cyvafen.pesa.domain.main.TiledPresenter
import com.cyvafen.pesa.domain.main.TiledView
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.setLayoutBackgroundColor
import com.cyvafen.pesa.main.QRTile
import com.cyvafen.pesa.main.Tile
import com.cyvafen.pesa.main.TiledFragment
import com.cyvafen.pesa.main.TiledInteractor
import com.cyvafen.pesa.main.adapter.MoneyFragmentOffersAdapter
import com.cyvafen.pesa.main.kinara.KinaraItemsAdapter
import com.cyvafen.pesa.tigoapp.personalinfo.PersonalinfoInteractorClass
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.json.JSONObject
import retrofit2.HttpException
import com.cyvafen.pesa.inMainActivity

/**
 * Members of SuperAgentFragment from another version of the app: the offers, KYC, buy-bundle and
 * HBB offer caches (Services members such as getPrefTime, getAllOfferList*, setPrefernecevalue*,
 * getByubundleData that no Services here declares), the Kinara offers dialog, the merchant user
 * privileges tile, an error dialog, and the calls to MainActivity members no MainActivity here
 * holds (setGetNotification, fromNotification, fromHomeShowKYC, removeToolTool). Nothing in this
 * version calls them, so this file stays out of the build (build-excludes.txt).
 */
class SuperAgentFragment : TiledFragment() {

    // Stood in onViewCreated after showMainScreen, in showMainScreen's end and in onResume.
    private fun otherVersionNotifications() {
        inMainActivity { setGetNotification() }
        fromServices { updateNotificationToken() }
        // When the activity was opened from a notification, the flag is cleared before navigating
        // to the activity log, so a later call does not navigate a second time.
        fromMainActivity {
            if (fromNotification) {
                setFromNotification = false
                navigator.navigateToActivityLog()
            }
        }
        fromServices { refreshCachedParameters() }
        fromMainActivity { fromHomeShowKYC }
        fromServices { refreshNotifications() }
        fromServices { refreshUserRating() }
    }

    /**
     * Every back press on this fragment calls removeToolTool on the main activity and reports
     * true.
     */
    override fun onBackPressed(): Boolean {
        fromMainActivity { removeToolTool() }
        return true
    }

    /**
     * Shows merchant tiles from the privilege data, where the string "1" means granted. Only check
     * balance is hidden again when not granted; the other tiles are only made visible here, so
     * each keeps whatever visibility the layout or an earlier call gave it. For example,
     * checkBalance "0" with sendMoney "0" hides check balance and leaves send money untouched.
     * Nothing changes when privilegeData is null.
     */
    private fun showUserManagementTile() {
        // Requires merchant info to be set in the services, because the !! throws when it is null;
        // the user type used below comes from it.
        val merchantInfo = requireContext().fromServices { this.fromMerchantInfo }!!
        val userType = merchantInfo.entityUserType
        val winnerPrivileges = fromServices { userPrivileges }.privilegeData
        if (winnerPrivileges != null) {
            if (winnerPrivileges.checkBalance == "1") {
                // view!! throws if this runs while the fragment has no view, so call it only while
                // the view exists.
                view!!.findViewById<LinearLayout>(R.id.check_balance).visibility = View.VISIBLE
            } else {
                view!!.findViewById<LinearLayout>(R.id.check_balance).visibility = View.GONE
            }
            if (winnerPrivileges.sendMoney == "1") {
                view!!.findViewById<Tile>(R.id.merchantSendMoney).visibility = View.VISIBLE
            }
            if (winnerPrivileges.billPay == "1") {
                view!!.findViewById<Tile>(R.id.merchantBillPay).visibility = View.VISIBLE
            }
            if (winnerPrivileges.bankTransfer == "1") {
                view!!.findViewById<Tile>(R.id.merchantBankTramfer).visibility = View.VISIBLE
            }
            if (winnerPrivileges.cashOut == "1") {
                view!!.findViewById<Tile>(R.id.merchantCashOut).visibility = View.VISIBLE
            }
            if (winnerPrivileges.govtPayment == "1") {
                view!!.findViewById<Tile>(R.id.merchantGovernment).visibility = View.VISIBLE
            }
            if (winnerPrivileges.payMerchant == "1") {
                view!!.findViewById<QRTile>(R.id.merchant).visibility = View.VISIBLE
            }
            if (winnerPrivileges.showQR == "1") {
                view!!.findViewById<ConstraintLayout>(R.id.merchant_details).visibility = View.VISIBLE
            }
            if (winnerPrivileges.eStatement == "1") {
                view!!.findViewById<Tile>(R.id.eStatement).visibility = View.VISIBLE
            }
            // Owner and user are matched ignoring case. An owner gets e-statement and user
            // management whatever the flags say; a user gets user management only with
            // userManagement "1"; any other type gets neither from this branch.
            if (userType.equals("OWNER", true)) {
                view!!.findViewById<Tile>(R.id.eStatement).visibility = View.VISIBLE
                view!!.findViewById<Tile>(R.id.merchantUserManagement).visibility = View.VISIBLE
            } else if (userType.equals("USER", true)) {
                if (winnerPrivileges.userManagement == "1") {
                    view!!.findViewById<Tile>(R.id.merchantUserManagement).visibility = View.VISIBLE
                }
            }
        }
    }

    // Stood in showMainScreen, after the Tigo shop tile; isHBBAvailable and isBuyBundleAvailable are
    // never true there in this version.
    private fun showMainScreenOffers() {
        // The cache is used only when every services flag in the chain is true and CompareDates of
        // the current date against the stored HBB time gives zero or less; the && chain stops at
        // the first false flag.
        if (isHBBAvailable) {
            // reuse the cached HBB offers while they are still valid, otherwise fetch them
            if (fromServices { getPrefTime } &&
                fromServices { fetchedInHBBToday } &&
                fromServices { getPrefOfferList60 } &&
                fromServices { getAllOfferListHBB } &&
                fromServices { getAllOfferList } &&
                fromServices { getAllOfferList1 } &&
                fromServices { getAllOfferList2 } &&
                CompareDates(
                    fromServices { currentDate },
                    fromServices { prefHBBTime }
                ) <= 0L
            ) {

                // Decrypts the cached HBB offers with AESUtils and parses them with JSONObject,
                // which throws on text that is not a JSON object. Jackson then binds the result to
                // AllHBBofferResponse before it is stored in the services.
                val decryptedString =
                    AESUtils.decrypt(fromServices { getAllOfferListHBBDecodedValueString })
                val mapper = ObjectMapper()
                val actualObj = mapper.readTree(JSONObject(decryptedString).toString())
                val offerResponse =
                    mapper.treeToValue(actualObj, AllHBBofferResponse::class.java)
                fromServices {
                    setAllOfferListHBB = offerResponse
                }

            } else {
                // On the network path, replies reach handleResultsHBB on the main thread, and
                // failures go to handleError, which updateBuyBundle also uses.
                fromServices { getByubundleData }.getHBBBuybundleData("", true)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ this@SuperAgentFragment.handleResultsHBB(it) },
                        { this@SuperAgentFragment.handleError(it) })

            }
        }
        // Runs right after the HBB step without waiting for its fetch; updateBuyBundle makes its
        // own cache check.
        if (isBuyBundleAvailable) {

            updateBuyBundle()
        }
    }

    /**
     * On the cache path UpdateOffersUI runs at once; on the network path it runs only from
     * handleOfferResponse, after a non-null reply.
     */
    private fun getOfferDetails() {
        // reuse the cached offers while they are still valid, otherwise fetch them
        if (fromServices { getPrefTime } &&
            fromServices { getPrefOfferList30 } &&
            fromServices { getAllOfferList } &&
            fromServices { getAllOfferList1 } &&
            fromServices { getAllOfferList2 } &&
            fromServices { getAllOfferList3 } &&
            fromServices { getAllOfferList4 } &&
            CompareDates(
                fromServices { currentDate },
                fromServices { prefTime }
            ) <= 0L
        ) {


            // Decodes in the same steps as the HBB cache (AES decrypt, JSONObject parse, Jackson
            // bind), here into OffersResponse.
            val decryptedString =
                AESUtils.decrypt(fromServices { getAllOfferListDecodedValueString })
            val mapper = ObjectMapper()
            val actualObj = mapper.readTree(JSONObject(decryptedString).toString())
            val offerResponse =
                mapper.treeToValue(actualObj, OffersResponse::class.java)

            fromServices { setAllOfferList = offerResponse }
            UpdateOffersUI()
        } else {

            // The request carries only the current session token; a stale token is handled in
            // handleOfferError, which re-authenticates and calls this method again.
            val sessionToken = fromServices { this.sessionToken }
            val parameters = OffersRequestParameters(sessionToken)
            fromServices { offersInteractor }.getOffers(parameters)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ handleOfferResponse(it) }, { handleOfferError(it) })
        }
    }


    /**
     * A null reply is ignored and the UI stays as it was. Otherwise the reply is saved to
     * preferences and set as the in-memory list, then setGetAllofferPrferences runs, and only
     * after these is the UI refreshed.
     */
    private fun handleOfferResponse(offersResponse: OffersResponse?) {
        offersResponse?.run {
            fromServices { setPrefernecevalue(offersResponse) }
            fromServices { setAllOfferList = offersResponse }
            fromServices { setGetAllofferPrferences() }



            UpdateOffersUI()
        }
    }

    /**
     * HTTP errors are only logged. Other errors retry only when the fragment is attached and the
     * message contains "session" in any case: the stored MSISDN is re-authenticated, the new token
     * is saved and getOfferDetails runs again. A failed re-authentication is dropped silently.
     */
    private fun handleOfferError(t: Throwable) {
        if (t is HttpException) {
            try {
                Log.e("Error", "HTTP Exception")

            } catch (e: IOException) {
                e.printStackTrace()

            }

        } else {
            if (t.message != null) {
                if (this.context != null) {
                    if (t.message!!.toString().contains("session", true)) {
                        fromServices {
                            AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMsisdn())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ response ->
                                    preferences.saveToken(response.sessionToken!!)
                                    getOfferDetails()
                                }, { })
                        }

                    }
                }

            }
        }

    }

    /**
     * Returns early without a view, since the steps below dereference view!!.
     */
    fun UpdateOffersUI() {
        if (view == null) return
        // The "Ready and Earn" title needs RnE on in both the cached parameters and the cached
        // main offers, an activity that is not finishing, an attached fragment, write-settings
        // permission and a running app; a null flag counts as off.
        fromServices {
            if (getCachedParameters.isEnableRnE != null)
                if (getCachedParameters.isEnableRnE!!) {
                    if (getcachedMainOffers?.mResponse?.isEnableRnE != null) {
                        if (getcachedMainOffers!!.mResponse!!.isEnableRnE!!) {
                            if (!requireActivity().isFinishing) {
                                if (this@SuperAgentFragment.context != null) {

                                    if (requireContext().fromServices { canWriteSystemSettings }) {
                                        if (fromServices { isAppRunning }) {
                                            fromMainActivity {
                                                showNOT_BARTitle(
                                                    this,
                                                    "Ready and Earn"
                                                )
                                            }
                                        }
                                        // Runs whenever write-settings is allowed, even when the
                                        // app is not running and no title was shown.
                                        fromServices { clearNotifications() }

                                    }
                                }
                            }
                        }
                    }

                }


        }
        // Installs a fresh layout manager and adapter on every call, so items shown earlier are
        // dropped. The new adapter is filled only when RnE is on, offersData is non-null and the
        // loading view exists, and it is passed that loading view.
        fromServices {
            (this@SuperAgentFragment.view!!.findViewById(R.id.offer_view) as RecyclerView).layoutManager =
                LinearLayoutManager(
                    this@SuperAgentFragment.context
                )
            (this@SuperAgentFragment.view!!.findViewById(R.id.offer_view) as RecyclerView).adapter =
                MoneyFragmentOffersAdapter(requireContext())
            if (getCachedParameters.isEnableRnE != null)
                if (getCachedParameters.isEnableRnE!!) {
                    if (getcachedMainOffers?.mResponse?.offersData != null) {
                        val loadingLayout =
                            this@SuperAgentFragment.view!!.findViewById<RelativeLayout>(R.id.loading_view_fragment) as RelativeLayout?
                        if (loadingLayout != null) {
                            (this@SuperAgentFragment.view!!.findViewById(R.id.offer_view) as RecyclerView).adapter
                                .apply {
                                    if (this is MoneyFragmentOffersAdapter) {
                                        updateItems(
                                            getcachedMainOffers!!.mResponse?.offersData!!,
                                            loadingLayout
                                        )
                                    }
                                }
                        }
                    }

                }


        }

    }

    private fun getKYCDetails() {
        if (fromServices { getPrefTime } &&
            fromServices { prefAccountInformation } &&
            fromServices {
                preferences.retrievePersonalInfo() != null
            } &&
            fromServices {
                preferences.retrieveAccountInfo() != null
            } &&
            fromServices { preferences.retrieveAccountInfo().accountInforResponseList!!.isNotEmpty() } &&
            fromServices { preferences.retrieveProfilePicBase64() != null }
        ) {
            CompareDates(
                fromServices { currentDate },
                fromServices { prefKycTime }
            )
        }
        // Builds a PersonalinfoInteractorClass from the preferences, the API, the supported
        // locales, the loading show and hide callbacks and the pinLength integer, then fetches KYC
        // details; replies reach handleKYCResults on the main thread.
        fromServices {
            PersonalinfoInteractorClass(
                preferences,
                api,
                getCachedParameters.supportedLocales,
                { this@SuperAgentFragment.showLoading() },
                { this@SuperAgentFragment.hideLoading() },
                this@SuperAgentFragment.resources.getInteger(R.integer.pinLength)
            )
        }.getKYCDetails().observeOn(AndroidSchedulers.mainThread())
            .subscribe({ handleKYCResults(it) }, { handleKYCError(it) })
    }

    /**
     * Loads buy-bundle offers into setOfferListBill2. They come from the encrypted cache when the
     * bill flags and the date check against prefBuyBundleTime allow it, and otherwise from the
     * network through handleResults.
     */
    private fun updateBuyBundle() {

        // reuse the cached bundles while they are still valid, otherwise fetch them
        if (fromServices { getPrefTime } &&
            fromServices { getPrefOfferList } &&
            fromServices { getOfferListBill } &&
            fromServices { getOfferListBill1 } &&
            fromServices { getOfferListBill2 } &&
            fromServices { getOfferListBill3 } &&
            CompareDates(
                fromServices { currentDate },
                fromServices { prefBuyBundleTime }
            ) <= 0L
        ) {

            // Decodes the cached bill offers in the same steps as the other caches and binds them
            // to AllofferResponse.
            val decryptedString =
                AESUtils.decrypt(fromServices { getOfferListBillDecodedValueString })

            val mapper = ObjectMapper()
            val actualObj = mapper.readTree(JSONObject(decryptedString).toString())
            val offerResponse = mapper.treeToValue(actualObj, AllofferResponse::class.java)
            fromServices { setOfferListBill2 = offerResponse }

        } else {

            // Uses the same fetch arguments as the HBB fetch, an empty string and true.
            fromServices { getByubundleData }.getBuybundleData("", true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ handleResults(it) }, { handleError(it) })


        }

    }

    /**
     * Stores the reply only when both it and its offers are non-null. The bill-pay preference
     * value is saved only when the offers carry a tigoname. The full-response preferences and the
     * in-memory list are set whenever offers exist.
     */
    private fun handleResults(alloffer: AllofferResponse?) {

        if (alloffer != null) {
            if (alloffer.offers != null) {
                alloffer.offers!!.run {
                    if (tigoname != null) {
                        fromServices { setPrefernecevalueAllResponseBillPay(alloffer) }
                        fromMainActivity {  setGetTigoName }
                    }
                }
                fromServices { setGetAllofferPrferencesAllResponseBillPay(alloffer) }
                fromServices { setOfferListBill2 = alloffer }
                fromServices { runNotifyMeCreateApi }


            }
        }

    }

    /**
     * Works like handleOfferError, but a session retry reruns updateBuyBundle; the HBB fetch sends
     * its failures here as well.
     */
    private fun handleError(t: Throwable) {
        if (t is HttpException) {
            try {
                Log.e("Error", "HTTP Exception")

            } catch (e: IOException) {
                e.printStackTrace()
            }

        } else {
            if (t.message != null) {
                if (this.context != null) {
                    if (t.message!!.toString().contains("session", true)) {
                        fromServices {
                            AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMsisdn())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ response ->
                                    preferences.saveToken(response.sessionToken!!)
                                    updateBuyBundle()
                                }, { })
                        }

                    }
                }

            }
        }
    }

    /**
     * KYC data is saved for any non-null reply; the KYC response is saved only when mResponse is
     * also present.
     */
    private fun handleKYCResults(alloffer: PersonalinfoResponse?) {

        if (alloffer != null) {
            fromServices { setPrefernecevalueakycData(alloffer) }
            if (alloffer.mResponse != null) {
                fromServices { setPrefernecevalueKycResponse(alloffer) }
                fromServices { setPrefernecevalueAccountInformation }
            }
        }

    }

    /**
     * Works like handleOfferError, but a session retry reruns getKYCDetails.
     */
    private fun handleKYCError(t: Throwable) {
        if (t is HttpException) {
            try {
                Log.e("Error", "HTTP Exception")

            } catch (e: IOException) {
                e.printStackTrace()
            }

        } else {
            if (t.message != null) {
                if (this.context != null) {
                    if (t.message!!.toString().contains("session", true)) {
                        fromServices {
                            AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMsisdn())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ response ->
                                    preferences.saveToken(response.sessionToken!!)
                                    getKYCDetails()
                                }, { })
                        }

                    }
                }


            }
        }
    }

    /**
     * Shows the dialog first and then fills it: it gets a transparent window background and is
     * cancelled by a touch outside. The button text comes from the first kinaraDetail entry of the
     * cached parameters, and the list shows all entries.
     */
    private fun displayKinaraDetailsOffer() {
        val customLayout =
            LayoutInflater.from(context).inflate(R.layout.kinara_offers_dialog, null)
        val kinaraOfferDialogBuilder = AlertDialog.Builder(context)
            .setView(customLayout)
            .setTitle("")
            .show()
        kinaraOfferDialogBuilder.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        kinaraOfferDialogBuilder.setCanceledOnTouchOutside(true)
        fromServices {
            // Only a current language of exactly "en" picks the English text; any other value,
            // such as "sw", picks buttonTextSW. When the detail list is missing, the text is set
            // to null.
            if (fromServices { "en".equals(currentLanguage.toString()) }) {
                customLayout.findViewById<TextView>(R.id.kinara_offer_btn_text).text =
                    getCachedParameters?.kinaraData?.kinaraDetail?.get(0)?.buttonTextEN
            } else {
                customLayout.findViewById<TextView>(R.id.kinara_offer_btn_text).text =
                    getCachedParameters?.kinaraData?.kinaraDetail?.get(0)?.buttonTextSW
            }

            (customLayout.findViewById(R.id.kinara_offer_list) as RecyclerView).layoutManager =
                LinearLayoutManager(
                    this@SuperAgentFragment.context
                )

            (customLayout.findViewById(R.id.kinara_offer_list) as RecyclerView).adapter =
                KinaraItemsAdapter(requireContext())
            (customLayout.findViewById(R.id.kinara_offer_list) as RecyclerView).adapter
                .apply {
                    if (this is KinaraItemsAdapter) {
                        // kinaraDetail!! throws when the cached parameters have no Kinara details,
                        // and by then the dialog is already on screen.
                        updateItems(getCachedParameters?.kinaraData?.kinaraDetail!!)
                    }
                }

        }
        // A tap plays the click sound, navigates to Kinara and then cancels the dialog.
        customLayout.findViewById<LinearLayout>(R.id.kinara_offer_btn_layout).setOnClickListener {
            requireContext().fromServices { playClickClip() }
            inMainActivity { navigator.navigateToKinara(this@SuperAgentFragment.requireContext()) }
            kinaraOfferDialogBuilder.cancel()
        }
    }


    /**
     * Stores HBB offers only when the reply and its offers are non-null; otherwise the cache keeps
     * its earlier value.
     */
    private fun handleResultsHBB(alloffer: AllHBBofferResponse?) {
        if (alloffer != null) {
            if (alloffer.offers != null) {
                alloffer.offers!!.run {
                    fromServices { prefHBBernceevalueAllResponseBillPay(alloffer) }
                }
                fromServices { setAllOfferListHBB = alloffer }
                fromServices { runNotifyMeCreateApi }


            }

        }

    }

    /**
     * Shows a dialog with the given message that a touch outside does not close; only its button
     * dismisses it.
     */
    private fun showErrorDialog(message: String) {

        val customLayout =
            LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        val kinaraTopupErrorDialogBuilder = androidx.appcompat.app.AlertDialog.Builder(
            requireContext()
        )
            .setView(customLayout)
            .setTitle("")
            .show()

        kinaraTopupErrorDialogBuilder.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        kinaraTopupErrorDialogBuilder.setCanceledOnTouchOutside(false)
        // These lookups run after show(), when the dialog content is in place, and each !! throws
        // if dse_dialog lacks the id. The logo is hidden, and the title is set to dear_customer in
        // bold.
        kinaraTopupErrorDialogBuilder.findViewById<ImageView>(R.id.logo_image)!!.visibility =
            View.GONE
        kinaraTopupErrorDialogBuilder.findViewById<TextView>(R.id.dsetitle)!!.text =
            resources.getString(R.string.dear_customer)
        kinaraTopupErrorDialogBuilder.findViewById<TextView>(R.id.dsedescription)!!.text = message
        kinaraTopupErrorDialogBuilder.findViewById<TextView>(R.id.dsetitle)!!.setTypeface(
            kinaraTopupErrorDialogBuilder.findViewById<TextView>(
                R.id.dsetitle
            )!!.typeface, Typeface.BOLD
        )
        kinaraTopupErrorDialogBuilder.findViewById<TextView>(R.id.dsedescription)!!
            .setTextColor(Color.DKGRAY)
        // The button is styled through the dialog but wired through customLayout; both reach the
        // same inflated view.
        kinaraTopupErrorDialogBuilder.findViewById<Button>(R.id.dse_cancleprmotp)!!
            .setBackgroundResource(R.drawable.confirm_button)
        customLayout.findViewById<Button>(R.id.dse_cancleprmotp)
            .setOnClickListener {

                kinaraTopupErrorDialogBuilder.dismiss()

            }
    }

}
