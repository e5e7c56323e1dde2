/*
 * Runs a data-sharing form on top of the money transfer fragment. The user picks a bundle from a
 * spinner, enters an amount and a receiver number, and presses Next. The form is checked on the
 * device, the receiver's entities are looked up over the API, and the chosen bundle and entity are
 * stored before the app moves to the summary. Contact picking and search go to the presenter
 * through three subjects. The presenter's states come back through render and renderForm, which
 * record the current step that back handling reads. Bundle loading is tied to bundlesDisposable
 * and stopped in onDestroyView, and an error whose message contains "session" triggers
 * re-authentication and a retry.
 */
package com.cyvafen.pesa.main.tcra

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import com.google.gson.Gson
import com.cyvafen.pesa.API_RESPONSE_TYPE
import com.cyvafen.pesa.R
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.decrypt
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.EntitiesRequestParameters
import com.cyvafen.pesa.domain.api.requests.Entity
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import com.cyvafen.pesa.domain.api.responses.EntitiesResponse
import com.cyvafen.pesa.domain.api.responses.ResponseShareDataBundleList
import com.cyvafen.pesa.domain.api.responses.ShareDataBundleDetails
import com.cyvafen.pesa.domain.favouriteList.FavouritesItem
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.search.SearchQueryPhrase
import com.cyvafen.pesa.domain.tcra.shareData.ShareDataPresenter
import com.cyvafen.pesa.domain.tcra.shareData.ShareDataSubmittedForm
import com.cyvafen.pesa.domain.tcra.shareData.ShareDataView
import com.cyvafen.pesa.domain.tcra.shareData.ShareDataViewState
import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerViewState
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.favorites.FAVOURITES_OPERATION_TYPE
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.main.favourites.FavouritesListRepository
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.setLayoutBackgroundColor
import com.cyvafen.pesa.showAPIResponseDialog
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.transfers.ContactsDependencies
import com.cyvafen.pesa.transfers.MoneyTransferFragment
import com.cyvafen.pesa.transfers.sendmoney.ShareDataInteractor
import com.cyvafen.pesa.views.setupSpinner
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.money_transfer_fragment.view.*
import kotlinx.android.synthetic.main.share_data_form.view.*
import retrofit2.HttpException
import unnamed.sanitizePhoneNumber
import java.io.IOException

