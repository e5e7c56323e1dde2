/*
 * Lets a merchant change how often an existing bank settlement runs, in two steps tracked by
 * steps. In the schedule step, a daily or weekly radio button picks a spinner, and each spinner
 * pick stores a display label, a schedule type and an interval to send. The confirmation step
 * reads the cached settlement parameters, shows them with the chosen label and takes a PIN.
 * Confirming copies those parameters with the token, the MODIFY operation, the new schedule and
 * the PIN, then sends them through the API service with the reply handled on the main thread. Back
 * presses walk the steps in reverse.
 */
package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.BankSettlementRequestParameters
import com.cyvafen.pesa.domain.api.responses.BankSettlementResponse
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.show
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.views.setupSpinner
import io.reactivex.android.schedulers.AndroidSchedulers

class BankSettlementsChangeScheduleFragment: RxFragment<ChapChapView, ChapChapViewState>() {
    private var isSpinnerFirst: Boolean = false
    private var selectedPosition: Int = -1
    /**
     * Current screen step: onResume picks the toolbar title from it, and onBackPressed uses it to
     * choose between leaving the screen and returning to the schedule step.
     */
    private var steps: String = "SCHEDULE" // [SCHEDULE, CONFIRMATION]
    /**
     * Value sent as ScheduleInterval, produced by updateBankSchedule; it stays at its initial
     * empty value until a spinner item is picked.
     */
    private var scheduledInterval: String = ""
    /**
     * Label shown to the user, produced by displayBankSchedule and used in both the confirmation
     * text and the success text.
     */
    private var displayInterval: String = ""
    /**
     * Holds "Daily" or "Weekly", set by whichever spinner last reported a selection.
     */
    private var scheduledType: String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bank_settlements_change_schedule_fragment, container, false)
    }

    /**
     * Built lazily on first use and returned by createPresenter, so each call gets this same
     * instance.
     */
    private val tiledPresenter: PlanPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }

    /**
     * Restores saved view state from a string through the shared Jackson parser; the TypeReference
     * carries the generic target type.
     */
    override val deserializeState: (String) -> ChapChapViewState = {
        ParserProvider.instance.readValue(it, object : TypeReference<ChapChapViewState>() {})
    }

    override val createPresenter: (savedState: ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> = {
        tiledPresenter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        fromServices {
            setCachedSelectedBankSettlement("")
        }
        // requireView has a view here because onCreateView has already returned it.
        changeSchedule()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

        // The title follows the step, so resuming during confirmation keeps the confirmation
        // title.
        inMainActivity {
            setUpToolbar(ToolbarSetup(
                titleId = if (steps == "SCHEDULE") R.string.merchant_bank_settlements_existing_change_schedule
                else R.string.confirmation,
                showBackArrow = true,
            ), Navigator.MONEY_TAB)
        }
    }


    private fun changeSchedule() {
        initNewSettlementStep()
        // This button only switches to the confirmation step; nothing is sent until
        // confirm_transaction is pressed.
        requireView().findViewById<Button>(R.id.make_payment).setOnClickListener {
            confirmChangeSchedule()
        }
    }


    private fun confirmChangeSchedule() {
        // The step is set first so that onResume and onBackPressed see the confirmation state.
        steps = "CONFIRMATION"
        requireView().findViewById<LinearLayout>(R.id.scheduleLayout).visibility = View.GONE
        requireView().findViewById<View>(R.id.confirmScheduleLayout).visibility = View.VISIBLE
        // The non-null assertion throws if the services hold no cached settlement parameters.
        val currentBankSettlementParameters =
            fromServices { cachedBankSettlementParameters }!!
        requireView().findViewById<TextView>(R.id.recipient_title).text =
            currentBankSettlementParameters.BankName
        requireView().findViewById<TextView>(R.id.recipient_subtitle).text =
            currentBankSettlementParameters.AccountNumber
        requireView().findViewById<TextView>(R.id.recipient_name).show()
        var accountName = getString(R.string.name) + "" + currentBankSettlementParameters.AccountName
        // The name row stays visible only when an account name exists; otherwise it is hidden.
        if(currentBankSettlementParameters.AccountName != null){
            requireView().findViewById<TextView>(R.id.recipient_name).show()
            requireView().findViewById<TextView>(R.id.recipient_name).text =
                accountName
        }else if (requireView().findViewById<TextView>(R.id.recipient_name) != null){
            requireView().findViewById<TextView>(R.id.recipient_name).hide()
        }
        requireView().findViewById<TextView>(R.id.confirm_caption_bank_settlement).text =
            getString(R.string.merchant_bank_settlements_existing_linked_title)
        val message = getString(R.string.merchant_bank_settlements_link_description)
        // The format string receives bank name, account number and displayInterval in that order;
        // displayInterval is whatever the last spinner pick produced.
        val changedMessage = String.format(
            message, currentBankSettlementParameters.BankName,
            currentBankSettlementParameters.AccountNumber, displayInterval
        )
        requireView().findViewById<TextView>(R.id.bank_Settlement_description).text = changedMessage
        // Only this button reaches the API, and the PIN is read at the moment it is pressed.
        requireView().findViewById<Button>(R.id.confirm_transaction).setOnClickListener {
            callToChangeScheduleBankSettlement()
        }
        requireView().findViewById<Button>(R.id.cancel).setOnClickListener {
            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_merchant_bank_existing_settlements), null, false)
            }
        }
    }

    private fun initNewSettlementStep() {
        // Daily is checked by default and its spinner set up. Each radio listener unchecks the
        // other button, so only one schedule kind stays selected, and swaps in its own spinner.
        if (requireView().findViewById<RadioButton>(R.id.daily_schedule) != null) {
            requireView().findViewById<RadioButton>(R.id.daily_schedule).isChecked = true
            setupDailyScheduleSpinner()
            requireView().findViewById<RadioButton>(R.id.daily_schedule)
                .setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        setupDailyScheduleSpinner()
                        requireView().findViewById<RadioButton>(R.id.weekly_schedule).isChecked = false
                    }
                }
        }
        if (requireView().findViewById<RadioButton>(R.id.weekly_schedule) != null) {
            requireView().findViewById<RadioButton>(R.id.weekly_schedule)
                .setOnCheckedChangeListener { _, isChecked ->
                   if (isChecked) {
                       setupWeeklyScheduleSpinner()
                       requireView().findViewById<RadioButton>(R.id.daily_schedule).isChecked = false
                    }
                }
        }
    }

    private fun setupDailyScheduleSpinner() {
        requireView().findViewById<RelativeLayout>(R.id.daily_spinner_layout).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.weekly_spinner_layout).visibility = View.GONE

        val hourSchedule = resources.getStringArray(R.array.bank_settlement_hours_list)
        requireView().findViewById<TextView>(R.id.daily_schedule_text_view).hint =
            getString(R.string.merchant_bank_settlements_daily_select_time)

        // onDefaultSelection restores the hint and clears the error. onItemSelection stores the
        // pick: outside en_TZ, "6 Hours" shows as "Masaa 6", so displayInterval is "Masaa 6",
        // scheduledType is "Daily" and scheduledInterval is "6 Hours".
        requireView().findViewById<Spinner>(R.id.daily_schedule_spinner).setupSpinner(
            requireView().findViewById<TextView>(R.id.daily_schedule_text_view),
            hourSchedule,
            onDefaultSelection = {
                requireView().findViewById<TextView>(R.id.daily_schedule_text_view).apply {
                    hint = getString(R.string.merchant_bank_settlements_daily_select_time)
                    error = null
                }
                isSpinnerFirst = false
            },
            onItemSelection = { parent, position ->
                requireView().findViewById<TextView>(R.id.daily_schedule_text_view).apply {
                    selectedPosition = position
                    text = displayBankSchedule(true, parent.getItemAtPosition(position).toString())
                    displayInterval =
                        displayBankSchedule(true, parent.getItemAtPosition(position).toString())
                    scheduledType = "Daily"
                    scheduledInterval =
                        updateBankSchedule(true, parent.getItemAtPosition(position).toString())
                }
            }
        )
    }

    /**
     * Mirrors the daily setup for week days: outside en_TZ, a pick of "Jumatatu" shows "Monday"
     * and sends "Monday", with scheduledType "Weekly".
     */
    private fun setupWeeklyScheduleSpinner(){
        requireView().findViewById<RelativeLayout>(R.id.weekly_spinner_layout).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.daily_spinner_layout).visibility = View.GONE

        val weekSchedule = resources.getStringArray(R.array.bank_settlement_week_day_list)
        requireView().findViewById<TextView>(R.id.weekly_schedule_text_view).hint =
            getString(R.string.merchant_bank_settlements_weekly_select_day)

        requireView().findViewById<Spinner>(R.id.weekly_schedule_spinner).setupSpinner(
            requireView().findViewById<TextView>(R.id.daily_schedule_text_view),
            weekSchedule,
            onDefaultSelection = {
                requireView().findViewById<TextView>(R.id.weekly_schedule_text_view).apply {
                    hint = getString(R.string.merchant_bank_settlements_weekly_select_day)
                    error = null
                }
                isSpinnerFirst = false
            },
            onItemSelection = { parent, position ->
                requireView().findViewById<TextView>(R.id.weekly_schedule_text_view).apply {
                    selectedPosition = position
                    text = displayBankSchedule(false, parent.getItemAtPosition(position).toString())
                    displayInterval =
                        displayBankSchedule(false, parent.getItemAtPosition(position).toString())
                    scheduledType = "Weekly"
                    scheduledInterval =
                        updateBankSchedule( false, parent.getItemAtPosition(position).toString())
                }
            }
        )
    }

    /**
     * Returns the label for a picked item. When the language is en_TZ, the item passes through
     * unchanged. Otherwise, daily items become their "Masaa N" form, and weekly items swap between
     * the two day-name sets, for example "Monday" becomes "Jumatatu". The !! throws for any item
     * that is not a key.
     */
    fun displayBankSchedule(isDaily: Boolean, data: String): String {
        var displayData: String = data
        if (fromServices { preferences.retrieveLanguage() }.toString() != "en_TZ") {
            if (isDaily) {
                val displayDailyScheduled = mapOf(
                    "6 Hours" to "Masaa 6",
                    "12 Hours" to "Masaa 12",
                    "24 Hours" to "Masaa 24",
                    "Masaa 6" to "Masaa 6",
                    "Masaa 12" to "Masaa 12",
                    "Masaa 24" to "Masaa 24"
                )
                displayData = displayDailyScheduled[data]!!
            } else {
                val displayWeekScheduled = mapOf(
                    "Jumapili" to "Sunday",
                    "Jumatatu" to "Monday",
                    "Jumanne" to "Tuesday",
                    "Jumatano" to "Wednesday",
                    "Alhamisi" to "Thursday",
                    "Ijumaa" to "Friday",
                    "Jumamosi" to "Saturday",
                    "Sunday" to "Jumapili",
                    "Monday" to "Jumatatu",
                    "Tuesday" to "Jumanne",
                    "Wednesday" to "Jumatano",
                    "Thursday" to "Alhamisi",
                    "Friday" to "Ijumaa",
                    "Saturday" to "Jumamosi"
                )
                displayData = displayWeekScheduled[data]!!
            }
        }
        return displayData
    }

    /**
     * Turns a picked item into the value sent to the server. When the language is en_TZ, the item
     * passes through unchanged. Otherwise, daily items in either word order map to "N Hours", for
     * example "12 Masaa" becomes "12 Hours", and a daily item outside the keys throws at !!.
     */
    fun updateBankSchedule(isDaily: Boolean, data: String): String {
        var updateData: String = data
        if (fromServices { preferences.retrieveLanguage() }.toString() != "en_TZ") {
            if (isDaily) {
                val updateDailyScheduled = mapOf(
                    "Masaa 6" to "6 Hours",
                    "Masaa 12" to "12 Hours",
                    "Masaa 24" to "24 Hours",
                    "6 Masaa" to "6 Hours",
                    "12 Masaa" to "12 Hours",
                    "24 Masaa" to "24 Hours",
                    "6 Hours" to "6 Hours",
                    "12 Hours" to "12 Hours",
                    "24 Hours" to "24 Hours"
                )
                updateData = updateDailyScheduled[data]!!
            } else {
                val updateWeekScheduled = mapOf(
                    "Jumapili" to "Sunday",
                    "Jumatatu" to "Monday",
                    "Jumanne" to "Tuesday",
                    "Jumatano" to "Wednesday",
                    "Alhamisi" to "Thursday",
                    "Ijumaa" to "Friday",
                    "Jumamosi" to "Saturday"
                )
                // Only Swahili day names are keys here; an English day is sent as it is.
                updateData = updateWeekScheduled[data] ?: data
            }
        }
        return updateData
    }

    private fun callToChangeScheduleBankSettlement() {
        // The loading overlay is shown only if the layout contains it; both the result handler and
        // the error handler hide it again.
        if (requireView().findViewById<RelativeLayout>(R.id.loading_view_lks_change_schedule) != null) {
            requireView().findViewById<RelativeLayout>(R.id.loading_view_lks_change_schedule).visibility =
                View.VISIBLE
        }
        val currentBankSettlementParameters =
            fromServices { cachedBankSettlementParameters }!!
        // copy keeps the cached bank and account fields and overrides only the token, the
        // operation, the schedule and the PIN.
        val updateParameters = currentBankSettlementParameters.copy(
            sessionToken = fromServices { preferences.retrieveToken() },
            OperationType = "MODIFY",
            ScheduleType = scheduledType,
            ScheduleInterval = scheduledInterval,
            PINCode = requireView().findViewById<PinSubmission>(R.id.pin).text
        )
        // A new UserInteractiveApiService is built for each request; the reply is moved to the
        // main thread because both handlers change views.
        fromServices { UserInteractiveApiService(api, preferences) }
            .scheduleBankSettlement(updateParameters)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleRemoveScheduleBankSettlementResult, this::handleRemoveScheduleBankSettlementError)
    }

    private fun handleRemoveScheduleBankSettlementResult(result: BankSettlementResponse) {
        // UI work is skipped when the fragment has no context by the time the reply arrives.
        if (context != null) {
            if (requireView().findViewById<RelativeLayout>(R.id.loading_view_lks_change_schedule) != null) {
                requireView().findViewById<RelativeLayout>(R.id.loading_view_lks_change_schedule).visibility =
                    View.GONE
            }
            // Only a Status of "Ok", in any letter case, counts as success; any other reply just
            // hides the loader.
            if (result.Status != null && result.Status.equals("Ok", ignoreCase = true)) {
                val currentBankSettlementParameters =
                    fromServices { cachedBankSettlementParameters }!!
                val updateParameters = currentBankSettlementParameters.copy(
                    ScheduleType = scheduledType,
                    ScheduleInterval = scheduledInterval
                )
                val message = getString(R.string.merchant_bank_settlements_link_description)
                val changedMessage = String.format(
                    message, updateParameters.BankName,
                    updateParameters.AccountNumber, displayInterval
                )
                // Navigation to the onboarding screen runs first, then the dialog with the
                // schedule message is shown.
                fromMainActivity {
                    navigator.goTo(
                        getString(R.string.api_name_merchant_onboarding),
                        null,
                        false
                    )
                }
                requireContext().showErrorDialog(changedMessage) {
                }
            }
        }
    }

    /**
     * A failure only hides the loader: no message is shown, and the screen stays on the
     * confirmation step.
     */
    private fun handleRemoveScheduleBankSettlementError(t: Throwable) {
        if(context != null){
            if (requireView().findViewById<RelativeLayout>(R.id.loading_view_lks_change_schedule) != null) {
                requireView().findViewById<RelativeLayout>(R.id.loading_view_lks_change_schedule).visibility =
                    View.GONE
            }
        }
    }

    override fun onBackPressed(): Boolean {
        // From the schedule step, back leaves for the existing settlements screen. From
        // confirmation, it restores the schedule layout and reruns changeSchedule, which rechecks
        // daily and resets the daily spinner. Both cases report the press as handled.
        if (steps == "SCHEDULE") {
            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_merchant_bank_existing_settlements), null, false)
            }
            return true
        }
        else if (steps == "CONFIRMATION") {
            steps = "SCHEDULE"
            requireView().findViewById<LinearLayout>(R.id.scheduleLayout).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.confirmScheduleLayout).visibility = View.GONE
            changeSchedule()
            return true
        } else {
            return super.onBackPressed()
        }
}


}
