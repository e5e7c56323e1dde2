/*
 * Lets the user share part of a data bundle with another phone number, as a form step of the
 * money-transfer screen flow. On setup the fragment loads the user's bundles into a spinner.
 * Picking a bundle and typing an amount no larger than that bundle's units enables the entity
 * lookup for the receiver number. A successful lookup caches the entity, the receiver number and
 * the selected bundle in the services, then opens the summary screen. Contact picking and search
 * go through PublishSubjects that the ShareDataPresenter observes, and render() keeps currentStep
 * in sync with the presenter's state so back navigation and the contact list follow it.
 */
package com.cyvafen.pesa.main.tcra

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.decrypt
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.setLayoutBackgroundColor
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.EntitiesRequestParameters
import com.cyvafen.pesa.domain.api.requests.Entity
import com.cyvafen.pesa.domain.api.responses.EntitiesResponse
import com.cyvafen.pesa.domain.api.responses.ResponseShareDataBundleList
import com.cyvafen.pesa.domain.api.responses.ShareDataBundleDetails
import com.cyvafen.pesa.domain.favouriteList.FavouritesItem
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.search.SearchQueryPhrase
import com.cyvafen.pesa.domain.tcra.TCRAInteractor
import com.cyvafen.pesa.domain.tcra.shareData.ShareDataPresenter
import com.cyvafen.pesa.domain.tcra.shareData.ShareDataSubmittedForm
import com.cyvafen.pesa.domain.tcra.shareData.ShareDataView
import com.cyvafen.pesa.domain.tcra.shareData.ShareDataViewState
import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerViewState
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.favorites.FAVOURITES_OPERATION_TYPE
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.SetDeviceInfo.HBBInfoInterator
import com.cyvafen.pesa.main.favourites.FavouritesListRepository
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.transfers.ContactsDependencies
import com.cyvafen.pesa.transfers.MoneyTransferFragment
import com.cyvafen.pesa.transfers.contacts.input.ContactInput
import com.cyvafen.pesa.transfers.contacts.list.ContactList
import com.cyvafen.pesa.transfers.sendmoney.ShareDataInteractor
import com.cyvafen.pesa.validation.ErrorMessagesView
import com.cyvafen.pesa.views.setupSpinner
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.domain.RxPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import java.io.IOException
import retrofit2.HttpException
import unnamed.sanitizePhoneNumber

/**
 * Reuses the MoneyTransferFragment screen with the share-data form layout, and acts as the
 * ShareDataView that the presenter drives.
 */
