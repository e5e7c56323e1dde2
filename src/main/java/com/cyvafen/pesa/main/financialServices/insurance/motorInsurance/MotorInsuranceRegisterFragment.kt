/*
 * Runs a two-step flow that registers a vehicle for motor insurance, swapping a registration page
 * and a confirmation page inside one ViewFlipper. On Next, the plate number is checked against a
 * pattern, stored in selectedVehicleRegistrationNumber, and sent to the customer-details call; a
 * reply with a non-null status fills ownerName and moves to the confirmation page through goTo. On
 * Confirm, the registration call sends the same stored plate number, and its success dialog
 * returns to the motor insurance screen. currentStep and previousStep, set only by goTo, drive
 * back handling. Both network methods call themselves again after a token re-authentication
 * succeeds.
 */
package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.API_RESPONSE_TYPE
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.invisible
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.setAllCaps
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.showAPIResponseDialog
import com.cyvafen.pesa.validation.ErrorMessagesView

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.regex.Pattern

class MotorInsuranceRegisterFragment: RxFragment<ChapChapView, ChapChapViewState>() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_insurance_motor_vehicle_registration, container, false)


    /**
     * Restores saved view state from JSON through the shared parser; the anonymous TypeReference
     * carries the full generic type to the parser.
     */
    override val deserializeState = { json: String -> ParserProvider.instance.readValue<ChapChapViewState>(json, object : TypeReference<ChapChapViewState>() {}) }

    /**
     * Ignores any restored state and hands back the same lazily built PlanPresenter on every call.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> = { tiledPresenter }

    /**
     * Zero means no title has been chosen yet; onViewCreated swaps it for the default caption, and
     * goTo overwrites it on each page change.
     */
    var titleId = 0

    /**
     * Lazy because requireView() throws until the view exists. Keys are enum names, so goToFlipper
     * can look pages up by step.name; EMPTY has no page.
     */
    private val steps by lazy {
        mapOf(MotorInsuranceVehicleRegistrationStep.REGISTRATION.name to requireView().findViewById(R.id.step_registration) as LinearLayout,
            MotorInsuranceVehicleRegistrationStep.CONFIRMATION.name to requireView().findViewById(R.id.step_confirmation) as View,
        )
    }

    /**
     * Only goTo changes these two fields after construction; onBackPressed reads them to decide
     * where Back goes.
     */
    var currentStep = MotorInsuranceVehicleRegistrationStep.REGISTRATION
    var previousStep = MotorInsuranceVehicleRegistrationStep.EMPTY
    private val tiledPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }
    /**
     * Written when Next is tapped, then read by both network calls and by the confirmation
     * description.
     */
    var selectedVehicleRegistrationNumber = ""
    /**
     * Filled from the customer-details reply before the confirmation page is shown, because goTo
     * copies it into the recipient title.
     */
    var ownerName = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A title already set before the view was created, for example by the caller, is kept.
        titleId = if (titleId == 0) R.string.motor_ins_vehicle_registration_caption else titleId

        // Uses the server's pattern when one is cached, else the default. Under the default,
        // "T123ABC" matches: 7 characters, "T", then "123", then "ABC". Lower-case letters never
        // match it.
        val vehicleNumberRegPattern = Pattern.compile(
            fromServices { getCachedParameters.motorInsurance?.vehiclePattern }
                ?: "^(?=.{7,9}$)[A-Z]{1,2}[A-Z0-9]{3,4}[A-Z]{3}\$"
        )

        // The default pattern accepts only upper-case letters and digits, so the input is set to
        // capitals.
        requireView().findViewById<CaptionedSubmission>(R.id.vehicle_registration).findViewById<EditText>(R.id.input).setAllCaps()

        requireView().findViewById<Button>(R.id.cancel_vr_screen).setOnClickListener { navigateToFragment(R.string.api_name_motor_insurance) }

        requireView().findViewById<Button>(R.id.next_vr_screen).setOnClickListener {

            // Clears earlier messages so that each tap shows at most one error.
            requireView().findViewById<ErrorMessagesView>(R.id.error_nida_details).clearErrors()

            // Stored before validation, because apiGetCustomerDetails and goTo read the field
            // rather than the text box.
            selectedVehicleRegistrationNumber =
                requireView().findViewById<CaptionedSubmission>(R.id.vehicle_registration).findViewById<EditText>(R.id.input).text.toString()

            if (selectedVehicleRegistrationNumber.isNotEmpty() && vehicleNumberRegPattern.matcher(selectedVehicleRegistrationNumber).matches()) {
                inMainActivity { hideKeyboard() }

                apiGetCustomerDetails()
            } else {
                // An empty box gets the "enter a number" message, and any other mismatch gets the
                // "invalid" message.
                val errorMessageId = if (requireView().findViewById<CaptionedSubmission>(R.id.vehicle_registration) != null)
                    if (requireView().findViewById<CaptionedSubmission>(R.id.vehicle_registration).findViewById<EditText>(R.id.input).text.isEmpty())
                        R.string.motor_ins_vehicle_number_error else R.string.motor_ins_vehicle_number_invalid_error
                else R.string.motor_ins_vehicle_number_invalid_error

                requireView().findViewById<ErrorMessagesView>(R.id.error_nida_details).addStringMessage(getString(errorMessageId))
            }

        }

        // With the PIN hidden and the terms row invisible, isShown is false for both, so the
        // confirm handler skips both checks and goes straight to the registration call.
        requireView().findViewById<PinSubmission>(R.id.pin).hide()
        requireView().findViewById<LinearLayout>(R.id.terms_and_conditions_layout).invisible()


        requireView().findViewById<Button>(R.id.confirm_transaction).setOnClickListener {

            requireView().findViewById<ErrorMessagesView>(R.id.confirm_payment_error_messages).clearErrors()

            // Each check runs only while its view is shown. The terms check comes before the PIN
            // check, so only the first failure is reported. A shown PIN must be exactly 4
            // characters.
            if (requireView().findViewById<CheckBox>(R.id.terms_and_conditions).isShown && !requireView().findViewById<CheckBox>(R.id.terms_and_conditions).isChecked) {
                requireView().findViewById<ErrorMessagesView>(R.id.confirm_payment_error_messages).addStringMessage(getString(R.string.please_accept_terms_and_conditions))
            } else if (requireView().findViewById<PinSubmission>(R.id.pin).isShown && requireView().findViewById<PinSubmission>(R.id.pin).text.length != 4) {
                requireView().findViewById<ErrorMessagesView>(R.id.confirm_payment_error_messages).addStringMessage(getString(R.string.error_pin))
            } else {
                inMainActivity { hideKeyboard() }

                apiVehicleRegistration()

            }
        }

        // Leaves the flow through the activity navigator instead of stepping back to the
        // registration page.
        requireView().findViewById<Button>(R.id.cancel_confirmation_screen).setOnClickListener {

            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_motor_insurance), null)
            }
        }

        requireView().findViewById<CaptionedSubmission>(R.id.vehicle_registration)
            .findViewById<EditText>(R.id.input)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun afterTextChanged(editable: Editable?) {}

                // Re-validates on every keystroke and replaces the error each time. Clearing the
                // box also shows the invalid message, because an empty string never matches.
                override fun onTextChanged(editable: CharSequence?, start: Int, before: Int, count: Int) {
                    if (!vehicleNumberRegPattern.matcher(requireView().findViewById<CaptionedSubmission>(R.id.vehicle_registration).findViewById<EditText>(R.id.input).text.toString()).matches()) {
                        requireView().findViewById<ErrorMessagesView>(R.id.error_nida_details).clearErrors()
                        requireView().findViewById<ErrorMessagesView>(R.id.error_nida_details).addStringMessage(getString(R.string.motor_ins_vehicle_number_invalid_error))
                    } else {
                        requireView().findViewById<ErrorMessagesView>(R.id.error_nida_details).clearErrors()
                    }

                }
            })

    }

    override fun onResume() {
        super.onResume()

        // Always shows the default caption on resume, even when titleId holds the confirmation
        // title.
        renderToolbar(R.string.motor_ins_vehicle_registration_caption)
    }

    override fun onBackPressed(): Boolean {

        // On registration, Back leaves the flow. On confirmation, it returns to previousStep
        // (REGISTRATION when arrived at from a successful lookup) and resets previousStep to
        // EMPTY. Any other step falls through to the base handling.
        return when (currentStep) {
            MotorInsuranceVehicleRegistrationStep.REGISTRATION -> {
                navigateToFragment(R.string.api_name_motor_insurance)
                true
            }
            MotorInsuranceVehicleRegistrationStep.CONFIRMATION -> {
                goTo(previousStep, MotorInsuranceVehicleRegistrationStep.EMPTY, R.string.motor_ins_vehicle_registration_caption)
                true
            }

            else -> super.onBackPressed()
        }
    }

    /**
     * Records the step pair and title before flipping, so onBackPressed sees the new state. The
     * confirmation text is filled only after the flip.
     */
    private fun goTo(
        step: MotorInsuranceVehicleRegistrationStep,
        previousStep: MotorInsuranceVehicleRegistrationStep,
        title: Int = R.string.motor_ins_vehicle_registration_caption,
    ) {
        titleId = title
        currentStep = step
        this.previousStep = previousStep
        goToFlipper(steps, step.name, titleId, requireView().findViewById<ViewFlipper>(R.id.vehicle_registration_flipper))

        if (currentStep == MotorInsuranceVehicleRegistrationStep.CONFIRMATION) {
            // Hidden only on entering confirmation; no line in goTo shows it again.
            requireView().findViewById<LinearLayout>(R.id.content_layout).hide()

            requireView().findViewById<TextView>(R.id.recipient_title).text = ownerName
            // The subtitle is the phone number stored in preferences, not a value from the reply.
            requireView().findViewById<TextView>(R.id.recipient_subtitle).text = fromServices { preferences.retrieveMsisdn() }
            requireView().findViewById<TextView>(R.id.recipient_description).text =
                String.format(getString(R.string.motor_ins_vehicle_number_reg_confirm_desc), selectedVehicleRegistrationNumber)
        }

    }

    /**
     * Shows the registration-page loader while the lookup runs. The request is built from the
     * stored plate number. Errors open a failure dialog, and a renewed token repeats the whole
     * call.
     */
    private fun apiGetCustomerDetails() {

        doAPICall(
            requireActivity(), requireView().findViewById(R.id.loading_insurance_vehicle_registration), false, false, fromServices {

                MotorInsuranceInteractor((api), (preferences)).getCustomerDetails(
                    (selectedVehicleRegistrationNumber)
                )
            },

            apiSuccessResponse = {

                if (it.status != null) {

                    // Falls back to the signed-in user's stored full name when the reply has no
                    // owner.
                    ownerName = it.ownerName ?: fromServices { preferences.retrieveFullName() }

                    // Moves on only when status is non-null; otherwise the user stays on the
                    // registration page with no message.
                    goTo(
                        MotorInsuranceVehicleRegistrationStep.CONFIRMATION,
                        MotorInsuranceVehicleRegistrationStep.REGISTRATION,
                        R.string.motor_ins_vehicle_number_confirm_reg_title
                    )
                }
            },

            apiError = {
                requireContext().showAPIResponseDialog(
                    it,
                    true, true, API_RESPONSE_TYPE.FAILURE
                )

            },

            apiAuthenticateTokenSuccess = {
                apiGetCustomerDetails()
            }
        )
    }


    /**
     * Sends the stored plate number while the confirmation-page loader is shown. On success, a
     * dialog shows the server message, or a generic text when it is null, and its confirm button
     * returns to the motor insurance screen. An empty error string is replaced by the same generic
     * text, and a renewed token repeats the call.
     */
    private fun apiVehicleRegistration() {

        doAPICall(
            requireActivity(), requireView().findViewById(R.id.loading_insurance_vehicle_confirm), false, false, fromServices {

                MotorInsuranceInteractor((api), (preferences)).vehicleRegistration(
                    (selectedVehicleRegistrationNumber)
                )
            },

            apiSuccessResponse = {

                requireContext().showAPIResponseDialog(
                    it.message ?: getString(R.string.something_went_wrong_please_try_again),
                    true, true, API_RESPONSE_TYPE.SUCCESS,
                    false, true, false,
                    null,
                    onConfirmCliked = {
                        navigateToFragment(R.string.api_name_motor_insurance)
                    }
                )
            },

            apiError = {
                requireContext().showAPIResponseDialog(
                    it.ifEmpty { getString(R.string.something_went_wrong_please_try_again) },
                    true, true, API_RESPONSE_TYPE.FAILURE)
            },

            apiAuthenticateTokenSuccess = {
                apiVehicleRegistration()
            }
        )
    }

}
