/*
 * Lists the cached ticketing sales records as rows with a status-tinted tick, and opens a summary
 * dialog for the tapped row. A tapped row's record is written into the services cache and then
 * read back by activityDetails, so the write must happen first. The presenter is one lazily built
 * PlanPresenter on the main-thread scheduler, and saved view state is restored from a string
 * through the shared Jackson parser.
 */
package com.cyvafen.pesa.main.ticketing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.ButtonSetup
import com.cyvafen.pesa.DialogButtonsSetup
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.TransactionConfirmDialog
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.responses.TicketingSalesDetails
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.setColorToDrawable
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_ticketing_myactivities.view.*
import kotlinx.android.synthetic.main.item_myactivity_list.view.*
import java.text.SimpleDateFormat

class TicketingMyActivitiesFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    var titleId: Int = 0

    /**
     * Ignores the restored state passed in and hands back the same lazy instance on every call.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> = {
        tiledPresenter
    }

    private val tiledPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }

    /**
     * The anonymous TypeReference subclass gives Jackson the concrete target type to deserialize
     * into.
     */
    override val deserializeState: (String) -> ChapChapViewState = {
        ParserProvider.instance.readValue<ChapChapViewState>(it, object : TypeReference<ChapChapViewState>() {})
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_ticketing_myactivities, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super so that the inflated view exists; setMyActivityData reads it through
        // view!!.
        setMyActivityData()

    }

    /**
     * If the view or the cached list is null, the !! throws inside the try, the exception is
     * printed, and the recycler is never set up, so no rows appear.
     */
    private fun setMyActivityData() {

        var myActivityList = fromServices() { getCachedTicketingSalesDetailsList }

        try {
            view!!.recycler_view_my_activities.setup(myActivityList!!, R.layout.item_myactivity_list, { itemView, item: TicketingSalesDetails ->
                itemView.purchase_Num.text = item.ticketNumber
                itemView.transaction_Id.text = item.transId

                // A status of exactly "Paid" tints the tick orange; any other value, including
                // null, tints it green.
                if (item.status == "Paid") {
                    itemView.ticket_status.setImageDrawable(setColorToDrawable(itemView.context, R.drawable.ic_tick, itemView.resources.getString(R.color.orange)))
                } else {
                    itemView.ticket_status.setImageDrawable(setColorToDrawable(itemView.context, R.drawable.ic_tick, itemView.resources.getString(R.color.green)))
                }
                // The tapped record is passed on through the services cache rather than as an
                // argument, because activityDetails reads getCachedTicketingSalesDetails.
                itemView.linearLayout.setOnClickListener {
                    fromServices() { cachedTicketingSalesDetails = item }
                    activityDetails()

                }
            }, {})
        } catch (e: Exception) {
            print(e)
        }

    }

    override fun onResume() {
        super.onResume()

        inMainActivity {

            // Repeated on every resume, so the title and Money tab come back after returning from
            // another screen.
            setUpToolbar(ToolbarSetup(false, R.string.ticketing_verified_tickets, showTitle = true), Navigator.MONEY_TAB)
        }
    }

    private fun activityDetails() {
        val ticketingSalesDetails = fromServices() { getCachedTicketingSalesDetails }
        var verifiedDate: String? = null
        // redeemedAt is split into the date and the time shown in the summary
        val verifiedTime: String? = try {
            // Parsing needs this exact pattern with milliseconds; a null or differently shaped
            // redeemedAt throws, so both verifiedTime and verifiedDate stay null.
            val inFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")
            val date = inFormat.parse(ticketingSalesDetails?.redeemedAt)
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            // A 24-hour clock, so 14:07 is shown as 14:07.
            val timeFormat = SimpleDateFormat("HH:mm")
            // The try block can yield only one value, so the date is passed out through this
            // variable and the time is the result.
            verifiedDate = dateFormat.format(date)
            timeFormat.format(date)
        } catch (e: Exception) {
            println(e)
            null
        }
        // With status "Paid", the verified-by, date and time fields all show "-". For any other
        // status they show redeemedBy and the parsed values, which may be null.
        val summaryMap = mapOf(SummaryField.TRANSACTION_ID to (ticketingSalesDetails?.transId)
                , SummaryField.PURCHASE_NUMBER to (ticketingSalesDetails?.ticketNumber),
                SummaryField.STATUS to (ticketingSalesDetails?.status)
                , SummaryField.VERIFIED_BY to (if (ticketingSalesDetails?.status == "Paid") "-" else ticketingSalesDetails?.redeemedBy),
                SummaryField.VERIFIED_DATE to (if (ticketingSalesDetails?.status == "Paid") "-" else verifiedDate),
                SummaryField.VERIFIED_TIME to (if (ticketingSalesDetails?.status == "Paid") "-" else verifiedTime))

        inMainActivity() {
            showDialog(TransactionConfirmDialog(requireActivity(), summaryMap, "", titleId = R.string.ticketing_verified_ticket_details,
                    dialogButtonsSetup = DialogButtonsSetup(ButtonSetup.ONLY_CONFIRM, R.string.ok)))
        }

        // The navigation is issued right after the dialog is shown, and it targets the
        // my-activities screen.
        fromMainActivity() {
            navigator.goTo(getString(R.string.api_name_ticketing_my_activities), null, true)
        }

    }

    /**
     * Sends the navigator to the merchant onboarding screen, then still returns the superclass
     * result.
     */
    override fun onBackPressed(): Boolean {

        fromMainActivity() {
            navigator.goTo(getString(R.string.api_name_merchant_onboarding), null, true)
        }
        return super.onBackPressed()

    }
}
