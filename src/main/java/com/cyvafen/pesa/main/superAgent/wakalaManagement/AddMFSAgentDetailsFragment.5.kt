package com.cyvafen.pesa.main.superAgent.wakalaManagement

import android.graphics.PorterDuff
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.R
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.setAllCaps
import com.cyvafen.pesa.domain.api.requests.EntityAddressDetails
import com.cyvafen.pesa.domain.api.requests.EntityVerifyingOfficer
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.transfers.mfsAgent.MFSAgentView
import com.cyvafen.pesa.domain.validation.EmailValidator
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.transfers.MoneyTransferFragment
import com.cyvafen.pesa.transfers.contacts.input.ContactInput

import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.IOException

import retrofit2.HttpException

class AddMFSAgentDetailsFragment : MoneyTransferFragment(), MFSAgentView, View.OnClickListener {

    private lateinit var entityAddressDetails: EntityAddressDetails
    private lateinit var entityVerifyingOfficer: EntityVerifyingOfficer
    private var isNIDAVerified: Boolean =false
    private var officerList = arrayListOf<EntityVerifyingOfficer>()
    private var addressList = arrayListOf<EntityAddressDetails>()
    var appversion: String = ""

    enum class SCREEN(val number: Int) {
        VERIFY_WAKALA(0),
        VERIFY_OWNER(1),
        BUSINESS_DETAILS(2),
        ATTACHMENTS(3),
        NOTIFICATION_DETAILS(4),
        ASSOCIATE_QR(5),
        MERCHANT_QR(6)
    }

