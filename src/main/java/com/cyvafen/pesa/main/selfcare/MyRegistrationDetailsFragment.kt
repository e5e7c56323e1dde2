/*
 * Shows a two-step screen: the user enters a PIN, then sees their registration details fetched
 * from a self-care API with that PIN. onViewCreated starts at step 0 and wires the buttons. A
 * four-character PIN triggers apiMyRegistrationDetails, whose success handler stores the details
 * and calls gotoStep(1) to fill the detail rows. currentStep is shared by gotoStep and
 * onBackPressed and decides whether back returns to the PIN step or leaves the screen. gotoStep(1)
 * must run only after myRegistrationDetails is set, because it dereferences that field with !!.
 */
package com.cyvafen.pesa.main.selfcare

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.API_RESPONSE_TYPE
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.common.KeyboardUtils
import com.cyvafen.pesa.common.showLayoutIf
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.MyRegistrationRequest
import com.cyvafen.pesa.domain.api.responses.MyRegistrationDetail
import com.cyvafen.pesa.domain.api.responses.ResponseMyRegistrationDetails
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.show
import com.cyvafen.pesa.showAPIResponseDialog
import com.cyvafen.pesa.tigoapp.selfcare.SelfCareInterator
import com.cyvafen.pesa.validation.ErrorMessagesView

import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.my_registration_details_fragment.view.*

class MyRegistrationDetailsFragment : RxFragment<ChapChapView, ChapChapViewState>() {
    // Created once per fragment instance; createPresenter hands back this same presenter whatever
    // saved state it is given.
    private val tiledPresenter = PlanPresenter(AndroidSchedulers.mainThread())

    // Rebuilds saved view state from a string with the shared Jackson parser; the anonymous
    // TypeReference carries the generic type to readValue.
    override val deserializeState: (String) -> ChapChapViewState = {
        ParserProvider.instance.readValue<ChapChapViewState>(
            it, object : TypeReference<ChapChapViewState>() {}
        )
    }

    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> =
        { tiledPresenter }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.my_registration_details_fragment, container, false)
    }

    // 0 = PIN confirmation step, 1 = registration details step
    private var currentStep = 0
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        gotoStep(0)


        view.findViewById<Button>(R.id.confirm_confirmation_screen).setOnClickListener {

            view.findViewById<ErrorMessagesView>(R.id.confirm_payment_error_messages).clearErrors()
            // Only the length is checked, so any four characters go to the API call.
            if (view.findViewById<PinSubmission>(R.id.pin).text.length == 4) {
                // Set before the response arrives, so if the call fails the PIN step is still
                // shown while a back press takes the step-1 branch and re-shows step 0.
                currentStep = 1
                apiMyRegistrationDetails()
            } else {
                view.findViewById<ErrorMessagesView>(R.id.confirm_payment_error_messages)
                    .addStringMessage(getString(R.string.error_pin))
            }
        }

        // The OK and Cancel buttons both call goToRoot(1), which is the same navigation as
        // pressing back on step 0.
        view.findViewById<Button>(R.id.ok_button).setOnClickListener {
            fromMainActivity {
                navigator.goToRoot(1)
            }
        }
        view.findViewById<Button>(R.id.cancel_confirmation_screen).setOnClickListener {
            fromMainActivity {
                navigator.goToRoot(1)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        renderToolbar(R.string.my_registration_caption, null, true)
    }

    override fun onBackPressed(): Boolean {
        // Returns true for steps 0 and 1 to consume the back press; any other value defers to the
        // base class.
        return when (currentStep) {
            0 -> {
                fromMainActivity {
                    navigator.goToRoot(1)
                }
                true
            }
            1 -> {
                gotoStep(0)
                true
            }
            else -> super.onBackPressed()
        }
    }

    // Null until the first accepted response; gotoStep(1) requires it to be non-null.
    internal var myRegistrationDetails: MyRegistrationDetail? = null

    // Passed to showLayoutIf for every detail row.
    private val specialCharacter = " - "
    private fun apiMyRegistrationDetails() {
        // The retry callback calls this method again, so the request is rebuilt with a newly read
        // token and whatever PIN is still in the field.
        doAPICall(requireActivity(), requireView().loading, false, false, fromServices {
            SelfCareInterator(api, preferences).myRegistrationDetails(
                MyRegistrationRequest(
                    preferences.retrieveToken(),
                    requireView().pin.text
                )
            )
        }, apiSuccessResponse = { response: ResponseMyRegistrationDetails ->
            if (response.status != null && response.status.equals("ok", true) && response.details != null) {
                // Reached only when status equals "ok" ignoring case and details is non-null; any
                // other successful response leaves the PIN step shown with no message.
                myRegistrationDetails = response.details
                gotoStep(1)
                fromServices {
                    // Caches the details on the services object and saves the NIN as the
                    // registration id, using an empty string when NIN is null.
                    cachedMyRegistrationDetail = myRegistrationDetails
                    preferences.saveRegistrationId(
                        response.details.NIN ?: ""
                    )
                }
            }
        }, apiError = {
            showAPIResponseDialog(requireContext(), it, true, true, API_RESPONSE_TYPE.FAILURE)
        }, apiAuthenticateTokenSuccess = {
            apiMyRegistrationDetails()
        })
    }

    private fun gotoStep(step: Int) {
        currentStep = step
        // Both sections are hidden first so at most one is visible; a step other than 0 or 1
        // leaves both hidden.
        requireView().step_confirmation.hide()
        requireView().step_registration_details.hide()
        when (step) {
            0 -> {
                requireView().step_confirmation.show()
            }
            1 -> {
                // Closes the keyboard left open by PIN entry before the details appear.
                KeyboardUtils.hideKeyboard(requireActivity())
                requireView().step_registration_details.show()

                // The name comes from stored preferences, not from the API response.
                requireView().account_name.text = fromServices { preferences.retrieveFullName() }
                requireView().nida_value.showLayoutIf(
                    requireView().nida_layout,
                    myRegistrationDetails!!.NIN,
                    specialCharacter
                )

                requireView().dob_value.showLayoutIf(
                    requireView().dob_layout,
                    myRegistrationDetails!!.dateOfBirth,
                    specialCharacter
                )

                requireView().birth_ward_value.showLayoutIf(
                    requireView().birth_ward_layout,
                    myRegistrationDetails!!.wardOfBirth,
                    specialCharacter
                )

                requireView().residence_ward_value.showLayoutIf(
                    requireView().residence_ward_layout,
                    myRegistrationDetails!!.residentWard,
                    specialCharacter
                )

                requireView().birth_place_value.showLayoutIf(
                    requireView().birth_ward_layout,
                    myRegistrationDetails!!.placeOfBirth,
                    specialCharacter
                )

                // Any gender value other than "Female" (ignoring case) gets the generic
                // placeholder.
                val isFemale = fromServices {
                    preferences.retrieveGender().equals("Female", true)
                }
                requireView().account_photo.setImageDrawable(
                    when {
                        // On API 21 and above this uses the getDrawable overload that takes a
                        // theme (null here); older versions use the single-argument form.
                        isFemale -> if (Build.VERSION.SDK_INT >= 21) resources.getDrawable(
                            R.drawable.female_placeholder_new, null
                        ) else resources.getDrawable(R.drawable.female_placeholder_new)
                        else -> if (Build.VERSION.SDK_INT >= 21) resources.getDrawable(
                            R.drawable.user_placeholder, null
                        ) else resources.getDrawable(R.drawable.user_placeholder)
                    }
                )
            }
        }
    }
}
