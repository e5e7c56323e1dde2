/*
 * Shows one ticketing step as a list of priced options and moves the user to the step that follows
 * a chosen option. The step name comes from the fragment arguments and is matched against the
 * cached ticketing categories. Prices come either from the cached item list or from a lookup API
 * call whose response is kept on the fragment. Items are grouped into one Product row per
 * distance. Tapping a row writes the choice into shared cached state (product and ticket-view map)
 * before performNavigation maps the next category's screen type to a navigator destination, so
 * those writes are visible to the next screen when it opens.
 */
package com.cyvafen.pesa.main.ticketing

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.API_RESPONSE_TYPE
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.TicketingDbLookUp
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingDbLookUp
import com.cyvafen.pesa.domain.api.responses.TicketingItemList
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.parseStringFromConfigYAML
import com.cyvafen.pesa.showAPIResponseDialog
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.shop.plandetail.PlanPresenter

import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Renders through the shared PlanPresenter with ChapChapView state; all lookup and navigation
 * logic lives in this fragment rather than in the presenter.
 */
class TicketingDbLookupFragment : RxFragment<ChapChapView, ChapChapViewState>() {
    /**
     * Holds the last successful API lookup response; setDbDetails reads its items when the
     * file-upload flag is not true.
     */
    public var ticketingGetCategoryPriceObj: ResponseTicketingDbLookUp? = null
    /**
     * Collects Amount, CategoryName and TargetMSISDN for the tapped row; every entry is then
     * copied into the shared cached ticket-view map.
     */
    var hashMapDB = HashMap<String, String>()
    /**
     * Starts as empty text so the first resolved screen title is copied in; a non-empty title is
     * never overwritten.
     */
    var title: String? = ""
    /**
     * Set in onViewCreated and read in onResume, which runs later in the fragment lifecycle, so
     * the toolbar shows the resolved title.
     */
    var screenTitle: String? = null

