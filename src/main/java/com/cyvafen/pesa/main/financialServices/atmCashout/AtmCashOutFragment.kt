/*
 * Lets the user pick an ATM from a server-supplied list, enter an amount within that ATM's limits
 * and confirm with a PIN to request a one-time cash-out code. When the view is created,
 * getListOfATM fetches the list through AtmCashOutInteractor and doAPICall, and setUpSpinner fills
 * a spinner with it. Picking an entry stores its id and amount limits in this fragment's fields.
 * onConfirmClicked checks the amount against those limits and opens the PIN dialog, which stores
 * the code and calls generateOtp. Success, failure and back paths all navigate to the financial
 * service screen.
 */
package com.cyvafen.pesa.main.financialServices.atmCashout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.API_RESPONSE_TYPE
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.decrypt
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.showAPIResponseDialog
import com.cyvafen.pesa.showPinAuthDialog
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.biometric.BiometricDialogUtil
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.AtmCashOutRequest
import com.cyvafen.pesa.domain.api.requests.GenerateOtpRequest
import com.cyvafen.pesa.domain.api.responses.ListOfATM
import com.cyvafen.pesa.domain.api.responses.ResponseAtmCashOut
import com.cyvafen.pesa.domain.api.responses.ResponseGenerateOtp
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.views.setupSpinner
import io.reactivex.android.schedulers.AndroidSchedulers

class AtmCashOutFragment : RxFragment<ChapChapView, ChapChapViewState>() {
    /**
     * Null until an ATM is picked in the spinner. onConfirmClicked unwraps minAmount and maxAmount
     * with !!, which holds only because selectedAtmName is set in the same selection block.
     */
    var minAmount: Int? = null
    var maxAmount: Int? = null
    var amountStep: Int? = null
    var selectedAtmName: String? = null
    /**
     * Set during validation even when the amount is out of range. generateOtp sends whatever value
     * was stored last.
     */
    var enteredAmount: Int? = null
    var atmId: Int? = null
    var pin: Int? = null
    var bankList: List<ListOfATM>? = null
    /**
     * Filled by the PIN dialog or by decrypting the biometric result. generateOtp calls toInt on
     * it, so it must hold numeric text by then.
     */
    var code: String = ""

    override val deserializeState: (String) -> ChapChapViewState =
        { jsonString -> ParserProvider.instance.readValue(jsonString, object : TypeReference<ChapChapViewState>() {}) }
    /**
     * Ignores the restored state and always returns the same lazily built PlanPresenter.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> =
        { tiledPresenter }
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_atm_cash_out, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ATM list is fetched again each time the view is recreated.
        getListOfATM()
        requireView().findViewById<Button>(R.id.confirm_transaction).setOnClickListener { onConfirmClicked() }
        // Rebuilds the spinner from the cached bankList. Before the list has loaded it is null,
        // and the spinner gets an empty array.
        requireView().findViewById<RelativeLayout>(R.id.rl_bank).setOnClickListener { setUpSpinner(bankList) }
        requireView().findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_financial_service), null)
            }
        }

    }

    /**
     * On success, the decrypted value becomes the code and the OTP is requested directly. On
     * failure, the screen is left. The default-PIN callback does nothing.
     */
    private fun biometricAuthentication() {
        BiometricDialogUtil(
            requireContext(),
            requireView().findViewById(R.id.biometric_pin_layout),
            requireView().findViewById(R.id.pin_layout),
            onBiometricDialogSuccess = { encrypted ->
                code = decrypt(encrypted)
                generateOtp()
            },
            onBiometricDialogFailure = {
                fromMainActivity {
                    navigator.goTo(getString(R.string.api_name_financial_service), null)
                }
            },
            onDefaultPin = {
            },
        )
    }

    fun onConfirmClicked() {
        val amountFormatter =
            AmountFormatter(fromServices { getCachedParameters })
        // Checks run in order: no ATM picked, then an empty amount, then an amount out of range.
        // An empty string means validation passed and the PIN dialog is already open. For example,
        // with min 500 and max 20000, an amount of 100 yields the range message built from min,
        // max and step.
        val errorMessage =
            if (selectedAtmName.isNullOrEmpty()) {
                getString(R.string.select_bank)
            } else if (requireView().findViewById<CaptionedSubmission>(R.id.et_amount).text.isEmpty()) {
                getString(R.string.required_amount_details)
            } else {
                val amount = requireView().findViewById<CaptionedSubmission>(R.id.et_amount).text.toInt()
                enteredAmount = amount
                // amountStep only appears in the message; the amount is not checked against it.
                if (amount > maxAmount!! || amount < minAmount!!) {
                            String.format(
                                getString(R.string.atm_amount_range_error),
                                amountFormatter.format((minAmount ?: 0).toDouble()),
                                amountFormatter.format((maxAmount ?: 0).toDouble()),
                                amountFormatter.format((amountStep ?: 0).toDouble())
                        )
                } else {
                    // The empty string keeps the error dialog below from showing.
                    showPINDialog()
                    ""
                }
            }

        if (errorMessage.isNotEmpty()) {
            requireContext().showAPIResponseDialog(
                message = errorMessage,
                type = API_RESPONSE_TYPE.SUCCESS,
            )
        }
    }

