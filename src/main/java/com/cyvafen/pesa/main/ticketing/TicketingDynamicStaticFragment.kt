/*
 * Shows one step of a ticketing flow as a list of option buttons, and moves to the step that a
 * tapped button points to. The step name comes in the fragment arguments. onViewCreated finds that
 * step in the cached ticketing categories from services, sets the screen title from config and
 * passes the step to setDynamicStaticDetails. Each button's click searches the same cache for the
 * option's next name and hands any match to performNavigation, which picks a navigator destination
 * by screen type or name. onResume draws the toolbar from screenTitle, which onViewCreated has set
 * by then in the fragment lifecycle.
 */
package com.cyvafen.pesa.main.ticketing

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.parseStringFromConfigYAML
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

class TicketingDynamicStaticFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    companion object {
        const val CURRENT_STEP_NAME = "CURRENT_STEP_NAME"
        /**
         * Stores the step name under CURRENT_STEP_NAME, and onViewCreated reads it back from
         * there.
         */
        fun newInstance(currentStepName: String) = TicketingDynamicStaticFragment().apply {
            arguments = Bundle().apply { putString(CURRENT_STEP_NAME, currentStepName) }
        }
    }

    var title = ""
    var screenTitle = ""

    /**
     * Lazy, so every call to createPresenter returns this one presenter for the life of the
     * fragment.
     */
    private val tiledPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }

    /**
     * Rebuilds saved view state from its string form with the shared Jackson parser; the
     * TypeReference keeps the full target type.
     */
    override val deserializeState: ((String) -> ChapChapViewState)
        get() = {
            ParserProvider.instance.readValue(it, object : TypeReference<ChapChapViewState>() {})
        }

    override val createPresenter: ((ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>)
        get() = { tiledPresenter }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ticketing_dynamic_static, container, false)
    }


    /**
     * Runs each time the fragment comes back to the foreground, so the toolbar shows the title
     * that onViewCreated resolved.
     */
    override fun onResume() {
        super.onResume()
        renderToolbar(titleText = screenTitle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val navigationCurrentStep = arguments?.getString(CURRENT_STEP_NAME)
        // The check is against the text "null"; only that value shows the toast instead of
        // building the screen.
        if (navigationCurrentStep != "null") {
            Log.d("TAG", "navigationCurrentStep $navigationCurrentStep")

            val cachedTicketingCategory = fromServices { getCachedTicketingCategory }!!
            val currentStep =
                cachedTicketingCategory.filter { x -> x.name == navigationCurrentStep }.single()

            try {
                screenTitle = parseStringFromConfigYAML(requireContext(), currentStep.screentitle ?: "")
                // An existing title is kept; only an empty one takes the resolved screen title.
                title = if (title == "") screenTitle else title
            } catch (e: Exception) {
                // If the config lookup fails, screenTitle keeps its earlier value (empty by
                // default), and the option list is still built.
                e.printStackTrace()
            }

            setDynamicStaticDetails(currentStep)
        } else {
            Toast.makeText(context, "No data found", Toast.LENGTH_SHORT).show()

        }
    }

    private fun setDynamicStaticDetails(ticketingCategory: TicketingYamlDataItem?) {
        try {
            var nextDynamicStaticDB: TicketingYamlDataItem? = null
            val cachedTicketingCategory: List<TicketingYamlDataItem> =
                fromServices { getCachedTicketingCategory }!!
            // Binds each option of the step to an event_list_view row, with an empty second
            // lambda; a null handler or options list throws at !!, and the catch below only prints
            // it.
            requireView().findViewById<RecyclerView>(R.id.recycler_view_ticketing)
                .setup(
                    ticketingCategory?.handler?.options!!,
                    R.layout.event_list_view,
                    { row, item: Option ->
                        row.findViewById<Button>(R.id.btn_ticketing).text =
                            parseStringFromConfigYAML(requireContext(), item.label!!)

                        row.findViewById<Button>(R.id.btn_ticketing).setOnClickListener {
                            // Resolve the step that this option leads to
                            nextDynamicStaticDB = null
                            for (each in cachedTicketingCategory) {
                                if (each.name == item.next) {
                                    nextDynamicStaticDB = each
                                }
                            }
                            nextDynamicStaticDB?.let { performNavigation(it) }
                        }
                    },
                    { },
                )

        } catch (e: Exception) {
            print(e)
        }
    }

    /**
     * Each branch opens the screen named by a string resource and passes the step name and false.
     * The last branch tests the step's name rather than its screenType, and a step that matches no
     * branch does nothing.
     */
    fun performNavigation(ticketingCategory: TicketingYamlDataItem) {
        if (ticketingCategory.screenType == Ticketing.DYNAMIC_STATIC.toString()) {
            fromMainActivity {
                navigator.goTo(
                    getString(R.string.api_name_ticketing_dynamic_static),
                    ticketingCategory.name,
                    false
                )
            }
        } else if (ticketingCategory.screenType == Ticketing.DB_LOOKUP.toString()) {
            fromMainActivity {
                navigator.goTo(
                    getString(R.string.api_name_ticketing_db_lookup),
                    ticketingCategory.name,
                    false
                )
            }
        } else if (ticketingCategory.screenType == Ticketing.ENTRY.toString()) {
            fromMainActivity {
                navigator.goTo(
                    getString(R.string.api_name_ticketing_entry),
                    ticketingCategory.name,
                    false
                )
            }
        } else if (ticketingCategory.screenType == Ticketing.PIN_ENTRY.toString()) {
            fromMainActivity {
                navigator.goTo(
                    getString(R.string.api_name_ticketing_confirmation),
                    ticketingCategory.name,
                    false
                )
            }
        } else if (ticketingCategory.name == Ticketing.ConfirmViewTickets.toString()) {
            fromMainActivity {
                navigator.goTo(
                    getString(R.string.api_name_ticketing_view_my_tickets),
                    ticketingCategory.name,
                    false
                )
            }
        }
    }
}
