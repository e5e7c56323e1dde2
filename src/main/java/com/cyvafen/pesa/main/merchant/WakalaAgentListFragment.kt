/*
 * Lists the wakala entities the user may act for and takes the chosen one through detail lookup,
 * registration and PIN-status checks before moving on to the next screen. On view creation,
 * callMerchant re-authenticates if needed. getMerchantInfo then fetches the entities,
 * handleMerchantInfoResponse merges them with the list saved in preferences and stores the result,
 * and showList binds it to the RecyclerView. Tapping a row caches that entity and calls
 * getMerchantEntityDetails; its success path either passes the entity to responseMerchantEntity or
 * registers it through apiRegisterMerchant, which leads on to getIsMerchantPinRequired. Steps
 * share data through preferences, the cache manager and the services scope, so each step reads
 * what an earlier step saved.
 */
package com.cyvafen.pesa.main.merchant

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.ObjectMapper
import com.cyvafen.pesa.AESUtils
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.addMinutesToDate
import com.cyvafen.pesa.authenticateSession
import com.cyvafen.pesa.domain.api.requests.MerchantEntityParameters
import com.cyvafen.pesa.domain.api.requests.MerchantIsPinResetParameters
import com.cyvafen.pesa.domain.api.requests.MerchantNotificationParameters
import com.cyvafen.pesa.domain.api.responses.MerchantUserPrivilege
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantInfo
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantIsPinStatus
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantTempInfo
import com.cyvafen.pesa.domain.api.responses.ResponseStatusRegister
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.NewTile
import com.cyvafen.pesa.setLayoutBackgroundColor
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.showErrorDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.HttpException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class WakalaAgentListFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Created on first use and then reused, so every call to createPresenter gets this same
     * instance.
     */
    private val tiledPresenter: PlanPresenter by lazy { PlanPresenter() }

    override val deserializeState = {
        serialized: String -> DeserializeChapChapViewState(serialized)
    }
    /**
     * Ignores any restored state and always returns the shared tiledPresenter, so a restored
     * fragment keeps no separate presenter state.
     */
    override val createPresenter =
        { state: ChapChapViewState? -> tiledPresenter }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.merchant_list_fragment, container, false)
    }

    /**
     * Shows the spinner and resets the registration-screen, merchant-registered and role-reopen
     * flags before the network chain begins, so no stale value from an earlier session affects the
     * flow. super is called last, after the request has started.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<View?>(R.id.loading)?.visibility = View.VISIBLE

        fromServices { preferences.setShowRegistrationScreen(false) }
        val merchantListFrameLayout = requireView().findViewById<RelativeLayout>(R.id.merchantListFrameLayout)
        merchantListFrameLayout.setLayoutBackgroundColor()
        val merchantListRecyclerView = requireView().findViewById<RecyclerView>(R.id.merchantListRecyclerView)
        merchantListRecyclerView.setLayoutBackgroundColor()
        fromServices { preferences.saveIsMerchantRegistered(false) }
        fromServices { preferences.saveMerchantRoleReopen("") }
        callMerchant()

        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // The same retrieveShowWakalaTile flag also decides in handleMerchantInfoResponse whether
        // any entities are listed, so the title and the list follow the same switch.
        when (fromServices { preferences.retrieveShowWakalaTile() }) {
            true ->  inMainActivity { setTitle(R.string.wakala_select) }
            false ->  inMainActivity { setTitle(R.string.merchant_select) }
        }
    }

    /**
     * Pops the fragment back stack itself and returns true, which marks the back press as handled.
     */
    override fun onBackPressed(): Boolean {
        super.onBackPressed()
        fromMainActivity { supportFragmentManager.popBackStack() }
        return true
    }

    /**
     * Authenticates first only when the need-auth flag is set; otherwise it goes straight to
     * getMerchantInfo.
     */
    private fun callMerchant(){

        if (fromServices { preferences.isNeedToAuth() }){
            // An empty stored token tags the next authentication with the "Merchant" additional
            // property.
            if (fromServices { preferences.retrieveToken() }.isEmpty()){
                fromServices { preferences.saveAdditionalProperties("Merchant") }
            }

            // The need-auth flag is cleared before the request goes out, so a second call does not
            // start another authentication; the error handlers set it back to true.
            fromServices { preferences.setIsNeedToAuth(false) }
            fromServices { preferences.setIsSdcRequired(false) }
            fromServices { preferences.setIsMerchantIsWaitingForToken(true) }

            fromServices {
                AuthenticateInteractor(api, preferences).authenticate(
                    preferences.retrieveSubscriberMsisdn()
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            // Stores the new session token before getMerchantInfo runs, so the
                            // entity request uses the fresh token.
                            preferences.saveToken(it.sessionToken!!)
                            getMerchantInfo()
                        },
                        {
                            handleMerchantInfoError(it)
                        }
                    )
            }
            // Returns so the entity request is sent only once, from the success callback, and not
            // also by the line below.
            return
        }

        getMerchantInfo()
    }

    private fun getMerchantInfo() {
        // Passes no context to this interactor; only apiRegisterMerchant passes one. Both results
        // are delivered on the main thread because the handlers touch views.
        fromServices { MerchantInteractor(api, preferences, null) }.getMerchantInfo()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::handleMerchantInfoResponse, ::handleMerchantInfoError)
    }

    /**
     * Hides the spinner first, whatever the outcome. A status other than "ok" (compared
     * case-insensitively), including a null status, sends the user to the root screen.
     */
    private fun handleMerchantInfoResponse(status: ResponseMerchantInfo) {
        requireView().findViewById<View?>(R.id.loading)?.visibility = View.GONE

        if (status.status != null && status.status.equals("ok", true)){

            val entityList = status.entityList
            val merchantTempInfo = getMerchantListInfo()

            if (entityList != null) {
                    // Entities are filtered and shown only while the wakala tile flag is true;
                    // otherwise, and when entityList is null, the spinner is hidden and nothing is
                    // bound.
                    if (fromServices { preferences.retrieveShowWakalaTile() }){

                        val newList = ArrayList<ResponseMerchantEntity> ()

                        for (item in entityList){
                            // Keeps only entries whose owner type matches the wakala type,
                            // ignoring case, and drops all others from the stored list.
                            if (item.entityOwnertype.equals(ENTITY_OWNER_TYPE.WAKALA.type, true)){
                                var found = false
                                if (merchantTempInfo?.entityList != null){
                                    val savedList = merchantTempInfo.entityList

                                    for (subItem in savedList){
                                        // Matching is by EAN and is case-sensitive. A matching
                                        // saved entry passes on its registration flag, GUID and
                                        // PIN-reset state, so data gathered in earlier sessions
                                        // survives a fresh fetch from the server.
                                        if (subItem.ean.equals(item.ean)){
                                            newList.add(
                                                item.copy(
                                                    isRegisterMerchant = subItem.isRegisterMerchant,
                                                    merchantGuid = subItem.merchantGuid,
                                                    isPinReset = subItem.isPinReset
                                                )
                                            )
                                            found = true
                                        }
                                    }

                                    // A new entity with no saved match is added unchanged and has
                                    // none of the saved flags.
                                    if (!found){
                                        newList.add(item)
                                    }

                                }else {
                                    newList.add(item)
                                }

                            }
                        }
                        // The rebuilt object holds only the filtered list; the response's error
                        // fields are not copied into it.
                        val newListInfo = ResponseMerchantInfo(
                            entityList = newList
                        )

                        // The merged list is both stored and set on the services scope before
                        // showList, which reads it back through getMerchantListInfo.
                        fromServices { storeMerchantInfo(newListInfo) }
                        fromServices { setMerchantInfo(newListInfo) }

                        showList()
                    }
            }


        } else {
            goToRoot()
        }
    }

    /**
     * Sets the need-auth flag again, then asks authenticateSession to recover using the subscriber
     * MSISDN. Its callback saves the new token and repeats getMerchantInfo, so a recovered session
     * reloads the list.
     */
    private fun handleMerchantInfoError(t: Throwable) {
        try {
            fromServices { preferences.setIsNeedToAuth(true) }
            val user_msisdn: String =
                fromServices { preferences.retrieveSubscriberMsisdn() }

            requireView().findViewById<View?>(R.id.loading)?.visibility = View.GONE
            requireContext().authenticateSession(
                requireView().findViewById(R.id.loading),
                t, user_msisdn
            ) { authenticationResponse ->
                fromServices { preferences.saveToken(authenticationResponse.sessionToken!!) }
                getMerchantInfo()
            }
        } catch (ile: IllegalStateException) {
            // the fragment is no longer attached
        }
    }

    /**
     * Reads the list back from preferences rather than taking it as an argument, so it needs a
     * list that getMerchantListInfo can decode; a null entityList sends the user to root.
     */
    private fun showList(){
        val merchantListInfo = getMerchantListInfo()!!
        val listDataType: List<ResponseMerchantEntity>? = merchantListInfo.entityList

        if (listDataType == null){
            goToRoot()
            return
        }

        val merchantListRecyclerView = requireView().findViewById<RecyclerView>(R.id.merchantListRecyclerView)
        merchantListRecyclerView.layoutManager = LinearLayoutManager(merchantListRecyclerView.context)
        val adapter = MerchantListAdapter(listDataType)
        // The order matters: the entity is put in the cache before getMerchantEntityDetails, which
        // reads its EAN back from the cache. The MSISDN saved here is the one apiRegisterMerchant
        // and getIsMerchantPinRequired use later.
        adapter.onItemClick = { responseMerchantEntity ->
            fromServices { cacheManager.put(responseMerchantEntity) }
            fromServices { preferences.saveMerchantMsisdn(responseMerchantEntity.entityMsisdn.orEmpty()) }
            fromServices { setLocationSellerID(responseMerchantEntity.ean!!) }
            fromServices { setMerchantEAN(responseMerchantEntity.ean) }
            fromServices { preferences.saveMerchantInfo(responseMerchantEntity) }
            getMerchantEntityDetails()
        }
        merchantListRecyclerView.adapter = adapter
    }

    /**
     * The stored check time is the deadline that handleResultMerchantEntity saves. While the
     * current time is not yet past it, the details lookup is skipped and the PIN check runs
     * directly. An empty value always triggers the lookup.
     */
    private fun showMerchantTile() {
        requireView().findViewById<NewTile>(R.id.merchantOnboarding).visibility = View.VISIBLE
        requireView().findViewById<NewTile>(R.id.merchantOnboarding).setOnClickListener {

            var startDate: Date

            val startDateString =
                fromServices { preferences.retrieveMerchantStatusCheckPeriod() }

            if (startDateString.isEmpty()) {
                getMerchantEntityDetails()
            } else {
                // The string must match "dd-MM-yyyy HH:mm:ss" in the English locale; parse throws
                // on any other shape.
                var sdfDate = SimpleDateFormat("dd-MM-yyyy HH:mm:ss",
                    Locale.ENGLISH).parse(startDateString)
                startDate = sdfDate


                if (Date().after(startDate)) {
                    getMerchantEntityDetails()
                } else {
                    getIsMerchantPinRequired()
                }
            }



        }
    }

    /**
     * Clears the first-login flag, then requests details for the EAN of the entity cached when a
     * row was tapped. It needs that cached entity and a non-null EAN.
     */
    fun getMerchantEntityDetails() {
        fromServices { preferences.setFirstMerchantLogin(false) }
        requireView().findViewById<View?>(R.id.loading)?.visibility = View.VISIBLE

        val ean = fromServices { cacheManager.get<ResponseMerchantEntity>() }!!.ean
        val merchantEntityRequest = MerchantEntityParameters(
            ean!!
        )

        fromServices { MerchantInteractor(api, preferences, null) }.getMerchantEntityDetails(merchantEntityRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::handleResultMerchantEntity, ::handleResultsGetMerchantDetaials)
    }

    /**
     * Runs only while the fragment has a context. "SC0000" is the success code. Any other code is
     * mapped to an error dialog further down.
     */
    private fun handleResultMerchantEntity(responseStatus: ResponseMerchantEntityDetails) {
        if (context != null) {
            fromServices { preferences.saveIsMerchantRegistered(false) }

            requireView().findViewById<View?>(R.id.loading)?.visibility = View.GONE

            if (responseStatus.statusCode.equals("SC0000",true)){



                // Only the first entry of merchantEntityList is checked. The rest of the success
                // path runs only if that entry's status is "Active", ignoring case; otherwise an
                // inactive-agent dialog is shown and the method returns.
                if (responseStatus.merchantData != null && responseStatus.merchantData!!.respData != null
                    && responseStatus.merchantData!!.respData!!.merchantEntityList!![0].entityStatus.equals("Active", true) ){

                    if (fromServices { isUserLoggedIn } != null) {
                        var period: Int?
                        period = if (fromServices(WakalaListStatusCheckPeriod) != null) {
                            fromServices(WakalaListStatusCheckPeriod)
                        } else {
                            600
                        }
                        val addMinutesToDate: String? =
                            addMinutesToDate(period!! % 3600 / 60, Date())
                        fromServices { preferences.saveMerchantStatusCheckPeriod(addMinutesToDate!!) }
                    }

                    val arrayList = ArrayList<MerchantNotificationParameters>()
                    //variable to assign the merchant data received from API location
                    val entityContactDetailsList = responseStatus.merchantData!!.respData!!.entityContactDetails

                    // Collects the mobile number, email and preferred language of each contact so
                    // that notification settings can be read later from preferences as JSON.
                    entityContactDetailsList?.forEach {
                        arrayList.add(
                            MerchantNotificationParameters(
                                it.entityContactMobileNo,
                                it.entityEmailAddress,
                                it.entityPreferredLanguageId
                            )
                        )
                    }

                    // Jackson serialises the list as a JSON array; an empty list is stored as the
                    // literal "[]", so readers always get a valid array.
                    if (arrayList.size > 0) {
                        val objectMapper = ObjectMapper()
                        val mString = objectMapper.writeValueAsString(arrayList)
                        fromServices { preferences.saveMerchantNotificationInfo(mString) }
                    } else {
                        fromServices { preferences.saveMerchantNotificationInfo("[]") }
                    }
                } else {

                    requireContext().showErrorDialog(
                        getString(R.string.inactive_agent)
                    )
                    return
                }

                // When the services scope already holds merchant info, the entity is handed to
                // responseMerchantEntity together with this fragment; otherwise the merchant is
                // registered first.
                val entity = fromServices { merchantInfo }
                if(entity!=null){

                    fromServices { responseMerchantEntity(entity, this@WakalaAgentListFragment) }

                }else{
                    apiRegisterMerchant()
                }
            } else {

                fromServices { preferences.saveIsMerchantRegistered(false) }

                // "FL0002" means no merchant data was found. "FL0000" and every other code show
                // the poor-connectivity message. A null status code throws at the !!.
                when (responseStatus.statusCode!!) {
                    "FL0000" -> {
                        requireContext().showErrorDialog(
                            getString(R.string.poor_connectivity)
                        )
                    }
                    "FL0002" ->
                        requireContext().showErrorDialog(
                            getString(R.string.no_data_found_merchant)
                        )

                    else -> requireContext().showErrorDialog(
                        getString(R.string.poor_connectivity)
                    )
                }
            }
        }
    }

    /**
     * Handles a failed details request. It marks the merchant as unregistered and sets need-auth,
     * so the next callMerchant authenticates again.
     */
    private fun handleResultsGetMerchantDetaials(
        t: Throwable) {
        if (context != null) {

            fromServices { preferences.saveIsMerchantRegistered(false) }
            fromServices { preferences.setIsNeedToAuth(true) }

                    if (t is HttpException) {
                            try {

                                requireView().findViewById<View?>(R.id.loading)?.visibility = View.GONE
                                Log.e("Error", "HTTP Exception")
                            } catch (e: IOException) {
                                requireView().findViewById<View?>(R.id.loading)?.visibility = View.GONE
                                e.printStackTrace()
                            }
                    } else if (t.message != null) {
                        // Errors are shown only while the activity is not finishing, so no dialog
                        // is opened on an activity that is closing.
                        if (!activity!!.isFinishing) {
                            // A message containing "session", ignoring case, is treated as an
                            // expired session and triggers re-authentication with retrieveMsisdn,
                            // not the subscriber MSISDN used in callMerchant.
                            if (t.message
                                    .toString()
                                    .contains("session", true)
                            ) {

                                fromServices {
                                    val mobileNumber: String = preferences.retrieveMsisdn()

                                    AuthenticateInteractor(
                                        api,
                                        preferences
                                    ).authenticate(
                                        mobileNumber
                                    )
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(
                                            {
                                                // On success only the new token is stored and the
                                                // spinner hidden; the details request is not sent
                                                // again from here.
                                                requireView().findViewById<View?>(R.id.loading)?.visibility =
                                                    View.GONE
                                                preferences.saveToken(it.sessionToken!!)
                                            }, {
                                                requireView().findViewById<View?>(R.id.loading)?.visibility =
                                                    View.GONE
                                                requireContext().showErrorDialog(
                                                    it.message.toString()
                                                )
                                            }
                                        )
                                }


                            } else {
                                requireView().findViewById<View?>(R.id.loading)?.visibility = View.GONE
                                if (!activity!!.isFinishing) {
                                    requireContext().showErrorDialog(
                                        getString(R.string.something_went_wrong_please_try_again)
                                    )
                                }
                            }
                        }
                    } else {
                        requireView().findViewById<View?>(R.id.loading)?.visibility = View.GONE
                        if (!activity!!.isFinishing) {
                            requireContext().showErrorDialog(
                                getString(R.string.something_went_wrong_please_try_again)
                            )
                        }
                    }
                }


            }

    /**
     * Registers the merchant MSISDN saved when the row was tapped. Unlike the other calls, it
     * passes this fragment's context to the interactor.
     */
    internal fun apiRegisterMerchant(){

        requireView().findViewById<View?>(R.id.loading)?.visibility = View.VISIBLE
        val interactor  = fromServices {
            MerchantInteractor(
                api,
                preferences,
                this@WakalaAgentListFragment.context
            )
        }

        interactor.registerMerchant(fromServices { preferences.retrieveMerchantMsisdn() })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ::handleMerchantRegisterResponse,
                ::handleMerchantRegisterError
            )
    }

    /**
     * On "ok" (case-insensitive), it copies the entity MSISDN from the saved merchant info and
     * marks that EAN registered with the stored GUID, which also sets the continue-to-PIN flag. It
     * then checks PIN status. Any other status shows a generic error.
     */
    private fun handleMerchantRegisterResponse(registerResponse: ResponseStatusRegister) {
        requireView().findViewById<View?>(R.id.loading)?.visibility = View.GONE
        if (registerResponse.status != null && registerResponse.status.equals("ok", true)){
            fromServices {
                preferences.saveMerchantMsisdn(preferences.retrieveMerchantInfo().entityMsisdn!!)
                updateMerchantInfoList(preferences.retrieveMerchantInfo().ean!!, true,  preferences.retrieveMerchantGuid())
                preferences.saveIsMerchantRegistered(true)
            }
            getIsMerchantPinRequired()

        } else {
            requireContext().showErrorDialog(
                getString(R.string.something_went_wrong_please_try_again)
            )
        }
    }

    /**
     * Resets the registration and need-auth flags like the other error handlers. An HTTP error is
     * only logged; any other error with a message shows that message in a dialog.
     */
    private fun handleMerchantRegisterError(t: Throwable){
        requireView().findViewById<View?>(R.id.loading)?.visibility = View.GONE
        fromServices { preferences.saveIsMerchantRegistered(false) }
        fromServices { preferences.setIsNeedToAuth(true) }
        if (t is HttpException) {
            try {

                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {

                e.printStackTrace()
            }
        } else if (t.message != null) {
            requireContext().showErrorDialog(
                t.message.toString()
            )
        }
    }

    /**
     * Looks up the view without a null check, so the loading view must be in the layout. The
     * PIN-status request uses the merchant MSISDN saved earlier.
     */
    internal fun getIsMerchantPinRequired(){
        requireView().findViewById<View>(R.id.loading).visibility = View.VISIBLE

        val entityMsisdn = fromServices { preferences.retrieveMerchantMsisdn() }

        Log.d("test", "test in MerchantIsPinReq -= "+entityMsisdn)
        val merchantIsPinReset = MerchantIsPinResetParameters(entityMsisdn)

        fromServices { MerchantInteractor(api, preferences, null) }.getIsPinStatus(merchantIsPinReset)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::handleMerchantIsPinResetResponse, ::handleMerchantIsPinResetError)
    }

    /**
     * A non-null error code shows errorData and stops, leaving the flags untouched. Otherwise the
     * status needs to be non-null.
     */
    private fun handleMerchantIsPinResetResponse(responseStatus: ResponseMerchantIsPinStatus) {
        requireView().findViewById<View>(R.id.loading).visibility = View.GONE
        if (responseStatus.errorCode != null) {
            requireContext().showErrorDialog(
                responseStatus.errorData!!
            )
            return
        }

        // The result is kept twice: as a boolean preference, and as the string "true" or "false"
        // on the matching list entry through updateMerchantChangePinStatus.
        var isResetState = "true"
        if (responseStatus.status!!){
            isResetState = "true"
            fromServices { preferences.saveIsMerchantResetPin(true) }
        } else {
            isResetState = "false"
            fromServices { preferences.saveIsMerchantResetPin(false) }
        }


            fromServices { updateMerchantChangePinStatus(preferences.retrieveMerchantInfo().ean!!, isResetState) }


        // Both flags are set before navigation, so the next screen sees the merchant as registered
        // and past first login.
        fromServices { preferences.setFirstMerchantLogin(false) }
        fromServices { preferences.saveIsMerchantRegistered(true) }

        // A super agent goes on to the super-agent screen, anyone else to the merchant home with the
        // chosen entity (this version's steps: WakalaListIsSuperAgent,
        // WakalaListOpenSuperAgent, WakalaListOpenMerchantOnboarding).
        if (fromServices(WakalaListIsSuperAgent) == true) {
            fromMainActivity(WakalaListOpenSuperAgent)
        } else {
            fromMainActivity(WakalaListOpenMerchantOnboarding)
        }

    }

    /**
     * Sets the merchant as unregistered and marks re-authentication as needed. HTTP errors are
     * only logged; other errors with a message show that message.
     */
    private fun handleMerchantIsPinResetError(t: Throwable) {
        fromServices { preferences.saveIsMerchantRegistered(false) }
        fromServices { preferences.setIsNeedToAuth(true) }
        requireView().findViewById<View>(R.id.loading).visibility = View.GONE
        if (t is HttpException){
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {

                e.printStackTrace()
            }
        } else if (t.message != null){

            requireContext().showErrorDialog(
                t.message.toString()
            )
        }
    }

    /**
     * Builds entities from a JSON array string; a null or blank string gives null. Each object
     * needs every key read below, because JSONObject.getString throws when a key is missing.
     */
    private fun getMerchantTestInfo(responseJSON: String?): List<ResponseMerchantEntity>? {
        if (responseJSON.isNullOrBlank()) return null

        val listMerchants = ArrayList<ResponseMerchantEntity>()

        val jsonarray = JSONArray(responseJSON)
        for (i in 0 until jsonarray.length()) {
            val jsonobject = jsonarray.getJSONObject(i)

            val mapper = ObjectMapper()
            val jsonNodeRoot = mapper.readTree(jsonobject.toString())
            // privilegeData is read with the Jackson pointer "/privilegeData" and mapped into
            // MerchantUserPrivilege, separately from the string fields.
            val jsonNodeValues = jsonNodeRoot.at("/privilegeData")
            val merchantUserPrivilege =
                mapper.treeToValue(jsonNodeValues, MerchantUserPrivilege::class.java)

            val ean = jsonobject.getString("ean")
            val entityMsisdn = jsonobject.getString("entityMsisdn")
            val entityName = jsonobject.getString("entityName")
            val entityType = jsonobject.getString("entityType")
            val qrCode = jsonobject.getString("qrCode")
            val qrId = jsonobject.getString("qrId")
            val address = jsonobject.getString("address")
            val entityCustomUserName = jsonobject.getString("entityCustomUserName")
            val entityUserType = jsonobject.getString("entityUserType")

            val responseMerchantEntity = ResponseMerchantEntity(
                qrId = qrId,
                qrCode = qrCode,
                entityName = entityName,
                entityType = entityType,
                entityMsisdn = entityMsisdn,
                address = address,
                ean = ean,
                entityUserType = entityUserType,
                privilegeData = merchantUserPrivilege,
                entityCustomUserName = entityCustomUserName
            )

            listMerchants.add(responseMerchantEntity)
        }

        return listMerchants
    }

    /**
     * Every entry whose EAN equals eanToUpdate is changed in place, so the entityList passed on
     * already carries the new values. A missing stored list makes this a no-op, and the
     * continue-to-PIN flag is then not set. A stored list with a null entityList throws.
     */
    private fun updateMerchantInfoList(eanToUpdate: String, isMerchantRegistered: Boolean, merchantGuid: String = ""){
        val merchantInfo = getMerchantListInfo()
        merchantInfo?.run {

            val list = entityList!!.map {
                if (it.ean.equals(eanToUpdate)){
                    it.isRegisterMerchant = isMerchantRegistered
                    it.merchantGuid = merchantGuid
                }
            }

            // Keeps the stored error fields and stores the updated list both in preferences and on
            // the services scope, so later reads through getMerchantListInfo see the change.
            val newMerchantInfo =

                ResponseMerchantInfo(
                    errorCode = merchantInfo.errorCode,
                    errorData = merchantInfo.errorData,
                    entityList = entityList
                )

            fromServices {
                storeMerchantInfo(newMerchantInfo)
                setMerchantInfo(newMerchantInfo)

                preferences.setIsContinueToPinTask(true)
            }
        }
    }

    /**
     * Same pattern as updateMerchantInfoList, but it sets only isPinReset, and it also sets the
     * continue-to-PIN flag after saving.
     */
    private fun updateMerchantChangePinStatus(eanToUpdate: String, isChangePinReset: String){
        val merchantInfo = getMerchantListInfo()
        merchantInfo?.run {
            val list = entityList!!.map {
                if (it.ean.equals(eanToUpdate)){
                    Log.e("test", "Updated List ean-${it.ean} vs $eanToUpdate ====> isChangePinReset = $isChangePinReset")
                    it.isPinReset = isChangePinReset
                }
            }

            val newMerchantInfo =
                ResponseMerchantInfo(
                    errorCode = merchantInfo.errorCode,
                    errorData = merchantInfo.errorData,
                    entityList = entityList
                )

            fromServices {
                storeMerchantInfo(newMerchantInfo)
                setMerchantInfo(newMerchantInfo)

                preferences.setIsContinueToPinTask(true)
            }
        }
    }

    /**
     * Returns null for an empty or absent preference. The value is passed through AESUtils.decrypt
     * outside the try, so errors there reach the caller.
     */
    fun getMerchantListInfo(): ResponseMerchantInfo? {
        var prefJson = fromServices { preferences.retrieveWakalaListInfo() }

        if (prefJson.isNullOrEmpty()) {
            return null
        }

        prefJson = AESUtils.decrypt(prefJson)

        try {
            val mapper = ObjectMapper()
            // Parses into ResponseMerchantTempInfo, then rebuilds a ResponseMerchantInfo around a
            // mutable copy of its list. Malformed JSON or a null entityList is caught and gives
            // null.
            val tempMerchantInfo = mapper.treeToValue(mapper.readTree(JSONObject(prefJson).toString()), ResponseMerchantTempInfo::class.java)
            return ResponseMerchantInfo(
                errorCode = tempMerchantInfo.errorCode,
                errorData = tempMerchantInfo.errorData,
                entityList = tempMerchantInfo.entityList!!.toMutableList()
            )
        } catch (e: Exception) {
        }

        return null
    }

}
