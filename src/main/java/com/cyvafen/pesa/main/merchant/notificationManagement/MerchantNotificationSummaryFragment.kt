/*
 * Shows a confirmation summary for adding or editing a merchant notification contact, checks the
 * user's 4-digit PIN, then submits the contact change and reports the result. onViewCreated fills
 * the header, description, name and number from values fetched through fromServices, and wires the
 * confirm and cancel buttons. Confirm calls askForPIN. Its success handler calls
 * updateMerchantNotificationContactDetails when the status is "OK", and that method's handlers
 * show the outcome dialogs. Both network steps show the loading overlay before the call, and their
 * handlers hide it on most paths. appVersion, set in onViewCreated, is read later by the update
 * request, and the error handlers re-authenticate when an error message mentions a session.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.MerchantContactModifyParameters
import com.cyvafen.pesa.domain.api.requests.MerchantNotificationContactDetails
import com.cyvafen.pesa.domain.api.requests.MerchantNotificationEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntityDetails
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.main.CustomizedPinEntryView
import com.cyvafen.pesa.main.merchant.MerchantInteractor
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.validation.ErrorMessagesView
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMerchantMSISDN
import com.cyvafen.pesa.getTrimmedMerchantNotificationContact
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.retrievePureNumericVersion
import com.cyvafen.pesa.showErrorDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import retrofit2.HttpException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import unnamed.sanitizePhoneNumber

/**
 * Screen bound to the ChapChapView and ChapChapViewState pair. Its only presenter is
 * tiledPresenter, and most of its inputs and navigation go through the objects in the field list
 * below.
 */
class MerchantNotificationSummaryFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Lazy because createTiledPresenterFromServices is declared further down. Property
     * initializers run in declaration order, so reading that field eagerly here would happen
     * before it is assigned. The lazy block runs on first access, which comes after construction.
     */
    private val tiledPresenter: PlanPresenter by lazy { createTiledPresenterFromServices() }
    var amount = ""
    var formattedAmount = ""

    /**
     * The restored-state argument is ignored. Every call of the returned lambda hands back the
     * same lazily created presenter held by tiledPresenter.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }

    /**
     * A getter, so deserializeStateFunction is read on each access rather than during
     * construction, when that later-declared field would not yet be set.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = deserializeStateFunction

    // The folder's objects this screen reads and calls, under the names it uses for them.
    private val createTiledPresenterFromServices = TiledPresenter
    private val deserializeStateFunction = DeserializeStateParser
    private val displayLocale = DisplayContactTypeLocale
    private val contactTypeLocale = GetContactTypeLocale
    private val notificationDetailsLookup = OnViewCreatedNotificationDetails
    private val selectedMerchantNotificationLookup = OnViewCreatedSelectedMerchantNotification
    private val headerTxtLookup = OnViewCreatedHeaderTxt
    private val descriptionTxtLookup = OnViewCreatedDescriptionTxt
    private val nameLookup = OnViewCreatedEntityName
    private val msisdnLookup = RetrieveMerchantMsisdn
    private val cancelFromMainActivity = OnViewCreatedGoBack
    private val askForPinLoading = SetCallFromEngrafi
    private val askForPinInteractor = AskForPinResponseInteractor
    private val handleResultAskForPINServices = HandleResultAskForPinClearCachedCall
    private val handleResultsAskForPINServices = HandleResultsAskForPinClearCachedCall
    private val updateMerchantNotificationServices = UpdateContactDetailsSetCachedCall
    private val merchantInfoLookup = UpdateContactDetailsMerchantInfo
    private val updateNotificationDetailsLookup = UpdateContactDetailsNotificationDetails
    private val selectedNotificationLookup = UpdateContactDetailsSelectedMerchantNotification
    private val ipAddressLookup = UpdateContactDetailsIpAddress
    private val latitudeLookup = UpdateContactDetailsLatitude
    private val longitudeLookup = UpdateContactDetailsLongitude
    private val updateMerchantResponseLookup = UpdateContactDetailsMerchantInteractor
    private val handleResultMerchantEntityServices = HandleResultMerchantEntityClearCachedCall
    private val handleResultMerchantNotificationDetailsLookup = HandleResultMerchantEntityNotificationDetails
    /**
     * A function reference rather than a value. handleResultMerchantEntity calls it with the
     * notification details, and the result goes to fromServices to get the string resource id for
     * the success message.
     */
    private val notificationSuccessMessage = ::HandleResultMerchantEntitySuccessMessage
    private val handleMerchantEntityMainActivity = HandleResultMerchantEntityNavigate
    private val getMerchantDetailsCachedCallServices = HandleResultsGetMerchantDetailsClearCachedCall
    private val getMerchantDetailsActiveStatusServices = HandleResultsGetMerchantDetailsClearActiveStatus
    private val onResumeMainActivity = OnResumeSetUpToolbar
    private val onBackPressedMainActivity = OnBackPressedNavigate

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.notification_management_summary, container, false)
    }

    /**
     * Produces the contact-type label for the summary text. Under the "en_TZ" locale the stored
     * label is shown as is. Otherwise each known Swahili label maps to its English partner and
     * each English label to its Swahili partner, and anything unknown maps to an empty string.
     */
    private fun displayContactType(selectedType: String): String{
        val language = fromServices(displayLocale)
        // The locale comes back from fromServices and is compared by its string form, so only an
        // exact "en_TZ" takes the pass-through path.
        if (language.toString() == "en_TZ")
        {
            return selectedType
        }
        else
        {
            // Example under a non-"en_TZ" locale: "Main Notification" becomes "Namba kuu", "Namba
            // za ziada" becomes "Till Notification", and "Other" becomes "".
            return when (selectedType) {
                "Namba kuu" -> "Main Notification"
                "Namba za ziada" -> "Till Notification"
                "Main Notification" -> "Namba kuu"
                "Till Notification" -> "Namba za ziada"
                else -> ""
            }
        }
    }

    /**
     * Turns a label into its English form. Under "en_TZ" the input is returned untouched.
     * Otherwise both Swahili labels map to English, and English labels map to themselves.
     */
    private fun getContactType(selectedType: String): String{
        val language = fromServices(contactTypeLocale)
        if (language.toString() == "en_TZ")
        {
            return selectedType
        }
        else
        {
            // Unlike displayContactType, an unrecognised label here throws NullPointerException
            // instead of returning an empty string.
            return when (selectedType) {
                "Namba kuu" -> "Main Notification"
                "Namba za ziada" -> "Till Notification"
                "Main Notification" -> "Main Notification"
                "Till Notification" -> "Till Notification"
                else -> throw NullPointerException()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Stores the numeric version derived from the literal "4.9.01", or "" when the call
        // returns null. updateMerchantNotificationContactDetails sends this value in the entity
        // details.
        appVersion = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "4.9.01") ?: ""

        // When this lookup yields null, the header and description keep whatever the layout
        // defines, while the name and number below are still filled.
        val notificationDetails = fromServices(notificationDetailsLookup)

        if (notificationDetails != null) {
            val selectedMerchantNotification = fromServices(selectedMerchantNotificationLookup)

            // A contact with a null or empty id, together with the "add_edit_contact" selection,
            // is treated as a new contact and gets fixed confirm strings. Any other combination,
            // such as an existing id, takes its header and format string from the lookups.
            if (notificationDetails.id.isNullOrEmpty() && selectedMerchantNotification == "add_edit_contact")
            {

                view.findViewById<TextView>(R.id.header_summary)
                    .setText(R.string.merchant_notification_management_confirm_description)
                // Both branches format the same four values: the mobile number, the displayed
                // contact type, "English" when the preferred language id is "1" (any other value,
                // null included, picks the other literal), and the email or "-" when it is null or
                // empty. entityContactType must be non-null here or the !! throws.
                view.findViewById<TextView>(R.id.description_summary)
                    .setText(
                        String.format(
                            getString(R.string.merchant_notification_management_description),
                            notificationDetails.entityContactMobileNo,
                            displayContactType(notificationDetails.entityContactType!!),
                            if (notificationDetails.entityContactPreferredLanguageId == "1") "English" else "Swahilli",
                            if (notificationDetails.entityContactEmailAddress.isNullOrEmpty()) "-" else
                                notificationDetails.entityContactEmailAddress
                        )
                    )
            }
            else
            {
                // headerTxtLookup yields a string resource id, and setText resolves it directly.
                view.findViewById<TextView>(R.id.header_summary)
                    .setText(fromServices(headerTxtLookup))
                // descriptionTxtLookup yields a resource id for a format string that must accept
                // the same four arguments as the new-contact message.
                view.findViewById<TextView>(R.id.description_summary)
                    .setText(
                        String.format(
                            getString(fromServices(descriptionTxtLookup)),
                            notificationDetails.entityContactMobileNo,
                            displayContactType(notificationDetails.entityContactType!!),
                            if (notificationDetails.entityContactPreferredLanguageId == "1") "English" else "Swahilli",
                            if (notificationDetails.entityContactEmailAddress.isNullOrEmpty()) "-" else
                                notificationDetails.entityContactEmailAddress
                        )
                    )
            }
        }


        view.findViewById<TextView>(R.id.nameKibubuSaving).text = fromServices(nameLookup)
        view.findViewById<TextView>(R.id.msisdnKibubuSaving).text = fromServices(msisdnLookup)

        // Only a PIN of exactly 4 characters moves on. For example, 3 digits adds the error_pin
        // message and sends nothing, while 4 digits clears earlier errors and starts the PIN
        // check.
        view.findViewById<Button>(R.id.confirm_notification_summary).setOnClickListener {
            if(view.findViewById<CustomizedPinEntryView>(R.id.pin_code).text.length == 4) {
                view.findViewById<ErrorMessagesView>(R.id.pin_error_messages_manage_notification_summary)
                    .clearErrors()
                askForPIN()
            }
            else
            {
                view.findViewById<ErrorMessagesView>(R.id.pin_error_messages_manage_notification_summary)
                    .addStringMessage(getString(R.string.error_pin))
            }

        }

        // Cancel leaves the screen through cancelFromMainActivity without sending anything.
        view.findViewById<Button>(R.id.cancle_notification_summary).setOnClickListener {
            fromMainActivity(cancelFromMainActivity)
        }
    }


    /**
     * Public and re-entered from the session-recovery path in handleResultsAskForPIN. It calls
     * askForPinLoading, shows the overlay, and sends the typed PIN. Results are observed on the
     * main thread because both handlers touch views.
     */
    fun askForPIN() {

        fromServices(askForPinLoading)

        // The null check leaves the overlay alone when the layout has no view with that id.
        if(requireView().findViewById<RelativeLayout>(R.id.loading_view_notification_summary) != null) {
            requireView().findViewById<RelativeLayout>(R.id.loading_view_notification_summary).visibility = View.VISIBLE
        }

        fromServices(askForPinInteractor)
            .authenticatePin(
                requireView().findViewById<CustomizedPinEntryView>(R.id.pin_code).text.toString()
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                this::handleResultAskForPIN,
                this::handleResultsAskForPIN
            )
    }

    /**
     * The context check skips all work once the fragment is detached, since requireView would
     * throw there. A status of "OK", in any letter case, goes on to the update. Any other status
     * only hides the overlay.
     */
    private fun handleResultAskForPIN(responseStatus: com.cyvafen.pesa.domain.api.responses.ResponseAuthenticateSubscriber) {
        if( this@MerchantNotificationSummaryFragment.context != null) {
            fromServices(handleResultAskForPINServices)

            if(requireView().findViewById<RelativeLayout>(R.id.loading_view_notification_summary) != null) {
                requireView().findViewById<RelativeLayout>(R.id.loading_view_notification_summary).visibility = View.GONE
            }

            if (responseStatus.status.equals("OK", ignoreCase = true)) {
                updateMerchantNotificationContactDetails()
            }
        }
    }

    /**
     * Error path of the PIN check. An HttpException only hides the overlay and logs. A message
     * containing "session" triggers re-authentication and then another PIN check. Any other
     * message is shown as is, and a null message gets the generic retry text.
     */
    private fun handleResultsAskForPIN(t: Throwable) {
        if( this@MerchantNotificationSummaryFragment.context != null) {
            fromServices(handleResultsAskForPINServices)

            if(requireView().findViewById<RelativeLayout>(R.id.loading_view_notification_summary) != null) {
                requireView().findViewById<RelativeLayout>(R.id.loading_view_notification_summary).visibility = View.GONE
            }
            if (t is HttpException) {
                try {
                    if(requireView().findViewById<RelativeLayout>(R.id.loading_view_notification_summary) != null) {
                        requireView().findViewById<RelativeLayout>(R.id.loading_view_notification_summary).visibility = View.GONE
                    }
                    Log.e("Error", "HTTP Exception")
                } catch (e: IOException) {
                    if(requireView().findViewById<RelativeLayout>(R.id.loading_view_notification_summary) != null) {
                        requireView().findViewById<RelativeLayout>(R.id.loading_view_notification_summary).visibility = View.GONE
                    }
                    e.printStackTrace()
                }
            } else {
                if (t.message != null) {
                    // While the activity is finishing, neither re-authentication nor a dialog
                    // happens. The overlay was already hidden above.
                    if(!activity!!.isFinishing) {
                        if (t.message.toString().contains("session", ignoreCase = true)) {
                            // Expired session: re-authenticate, then retry the PIN check
                            fromServices {
                                // The block passed to fromServices reads api and preferences from
                                // its receiver. Authentication uses the stored MSISDN.
                                AuthenticateInteractor(
                                    api,
                                    preferences
                                )
                                    .authenticate(
                                        preferences.retrieveMsisdn()
                                    )
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                        {
                                            // The same new session token is saved both as the
                                            // token and as the subscriber token. The !! requires
                                            // the response to carry one.
                                            preferences.saveToken(it.sessionToken!!)
                                            preferences.saveSubscriberToken(it.sessionToken)
                                            // The view can be gone by the time re-authentication
                                            // returns. askForPIN calls requireView, so the retry
                                            // only runs while the view exists.
                                            if (this@MerchantNotificationSummaryFragment.view != null) {
                                                askForPIN()
                                            }
                                        },
                                        { error ->
                                            if (requireView().findViewById<RelativeLayout>(R.id.loading_view_notification_summary) != null
                                            ) {
                                                requireView().findViewById<RelativeLayout>(
                                                    R.id.loading_view_notification_summary
                                                ).visibility = View.GONE
                                            }
                                            // A failed re-authentication hides the overlay and
                                            // shows that error's message.
                                            requireContext().showErrorDialog(
                                                error.message.toString(),
                                                true
                                            )
                                        })
                            }
                        } else {
                            if(requireView().findViewById<RelativeLayout>(R.id.loading_view_notification_summary) != null) {
                                requireView().findViewById<RelativeLayout>(R.id.loading_view_notification_summary).visibility = View.GONE
                            }
                            if(!activity!!.isFinishing) {
                                requireContext().showErrorDialog(t.message!!, true)
                            }
                        }
                    }
                } else {
                    if(requireView().findViewById<RelativeLayout>(R.id.loading_view_notification_summary) != null) {
                        requireView().findViewById<RelativeLayout>(R.id.loading_view_notification_summary).visibility = View.GONE
                    }
                    if(!activity!!.isFinishing) {
                        requireContext().showErrorDialog(getString(R.string.something_went_wrong_please_try_again))
                    }
                }
            }
        }
    }

    /**
     * Builds and sends the contact change. It shows the overlay, reads the merchant info and the
     * edited notification details, and wraps one contact entry and one entity into
     * MerchantContactModifyParameters.
     */
    fun updateMerchantNotificationContactDetails() {
        fromServices(updateMerchantNotificationServices)

        if(requireView().findViewById<RelativeLayout>(R.id.loading_view_notification_summary) != null) {
            requireView().findViewById<RelativeLayout>(R.id.loading_view_notification_summary).visibility = View.VISIBLE
        }

        val merchantItemParams = fromServices(merchantInfoLookup)
        val updateMerchantNotificationItemParams = fromServices(updateNotificationDetailsLookup)

        val notificationEntityContactDetailsParameters: MutableList<MerchantNotificationContactDetails> =
            mutableListOf()
        val merchantNotificationDetailsParameters: MerchantContactModifyParameters

        // The list always holds exactly one contact. Its mobile number must be non-null, and it is
        // sanitized and then trimmed before sending.
        notificationEntityContactDetailsParameters.add(
            MerchantNotificationContactDetails(
                updateMerchantNotificationItemParams.id,
                merchantItemParams.ean,
                getTrimmedMerchantNotificationContact(updateMerchantNotificationItemParams.entityContactMobileNo!!.sanitizePhoneNumber()),
                updateMerchantNotificationItemParams.entityContactEmailAddress,
                updateMerchantNotificationItemParams.entityContactType,
                updateMerchantNotificationItemParams.entityContactPreferredLanguageId
            )
        )

        // The value of the selection lookup becomes the operation, which is the first constructor
        // argument below.
        val operation = fromServices(selectedNotificationLookup)

        // The entity carries the merchant's ean, sanitized and trimmed MSISDN, name, a null fourth
        // field, the appVersion saved in onViewCreated, and the IP address, latitude and longitude
        // from their lookups.
        val entity = MerchantNotificationEntityDetails(
            merchantItemParams.ean,
            getTrimmedMerchantMSISDN(merchantItemParams.entityMsisdn!!.sanitizePhoneNumber()),
            merchantItemParams.entityName,
            null,
            appVersion,
            fromServices(ipAddressLookup),
            fromServices(latitudeLookup),
            fromServices(longitudeLookup)

        )

        // The second argument is always null, and the contact list is the one built above.
        merchantNotificationDetailsParameters = MerchantContactModifyParameters(
            operation,
            null,
            entity,
            notificationEntityContactDetailsParameters
        )

        Log.d("test", "merchantEntityParameters = $merchantNotificationDetailsParameters")

        // Success goes to handleResultMerchantEntity and errors go to
        // handleResultsGetMerchantDetaials, both on the main thread.
        fromServices(updateMerchantResponseLookup)
            .updateMerchantNotificationContact(merchantNotificationDetailsParameters)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                this::handleResultMerchantEntity,
                this::handleResultsGetMerchantDetaials
            )
    }

    /**
     * Handles the update response only while the fragment has a context. "SC0000", in any letter
     * case, is the success path. Every other code ends in an error dialog chosen by the code.
     */
    private fun handleResultMerchantEntity(responseStatus: ResponseMerchantEntityDetails) {
        if( this@MerchantNotificationSummaryFragment.context != null) {

            fromServices(handleResultMerchantEntityServices)

            // view!! throws if the view is already gone while a context remains.
            if(view!!.findViewById<RelativeLayout>(R.id.loading_view_notification_summary) != null) {
                requireView().findViewById<RelativeLayout>(R.id.loading_view_notification_summary).visibility = View.GONE
            }

            if (responseStatus.statusCode.equals("SC0000", ignoreCase = true)) {
                // notificationSuccessMessage turns these details into a value that fromServices
                // resolves to a string resource id. The contact's mobile number fills that format
                // string, and the details must be non-null.
                val notificationDetails = fromServices(handleResultMerchantNotificationDetailsLookup)

                val message: String = String.format(
                    getString(
                        fromServices(notificationSuccessMessage(notificationDetails))
                    ),
                    notificationDetails!!.entityContactMobileNo
                )

                // Success also goes through showErrorDialog. Its trailing block, which navigates
                // through handleMerchantEntityMainActivity, is handed to the dialog along with the
                // message.
                requireContext().showErrorDialog(
                    message, true
                ) {
                    fromMainActivity(handleMerchantEntityMainActivity)
                }
            } else {
                // A null status code throws here. For example, "FL0002" shows
                // no_data_found_merchant, while "FL0000" and any unlisted code such as "XX9999"
                // show poor_connectivity.
                val statusCode = responseStatus.statusCode!!
                if (statusCode == "FL0000") {
                    requireContext().showErrorDialog(getString(R.string.poor_connectivity), true)
                } else if (statusCode == "FL0002") {
                    requireContext().showErrorDialog(getString(R.string.no_data_found_merchant), true)
                } else {
                    requireContext().showErrorDialog(getString(R.string.poor_connectivity), true)
                }
            }
        }
    }

    /**
     * Error path of the update call. It first runs the two lookups, then branches like
     * handleResultsAskForPIN, with three differences: an HttpException also shows the generic
     * retry dialog, other messages are replaced by that generic text, and the session branch does
     * not resubmit.
     */
    private fun handleResultsGetMerchantDetaials(t: Throwable) {
        if( this@MerchantNotificationSummaryFragment.context != null) {
            fromServices(getMerchantDetailsCachedCallServices)

            fromServices(getMerchantDetailsActiveStatusServices)

            if (t is HttpException) {
                try {
                    if(requireView().findViewById<RelativeLayout>(R.id.loading_view_notification_summary) != null) {
                        requireView().findViewById<RelativeLayout>(R.id.loading_view_notification_summary).visibility = View.GONE
                    }
                    Log.e("Error", "HTTP Exception")
                    if (!activity!!.isFinishing) {
                        requireContext().showErrorDialog(getString(R.string.something_went_wrong_please_try_again))
                    }
                } catch (e: IOException) {
                    if(requireView().findViewById<RelativeLayout>(R.id.loading_view_notification_summary) != null) {
                        requireView().findViewById<RelativeLayout>(R.id.loading_view_notification_summary).visibility = View.GONE
                    }
                    e.printStackTrace()
                }
            } else {
                if (t.message != null) {
                    if(!activity!!.isFinishing) {
                        if (t.message.toString().contains("session", ignoreCase = true)) {
                            // Expired session: re-authenticate and store the new token
                            fromServices {
                                AuthenticateInteractor(
                                    api,
                                    preferences
                                )
                                    .authenticate(
                                        preferences.retrieveMsisdn()
                                    )
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                        {
                                            // Re-authentication succeeded, so the overlay is
                                            // hidden. view!! throws if the view was destroyed in
                                            // the meantime.
                                            if (view!!.findViewById<RelativeLayout>(R.id.loading_view_notification_summary) != null) {
                                                requireView().findViewById<RelativeLayout>(
                                                    R.id.loading_view_notification_summary
                                                ).visibility = View.GONE
                                            }
                                            // Only the token is stored here, unlike the PIN path,
                                            // and the contact change is not sent again. Another
                                            // confirm is needed to resubmit it.
                                            preferences.saveToken(
                                                it.sessionToken!!
                                            )
                                        },
                                        { error ->
                                            if (requireView().findViewById<RelativeLayout>(R.id.loading_view_notification_summary) != null
                                            ) {
                                                requireView().findViewById<RelativeLayout>(
                                                    R.id.loading_view_notification_summary
                                                ).visibility = View.GONE
                                            }
                                            requireContext().showErrorDialog(
                                                error.message.toString()
                                            )
                                        })
                            }
                        } else {
                            if (requireView().findViewById<RelativeLayout>(R.id.loading_view_notification_summary) != null
                            ) {
                                requireView().findViewById<RelativeLayout>(R.id.loading_view_notification_summary).visibility = View.GONE
                            }
                            if (!activity!!.isFinishing) {
                                requireContext().showErrorDialog(
                                    getString(R.string.something_went_wrong_please_try_again)
                                )
                            }
                        }
                    }
                } else {
                    if (requireView().findViewById<RelativeLayout>(R.id.loading_view_notification_summary) != null) {
                        requireView().findViewById<RelativeLayout>(R.id.loading_view_notification_summary).visibility = View.GONE
                    }
                    if (!activity!!.isFinishing) {
                        requireContext().showErrorDialog(getString(R.string.something_went_wrong_please_try_again))
                    }
                }
            }
        }
    }


    /**
     * The toolbar is set up again on each resume, including on return from another screen.
     */
    override fun onResume() {
        super.onResume()
        inMainActivity(onResumeMainActivity)
    }

    /**
     * Formats the current device time with the default locale and time zone. hh is the 12-hour
     * field and the pattern has no AM/PM marker, so 14:05:09 shows as "02:05:09" after the date
     * part.
     */
    fun getFormattedDate(): String {
        val dateFormat = SimpleDateFormat("dd-MM-yyyy hh:mm:ss")
        return dateFormat.format(Date())
    }


    /**
     * Navigates through onBackPressedMainActivity and returns true on every call.
     */
    override fun onBackPressed(): Boolean {
       fromMainActivity(onBackPressedMainActivity)
        return true
    }

    /**
     * Initialized to "" at construction, before onViewCreated runs. The assignment in
     * onViewCreated is therefore the value the update request sends.
     */
    private var appVersion = ""
}
