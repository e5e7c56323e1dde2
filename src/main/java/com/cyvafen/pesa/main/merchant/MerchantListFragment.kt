/*
 * Loads the merchant list from the server, merges it with an encrypted copy kept in preferences,
 * shows it in a RecyclerView, and walks a tapped entry through details, registration and
 * PIN-status calls before opening the merchant onboarding screen. Control runs from onViewCreated
 * through getMerchantInfo and handleMerchantInfoResponse to showList, and a tap runs
 * getMerchantEntityDetails, handleResultMerchantEntity, then either RegisterOrPinRequired or
 * apiRegisterMerchant, getIsMerchantPinRequired and handleMerchantIsPinResetResponse. State is
 * shared through the services object: the selected entity in cacheManager, preferences holding
 * msisdn, guid and the encrypted list, and flags such as isRegistree and merchantListSelectButton.
 * Replies are observed on the main thread, and a session error leads to re-authentication.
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
import com.fasterxml.jackson.core.TreeNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.cyvafen.pesa.AESUtils
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.addMinutesToDate
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.setLayoutBackgroundColor
import com.cyvafen.pesa.showErrorDialog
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
import java.io.IOException
import java.util.Date
import org.json.JSONObject
import retrofit2.HttpException

/**
 * Screen fragment that drives the merchant selection flow; each network handler shows or hides the
 * view with id loading, which getMerchantInfo, getMerchantEntityDetails, apiRegisterMerchant and
 * getIsMerchantPinRequired make visible first.
 */
class MerchantListFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Turns a saved state string back into a view state through DeserializeChapChapViewState.
     */
    override val deserializeState = { serialized: String -> DeserializeChapChapViewState(serialized) }

    /**
     * Ignores the restored state and returns the single lazily built presenter, so every call
     * yields the same instance.
     */
    override val createPresenter = { state: ChapChapViewState? -> tiledPresenter }

    /**
     * Built on first access and then reused for the fragment's lifetime.
     */
    private val tiledPresenter: PlanPresenter by lazy { PlanPresenter() }

    /**
     * Thin entry point that starts the list request.
     */
    private fun callMerchant() {
        getMerchantInfo()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.merchant_list_fragment, container, false)
    }

    /**
     * Clears earlier merchant data and the screen flags, then starts the request; requireView()
     * works here because the view already exists when this callback runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        fromServices(MerchantViewCreatedClearMerchantData)
        requireView().findViewById<View?>(com.cyvafen.pesa.R.id.loading)?.setVisibility(View.VISIBLE)
        fromServices {
            isFromRightSelectionScreen = false
        }
        fromServices {
            previousFragment = null
        }
        // Runs before super.onViewCreated, so the request is already in flight when the base class
        // finishes its setup.
        callMerchant()
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Resets the input and select flags each time the screen returns; merchantListSelectButton is
     * set to true just before the onboarding screen opens, and it is cleared again here.
     */
    override fun onResume() {
        super.onResume()
        fromServices {
            merchantListClearInput = false
        }
        fromServices {
            merchantListSelectButton = false
        }
        // The comparison with true treats a null lookup result like false, so the merchant title
        // is shown unless the lookup gives true.
        val title = if (fromServices(MerchantTitleSuperAgentLookup) == true) R.string.mfs_agent_select else R.string.merchant_select
        inMainActivity { setTitle(title) }
    }

    /**
     * Reads the list back from preferences instead of taking it as a parameter; the !! throws when
     * getMerchantListInfo returns null, so it must run after the merged list has been saved.
     */
    private fun showList() {
        val responseMerchantInfo: ResponseMerchantInfo =
            getMerchantListInfo() !!

        val arrMerchantsList = responseMerchantInfo.entityList
        // A missing entity list leaves the screen by going to root instead of showing an empty
        // list.
        if (arrMerchantsList == null) {
            goToRoot()
            return
        }

        // The background is applied to the frame layout only when the layout contains it; the
        // RecyclerView below is required and not checked.
        if (requireView().findViewById<View?>(R.id.merchantListFrameLayout) != null) {
            val getLayout = requireView().findViewById<RelativeLayout>(R.id.merchantListFrameLayout)
            getLayout.setLayoutBackgroundColor()
        }

        val getRecyclerView: RecyclerView = requireView().findViewById(R.id.merchantListRecyclerView)
        getRecyclerView.setLayoutBackgroundColor()

        // Blanks the stored msisdn and EAN so that no earlier selection survives while the list is
        // shown.
        fromServices {
            preferences.saveMerchantMsisdn("")
        }

        fromServices {
            setMerchantEAN("")
        }

        val mLayoutManager = LinearLayoutManager(getRecyclerView.context)
        getRecyclerView.layoutManager = mLayoutManager

        // The adapter gets the list decoded from preferences, so each entry carries the merged
        // registration, PIN and guid fields.
        val viewAdapter = MerchantListAdapter( arrMerchantsList )
        // The tapped entity goes into cacheManager first, because getMerchantEntityDetails reads
        // it back from there with !! to get its ean.
        viewAdapter.onItemClick = { merchant ->
            fromServices {
                cacheManager.put(merchant)
            }

            fromServices {
                merchantNumberValue = ""
            }

            fromServices {
                preferences.saveMerchantInfo(merchant)
            }
            fromServices {
                setMerchantEAN(merchant.ean ?: "")
            }
            fromServices {
                preferences.saveMerchantMsisdn(merchant.entityMsisdn ?: "")
            }
            fromServices {
                preferences.saveMerchantGuid(merchant.merchantGuid ?: "")
            }
            fromServices {
                // An entity with no isRegisterMerchant value is stored as not registered.
                preferences.saveIsMerchantRegistered(merchant.isRegisterMerchant ?: false)
            }
            getMerchantEntityDetails()
        }
        getRecyclerView.adapter = viewAdapter
        // The loader shown in onViewCreated is hidden only once the adapter is attached.
        requireView().findViewById<View?>(com.cyvafen.pesa.R.id.loading)?.setVisibility(View.GONE)
    }

    /**
     * Requests details for the entity cached by the list click; the !! calls throw when nothing is
     * cached or the cached entity has no ean.
     */
    fun getMerchantEntityDetails() {
        fromServices {
            isRegistree = false
        }
        requireView().findViewById<View?>(com.cyvafen.pesa.R.id.loading)?.setVisibility(View.VISIBLE)
        val entityID = fromServices {
            cacheManager.get<ResponseMerchantEntity>()
        } !!.ean !!
        val merchantIDParameters = MerchantEntityParameters(entityID)
        val doResult = fromServices {
            MerchantInteractor(api, preferences)
        }.getMerchantEntityDetails(merchantIDParameters)

        // Observing on the main thread lets both handlers touch views and show dialogs directly.
        doResult.observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { responseStatus: ResponseMerchantEntityDetails ->
                    handleResultMerchantEntity(
                        responseStatus
                    )
                }
            ) { throwable: Throwable ->
                this.handleResultsGetMerchantDetaials(
                    throwable
                )
            }
    }

    /**
     * Returns early when the fragment is no longer attached to a context by the time the reply
     * arrives, so no views or dialogs are touched.
     */
    private fun handleResultMerchantEntity(responseStatus: ResponseMerchantEntityDetails) {
        if (context == null) {
            return
        }
        fromServices {
            isRegistree = false
        }
        requireView().findViewById<View?>(com.cyvafen.pesa.R.id.loading)?.setVisibility(View.GONE)

        // Only the code SC0000 counts as success; any other code falls through to the error
        // dialogs at the end of this method.
        if (responseStatus.statusCode.equals("SC0000", ignoreCase = true)) {

            // Only the first entry of merchantEntityList is checked for Active status; a missing
            // merchantData or respData, or any other status, shows the inactive dialog.
            if (responseStatus.merchantData != null && responseStatus.merchantData !!.respData != null
                && responseStatus.merchantData !!.respData !!.merchantEntityList !!.get(0).entityStatus.equals("Active", ignoreCase = true)
            ) {
                // The next status-check time is stored only while the logged-in value is not null.
                if (fromServices {
                        isUserLoggedIn
                    } != null) {
                    //  Refresh period is in seconds, 10 minutes when not configured.
                    val merchantStatusRefreshPeriod = if (fromServices {
                            getCachedParameters.merchantStatusCheckPeriod
                        } != null) {
                        fromServices {
                            getCachedParameters.merchantStatusCheckPeriod
                        }
                    } else {
                        10 * 60
                    }
                    // The period is taken modulo one hour, then divided into whole minutes; with
                    // the default 600 seconds, 600 % 3600 is 600 and 600 / 60 is 10, so the end
                    // time is now plus 10 minutes.
                    val sessionEndTime = addMinutesToDate(((merchantStatusRefreshPeriod !! % 3600) / 60), Date())
                    fromServices {
                        preferences.saveMerchantStatusCheckPeriod(sessionEndTime)
                    }
                }

                val merchantEntity = responseStatus.merchantData !!.respData !!.merchantEntityList!![0]

                // The details here hold no brand name or address: the chosen entity (cacheManager) keeps its
                // name and address.

                val mobileinfoParams: MutableList<MerchantNotificationParameters> = mutableListOf()
                // Each contact becomes one notification parameter, and the list is stored as JSON
                // text; a null or empty contact list stores an empty string.
                val entityContactDetails = responseStatus.merchantData !!.respData !!.entityContactDetails
                if (entityContactDetails != null) {
                    for (contactDetails in entityContactDetails) {
                        val mobileinfo = MerchantNotificationParameters(
                            contactDetails.entityContactMobileNo,
                            contactDetails.entityEmailAddress,
                            contactDetails.entityPreferredLanguageId
                        )
                        mobileinfoParams.add(mobileinfo)
                    }
                    if (mobileinfoParams.size > 0) {
                        val mapper = ObjectMapper()
                        // Jackson writes the list as a JSON array with one object per contact.
                        val mobileInfo: String = mapper.writeValueAsString(mobileinfoParams)
                        fromServices {
                            preferences.saveMerchantNotificationInfo(mobileInfo)
                        }
                    } else {
                        fromServices {
                            preferences.saveMerchantNotificationInfo("")
                        }
                    }
                } else {
                    fromServices {
                        preferences.saveMerchantNotificationInfo("")
                    }
                }

                // With a selected merchant, its ean is stored and it is marked registered, then it is
                // registered or its PIN state asked (this version's step: RegisterOrPinRequired).
                // Registering through the API is the fallback when no merchant is selected.
                fromServices {
                    cacheManager.get<ResponseMerchantEntity>()
                }?.let { merchantInfo ->
                    fromServices {
                        setMerchantEAN(merchantInfo.ean)
                        // Uses the two-argument updateMerchantInfoList, so the matching saved
                        // entry also gets an empty merchantGuid.
                        updateMerchantInfoList(merchantInfo.ean !!, true)
                    }
                    fromServices(RegisterOrPinRequired(merchantInfo, this))
                } ?: apiRegisterMerchant()
            } else {
                // Shown for an inactive first entity and for replies that carry no merchant data.
                requireContext().showErrorDialog(getString(R.string.inactive_agent))
            }
        } else {
            fromServices {
                isRegistree = false
            }
            // FL0002 gets the no-data message; FL0000 and every other code get the
            // poor-connectivity message.
            when (responseStatus.statusCode !!) {
                "FL0000" -> requireContext().showErrorDialog(getString(R.string.poor_connectivity))

                "FL0002" -> requireContext().showErrorDialog(getString(R.string.no_data_found_merchant))

                else -> requireContext().showErrorDialog(getString(R.string.poor_connectivity))
            }
        }
    }

    /**
     * Handles a failed details request: the EAN is cleared, so a new tap must select again. An
     * HttpException only hides the loader and logs.
     */
    private fun handleResultsGetMerchantDetaials(t: Throwable) {
        if (context == null) return
        fromServices {
            isRegistree = false
        }
        fromServices {
            setMerchantEAN("")
        }
        if (t is HttpException) {

            try {
                if (requireView().findViewById<View?>(com.cyvafen.pesa.R.id.loading) != null) {
                    requireView().findViewById<View>(com.cyvafen.pesa.R.id.loading).visibility = View.GONE
                }
                Log.e("Error", "HTTP Exception")
            } catch (exception: IOException) {
                if (requireView().findViewById<View?>(com.cyvafen.pesa.R.id.loading) != null) {
                    requireView().findViewById<View>(com.cyvafen.pesa.R.id.loading).visibility = View.GONE
                }
                exception.printStackTrace()
            }

        } else if (t.message != null) {

            // The !! on activity throws if the fragment has been detached from its activity.
            if (!activity !!.isFinishing) {
                if (t.message.toString().contains("session", ignoreCase = true)) {

                    // Re-authenticates with retrieveMsisdn and stores only the session token;
                    // unlike the list error path, the details request is not sent again
                    // afterwards.
                    fromServices(requireContext()) {
                        AuthenticateInteractor(it.api, it.preferences)
                            .authenticate(it.preferences.retrieveMsisdn())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                { response ->
                                    requireView().findViewById<View?>(com.cyvafen.pesa.R.id.loading)
                                        ?.setVisibility(View.GONE)

                                    //  To store session token in shared prefs.
                                    it.preferences.saveToken(response.sessionToken !!)
                                },
                                { t: Throwable ->
                                    requireView().findViewById<View?>(com.cyvafen.pesa.R.id.loading)
                                        ?.setVisibility(View.GONE)
                                    // A failed re-authentication shows its own message.
                                    requireContext().showErrorDialog(t.message.toString())
                                }
                            )
                    }
                } else {
                    if (requireView().findViewById<View?>(com.cyvafen.pesa.R.id.loading) != null) {
                        requireView().findViewById<View>(com.cyvafen.pesa.R.id.loading).visibility = View.GONE
                    }

                    //  Condition added to check whether the activity is finishing or not.
                    if (! activity !!.isFinishing) {
                        requireContext().showErrorDialog(getString(R.string.something_went_wrong_please_try_again))
                    }
                }
            }
        } else {
            // A throwable without a message gets the generic error dialog, but only while the
            // activity is not finishing.
            if (requireView().findViewById<View?>(com.cyvafen.pesa.R.id.loading) != null) {
                requireView().findViewById<View>(com.cyvafen.pesa.R.id.loading).visibility = View.GONE
            }

            //  Condition added to check whether the activity is finishing or not.
            if (! activity !!.isFinishing) {
                requireContext().showErrorDialog(getString(R.string.something_went_wrong_please_try_again))
            }
        }
    }

    /**
     * Fetches the server list; it runs on view creation and again after each successful
     * re-authentication in the session branches below.
     */
    private fun getMerchantInfo() {
        requireView().findViewById<View?>(com.cyvafen.pesa.R.id.loading)?.setVisibility(View.VISIBLE)

        fromServices {
            MerchantInteractor(api, preferences)
        }.getMerchantInfo()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { responseMerch: ResponseMerchantInfo -> handleMerchantInfoResponse(responseMerch) }
            ) { throwable: Throwable -> handleMerchantInfoError(throwable) }
    }

    private fun handleMerchantInfoResponse(responseMerch: ResponseMerchantInfo) {
        // A Failed status with a message shows it and goes to root once the dialog closes. Because
        // Failed is not ok, execution then also reaches the else branch below, where missing
        // errorData goes to root.
        responseMerch.status?.let {
            if (it.equals(other = "Failed", ignoreCase = true))
                responseMerch.message?.let {
                    requireContext().showErrorDialog(it) {
                        goToRoot()
                    }
                }
        }

        // Only an ok status merges and shows the list; every other status, Failed included, goes
        // to the session check below.
        if (responseMerch.status != null && responseMerch.status.equals("ok", ignoreCase = true)) {

            val getMerchants        = ArrayList<ResponseMerchantEntity>()
            val merchantAPIResponse = responseMerch.entityList
            // The saved list is read before the merge so that locally known registration, PIN and
            // guid values can be carried over to the server entries.
            val responseMerchantInfo: ResponseMerchantInfo? = getMerchantListInfo()

            // When showMerchatView is false or the server sends no entityList, nothing is saved
            // and showList is not called.
            if (merchantAPIResponse != null && fromServices {
                    showMerchatView
                }) {
                //  To merge two list API and local data.
                for (arrMerchants: ResponseMerchantEntity in merchantAPIResponse) {

                    // Only the five listed owner types are kept; entries of any other type are
                    // left out of the merged list.
                    if (arrMerchants.entityOwnertype.equals(ENTITY_OWNER_TYPE.INDIVIDUAL.type, true)
                        || arrMerchants.entityOwnertype.equals(ENTITY_OWNER_TYPE.MACHINGA.type, true)
                        || arrMerchants.entityOwnertype.equals(ENTITY_OWNER_TYPE.MERCHANT.type, true)
                        || arrMerchants.entityOwnertype.equals(ENTITY_OWNER_TYPE.NIDA_ONLY.type, true)
                        || arrMerchants.entityOwnertype.equals(ENTITY_OWNER_TYPE.NIDA_SPACE_ONLY.type, true)
                    ) {
                        //  To check whether the entry added in list is already there or not.
                        var isEntityAlreadyAdded = false;
                        if (responseMerchantInfo?.entityList != null) {
                            for (localModel in responseMerchantInfo.entityList ) {
                                // Entries are matched by ean: the server entry is kept, but
                                // registration, PIN reset and guid come from the saved entry. For
                                // example, server entry A with saved entry A marked registered
                                // gives a merged A that is registered.
                                if (localModel.ean.equals(arrMerchants.ean)) {
                                    //  Added already.
                                    isEntityAlreadyAdded = true
                                    getMerchants.add(
                                        arrMerchants.copy(
                                            isRegisterMerchant = localModel.isRegisterMerchant,
                                            isPinReset = localModel.isPinReset,
                                            merchantGuid = localModel.merchantGuid
                                        )
                                    )
                                }
                            }

                            //  If not added.
                            if (! isEntityAlreadyAdded) {
                                // A server entry with no saved match is added unchanged.
                                getMerchants.add(
                                    arrMerchants
                                )
                            }
                        } else {
                            getMerchants.add(
                                arrMerchants
                            )
                        }
                    }
                }
                // The merged list replaces the saved one, so entries that exist only in the saved
                // list are dropped.
                val mergedMerchantInfo = ResponseMerchantInfo(entityList = getMerchants)
                fromServices {
                    setMerchantInfo(mergedMerchantInfo)
                }
                fromServices {
                    // SaveMerchantListInfo is built with the merged list and then invoked with the
                    // services object as its argument, which writes the new list.
                    SaveMerchantListInfo(mergedMerchantInfo)(this)
                }
                // showList reads back the list that was just saved.
                showList()
            }
        } else {
            // A session error re-authenticates with the subscriber msisdn, stores the new token
            // both as subscriber token and as session token, then sends the list request again; a
            // failed re-authentication is ignored.
            if (responseMerch.errorData?.contains("session", ignoreCase = true) == true
            ) {
                if (requireView().findViewById<View?>(com.cyvafen.pesa.R.id.loading) != null) {
                    requireView().findViewById<View>(com.cyvafen.pesa.R.id.loading).visibility = View.GONE
                }

                fromServices(requireContext()) {
                    AuthenticateInteractor(it.api, it.preferences)
                        .authenticate(it.preferences.retrieveSubscriberMsisdn())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            { response ->

                                //  To store new token
                                fromServices {
                                    preferences.saveSubscriberToken(response.sessionToken !!)
                                }

                                //  To store session token in shared prefs.
                                requireContext().fromServices {
                                    preferences.saveToken(response.sessionToken !!)
                                }

                                //  Again to call service in case of new session.
                                getMerchantInfo()
                            },
                            { }
                        )
                }
            } else {
                // Any other failure without a session hint leaves the screen through goToRoot.
                goToRoot()
            }
        }
    }

    /**
     * Handles a failed list request; the outer catch covers the IllegalStateException that
     * requireView() and requireContext() throw once the fragment has lost its view or context, and
     * then it hides the loader through the nullable view instead.
     */
    private fun handleMerchantInfoError(t: Throwable) {
        try {
            fromServices {
                isRegistree = false
            }

            if (t is HttpException) {
                try {
                    if (requireView().findViewById<View?>(com.cyvafen.pesa.R.id.loading) != null) {
                        requireView().findViewById<View>(com.cyvafen.pesa.R.id.loading).visibility = View.GONE
                    }
                    Log.e("Error", "HTTP Exception")
                } catch (exception: IOException) {
                    if (requireView().findViewById<View?>(com.cyvafen.pesa.R.id.loading) != null) {
                        requireView().findViewById<View>(com.cyvafen.pesa.R.id.loading).visibility = View.GONE
                    }
                    exception.printStackTrace()
                }

            } else {
                // A throwable without a message, or a detached fragment, leaves only the
                // isRegistree reset above.
                if (t.message != null && context != null) {
                    if (t.message.toString().contains("session", true)) {

                        // Same session recovery as the non-ok branch of
                        // handleMerchantInfoResponse, except that a failed re-authentication also
                        // hides the loader.
                        fromServices(requireContext()) {
                            AuthenticateInteractor(it.api, it.preferences)
                                .authenticate(it.preferences.retrieveSubscriberMsisdn())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                    { response ->

                                        //  To store new token.
                                        fromServices {
                                            preferences.saveSubscriberToken(response.sessionToken !!)
                                        }

                                        //  To store session token in shared prefs.
                                        requireContext().fromServices {
                                            preferences.saveToken(response.sessionToken !!)
                                        }

                                        //  Again to call service in case of new session.
                                        getMerchantInfo()
                                    },
                                    { t: Throwable ->
                                        if (requireView().findViewById<View?>(com.cyvafen.pesa.R.id.loading) != null) {
                                            requireView().findViewById<View>(com.cyvafen.pesa.R.id.loading).visibility = View.GONE
                                        }
                                    }
                                )
                        }
                    } else {
                        if (requireView().findViewById<View?>(com.cyvafen.pesa.R.id.loading) != null) {
                            requireView().findViewById<View>(com.cyvafen.pesa.R.id.loading).visibility = View.GONE
                        }
                        // Non-session errors hide the loader and go to root.
                        goToRoot()
                    }
                }
            }
        } catch (e: IllegalStateException) {
            view?.findViewById<View?>(com.cyvafen.pesa.R.id.loading)?.visibility = View.GONE
        }

    }

    /**
     * Registers the merchant cached by the list click, sending an empty msisdn when no entity is
     * cached; it is used when handleResultMerchantEntity finds no cached entity.
     */
    fun apiRegisterMerchant() {

        requireView().findViewById<View?>(com.cyvafen.pesa.R.id.loading)?.setVisibility(View.VISIBLE)

        fromServices {
            isRegistree = false
        }

        fromServices {
            // This interactor is also given the context, unlike the other calls in this class.
            MerchantInteractor(api, preferences, context)
        }
            .registerMerchant(
                fromServices {
                    cacheManager.get<ResponseMerchantEntity>()?.entityMsisdn ?: ""
                }
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { responseStatus -> handleMerchantRegisterResponse(responseStatus) }
            ) { throwable: Throwable -> handleMerchantRegisterError(throwable) }
    }

    /**
     * On ok, the stored merchant info supplies the msisdn and ean; the !! calls require the info
     * that the list click saved.
     */
    private fun handleMerchantRegisterResponse(responseStatus: ResponseStatusRegister) {
        requireView().findViewById<View?>(com.cyvafen.pesa.R.id.loading)?.setVisibility(View.GONE)
        if (responseStatus.status != null && responseStatus.status.equals("ok", ignoreCase = true)) {

            fromServices(requireContext()) {
                //  To save merchant msisdn in preference.
                it.preferences.saveMerchantMsisdn(it.preferences.retrieveMerchantInfo() .entityMsisdn !!)

                //  To set registered merchant info in shared prefs.
                updateMerchantInfoList(it.preferences.retrieveMerchantInfo() .ean !!, true, it.preferences.retrieveMerchantGuid())

                //  To update boolean value in preference that merchant has been registered.
                it.preferences.saveIsMerchantRegistered(true)
            }

            // The PIN check is the next step after a successful registration.
            getIsMerchantPinRequired()
        } else {
            requireContext().showErrorDialog(getString(R.string.something_went_wrong_please_try_again))
        }
    }

    /**
     * Clears the EAN and the registree flag; an HttpException is only logged, and any other error
     * with a message shows that message.
     */
    private fun handleMerchantRegisterError(t: Throwable) {
        if (requireView().findViewById<View?>(com.cyvafen.pesa.R.id.loading) != null) {
            requireView().findViewById<View>(com.cyvafen.pesa.R.id.loading).visibility = View.GONE
        }

        fromServices {
            isRegistree = false
        }

        fromServices {
            setMerchantEAN("")
        }

        if (t is HttpException) {
            try {
                Log.e("Error", "HTTP Exception")
            } catch (exception: IOException) {
                exception.printStackTrace()
            }

        } else if (t.message != null) {
            requireContext().showErrorDialog(t.message.toString())
        }
    }

    /**
     * Asks whether the PIN must be reset for the stored merchant msisdn; the loader here is looked
     * up without a null check, so the layout must contain it.
     */
    fun getIsMerchantPinRequired() {
        requireView().findViewById<View>(com.cyvafen.pesa.R.id.loading).visibility = View.VISIBLE
        val msisdn = fromServices {
            preferences.retrieveMerchantMsisdn()
        }
        val doResult = fromServices {
            MerchantInteractor(api, preferences)
        }.getIsPinStatus(MerchantIsPinResetParameters(msisdn))

        doResult.observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { status -> handleMerchantIsPinResetResponse(status) }
            ) { throwable: Throwable -> handleMerchantIsPinResetError(throwable) }
    }

    /**
     * A non-null errorCode shows errorData, which must be non-null; otherwise status must be
     * non-null and is stored both as a boolean preference and as the string true or false in the
     * saved list.
     */
    private fun handleMerchantIsPinResetResponse(status: ResponseMerchantIsPinStatus) {
        requireView().findViewById<View?>(com.cyvafen.pesa.R.id.loading)?.setVisibility(View.GONE)
        if (status.errorCode != null) {
            requireContext().showErrorDialog(status.errorData !!)
        } else {
            // The initial value is overwritten in both branches below.
            var isStatus = "true"
            if (status.status !!) {
                isStatus = "true"
                fromServices {
                    preferences.saveIsMerchantResetPin(true)
                }
            } else {
                isStatus = "false"
                fromServices {
                    preferences.saveIsMerchantResetPin(false)
                }
            }

            //  To update the pin status of the selected merchant in the saved list.
            fromServices(requireContext()) {
                // The saved list entry is found by the ean of the stored merchant info.
                updateMerchantChangePinStatus(it.preferences.retrieveMerchantInfo() .ean !!, isStatus)
            }

            fromServices {
                isRegistree = false
            }

            fromServices {
                // Set just before navigation; onResume clears it again when this screen comes
                // back.
                merchantListSelectButton = true
            }

            //  The merchant home holds both the reset-PIN tile (the reset state is stored above) and the
            //  payment tiles (this version's step: OpenMerchantOnboardingScreen).
            fromMainActivity(OpenMerchantOnboardingScreen)
        }
    }

    /**
     * Same clean-up as handleMerchantRegisterError: EAN and registree flag reset, loader hidden,
     * and the message shown only for non-HTTP errors.
     */
    private fun handleMerchantIsPinResetError(t: Throwable) {
        fromServices {
            isRegistree = false
        }
        fromServices {
            setMerchantEAN("")
        }

        if (requireView().findViewById<View?>(com.cyvafen.pesa.R.id.loading) != null) {
            requireView().findViewById<View>(com.cyvafen.pesa.R.id.loading).visibility = View.GONE
        }

        if (t is HttpException) {
            try {
                Log.e("Error", "HTTP Exception")
            } catch (exception: IOException) {

                exception.printStackTrace()
            }

        } else if (t.message != null) {
            requireContext().showErrorDialog(t.message.toString())
        }
    }

    /**
     * Rewrites the saved list with new registration values; with no saved list it does nothing,
     * and guid defaults to an empty string, which then overwrites the entry's guid.
     */
    private fun updateMerchantInfoList(s: String, isRegistered: Boolean, guid: String = "") {
        val responseMerch : ResponseMerchantInfo?    =
            getMerchantListInfo()

        responseMerch?.let {
            // The !! does not throw for a list from getMerchantListInfo, which always builds a
            // non-null entityList.
            for (entityEntity in it.entityList !!) {
                // Every entry with a matching ean is updated, not only the first one.
                if (entityEntity.ean.equals(s)) {
                    entityEntity.isRegisterMerchant = isRegistered
                    entityEntity.merchantGuid = guid
                }
            }
            // The rebuilt object keeps errorCode and errorData and holds the same, now changed,
            // entity list.
            val updatedInfo = ResponseMerchantInfo(it.errorCode, it.errorData, entityList = it.entityList)
            fromServices {
                SaveMerchantListInfo(updatedInfo)(this)
            }
        }
    }

    /**
     * Stores the PIN reset state as the string true or false on each saved entry with the given
     * ean, then saves the list again.
     */
    private fun updateMerchantChangePinStatus(s: String, isChangePinReset: String) {
        val responseMerch : ResponseMerchantInfo?    =
            getMerchantListInfo()

        responseMerch?.let {

            for (entityEntity in it.entityList !!) {
                if (entityEntity.ean.equals(s)) {
                    entityEntity.isPinReset = isChangePinReset
                }
            }
            val updatedInfo = ResponseMerchantInfo(it.errorCode, it.errorData, entityList = it.entityList)
            fromServices {
                SaveMerchantListInfo(updatedInfo)(this)
            }
        }
    }

    /**
     * Lets the base class handle back first, then pops the activity's back stack and returns true,
     * so the press counts as handled.
     */
    override fun onBackPressed(): Boolean {
        super.onBackPressed()
        fromMainActivity { supportFragmentManager.popBackStack() }

        return true
    }

    /**
     * Decodes the saved list: the stored string is decrypted with AESUtils, parsed as a JSON
     * object, mapped by Jackson to ResponseMerchantTempInfo and copied into a ResponseMerchantInfo
     * with a mutable list.
     */
    fun getMerchantListInfo(): ResponseMerchantInfo? {
        val getMerchantData = fromServices {
            preferences.retrieveMerchantListInfo()
        }
        // A missing or empty saved value gives null before any decryption.
        if (getMerchantData.isNullOrEmpty()) return null
        // Decryption runs outside the try, so its exceptions reach the caller instead of turning
        // into null.
        val merchantInfo = AESUtils.decrypt(getMerchantData)
        return try {

            val mapper = ObjectMapper()
            // Going through JSONObject first throws for text that is not a JSON object, and the
            // catch then returns null.
            val jsonNode: TreeNode = mapper.readTree(JSONObject(merchantInfo).toString())
            val data = mapper.treeToValue(jsonNode, ResponseMerchantTempInfo::class.java)
            // A null entityList throws inside the try and also ends in null, so any result this
            // method returns has a non-null list.
            ResponseMerchantInfo(data.errorCode, data.errorData, entityList = data.entityList !!.toMutableList())
        } catch (e: Exception) {
            null
        }
    }
}
