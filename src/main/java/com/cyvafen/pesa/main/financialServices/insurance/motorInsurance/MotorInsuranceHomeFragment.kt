/*
 * Shows a motor-insurance menu of five tiles and runs a purchase flow started from the tile with
 * id 1. That tile fetches the user's vehicle details and opens a dialog where a registration
 * number is either picked from a dropdown or typed in. Next then chains a customer-details
 * request, a quote request and navigation to the third-party purchase screen. The dropdown
 * callback and the text watcher write the mutable fields isSelectedVehicle and
 * selectedVehicleRegistrationNumber, which the later requests read. Every request goes through
 * doAPICall, which shows the same loading view.
 */
package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.API_RESPONSE_TYPE
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.responses.ResponseMotorInsuranceGetMotorVehicleDetails
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.CaptionedDropDown
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.financialServices.insurance.InsuranceHolder
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.openWhatsApp
import com.cyvafen.pesa.setAllCaps
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.showAPIResponseDialog
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.validation.ErrorMessagesView
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.regex.Pattern

class MotorInsuranceHomeFragment : RxFragment<ChapChapView, ChapChapViewState>() {


    /**
     * Filled in onViewCreated. Each holder's id is what the tile click handler matches on, so ids
     * must stay 0 to 4 to keep their actions.
     */
    private var insuranceList: List<InsuranceHolder> = listOf()