    /**
     * Biometrics are offered when fingerprint or face recognition is enabled and the user is not a
     * merchant.
     */
    private fun showPINDialog() {
        requireContext().showPinAuthDialog(
            onConfirmCliked = {
                code = it
                generateOtp()
            },
            onCancelClicked = {
                onResume()
            },
            isBiometricAuthenticationRequired = fromServices { (preferences.retrieveEnableBiometricFingerprint() || preferences.retrieveEnableBiometricFaceRecognition())
                    && !preferences.retrieveIsMerchant() }
        )
    }

    /**
     * The request lambda reads the token from preferences each time it runs, so a rerun after
     * token re-authentication builds a fresh request.
     */
    private fun generateOtp() {
        doAPICall(
            requireActivity(),
            requireView().findViewById<RelativeLayout>(R.id.loading),
            apiRequest = fromServices {
                AtmCashOutInteractor(api, preferences).generationOfOTP(
                    GenerateOtpRequest(
                        preferences.retrieveToken(),
                        atmId,
                        enteredAmount,
                        code.toInt()
                    )
                )
            },
            apiSuccessResponse = { responseGenerateOtp: ResponseGenerateOtp ->
                if (responseGenerateOtp.status.equals("Ok", true)) {
                    requireContext().showAPIResponseDialog(
                        message = responseGenerateOtp.message!!,
                        type = API_RESPONSE_TYPE.SUCCESS,
                        onConfirmCliked = {
                            fromMainActivity {
                                navigator.goTo(getString(R.string.api_name_financial_service), null)
                            }
                        }
                    )
                } else {
                    // A non-Ok status keeps the user here and shows the server message, or a
                    // generic message when there is none.
                    requireContext().showAPIResponseDialog(
                        message = responseGenerateOtp.message
                            ?: getString(R.string.something_went_wrong_please_try_again),
                        type = API_RESPONSE_TYPE.FAILURE
                    )
                }

            },
            apiError = {
                requireContext().showAPIResponseDialog(
                    message = it,
                    type = API_RESPONSE_TYPE.FAILURE
                )
            },
            apiAuthenticateTokenSuccess = {
                generateOtp()
            }
        )
    }

    /**
     * The fetched list is kept in bankList so the bank row can rebuild the spinner later without
     * another call.
     */
    private fun getListOfATM() {
        doAPICall(
            requireActivity(),
            requireView().findViewById<RelativeLayout>(R.id.loading),
            apiRequest = fromServices {
                AtmCashOutInteractor(api, preferences).listOfAtm(AtmCashOutRequest(preferences.retrieveToken()))
            },
            apiSuccessResponse = { responseAtmCashOut: ResponseAtmCashOut ->
                if (responseAtmCashOut.bankName!!.isNotEmpty()) {
                    bankList = responseAtmCashOut.bankName;
                    setUpSpinner(bankList)
                } else {
                    requireContext().showAPIResponseDialog(
                        message = responseAtmCashOut.message
                            ?: getString(R.string.something_went_wrong_please_try_again),
                        type = API_RESPONSE_TYPE.FAILURE
                    )
                }

            },
            apiError = {
                requireContext().showAPIResponseDialog(
                    message = it,
                    type = API_RESPONSE_TYPE.FAILURE
                )
            },
            apiAuthenticateTokenSuccess = {
                getListOfATM()
            }
        )
    }

    /**
     * Display names come from the sorted list, so spinner position i matches list[i] in
     * onItemSelection. For example, entries "B" and "A" sort to ["A","B"], and position 0 selects
     * the "A" entry. Every atmBankName is unwrapped with !! while the array is built.
     */
    private fun setUpSpinner(responseAtmCashOut: List<ListOfATM>?) {
        requireView().findViewById<TextView>(R.id.autocomplete_bank_atm_names_input)
            .hint = getString(R.string.select_bank)
        val list = responseAtmCashOut?.sortedBy { it.atmBankName }
        var arrayList: Array<String> = arrayOf()
        list?.forEach {
            arrayList += it.atmBankName!!
        }
        requireView().findViewById<Spinner>(R.id.bank_selection_spinner).setupSpinner(
            textView = requireView().findViewById(R.id.autocomplete_bank_atm_names_input),
            displayListArray = arrayList,
            onDefaultSelection = {
                requireView().findViewById<TextView>(R.id.autocomplete_bank_atm_names_input).run {
                    // Resets the prompt and clears the error, but keeps any previously stored ATM
                    // fields.
                    hint = getString(R.string.select_bank)
                    error = null
                }
            },
            onItemSelection = { parent, position ->
                val et = requireView().findViewById<TextView>(R.id.autocomplete_bank_atm_names_input)
                val list = list!!
                et.text = parent.getItemAtPosition(position).toString()
                et.error = null
                if (list[position].atmBankName != null) {
                    // All five fields are copied from the same entry together, so the limits
                    // always belong to the chosen ATM. The id and limits are unwrapped with !!.
                    selectedAtmName = list[position].atmBankName!!
                    atmId = list[position].id!!
                    minAmount = list[position].MinAmount!!
                    maxAmount = list[position].MaxAmount!!
                    amountStep = list[position].AmountSteps!!
                }
            }
        )
    }

    /**
     * Always reports the back press as handled, after navigating to the financial service screen.
     */
    override fun onBackPressed(): Boolean {
        fromMainActivity {
            navigator.goTo(getString(R.string.api_name_financial_service), null)
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        inMainActivity {
            // The toolbar title and back arrow are reapplied on every resume, under the money tab.
            setUpToolbar(ToolbarSetup(titleId = R.string.atm_cash_out, showBackArrow = true), Navigator.MONEY_TAB)
        }
    }
}
