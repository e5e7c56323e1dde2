/*
 * Shows the details of one cached salary advance request and routes the user onward based on a
 * cached status string. When the view is created, the fragment reads the cached request list and
 * status and keeps the first request. setUpdateData then fills the same CaptionedConfirmView rows
 * from that request in one of four branches: update, Active, cancel, or any other value. The
 * branches differ only in which buttons they show and how they label them, and each writes the
 * list and its first request back to the cache. The button handlers return to the malipo screen,
 * open the request form, or cache a request and open the confirmation screen.
 */
package com.cyvafen.pesa.main.malipo.salaryAdvance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.API_RESPONSE_TYPE
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.responses.SalaryRequest
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.main.CaptionedConfirmView
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.show
import com.cyvafen.pesa.showAPIResponseDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import java.text.SimpleDateFormat

/**
 * Binds ChapChapView and ChapChapViewState as the RxFragment view and state types, while
 * setUpdateData fills the rows from cached salary data.
 */
class UpdateSalaryAdvanceRequestFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Filled in onViewCreated from the cached details, replacing any value assigned to the
     * instance before then; setUpdateData and the update button's else path read element 0 of it.
     */
    var salaryAdvanceUpdateList: List<SalaryRequest>? = null
    /**
     * Captured once in onViewCreated; the cancel-request button caches this value, which may be
     * null, rather than re-reading the list.
     */
    private var salaryRequestFromAPI: SalaryRequest? = null
    private var updatedSalaryRequest: SalaryRequest? = null
    /**
     * Picks the setUpdateData branch; a missing cached status becomes an empty string here, which
     * matches none of update, Active or cancel and so takes the last branch.
     */
    private var salaryStatus: String = ""
    /**
     * Created on first access with the main-thread scheduler; createPresenter hands out this one
     * instance on every call.
     */
    private val tiledPresenter: PlanPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself; container is passed only so the layout gets its layout parameters.
        val view = inflater.inflate(R.layout.fragment_update_salary_advance_request, container, false)
        return view
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the toolbar title is set again each time the fragment returns
        // to the foreground.
        renderToolbar(R.string.salary_advance_details)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both cached values are read before setUpdateData, which branches on salaryStatus and
        // renders from the list.
        salaryAdvanceUpdateList = fromServices { getCachedSalaryUpdateDetails }
        salaryStatus = fromServices { getCachedSalaryUpdate ?: "" }
        // A null or empty list leaves salaryRequestFromAPI null.
        salaryRequestFromAPI = salaryAdvanceUpdateList?.firstOrNull()
        // Called from onViewCreated because setUpdateData looks up every row through requireView,
        // which throws while the fragment has no view.
        setUpdateData()

        // btn_cancel and btn_sal_ok both end on the malipo screen; the first goes through the main
        // activity's navigator by name, the second through navigateToFragment.
        requireView().findViewById<Button>(R.id.btn_cancel)
            .setOnClickListener {
                fromMainActivity { navigator.goTo(getString(R.string.api_name_malipo_fragment), null) }
            }
            
        requireView().findViewById<Button>(R.id.btn_sal_ok)
            .setOnClickListener {
                navigateToFragment(R.string.api_name_malipo_fragment)
            }

        // This button is made visible in the cancel branch and hidden in the update and default
        // branches; it caches the request captured at view creation, then opens the confirmation
        // screen.
        requireView().findViewById<Button>(R.id.btn_cancel_request)
            .setOnClickListener {
                fromServices {
                    setCachedSalaryRequests(salaryRequestFromAPI)
                }
                navigateToFragment(R.string.api_name_salary_advance_request_confirmation)
            }

        requireView().findViewById<Button>(R.id.btn_update)
            .setOnClickListener {
                // The status is read from the cache again at click time instead of being taken
                // from salaryStatus. Example: with status Active, this button is labelled
                // activate, matches neither comparison, and takes the else path, which caches
                // element 0 and opens the confirmation screen; with status cancel, it is labelled
                // OK and returns to malipo.
                val typeOfRequest = fromServices {
                    getCachedSalaryUpdate
                }
                // equals with ignoreCase on a nullable String is the Kotlin extension, so a null
                // status matches neither word and falls to the else path.
                if (typeOfRequest.equals("update", ignoreCase = true)) {
                    navigateToFragment(R.string.api_name_salary_advance_request)
                } else if (typeOfRequest.equals("cancel", ignoreCase = true)) {
                    navigateToFragment(R.string.api_name_malipo_fragment)
                } else {
                    fromServices {
                        // Caches element 0 of the list as it stands at click time before the
                        // confirmation screen opens.
                        setCachedSalaryRequests(salaryAdvanceUpdateList!!.get(0))
                    }
                    navigateToFragment(R.string.api_name_salary_advance_request_confirmation)
                }
            }
    }

    /**
     * Fills the detail rows from element 0 of salaryAdvanceUpdateList in one of four branches
     * chosen by salaryStatus, compared without regard to case. The update and Active branches
     * render nothing when the list is null or empty. Each branch shows amount, frequency, start
     * and end dates, request ID, status description and status in the same way, then stores the
     * list and first request in the cache; only the button setup differs.
     */
    private fun setUpdateData() {
        if (salaryStatus.equals("update", ignoreCase = true)) {
            salaryAdvanceUpdateList?.let {
                if (it.isNotEmpty()) {
                    requireView().findViewById<TextView>(R.id.txttitle)
                        .setText(getString(R.string.salary_advance_details))
                    requireView().findViewById<CaptionedConfirmView>(R.id.sal_amount)
                        .setValue(AmountFormatter(fromServices { getCachedParameters }).format(salaryAdvanceUpdateList!![0].amount!!))
                    // Only a type equal to Onetime, ignoring case, is shown as once; any other
                    // type, including null, is shown as recurring.
                    if (salaryAdvanceUpdateList!![0].type.equals("Onetime", ignoreCase = true)) {
                        requireView().findViewById<CaptionedConfirmView>(R.id.sal_frequency)
                            .setValue(getString(R.string.add_request_frequency_once))
                    } else {
                        requireView().findViewById<CaptionedConfirmView>(R.id.sal_frequency)
                            .setValue(getString(R.string.add_request_frequency_recurring))
                    }
                    // effectiveFrom is parsed as month/year text and shown as an abbreviated month
                    // name with a four-digit year in the default locale; a four-digit year is
                    // taken as written, and text that cannot be parsed makes parse throw
                    // ParseException.
                    val effectiveFrom = SimpleDateFormat("MM/y").parse("${salaryAdvanceUpdateList!![0].effectiveFrom}")
                    requireView().findViewById<CaptionedConfirmView>(R.id.sal_start_date)
                        .setValue(SimpleDateFormat("MMM yyyy").format(effectiveFrom))
                    // The end date is skipped when upto is null or empty. One-time requests never
                    // show an end date.
                    if (salaryAdvanceUpdateList!![0].upto != null && ("${salaryAdvanceUpdateList!![0].upto}").isNotEmpty() && !salaryAdvanceUpdateList!![0].type.equals("Onetime", ignoreCase = true)) {
                        val effectiveTo = SimpleDateFormat("MM/y").parse("${salaryAdvanceUpdateList!![0].upto}")
                        requireView().findViewById<CaptionedConfirmView>(R.id.sal_end_date)
                            .setValue(SimpleDateFormat("MMM yyyy").format(effectiveTo))
                    } else {
                        // GONE also removes the row's space from the layout, so the rows below
                        // move up.
                        requireView().findViewById<CaptionedConfirmView>(R.id.sal_end_date).visibility = View.GONE
                    }
                    // In the update branch the cancel-request button is hidden and the plain
                    // cancel button shown, so the user can go back to malipo or press update,
                    // which opens the request form.
                    requireView().findViewById<Button>(R.id.btn_cancel_request).hide()
                    requireView().findViewById<Button>(R.id.btn_cancel).show()
                    requireView().findViewById<Button>(R.id.btn_update)
                        .setBackgroundResource(R.drawable.confirm_button)
                    requireView().findViewById<CaptionedConfirmView>(R.id.sal_request_id)
                        .setValue("${salaryAdvanceUpdateList!![0].requestID}")
                    // A reason containing the exact, case-sensitive phrase send for approval is
                    // replaced by the localized pending-for-approval text; other reasons are shown
                    // unchanged, and a null reason is rendered by the string template as the text
                    // null.
                    var statusDescription = salaryAdvanceUpdateList!![0].reason
                    if ((statusDescription?.contains("send for approval") == true)) {
                        statusDescription = getString(R.string.sal_advance_pending_for_approval)
                    }
                    requireView().findViewById<CaptionedConfirmView>(R.id.sal_status_description)
                        .setValue("$statusDescription")
                    requireView().findViewById<CaptionedConfirmView>(R.id.sal_status)
                        .setValue("${salaryAdvanceUpdateList!![0].status}")

                    // The list and its first request are written back to the cache after the rows
                    // are filled; every branch ends its rendering the same way.
                    fromServices {
                        setCachedSalaryUpdateDetails(salaryAdvanceUpdateList)
                    }
                    fromServices {
                        setCachedSalaryRequests(salaryAdvanceUpdateList!!.get(0))
                    }
                }
            }
        } else if (salaryStatus.equals("Active", ignoreCase = true)){
            // Renders the same rows as the update branch; only the update button is relabelled and
            // restyled, and the other buttons keep the visibility they already have.
            salaryAdvanceUpdateList?.let {
                if (it.isNotEmpty()) {
                    requireView().findViewById<TextView>(R.id.txttitle)
                        .setText(getString(R.string.salary_advance_details))
                    requireView().findViewById<CaptionedConfirmView>(R.id.sal_amount)
                        .setValue(AmountFormatter(fromServices { getCachedParameters }).format(salaryAdvanceUpdateList!![0].amount!!))
                    if (salaryAdvanceUpdateList!![0].type.equals("Onetime", ignoreCase = true)) {
                        requireView().findViewById<CaptionedConfirmView>(R.id.sal_frequency)
                            .setValue(getString(R.string.add_request_frequency_once))
                    } else {
                        requireView().findViewById<CaptionedConfirmView>(R.id.sal_frequency)
                            .setValue(getString(R.string.add_request_frequency_recurring))
                    }
                    val effectiveFrom = SimpleDateFormat("MM/y").parse("${salaryAdvanceUpdateList!![0].effectiveFrom}")
                    requireView().findViewById<CaptionedConfirmView>(R.id.sal_start_date)
                        .setValue(SimpleDateFormat("MMM yyyy").format(effectiveFrom))
                    if (salaryAdvanceUpdateList!![0].upto != null && ("${salaryAdvanceUpdateList!![0].upto}").isNotEmpty() && !salaryAdvanceUpdateList!![0].type.equals("Onetime", ignoreCase = true)) {
                        val effectiveTo = SimpleDateFormat("MM/y").parse("${salaryAdvanceUpdateList!![0].upto}")
                        requireView().findViewById<CaptionedConfirmView>(R.id.sal_end_date)
                            .setValue(SimpleDateFormat("MMM yyyy").format(effectiveTo))
                    } else {
                        requireView().findViewById<CaptionedConfirmView>(R.id.sal_end_date).visibility = View.GONE
                    }
                    requireView().findViewById<CaptionedConfirmView>(R.id.sal_request_id)
                        .setValue("${salaryAdvanceUpdateList!![0].requestID}")
                    var statusDescription = salaryAdvanceUpdateList!![0].reason
                    if ((statusDescription?.contains("send for approval") == true)) {
                        statusDescription = getString(R.string.sal_advance_pending_for_approval)
                    }
                    requireView().findViewById<CaptionedConfirmView>(R.id.sal_status_description)
                        .setValue("$statusDescription")
                    requireView().findViewById<CaptionedConfirmView>(R.id.sal_status)
                        .setValue("${salaryAdvanceUpdateList!![0].status}")

                    // A click then finds Active in the cache, takes the else path of the update
                    // handler, and opens the confirmation screen with element 0 cached.
                    requireView().findViewById<Button>(R.id.btn_update).text = getString(R.string.sal_advance_activate)
                    requireView().findViewById<Button>(R.id.btn_update).setBackgroundResource(R.drawable.confirm_button)

                    fromServices {
                        setCachedSalaryUpdateDetails(salaryAdvanceUpdateList)
                    }
                    fromServices {
                        setCachedSalaryRequests(salaryAdvanceUpdateList!!.get(0))
                    }
                }
            }
        } else if (salaryStatus.equals("cancel", ignoreCase = true)) {
            // Set views for cancel request
            requireView().findViewById<TextView>(R.id.txttitle).setText(getString(R.string.salary_advance_details))
            requireView().findViewById<CaptionedConfirmView>(R.id.sal_amount)
                .setValue(AmountFormatter(fromServices { getCachedParameters }).format(salaryAdvanceUpdateList!![0].amount!!))
            if (salaryAdvanceUpdateList!![0].type.equals("Onetime", ignoreCase = true)) {
                requireView().findViewById<CaptionedConfirmView>(R.id.sal_frequency)
                    .setValue(getString(R.string.add_request_frequency_once))
            } else {
                requireView().findViewById<CaptionedConfirmView>(R.id.sal_frequency)
                    .setValue(getString(R.string.add_request_frequency_recurring))
            }
            val effectiveFrom = SimpleDateFormat("MM/y").parse("${salaryAdvanceUpdateList!![0].effectiveFrom}")
            requireView().findViewById<CaptionedConfirmView>(R.id.sal_start_date)
                .setValue(SimpleDateFormat("MMM yyyy").format(effectiveFrom))
            if (salaryAdvanceUpdateList!![0].upto != null && ("${salaryAdvanceUpdateList!![0].upto}").isNotEmpty() && !salaryAdvanceUpdateList!![0].type.equals("Onetime", ignoreCase = true)) {
                val effectiveTo = SimpleDateFormat("MM/y").parse("${salaryAdvanceUpdateList!![0].upto}")
                requireView().findViewById<CaptionedConfirmView>(R.id.sal_end_date)
                    .setValue(SimpleDateFormat("MMM yyyy").format(effectiveTo))
            } else {
                requireView().findViewById<CaptionedConfirmView>(R.id.sal_end_date).visibility = View.GONE
            }
            requireView().findViewById<CaptionedConfirmView>(R.id.sal_request_id)
                .setValue("${salaryAdvanceUpdateList!![0].requestID}")
            var statusDescription = salaryAdvanceUpdateList!![0].reason
            if ((statusDescription?.contains("send for approval") == true)) {
                statusDescription = getString(R.string.sal_advance_pending_for_approval)
            }
            requireView().findViewById<CaptionedConfirmView>(R.id.sal_status_description)
                .setValue("$statusDescription")
            requireView().findViewById<CaptionedConfirmView>(R.id.sal_status)
                .setValue("${salaryAdvanceUpdateList!![0].status}")

            fromServices {
                setCachedSalaryUpdateDetails(salaryAdvanceUpdateList)
            }
            fromServices {
                setCachedSalaryRequests(salaryAdvanceUpdateList!!.get(0))
            }

            // Set button visibility for cancel request
            requireView().findViewById<Button>(R.id.btn_cancel).visibility = View.GONE
            // Both actions are offered here: cancel_request caches the request and opens the
            // confirmation screen, while update, relabelled OK, returns to malipo.
            requireView().findViewById<Button>(R.id.btn_cancel_request).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.btn_update).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.btn_update).text = getString(R.string.ok)
            requireView().findViewById<Button>(R.id.btn_cancel_request).text = getString(R.string.sal_cancel_request)
        }
        else {
            // Any other status: display the values only
            requireView().findViewById<TextView>(R.id.txttitle)
                .setText(getString(R.string.salary_advance_details))
            // Reached for any status other than update, Active or cancel, including the empty
            // string that a missing cached value produces.
            requireView().findViewById<CaptionedConfirmView>(R.id.sal_amount)
                .setValue(AmountFormatter(fromServices { getCachedParameters }).format(salaryAdvanceUpdateList!![0].amount!!))
            if (salaryAdvanceUpdateList!![0].type.equals("Onetime", ignoreCase = true)) {
                requireView().findViewById<CaptionedConfirmView>(R.id.sal_frequency)
                    .setValue(getString(R.string.add_request_frequency_once))
            } else {
                requireView().findViewById<CaptionedConfirmView>(R.id.sal_frequency)
                    .setValue(getString(R.string.add_request_frequency_recurring))
            }
            val effectiveFrom = SimpleDateFormat("MM/y").parse("${salaryAdvanceUpdateList!![0].effectiveFrom}")
            requireView().findViewById<CaptionedConfirmView>(R.id.sal_start_date)
                .setValue(SimpleDateFormat("MMM yyyy").format(effectiveFrom))
            if (salaryAdvanceUpdateList!![0].upto != null && ("${salaryAdvanceUpdateList!![0].upto}").isNotEmpty() && !salaryAdvanceUpdateList!![0].type.equals("Onetime", ignoreCase = true)) {
                val effectiveTo = SimpleDateFormat("MM/y").parse("${salaryAdvanceUpdateList!![0].upto}")
                requireView().findViewById<CaptionedConfirmView>(R.id.sal_end_date)
                    .setValue(SimpleDateFormat("MMM yyyy").format(effectiveTo))
            } else {
                requireView().findViewById<CaptionedConfirmView>(R.id.sal_end_date).visibility = View.GONE
            }
            requireView().findViewById<CaptionedConfirmView>(R.id.sal_request_id)
                .setValue("${salaryAdvanceUpdateList!![0].requestID}")
            var statusDescription = salaryAdvanceUpdateList!![0].reason
            if ((statusDescription?.contains("send for approval") == true)) {
                statusDescription = getString(R.string.sal_advance_pending_for_approval)
            }
            requireView().findViewById<CaptionedConfirmView>(R.id.sal_status_description)
                .setValue("$statusDescription")
            requireView().findViewById<CaptionedConfirmView>(R.id.sal_status)
                .setValue("${salaryAdvanceUpdateList!![0].status}")

            fromServices {
                setCachedSalaryUpdateDetails(salaryAdvanceUpdateList)
            }
            fromServices {
                setCachedSalaryRequests(salaryAdvanceUpdateList!!.get(0))
            }
            // Only the OK button stays visible
            requireView().findViewById<Button>(R.id.btn_sal_ok).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.btn_cancel).visibility = View.GONE
            requireView().findViewById<Button>(R.id.btn_cancel_request).visibility = View.GONE
            requireView().findViewById<Button>(R.id.btn_update).visibility = View.GONE
        }
    }

    /**
     * Shows errorMessage through the context's API response dialog, with the fixed flags and
     * response type passed below.
     */
    private fun displayErrorMessage(errorMessage: String) {
        val context = requireContext()
        context.showAPIResponseDialog(
            errorMessage,
            true,
            false,
            API_RESPONSE_TYPE.SUCCESS
        )
    }

    /**
     * Supplies the function that converts a saved String into a ChapChapViewState.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = ChapChapStateDeserializer

    /**
     * The state argument is ignored; every call returns the same tiledPresenter instance.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }

    /**
     * Back always goes to the malipo screen, whatever the status, and returns true.
     */
    override fun onBackPressed(): Boolean {
        navigateToFragment(R.string.api_name_malipo_fragment)
        return true
    }
}
