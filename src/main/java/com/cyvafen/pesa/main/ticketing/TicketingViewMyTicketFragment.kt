/*
 * Shows the user's bought tickets for the cached event as a list, with each row labelled by its
 * ticket number. When the view is created, a ticket list already cached in the services layer is
 * reused; only when none is cached does it request tickets using the stored token and the cached
 * event id. A non-empty result is cached and then rendered, while an empty result or an API error
 * shows a failure dialog that leads to the category list. Tapping a row caches that ticket and
 * opens the QR ticket details screen, and back press returns to the event list.
 */
package com.cyvafen.pesa.main.ticketing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.API_RESPONSE_TYPE
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.TicketingViewMyTicket
import com.cyvafen.pesa.domain.api.responses.TicketDetails
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.showAPIResponseDialog
import com.cyvafen.pesa.api.doAPICall

import io.reactivex.android.schedulers.AndroidSchedulers

class TicketingViewMyTicketFragment : RxFragment<ChapChapView, ChapChapViewState>() {
    var screenTitle: String? = null
    var title: String? = ""
    /**
     * Lazy creation means createPresenter hands back this one instance every time it is called for
     * this fragment.
     */
    private val tiledPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }

    override val deserializeState: (String) -> ChapChapViewState
        get() = {
            ParserProvider.getInstance().readValue(it, object : TypeReference<ChapChapViewState>() {})
        }

    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_view_my_tickets_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        screenTitle = getString(R.string.ticketing_view_your_tickets)
        // Only an empty string is replaced, so a title set before the view exists is kept, and
        // null stays null.
        title = if (title == "") screenTitle else title
        val ticketList = fromServices { getCachedTicketList }

        // Any non-null cached list, even an empty one, is shown without a network request.
        if (ticketList != null)
            setTicketsDetails(ticketList)
        else
            apiGetTickets()
    }

    override fun onResume() {
        super.onResume()
        renderToolbar(titleText = screenTitle)
    }

    override fun onBackPressed(): Boolean {
        fromMainActivity {
            navigator.goTo(getString(R.string.api_name_ticketing_event_list), null, true)
        }
        return true
    }

    private fun apiGetTickets() {
        // Requires a cached event with a non-null id; otherwise the double-bang operators throw
        // before any request is made.
        val ticket = TicketingViewMyTicket(
            fromServices { preferences.retrieveToken() },
            fromServices { getCachedEvent!!.id!!.toInt() }
        )

        // The trailing lambda calls this method again, so doAPICall can repeat the whole request,
        // including rebuilding the ticket from the current cache.
        doAPICall(
            requireActivity(),
            requireView().findViewById<RelativeLayout>(R.id.loading_view_my_tickets),
            apiRequest = fromServices { TicketingInteractor(api, preferences).getTickets(ticket) },
            apiSuccessResponse = {
                if (it.TicketDetails != null && it.TicketDetails.isNotEmpty()) {
                    // Only non-empty results are cached, so after an empty response the next view
                    // creation fetches again.
                    fromServices { setCachedTicketList(it.TicketDetails) }
                    setTicketsDetails(it.TicketDetails)
                } else {
                    // The safe call skips the dialog when the fragment is no longer attached to a
                    // context.
                    context?.apply {
                        // Dismissing this dialog leads to the category list, unlike back press,
                        // which leads to the event list.
                        showAPIResponseDialog("No record found.", true, true, API_RESPONSE_TYPE.FAILURE) {
                            fromMainActivity {
                                navigator.goTo(getString(R.string.api_name_ticketing_category_list), null)
                            }
                        }
                    }
                }
            }, apiError = {
                context?.apply {
                    showAPIResponseDialog(it, true, true, API_RESPONSE_TYPE.FAILURE) {
                        fromMainActivity {
                            navigator.goTo(getString(R.string.api_name_ticketing_category_list), null)
                        }
                    }
                }
            }
        ) { apiGetTickets() }
    }

    private fun setTicketsDetails(ticketsList: List<TicketDetails>) {
        // requireView throws if this runs after the fragment's view is destroyed.
        val recyclerView: RecyclerView = requireView().findViewById(R.id.recycler_view_bought_tickets)

        recyclerView.setup(
            ticketsList,
            R.layout.item_view_ticket,
            { row, data ->
                row.findViewById<ConstraintLayout>(R.id.item_ticket).setOnClickListener {
                    // The tapped ticket is cached before navigating, so it is already stored when
                    // the details screen is opened.
                    fromServices { setCachedTicketData(data) }
                    fromMainActivity { navigator.goTo(getString(R.string.api_name_ticketing_ticket_details_with_QR), null, true) }
                }
                row.findViewById<TextView>(R.id.tv_name).text = data.ticketNumber
            },
            { })
    }

    companion object {
        const val CURRENT_STEP = "CURRENT_STEP"

        /**
         * The step is stored in the arguments under CURRENT_STEP, but nothing in this class reads
         * it back.
         */
        fun newInstance(currentStep: String): TicketingViewMyTicketFragment =
            TicketingViewMyTicketFragment().apply {
                arguments = Bundle().apply {
                    putString(CURRENT_STEP, currentStep)
                }
            }
    }
}