class ShareDataFragment :
        MoneyTransferFragment(
        layoutId = R.layout.money_transfer_fragment,
        formLayoutId = R.layout.share_data_form,
        FAVOURITES_OPERATION_TYPE.DATA_TRANSFER.type
), ShareDataView {
    /**
     * Restored JSON is always read as ShareDataViewState, so the casts in render and renderForm
     * succeed for states rebuilt from saved instance data.
     */
    override val deserializeState: (String) -> MoneyTransferViewState
        get() = { json -> Gson().fromJson(json, ShareDataViewState::class.java) }

    /**
     * Tag used by logDebug and logError in this class so their entries carry the view layer and
     * this instance.
     */
    private val tag = Tag(Layer.VIEW, this)

    private val contactSelectedIntentions = PublishSubject.create<Recipient>()
    /**
     * Internal rather than private, unlike the other two subjects, so other code in the module can
     * push search phrases into it.
     */
    internal val searchIntentions = PublishSubject.create<SearchQueryPhrase>()
    private val showPickerIntentions = PublishSubject.create<Boolean>()

    /**
     * Set only when a spinner item is chosen in setupAvailableBundleSpinner. Null means no bundle
     * has been chosen, and Next validation then blocks submission. Before the summary,
     * selectedUnits on this object is overwritten with the entered amount.
     */
    var dataBundle: ShareDataBundleDetails? = null
    private var isFavourite = false
    private var isFavouriteView = false
    private var favouriteItem: FavouritesItem? = null
    /**
     * Mirrors the step of the latest ShareDataViewState seen by render or renderForm.
     * onBackPressed branches on it, and it starts in FILL_FORM before any state arrives.
     */
    private var currentStep: Step = Step.FILL_FORM
    /**
     * Display text of the last chosen spinner item, written together with dataBundle.
     */
    private var availableBundle: String? = null
    /**
     * The running bundle-list subscription. getAvailableBundles disposes it before each new
     * request, and onDestroyView disposes it as well.
     */
    private var bundlesDisposable: Disposable? = null

    /**
     * The getter returns a new lambda on each read. The presenter gets the main-thread scheduler,
     * the live search delay from resources, an interactor wired to contacts, the API, preferences
     * and parameters, and the favourite item from getFavouriteData, which may be null.
     */
    override val createPresenter: (MoneyTransferViewState?) -> RxPresenter<MoneyTransferView, MoneyTransferViewState>
        get() = {


        ShareDataPresenter(
                scheduler = AndroidSchedulers.mainThread(),
                liveSearchDelayMs = resources.getInteger(R.integer.liveSearchDelayMs),
                interactor = ShareDataInteractor(
                        ContactsDependencies(
                                contentResolver = fromMainActivity { contentResolver },
                                resources = resources,
                                apiService = fromServices { api },
                                preferences = fromServices { preferences },
                                parameters = fromServices { parameters })),

                favouritesItem = getFavouriteData())
    }

    /**
     * Runs the parent's form setup first, then wires this form's callbacks and starts loading the
     * bundles.
     */
    override fun setupFormView() {
        super.setupFormView()

        view!!.shareDataLayout.setLayoutBackgroundColor()
        // Next starts disabled and is enabled only by the text watcher that
        // setupAvailableBundleSpinner adds, so it cannot be pressed before bundles have loaded.
        view!!.next.isEnabled = false

        // Emitting true asks the presenter to open the contact picker, which render then shows
        // when the step becomes CONTACT_PICKER.
        view!!.receiver_number_input.chooseClicked = {
            logDebug(tag.method("onViewCreated")) { "choose contact clicked" }
            showPickerIntentions.onNext(true)
        }

        // Picks from the inline contact list and from the receiver field both go through
        // handleContactPicked, so the presenter sees one stream.
        view!!.contactList.onContactPicked = { contact ->
            handleContactPicked(contact)
        }

        view!!.receiver_number_input.contactSelected = { contact ->
            handleContactPicked(contact)
        }

        view!!.confirm_caption.text = getString(R.string.you_will_send_data_to)
        view!!.form_description.text = "${getString(R.string.share_data_to_any_network)}"

        // The phone check and the bundle/amount checks run separately, so both kinds of message
        // can show together. For example, an empty number with no bundle chosen gives the
        // empty-number message plus the select-a-bundle message.
        view!!.next.setOnClickListener {

            val enteredAmount = view!!.required_data_input.text
            // Minimum amount obtained from services, compared below as a Double.
            val minAmount = fromServices(MinValidationProvider)

            view!!.form_error_messages_share_data.clearErrors()

            var isValidView = true



            // The number is checked as typed. It is sanitized only later, when the entities
            // request is built.
            val validationResult = validateMobileNumber(
                    view!!.receiver_number_input.text
            )

            // valid is a nullable Boolean that is force-unwrapped here.
            if (!validationResult.valid!!) {
                isValidView = false

                // An empty field gets its own message, and any other failure gets the generic
                // invalid-number message.
                view!!.form_error_messages_share_data.addStringMessage(
                        if (view!!.receiver_number_input.text.isEmpty())
                            getString(R.string.phone_number_you_entered_is_empty)
                        else getString(R.string.phone_number_you_entered_is_invalid)
                )
            }

            // An else-if chain, so at most one bundle or amount message is added. A null
            // dataBundle is tested first, which lets the last branch unwrap it.
            if(dataBundle == null){
                isValidView = false
                view!!.form_error_messages_share_data.addStringMessage(
                        getString(R.string.share_data_validate_available_bundles)
                )
            }else if (enteredAmount.isEmpty()){
                isValidView = false
                view!!.form_error_messages_share_data.addStringMessage(
                        getString(R.string.share_data_validate_share_data_empty)
                )
            }else if (enteredAmount.toDouble() < minAmount.toDouble()){
                isValidView = false
                val errorMsg = getString(R.string.share_data_validate_lesser_than_bundle)
                val msg = String.format(errorMsg, minAmount)
                view!!.form_error_messages_share_data.addStringMessage(
                        msg
                )
            }else if (enteredAmount.toDouble() > dataBundle!!.units!!.toDouble()){
                isValidView = false
                view!!.form_error_messages_share_data.addStringMessage(
                        getString(R.string.share_data_validate_greater_than_selected_bundle)
                )
            }


            // Only a form with no errors reaches the network lookup.
            if (isValidView) {

                view!!.form_error_messages_share_data.clearErrors()

                apiHandleGetEntities()
            }
        }

        // Bundles are requested each time the form view is set up. The spinner and the Next
        // watcher depend on the result.
        getAvailableBundles()
    }

    /**
     * Builds a fresh validator from the service parameters on each call and returns its result
     * unchanged.
     */
    fun validateMobileNumber(number: String): ValidationResult {
        return PhoneNumberValidator(
                parameters = fromServices { parameters }
        ).validate(number)
    }

    /**
     * Forwards the chosen recipient to the presenter through contactSelectedIntentions.
     */
    private fun handleContactPicked(contact: Recipient) {
        inMainActivity {
        }
        contactSelectedIntentions.onNext(contact)
    }

    /**
     * After the parent renders, copies the step when the state is a ShareDataViewState and logs
     * any other type instead.
     */
    override fun render(viewState: MoneyTransferViewState) {
        super.render(viewState)

        (viewState as? ShareDataViewState)?.let {
            currentStep = it.currentStep
        } ?: logError(tag.method("render")) { "render: $viewState" }

        // The contact list is visible only in the CONTACT_PICKER step. A ContactPickerViewState
        // supplies its filtered contacts; otherwise the full contactList is used, or an empty list
        // when that is null.
        val showPicker = viewState.currentStep == Step.CONTACT_PICKER
        view!!.contactList.onlyShowIf(showPicker)
        if (showPicker) view!!.contactList.render(
                (viewState as? ContactPickerViewState)?.filteredContacts
                        ?: viewState.contactList.orEmpty()
        )

        // The toolbar is rebuilt only when the state asks for it. The picker step gets a contacts
        // title with a back arrow and search whose queries go to SearchQueryForwarder, and other
        // steps call this class's setUpToolbar.
        if (viewState.refreshToolbar) {
            if (showPicker) {
                inMainActivity {
                    setUpToolbar(
                            ToolbarSetup(
                                    titleId = R.string.contacts,
                                    showBackArrow = true,
                                    showSearch = true,
                                    onQuery = SearchQueryForwarder()
                            ),
                            Navigator.SELFCARE_TAB
                    )
                }
            } else {
                setUpToolbar()
            }
        }
        Log.d("Test","Test ::: current step : $currentStep")
    }

    override fun setUpToolbar() {
        inMainActivity {
        }
    }

    /**
     * Besides the parent's form rendering, records the step and shows the state's selected contact
     * in the receiver field. A wrong state type is only logged.
     */
    override fun renderForm(viewState: MoneyTransferViewState) {
        super.renderForm(viewState)

        if (viewState is ShareDataViewState) {
            currentStep = viewState.currentStep
            view!!.receiver_number_input.renderContact(viewState.selectedContact)
        } else {
            logWrongTypeError(viewState)
        }
    }

    /**
     * Caches the typed number, then builds a request with the stored session token, the raw number
     * as msisdn and one entity holding the sanitized number. doAPICall drives the loading view and
     * routes the result to the callbacks below.
     */
    private fun apiHandleGetEntities() {
        fromServices { setCachedShareDataMobileNumber(view!!.receiver_number_input.text) }
        val registeredEntity = EntitiesRequestParameters(
                sessionToken = fromServices(TokenFromPreferences),
                msisdn = view!!.receiver_number_input.text,
                entities = listOf(Entity(sanitizePhoneNumber(view!!.receiver_number_input.text)))

        )

        // On token refresh the whole method runs again, so the request is rebuilt and reads the
        // new token from preferences instead of reusing the old one.
        doAPICall(
                loadingView = view!!.loading_share_data_form,
                activity = requireActivity(),
                apiRequest =
                fromServices(ServicesApi).getEntities(registeredEntity)
                ,
                apiSuccessResponse = {
                    if (it.tigoEntities != null) {
                        // Only reached when the entity list is non-null. Next validation already
                        // required dataBundle, so the unwrap below relies on that.
                        fromServices(StoreFirstEntity(it))

                        // The entered amount is copied into the chosen bundle before it is stored,
                        // so the stored bundle carries the user's units.
                        dataBundle!!.selectedUnits = view!!.required_data_input.text
                        fromServices(StoreSharedDataBundle(this))
                        fromMainActivity(GoToSummary)
                    } else {
                        // A null entity list is treated as a failure and its errorData, unwrapped
                        // with !!, is shown in a failure dialog.
                        this@ShareDataFragment.requireContext().showAPIResponseDialog(it.errorData!!,true,true,API_RESPONSE_TYPE.FAILURE)
                    }
                },
                 apiError = { error ->
                    this@ShareDataFragment.requireContext().showAPIResponseDialog(error,true,true,API_RESPONSE_TYPE.FAILURE)
                },
                apiAuthenticateTokenSuccess = { response ->
                    apiHandleGetEntities()
                }
        )

    }

    /**
     * Does the same lookup as apiHandleGetEntities, but through HbbInfoInteratorFactory with its
     * own loading display and error handling. In the shown code its only caller is the
     * session-retry path in handleError.
     */
    private fun handlegetEntites() {
                if (view?.loading_share_data_form != null) {
                    view?.loading_share_data_form!!.visibility = View.VISIBLE
                }

        fromServices { setCachedShareDataMobileNumber(view!!.receiver_number_input.text) }

        val registeredEntity = EntitiesRequestParameters(
                sessionToken = fromServices(TokenFromPreferences),
                msisdn = view!!.receiver_number_input.text,
                entities = listOf(Entity(sanitizePhoneNumber(view!!.receiver_number_input.text.toString())))

        )

        // Results are observed on the main thread because both callbacks touch views.
        fromServices(HbbInfoInteratorFactory)
                .getEntites(registeredEntity).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    { t: EntitiesResponse? ->
                        handleResultsHBBInfo(t)
                    }, {t: Throwable -> handleError(t)})

    }

    /**
     * Hides the loading view first. A null response then does nothing more, while a non-null one
     * stores its first entity and the bundle with the entered units, then goes to the summary.
     */
    private fun handleResultsHBBInfo(mResponse: EntitiesResponse?) {
        if (view?.loading_share_data_form != null) {
            view?.loading_share_data_form!!.visibility = View.GONE
        }

        if (mResponse != null) {

            fromServices(StoreFirstEntityFromResults(mResponse))

            dataBundle!!.selectedUnits = view!!.required_data_input.text
            fromServices(StoreSharedDataBundle(this))

            fromMainActivity(GoToSummaryFromResults)
        }
    }

    /**
     * Error routing has three paths. An HttpException only hides the loading view and logs. A null
     * message shows the generic retry dialog. A message containing "session" in any case, such as
     * "Session expired", re-authenticates and retries, and any other message is shown as-is in a
     * failure dialog.
     */
    private fun handleError(t: Throwable) {
        if (t is HttpException) {

            if (view?.loading_share_data_form != null) {
                view?.loading_share_data_form!!.visibility = View.GONE
            }

            try {
                Log.e("Error","HTTP Exception")

            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {

            if (view?.loading_share_data_form!=null)
            {
                view?.loading_share_data_form!!.visibility = View.GONE
            }

            if (t.message != null) {
                // requireContext throws when the fragment is detached, so dialogs are shown only
                // while a context exists.
                if (context!=null)
                {
                    if (view?.loading_share_data_form != null) {
                        view?.loading_share_data_form!!.visibility = View.GONE
                    }


                    // Expired session: authenticate again, then retry the request
                    if (t.message.toString().contains("session", ignoreCase = true)) {

                        // Re-authenticates with the msisdn stored in preferences and saves the new
                        // token before retrying. The retry builds a fresh request that reads this
                        // token.
                        fromServices { AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMsisdn()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                                { t: AuthenticationResponse ->

                                    preferences.saveToken(t.sessionToken!!)
                                    // Retries only if the fragment is still attached when
                                    // authentication returns.
                                    if (context != null) {
                                        handlegetEntites()
                                    }

                                }, { t: Throwable ->

                            if (view?.loading_share_data_form != null) {
                                view?.loading_share_data_form!!.visibility = View.GONE
                            }

                            // If re-authentication itself fails, its message is shown and no
                            // further retry is made.
                            this@ShareDataFragment.requireContext().showAPIResponseDialog(t.message.toString(),false,false,API_RESPONSE_TYPE.FAILURE)

                        })
                        }

                    } else {

                        if (view?.loading_share_data_form != null) {
                            view?.loading_share_data_form!!.visibility = View.GONE
                        }
                        this@ShareDataFragment.requireContext().showAPIResponseDialog(t.message.toString(),false,false,API_RESPONSE_TYPE.FAILURE)
                    }
                }
            }else{


                if (view?.loading_share_data_form != null) {
                    view?.loading_share_data_form!!.visibility = View.GONE
                }

                if (context!=null)
                {
                    // A throwable with no message gets the generic try-again text.
                    this@ShareDataFragment.requireContext().showAPIResponseDialog(requireContext().getString(R.string.something_went_wrong_please_try_again),false,false,API_RESPONSE_TYPE.FAILURE)

                }
            }
        }
    }

    /**
     * Shows the loading view and replaces any earlier subscription, so a reload after
     * re-authentication does not leave two requests running. Both results are handled on the main
     * thread, and a null result is force-unwrapped.
     */
    private fun getAvailableBundles(){

        if (view?.loading_share_data_form != null) {
            view?.loading_share_data_form!!.visibility = View.VISIBLE
        }

        bundlesDisposable?.dispose()
        bundlesDisposable = context!!.fromServices(TcraInteractorFromServices).getShareDataBundleList()
                .observeOn(AndroidSchedulers.mainThread()).
                                subscribe(
                                        { result: ResponseShareDataBundleList? -> handleAvailableBundlesResponse(
                                                result!!
                                        )},
                                        { error: Throwable -> handleAvailableBundlesFailure(
                                                error
                                        )}
                                )
    }

    /**
     * Disposes the bundle request before the view goes away, so its callbacks do not run against a
     * destroyed view.
     */
    override fun onDestroyView() {
        bundlesDisposable?.dispose()
        super.onDestroyView()
    }

    /**
     * A non-empty list fills the spinner with null entries dropped. An empty list does nothing
     * more, so Next stays disabled and no bundle can be chosen. A null list shows an error dialog.
     */
    private fun handleAvailableBundlesResponse(result: ResponseShareDataBundleList) {
        if (view?.loading_share_data_form != null) {
            view?.loading_share_data_form!!.visibility = View.GONE
        }

        if (result.BundleList != null) {

            if (result.BundleList.size!! > 0)
                setupAvailableBundleSpinner(
                        result.BundleList.filterNotNull()
                )

        } else {
            if (context != null) {
                this.requireContext().showErrorDialog(requireContext().getString(R.string.something_went_wrong_please_try_again), true)
            }
        }
    }
    /**
     * Same routing as handleError, except that a session error reloads the bundle list after
     * re-authenticating.
     */
    private fun handleAvailableBundlesFailure(error: Throwable) {
        if (error is HttpException) {

            if (view?.loading_share_data_form != null) {
                view?.loading_share_data_form!!.visibility = View.GONE
            }

            try {
                Log.e("Error","HTTP Exception")

            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            if (error.message != null) {
                if (context!=null)
                {

                    if (view?.loading_share_data_form != null) {
                        view?.loading_share_data_form!!.visibility = View.GONE
                    }

                    // Expired session: authenticate again, then reload the bundles
                    if (error.message.toString().contains("session", ignoreCase = true)) {


                        // After the token is saved, getAvailableBundles runs again and disposes
                        // the previous subscription before making a new request.
                        fromServices { AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMsisdn()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                                { t: AuthenticationResponse ->

                                    preferences.saveToken(t.sessionToken!!)
                                    if (context != null) {
                                        getAvailableBundles()
                                    }

                                }, { t: Throwable ->

                            if (view?.loading_share_data_form != null) {
                                view?.loading_share_data_form!!.visibility = View.GONE
                            }

                            this@ShareDataFragment.requireContext().
                            showAPIResponseDialog(t.message.toString(),
                                    false,false,API_RESPONSE_TYPE.FAILURE)

                        })
                        }

                    } else {

                        if (view?.loading_share_data_form != null) {
                            view?.loading_share_data_form!!.visibility = View.GONE
                        }
                        this@ShareDataFragment.requireContext().showAPIResponseDialog(error.message.toString(),false,false,API_RESPONSE_TYPE.FAILURE)
                    }
                }
            }else{

                if (view?.loading_share_data_form != null) {
                    view?.loading_share_data_form!!.visibility = View.GONE
                }


                if (context!=null)
                {
                    this@ShareDataFragment.requireContext().showAPIResponseDialog(requireContext().getString(R.string.something_went_wrong_please_try_again),false,false,API_RESPONSE_TYPE.FAILURE)
                }
            }
        }
    }

    /**
     * Spinner labels come from each bundle's bundleData, unwrapped with !!, in list order, so a
     * spinner position indexes straight into bundleList. For example, with bundles [A, B, C],
     * choosing position 1 sets dataBundle to B and shows B's label.
     */
    private fun setupAvailableBundleSpinner(bundleList: List<ShareDataBundleDetails>){

        val bundleData = bundleList.map { it.bundleData!! }.toTypedArray()


        // The watcher is attached to the inner EditText of the amount field. It is the only place
        // Next becomes enabled, and only while the text is non-empty. Each call to this method
        // adds another watcher.
        view!!.required_data_input.findViewById<EditText>(R.id.input).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable) {

                view!!.next.isEnabled = s.isNotEmpty()

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })

        view!!.available_bundle_text_view.hint =  getString(R.string.share_data_select_a_bundle)

        view!!.available_bundle_spinner.setupSpinner(
                textView = view!!.available_bundle_text_view,
                displayListArray = bundleData,
                onDefaultSelection = {
                    view?.available_bundle_text_view.apply {
                        this?.hint =  getString(R.string.share_data_select_a_bundle)
                        this?.error = null
                    }
                },
                onItemSelection = { parent: AdapterView<*>, position: Int ->
                    view?.available_bundle_text_view.apply {
                        this?.text = parent.getItemAtPosition(position).toString()
                        this?.error = null
                        availableBundle = parent.getItemAtPosition(position).toString()
                        // The bundle chosen here is the one checked by Next validation and later
                        // stored for the summary.
                        dataBundle = bundleList[position]
                    }

                }
        )
    }





    /**
     * Returns a favourite only when the cached favourite flag is true and CachedFavouriteId2 is
     * non-null. The lookup itself uses CachedFavouriteId3.
     */
    private fun getFavouriteData(): FavouritesItem?{

        if(fromServices(CachedIsFavourite) == true && fromServices(CachedFavouriteId2) != null){

            var favourite1: FavouritesItem? = null
            val favouritesList =
                    FavouritesListRepository(fromServices(DatabaseFromServices))
            // The repository is queried once to test for matches and again to iterate over them.
            if(favouritesList.getFavouritesById(fromServices(CachedFavouriteId3)!!).isNotEmpty()){
                for (item in (favouritesList.getFavouritesById(fromServices(CachedFavouriteId3)!!))) {
                    // The receiver name and amount are decrypted, and both are force-unwrapped, as
                    // is the receiver number.
                    favourite1 = FavouritesItem(
                            id = item.id,
                            favoriteName = item.favoriteName,
                            operationType = item.operationType,
                            msisdn = item.msisdn,
                            receiverName = item.receiverName!!.decrypt(),
                            receiverMsisdn = item.receiverMsisdn!!,
                            sendVoucher = item.sendVoucher,
                            withCashOutFee = item.withCashOutFee,
                            amount = item.amount!!.decrypt(),
                            transactionDesc = item.transactionDesc
                    )

                    // Returns inside the loop, so only the first match is used even if several
                    // share the id.
                    return favourite1
                }
            }
        }
        return null
    }

    private fun logWrongTypeError(viewState: MoneyTransferViewState) {
        logError(tag.method("logWrongTypeError")) { "logWrongTypeError: $viewState" }
    }

    /**
     * Back first goes to the root of the screen's tab (money for shop mobile services, else self
     * care; the activity's Back would ask this screen again). In FILL_FORM the toolbar is restored to the
     * favourites or bundle title and the press is reported as handled. Every other step defers to
     * the parent class.
     */
    override fun onBackPressed(): Boolean {
        inMainActivity(if (fromServices(CachedIsTigoShopMobileServicesFlag)) GoToMoneyRoot else GoToSelfcareRoot)
        Log.e("test", "currentStep - ${currentStep}")
        return when(currentStep) {
            Step.FILL_FORM-> {

                // Comparing with true treats a null cached flag as not a favourite.
                if (fromServices(CachedIsFavourite) == true){
                    inMainActivity {
                        setUpToolbar(
                                        ToolbarSetup(
                                                titleId = R.string.favourites,
                                                showBackArrow = true
                                        ),
                                        Navigator.MONEY_TAB
                        )
                    }
                }else{
                    fromMainActivity(ShareDataToolbarSetup)

                }

                true
            }
            else -> {
                super.onBackPressed()
            }
        }
    }

    /**
     * Only the receiver number is read from the form. The amount and description are fixed values.
     */
    override fun getSubmittedForm(): ShareDataSubmittedForm {
        return ShareDataSubmittedForm(
                receiverNumber = view!!.receiver_number_input.text,
                amount = 200.00,
                description = "no description"
        )
    }

    /**
     * hide() exposes each subject as a plain Observable, so the presenter can subscribe but cannot
     * emit into the fragment's streams.
     */
    override fun showPickerIntentions(): Observable<Boolean> = showPickerIntentions.hide()
    override fun contactSelectedIntentions(): Observable<Recipient> = contactSelectedIntentions.hide()
    override fun searchContactsIntentions(): Observable<SearchQueryPhrase> = searchIntentions.hide()
}
