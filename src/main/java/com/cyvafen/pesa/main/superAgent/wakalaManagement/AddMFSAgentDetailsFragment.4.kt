package com.cyvafen.pesa.main.superAgent.wakalaManagement

import android.util.Log
import android.view.View
import android.widget.EditText
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.R
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.domain.api.requests.EntityVerifyingOfficer
import com.cyvafen.pesa.domain.api.responses.ResponseEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.transfers.mfsAgent.MFSAgentView
import com.cyvafen.pesa.transfers.MoneyTransferFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import retrofit2.HttpException

class AddMFSAgentDetailsFragment : MoneyTransferFragment(), MFSAgentView, View.OnClickListener {

    /**
     * Must be initialised before either handler reaches the setters; otherwise lateinit throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var entityVerifyingOfficer: EntityVerifyingOfficer
    private var isNIDAVerified = false

    /**
     * Each screen's number is the value passed to navigateToScreen.
     */
    enum class SCREEN(val number: Int) {
        VERIFY_WAKALA(0),
        VERIFY_OWNER(1),
        BUSINESS_DETAILS(2),
        ATTACHMENTS(3),
        NOTIFICATION_DETAILS(4),
        ASSOCIATE_QR(5),
        MERCHANT_QR(6)
    }

    private var appversion: String? = null;

    private fun handleResultNIDAData(responseStatus: ResponseEntityDetails) {
        fromServices { }
        if (requireView().findViewById<View>(R.id.loading_nidaverify) != null) {
            requireView().findViewById<View>(R.id.loading_nidaverify).visibility = View.GONE
        }
        fromServices { }
        // Only "SC0000" counts as success; any other code goes to the error dialog. A null status
        // code throws here instead of reaching that branch.
        if (responseStatus.getStatusCode()!!.equals("SC0000", ignoreCase = true)) {
            // A null or empty respData shows no_data_for_number. When there is data, only the
            // first entry is read.
            if (responseStatus.getRespData() != null && responseStatus.getRespData()!!.size > 0) {
                if (responseStatus.getRespData()!!.get(0).getRegistrationDTO() != null) {
                    if (responseStatus.getRespData()!!.get(0).getRegistrationDTO()!!.getRegistrationType() != null) {
                        // Only a BIOMETRIC registration fills the form and marks the officer
                        // verified. Any other registration type shows nida_not_verified.
                        if ("BIOMETRIC".equals(responseStatus.getRespData()!!.get(0).getRegistrationDTO()!!.getRegistrationType(), ignoreCase = true)) {
                            val nin: String = responseStatus.getRespData()!!.get(0).getRegistrationDTO()!!.getProofNumber()!!
                            val firstName: String? = responseStatus.getRespData()!!.get(0).getCustomerDetails()!!.getFirstName()
                            val middleName: String? = responseStatus.getRespData()!!.get(0).getCustomerDetails()!!.getMiddleName()
                            val lastName: String? = responseStatus.getRespData()!!.get(0).getCustomerDetails()!!.getLastName()

                            fromServices { nin }

                            requireView().findViewById<EditText>(R.id.merchant_first_name).setText(firstName)
                            requireView().findViewById<EditText>(R.id.merchant_middle_name).setText(middleName)
                            requireView().findViewById<EditText>(R.id.merchant_last_name).setText(lastName)

                            // The officer is recorded as Submitted and Inactive with ID type NIDA.
                            // The same NIN is stored both as the officer ID number and as the NIN.
                            entityVerifyingOfficer.setVerificationStatus("Submitted")
                            entityVerifyingOfficer.setStatus("Inactive")
                            entityVerifyingOfficer.setOfficerIdNumber(nin)
                            entityVerifyingOfficer.setOfficerIdType("NIDA")
                            entityVerifyingOfficer.setFirstName(firstName)
                            entityVerifyingOfficer.setMiddleName(middleName)
                            entityVerifyingOfficer.setLastName(lastName)
                            entityVerifyingOfficer.setNIN(nin)
                            entityVerifyingOfficer.setGender(responseStatus.getRespData()!!.get(0).getCustomerDetails()!!.getGender())
                            entityVerifyingOfficer.setDOB(responseStatus.getRespData()!!.get(0).getCustomerDetails()!!.getDob())
                            entityVerifyingOfficer.setOfficerCitizenship(responseStatus.getRespData()!!.get(0).getCustomerDetails()!!.getNationality())

                            // The flag is set only on this path. Every error branch leaves its
                            // previous value unchanged.
                            isNIDAVerified = true
                            Log.d("test", "Test ->(Officer) $entityVerifyingOfficer")
                        } else {
                            hideLoader()
                            ShowErroDialog(getString(R.string.nida_not_verified),
                                    appversion, "En");
                        }
                    } else {
                        hideLoader()
                        ShowErroDialog(getString(R.string.no_data_for_number),
                                appversion, "En");
                    }
                } else {
                    hideLoader()
                    ShowErroDialog(getString(R.string.no_data_for_number),
                            appversion, "En");
                }
            } else {
                hideLoader()
                ShowErroDialog(getString(R.string.no_data_for_number),
                        appversion, "En");
            }
        } else {
            hideLoader()
            // The status code is used for the message lookup only if it has its own message;
            // otherwise the ENGRAFI message is shown. The raw status code is still passed as the
            // last argument.
            ShowErroDialog(errorMessageByCode(requireContext(), (if(errorMessageByCode(requireContext(),responseStatus.getStatusCode().toString())!= null)
                (responseStatus.getStatusCode().toString())
            else
                ErrorStatus.ENGRAFI.code))!!,
                    appversion, responseStatus.getStatusCode()!!);
        }
    }