    /**
     * Acts only while a context is attached and the view still holds loading_nidaverify. HTTP
     * errors are only logged and show no dialog. Other errors show a dialog or re-authenticate.
     */
    private fun handleResultsVerifyNIDAError(t: Throwable) {
        fromServices { }
        if (context != null && requireView().findViewById<View>(R.id.loading_nidaverify) != null) {
            hideLoader()
            if (activity != null) {
                when (t) {
                    is HttpException -> {
                        try {
                            fromServices { }
                            Log.e("Error", "HTTP Exception")
                        } catch (ex: IOException) {
                            fromServices { }
                            ex.printStackTrace()
                        }
                    }
                    is Throwable -> {
                        if (t.message != null) {
                            if (!requireActivity().isFinishing) {
                                // A case-insensitive match on "session" anywhere in the message
                                // triggers re-authentication. The NIDA verification itself is not
                                // retried here, so the user has to verify again.
                                if (t.message.toString().contains("session", true)) {
                                    // Session expired: re-authenticate and store the new token
                                    fromServices {
                                        AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMsisdn())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(
                                                        { response ->
                                                            preferences.saveToken(response.sessionToken!!)
                                                        },
                                                        {
                                                            fromServices { }
                                                            ShowErroDialog(it.message.toString(), appversion,"EN")
                                                        })
                                    }
                                }else{
                                    fromServices { }
                                    if (!requireActivity().isFinishing) {
                                        val errorMsg = requireContext().errorMessageByCode(ErrorStatus.ENGRAFI.code)!!
                                        ShowErroDialog(errorMsg, appversion,"EN")
                                    }
                                }
                            }
                        }else{
                            fromServices { }
                            if (!requireActivity().isFinishing) {
                                val errorMsg = requireContext().errorMessageByCode(ErrorStatus.ENGRAFI.code)!!
                                ShowErroDialog(errorMsg, appversion,"EN")
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Checks run in order and stop at the first failure: phone number, then NIDA verification,
     * then email. An empty email is accepted; only non-empty input is validated.
     */
    private fun onOwnerDetailsClick() {
        if (PhoneNumberValidator(fromServices { param }!!).validate(requireView().findViewById<ContactInput>(R.id.receiver_number_input).text.toString()).valid!!.not()) {
            ShowErroDialog(getString(R.string.invalid_msisdn), "", "")
        } else if (!isNIDAVerified) {
            ShowErroDialog("Please verify the user.", "", "")
        } else if (requireView().findViewById<EditText>(R.id.merchant_email).text.toString().length > 0 && EmailValidator().validate(requireView().findViewById<EditText>(R.id.merchant_email).text.toString()).valid!!.not()) {
            ShowErroDialog(getString(R.string.email_is_invalid), "", "")
        } else {
            // The owner is recorded only on the first successful pass. Later passes navigate on
            // without changing the stored phone or email, so edits made after returning to this
            // screen are not saved.
            if (officerList.size > 0) {
                navigateToScreen(AddMFSAgentDetailsFragment.SCREEN.BUSINESS_DETAILS.number)
            } else {
                // entityVerifyingOfficer must already be initialised when this runs, or the
                // lateinit access throws.
                entityVerifyingOfficer.officerMobileNumber = getTrimmedMSISDN(requireView().findViewById<ContactInput>(R.id.receiver_number_input).text.toString())
                entityVerifyingOfficer.officerEmailAddress =
                        requireView().findViewById<EditText>(R.id.merchant_email).text.toString()
                entityVerifyingOfficer.officerType = "Owner"
                officerList.add(entityVerifyingOfficer)
                navigateToScreen(AddMFSAgentDetailsFragment.SCREEN.BUSINESS_DETAILS.number)
            }
        }
    }

    private fun merchantBusinessDetails() {
        requireView().findViewById<EditText>(R.id.categoryEntity).setText("MFS AGENT")
        requireView().findViewById<EditText>(R.id.entityLevel).setText("MFS AGENT")
        setAllCaps(requireView().findViewById<EditText>(R.id.entityLevel))
        requireView().findViewById<EditText>(R.id.entityLevel).isEnabled = false
        requireView().findViewById<EditText>(R.id.categoryEntity).isEnabled = false
        setTypeOfOwnerShip()
        setTypeOfBusiness()
        setAddressType()
        // A 5-character postal code is kept as entered. Setting it back to itself happens before
        // the TextWatcher below is attached, so it does not trigger getPostalDetails.
        if (requireView().findViewById<EditText>(R.id.merchantPostalCode).text!!.length > 0 && requireView().findViewById<EditText>(R.id.merchantPostalCode).text.length == 5) {
            requireView().findViewById<EditText>(R.id.merchantPostalCode).setText(requireView().findViewById<EditText>(R.id.merchantPostalCode).text.toString())
        } else {
            // Stored address fields are restored only when addressList holds more entries than the
            // rows shown in dynamicLayoutAddressDetails. That means an address was saved but not
            // yet rendered. Otherwise the region picker is reset through setRegion().
            if (entityAddressDetails.region != null && addressList.size > requireView().findViewById<LinearLayout>(R.id.dynamicLayoutAddressDetails).childCount) requireView().findViewById<TextView>(R.id.merchantRegionListSpinnerValue).text =
                    entityAddressDetails.region else setRegion()
            if (entityAddressDetails.district != null && addressList.size > requireView().findViewById<LinearLayout>(R.id.dynamicLayoutAddressDetails).childCount)
                requireView().findViewById<TextView>(R.id.merchantDistrictListSpinnerValue).text = entityAddressDetails.district
            if (entityAddressDetails.ward != null && addressList.size > requireView().findViewById<LinearLayout>(R.id.dynamicLayoutAddressDetails).childCount)
                requireView().findViewById<TextView>(R.id.merchantWardListSpinnerValue).text = entityAddressDetails.ward
            if (entityAddressDetails.tzaPostalCode != null && addressList.size > requireView().findViewById<LinearLayout>(R.id.dynamicLayoutAddressDetails).childCount)
                requireView().findViewById<EditText>(R.id.merchantPostalCode).setText(entityAddressDetails.tzaPostalCode)
        }

        Log.d("TAG ", "merchantBusinessDetails before addressList.size> " + addressList.size);
        // Removes the pending entry that matches the current fields, so confirming the same
        // address again does not duplicate it. Example: 2 saved entries and 1 rendered row means
        // the unrendered one is compared and dropped on a match.
        if (addressList.size > 0 && addressList.size > requireView().findViewById<LinearLayout>(R.id.dynamicLayoutAddressDetails).childCount) {
            // Region, district, ward and postal code must match exactly. Only the street/plot
            // value is trimmed before comparing.
            var obj = addressList.find { (it.region == requireView().findViewById<TextView>(R.id.merchantRegionListSpinnerValue).text.toString()) && (it.district == requireView().findViewById<TextView>(R.id.merchantDistrictListSpinnerValue).text.toString()) && (it.ward == requireView().findViewById<TextView>(R.id.merchantWardListSpinnerValue).text.toString()) && (it.tzaPostalCode == requireView().findViewById<EditText>(R.id.merchantPostalCode).text.toString()) && (it.streetNoPlotNo == requireView().findViewById<EditText>(R.id.street_plot_number).text.toString().trim().toString()) }
            if (obj != null) {
                addressList.remove(obj)
            }
        }
        Log.d("TAG ", "merchantBusinessDetails after addressList.size> " + addressList.size);

        // Postal details are looked up only when the text reaches exactly 5 characters, not on
        // every keystroke.
        requireView().findViewById<EditText>(R.id.merchantPostalCode).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.toString().length == 5) {
                    getPostalDetails(s)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        // Checks run in order: street/plot, then region, district and ward, then postal code. A
        // code shorter than 5 characters is rejected.
        requireView().findViewById<LinearLayout>(R.id.addNewAddress).setOnClickListener {
            if (requireView().findViewById<EditText>(R.id.street_plot_number).text.isEmpty()) {
                ShowErroDialog("Please fill in all the details.", "", "")
            } else if (requireView().findViewById<TextView>(R.id.merchantRegionListSpinnerValue).text.isEmpty() || requireView().findViewById<TextView>(R.id.merchantDistrictListSpinnerValue).text.isEmpty() || requireView().findViewById<TextView>(R.id.merchantWardListSpinnerValue).text.isEmpty()) {
                ShowErroDialog("Please fill in all the details.", "", "")
            } else if (requireView().findViewById<EditText>(R.id.merchantPostalCode).text.isEmpty() || requireView().findViewById<EditText>(R.id.merchantPostalCode).text.length < 5) {
                ShowErroDialog("Zip Code must be 5 digits long.", "", "")
            } else {
                // Same pending-entry removal as above, applied on confirm with the fields as they
                // are at click time.
                if (addressList.size > 0 && addressList.size > requireView().findViewById<LinearLayout>(R.id.dynamicLayoutAddressDetails).childCount) {
                    var obj = addressList.find { (it.region == requireView().findViewById<TextView>(R.id.merchantRegionListSpinnerValue).text.toString()) && (it.district == requireView().findViewById<TextView>(R.id.merchantDistrictListSpinnerValue).text.toString()) && (it.ward == requireView().findViewById<TextView>(R.id.merchantWardListSpinnerValue).text.toString()) && (it.tzaPostalCode == requireView().findViewById<EditText>(R.id.merchantPostalCode).text.toString()) && (it.streetNoPlotNo == requireView().findViewById<EditText>(R.id.street_plot_number).text.toString().trim().toString()) }
                    if (obj != null) {
                        addressList.remove(obj)
                    }
                }
                Log.d("Add MFS val", "addresedittext = $addressList")
                // On success the address section is marked complete by tinting the eye icon and
                // validation bar with grad_1 and raising its elevation.
                val eye = requireView().findViewById<ImageView>(R.id.eye)
                eye.setColorFilter(ContextCompat.getColor(requireContext(),  R.color.grad_1), PorterDuff.Mode.SRC_IN)
                requireView().findViewById<View>(R.id.address_details_validation).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.grad_1))
                requireView().findViewById<View>(R.id.address_details_validation).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.grad_1))
                requireView().findViewById<View>(R.id.address_details_validation).elevation = 4f
            }
        }
    }


}
