/*
 * Runs a three-step motor insurance quote flow on one screen: enter or pick a vehicle
 * registration, choose an underwriter, then confirm the purchase. Each step is a child view of a
 * flipper, keyed by the step's enum name, and goTo switches between them. The click handlers and
 * onBackPressed share currentStep, previousStep and titleId, so forward moves record where back
 * should return. onViewCreated wires all three steps once and starts the vehicle-details request
 * that later fills the registration spinner. Each cancel button, and back from the first step,
 * leaves through Navigator to the motor insurance screen.
 */
package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.core.content.ContextCompat

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.API_RESPONSE_TYPE
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.main.Navigator
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.showAPIResponseDialog

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.fragment_insurance_motor_vehicle_get_quote.view.*
import kotlinx.android.synthetic.main.view_button.view.*

class MotorInsuranceGetQuoteFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    // Zero means no title has been chosen; onViewCreated swaps it for the comprehensive title.
    var titleId: Int = 0
    // Holds the underwriter list whose isSelected flags the buttons change and then read back on
    // each rebind.
    val dummyRequest = DummyRequest()
    // currentStep is read by goTo and onBackPressed, so handlers set it before calling goTo.
    var currentStep = MotorInsuranceVehicleRegistrationStep.REGISTRATION
    var previousStep = MotorInsuranceVehicleRegistrationStep.EMPTY
    // Set by the spinner callback; once it is non-empty, Next no longer requires a typed number.
    var selectedVehicleRegistrationNumber = ""

    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }
    // Rebuilds saved state by parsing the string with the shared Jackson parser into a
    // ChapChapViewState.
    override val deserializeState: (String) -> ChapChapViewState
        get() = { ParserProvider.getInstance().readValue(it, object : TypeReference<ChapChapViewState>() {}) }

    // Lazy so the view lookups run on first use, after the layout exists. The keys are enum names,
    // matching the step.name lookup in goTo.
    private val steps by lazy {
        mapOf<String, View>(
            MotorInsuranceVehicleRegistrationStep.REGISTRATION.name to view!!.step_get_quote_registration,
            MotorInsuranceVehicleRegistrationStep.UNDER_WRITTER.name to view!!.step_get_quote_under_writer,
            MotorInsuranceVehicleRegistrationStep.CONFIRMATION.name to view!!.step_get_quote_purchase_confirmation
        )
    }
    private val tiledPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_insurance_motor_vehicle_get_quote, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A non-zero titleId set before the view was created is kept.
        titleId = (if (titleId == 0) R.string.motor_ins_comprehensive_title else titleId)
        updateVehicleRegistrationUI()
        updateVehicleUnderWriterUI()
        updateVehicleConfirmationUI()
    }

    private fun updateVehicleRegistrationUI() {
        // The request is asynchronous, so the spinner is filled later, only if it succeeds.
        apiGetVehicleDetails()

        view!!.vehicle_registration.setOnClickListener {
            view!!.vehicle_registration_selection.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.gray))
        }

        view!!.cancel_vehicle_registration.setOnClickListener {
            fromMainActivity {
                (navigator as Navigator)
                    .goTo(getString(R.string.api_name_motor_insurance), null)
            }
        }
        view!!.next_vehicle_registration.setOnClickListener {
            // Clears earlier messages so a fixed input doesn't keep showing an old error.
            view!!.error_reg_details.clearErrors()
            // Either a spinner choice or typed text passes. With no selection and an empty input,
            // the error is shown and the flow stays on registration.
            if (selectedVehicleRegistrationNumber.isEmpty()) {
                val regNo = view!!.vehicle_registration.findViewById<EditText>(R.id.input).text
                if (regNo.isEmpty()) {
                    view!!.error_reg_details.addStringMessage(getString(R.string.motor_ins_select_enter_vehicle_number_error))
                    return@setOnClickListener
                }
            }

            titleId = R.string.motor_ins_comprehensive_title
            currentStep = MotorInsuranceVehicleRegistrationStep.UNDER_WRITTER
            previousStep = MotorInsuranceVehicleRegistrationStep.REGISTRATION
            // The title and steps are assigned first because goTo reads currentStep and back
            // navigation reuses titleId.
            goTo(currentStep, titleId)
        }
    }

    private fun updateVehicleUnderWriterUI() {

        view!!.cancel_insurance_underwritter.setOnClickListener {
            fromMainActivity {
                (navigator as Navigator)
                    .goTo(getString(R.string.api_name_motor_insurance), null)
            }
        }
        view!!.next_insurance_underwritter.setOnClickListener {
            titleId = R.string.motor_ins_confirm_purchase
            currentStep = MotorInsuranceVehicleRegistrationStep.CONFIRMATION
            previousStep = MotorInsuranceVehicleRegistrationStep.REGISTRATION
            goTo(currentStep, titleId)
        }

        setupUnderWriter()
    }

    private fun setupUnderWriter() {
        // Binds each GetQuote to a view_button, blue when selected and gray otherwise.
        view!!.rv_underwritter.setup<GetQuote>(dummyRequest.dummyGetQuoteList, R.layout.view_button, { view, item -> with(view) {
            button.setBackgroundColor(ContextCompat.getColor(context, if (item.isSelected) R.color.blue else R.color.gray))
            button.text = item.title
            button.setOnClickListener {
                it.setBackgroundColor(ContextCompat.getColor(context, if (item.isSelected) R.color.blue else R.color.gray))
                // Marks selected every item whose title equals the tapped one. Tapping "B" in [A,
                // B, C] leaves only B flagged.
                dummyRequest.dummyGetQuoteList.forEach { q -> q.isSelected = item.title == q.title }
                // Rebinds the whole list so every button's color reflects the new flags.
                setupUnderWriter()
            }
        } }, {})
    }

    private fun updateVehicleConfirmationUI() {
        view!!.purchase_confirm.setOnClickListener {
            // Success dialog; confirming it moves to the motor insurance fragment.
            requireContext().showAPIResponseDialog(
                getString(R.string.motor_ins_vehicle_number_success),
                true,
                true,
                type = API_RESPONSE_TYPE.SUCCESS,
                onConfirmCliked = {
                    run {
                        navigateToFragment(R.string.api_name_motor_insurance)
                    }
                })
        }

        view!!.purchase_cancel.setOnClickListener {
            fromMainActivity {
                (navigator as Navigator)
                    .goTo(getString(R.string.api_name_motor_insurance), null)
            }
        }
    }

    private fun setupVehicleDetailsSpinner(registeredVehicleList: List<String>? = null) {
        // A null or empty list leaves the spinner unset, so the user has to type a number.
        if (registeredVehicleList.isNullOrEmpty()) {
            return
        }
        var regVehicleList: Array<String> = arrayOf()
        // Copies the list into an array, one append at a time; ["A", "B"] becomes arrayOf("A",
        // "B").
        registeredVehicleList.map { regVehicleList = regVehicleList.plus(it) }

        view!!.vehicle_registration_selection.setupSpinner(getString(R.string.motor_ins_select_vehicle_reg_no),
            getString(R.string.motor_ins_select_vehicle_reg_no),
            registeredVehicleList,
            regVehicleList) { title, _ ->
            selectedVehicleRegistrationNumber = title
        }
    }

    override fun onResume() {
        super.onResume()
        // On resume the toolbar shows the comprehensive title whatever titleId holds.
        renderToolbar(R.string.motor_ins_comprehensive_title)
    }

    override fun onBackPressed(): Boolean {
        // Returning true marks back as handled. Registration leaves the flow, the two later steps
        // fall back to previousStep, and any other step defers to the superclass.
        return when (currentStep) {
            MotorInsuranceVehicleRegistrationStep.REGISTRATION -> {
                fromMainActivity {
                    (navigator as Navigator)
                        .goTo(getString(R.string.api_name_motor_insurance), null)
                }
                true
            }
            MotorInsuranceVehicleRegistrationStep.UNDER_WRITTER -> {
                // From UNDER_WRITTER, previousStep is REGISTRATION, so back shows registration
                // with the title the forward move stored.
                currentStep = previousStep
                goTo(currentStep, titleId)
                return true
            }
            MotorInsuranceVehicleRegistrationStep.CONFIRMATION -> {
                currentStep = previousStep
                goTo(currentStep, titleId)
                return true
            }
            else -> super.onBackPressed()
        }
    }

    private fun goTo(step: MotorInsuranceVehicleRegistrationStep, title: Int? = R.string.motor_ins_comprehensive_title) {
        // Shows the child of the flipper that matches the step's name in the steps map and passes
        // the title along.
        super.goToFlipper(steps, step.name, title, view!!.vehicle_get_quote_flipper)

        if (currentStep == MotorInsuranceVehicleRegistrationStep.CONFIRMATION) {
            view!!.purchase_content_layout.hide() // every time purchase confirmation screen shows, it should be hidden initially

            // Recipient name and phone number come from stored preferences each time confirmation
            // is shown.
            view!!.purchase_recipient_title.text = fromServices { preferences.retrieveFullName() }
            view!!.purchase_recipient_subtitle.text = fromServices { preferences.retrieveMsisdn() }
            view!!.purchase_recipient_description.text = getString(R.string.motor_ins_vehicle_number_confirm_desc)
        }
    }

    private fun apiGetVehicleDetails() {
        // Loading view that doAPICall uses while the request runs.
        val screen = view!!.loading_insurance_vehicle_get_quote
        // On success the registered vehicles go to the spinner; on failure a failure dialog shows
        // the error; after a token is re-authenticated the request runs again.
        doAPICall(
            requireActivity(),
            screen,
            apiRequest = fromServices { MotorInsuranceInteractor(api, preferences).getMotorVehicleDetails() },
            apiSuccessResponse = { result ->
                setupVehicleDetailsSpinner(result.registeredVehicles) },
            apiError = {
                requireContext().showAPIResponseDialog(it, true, true, API_RESPONSE_TYPE.FAILURE)
            },
            apiAuthenticateTokenSuccess = { apiGetVehicleDetails() }
        )
    }
}
