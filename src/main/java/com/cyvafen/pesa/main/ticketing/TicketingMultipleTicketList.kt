/*
 * A screen that lists the ticket entries already cached by the services layer and lets the user
 * delete one, start a new entry, or go on to a named step. onViewCreated binds the cached list of
 * field maps to a RecyclerView and wires two buttons. One button clears the cached field map and
 * jumps to the second cached category. The other looks up the category named by the CURRENT_STEP
 * argument. Both buttons route through performNavigatio, which picks the destination screen from
 * the category's screenType.
 */
package com.cyvafen.pesa.main.ticketing

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingDbLookUp
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_ticketing_multiple_ticket_list.*
import kotlinx.android.synthetic.main.item_added_entries.view.*

class TicketingMultipleTicketList : RxFragment<ChapChapView, ChapChapViewState>() {

    var ticketingGetCategoryPriceObj: ResponseTicketingDbLookUp? = null
    // Created on first access with a main-thread scheduler, so every call to createPresenter
    // returns this same instance.
    private val tiledPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }


    // The saved state argument is ignored; the presenter is always the lazily built one.
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> =
        { tiledPresenter }

    // The anonymous TypeReference subclass keeps the generic type at runtime, so Jackson can
    // rebuild a ChapChapViewState from the saved JSON.
    override val deserializeState: (String) -> ChapChapViewState =
        { jsonString -> ParserProvider.getInstance().readValue(jsonString, object : TypeReference<ChapChapViewState>() {}) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_ticketing_multiple_ticket_list, container, false)

    // Runs after super.onResume, so the toolbar title is set again every time the fragment comes
    // back to the foreground.
    override fun onResume() = super.onResume().also {
        renderToolbar(titleText = getString(R.string.ticketing_entries))
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The list is bound before the button listeners are attached; deletions later act on this
        // same list object.
        setDbDetails(fromServices { getCachedTicketViewList })

        btn_pay_one_more_person.setOnClickListener {
            // Clears the map with a fresh empty HashMap before navigating, so the next person's
            // entry starts with no fields.
            fromServices { cachedTicketViewHashMap = HashMap() }
            getFirstCategory()
        }

        btn_make_payments.setOnClickListener {
            // This is the step name stored by newInstance; it is null if the fragment was created
            // without arguments.
            val currentStep: String? = arguments?.getString(CURRENT_STEP)
            if (currentStep != "null") {
                Log.d("TAG", "navigationCStep $currentStep")
                // The !! throws if no categories are cached, and single() throws unless exactly
                // one cached category has that name.
                fromServices { getCachedTicketingCategory }!!.filter { it.name == currentStep }.single()
                    .let { performNavigatio(it) }
            }
        }
    }


    override fun onBackPressed(): Boolean {
        fromMainActivity {
            // clearStack evaluates to false here; returning true tells the caller the back press
            // was handled.
            navigator.goTo(getString(R.string.api_name_ticketing_event_list), null, clearStack = !true)
        }
        return true
    }

    private fun getFirstCategory() {
        fromServices { getCachedTicketingCategory }!!.let {
            // Index 1 is the second cached category, and the call throws if fewer than two
            // categories are cached.
            performNavigatio(it[1])
        }
    }

    // Each screenType maps to a route name, and the category name is passed along as the argument.
    // Only PIN_ENTRY clears the stack (!false is true); the other branches keep it (false). A type
    // that matches no branch causes no navigation.
    private fun performNavigatio(ticketingCategory: TicketingYamlDataItem) {
        if (ticketingCategory.screenType == Ticketing.DYNAMIC_STATIC.toString()
        ) {
            fromMainActivity {
                navigator.goTo(
                    getString(R.string.api_name_ticketing_dynamic_static),
                    ticketingCategory.name,
                    clearStack = !true
                )
            }
        }
        else if (ticketingCategory.screenType == Ticketing.DB_LOOKUP.toString()) {
            fromMainActivity {
                navigator.goTo(
                    getString(R.string.api_name_ticketing_db_lookup),
                    ticketingCategory.name,
                    clearStack = !true
                )
            }

        } else if (ticketingCategory.screenType == Ticketing.ENTRY.toString()) {
            fromMainActivity {
                navigator.goTo(
                    getString(R.string.api_name_ticketing_entry),
                    ticketingCategory.name,
                    clearStack = !true
                )
            }

        } else if (ticketingCategory.screenType == Ticketing.PIN_ENTRY.toString()) {
            fromMainActivity {
                navigator.goTo(
                    getString(R.string.api_name_ticketing_confirmation),
                    ticketingCategory.name,
                    clearStack = !false
                )
            }

        } else if (ticketingCategory.name == Ticketing.ConfirmViewTickets.toString()) {
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setDbDetails(hashMapList: MutableList<HashMap<String, String>>?) {
        Log.d("TEST", "Cached View List[hashMapList]- " + hashMapList)

        // Each map becomes one item_added_entries row; the !! throws if the cache returned no
        // list.
        rv_added_entries.setup(hashMapList!!, R.layout.item_added_entries, { v, data ->
            var name = ""
            var surname = ""
            // Scans every field and rewrites the label on each pass, so the last match wins. For
            // example, {EnterFirstName=ann, EnterSurname=lee} shows "Ann Lee", since capitalize
            // uppercases only the first character.
            for (hashMap in data) {
                if (hashMap.key == "EnterFirstName") name = hashMap.value
                if (hashMap.key == "EnterSurname") surname = hashMap.value
                v.tv_name.text = name.capitalize() + " " + surname.capitalize()
            }
            v.imageView_delete.setOnClickListener {
                // HashMap equality compares contents, so this removes the first map equal to data;
                // the whole adapter is then refreshed.
                hashMapList.remove(data)
                rv_added_entries.adapter?.notifyDataSetChanged()
            }
        }, {})
    }




    // Uses the same screenType-to-route mapping as performNavigatio, but displayNameFlag is false,
    // so every branch navigates with clearStack set to true.
    fun performNavigation(ticketingCategory: TicketingYamlDataItem) {
        val displayNameFlag = false
        if (ticketingCategory.screenType == Ticketing.DYNAMIC_STATIC.toString()
        ) {
            fromMainActivity {
                navigator.goTo(
                    getString(R.string.api_name_ticketing_dynamic_static),
                    ticketingCategory.name,
                    clearStack = !displayNameFlag
                )
            }
        }

        else if (ticketingCategory.screenType == Ticketing.DB_LOOKUP.toString()) {
            fromMainActivity {
                navigator.goTo(
                    getString(R.string.api_name_ticketing_db_lookup),
                    ticketingCategory.name,
                    clearStack = !displayNameFlag
                )
            }

        } else if (ticketingCategory.screenType == Ticketing.ENTRY.toString()) {
            fromMainActivity {
                navigator.goTo(
                    getString(R.string.api_name_ticketing_entry),
                    ticketingCategory.name,
                    clearStack = !displayNameFlag
                )
            }

        } else if (ticketingCategory.screenType == Ticketing.PIN_ENTRY.toString()) {
            fromMainActivity {
                navigator.goTo(
                    getString(R.string.api_name_ticketing_confirmation),
                    ticketingCategory.name,
                    clearStack = !displayNameFlag
                )
            }

        } else if (ticketingCategory.name == Ticketing.ConfirmViewTickets.toString()) {
        }
    }


    companion object {
        const val CURRENT_STEP = "CURRENT_STEP"

        /**
         * Stores the step name under CURRENT_STEP, where the make-payments button reads it back.
         */
        fun newInstance(currentStep: String) =
            TicketingMultipleTicketList().apply {
                arguments = Bundle().apply {
                    putString(CURRENT_STEP, currentStep)
                }
            }
    }
}
