/*
 * Lets the user look up a corporate expense or retirement request by id and, when it is still
 * pending, hand it to another initiator. The screen is a ViewFlipper with three steps.
 * STATUS_OF_REQUEST picks the request type and takes an id, which is checked against the expense
 * list cached in services. CONFIRM_STATUS shows who holds the request. PENDING_STATUS loads
 * initiators into a drop-down, and its confirm button sends the change request. goTo is the single
 * entry for switching steps, and it updates the shared currentStep, previousStep and titleId
 * fields that the back button and toolbar read.
 */
package com.cyvafen.pesa.main.malipo.corporateExpenseManagement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.annotation.StringRes
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.API_RESPONSE_TYPE
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.show
import com.cyvafen.pesa.showAPIResponseDialog
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.common.KeyboardUtils
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.ChangeInitiatorRequest
import com.cyvafen.pesa.domain.api.requests.GetOtherExpenseInitiator
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseDetails
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseInitiator
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.main.CaptionedConfirmView
import com.cyvafen.pesa.main.CaptionedDropDown
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.setBackgroundError
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.validation.ErrorMessagesView

import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The fragment listens to its own buttons through the View.OnClickListener it implements, so every
 * button wired in initOnClick is handled by the single onClick below.
 */
class CorporateExpenseStatusFragment :
        RxFragment<ChapChapView, ChapChapViewState>(), View.OnClickListener {
    /**
     * Built on each read because it calls requireView, so it must not be read before onCreateView
     * returns; its first use is the goTo in onViewCreated. The keys are step names, matching the
     * currentStep.name passed to goToFlipper.
     */
    private val steps get() = run {
        // Only these three steps have an entry, so EMPTY can never be shown by the flipper; it
        // serves just as the "no previous step" marker.
        mapOf<String, View>(
                CorporateExpenseStatusStep.STATUS_OF_REQUEST.name to requireView().findViewById(
                        R.id.corporate_expense_flipper_status
                ),
                CorporateExpenseStatusStep.CONFIRM_STATUS.name to requireView().findViewById(
                        R.id.corporate_expense_flipper_accepted_status
                ),
                CorporateExpenseStatusStep.PENDING_STATUS.name to requireView().findViewById(
                        R.id.corporate_expense_flipper_pending_status
                )
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_corporate_expense_status_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached before the first goTo so that no button is live without a handler
        // once the first step is displayed.
        initOnClick()
        // Showing the first step also fills the request-type drop-down through setupStatusSpinner.
        goTo(CorporateExpenseStatusStep.STATUS_OF_REQUEST)
    }

    override fun onResume() {
        super.onResume()
        // Redraws the toolbar with the title of whichever step was last shown, so returning to the
        // screen keeps the step title instead of a default.
        renderToolbar(titleId)
    }

    private fun initOnClick() {
        requireView().findViewById<Button>(R.id.btn_cancel_status).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_next_status).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.status_initiator_confirm).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.ok_status_change).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.status_change_initiator).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view matches no branch, so the click is ignored.
        when (v?.id) {
            // Cancel on the first step and OK on a non-pending result both leave this flow for the
            // same fragment.
            tz.tigo.mfsapp.R.id.btn_cancel_status, tz.tigo.mfsapp.R.id.ok_status_change ->
                navigateToFragment(R.string.api_name_malipo_fragment, true)

            tz.tigo.mfsapp.R.id.status_change_initiator -> goTo(CorporateExpenseStatusStep.PENDING_STATUS)
            tz.tigo.mfsapp.R.id.btn_next_status -> {
                val expenseIdView = requireView()
                        .findViewById<CaptionedSubmission>(R.id.status_expense_id)
                val expenseIdInput = expenseIdView.findViewById<EditText>(R.id.input)
                // Any error state from an earlier attempt is cleared first, so only the result of
                // this press stays visible.
                expenseIdInput.setBackgroundError(null)
                requireView().findViewById<ErrorMessagesView>(R.id.corporate_expense_status_error).clearErrors()
                // The cached list may be null; the branches below treat a null list differently
                // from a missing id.
                val expList = fromServices { cachedExpenseList }
                when {
                    expenseIdView.text.isEmpty() -> {
                        requireView().findViewById<ErrorMessagesView>(R.id.corporate_expense_status_error)
                                .addStringMessage(getString(R.string.error_corporate_empty_status_id))
                        expenseIdInput.setBackgroundError("E")
                    }

                    // With a null list this yields false, so the id is not rejected here.
                    // Otherwise the ids are compared as strings, e.g. cached ids 5 and 7 with
                    // input "6" give none == true and the invalid-id error.
                    expList?.none { it.expenseID.toString() == expenseIdView.text } ?: false -> {
                        requireView().findViewById<ErrorMessagesView>(R.id.corporate_expense_status_error)
                                .addStringMessage(getString(R.string.error_corporate_invalid_status_id))
                        expenseIdInput.setBackgroundError("E")
                    }

                    else -> {
                        KeyboardUtils.hideKeyboard(requireActivity())
                        // The typed text is kept in expenseId so that apiChangeInitiator can send
                        // it later.
                        expenseIdView.text.toString().also { expenseId = it }
                        // A match needs both the id and isRequisition equal to selectedRequestId,
                        // and a null expenseID counts as 0. An id that exists only under the other
                        // request type passes the check above but finds nothing here.
                        expList?.let {list->
                            val expenseDetail = list.firstOrNull {
                                (it.expenseID
                                        ?: 0) == expenseId.toInt() && it.isRequisition == selectedRequestId
                            }
                            // The field is assigned before the null check, so a failed lookup also
                            // drops any detail left over from an earlier search; the screen then
                            // stays on this step.
                            this.expenseDetails = expenseDetail
                            if (expenseDetail == null) return
                        } ?: return
                        goTo(CorporateExpenseStatusStep.CONFIRM_STATUS)
                    }
                }
            }
            tz.tigo.mfsapp.R.id.status_initiator_confirm -> {
                // initiatorId stays empty until an initiator with a non-null id is chosen in the
                // drop-down, so confirming earlier sends nothing.
                if (initiatorId.isEmpty()) return
                apiChangeInitiator()
            }
        }
    }

    /**
     * The order of steps matters: currentStep has to be set before setNavigationTitle reads it,
     * and titleId has to be updated before goToFlipper and renderToolbar use it.
     */
    private fun goTo(currentStep: CorporateExpenseStatusStep) {
        this@CorporateExpenseStatusFragment.currentStep = currentStep
        setNavigationTitle()
        goToFlipper(
                steps, currentStep.name, titleId,
                requireView().findViewById<ViewFlipper>(R.id.corporate_expense_status_flipper)
        )
        renderToolbar(titleId)
        when (currentStep) {
            CorporateExpenseStatusStep.PENDING_STATUS -> {
                // An initiator list already cached in services is reused; otherwise it is fetched,
                // and the drop-down is filled when the response arrives.
                if (fromServices { getCachedExpenseStatusInitiaitorList != null }) initSpinner()
                else apiGetOtherInitiatorList()
            }
            // Nothing on the confirm view is updated when expenseDetails is null.
            CorporateExpenseStatusStep.CONFIRM_STATUS -> expenseDetails?.let { expenseDetails ->
                if (expenseDetails.status.equals("Pending", true)) {
                    // A pending request shows the change-initiator button and a red value, and
                    // hides OK. The caption explains the state, and the name falls back to a
                    // generic pending text.
                    requireView().findViewById<Button>(R.id.status_change_initiator).show()

                    requireView().findViewById<CaptionedConfirmView>(R.id.initiator_name).apply {
                        setCaption(getString(R.string.corporate_status_pending_to))
                        setValue(
                                expenseDetails.name ?: getString(R.string.corporate_status_pending))
                    }
                    requireView().findViewById<CaptionedConfirmView>(R.id.initiator_name)
                            .setValueColor(R.color.red)
                    requireView().findViewById<Button>(R.id.ok_status_change).hide()
                } else {
                    // A request that is not pending shows the name, or an empty value, and offers
                    // only OK.
                    requireView().findViewById<CaptionedConfirmView>(R.id.initiator_name).apply {
                        setValue(
                                expenseDetails.name ?: "")
                    }
                    requireView().findViewById<Button>(R.id.ok_status_change).show()
                    requireView().findViewById<Button>(R.id.status_change_initiator).hide()
                }
            }
            CorporateExpenseStatusStep.STATUS_OF_REQUEST -> setupStatusSpinner()
            else -> {
            }
        }
    }

    /**
     * Nullable so that it can be passed straight to goToFlipper and renderToolbar; it holds the
     * generic title until the first goTo replaces it.
     */
    var titleId: Int? = R.string.corporate_expense_management

    /**
     * previousStep drives onBackPressed. Only CONFIRM_STATUS goes back, to STATUS_OF_REQUEST; the
     * other steps set EMPTY, so back leaves the flow.
     */
    private fun setNavigationTitle() {
        when (currentStep) {
            CorporateExpenseStatusStep.STATUS_OF_REQUEST -> {
                previousStep = CorporateExpenseStatusStep.EMPTY
                titleId = R.string.corporate_expense_status_of_request
            }
            CorporateExpenseStatusStep.CONFIRM_STATUS -> {
                previousStep = CorporateExpenseStatusStep.STATUS_OF_REQUEST
                titleId = R.string.status
            }
            CorporateExpenseStatusStep.PENDING_STATUS -> {
                previousStep = CorporateExpenseStatusStep.EMPTY
                titleId = R.string.status
            }
            else -> {
            }
        }
    }

    private var currentStep: CorporateExpenseStatusStep = CorporateExpenseStatusStep.STATUS_OF_REQUEST
    private var previousStep = CorporateExpenseStatusStep.EMPTY


    /**
     * The request uses the id currently in the input field and the selected request type. An error
     * shows a failure dialog with a generic fallback for an empty message, and the last lambda
     * calls this same method again.
     */
    private fun apiGetOtherInitiatorList() {
        doAPICall(
                requireActivity(),
                requireView().findViewById<RelativeLayout>(R.id.loading_corporate_expense_status), false, false,
                fromServices {
                    ExpenseInteractor(api, preferences).getExpenseOtherInitiatorsList(
                            GetOtherExpenseInitiator(
                                    preferences.retrieveToken(),
                                    requireView().findViewById<CaptionedSubmission>(R.id.status_expense_id).text,
                                    selectedRequestId
                            )
                    )
                },
                {
                    // A response without a list is neither cached nor shown, so the drop-down
                    // stays unfilled.
                    if (it.initiatorList != null) {
                        fromServices {
                            setCachedExpenseStatusInitiaitorList(it.initiatorList)
                        }
                        initSpinner()
                    }
                },
                { errorMessage ->
                    showAPIResponseDialog(
                            requireContext(),
                            errorMessage.ifEmpty { getString(R.string.something_went_wrong_please_try_again) }, true,
                            true, API_RESPONSE_TYPE.FAILURE, false,
                            false, false, null, null
                    )
                },
                { apiGetOtherInitiatorList() }
        )
    }

    /**
     * Stores the fetched expense details in the services cache, which the Next button uses to
     * validate and resolve an entered id. Errors and the retry lambda follow the same pattern as
     * apiGetOtherInitiatorList.
     */
    private fun apiGetExpenseList() {
        doAPICall(
                requireActivity(),
                requireView().findViewById<RelativeLayout>(R.id.loading_corporate_expense_status), false, false,
                fromServices {
                    ExpenseInteractor(api, preferences).getExpenseList()
                },
                {
                    fromServices {
                        cachedExpenseList = it.expenseDetails
                    }
                },
                { errorMessage ->
                    showAPIResponseDialog(
                            requireContext(),
                            errorMessage.ifEmpty { getString(R.string.something_went_wrong_please_try_again) }, true,
                            true, API_RESPONSE_TYPE.FAILURE, false,
                            false, false, null, null
                    )
                },
                { apiGetExpenseList() }
        )
    }

    /**
     * Sends the chosen initiator, the stored expense id and the request type. Both ids are strings
     * converted with toInt at send time.
     */
    private fun apiChangeInitiator() {
        doAPICall(
                requireActivity(),
                requireView().findViewById<RelativeLayout>(R.id.loading_corporate_expense_status), false, false,
                fromServices {
                    ExpenseInteractor(api, preferences).expenseChangeInitiator(
                            ChangeInitiatorRequest(
                                    preferences.retrieveToken(),
                                    initiatorId.toInt(), expenseId.toInt(), selectedRequestId
                            )
                    )
                },
                {
                    // A success dialog appears only when the response carries a message, and it
                    // navigates away only through its callback. With a null message the user stays
                    // on this step.
                    it.message?.let { message ->
                        showAPIResponseDialog(
                                requireContext(),
                                message.ifEmpty { getString(R.string.something_went_wrong_please_try_again) }, true,
                                true, API_RESPONSE_TYPE.SUCCESS, false,
                                false, false, null, {
                            navigateToFragment(R.string.api_name_corporate_expense, true)
                        }
                        )
                    }
                },
                { errorMessage ->
                    showAPIResponseDialog(
                            requireContext(),
                            errorMessage.ifEmpty { getString(R.string.something_went_wrong_please_try_again) }, true,
                            true, API_RESPONSE_TYPE.FAILURE, false,
                            false, false, null, null
                    )
                },
                { apiChangeInitiator() }
        )
    }

    /**
     * Returns without touching the drop-down when the list is null or empty. Labels are built from
     * initiator names in list order, so each label's position matches its initiator.
     */
    private fun setupInitiatorSpinner(
            @StringRes caption: Int, spinnerList: List<ResponseExpenseInitiator>? = null,
            spinner: CaptionedDropDown
    ) {
        if (spinnerList.isNullOrEmpty()) return
        val spinnerLabels = spinnerList.map { it.initiatorName!! }.toTypedArray()
        val spinnerHint = getString(caption)
        spinner.setupSpinner(
                caption = spinnerHint,
                hint = spinnerHint,
                list = spinnerList,
                displayArray = spinnerLabels
        ) { index, fee ->
            chooseInitiator = index
            // A selected initiator without an id resets initiatorId to empty, which makes the
            // confirm button do nothing.
            initiatorId = fee.initiatorID ?: ""
        }
    }

    /**
     * Holds the first value passed to the selection callback; it is written but not read in this
     * file.
     */
    private var chooseInitiator = ""
    private var initiatorId = ""
    /**
     * The cached list may be null here; setupInitiatorSpinner then leaves the drop-down as it is.
     */
    private fun initSpinner() {
        fromServices { getCachedExpenseStatusInitiaitorList }.let {
            setupInitiatorSpinner(
                    R.string.corporate_status_choose_initiator, it,
                    requireView().findViewById(R.id.expense_status_choose_initiator)
            )
        }
    }

    private var expenseDetails: ResponseExpenseDetails? = null
    /**
     * Starts as "0" and is replaced with the typed text once the Next button finds a matching
     * expense.
     */
    private var expenseId = "0"

    // 1 when the first status entry (expense id) is selected, 0 for retirement id
    private var selectedRequestId = 1

    /**
     * The labels come from a string array resource; with an empty array the drop-down is left
     * unset.
     */
    private fun setupStatusSpinner() {
        val labels =
                resources.getStringArray(R.array.corporate_expense_status_array).toList()
        if (labels.isEmpty()) return
        val spinnerLabels = labels.toTypedArray()
        val spinnerHint = getString(R.string.status)
        requireView().findViewById<CaptionedDropDown>(R.id.status)
                .setupSpinner(
                        caption = spinnerHint,
                        hint = spinnerHint,
                        list = labels,
                        displayArray = spinnerLabels
                ) { index, fee ->
                    selectedRequestId = if (index == labels[0]) 1 else 0
                    // The selection's first callback value is compared with the first label, e.g.
                    // choosing the second array entry gives 0 and switches the input caption and
                    // hint to the retirement-id text.
                    if (selectedRequestId == 1) {
                        requireView().findViewById<CaptionedSubmission>(R.id.status_expense_id)
                                .findViewById<TextView>(R.id.caption)
                                .text = getString(R.string.corporate_status_expense_id)
                        requireView().findViewById<CaptionedSubmission>(R.id.status_expense_id)
                                .findViewById<EditText>(R.id.input)
                                .hint = getString(R.string.corporate_status_expense_id)

                    } else {
                        requireView().findViewById<CaptionedSubmission>(R.id.status_expense_id)
                                .findViewById<TextView>(R.id.caption)
                                .text = getString(R.string.corporate_status_retirement_id)
                        requireView().findViewById<CaptionedSubmission>(R.id.status_expense_id)
                                .findViewById<EditText>(R.id.input)
                                .hint = getString(R.string.corporate_status_retirement_id)
                    }
                }
    }


    /**
     * Always returns true, which consumes the back press: it either steps back within the flow or
     * leaves it.
     */
    override fun onBackPressed(): Boolean {
        if (previousStep != CorporateExpenseStatusStep.EMPTY) {
            goTo(previousStep)
        } else navigateToFragment(R.string.api_name_corporate_expense, true)
        return true
    }

    /**
     * The stored view state is ignored; every call returns the same lazily created presenter.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> =
            {
                tiledPresenter
            }

    override val deserializeState: (String?) -> ChapChapViewState =
            object :
                    Function1<String?, ChapChapViewState> {
                override fun invoke(state: String?): ChapChapViewState {
                    // Parses the saved JSON string into a ChapChapViewState using the shared
                    // parser. The TypeReference tells the parser the target type.
                    return ParserProvider.getInstance().readValue(
                            state,
                            object : TypeReference<ChapChapViewState>() {}
                    )
                }
            }

    /**
     * Created on first access, so one presenter instance per fragment, bound to the Android
     * main-thread scheduler.
     */
    private val tiledPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }
}
