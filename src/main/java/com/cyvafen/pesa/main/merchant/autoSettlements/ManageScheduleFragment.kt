/*
 * Runs a merchant's automatic settlement schedule screen, whose manage, add and confirm steps are
 * pages of one ViewFlipper switched by goTo. onViewCreated wires every control to onClick, shows
 * the manage page and fills it from the cached schedule through updateUI. Picking an interval
 * stores a schedule type and interval in fields. The next button moves to the confirm page, where
 * a four-character PIN sends an add request, or an edit request when a schedule is cached.
 * Enabling, disabling and deleting take their PIN from a dialog and share one request type. Every
 * request goes through doAPICall with the same loading view and runs again after token
 * re-authentication.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.cyvafen.pesa.API_RESPONSE_TYPE
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.common.CustomSwitch
import com.cyvafen.pesa.domain.api.requests.AutoSettlementsEnableSchedule
import com.cyvafen.pesa.domain.api.requests.AutoSettlementsSchedule
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity
import com.cyvafen.pesa.domain.autosetlements.AutoSettlementManageStep
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.show
import com.cyvafen.pesa.showAPIResponseDialog
import com.cyvafen.pesa.showPINDialog

/**
 * The fragment is its own click listener, so one onClick handles every registered control by view
 * id.
 */
class ManageScheduleFragment : RxFragment<ChapChapView, ChapChapViewState>(), View.OnClickListener {

    private var isEnableDisableStatus = false

    var title: Int? = null

    /**
     * Maps each step's enum name to its page inside the flipper, and goTo passes the step name as
     * the key. The map is lazy because requireView() throws until the view exists, so the first
     * access must come after view creation; the goTo call in onViewCreated meets this.
     */
    private val steps by lazy {
        mapOf(
            AutoSettlementManageStep.MANAGE_SCHEDULE.name to requireView().findViewById<View>(R.id.auto_settlement_manage),
            AutoSettlementManageStep.ADD_SCHEDULE.name to requireView().findViewById<View>(R.id.auto_settlement_add),
            AutoSettlementManageStep.CONFIRM_SCHEDULE.name to requireView().findViewById<View>(R.id.auto_settlement_confirm)
        )
    }

    /**
     * The step that onViewCreated shows first; updateUI only refreshes the manage page while this
     * is MANAGE_SCHEDULE.
     */
    private var currentStep = AutoSettlementManageStep.MANAGE_SCHEDULE
    private var previousStep = AutoSettlementManageStep.EMPTY

    /**
     * Wire values set by selectIntervalDetails: the type is "DAILY" or "WEEKLY", and the interval
     * is an hour code such as "12_HOURS" or a weekday name. Both stay empty until a choice is
     * made, and they feed the add and edit requests as well as the confirmation and success texts.
     */
    private var scheduleType = ""
    private var scheduleInterval = ""
    /**
     * Hold the value returned by the delete and enable/disable PIN dialogs; those requests send it
     * as pinCode instead of the confirm page's PinSubmission text.
     */
    private var deleteData = ""
    private var enableDisableData = ""
    /**
     * Status last read from the cached schedule by updateUI, where "1" is displayed as enabled;
     * the default "0" makes a missing value read as disabled.
     */
    private var enableOrDisableServerStatus: String = "0"
    /**
     * Status sent in the latest enable/disable request, kept so the success handler can pick the
     * matching message.
     */
    private var scheduleStatus: String = "0"

    private val tiledPresenter by lazy { PlanPresenterFactory() }