@SuppressLint("UseSwitchCompatOrMaterialCode")
class ShareDataTestFragment : MoneyTransferFragment(
    layoutId = R.layout.money_transfer_fragment,
    formLayout = R.layout.share_data_form,
    operationType = FAVOURITES_OPERATION_TYPE.DATA_TRANSFER.type
),  ShareDataView {



    //Fields for TCRA HBB Api specific
    private var availableBundle: String? = null

    /**
     * Bundle chosen in the spinner; the Next check reads its units, and after a successful lookup
     * it gets the typed amount as selectedUnits and is cached for the summary screen.
     */
    private var dataBundle: ShareDataBundleDetails? = null

    /**
     * Holds the bundle-list and entity requests so that onDestroyView can cancel them together.
     */
    private val requestDisposables = CompositeDisposable()

    /**
     * Pending requests are cleared before the view goes away, so their callbacks never run
     * findViewById on a destroyed view; clear() leaves the container usable for requests from a
     * recreated view.
     */
    override fun onDestroyView() {
        requestDisposables.clear()
        super.onDestroyView()
    }

    //fields for favorites
    private var isFavourite: Boolean = false
    private var favouriteItem: FavouritesItem? = null
    private var isFavouriteView: Boolean = false



    private val tag = Tag(Layer.VIEW, this)
    /**
     * Receives contacts chosen from either the inline input or the contact list, and passes them
     * to the presenter.
     */
    private val contactSelectedIntentions = PublishSubject.create<Recipient>()



    /**
     * On the form step, back closes the whole flow by going to navigator root 1 and reports it as
     * handled; on other steps, such as the contact picker, the parent class decides.
     */
    override fun onBackPressed(): Boolean {
        inMainActivity { hideKeyboard() }
        Log.e("test", "currentStep - " + currentStep)
        if (currentStep == Step.FILL_FORM) {
            fromMainActivity { navigator.goToRoot(1) }
            return true
        }
        return super.onBackPressed()
    }

    /**
     * Restores a saved MoneyTransferViewState from its serialized string with the shared Jackson
     * parser; the TypeReference keeps the declared generic type.
     */
    override val deserializeState: (String) -> MoneyTransferViewState =
        {
            ParserProvider.instance.readValue(it, object : TypeReference<MoneyTransferViewState>() {})
        }

    /**
     * Builds the presenter with a ShareDataInteractor backed by the content resolver, API,
     * preferences and cached parameters. getFavouriteData() is called here, so the favourites
     * database is read each time a presenter is created.
     */
    override val createPresenter: (MoneyTransferViewState?) -> RxPresenter<MoneyTransferView, MoneyTransferViewState> =
        { state ->
            //presenter
            val presenter = ShareDataPresenter(
                viewScheduler = AndroidSchedulers.mainThread(),
                interactor = ShareDataInteractor(
                    ContactsDependencies(
                        resolver = fromMainActivity { contentResolver },
                        resources = resources,
                        api = fromServices {api},
                        preferences = fromServices {preferences},
                        parameters = fromServices {getCachedParameters}
                    )
                ),
                debounceSearchQueryMillis = resources.getInteger(R.integer.liveSearchDelayMs),
                isFavourite = getFavouriteData()
            )
            presenter


        }

    /**
     * hide() hands the presenter a read-only Observable, so only this fragment can emit into the
     * subject.
     */
    override fun contactSelectedIntentions(): Observable<Recipient> =
        contactSelectedIntentions.hide()
    /**
     * Filled by the toolbar search box while the contact picker is shown.
     */
    val searchIntentions = PublishSubject.create<SearchQueryPhrase>()
    override fun searchContactsIntentions(): Observable<SearchQueryPhrase> =
        searchIntentions.hide()

    private val showPickerIntentions = PublishSubject.create<Boolean>()
    override fun showPickerIntentions(): Observable<Boolean> =
        showPickerIntentions.hide()                                           

    /**
     * Starts at FILL_FORM and is updated from each ShareDataViewState in render and renderForm;
     * onBackPressed relies on it.
     */
    private var currentStep: Step = Step.FILL_FORM

    /**
     * Wires the form's listeners and then starts loading the available bundles, so the spinner
     * gets filled once the request returns.
     */
    override fun setupFormView() {
        super.setupFormView()
        requireView().findViewById<LinearLayout>(R.id.shareDataLayout).setLayoutBackgroundColor()
        //Next button
        requireView().findViewById<Button>(R.id.next).setEnabled(false)


        // The choose button asks the presenter to show the contact picker by emitting true.
        requireView().findViewById<ContactInput>(R.id.receiver_number_input).setChooseClicked {
            logDebug(tag.method("onViewCreated")) { "Show contact picker selected" }
            showPickerIntentions.onNext(true)
        }
        // A pick from the full contact list and a match in the input field are both routed through
        // handleContactPicked.
        requireView().findViewById<ContactList>(R.id.contactList).setOnContactPicked { contact ->
            handleContactPicked(contact)
        }
        requireView().findViewById<ContactInput>(R.id.receiver_number_input).setContactSelected { contact ->
            handleContactPicked(contact)
        }

        //set confirmation text
        requireView().findViewById<TextView>(R.id.confirm_caption).text = getString(R.string.you_will_send_data_to)
        val description: CharSequence = getString(R.string.share_data_to_any_network)
        val spannable = SpannableStringBuilder(description)
        // Makes characters 17 to 24 of the description bold; the end index 25 is exclusive, so the
        // span covers eight characters of that string.
        spannable.setSpan(StyleSpan(Typeface.BOLD), 17, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.form_description).text =  spannable




        //Click Listeners
        requireView().findViewById<Button>(R.id.next).setOnClickListener {

            //test whether selected bundle is less then or equal to avaialable units
            if (dataBundle?.units != null && requireView().findViewById<CaptionedSubmission>(R.id.required_data_input).text?.isNotEmpty() == true && requireView().findViewById<CaptionedSubmission>(R.id.required_data_input).text?.toInt()!! <= dataBundle?.units!!.toInt()) {

                //clear previous error
                requireView().findViewById<ErrorMessagesView>(R.id.form_error_messages_share_data).clearErrors()

                // do entities stuff
                handlegetEntites()

            } else {
                //clear previous error
                requireView().findViewById<ErrorMessagesView>(R.id.form_error_messages_share_data).clearErrors()

                //show error
                requireView().findViewById<ErrorMessagesView>(R.id.form_error_messages_share_data).addStringMessage(
                    getString(R.string.share_data_validate_greater_than_selected_bundle)
                )
            }

        }

        getAvailableBundles()
    }



    /**
     * Hides the keyboard first, then forwards the contact to the presenter through
     * contactSelectedIntentions.
     */
    private fun handleContactPicked(contact: Recipient) {
        inMainActivity { hideKeyboard() }
        contactSelectedIntentions.onNext(contact)
    }


    /**
     * The contact list is visible only on the CONTACT_PICKER step. It shows the filtered contacts
     * when the state is a ContactPickerViewState, and the full contactList otherwise. When
     * refreshToolbar is set, the picker gets a contacts toolbar whose search text feeds
     * searchIntentions, and any other step gets the plain share-data toolbar.
     */
    override fun render(viewState: MoneyTransferViewState) {
        super.render(viewState)
        if (viewState is ShareDataViewState) {
            currentStep = viewState.currentStep
        } else {
            logError(tag.method("render")){"Implementation error: viewState should be of ShareDataViewState type, was: ${viewState.type}"}
        }
        val contactList = viewState.currentStep == Step.CONTACT_PICKER
        requireView().findViewById<ContactList>(R.id.contactList).onlyShowIf(contactList)
        if (contactList) {
            requireView().findViewById<ContactList>(R.id.contactList).render(
                (viewState as? ContactPickerViewState)?.filteredContacts ?: viewState.contactList
            )
        }
        if (viewState.refreshToolbar) {
            if (contactList) {
                inMainActivity { setUpToolbar(ToolbarSetup(
                    title = R.string.contacts, showBack = true, showSearch = true,
                    searchTextChanged = { searchIntentions.onNext(it) }
                ), Navigator.SELFCARE_TAB) }
            } else {
                setUpToolbar()
            }
        }
        Log.d("Test",  "Test ::: current step : " +currentStep)
    }

    /**
     * Plain toolbar with only a back button; render uses it for every step except the contact
     * picker.
     */
    override fun setUpToolbar() {
        inMainActivity { setUpToolbar(ToolbarSetup(
            title = R.string.share_data_usage, showBack = true
        ), Navigator.SELFCARE_TAB)  }
    }

    /**
     * Used by renderForm when the presenter hands over a state that is not a ShareDataViewState;
     * the state may be null.
     */
    private fun logWrongTypeError(viewState: MoneyTransferViewState?) {
        logError(tag.method("logWrongTypeError")) { "Implementation error: viewState should be of ShareDataViewState " +
                "type, was: ${viewState?.type}" }
    }

    /**
     * Besides the base rendering, syncs currentStep and shows the presenter's selected contact in
     * the receiver input.
     */
    override fun renderForm(viewState: MoneyTransferViewState) {
        super.renderForm(viewState)
        if (viewState is ShareDataViewState) {
            currentStep = viewState.currentStep
            requireView().findViewById<ContactInput>(R.id.receiver_number_input).renderContact(viewState.selectedContact)
        } else {
            logWrongTypeError(viewState)
        }
    }


    /**
     * Only the receiver number comes from the screen; amount and description are constants in this
     * method.
     */
    override fun getSubmittedForm(): ShareDataSubmittedForm {
        return ShareDataSubmittedForm(
            receiverMsisdn = requireView().findViewById<ContactInput>(R.id.receiver_number_input).text,
            amount = 200.0,
            description = "no description"
        )
    }

    /**
     * Runs only after the Next validation passes. It caches the receiver number, then asks for
     * entities. The raw input text goes in as the calling msisdn and a sanitized copy of it as the
     * single Entity, along with the stored session token. Results are handled on the main thread,
     * and the subscription is tracked in requestDisposables.
     */
    private fun handlegetEntites() {

        //show progress
        view?.findViewById<View>(R.id.loading_share_data_form)?.visibility = View.VISIBLE

        // Stored before the request is sent, so it is already cached even if the lookup fails.
        fromServices { cachedShareDataMobileNumber = requireView().findViewById<ContactInput>(R.id.receiver_number_input).text }


        val entitiesRequestParameters = EntitiesRequestParameters(
            sessionToken = fromServices { preferences.retrieveToken() },
            tcocallingmsisdn = requireView().findViewById<ContactInput>(R.id.receiver_number_input).text,
            entities = listOf(
                Entity(
                    entity = sanitizePhoneNumber(requireView().findViewById<ContactInput>(R.id.receiver_number_input)!!.text.toString())
                )
            )
        )

        requestDisposables.add(fromServices { HBBInfoInterator(api, preferences) }.getEntites(entitiesRequestParameters)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { handleResultsHBBInfo(it) },
                { handleError(it) }
            ))

    }

    /**
     * Only the first entity of the response is kept. The typed amount is written into dataBundle
     * before dataBundle is cached, so the summary screen reads the bundle with selectedUnits
     * filled in. Navigation to the summary happens only after both caches are written.
     */
    @SuppressLint("LongLogTag")
    private fun handleResultsHBBInfo(mResponse: EntitiesResponse?) {

        //hide progress
        view?.findViewById<View>(R.id.loading_share_data_form)?.visibility = View.GONE

        // With a null response or no entities the progress is hidden but nothing is cached and
        // the screen stays on the form.
        if (mResponse != null && !mResponse.tigoEntities.isNullOrEmpty()) {

            fromServices{cachedEntity = mResponse!!.tigoEntities!![0]}


            if (requireView().findViewById<CaptionedSubmission>(R.id.required_data_input) != null) {
                dataBundle!!.selectedUnits = requireView().findViewById<CaptionedSubmission>(R.id.required_data_input).text
            }

            //save to shared pref

            fromServices{cachedSharedDataBundleDetails = dataBundle}

            //go summary page
            fromMainActivity { navigator.goTo(getString(R.string.api_name_tcra_share_data_summary), null) }


        }
    }


    /**
     * Hides the progress view and prints the stack trace; the user sees no dialog and stays on the
     * form.
     */
    private fun handleError(t: Throwable?) {
        //hide progress
        view?.findViewById<View>(R.id.loading_share_data_form)?.visibility = View.GONE

        t!!.printStackTrace()

    }

    /**
     * Shows the progress view and fetches the bundle list; the result is handled on the main
     * thread. This method is also called again after a session re-authentication in
     * handleAvailableBundlesFailure.
     */
    private fun getAvailableBundles() {
        //show progress
        view?.findViewById<View>(R.id.loading_share_data_form)?.visibility = View.VISIBLE
        requestDisposables.add(requireContext().fromServices { TCRAInteractor(api, preferences) }.shareDataBundleList
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { handleAvailableBundlesResponse(it) },
                { handleAvailableBundlesFailure(it) }
            ))
    }

    /**
     * A null list shows a generic error dialog if the fragment is still attached. An empty list
     * does nothing, so the spinner stays empty, dataBundle stays null and the Next check keeps
     * failing. A non-empty list fills the spinner.
     */
    private fun handleAvailableBundlesResponse(responseShareDataBundleList: ResponseShareDataBundleList) {
        //when success

        //hide progress
        view?.findViewById<View>(R.id.loading_share_data_form)?.visibility = View.GONE

        if (responseShareDataBundleList.bundleList != null) {

            if (responseShareDataBundleList.bundleList?.size!! > 0) {
                setupAvailableBundleSpinner(responseShareDataBundleList.bundleList!!)

            }

        } else {
            // The context check keeps requireContext from throwing when the response arrives after
            // the fragment was detached.
            if (context != null) {
                requireContext().showErrorDialog(
                    requireContext().getString(R.string.something_went_wrong_please_try_again),
                    true
                )
            }
        }


    }

    /**
     * Errors are split three ways. An HttpException only hides the progress view and logs. An
     * error whose message contains "session" (any case) re-authenticates with the stored msisdn
     * and retries the bundle request. Any other error with a message, or one without a message,
     * shows a dialog. When the fragment is detached and the error has a message, nothing is done
     * at all.
     */
    @SuppressLint("LongLogTag")
    private fun handleAvailableBundlesFailure(throwable: Throwable?) {
        //when failed
        if (throwable is HttpException) {

            //hide progress
            view?.findViewById<View>(R.id.loading_share_data_form)?.visibility = View.GONE

            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else  {
            if (throwable?.message != null) {
                if (context != null) {
                    //hide progress
                    view?.findViewById<View>(R.id.loading_share_data_form)?.visibility = View.GONE

                    if (throwable.message.toString().contains("session", true)) {
                        // session expired: re-authenticate, then retry loading the bundles
                        fromServices {
                            // Authenticates with the stored msisdn; success and failure are both
                            // delivered on the main thread.
                            AuthenticateInteractor(api,preferences)
                            .authenticate(
                                preferences.retrieveMsisdn()
                            )
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(Consumer {
                                // The new token is saved first, so preferences hold it when
                                // getAvailableBundles runs again.
                                preferences.saveToken(it.sessionToken!!)

                                // Authentication can finish after the fragment is detached, so the
                                // retry runs only while a context is still attached.
                                if (this@ShareDataTestFragment.context != null) {
                                    getAvailableBundles()
                                }

                            }, Consumer { error ->
                                //hide progress
                                view?.findViewById<View>(R.id.loading_share_data_form)?.visibility = View.GONE
                                // A failed re-authentication shows its own message in a dialog,
                                // and the bundles are not requested again.
                                requireContext().showErrorDialog(
                                    error.message.toString()
                                )
                            })
                        }
                    } else {
                        //hide progress
                        view?.findViewById<View>(R.id.loading_share_data_form)?.visibility = View.GONE

                        requireContext().showErrorDialog(
                            throwable.message.toString()
                        )

                    }

                }
            } else {
                //hide progress
                view?.findViewById<View>(R.id.loading_share_data_form)?.visibility = View.GONE
                if (context != null) {
                    requireContext().showErrorDialog(
                        requireContext().getString(R.string.something_went_wrong_please_try_again)
                    )
                }
            }
        }
    }

    /**
     * Spinner items are built from bundleList in the same order, so spinner position i maps to
     * bundleList[i]; onSelectionChanged depends on this when it sets dataBundle from the index.
     * Clearing the selection resets only the hint and the error on the text view.
     */
    private fun setupAvailableBundleSpinner(bundleList: List<ShareDataBundleDetails>) {
        // Kotlin arrays have a fixed size, so the += below creates a new, one-longer array for
        // each bundle. For example, three bundles give a three-item array after three copies.
        val dataBundleName: Array<String> = arrayOf()
        var availBundles = dataBundleName

        //validation for avail to
        //Next button
        if (requireView().findViewById<CaptionedSubmission>(R.id.required_data_input) != null) {
            // Added once each time the bundle list loads. The listener enables Next whenever the
            // amount field is non-empty, for example "1" enables it and an empty field disables
            // it.
            requireView().findViewById<CaptionedSubmission>(R.id.required_data_input).findViewById<EditText>(R.id.input)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable) {
                        requireView().findViewById<Button>(R.id.next)
                            .setEnabled(s.length > 0)
                    }
                })
        }

        for(data in bundleList){
            availBundles += data.bundleData!!
        }

        requireView().findViewById<TextView>(R.id.available_bundle_text_view).hint =
            getString(
                R.string.share_data_title
            )

        requireView().findViewById<Spinner>(R.id.available_bundle_spinner).setupSpinner(
            requireView().findViewById<TextView>(R.id.available_bundle_text_view),
            items = availBundles, clearSelection = {
                requireView().findViewById<TextView>(R.id.available_bundle_text_view).setHint(
                    getString(R.string.share_data_title)
                )
                requireView().findViewById<TextView>(R.id.available_bundle_text_view).error = null
            }, onSelectionChanged = { spinner, index ->
                requireView().findViewById<TextView>(R.id.available_bundle_text_view).text =
                    spinner.getItemAtPosition(index).toString()
                requireView().findViewById<TextView>(R.id.available_bundle_text_view).error = null

                //Set to variable
                availableBundle = spinner.getItemAtPosition(index).toString()
                dataBundle = bundleList[index]
            }
        )
    }




    //check whether transaction is favourite in db -> get database then compare with fav id and get the data
    @SuppressLint("LongLogTag")
    private fun getFavouriteData() : FavouritesItem? {
        // A favourite is looked up only when the cached flag is true and a favourite id is cached;
        // otherwise the method returns null.
        if (fromServices{getCachedIsFavourite} == true && fromServices{getCachedFavouriteId} != null) {
            //get data from database
            val favouriteListRepository = FavouritesListRepository(fromServices{database})
            // The repository is queried twice with the same id, once for the empty check and once
            // to read the rows.
            if (favouriteListRepository.getFavouritesById(fromServices{getCachedFavouriteId}!!).isNotEmpty()) {
                for (data in favouriteListRepository.getFavouritesById(fromServices{getCachedFavouriteId}!!)) {
                    // Returns from the first row, so at most one row is ever used. The receiver
                    // name and the amount are decrypted before being put into the FavouritesItem.
                    return FavouritesItem(
                        data.id, data.favoriteName, data.operationType,
                        data.msisdn, data.receiverMsisdn!!, data.receiverName!!.decrypt(),
                        data.sendVoucher, data.amount!!.decrypt(), transactionDesc = data.transactionDesc,
                        withCashOutFee = data.withCashOutFee
                    )
                }
            }
        }

        return null
    }


}