    /**
     * Lazy, so createPresenter hands back one presenter instance however often it is read.
     */
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(
            AndroidSchedulers.mainThread()
        )
    }

    /**
     * True when the number came from the registered-vehicle dropdown and false once the user
     * types. A true value lets Next skip the pattern check.
     */
    var isSelectedVehicle: Boolean = false
    /**
     * Holds the registration number from either the dropdown or the input field. It is cached when
     * Next is pressed and sent to both the customer-details and the quote requests.
     */
    var selectedVehicleRegistrationNumber: String = ""
    val selectedInputName: String = ""
    val selectedInputValue: String = ""
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_insurance_home, container, false)
    }

    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }

    override val deserializeState: (String) -> ChapChapViewState
        get() = { ParserProvider.instance.readValue(it, object : TypeReference<ChapChapViewState>() {}) }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clears the cached terms-accepted flag every time this screen's view is created.
        fromServices { setCachedMotorInsurancePurchaseTermsSelected(false) }

        // The ids here drive the click dispatch below. Id 2 (comprehensive) has no branch of its
        // own, so it falls to the else branch and opens the coming-soon screen.
        insuranceList = listOf(
            InsuranceHolder(
                0,
                getString(R.string.motor_ins_vehicle_title),
                getString(R.string.motor_ins_vehicle_hint),
                R.drawable.ic_insurance_registration
            ),
            InsuranceHolder(
                1,
                getString(R.string.motor_ins_vehicle_purchase_caption),
                getString(R.string.motor_ins_vehicle_purchase_hint),
                R.drawable.ic_insurance_purchase
            ),
            InsuranceHolder(
                2,
                getString(R.string.motor_ins_vehicle_comp_caption),
                getString(R.string.motor_ins_vehicle_comp_hint),
                R.drawable.ic_insurance_comprehensive
            ),
            InsuranceHolder(
                3,
                getString(R.string.motor_ins_vehicle_claims_caption),
                getString(R.string.motor_ins_vehicle_claims_hint),
                R.drawable.ic_insurance_claims
            ),
            InsuranceHolder(
                4,
                getString(R.string.motor_ins_vehicle_t_c_caption),
                getString(R.string.motor_ins_vehicle_t_c_hint),
                R.drawable.ic_insurance_info
            )

        )

        val recyclerView: RecyclerView = requireView().findViewById(R.id.recycler_view_insurance)

        recyclerView.setup(
            insuranceList,
            R.layout.insurance_view,
            { view, it -> with(view) {
                findViewById<TextView>(R.id.title).text = it.title
                findViewById<TextView>(R.id.description).text = it.description
                // Force-unwraps imageUrl. Every holder built above passes a drawable resource
                // there.
                findViewById<ImageView>(R.id.image).setImageResource(it.imageUrl!!)
            } },
            { item -> with(item) {
                // Tapping id 1 starts the vehicle-details call, which ends in the registration
                // dialog. Ids 0 and 4 navigate by API name.
                when (id) {
                    1 -> {
                        fromMainActivity { apiGetVehicleDetails() }
                    }

                    0 -> {
                        fromMainActivity {
                            navigator.goTo(getString(R.string.api_name_motor_vehicle_registration), null, false)
                        }
                    }
                    // The WhatsApp link and message come from cached parameters. A null link is
                    // passed on as an empty string, and the claims and message objects are
                    // force-unwrapped.
                    3 -> {
                        val whatsAppLink =
                            fromServices { getCachedParameters.motorInsurance!!.claims!!.whatsApp }
                        val message =
                            fromServices { getCachedParameters.motorInsurance!!.claims!!.message }
                        openWhatsApp(
                            requireActivity(),
                            whatsAppLink ?: "",
                            fromServices {
                                // Only the language code en_TZ picks the EN text. Any other stored
                                // language gets the SW text.
                                if ("${preferences.retrieveLanguage()}" == "en_TZ") message!!.EN!! else message!!.SW!!
                            })
                    }
                    4 -> {
                        fromMainActivity {
                            navigator.goTo(getString(R.string.api_name_motor_vehicle_terms_conditions), null, false)
                        }
                    }
                    else -> {
                        fromMainActivity { navigator.goTo(getString(R.string.api_name_coming_soon), null, false) }
                    }
                }
            } })


    }


    /**
     * Back always navigates to the insurance screen and returns true.
     */
    override fun onBackPressed(): Boolean {
        fromMainActivity { navigator.goTo(getString(R.string.api_name_insurance), null, false) }
        return true
    }


    /**
     * Sets the toolbar on every resume, under the money tab, so it is correct again after
     * returning from screens this fragment navigated to.
     */
    override fun onResume() {
        super.onResume()

        inMainActivity {
            setUpToolbar(
                ToolbarSetup(false, R.string.motor_ins_title, null, true),
                Navigator.MONEY_TAB
            )

        }
    }


    /**
     * Builds and shows the dialog for choosing or entering a registration number. Pressing Next
     * with a valid choice caches that choice and starts apiGetCustomerDetails.
     */
    private fun showPurchaseRegistrationDialog(ins: ResponseMotorInsuranceGetMotorVehicleDetails) {


        // Hides any open keyboard before the dialog appears.
        inMainActivity { hideKeyboard() }

        val mDialogView = LayoutInflater.from(context)
            .inflate(R.layout.dialog_insurance_motor_vehicle_purchase, null)

        val mBuilder = AlertDialog.Builder(requireContext())
            .setView(mDialogView)
            .setTitle("")

        // The dialog is shown before its child views are looked up through
        // mAlertDialog.findViewById below and in setupVehicleDetailsSpinner.
        val mAlertDialog: AlertDialog = mBuilder.show()!!

        // A transparent window background lets the inflated layout's own background show instead
        // of the default dialog frame.
        mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Touching outside does not close the dialog; its buttons are used to leave it.
        mAlertDialog.setCanceledOnTouchOutside(false)

        mAlertDialog.findViewById<CaptionedSubmission>(R.id.vehicle_registration)!!
            .findViewById<EditText>(R.id.input).setAllCaps()

        // Falls back to a default registration format when the parameters provide none
        val pattern =
            Pattern.compile(fromServices {
                // The default accepts 7 to 9 characters: 1–2 letters, then 3–4 letters or digits,
                // then 3 letters. For example, "AB123CDE" matches as "AB" + "123" + "CDE", while
                // "AB12CD" fails the length rule.
                getCachedParameters.motorInsurance?.vehiclePattern
                    ?: "^(?=.{7,9}$)[A-Z]{1,2}[A-Z0-9]{3,4}[A-Z]{3}$"
            })

        // The dropdown is filled only when the response lists at least one registered vehicle.
        if (ins.registeredVehicles != null && ins.registeredVehicles.isNotEmpty()) {
            setupVehicleDetailsSpinner(mAlertDialog, ins.registeredVehicles)
        }

        mDialogView.findViewById<Button>(R.id.next_vehicle_registration).setOnClickListener {
            // Old errors are cleared on each press so only the result of this check is shown.
            mDialogView.findViewById<ErrorMessagesView>(R.id.error_reg_details).clearErrors()

            val regText = mDialogView.findViewById<CaptionedSubmission>(R.id.vehicle_registration)
                .findViewById<EditText>(R.id.input)

            // Passes if the typed text is non-empty and matches the pattern, or if a dropdown item
            // was the last choice. A dropdown pick therefore succeeds even when the text field is
            // empty.
            if (((regText != null && regText.text!!.isNotEmpty() && pattern.matcher(regText.text)
                    .matches()) || isSelectedVehicle)
            ) {

                // The number and selection flag are cached before the customer-details call, so
                // later screens can read what was chosen here.
                fromServices {
                    setCachedMotorInsuranceVehicleNumber(selectedVehicleRegistrationNumber)
                    setCachedMotorInsuranceIsSelected(isSelectedVehicle)
                }

                apiGetCustomerDetails()

                mAlertDialog.dismiss()

            } else {
                // An empty field gets the "select or enter" message; any other text that failed
                // the pattern gets the invalid-number message.
                val message = if (regText!!.text!!.isEmpty())
                    R.string.motor_ins_select_enter_vehicle_number_error else R.string.motor_ins_vehicle_number_invalid_error

                mDialogView.findViewById<ErrorMessagesView>(R.id.error_reg_details)
                    .addStringMessage(getString(message))
            }


        }


        mDialogView.findViewById<Button>(R.id.cancel_vehicle_registration).setOnClickListener {
            mAlertDialog.dismiss()
        }



        mDialogView.findViewById<CaptionedSubmission>(R.id.vehicle_registration)
            .findViewById<EditText>(R.id.input).addTextChangedListener(object : TextWatcher {
            // Any non-empty text makes the typed value the current choice and clears the dropdown
            // flag. Clearing the field leaves the previous choice in place.
            override fun afterTextChanged(editable: Editable?) {

                if (mDialogView.findViewById<CaptionedSubmission>(R.id.vehicle_registration)
                        .findViewById<EditText>(R.id.input).text.toString().isNotEmpty()
                ) {

                    selectedVehicleRegistrationNumber =
                        mDialogView.findViewById<CaptionedSubmission>(R.id.vehicle_registration)
                            .findViewById<EditText>(R.id.input).text.toString()
                    isSelectedVehicle = false

                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // count above 1 means several characters arrived in one edit, such as a paste. In
                // that case the dropdown label is reset to its empty entry and the text is taken
                // as the number without pattern checking. Single-character edits are validated as
                // the user types instead.
                if (count > 1) {

                    mDialogView.findViewById<CaptionedDropDown>(R.id.vehicle_registration_selection)
                        .setValue(getString(R.string.select_drop_down_empty))

                    selectedVehicleRegistrationNumber =
                        mDialogView.findViewById<CaptionedSubmission>(R.id.vehicle_registration)
                            .findViewById<EditText>(R.id.input).text.toString()

                } else {
                    // The live check shows the invalid-number error until the full text matches
                    // the pattern, and clears it once it does.
                    if (!pattern.matcher(
                            mDialogView.findViewById<CaptionedSubmission>(R.id.vehicle_registration)
                                .findViewById<EditText>(R.id.input).text.toString()
                        )
                            .matches()
                    ) {
                        mDialogView.findViewById<ErrorMessagesView>(R.id.error_reg_details).clearErrors()
                        mDialogView.findViewById<ErrorMessagesView>(R.id.error_reg_details).addStringMessage(
                            getString(
                                R.string.motor_ins_vehicle_number_invalid_error
                            )
                        )
                    } else {
                        mDialogView.findViewById<ErrorMessagesView>(R.id.error_reg_details).clearErrors()
                    }
                }

            }

        })

    }

    /**
     * Requests a quote for the chosen number and caches it before opening the third-party purchase
     * screen. This is the last step of the chain started from the dialog.
     */
    private fun apiGetQuoteDetails() {

        Log.d("TAG", " home selectedVehicleRegistrationNumber> $selectedVehicleRegistrationNumber")
        Log.d("TAG", "home inputName> $selectedInputName")
        Log.d("TAG", "home inputValue> $selectedInputValue")


        // After re-authentication this restarts from apiGetVehicleDetails rather than retrying the
        // quote, so the user goes through the registration dialog again.
        doAPICall(
            requireActivity(),
            requireView().findViewById<RelativeLayout>(R.id.loading_insurance),
            apiRequest = fromServices {
                MotorInsuranceInteractor(
                    api,
                    preferences
                ).getQuote(
                    selectedVehicleRegistrationNumber,
                    selectedInputName,
                    selectedInputValue
                )
            },
            apiSuccessResponse = { quote ->
                fromServices {
                    setCachedMotorInsuranceDataQuote(quote)
                }

                fromMainActivity {
                    navigator.goTo(getString(R.string.api_name_motor_vehicle_3rd_party_purchase), null, false)
                }

            },
            apiError = { message ->
                requireContext().showAPIResponseDialog(
                    message, true, true, API_RESPONSE_TYPE.FAILURE
                )
            },
            apiAuthenticateTokenSuccess = {

                apiGetVehicleDetails()

            }
        )

    }

    /**
     * Entry point of the purchase flow, called from tile 1. On success it opens the registration
     * dialog with the response. After re-authentication it calls itself again.
     */
    fun apiGetVehicleDetails() {

        doAPICall(
            requireActivity(),
            requireView().findViewById<RelativeLayout>(R.id.loading_insurance),
            apiRequest = fromServices { MotorInsuranceInteractor(api, preferences).getMotorVehicleDetails() },
            apiSuccessResponse = { response ->
                showPurchaseRegistrationDialog(response)

            },
            apiError = { message ->
                requireContext().showAPIResponseDialog(
                    message.ifEmpty { getString(R.string.something_went_wrong_please_try_again) },
                    true,
                    true,
                    API_RESPONSE_TYPE.FAILURE
                )
            },
            apiAuthenticateTokenSuccess = {

                apiGetVehicleDetails()

            }
        )

    }

    /**
     * Looks up the customer for the chosen number. On success it caches an owner name and moves on
     * to the quote.
     */
    private fun apiGetCustomerDetails() {
        doAPICall(
            requireActivity(),
            requireView().findViewById<RelativeLayout>(R.id.loading_insurance),
            apiRequest = fromServices {
                MotorInsuranceInteractor(
                    api,
                    preferences
                ).getCustomerDetails(selectedVehicleRegistrationNumber)
            },
            apiSuccessResponse = { response ->
                if (response.status != null) {
                    // A null ownerName falls back to the full name stored in preferences.
                    fromServices { setCachedMotorInsuranceUserName(response.ownerName ?: fromServices { preferences.retrieveFullName() }) }
                    apiGetQuoteDetails()
                }
            },
            apiError = { error ->
                requireContext().showAPIResponseDialog(
                    error,
                    true,
                    true,
                    API_RESPONSE_TYPE.FAILURE
                )
            },
            apiAuthenticateTokenSuccess = { apiGetCustomerDetails() }
        )
    }


    /**
     * Fills the dialog's dropdown with registered vehicle numbers. Choosing one marks the
     * selection as coming from the dropdown and stores that number.
     */
    private fun setupVehicleDetailsSpinner(
        mAlertDialog: AlertDialog,
        registeredVehicleList: List<String>? = null
    ) {

        // Returns early on a null or empty list, so the dropdown keeps whatever setup the layout
        // gives it.
        if (registeredVehicleList.isNullOrEmpty()) return

        // Copies the list into an array in the same order, so each title lines up with its list
        // entry.
        var titles: Array<String> = arrayOf()
        registeredVehicleList.forEach { titles += it }

        mAlertDialog.findViewById<CaptionedDropDown>(R.id.vehicle_registration_selection)!!
            .setupSpinner(
                getString(R.string.motor_ins_select_vehicle_reg_no),
                getString(R.string.motor_ins_select_vehicle_reg_no),
                registeredVehicleList,
                titles
            ) { selectedTitle, _ ->
                isSelectedVehicle = true
                // The chosen title itself is used as the registration number, because titles are
                // the vehicle numbers.
                selectedVehicleRegistrationNumber = selectedTitle
            }

    }


}