    /**
     * Every call returns the same lazily built presenter and ignores any restored state passed in.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> = { tiledPresenter }
    override val deserializeState: (String) -> ChapChapViewState = DeserializeChapChapViewState

    /**
     * Inflates the layout that holds the flipper and all three pages; attachToRoot is false
     * because the fragment manager attaches the view itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(
        R.layout.auto_settlement_manage_schedule_main,
        container, false
    )

    /**
     * Order matters: the listeners and the flipper page need the view, and updateUI then fills the
     * manage page that goTo has just shown.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initClickEvents()
        goTo(currentStep)
        updateUI()
    }

    /**
     * Fills the manage page from the cached schedule when one exists, and otherwise shows the
     * new-schedule block. The edit button is styled twice, first by editability and then by the
     * status branch, which runs last, so its color wins. For example, an editable schedule with
     * status "0" ends with delete enabled but edit gray and disabled. With status "1", edit is
     * blue and enabled.
     */
    internal fun updateUI() {
        if (currentStep == AutoSettlementManageStep.MANAGE_SCHEDULE) {
            if (fromServices(HasCachedScheduleDetails)) {
                // Daily and weekly schedules use different description templates, which are passed
                // with this fragment to FormatScheduleDescription.
                val res =
                    if (fromServices(IsDailySchedule)) getString(R.string.manage_schedule_defined_description_daily)
                    else getString(R.string.manage_schedule_defined_description)
                requireView().findViewById<ConstraintLayout>(R.id.defined_schedule).show()
                requireView().findViewById<TextView>(R.id.defined_schedule_type)
                    .text = fromServices(FormatScheduleDescription(res, this))
                // A null cached status falls back to "0" and is shown as disabled.
                enableOrDisableServerStatus = fromServices(CachedScheduleStatus) ?: "0"
                // The delete button works only when the cached schedule is marked editable; a null
                // cache entry counts as not editable.
                if (fromServices { getCachedScheduleDetails?.isEditable == true }) {
                    requireView().findViewById<Button>(R.id.delete_schedule).isEnabled = true
                    requireView().findViewById<Button>(R.id.edit_schedule).background =
                        ContextCompat.getDrawable(requireContext(), R.color.green)
                } else {
                    requireView().findViewById<Button>(R.id.delete_schedule).isEnabled = false
                    requireView().findViewById<Button>(R.id.edit_schedule).background =
                        ContextCompat.getDrawable(requireContext(), R.color.gray)
                }
                // Only the exact string "1" counts as enabled. Any other value takes the disabled
                // branch, which also disables editing.
                when (enableOrDisableServerStatus) {
                    "1" -> {
                        requireView().findViewById<CustomSwitch>(R.id.switch_enable_disable).isChecked =
                            true
                        requireView().findViewById<TextView>(R.id.text_enable_disable).text =
                            getString(R.string.enabled)
                        requireView().findViewById<Button>(R.id.edit_schedule).isEnabled = true
                        requireView().findViewById<Button>(R.id.edit_schedule).background =
                            ContextCompat.getDrawable(requireContext(), R.color.blue)
                    }
                    else -> {
                        requireView().findViewById<CustomSwitch>(R.id.switch_enable_disable).isChecked =
                            false
                        requireView().findViewById<TextView>(R.id.text_enable_disable).text =
                            getString(R.string.disabled)
                        requireView().findViewById<Button>(R.id.edit_schedule).isEnabled = false
                        requireView().findViewById<Button>(R.id.edit_schedule).background =
                            ContextCompat.getDrawable(requireContext(), R.color.gray)
                    }
                }
                // The defined-schedule and new-schedule blocks are never visible together.
                requireView().findViewById<LinearLayout>(R.id.new_schedule).hide()
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.defined_schedule).hide()
                requireView().findViewById<LinearLayout>(R.id.new_schedule).show()
            }
        }
    }

    /**
     * Maps an interval code to its localized label for dialogs and the confirmation text. For
     * example, "24_HOURS" gives the 24-hour label and "MONDAY" the Monday label. Any other code,
     * including an empty interval, yields an empty string.
     */
    internal fun getDailyContent(daily: String): String {
        return when (daily) {
            "6_HOURS" -> getString(R.string.manage_schedule_daily_interval_6hrs)
            "12_HOURS" -> getString(R.string.manage_schedule_daily_interval_12hrs)
            "24_HOURS" -> getString(R.string.manage_schedule_daily_interval_24hrs)
            "MONDAY" -> getString(R.string.monday)
            "TUESDAY" -> getString(R.string.tuesday)
            "WEDNESDAY" -> getString(R.string.wednesday)
            "THURSDAY" -> getString(R.string.thursday)
            "FRIDAY" -> getString(R.string.friday)
            "SATURDAY" -> getString(R.string.saturday)
            "SUNDAY" -> getString(R.string.sunday)
            else -> ""
        }
    }

    /**
     * Works the same way for the schedule type: only "DAILY" and "WEEKLY" get text, and anything
     * else, including an empty type, becomes an empty string.
     */
    internal fun getScheduleIntervalText(daily: String): String {
        return when (daily) {
            "DAILY" -> getString(R.string.manage_schedule_daily_text)
            "WEEKLY" -> getString(R.string.manage_schedule_weekly_text)
            else -> ""
        }
    }

    /**
     * Fills the confirm page from the merchant info and the current selection. It reads
     * scheduleType and scheduleInterval, so it has to run after a choice is made, as the next
     * button does.
     */
    private fun confirmationData() {
        val merchantInfo: ResponseMerchantEntity = fromServices(ConfirmationMerchantInfo)
        requireView().findViewById<TextView>(R.id.recipient_title).text =
            merchantInfo.entityName
        val ean = merchantInfo.ean
        // Shows at most the last seven characters. A ten-character value 0123456789 displays as
        // 3456789, a shorter value is shown whole, and null or empty gives an empty subtitle.
        val eanText = if (ean != null && ean.isNotEmpty()) ean.takeLast(7) else ""
        requireView().findViewById<TextView>(R.id.recipient_subtitle).text = eanText
        // The template takes the type text first and the interval label second, so WEEKLY with
        // FRIDAY fills it with the weekly text and the Friday label.
        val contentText = String.format(
            getString(R.string.link_bank_confirm_description_schedule),
            getScheduleIntervalText(scheduleType),
            getDailyContent(scheduleInterval)
        )
        requireView().findViewById<TextView>(R.id.recipient_description).text =
            contentText.replace("-,", "//,")
    }

    /**
     * Dispatches the controls registered in initClickEvents by id; a null view or an unlisted id
     * does nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            tz.tigo.mfsapp.R.id.switch_enable_disable -> {
                // The request only starts once the PIN dialog confirms, and the entered value is
                // stored before the request method reads it.
                showPINDialog(
                    requireContext(),
                    description = getString(R.string.manage_schedule_defined_enable_disable_title),
                    onConfirm = {
                        enableDisableData = it
                        isEnableDisableStatus = !isEnableDisableStatus
                        apiAutoSettlementEnableDisableSchedule()
                    })
            }
            tz.tigo.mfsapp.R.id.delete_schedule -> {
                showPINDialog(
                    requireContext(),
                    description = getString(R.string.delete_defined_schedule_description),
                    onConfirm = {
                        deleteData = it
                        apiAutoSettlementDeleteSchedule()
                    })
            }
            tz.tigo.mfsapp.R.id.confirm_transaction -> {
                // The confirm page accepts exactly four characters; any other length shows an
                // error and sends nothing.
                if (requireView().findViewById<PinSubmission>(R.id.pin).text.length != 4) {
                    requireContext().showAPIResponseDialog(
                        getString(R.string.error_pin)
                    )
                } else {
                    // A cached schedule means this confirmation edits it; otherwise it creates a
                    // new one.
                    if (fromServices(HasCachedScheduleDetails)) {
                        apiAutoSettlementEditSchedule()
                    } else {
                        apiAutoSettlementAddSchedule()
                    }
                }
            }
            tz.tigo.mfsapp.R.id.add_schedule -> {
                goTo(
                    AutoSettlementManageStep.ADD_SCHEDULE,
                    R.string.manage_schedule_add_button
                )
            }
            tz.tigo.mfsapp.R.id.next_add_schedule -> {
                if (scheduleType.isEmpty() && scheduleInterval.isEmpty()) {
                    requireContext().showAPIResponseDialog(
                        getString(R.string.schedule_interval_is_invalid)
                    )
                } else {
                    goTo(
                        AutoSettlementManageStep.CONFIRM_SCHEDULE,
                        R.string.confirmation
                    )
                    // confirmationData runs after the flip, so the confirm page shows the chosen
                    // type and interval.
                    confirmationData()
                }
            }
            // Edit reuses the add page under the edit title.
            tz.tigo.mfsapp.R.id.edit_schedule -> {
                goTo(
                    AutoSettlementManageStep.ADD_SCHEDULE,
                    R.string.manage_schedule_edit_button
                )
                // When the cached schedule has an interval it is preselected, which also sets
                // scheduleType and scheduleInterval, so confirming without a new choice resends
                // the current values.
                if (fromServices(HasScheduleInterval)) {
                    selectIntervalDetails(fromServices(CachedScheduleInterval))
                }
            }
            // All three cancel buttons leave the screen by popping the back stack, whichever page
            // is showing.
            tz.tigo.mfsapp.R.id.cancel_no_manage_schedule -> {
                fromMainActivity { supportFragmentManager.popBackStack() }
            }
            tz.tigo.mfsapp.R.id.cancel_add_schedule -> {
                fromMainActivity { supportFragmentManager.popBackStack() }
            }
            tz.tigo.mfsapp.R.id.cancel_confirmation_screen -> {
                fromMainActivity { supportFragmentManager.popBackStack() }
            }
            // Each interval button passes the code that selectIntervalDetails and getDailyContent
            // match on.
            tz.tigo.mfsapp.R.id.daily_one -> {
                selectIntervalDetails("6_HOURS")
            }
            tz.tigo.mfsapp.R.id.daily_two -> {
                selectIntervalDetails("12_HOURS")
            }
            tz.tigo.mfsapp.R.id.daily_three -> {
                selectIntervalDetails("24_HOURS")
            }
            tz.tigo.mfsapp.R.id.weekly_monday -> {
                selectIntervalDetails("MONDAY")
            }
            tz.tigo.mfsapp.R.id.weekly_tuesday -> {
                selectIntervalDetails("TUESDAY")
            }
            tz.tigo.mfsapp.R.id.weekly_wednesday -> {
                selectIntervalDetails("WEDNESDAY")
            }
            tz.tigo.mfsapp.R.id.weekly_thursday -> {
                selectIntervalDetails("THURSDAY")
            }
            tz.tigo.mfsapp.R.id.weekly_friday -> {
                selectIntervalDetails("FRIDAY")
            }
            tz.tigo.mfsapp.R.id.weekly_saturday -> {
                selectIntervalDetails("SATURDAY")
            }
            tz.tigo.mfsapp.R.id.weekly_sunday -> {
                selectIntervalDetails("SUNDAY")
            }
        }
    }

    /**
     * Keeps a single selection: all ten interval buttons are cleared first, then the matching one
     * is selected and both fields are set. For example, "WEDNESDAY" selects the Wednesday button
     * and sets type WEEKLY with interval WEDNESDAY. An unknown code clears every button but leaves
     * the fields as they were.
     */
    private fun selectIntervalDetails(selectedInterval: String) {
        clearAllScheduledIntervals()
        when (selectedInterval) {
            "6_HOURS" -> {
                requireView().findViewById<Button>(R.id.daily_one).isSelected = true
                scheduleType = "DAILY"
                scheduleInterval = "6_HOURS"
            }
            "12_HOURS" -> {
                requireView().findViewById<Button>(R.id.daily_two).isSelected = true
                scheduleType = "DAILY"
                scheduleInterval = "12_HOURS"
            }
            "24_HOURS" -> {
                requireView().findViewById<Button>(R.id.daily_three).isSelected = true
                scheduleType = "DAILY"
                scheduleInterval = "24_HOURS"
            }
            "MONDAY" -> {
                scheduleType = "WEEKLY"
                requireView().findViewById<Button>(R.id.weekly_monday).isSelected = true
                scheduleInterval = "MONDAY"
            }
            "TUESDAY" -> {
                scheduleType = "WEEKLY"
                requireView().findViewById<Button>(R.id.weekly_tuesday).isSelected = true
                scheduleInterval = "TUESDAY"
            }
            "WEDNESDAY" -> {
                scheduleType = "WEEKLY"
                requireView().findViewById<Button>(R.id.weekly_wednesday).isSelected = true
                scheduleInterval = "WEDNESDAY"
            }
            "THURSDAY" -> {
                scheduleType = "WEEKLY"
                requireView().findViewById<Button>(R.id.weekly_thursday).isSelected = true
                scheduleInterval = "THURSDAY"
            }
            "FRIDAY" -> {
                scheduleType = "WEEKLY"
                requireView().findViewById<Button>(R.id.weekly_friday).isSelected = true
                scheduleInterval = "FRIDAY"
            }
            "SATURDAY" -> {
                scheduleType = "WEEKLY"
                requireView().findViewById<Button>(R.id.weekly_saturday).isSelected = true
                scheduleInterval = "SATURDAY"
            }
            "SUNDAY" -> {
                scheduleType = "WEEKLY"
                requireView().findViewById<Button>(R.id.weekly_sunday).isSelected = true
                scheduleInterval = "SUNDAY"
            }
        }
    }

    /**
     * Builds the add request from the session token, the confirm page PIN and the chosen type and
     * interval; the request is built again on each run of this method.
     */
    private fun apiAutoSettlementAddSchedule() {
        val observable = fromServices {
            AutoSettlementInteractor(api, preferences).addScheduler(
                AutoSettlementsSchedule(
                    sessionToken = preferences.retrieveMerchantSessionToken(),
                    pinCode = requireView().findViewById<PinSubmission>(R.id.pin).text,
                    ScheduleInterval = scheduleInterval,
                    ScheduleType = scheduleType
                )
            )
        }
        // The success handler only acts on a status of "ok" in any letter case; any other status
        // shows nothing. After token re-authentication the whole method runs again, so the session
        // token and the PIN field are read anew.
        doAPICall(
            requireActivity(),
            requireView().findViewById<RelativeLayout>(R.id.loading_auto_settlement_manage),
            apiRequest = observable,
            apiSuccessResponse = {
                if (it.status.equals("ok", ignoreCase = true)) {
                    // The success text uses the same two labels as the confirmation, so DAILY with
                    // 6_HOURS gives the daily text and the 6-hour label.
                    val msg = getScheduleIntervalText(scheduleType)
                    requireContext().showAPIResponseDialog(
                        String.format(
                            getString(R.string.added_new_schedule_successfully),
                            msg,
                            getDailyContent(scheduleInterval)
                        ),
                        true,
                        true,
                        API_RESPONSE_TYPE.SUCCESS,
                        onConfirmCliked = AddScheduleNavigate(this)
                    )
                }
            },
            apiError = {
                requireContext().showAPIResponseDialog(it, true, true, type = API_RESPONSE_TYPE.FAILURE)
            },
            apiAuthenticateTokenSuccess = {
                apiAutoSettlementAddSchedule()
            }
        )
    }

    /**
     * Follows the same flow as adding but calls editScheduler and includes the record from
     * EditScheduleCachedRecord.
     */
    private fun apiAutoSettlementEditSchedule() {
        val observable = fromServices {
            AutoSettlementInteractor(api, preferences).editScheduler(
                AutoSettlementsSchedule(
                    sessionToken = preferences.retrieveMerchantSessionToken(),
                    pinCode = requireView().findViewById<PinSubmission>(R.id.pin).text,
                    ScheduleInterval = scheduleInterval,
                    ScheduleType = scheduleType,
                    scheduleRecord = fromServices(EditScheduleCachedRecord)
                )
            )
        }
        // Success, failure and retry are handled as for adding, except that confirming the success
        // dialog hands this fragment to EditScheduleNavigate.
        doAPICall(
            requireActivity(),
            requireView().findViewById<RelativeLayout>(R.id.loading_auto_settlement_manage),
            apiRequest = observable,
            apiSuccessResponse = {
                if (it.status.equals("ok", ignoreCase = true)) {
                    val msg = getScheduleIntervalText(scheduleType)
                    requireContext().showAPIResponseDialog(
                        String.format(
                            getString(R.string.edited_defined_schedule_successfully),
                            msg,
                            getDailyContent(scheduleInterval)
                        ),
                        true,
                        true,
                        API_RESPONSE_TYPE.SUCCESS,
                        onConfirmCliked = EditScheduleNavigate(this)
                    )
                }
            },
            apiError = {
                requireContext().showAPIResponseDialog(it, true, true, type = API_RESPONSE_TYPE.FAILURE)
            },
            apiAuthenticateTokenSuccess = {
                apiAutoSettlementEditSchedule()
            }
        )
    }

    /**
     * For example, a cached status of "1" sends "0" and a successful reply shows the disabled
     * message, while "0" sends "1" and shows the enabled one. enableOrDisableServerStatus is only
     * assigned in updateUI, so a retry after re-authentication computes the same value.
     */
    private fun apiAutoSettlementEnableDisableSchedule() {
        // Request the opposite of the status currently reported by the server
        scheduleStatus = if (fromServices { enableOrDisableServerStatus == "0" }) "1" else "0"
        // The PIN comes from the dialog rather than the confirm page field, and both the session
        // token and the record come from fromServices.
        val request = AutoSettlementsEnableSchedule(
            sessionToken = fromServices(EnableDisableSessionToken),
            pinCode = enableDisableData,
            scheduleRecord = fromServices(EnableDisableCachedRecord),
            Status = scheduleStatus
        )
        Log.e("TEST", "ENABLE/DISABLE REQUEST : status=$scheduleStatus")
        // Unlike the other requests, this one is wrapped through EnableDisableRequest instead of
        // calling the interactor inside fromServices.
        val observable = fromServices(EnableDisableRequest(request))
        doAPICall(
            requireActivity(),
            requireView().findViewById<RelativeLayout>(R.id.loading_auto_settlement_manage),
            apiRequest = observable,
            apiSuccessResponse = {
                if (it.status.equals("ok", ignoreCase = true)) {
                    val msg = if (scheduleStatus == "1") {
                        getString(R.string.enable_defined_schedule_successfully)
                    } else {
                        getString(R.string.disable_defined_schedule_successfully)
                    }
                    // The success dialog passes this fragment to separate handlers for cancel and
                    // confirm, and a failure uses a third handler.
                    requireContext().showAPIResponseDialog(
                        msg,
                        true,
                        true,
                        onCancelCliked = EnableDisableUpdateUiFirst(this),
                        onConfirmCliked = EnableDisableUpdateUiAndNavigate(this)
                    )
                }
            },
            apiError = {
                requireContext().showAPIResponseDialog(
                    it,
                    true,
                    true,
                    API_RESPONSE_TYPE.FAILURE,
                    onConfirmCliked = EnableDisableUpdateUiSecond(this)
                )
            },
            apiAuthenticateTokenSuccess = {
                apiAutoSettlementEnableDisableSchedule()
            }
        )
    }

    /**
     * Reuses the enable/disable request type, with the PIN from the delete dialog and the record
     * from DeleteScheduleCachedRecord.
     */
    private fun apiAutoSettlementDeleteSchedule() {
        // Status "2" is sent through the enable/disable endpoint to delete the schedule
        val observable = fromServices {
            AutoSettlementInteractor(api, preferences).enableDisableScheduler(
                AutoSettlementsEnableSchedule(
                    sessionToken = preferences.retrieveMerchantSessionToken(),
                    pinCode = deleteData,
                    scheduleRecord = fromServices(DeleteScheduleCachedRecord),
                    Status = "2"
                )
            )
        }
        Log.e("TEST", "DELETE REQUEST : $observable")
        doAPICall(
            requireActivity(),
            requireView().findViewById<RelativeLayout>(R.id.loading_auto_settlement_manage),
            apiRequest = observable,
            apiSuccessResponse = {
                if (it.status.equals("ok", ignoreCase = true)) {
                    // Only an "ok" status reaches this dialog, and its confirm handler receives
                    // this fragment.
                    requireContext().showAPIResponseDialog(
                        getString(R.string.delete_defined_schedule_successfully),
                        true,
                        true,
                        API_RESPONSE_TYPE.SUCCESS,
                        onConfirmCliked = DeleteScheduleNavigate(this)
                    )
                }
            },
            apiError = {
                requireContext().showAPIResponseDialog(it, true, true, type = API_RESPONSE_TYPE.FAILURE)
            },
            apiAuthenticateTokenSuccess = {
                apiAutoSettlementDeleteSchedule()
            }
        )
    }

    /**
     * Registers this fragment for all nineteen controls across the three pages, and each of these
     * ids has a branch in onClick.
     */
    private fun initClickEvents() {
        requireView().findViewById<Button>(R.id.cancel_confirmation_screen).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.cancel_no_manage_schedule).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.cancel_add_schedule).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.add_schedule).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.next_add_schedule).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.edit_schedule).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.delete_schedule).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.confirm_transaction).setOnClickListener(this)
        requireView().findViewById<CustomSwitch>(R.id.switch_enable_disable).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.daily_one).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.daily_two).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.daily_three).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.weekly_monday).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.weekly_tuesday).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.weekly_wednesday).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.weekly_thursday).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.weekly_friday).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.weekly_saturday).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.weekly_sunday).setOnClickListener(this)
    }

    /**
     * Resets the three daily and seven weekly buttons so that selectIntervalDetails can mark just
     * one.
     */
    private fun clearAllScheduledIntervals() {
        requireView().findViewById<Button>(R.id.daily_one).isSelected = false
        requireView().findViewById<Button>(R.id.daily_two).isSelected = false
        requireView().findViewById<Button>(R.id.daily_three).isSelected = false

        requireView().findViewById<Button>(R.id.weekly_monday).isSelected = false
        requireView().findViewById<Button>(R.id.weekly_tuesday).isSelected = false
        requireView().findViewById<Button>(R.id.weekly_wednesday).isSelected = false
        requireView().findViewById<Button>(R.id.weekly_thursday).isSelected = false
        requireView().findViewById<Button>(R.id.weekly_friday).isSelected = false
        requireView().findViewById<Button>(R.id.weekly_saturday).isSelected = false
        requireView().findViewById<Button>(R.id.weekly_sunday).isSelected = false

    }

    /**
     * Sets the toolbar title on each resume, so it is restored whenever the screen comes back to
     * the front.
     */
    override fun onResume() {
        super.onResume()
        this.renderToolbar(
            R.string.auto_settlement_manage_schedule_title
        )
    }

    /**
     * With a cached schedule, back leaves the screen by popping the back stack and reports the
     * event as handled; otherwise the parent class decides.
     */
    override fun onBackPressed(): Boolean {
        return if (fromServices(HasCachedScheduleDetails)) {
            fromMainActivity { supportFragmentManager.popBackStack() }
            true
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Shows the page for step by passing the steps map, the step's name as the key, a title and
     * the flipper to goToFlipper. Callers that omit title get the link-wallet title, as
     * onViewCreated does.
     */
    private fun goTo(
        step: AutoSettlementManageStep,
        title: Int? = R.string.auto_settlement_link_wallet_title
    ) {
        goToFlipper(
            steps, step.name, title,
            requireView().findViewById<ViewFlipper>(R.id.auto_settlement_manage_flipper)
        )
    }
}