    private fun handleResultsNIDADataError(t: Throwable) {
        fromServices { }
        // Skips hiding the loader when the fragment is no longer attached to a context.
        if (context != null) hideLoader()
        // An HttpException hides the loader but shows no dialog.
        if (t is HttpException) {
            try {
                fromServices { }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            if (t.message != null) {
                if (context != null) {
                    // A message containing "session" in any case triggers re-authentication. On
                    // success only the new token is stored; a failure shows the error text.
                    if (t.message.toString().contains("session", ignoreCase = true)) {
                        // Session expired: re-authenticate and store the new token
                        fromServices {
                            val observable = AuthenticateInteractor(getApi(), getPreferences())
                                    .authenticate(getPreferences().retrieveMsisdn()).observeOn(AndroidSchedulers.mainThread())
                            observable.subscribe(
                                    { response ->
                                        getPreferences().saveToken(response.sessionToken!!)
                                    },
                                    { error ->
                                        fromServices { }
                                        ShowErroDialog(error.message.toString(), getAppversion(), "En");
                                    }
                            )
                        }
                    } else {
                        fromServices { }
                        ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!!, appversion, "En");
                    }
                }
            } else {
                fromServices { }
                // No dialog is shown while the activity is finishing.
                if (!requireActivity().isFinishing) {
                    ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!!, appversion, "En");
                }
            }
        }
    }

    private fun handleResultVerifyNIDA(responseStatus: ResponseStatusNIDA?) {

        Log.e("test","Test => "+ responseStatus)
        fromServices { }
        if (context != null) {
            // If the NIDA loading view is not in the current layout, the generic ENGRAFI error is
            // shown instead.
            if (requireView().findViewById<View>(R.id.loading_nidaverify) != null) {
                hideLoader()
                var retailerMsisdn: String? = fromServices { getPreferences().retrieveMsisdn() } as String
                // Drops the first three characters of the stored MSISDN, e.g. "123456789012"
                // becomes "456789012".
                retailerMsisdn = retailerMsisdn.substring(3, retailerMsisdn.length)
                if (responseStatus != null) {
                    // On success, the response id becomes the officer's NIDA verification index
                    // and the flow moves to VERIFY_OWNER (screen 1).
                    if (responseStatus.getStatusCode().equals("SC0000", ignoreCase = true)) {
                        isNIDAVerified = true
                        entityVerifyingOfficer.setOfficerNidaVerificationIndex(responseStatus.getId())
                        navigateToScreen(SCREEN.VERIFY_OWNER.number)
                    } else {
                        ShowErroDialog(errorMessageByCode(requireContext(), (if(errorMessageByCode(requireContext(),responseStatus.getStatusCode().toString())!= null)
                            (responseStatus.getStatusCode().toString())
                        else
                            ErrorStatus.ENGRAFI.code))!!,
                                appversion, responseStatus.getStatusCode()!!);
                    }
                }
            } else {
                ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!!,
                        appversion, "En");
            }
        } else {
            ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!!,
                    appversion, "En");
        }
    }
}
