/*
 * Shows one step of a ticketing flow whose screens are described by a cached list of
 * TicketingYamlDataItem entries, choosing the entry named in the CURRENT_STEP argument.
 * performNavigation dispatches on that entry: option buttons for DYNAMIC_STATIC, a priced list
 * from a lookup API call for DB_LOOKUP, and a send-tickets request for the ENTRY step named
 * ConfirmViewTickets. Clicks do not redraw this fragment in place; they ask the main activity's
 * navigator to open a ticketing screen with the next entry's name. The lookup response is kept
 * both in ticketingGetCategoryPriceObj and in the services cache.
 */
package com.cyvafen.pesa.main.ticketing

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.API_RESPONSE_TYPE
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.TicketingDbLookUp
import com.cyvafen.pesa.domain.api.requests.TicketingSubmitPayment
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingDbLookUp
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingSubmitPayment
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.showAPIResponseDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.event_list_view.view.*
import kotlinx.android.synthetic.main.event_view.view.*
import kotlinx.android.synthetic.main.fragment_ticketing_home.view.*

class TicketingHomeFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    // Replaced by the event category string in onViewCreated while it is still 0.
    var titleId: Int = 0
    // Lookup response for this instance; once set, performNavigation draws the DB_LOOKUP list from
    // it instead of calling the API again.
    var ticketingGetCategoryPriceObj : ResponseTicketingDbLookUp? = null
    var currentStep = TicketingStep.DYNAMIC_STATIC
    var previousStep = TicketingStep.EMPTY

    // Every creation returns the same lazily built PlanPresenter, whatever restored state is
    // passed in.
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }
    // Rebuilds saved view state from its string with the shared Jackson parser; the anonymous
    // TypeReference keeps the generic type available to Jackson.
    override val deserializeState: (String) -> ChapChapViewState
        get() = { ParserProvider.getInstance().readValue(it, object : TypeReference<ChapChapViewState>(){}) }

    private val tiledPresenter: PlanPresenter by lazy{ PlanPresenter(AndroidSchedulers.mainThread()) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ticketing_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleId = if (titleId == 0) R.string.event_category else titleId;

        // Holds the name of the step entry to show, as put there by newInstance.
        val navigationCStep = arguments?.getString(CURRENT_STEP)
        // Only the literal text "null" takes the first-category path; every other value, including
        // a missing argument, goes through the name lookup.
        if(navigationCStep != "null") {
            Log.d("TAG", "navigationCStep " + navigationCStep)
            val getTicketingCategoryList = fromServices { getCachedTicketingCategory }!!
            // single() throws unless exactly one cached entry carries this name, so entry names
            // must be unique.
            val ticketingCategory = getTicketingCategoryList.filter { it.name == navigationCStep }.single()
            performNavigation(ticketingCategory)
        } else {
            getFirstCategory()
        }
    }

    companion object {
        const val CURRENT_STEP = "CURRENT_STEP"
        /**
         * Packs the step name into the arguments Bundle so onViewCreated can read it back.
         */
        fun newInstance(currentStep: String)
                = TicketingHomeFragment()
            .apply {
                arguments = Bundle().apply {
                    putString(CURRENT_STEP, currentStep)
                }
            }
    }

    private fun getFirstCategory() {
        val getTicketingCategoryList = fromServices { getCachedTicketingCategory }
        // Index 1 is the second cached entry; this throws if the cache is null or holds fewer than
        // two entries.
        performNavigation(getTicketingCategoryList!![1])
    }

    private fun performNavigation( ticketingCategory : TicketingYamlDataItem ) {
        // An entry matching none of the three cases is only logged and leaves the list empty.
        if (ticketingCategory.screenType =="DYNAMIC_STATIC") {
            setDynamicDetails(ticketingCategory)
        } else if (ticketingCategory.screenType =="DB_LOOKUP") {
            if(ticketingGetCategoryPriceObj != null){
                setDbDetails(ticketingCategory)
            } else {
                apiCategoryPriceDetails(ticketingCategory)
            }
        } else if (ticketingCategory.name == "ConfirmViewTickets" && ticketingCategory.screenType == "ENTRY"){
            submitPaymentView()
        } else {
            System.out.println("Nothing found")
        }
    }

    override fun onResume() {
        super.onResume()
        // Throws if no event has been cached in services before the fragment resumes.
        this.renderToolbar(titleText = fromServices { getCachedEvent!!.eventName })
    }

    private fun setDynamicDetails( screenNameObj : TicketingYamlDataItem ) {
        try {
            var ticketingCategory: TicketingYamlDataItem? = null
            val getTicketingCategoryList = fromServices { getCachedTicketingCategory }!!
            val recyclerView = view!!.recycler_view_ticketing
            // Each handler option becomes a button labelled with item.label; a null handler or
            // options list throws and is caught below.
            recyclerView.setup(
                screenNameObj.handler?.options!!,
                R.layout.event_list_view,
                { v, item -> v.btn_ticketing.text = item.label
                    v.btn_ticketing.setOnClickListener {
                        // map is used only for its side effect; every entry is scanned, so the
                        // last one whose name equals item.next wins, and with no match a null name
                        // is passed on.
                        getTicketingCategoryList.map { x -> if (x.name == item.next) { ticketingCategory = x } }
                        fromMainActivity { navigator.goTo(getString(R.string.api_name_ticketing_home), ticketingCategory?.name, clearStack = false) }
                    }},
                { },
            )
        } catch (ex : Exception) {
            // Setup failures are printed and the list stays empty rather than crashing the
            // fragment.
            System.out.print(ex)
        }
    }

    private fun apiCategoryPriceDetails( ticketingCategory: TicketingYamlDataItem ) {
        // The lookup is keyed by the screen's own name as function, its handler's category
        // parameter and the cached event id.
        val lookUpRequest = TicketingDbLookUp(
            sessionToken = fromServices { preferences.retrieveToken() },
            category = ticketingCategory.handler?.params?.category,
            function = ticketingCategory.name,
            eventId = fromServices { getCachedEvent!!.id!!.toInt() },
        )
        Log.d("TAG", "getSubDataDetails requestTest0> $lookUpRequest")
        // On token reauthentication the same lookup is issued again; failures show a failure
        // dialog.
        doAPICall(
            activity = requireActivity(),
            loadingView = view?.loading_ticketing_home,
            apiRequest = fromServices {
                TicketingInteractor(api, preferences)
                    .getDbLookUpDetails(lookUpRequest) },
            apiSuccessResponse =
            { response: ResponseTicketingDbLookUp ->
                if (response.items != null) {
                    Log.d("TAG", "apiSuccessResponse> $response")
                    // A response whose items are null is ignored: nothing is cached and no list is
                    // drawn.
                    fromServices {cachedTicketingItemList = response.items.item }
                    ticketingGetCategoryPriceObj = response
                    setDbDetails(ticketingCategory)
                }
            },
            apiError =
            { message: String ->
                context?.showAPIResponseDialog(message = message,
                    type = API_RESPONSE_TYPE.FAILURE) },
            apiAuthenticateTokenSuccess = { apiCategoryPriceDetails(ticketingCategory) }
        )
    }

    private fun setDbDetails( screenNameObj : TicketingYamlDataItem ) {
        // Declared outside the row lambda, so all rows share it and it keeps its last match
        // between clicks.
        var tmpScreenNameObj: TicketingYamlDataItem? = null
        val getTicketingCategoryList = fromServices { getCachedTicketingCategory }!!
        val recyclerView = view!!.recycler_view_ticketing
        // Throws if no lookup response or item list is present, so callers must set
        // ticketingGetCategoryPriceObj first.
        val data = ticketingGetCategoryPriceObj?.items?.item!!
        // Each row shows its amount with a Tsh prefix, for example amount "5000" as "Tsh 5000", or
        // the targetMSISDN when the amount is null or empty.
        recyclerView.setup(
            data,
            R.layout.event_view,
            { v, item ->
                if (item.amount.isNullOrEmpty()) {
                    v.description.text = item.targetMSISDN
                } else {
                    v.description.text = "Tsh ${item.amount}"
                }
                v.description.setOnClickListener {
                    // Finds the entry named by this screen's handler onSuccess; that entry decides
                    // where a row click leads.
                    getTicketingCategoryList.map {
                        if (it.name == screenNameObj.handler?.onSuccess) {
                            tmpScreenNameObj = it
                        }
                    }
                    // Confirm opens the confirmation screen with the current screen's name;
                    // ConfirmViewTickets and DB_LOOKUP targets reopen this ticketing screen on the
                    // target; anything else opens the details entry screen with the current
                    // screen's name.
                    if (tmpScreenNameObj?.screenType == "ENTRY" && tmpScreenNameObj?.name == "Confirm") {
                        fromMainActivity { navigator.goTo(getString(R.string.api_name_ticketing_confirmation), screenNameObj.name, clearStack = false) }
                    } else if (tmpScreenNameObj?.screenType == "ENTRY" && tmpScreenNameObj?.name == "ConfirmViewTickets") {
                        fromMainActivity { navigator.goTo(getString(R.string.api_name_ticketing_home), tmpScreenNameObj?.name, clearStack = false) }
                    } else if ((if (tmpScreenNameObj != null) tmpScreenNameObj?.screenType else null) == "DB_LOOKUP") {
                        fromMainActivity { navigator.goTo(getString(R.string.api_name_ticketing_home), tmpScreenNameObj?.name, clearStack = false) }
                    } else {
                        fromMainActivity { navigator.goTo(getString(R.string.api_name_enter_ticketing_details), screenNameObj.name, clearStack = false) }
                    }
                }
            },
            { },
        )
    }

    private fun submitPaymentView() {
        // The event id is sent as serviceId with the fixed function name SendMyTickets.
        val sendTicketsRequest = TicketingSubmitPayment(
            sessionToken = fromServices { preferences.retrieveToken() },
            functionName = "SendMyTickets",
            serviceId = fromServices { getCachedEvent!!.id!!.toInt() },
        )
        Log.d("TAG", "requestTest1> $sendTicketsRequest")
        // On success the dialog's confirm button returns to the ticketing category list;
        // response.message must be non-null. Token reauthentication re-runs this same request.
        doAPICall(
            activity = requireActivity(),
            loadingView = view?.loading_ticketing_home,
            apiRequest = fromServices {
                TicketingInteractor(api, preferences)
                    .submitPayment(sendTicketsRequest) },
            apiSuccessResponse =
            { response: ResponseTicketingSubmitPayment ->
                context?.showAPIResponseDialog(message = response.message!!,
                    type = API_RESPONSE_TYPE.SUCCESS,
                    onConfirmCliked = {
                        fromMainActivity { navigator.goTo(getString(R.string.api_name_ticketing_category_list), null) }
                    }
                )
            },
            apiError =
            { message: String ->
                context?.showAPIResponseDialog(message = message,
                    type = API_RESPONSE_TYPE.FAILURE) },
            apiAuthenticateTokenSuccess = { submitPaymentView() }
        )
    }
} // TicketingHomeFragment class ends
