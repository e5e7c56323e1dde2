/*
 * Shows ticketing event categories as a list of buttons. The list comes from a services-level
 * cache when one is set; otherwise it is fetched through TicketingInteractor and then cached.
 * Tapping a category records it as the cached category, clears the cached event list, and has the
 * main activity's navigator open the event list screen for that category's functionName. Back
 * navigation returns the navigator to its root at index 0.
 */
package com.cyvafen.pesa.main.ticketing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.API_RESPONSE_TYPE
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.responses.TicketingEventList
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.setLayoutBackgroundColor
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.showAPIResponseDialog
import com.cyvafen.pesa.toolbar.ToolbarSetup

import io.reactivex.android.schedulers.AndroidSchedulers

class TicketingCategoryListFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Built once on first use, so every createPresenter call returns this same PlanPresenter,
     * which is bound to the main-thread scheduler.
     */
    private val tiledPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }

    /**
     * Parses saved state text with the shared Jackson parser; the anonymous TypeReference keeps
     * the generic target type.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = {
            ParserProvider.getInstance().readValue(it, object : TypeReference<ChapChapViewState>() {})
        }

    override val createPresenter: (initialState: ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = {
            tiledPresenter
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_ticketing_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<FrameLayout>(R.id.layout_ticketing_category_list).setLayoutBackgroundColor()


        // Use the cached category list if present, otherwise load it from the API
        fromServices {
            // Only a null result falls through to the API call; an empty cached list is non-null,
            // so it is shown as an empty list rather than fetched again.
            getCachedTicketingEventCategoryList
        }?.let {
            setListDetails(it)
        } ?: apiGetEventCategoryList()

    }

    /**
     * Callers must pass a non-null list, because the forced unwrap throws on null.
     */
    private fun setListDetails(eventList: List<TicketingEventList>?) {
        requireView().findViewById<RecyclerView>(R.id.recycler_view_ticketing).setup(eventList!!,
            R.layout.event_list_view, { row, data ->
                row.findViewById<Button>(R.id.btn_ticketing).text = data.eventName
                row.findViewById<Button>(R.id.btn_ticketing)
                    .setOnClickListener {
                        fromServices {
                            // Setting the new category and clearing the event list cache together
                            // means no events cached for an earlier category remain alongside the
                            // new choice.
                            cachedEventCategory = data
                            cachedTicketingEventList = null
                        }
                        fromMainActivity {
                            navigator.goTo(getString(R.string.api_name_ticketing_event_list),
                                data.functionName, false)
                        }
                    }
            }, {})

    }

    override fun onResume() {
        super.onResume()
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(
                    titleId = R.string.event_category,
                    showBackArrow = true
                ), Navigator.MONEY_TAB
            )
        }
    }


    override fun onBackPressed(): Boolean {
        fromMainActivity {
            // Returning true reports the back press as handled here, after the navigator has been
            // sent to its root.
            navigator.goToRoot(0)
        }
        return true
    }

    private fun apiGetEventCategoryList() {
        val loadingView = requireView().findViewById<RelativeLayout>(R.id.loading_ticketing)
        val activity = requireActivity()

        doAPICall(
            activity,
            loadingView,
            apiRequest = fromServices {
                // The request is built while this call's arguments are evaluated, with a new
                // interactor made from the services' api and preferences each time.
                val ticketingInteractor = TicketingInteractor(api, preferences)
                ticketingInteractor.getEventCategoryList()
            },
            apiSuccessResponse = { response ->
                response.status?.let {
                    fromServices {
                        cachedTicketingEventCategoryList = response.EventList
                    }
                    setListDetails(response.EventList)
                }
            },
            apiError = { response ->
                this.context?.showAPIResponseDialog(response, true, true, API_RESPONSE_TYPE.FAILURE)
            },
            apiAuthenticateTokenSuccess = { apiGetEventCategoryList() }
        )
    }
}
