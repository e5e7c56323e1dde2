/*
 * Sets up the shared money-transfer screen for cashing out from an agent. The parent fragment runs
 * the flow. This subclass supplies a state deserializer and a presenter factory, and its
 * interactor gets a repository, resources, and the api, preferences and cached parameters from
 * services. It also renders and reads the agent-number field. onViewCreated adjusts labels and
 * logs analytics after the parent has built the view, and back presses for merchants are sent to
 * merchant onboarding.
 */
package com.cyvafen.pesa.transfers.cashout

import android.os.Bundle
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.RelativeLayout
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.database.CashOutRepository
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState
import com.cyvafen.pesa.domain.transfers.SubmittedForm
import com.cyvafen.pesa.domain.transfers.cashout.CashOutPresenter
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.securityOTPCheck
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.onboarding.gaConfig
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.favorites.FAVOURITES_OPERATION_TYPE
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.transfers.AgentsDependencies
import com.cyvafen.pesa.transfers.MoneyTransferFragment
import com.cyvafen.pesa.transfers.contacts.input.ContactInput
import com.cyvafen.pesa.validation.ErrorMessagesView
import io.reactivex.android.schedulers.AndroidSchedulers
import java.text.SimpleDateFormat
import java.util.Calendar

class CashOutFragment : MoneyTransferFragment(
        layoutId = R.layout.money_transfer_fragment,
    formLayoutId = R.layout.cash_out_form,
        operationType = FAVOURITES_OPERATION_TYPE.CASH_OUT.type
        ) {

    /**
     * Rebuilds saved view state from its serialized string with the shared parser. The anonymous
     * TypeReference passes the full type of MoneyTransferViewState to readValue.
     */
    override val deserializeState: (String) -> MoneyTransferViewState
        get() = {
            ParserProvider
                    .instance
                    .readValue(
                            it,
                            object : TypeReference<MoneyTransferViewState>() {})
        }

    /**
     * The restored state argument is ignored, and each call builds a new presenter that observes
     * on the Android main thread. requireContext throws unless the fragment is attached, so this
     * must only be invoked while it is.
     */
    override val createPresenter: (MoneyTransferViewState?) -> RxPresenter<MoneyTransferView, MoneyTransferViewState>
        get() = {
            CashOutPresenter(AndroidSchedulers.mainThread(),
                    CashOutInteractor(
                            AgentsDependencies(
                                    CashOutRepository(requireContext()),
                                    resources,
                                    fromServices { api },
                                    fromServices { preferences },
                                    fromServices { getCachedParameters }
                            )
                    )
            )
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The parent call must come first so the inflated layout and transactionConfirmView exist
        // before the lookups and changes below.
        super.onViewCreated(view, savedInstanceState)

        // The loading overlay is looked up and passed in with the context and activity for the OTP
        // check.
        securityOTPCheck(requireContext(), requireActivity(), requireView().findViewById<RelativeLayout>(R.id.loading))

        transactionConfirmView
                .setScreenDescription(R.string.you_will_cashout_from_the_agent)
        requireView().findViewById<ContactInput>(R.id.receiver_number_input).hideChooseButton()
        requireView().findViewById<TextView>(R.id.caption).text = getString(R.string.from)
        requireView().findViewById<AutoCompleteTextView>(R.id.input).hint = getString(R.string.enter_a_valid_agent_number)
        requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).hint = getString(R.string.enter_amount_to_cash_out)

        fromServices { firebaseConfig.setCurrentScreen(requireContext(), "Cash Out") }

        // These lines build the analytics timestamp as day, abbreviated month, year and 24-hour
        // time, using the device's default locale and time zone.
        val calendar = Calendar.getInstance()
        val sdf = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
        val dateTime = sdf.format(calendar.time)

        fromServices {
            // The IMEI comes from a nested fromServices call inside the outer services block,
            // while the msisdn is read from the outer scope's preferences.
            gaConfig.logEventTrigger(fromServices { preferences.retrieveIMEI() }, dateTime, requireContext()
                    , preferences.retrieveMsisdn(), "Cash Out", "Cash Out", "Cash Out")
        }
    }

    override fun setUpToolbar() {
        inMainActivity {
            setUpToolbar(ToolbarSetup(
                    titleId = R.string.cash_out,
                    showBackArrow = true),
                    Navigator.MONEY_TAB)
        }
    }

    /**
     * Shows the agent number and its validation result, reporting errors in the form's shared
     * error view.
     */
    override fun renderReceiverNumber(receiver: ValidatableField<String>) {
        val receiverNumberInput = requireView().findViewById<ContactInput>(R.id.receiver_number_input)
        val errorMessages = requireView().findViewById<ErrorMessagesView>(R.id.form_error_messages)
        receiverNumberInput.render(receiver, errorMessages, R.string.agent_number, false)
    }

    /**
     * An amount that does not parse as a number, such as a blank field or "12a", is submitted as
     * 0.0 instead of failing.
     */
    override fun getSubmittedForm(): SubmittedForm {
        return SubmittedForm(
                requireView().findViewById<ContactInput>(R.id.receiver_number_input).text,
                requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).text.toString().toDoubleOrNull() ?: 0.0,
                requireView().findViewById<CaptionedSubmission>(R.id.description_input).text)
    }

    override fun onBackPressed() : Boolean {
        // Merchants go back to merchant onboarding instead of the previous screen
        if (fromServices { preferences.retrieveIsMerchant() }) {
            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_merchant_onboarding), null, true)
            }
            // Returning true marks the press as handled, so the parent's back behaviour is skipped
            // for merchants.
            return true
        }
        return super.onBackPressed()
    }
}
