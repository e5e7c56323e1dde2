/*
 * Shows a merchant's active notification contacts as a list and lets the user open the add or edit
 * screen for them. When the view is created it requests the merchant's full entity details. The
 * success handler drops contacts marked DEACTIVE, hands the list and the first officer's mobile
 * number to services, saves the active contacts as JSON and binds them to a RecyclerView. Failures
 * hide the loading view and show a dialog, except that an error message containing "session"
 * triggers re-authentication with the stored MSISDN and then a retry. A second request path
 * matches extra entity data to contacts by sanitized phone number and redraws the list.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.fasterxml.jackson.databind.ObjectMapper
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.EntitiesRequestParameters
import com.cyvafen.pesa.domain.api.requests.Entity
import com.cyvafen.pesa.domain.api.requests.EntityContactDetails
import com.cyvafen.pesa.domain.api.requests.MerchantAddNotificationParameters
import com.cyvafen.pesa.domain.api.requests.MerchantEntityAllDetailsParameters
import com.cyvafen.pesa.domain.api.requests.MerchantNotificationParameters
import com.cyvafen.pesa.domain.api.responses.EntitiesResponse
import com.cyvafen.pesa.domain.api.responses.MerchantEntityContactDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntityAllDetails
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.setLayoutBackgroundColor
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.main.SetDeviceInfo.HBBInfoInterator
import com.cyvafen.pesa.main.merchant.MerchantInteractor
import com.cyvafen.pesa.shop.plandetail.PlanPresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import java.io.IOException

import retrofit2.HttpException

import unnamed.sanitizePhoneNumber

class MerchantNotificationManagementFragment : RxFragment<ChapChapView, ChapChapViewState>() {
    var pinCode = ""
    /**
     * Reset to an empty list in onViewCreated and on every merchant-details response, then sent as
     * part of EntitiesRequestParameters by handlegetEntites.
     */
    var entities: ArrayList<Entity>? = ArrayList()
    /**
     * Rebuilt from scratch on each successful merchant-details response. It is the list shown in
     * the RecyclerView and the list searched when entity names come back.
     */
    var entityAddNotificationContactDetails = ArrayList<MerchantAddNotificationParameters>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.merchant_notification_management_fragment, container, false)
    }

    /**
     * Created on first use, so every call of createPresenter returns this same PlanPresenter
     * instance.
     */
    private val tiledPresenter by lazy {
        PlanPresenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Starts each new view with an empty entity list, whatever the previous view left behind.
        entities = ArrayList()
        // The three services and navigation calls run in this order, so the cached add details are
        // cleared and the selection is set before the add screen is opened.
        requireView().findViewById<LinearLayout>(R.id.add_notification).setOnClickListener {
            fromServices(ClearCachedAddNotificationDetails)
            fromServices(SetSelectedMerchantNotificationAddEditContact)
            fromMainActivity(NavigateToAddNotificationManagement)
        }
        val layout = requireView().findViewById<FrameLayout>(R.id.notificationManagementLayout)
        layout.setLayoutBackgroundColor()

        // Starts the details request at once; its handlers hide the loading view that this call
        // shows.
        getMerchantEntityDetails()
    }

    // Displaying the added Notifications in RecycleView
    fun displayList(listData: MutableList<MerchantAddNotificationParameters>) {
        var entityContactDetails = EntityContactDetails()
        val autoList = requireView().findViewById<RecyclerView?>(R.id.notification_list)
        if (autoList != null) {
            autoList.setup(
                items = listData,
                layoutResId = R.layout.merchant_notification_category_layout,
                bindHolder = DisplayListItemBinder(listData, this),
                itemClick = {
                    // The merchant's own number is not opened for editing
                    if (!it.EntityContactMobileNo!!.equals(fromServices(OfficerMobileNumberGetter), true)) {
                        // The tapped item is cached for the edit screen. onDestroy clears it
                        // again.
                        fromServices(CacheAddNotificationDetails(it))
                        fromServices(SelectAddEditContact)
                        fromMainActivity(NavigateToAddNotificationManagement)
                    }
                })
        }
    }

    /**
     * apply runs the navigation block and then still returns true.
     */
    override fun onBackPressed() = true.apply {
        fromMainActivity(NavigateToMerchantOnboarding)
    }

    // Fetching the Merchant Details for Merchant Contact Details
    fun getMerchantEntityDetails() {
        // Reset before each request. Both result handlers reset it again when the call completes.
        fromServices(ResetCallFromEngrafiForMerchantDetails)
        // The loading view is looked up and null-checked before it is shown, here and in every
        // handler below.
        if(requireView().findViewById<RelativeLayout>(R.id.loading_view_merchant_notification_fragment) != null) {
            requireView().findViewById<RelativeLayout>(R.id.loading_view_merchant_notification_fragment).visibility = View.VISIBLE
        }
        // The first argument is the value cached in services under OnViewCreatedEan; the second is
        // a single space.
        var merchantEntityAllDetailsParameters = MerchantEntityAllDetailsParameters(fromServices(OnViewCreatedEan)," ")
        fromServices(MerchantInteractorFactory).getMerchantAllEntityDetails(merchantEntityAllDetailsParameters)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleResultMerchantEntity, this::handleResultsGetMerchantDetaials)
    }

    // Handling the Data Successful results
    private fun handleResultMerchantEntity(responseStatus: ResponseMerchantEntityAllDetails) {
        // A response that arrives after the fragment has lost its context is ignored, so the view
        // lookups and dialogs below never run without a host.
        if (context != null) {
            fromServices(ResetCallFromEngrafiForMerchantDetails)
            entities = ArrayList()
            if(requireView().findViewById<RelativeLayout>(R.id.loading_view_merchant_notification_fragment) != null) {
                requireView().findViewById<RelativeLayout>(R.id.loading_view_merchant_notification_fragment).visibility = View.GONE
            }

            // Only "SC0000", matched ignoring case, leads to the list. A top-level "FL0002" shows
            // no_data_found_merchant, and any other code shows poor_connectivity.
            if (responseStatus.statusCode.equals("SC0000", true)) {
                if(responseStatus.merchantData != null) {
                    if(responseStatus.merchantData?.respData != null) {
                        val merchantEntityContactDetailsResp = arrayListOf<MerchantEntityContactDetails>()
                        // Only the first respData entry and the first officer of that entry are
                        // read. An empty list, or null officer details, throws here.
                        val merchantEntityContactDetails = responseStatus.merchantData?.respData!![0].entityContactDetails
                        var merchantEntityOfficerDetails = responseStatus.merchantData?.respData!![0].entityOfficerDetails!![0].officerMobileNumber
                        fromServices(SetCachedOfficerMobileNumber(merchantEntityOfficerDetails))
                        entities = arrayListOf()
                        entityAddNotificationContactDetails = arrayListOf()
                        if(merchantEntityContactDetails !=null) {
                            for (merchantData in merchantEntityContactDetails) {
                                // Contacts whose status is "DEACTIVE", in any case, are left out.
                                // For example, three contacts with one deactivated give a list of
                                // two.
                                if (!merchantData.status.equals("DEACTIVE", true)) {
                                    entityAddNotificationContactDetails.add(
                                        MerchantAddNotificationParameters(
                                            id = merchantData.id,
                                            EntityContactMobileNo = merchantData.entityContactMobileNo,
                                            EntityContactType = merchantData.entityContactType,
                                            EntityContactEmailAddress = merchantData.entityEmailAddress,
                                            EntityContactLanguage = merchantData.entityPreferredLanguageId
                                        )
                                    )
                                }
                            }
                            // The active list goes to services before it is displayed, so screens
                            // opened from a row tap can read it.
                            fromServices{ cachedMerchantNotificationManageList = entityAddNotificationContactDetails }
                            // Receives the unfiltered contact list; updateNotificationDetails does
                            // its own DEACTIVE filtering.
                            updateNotificationDetails(merchantEntityContactDetails)
                            displayList(entityAddNotificationContactDetails)
                        }else{
                            if(requireContext() != null) {
                                showErrorDialog(requireContext(), getString(R.string.inactive_agent))
                            }
                        }
                    }else if(responseStatus.statusCode!!.equals("FL0000")){
                        if(requireContext() != null) {
                            showErrorDialog(requireContext(), getString(R.string.poor_connectivity))
                        }
                    }else if(responseStatus.statusCode!!.equals("FL0002")){
                        if(requireContext() != null) {
                            showErrorDialog(requireContext(), getString(R.string.no_data_found_merchant))
                        }
                    }else{
                        if(requireContext() != null) {
                            showErrorDialog(requireContext(), getString(R.string.poor_connectivity))
                        }
                    }
                }else if(responseStatus.statusCode!!.equals("FL0000")){
                    if(requireContext() != null) {
                        showErrorDialog(requireContext(), getString(R.string.poor_connectivity))
                    }
                }else if(responseStatus.statusCode!!.equals("FL0002")){
                    if(requireContext() != null) {
                        showErrorDialog(requireContext(), getString(R.string.no_data_found_merchant))
                    }
                }else{
                    if(requireContext() != null) {
                        showErrorDialog(requireContext(), getString(R.string.poor_connectivity))
                    }
                }
            } else if (responseStatus.statusCode == "FL0002") {
                showErrorDialog(requireContext(), getString(R.string.no_data_found_merchant))
            } else {
                showErrorDialog(requireContext(), getString(R.string.poor_connectivity))
            }
        }
    }


    // Updating the Notification Details
    private fun updateNotificationDetails(merchantEntityData: List<MerchantEntityContactDetails>?) {
        // Holds only mobile number, email and language for each active contact, without the id and
        // type kept for the list.
        var activeNotifications = ArrayList<MerchantNotificationParameters>()

        var notificationData: String
        if(merchantEntityData !=null) {
            for (mData in merchantEntityData) {
                if (!mData.status.equals("DEACTIVE", true)) {
                    activeNotifications.add(
                        MerchantNotificationParameters(
                            EntityContactMobileNo = mData.entityContactMobileNo,
                            EntityContactEmailAddress = mData.entityEmailAddress,
                            EntityContactLanguage = mData.entityPreferredLanguageId
                        )
                    )
                }
            }
            // With at least one active contact, Jackson writes the list as a JSON array, one
            // object per contact, and services store that string. With none, the stored
            // notification info is cleared instead of being saved as an empty array.
            if (activeNotifications.size > 0) {
                val objectMapper = ObjectMapper()
                val listNotifications = activeNotifications
                notificationData = objectMapper.writeValueAsString(listNotifications)
                fromServices(SaveNotificationInfo(notificationData))
            }else{
                fromServices(ClearNotificationInfo)
            }
            // Reads the stored value straight back through services and writes it to the debug
            // log.
            Log.d("test","Test Notification : ${fromServices(RetrieveNotificationInfo)}")

        }else{
            // A null contact list clears the stored info in the same way as an all-DEACTIVE list.
            fromServices(ClearNotificationInfo)
        }
    }


    // Handling Error Cases
    private fun handleResultsGetMerchantDetaials(t: Throwable) {
        if (context != null) {
            fromServices(ResetCallFromEngrafiForMerchantDetails)
            // HTTP errors only hide the loading view and log; no dialog is shown.
            if (t is HttpException) {
                try {
                    if (requireView().findViewById<RelativeLayout>(R.id.loading_view_merchant_notification_fragment) != null) {
                        requireView().findViewById<RelativeLayout>(R.id.loading_view_merchant_notification_fragment).visibility =
                            View.GONE
                    }
                    Log.e("Error", "HTTP Exception")
                } catch (e: IOException) {
                    if (requireView().findViewById<RelativeLayout>(R.id.loading_view_merchant_notification_fragment) != null) {
                        requireView().findViewById<RelativeLayout>(R.id.loading_view_merchant_notification_fragment).visibility =
                            View.GONE
                    }
                    e.printStackTrace()
                }

            } else {
                if (t.message != null) {
                    // Errors while the activity is finishing leave the loading view as it is and
                    // show nothing.
                    if (!activity!!.isFinishing) {
                        // A message containing "session", in any case, is treated as an expired
                        // session. A fresh token is fetched for the stored MSISDN and saved, then
                        // the details request is repeated if the view still exists.
                        if (t.message.toString().contains("session", true)) {
                            fromServices{
                                AuthenticateInteractor(api, preferences)
                                    .authenticate(preferences.retrieveMsisdn())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                        Consumer {
                                            if (view?.findViewById<RelativeLayout>(R.id.loading_view_merchant_notification_fragment) != null) {
                                                requireView().findViewById<RelativeLayout>(R.id.loading_view_merchant_notification_fragment).visibility =
                                                    View.GONE
                                            }
                                            // Throws if the authentication response has no session
                                            // token.
                                            preferences.saveToken(it.sessionToken!!)
                                            if (view != null) {
                                                getMerchantEntityDetails()
                                            }
                                        },
                                        Consumer {
                                            // If re-authentication fails, its error message is
                                            // shown instead of the original one.
                                            if (requireView().findViewById<RelativeLayout>(R.id.loading_view_merchant_notification_fragment) != null) {
                                                requireView().findViewById<RelativeLayout>(R.id.loading_view_merchant_notification_fragment).visibility =
                                                    View.GONE
                                            }
                                            showErrorDialog(requireContext(), it.message.toString())
                                        }
                                    )
                            }
                        } else {
                            if (requireView().findViewById<RelativeLayout>(R.id.loading_view_merchant_notification_fragment) != null) {
                                requireView().findViewById<RelativeLayout>(R.id.loading_view_merchant_notification_fragment).visibility =
                                    View.GONE
                            }
                            if (!activity!!.isFinishing) {
                                showErrorDialog(requireContext(), t.message!!)
                            }
                        }
                    }
                } else {
                    if (requireView().findViewById<RelativeLayout>(R.id.loading_view_merchant_notification_fragment) != null) {
                        requireView().findViewById<RelativeLayout>(R.id.loading_view_merchant_notification_fragment).visibility =
                            View.GONE
                    }
                    // Errors with no message fall back to the generic something_went_wrong string.
                    if (!activity!!.isFinishing) {
                        showErrorDialog(
                            requireContext(),
                            getString(R.string.something_went_wrong_please_try_again)
                        )
                    }
                }
            }
        }
    }

    // Get the additional details of the contact person
    private fun handlegetEntites(){
        if(requireView().findViewById<View>(R.id.loading_share_data_form) !=null) {
            requireView().findViewById<View>(R.id.loading_share_data_form).visibility = View.VISIBLE
        }
        val registerparms = EntitiesRequestParameters(
            fromServices(RetrieveToken),
            fromServices(RetrieveMerchantMsisdn),
            entities
        )
        fromServices(CreateHbbInfoInterator)
            .getTigoEntites(registerparms).observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleResultsHBBInfo, this::handleError)


    }

    /**
     * Hides the loading view, walks the returned entities and matches each to a listed contact by
     * sanitized phone number, then redraws the list.
     */
    private fun handleResultsHBBInfo(mResponse: EntitiesResponse?) {
        if(requireView().findViewById<View>(R.id.loading_share_data_form) != null) {
            requireView().findViewById<View>(R.id.loading_share_data_form).visibility = View.GONE
        }
        if(mResponse !=null && mResponse.tigoEntities !=null) {
            for(merchants in mResponse.tigoEntities){
                // Both numbers pass through sanitizePhoneNumber, so differently formatted copies
                // of the same number can match. A returned entity with no matching contact, or
                // with a null msisdn, throws.
                val merchantData = entityAddNotificationContactDetails.find { sanitizePhoneNumber(it.EntityContactMobileNo!!) == sanitizePhoneNumber(merchants.msisdn!!) }
                merchantData!!.copy(EntityContactName = merchants.tigoName)

            }
            displayList(entityAddNotificationContactDetails)
        }
    }

    /**
     * Same branching as the merchant-details error handler, but for the entities request: a
     * session error re-authenticates and then calls handlegetEntites again.
     */
    private fun handleError(t: Throwable) {
        if (t is HttpException) {
            if (requireView().findViewById<View>(R.id.loading_share_data_form) != null) {
                requireView().findViewById<View>(R.id.loading_share_data_form).visibility = View.GONE
            }
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }

        } else {
            if (t.message != null) {
                // A non-HTTP error is only shown while the fragment still has a context.
                if (context != null) {
                    if (requireView().findViewById<View>(R.id.loading_share_data_form) != null) {
                        requireView().findViewById<View>(R.id.loading_share_data_form).visibility = View.GONE
                    }
                    if (t.message.toString().contains("session", true)) {
                        fromServices{AuthenticateInteractor(api, preferences)
                            .authenticate(preferences.retrieveMsisdn())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                Consumer {
                                    preferences.saveToken(it.sessionToken!!)
                                    // The retry is skipped if the fragment lost its context during
                                    // re-authentication.
                                    if (context != null) {
                                        handlegetEntites()
                                    }
                                },
                                Consumer {
                                    if (requireView().findViewById<View>(R.id.loading_share_data_form) != null) {
                                        requireView().findViewById<View>(R.id.loading_share_data_form).visibility = View.GONE
                                    }
                                    showErrorDialog(requireContext(), it.message.toString())
                                }
                            )
                        }
                    } else {
                        if (requireView().findViewById<View>(R.id.loading_share_data_form) != null) {
                            requireView().findViewById<View>(R.id.loading_share_data_form).visibility = View.GONE
                        }
                        showErrorDialog(requireContext(), t.message.toString())
                    }
                }
            } else {
                // Errors with no message hide the loading view first, then show the generic
                // message only if a context remains.
                if (requireView().findViewById<View>(R.id.loading_share_data_form) != null) {
                    requireView().findViewById<View>(R.id.loading_share_data_form).visibility = View.GONE
                }
                if (context != null) {
                    showErrorDialog(requireContext(), requireContext().getString(R.string.something_went_wrong_please_try_again))
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the notification toolbar is set again when the user comes back
        // from the add or edit screen.
        inMainActivity(ShowMerchantNotificationToolbar)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Another version cleared its details screen's cache here (setCachedViewData); this one has
        // none, and the add cache stays for the add and summary screens opened from the list.
    }

    /**
     * The getter returns a lambda that ignores the saved state and always yields the lazily
     * created tiledPresenter.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }

    /**
     * A saved state string is parsed back by DeserializeStateParser.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = DeserializeStateParser
}