    /**
     * Created on first use and returned by createPresenter, so the fragment keeps one presenter
     * instance.
     */
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }

    companion object {
        const val CURRENT_STEP = "CURRENT_STEP"
        /**
         * Builds the fragment with the step name stored under CURRENT_STEP, which onViewCreated
         * reads back.
         */
        fun newInstance(currentStep: String): TicketingDbLookupFragment {
            val f = TicketingDbLookupFragment()
            val args = Bundle()
            args.putString(CURRENT_STEP, currentStep)
            f.arguments = args
            return f
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ticketing_db_lookup, container, false)
    }

    /**
     * Restores saved view state from its JSON text with the shared parser.
     */
    override val deserializeState: (String) -> ChapChapViewState = {
        ParserProvider.instance.readValue(it, object : TypeReference<ChapChapViewState>() {})
    }

    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> = {
        tiledPresenter
    }

    override fun onResume() {
        super.onResume()
        renderToolbar(titleText = screenTitle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument gives a Kotlin null, which differs from the text "null" and so still
        // enters the first branch; only the literal string "null" reaches the toast.
        val navigationCStep = arguments?.getString(CURRENT_STEP)
        if (navigationCStep != "null") {
            Log.d("TAG", "navigationCStep " + navigationCStep)
            val items = fromServices { this.getCachedTicketingCategory }!!
            val category = items.filter { it.name == navigationCStep }
            // single() throws unless exactly one cached category has this name, so duplicate or
            // unknown step names crash here.
            val categories = category.single()
            screenTitle = parseStringFromConfigYAML(requireContext(), categories.screentitle!!)
            if (title == "") {
                title = screenTitle
            }
            dbLookUp(categories)
        } else {
            Toast.makeText(context, "No data found", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Chooses the price source. Any non-null cached item list skips the network call, even an
     * empty one.
     */
    private fun dbLookUp(selectedItem: TicketingYamlDataItem) {
        // Prices already cached: show them, otherwise fetch them from the API
        if(fromServices { this.getCachedTicketingItemList } != null ){
             setDbDetails(selectedItem)
        }else{
            apiCategoryPriceDetails(selectedItem)
        }
    }

    private fun apiCategoryPriceDetails(ticketingCategory: TicketingYamlDataItem) {
        // The event id is taken from the cached event and converted to Int; both `!!` operators
        // throw if no event or id is cached.
        val request = TicketingDbLookUp(sessionToken = fromServices { preferences.retrieveToken() }, category = ticketingCategory.handler?.params?.category, function = ticketingCategory.name, eventId = fromServices { this.getCachedEvent!!.id!!.toInt() })
        Log.d("TAG", "getSubDataDetails requestTest0> " + request)
        val progressBar = requireView().findViewById<RelativeLayout>(R.id.loading_db_lookup)
        // The progress layout is passed as the loading view while the call runs. On success the
        // response is stored only when it has items, so an item-less reply leaves the screen
        // empty. After a token refresh the same request is built and sent again.
        doAPICall(
                activity = requireActivity(),
                loadingView = progressBar,
                apiRequest = fromServices { TicketingInteractor(api, preferences).getDbLookUpDetails(request) },
                apiSuccessResponse = { response ->
                    if (response.items != null) {
                        Log.d("TAG", "apiSuccessResponse> " + response)
                        this.ticketingGetCategoryPriceObj = response
                        setDbDetails(ticketingCategory)
                    }
                },
                apiError = { response ->
                    context?.let { theContext ->
                        showAPIResponseDialog(
                                context = theContext,
                                message = response,
                                isHideKeyboard = true,
                                isDisableBackPress = true,
                                type = API_RESPONSE_TYPE.FAILURE
                        )
                    }
                },
                apiAuthenticateTokenSuccess = { apiCategoryPriceDetails(ticketingCategory) }
        )
    }

    private fun setDbDetails(ticketingCategory: TicketingYamlDataItem) {
        var nextStepName: TicketingYamlDataItem? = null
        val cachedTicketingCategory = fromServices { this.getCachedTicketingCategory }!!
        // When the file-upload flag is true the cached item list is used; for false or null the
        // API response items are used.
        val categoryPriceDetails: List<TicketingItemList>? = when (fromServices { this.getCachedIsFileUpload }) {
            true -> fromServices {
                this.getCachedTicketingItemList
            }
            else -> ticketingGetCategoryPriceObj?.items?.item
        }

        val arrayListTicketingDbLookUp: MutableList<Product> = ArrayList()
        Log.d("TAG", "groupBy " + categoryPriceDetails?.groupBy { q -> q.distance })
        // One row per distinct distance. For example, items with distances 5K, 5K and 10K give two
        // rows, in first-seen order.
        val byCategory = categoryPriceDetails?.groupBy { q -> q.distance }
        if (byCategory != null) {
            for ((key, value) in byCategory) {
                val ticketingDbLookUp = Product()
                // Each item in a group overwrites the same Product fields, so the last item of the
                // group decides the row's values.
                for (category in value) {
                    ticketingDbLookUp.distance = category.distance
                    ticketingDbLookUp.marathon = category.marathon
                    ticketingDbLookUp.targetMsisdn = category.targetMSISDN

                    // USD prices are converted for the payable amount but shown in their original
                    // form. With amount 20 and exchange rate 2500, amountInUsd becomes "50000"
                    // with currency TSH, while the display fields keep "20" and USD.
                    if (category.currency == "USD") {
                        ticketingDbLookUp.currency = "TSH"
                        // The safe call skips the multiplication, including the exchangeRate `!!`,
                        // when amount is null; the stored text then becomes "null".
                        val usdAmount = (category.amount?.toInt())?.times(category.exchangeRate!!.toInt())
                        ticketingDbLookUp.amountInUsd = usdAmount.toString()
                        ticketingDbLookUp.amountInUsdToDisplay = category.amount.toString()
                        ticketingDbLookUp.currencyToDisplay = category.currency
                    } else {
                        ticketingDbLookUp.currency = category.currency
                        // Non-USD items keep their own currency and still multiply by the rate.
                        // Amount 3000 with rate 1 gives "3000".
                        val tshAmount = (category.amount?.toInt())?.times(category.exchangeRate!!.toInt())
                        ticketingDbLookUp.amountInTsh = tshAmount.toString()
                    }
                }
                arrayListTicketingDbLookUp.add(ticketingDbLookUp)
            }
        }

        Log.d("TAG", "final list " + arrayListTicketingDbLookUp)

        // Binds each Product into an event_view row; the second callback is left empty.
        val adapterView = requireView().findViewById<RecyclerView>(R.id.recycler_view_db_lookup)
        adapterView.setup(arrayListTicketingDbLookUp,
                R.layout.event_view,
                { view: View, data: Product ->
                    if (data.distance.isNullOrEmpty() == false) {
                        view.findViewById<TextView>(R.id.title).text = data.distance
                    }
                    // The result records which amount a tap should use. The file-upload case
                    // always yields false. Otherwise it yields true only when the cached
                    // SelectIdentityType entry equals "Passport".
                    val bool = when (fromServices { this.getCachedIsFileUpload }) {
                        true -> {
                            // Both prices are shown with the row's currency; for a USD item that
                            // currency is TSH, so both amounts read as converted values.
                            view.findViewById<TextView>(R.id.desc2).text = "Visitor Price - " + data.currency + " " + data.amountInUsd
                            view.findViewById<TextView>(R.id.description).text = "General Price - " + data.currency + " " + data.amountInTsh

                            false
                        }
                        else -> {
                            val getTicketViewHashMap: HashMap<String, String> = fromServices { this.getCachedTicketViewHashMap }
                            // Keeps only the SelectIdentityType key, then tests whether its value
                            // is exactly "Passport".
                            val isPassport = getTicketViewHashMap.filter { it.key == "SelectIdentityType" }.containsValue("Passport")
                            if (isPassport) {
                                view.findViewById<TextView>(R.id.desc2).visibility = View.VISIBLE
                                view.findViewById<TextView>(R.id.desc2).text = data.currencyToDisplay + " " + data.amountInUsdToDisplay
                                view.findViewById<TextView>(R.id.description).visibility = View.GONE
                            } else {
                                view.findViewById<TextView>(R.id.description).visibility = View.VISIBLE
                                view.findViewById<TextView>(R.id.description).text = data.currency + " " + data.amountInTsh
                                view.findViewById<TextView>(R.id.desc2).visibility = View.GONE
                            }
                            isPassport
                        }
                    }
                    val viewGroup = view.findViewById<LinearLayout>(R.id.tile_item)
                    viewGroup.setOnClickListener {
                        // In the file-upload flow the tap always goes to the category named
                        // "Confirm"; if none is cached, nothing happens.
                        if (fromServices { this.getCachedIsFileUpload } == true) {
                            val ticketingCategory = fromServices { this.getCachedTicketingCategory }!!.firstOrNull { q -> q.name == "Confirm" }
                            if (ticketingCategory != null) {
                                // start navigation
                                fromServices { this.cachedProduct = data }
                                performNavigation(ticketingCategory)
                            }
                        } else {
                            // The product is cached only when it carries a marathon value.
                            if (data.marathon.isNullOrEmpty() == false) {
                                fromServices { this.cachedProduct = data }

                            }
                            // Passport holders pay the converted USD amount and others the TSH
                            // amount; each `!!` throws if the chosen amount, distance or target
                            // number is missing.
                            if (bool) {
                                with(hashMapDB) {
                                    put("Amount", data.amountInUsd!!)
                                    put("CategoryName", data.distance!!)
                                    put("TargetMSISDN", data.targetMsisdn!!)
                                }
                            } else {
                                with(hashMapDB) {
                                    put("Amount", data.amountInTsh!!)
                                    put("CategoryName", data.distance!!)
                                    put("TargetMSISDN", data.targetMsisdn!!)
                                }
                            }
                            hashMapDB.forEach { (k, v) ->
                                fromServices { this.cachedTicketViewHashMap.put(k, v) }
                            }

                            // The next step is the last cached category whose name equals this
                            // step's onSuccess handler. nextStepName lives outside the click
                            // lambda, so all rows share it; the `!!` throws when no category
                            // matches.
                            for (item in cachedTicketingCategory) {
                                if (item.name == ticketingCategory.handler?.onSuccess) {
                                    nextStepName = item
                                }
                            }
                            // start navigation

                            performNavigation(nextStepName!!)

                        }
                    }
                },
                {

                })
    }

    /**
     * Picks the destination from the category's screenType and passes the category name as payload
     * without clearing the back stack. screenType is tested before the handler type, so a category
     * with a matching screen type is never treated as a math step.
     */
    fun performNavigation(ticketingCategory: TicketingYamlDataItem) {
        if (ticketingCategory.screenType == Ticketing.DYNAMIC_STATIC.toString()) {
            fromMainActivity {
                this.navigator.goTo(
                        getString(R.string.api_name_ticketing_dynamic_static),
                        payload = ticketingCategory.name,
                        clearStack = false
                )
            }
        } else if (ticketingCategory.screenType == Ticketing.DB_LOOKUP.toString()) {
            fromMainActivity {
                this.navigator.goTo(
                        getString(R.string.api_name_ticketing_db_lookup),
                        payload = ticketingCategory.name,
                        clearStack = false
                )
            }
        } else if (ticketingCategory.screenType == Ticketing.ENTRY.toString()) {
            fromMainActivity {
                this.navigator.goTo(
                        getString(R.string.api_name_ticketing_entry),
                        payload = ticketingCategory.name,
                        clearStack = false
                )
            }
        } else if (ticketingCategory.screenType == Ticketing.PIN_ENTRY.toString()) {
            fromMainActivity {
                this.navigator.goTo(
                        getString(R.string.api_name_ticketing_confirmation),
                        payload = ticketingCategory.name,
                        clearStack = false
                )
            }
        }
        else if (ticketingCategory.handler?.type == Ticketing.MATH_EXPR.toString()) {
            // A MATH_EXPR step has no screen of its own. It resolves its onSuccess category (the
            // last match wins) and recurses until a category with a known screen type is reached.
            // The `!!` throws when no category has that name.
            var nextStep: TicketingYamlDataItem? = null
            fromServices { this.getCachedTicketingCategory }!!.forEach {
                if (it.name == ticketingCategory.handler!!.onSuccess) {
                    nextStep = it
                }
            }
            performNavigation(nextStep!!)
        }
        else if (ticketingCategory.name ==  Ticketing.ConfirmViewTickets.toString()) {
        }
    }
}
