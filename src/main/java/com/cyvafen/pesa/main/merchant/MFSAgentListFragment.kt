/*
 * Shows the agent list, lets the user pick one, then takes that agent through a details check,
 * registration if needed, and a PIN status check. Control is a chain of Rx calls, each subscribed
 * on the main thread, whose handlers start the next call: callMerchant, getMerchantInfo, showList,
 * getMerchantEntityDetails, apiRegisterMerchant or getIsMerchantPinRequired, and finally
 * navigation in the main activity. All state is shared through `preferences`. The stored merchant
 * list is re-read through `merchantListInfo`, edited and saved back. Every handler toggles the
 * loading view and the in-progress flag.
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
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.cyvafen.pesa.AESUtils
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.addMinutesToDate
import com.cyvafen.pesa.authenticateSession
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.setLayoutBackgroundColor
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.MerchantEntityParameters
import com.cyvafen.pesa.domain.api.requests.MerchantIsPinResetParameters
import com.cyvafen.pesa.domain.api.requests.MerchantNotificationParameters
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantInfo
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantIsPinStatus
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantTempInfo
import com.cyvafen.pesa.domain.api.responses.ResponseStatusRegister
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import org.json.JSONObject
import retrofit2.HttpException
import java.io.IOException
import java.util.ArrayList
import java.util.Date

class MFSAgentListFragment : RxFragment<ChapChapView, ChapChapViewState>() {
    /**
     * Created on first use. The same instance is returned by createPresenter, whatever state it is
     * given.
     */
    private val tiledPresenter by lazy { PlanPresenter() }

    override val createPresenter: (ChapChapViewState) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }
    /**
     * Ignores the saved string and always starts from a fresh ChapChapViewState.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = { ChapChapViewState() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.merchant_list_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The loading view stays visible until one of the response or error handlers hides it.
        requireView().findViewById<View>(R.id.loading)?.visibility = View.VISIBLE

        // The in-progress flag stays true until a handler clears it. On some paths, such as a
        // successful merchant list, it is not cleared here.
        fromServices { preferences.saveIsApiInProgress(true) }

        requireView().findViewById<RelativeLayout>(R.id.merchantListFrameLayout)
            .setLayoutBackgroundColor()

        requireView().findViewById<RecyclerView>(R.id.merchantListRecyclerView)
            .setLayoutBackgroundColor()

        // Clears the notification list and merge-profile values so that stale values from an
        // earlier selection do not carry over. Both are written again only once an agent's details
        // succeed.
        fromServices { preferences.saveMerchantNotificationList("") }
        fromServices { preferences.saveMergeProfilePref("") }

        // The fetch starts before super.onViewCreated, so the loading view and colours are already
        // set when the first callbacks can arrive.
        callMerchant()

        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Super agents see the "MFS agent select" title. Everyone else sees the "merchant select"
        // title.
        val title = if (fromServices { preferences.retrieveIsSuperAgent() }) R.string.mfs_agent_select else R.string.merchant_select
        inMainActivity { setTitle(title) }
    }

    /**
     * Always reports the back press as handled, after passing it on to the main activity.
     */
    override fun onBackPressed(): Boolean {
        super.onBackPressed()
        fromMainActivity { onBackPressed() }
        return true
    }

    /**
     * When retrieveIsFiatech is true, the app version, service type, application ID and code
     * version are saved first. A fresh session token is then fetched before the list is requested.
     * Otherwise the list is requested directly with whatever token is already stored.
     */
    private fun callMerchant() {
        if (fromServices { preferences.retrieveIsFiatech() }) {
            // The app version is written only when none is stored yet, so an existing value is
            // kept.
            if (fromServices { preferences.retrieveAppVersion() }.isEmpty())
                fromServices { preferences.saveTigoAppVersion() }
            fromServices { preferences.saveServiceType() }
            fromServices { preferences.saveApplicationID() }
            fromServices { preferences.saveCodeVersion() }

            fromServices {
                AuthenticateInteractor(api = api, userPreferences = preferences)
                    .authenticate(
                        preferences.retrieveSubscriberMsisdn()
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            // The token must be saved before getMerchantInfo, because the list
                            // request is built from these preferences.
                            preferences.saveToken(it.sessionToken!!)
                            getMerchantInfo()
                        },
                        {
                            // On an authentication failure the flow stops here: the flag is
                            // cleared, loading is hidden, a generic error is shown and no list is
                            // requested.
                            preferences.saveIsApiInProgress(false)
                            requireView().findViewById<View>(R.id.loading)?.visibility = View.GONE
                            requireContext().showErrorDialog(getString(R.string.something_went_wrong_please_try_again))
                        }
                    )
            }
        } else {
            getMerchantInfo()
        }
    }

    /**
     * A new MerchantInteractor is built for each call. Its null third argument is the context,
     * which only apiRegisterMerchant supplies.
     */
    private fun getMerchantInfo() {
        fromServices { MerchantInteractor(api, preferences, null) }
            .getMerchantInfo()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::handleMerchantInfoResponse, ::handleMerchantInfoError)
    }

    /**
     * Builds the visible list only when the status is "ok" (in any letter case), entityList is
     * non-null and retrieveIsFiatech is true. In the other two sub-cases only the loading view is
     * hidden. A missing or non-"ok" status goes to the root screen instead.
     */
    private fun handleMerchantInfoResponse(info: ResponseMerchantInfo) {
        requireView().findViewById<View>(R.id.loading)?.visibility = View.GONE

        if (info.status != null && info.status.equals("ok", ignoreCase = true)) {
            val entityList = info.entityList
            var mCurrentMfsAgentList = ArrayList<ResponseMerchantEntity>()
            // Reads the previously stored list, if any, so that per-entity flags from earlier
            // sessions survive the refresh.
            val merchantListInfo = merchantListInfo

            if (entityList != null) {
                if (fromServices { preferences.retrieveIsFiatech() }) {
                    for (entity in entityList) {
                        // Keeps only entities whose owner type matches the MFS_AGENT or
                        // SUPER_AGENT type, ignoring letter case. All other owner types are
                        // dropped from the list.
                        if (entity.entityOwnertype.equals(ENTITY_OWNER_TYPE.MFS_AGENT.type, ignoreCase = true) ||
                            entity.entityOwnertype.equals(ENTITY_OWNER_TYPE.SUPER_AGENT.type, ignoreCase = true)
                        ) {
                            var merchantItemAvailable = false

                            if (merchantListInfo?.entityList != null) {
                                for (merchantEntity in merchantListInfo.entityList!!) {
                                    // Matching is by ean. Each stored entry with an equal ean adds
                                    // one merged copy, so duplicate eans in the stored list add
                                    // the same entity more than once.
                                    if (merchantEntity.ean == entity.ean) {
                                        // The copy takes the server entity but overlays the
                                        // locally tracked flags: register, PIN reset, guid and
                                        // first-time registration.
                                        mCurrentMfsAgentList.add(
                                            entity.copy(
                                                isRegisterMerchant = merchantEntity.isRegisterMerchant,
                                                isPinReset = merchantEntity.isPinReset,
                                                merchantGuid = merchantEntity.merchantGuid,
                                                isRegisterFirstTime = merchantEntity.isRegisterFirstTime
                                            )
                                        )

                                        merchantItemAvailable = true
                                    }
                                }

                                // An entity with no stored counterpart is added unchanged, with
                                // its flags as the server sent them.
                                if (merchantItemAvailable.not())
                                    mCurrentMfsAgentList.add(entity)
                            } else {
                                mCurrentMfsAgentList.add(entity)
                            }
                        }
                    }

                    // Only entityList is set on the new ResponseMerchantInfo. Its toString() form
                    // is what both preferences receive, and the merchantListInfo getter later
                    // reads it back.
                    ResponseMerchantInfo(
                        entityList = mCurrentMfsAgentList
                    ).also {
                        fromServices { preferences.saveMerchantListInfo(it.toString()) }
                        fromServices { preferences.saveMerchantInfoResponsePrefValue(it.toString()) }
                    }

                    // showList does not use mCurrentMfsAgentList directly. It re-reads the value
                    // just saved through the merchantListInfo getter.
                    showList()
                }
            }
        } else goToRoot()
    }

    /**
     * Clears the flag and hides loading, then hands the error to authenticateSession. The callback
     * it receives saves the new token and repeats getMerchantInfo, so one session renewal leads to
     * a fresh list request.
     */
    private fun handleMerchantInfoError(t: Throwable) {
        try {
            fromServices { preferences.saveIsApiInProgress(false) }
            val msisdn = fromServices { preferences.retrieveSubscriberMsisdn() }
            requireView().findViewById<View>(R.id.loading)?.visibility = View.GONE
            requireContext().authenticateSession(requireView().findViewById<View>(R.id.loading), t, msisdn) {
                fromServices { preferences.saveToken(it.sessionToken!!) }
                getMerchantInfo()
            }
        } catch (releaseExp: IllegalStateException) {
        }
    }

    /**
     * Rebuilt from preferences on every access, so each read yields a new object. Edits to it only
     * persist if they are saved back, as the update helpers do.
     */
    val merchantListInfo: ResponseMerchantInfo?
        get() {
            val merchantListInfo = fromServices { preferences.getMerchantListInfo() }
            // Returns null for a missing or empty stored value.
            return if (merchantListInfo.isNullOrEmpty())
                null
            else {
                // The stored string is passed through AESUtils.decrypt, wrapped in a JSONObject,
                // and mapped by Jackson to ResponseMerchantTempInfo.
                val decodedJsonResponse = AESUtils.decrypt(merchantListInfo)
                try {
                    val mapper = ObjectMapper()
                    val merchantInfo = mapper.treeToValue(
                        mapper.readTree(
                            JSONObject(decodedJsonResponse).toString()
                        ),
                        ResponseMerchantTempInfo::class.java
                    )
                    val entityList = merchantInfo.entityList
                    // A null entityList fails the `!!` inside the try, and the catch turns it into
                    // null, as does any decrypt or parse error. A non-null result therefore always
                    // carries a mutable list.
                    return ResponseMerchantInfo(merchantInfo.errorCode, merchantInfo.errorData, entityList = entityList!!.toMutableList())
                } catch (exp: Exception) {
                    return null
                }
            }
        }

    private fun showList() {
        // Callers reach this only right after saving the list in handleMerchantInfoResponse.
        val merchantListInfo = merchantListInfo!!
        val entityList = merchantListInfo.entityList
        if (entityList == null) {
            goToRoot()
            return
        }

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.merchantListRecyclerView)
        recyclerView.apply {
            layoutManager = LinearLayoutManager(context)

            adapter = MerchantListAdapter(entityList).apply {
                // Tapping an entity saves its ean, full name, nickname, owner type and msisdn
                // before fetching details. Each field is `!!`-asserted, so those values must be
                // present on the tapped entity.
                setOnItemClick {
                    fromServices { preferences.saveEanNumber(it.ean!!) }
                    fromServices { preferences.saveMerchantName(it.entityFullName!!) }
                    fromServices { preferences.saveMerchantNickName(it.entityNickName!!) }
                    fromServices { preferences.saveEntityOwnerType(it.entityOwnertype!!) }
                    fromServices { preferences.saveMerchantMsisdn(it.entityMsisdn!!) }

                    getMerchantEntityDetails()
                }
            }
        }
    }

    /**
     * Public entry for the details step. It reads the ean from retrieveMerchantInfo rather than
     * from the tapped item directly.
     */
    fun getMerchantEntityDetails() {
        fromServices { preferences.saveIsApiInProgress(true) }

        requireView().findViewById<View>(R.id.loading)?.visibility = View.VISIBLE

        val ean = fromServices { preferences.retrieveMerchantInfo() }!!.ean!!
        fromServices { MerchantInteractor(api, preferences, null) }
            .getMerchantEntityDetails(MerchantEntityParameters(ean))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::handleResultMerchantEntity, ::handleResultsGetMerchantDetaials)
    }

    @Throws(JsonProcessingException::class)
    private fun handleResultMerchantEntity(responseStatus: ResponseMerchantEntityDetails) {
        // Every step is skipped while the fragment has no context, for example after it is
        // detached.
        if (context != null) {
            fromServices { preferences.saveIsApiInProgress(false) }

            requireView().findViewById<View>(R.id.loading)?.visibility = View.GONE
            // "SC0000" is the only status treated as success. After that, the first entity in
            // merchantEntityList must have status "Active" (ignoring case), or the inactive-agent
            // error is shown.
            if (responseStatus.statusCode.equals("SC0000", ignoreCase = true)) {
                if (responseStatus.merchantData?.respData != null &&
                    responseStatus?.merchantData?.respData?.merchantEntityList!![0].entityStatus.equals(
                        "Active",
                        true
                    )
                ) {
                    // The merge-profile expiry is written only when a merge-profile checksum is
                    // stored. The refresh period falls back to 600 when none is stored.
                    if (fromServices { preferences.retrieveMergeProfileChecksum() } != null) {
                        var refreshPeriod: Int?
                        if (fromServices { preferences.retrieveMerchantStatusRefreshPeriod() } != null) {
                            refreshPeriod = fromServices { preferences.retrieveMerchantStatusRefreshPeriod() }
                        } else {
                            refreshPeriod = 600
                        }

                        val date = Date()
                        // refresh period is in seconds; the minutes part is added to now
                        val minutesLeft = refreshPeriod!! % 3600 / 60
                        val app_versionUpdate = addMinutesToDate(minutesLeft, date)
                        fromServices { preferences.saveMergeProfilePref(app_versionUpdate) }
                    }

                    // Collects each contact's mobile number, email and preferred language as a
                    // notification entry.
                    val notificationList = ArrayList<MerchantNotificationParameters>()
                    val entityContactList =
                        responseStatus.merchantData!!.respData!!.entityContactDetails
                    if (entityContactList != null) {
                        for (entityContact in entityContactList) {
                            notificationList.add(
                                MerchantNotificationParameters(
                                    entityContact.entityContactMobileNo,
                                    entityContact.entityEmailAddress,
                                    entityContact.entityPreferredLanguageId
                                )
                            )
                        }

                        // A non-empty list is stored as a Jackson JSON array. An empty or missing
                        // contact list stores "", matching the reset done in onViewCreated.
                        if (notificationList.size > 0) {
                            val mapper = ObjectMapper()
                            val jsonString = mapper.writeValueAsString(notificationList)
                            fromServices { preferences.saveMerchantNotificationList(jsonString) }
                        } else {
                            fromServices { preferences.saveMerchantNotificationList("") }
                        }
                    } else {
                        fromServices { preferences.saveMerchantNotificationList("") }
                    }

                    // An entity already flagged as registered goes straight to the PIN check. Both
                    // an unregistered entity and a missing stored entity go through registration
                    // first.
                    val entity = fromServices { preferences.retrieveMerchantInfo() }
                    if (entity != null) {
                        fromServices {
                            if (entity.isRegisterMerchant == true) getIsMerchantPinRequired() else apiRegisterMerchant()
                        }
                    } else {
                        apiRegisterMerchant()
                    }
                } else {
                    requireContext().showErrorDialog(getString(R.string.inactive_agent))
                }
            } else {
                // On any non-success status the merge-profile value is cleared. "FL0002" shows the
                // no-data message, and "FL0000" and every other code show the poor-connectivity
                // message.
                fromServices { preferences.saveMergeProfilePref("") }

                when (responseStatus.statusCode!!) {
                    "FL0000" -> requireContext().showErrorDialog(getString(R.string.poor_connectivity))
                    "FL0002" -> requireContext().showErrorDialog(getString(R.string.no_data_found_merchant))
                    else -> requireContext().showErrorDialog(getString(R.string.poor_connectivity))
                }
            }
        }
    }

    /**
     * Both the in-progress flag and the merge-profile value are cleared before the error is
     * classified.
     */
    private fun handleResultsGetMerchantDetaials(t:Throwable) {
        if (context != null) {
            fromServices { preferences.saveIsApiInProgress(false) }
            fromServices { preferences.saveMergeProfilePref("") }

            when (t) {
                is HttpException -> {
                    try {
                        requireView().findViewById<View>(R.id.loading)?.visibility = View.GONE
                        Log.e("Error", "HTTP Exception")
                    } catch (e: IOException) {
                        requireView().findViewById<View>(R.id.loading)?.visibility = View.GONE
                        e.printStackTrace()
                    }
                }
                else -> {
                    if (t.message != null) {
                        if (!requireActivity().isFinishing) {
                            // A message containing "session" (in any case) triggers
                            // re-authentication with retrieveMsisdn. On success only the new token
                            // is saved, and getMerchantEntityDetails is not called again.
                            if (t.message
                                    .toString()
                                    .contains("session", ignoreCase = true)) {
                                fromServices {
                                    AuthenticateInteractor(this.api, this.preferences)
                                        .authenticate(this.preferences.retrieveMsisdn())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(
                                            {
                                                requireView().findViewById<View>(R.id.loading)?.visibility = View.GONE
                                                preferences.saveToken(it.sessionToken!!)
                                            },
                                            {
                                                requireView().findViewById<View>(R.id.loading)?.visibility = View.GONE
                                                requireContext().showErrorDialog(it.message.toString())
                                            }
                                        )
                                }
                            } else {
                                // Other messages show the generic error, but only while the
                                // activity is not finishing.
                                requireView().findViewById<View>(R.id.loading)?.visibility = View.GONE
                                if (!requireActivity().isFinishing) {
                                    requireContext().showErrorDialog(getString(R.string.something_went_wrong_please_try_again))
                                }
                            }
                        }
                    } else {
                        // A throwable without a message shows the same generic error under the
                        // same finishing check.
                        requireView().findViewById<View>(R.id.loading)?.visibility = View.GONE
                        if (!requireActivity().isFinishing)
                            requireContext().showErrorDialog(getString(R.string.something_went_wrong_please_try_again))
                    }
                }
            }
        }
    }

    /**
     * Registers using the ean from getEanPrefValue. This is the only interactor here that is given
     * the fragment's context.
     */
    private fun apiRegisterMerchant() {
        requireView().findViewById<View>(R.id.loading)?.visibility = View.VISIBLE

        val ean = fromServices { preferences.getEanPrefValue() }
        fromServices {
            MerchantInteractor(
                api = api,
                preference = preferences,
                context = this@MFSAgentListFragment.context
            )
        }
            .registerMerchant(ean)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::handleMerchantRegisterResponse, ::handleMerchantRegisterError)
    }

    private fun handleMerchantRegisterResponse(register: ResponseStatusRegister) {
        requireView().findViewById<View>(R.id.loading)?.visibility = View.GONE

        // A null or non-"ok" status shows the generic error, and the PIN step does not run.
        if (register.status != null && register.status!!.equals("ok", ignoreCase = true)) {
            fromServices {
                // After success, the merchant msisdn, the stored list entry (registered flag and
                // guid) and the registered preference are all updated before the PIN check reads
                // them.
                preferences.saveMerchantMsisdn(preferences.retrieveMerchantInfo()!!.entityMsisdn!!)

                updateMerchantInfoList(
                    preferences.retrieveMerchantInfo()!!.ean!!,
                    true,
                    preferences.retrieveMerchantGuid()
                )

                preferences.saveIsMerchantRegistered(true)
            }

            getIsMerchantPinRequired()
        } else {
            requireContext().showErrorDialog(getString(R.string.something_went_wrong_please_try_again))
        }
    }

    /**
     * Marks the merchant as not registered and clears the in-progress flag. An HttpException is
     * only logged. For any other throwable its message is shown, and if the message is null
     * nothing is shown.
     */
    private fun handleMerchantRegisterError(t: Throwable) {
        requireView().findViewById<View>(R.id.loading)?.visibility = View.GONE

        fromServices { preferences.saveIsApiInProgress(false) }
        fromServices { preferences.saveIsMerchantRegistered(false) }

        when (t) {
            is HttpException -> {
                try {
                    Log.e("Error", "HTTP Exception")
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            else -> {
                if (t.message != null)
                    requireContext().showErrorDialog(t.message.toString())
            }
        }
    }

    /**
     * Uses the merchant msisdn saved on item tap or after registration, so it must run after one
     * of those.
     */
    private fun getIsMerchantPinRequired() {
        requireView().findViewById<View>(R.id.loading).visibility = View.VISIBLE

        val merchantMsisdn = fromServices { preferences.retrieveMerchantMsisdn() }
        fromServices { MerchantInteractor(api, preferences, null) }.getIsPinStatus(MerchantIsPinResetParameters(merchantMsisdn))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::handleMerchantIsPinResetResponse,::handleMerchantIsPinResetError)
    }

    private fun handleMerchantIsPinResetResponse(status: ResponseMerchantIsPinStatus) {
        requireView().findViewById<View>(R.id.loading).visibility = View.GONE

        // A non-null errorCode shows errorData and stops. The change-pin flag, the stored list,
        // the logged-in flag and the in-progress flag are then left untouched.
        if (status.errorCode != null) {
            requireContext().showErrorDialog(status.errorData!!)
            return
        }

        // The status Boolean is kept both as a change-pin preference and as a "true"/"false"
        // string on the stored entity, since isPinReset is held as a String.
        var isChangePinReset = "true"
        if (status.status!!) {
            isChangePinReset = "true"
            fromServices { preferences.saveMerchantChangePin(true) }
        } else {
            isChangePinReset = "false"
            fromServices { preferences.saveMerchantChangePin(false) }
        }

        fromServices {
            updateMerchantChangePinStatus(
                preferences.retrieveMerchantInfo()!!.ean!!,
                isChangePinReset
            )
        }

        // The merchant counts as logged in only after the PIN status has been recorded.
        fromServices { preferences.saveIsApiInProgress(false) }
        fromServices { preferences.saveIsMerchantLoggedIn(true) }

        val preferenceFirstLoginTrue = fromServices { preferences.retrieceMerchantFirstLogin() }

        // A first login sends the user to the change-PIN screen. Otherwise the main activity shows
        // its toolbar.
        if (preferenceFirstLoginTrue) {
            fromMainActivity { goToMerchantChangePin() }
        } else {
            fromMainActivity { displayToolBar() }
        }
    }

    /**
     * Sets change-pin to false on any failure. It then reports errors the same way as
     * handleMerchantRegisterError.
     */
    private fun handleMerchantIsPinResetError(t: Throwable) {
        fromServices { preferences.saveIsApiInProgress(false) }
        fromServices { preferences.saveMerchantChangePin(false) }

        requireView().findViewById<View>(R.id.loading).visibility = View.GONE
        when (t) {
            is HttpException -> {
                try {
                    Log.e("Error", "HTTP Exception")
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            else -> {
                if (t.message != null)
                    requireContext().showErrorDialog(t.message.toString())
            }
        }
    }

    /**
     * Decodes a fresh copy of the stored list, updates every entity with the given ean in place,
     * and saves the list back. If nothing is stored, nothing happens. merchantGuid defaults to "".
     */
    private fun updateMerchantInfoList(ean: String, isMerchantRegister: Boolean, merchantGuid: String = "") {
        val merchantListInfo = merchantListInfo
        merchantListInfo?.let {
            for (entity in merchantListInfo.entityList!!) {
                if (entity.ean == ean) {
                    entity.isRegisterMerchant = isMerchantRegister
                    entity.merchantGuid = merchantGuid
                }
            }

            // A new wrapper is built around the edited list so that its toString() form can be
            // stored under the same preference that the getter reads.
            ResponseMerchantInfo(
                merchantListInfo.errorCode,merchantListInfo.errorData,entityList = merchantListInfo.entityList
            ).also {
                fromServices { preferences.saveMerchantListInfo(it.toString()) }
            }
        }
    }

    /**
     * Works like updateMerchantInfoList, but it sets the PIN-reset string and marks each matching
     * entity's first-time registration as "true".
     */
    private fun updateMerchantChangePinStatus(ean: String, isChangePinReset: String) {
        val merchantListInfo = merchantListInfo

        merchantListInfo?.let {
            for (entity in merchantListInfo.entityList!!) {
                if (entity.ean == ean) {
                    entity.isPinReset = isChangePinReset
                    entity.isRegisterFirstTime = "true"
                }
            }

            ResponseMerchantInfo(
                merchantListInfo.errorCode,merchantListInfo.errorData,entityList = merchantListInfo.entityList
            ).also {
                fromServices { preferences.saveMerchantListInfo(it.toString()) }
            }
        }
    }
}
