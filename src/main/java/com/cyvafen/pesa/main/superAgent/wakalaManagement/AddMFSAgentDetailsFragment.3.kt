package com.cyvafen.pesa.main.superAgent.wakalaManagement

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.EntityContactDetails
import com.cyvafen.pesa.domain.api.requests.WakalaEntityRequestParameters
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantUserListEntityDetails
import com.cyvafen.pesa.domain.transfers.mfsAgent.MFSAgentView
import com.cyvafen.pesa.domain.validation.EmailValidator
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getFormattedMSISDN
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.main.superAgent.SuperAgentInteractor
import com.cyvafen.pesa.transfers.MoneyTransferFragment
import com.cyvafen.pesa.transfers.contacts.input.ContactInput
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.sanitizePhoneNumber

class AddMFSAgentDetailsFragment() : MoneyTransferFragment(),
    MFSAgentView, View.OnClickListener {
    /**
     * The numbers are the screen indices passed to navigateToScreen, so the order of the steps
     * depends on these values and not on the order of the entries.
     */
    enum class SCREEN(val number: Int) {
        VERIFY_WAKALA(0),
        VERIFY_OWNER(1),
        BUSINESS_DETAILS(2),
        ATTACHMENTS(3),
        NOTIFICATION_DETAILS(4),
        ASSOCIATE_QR(5),
        MERCHANT_QR(6);
    }

    private lateinit var qrType: String
    private var entityContactList = ArrayList<EntityContactDetails>()

    override fun onClick(v: View?) {
        fromMainActivity { hideKeyboard() }
        // Each branch compares the clicked id with a button id looked up in the current view, so
        // every button handled here has to exist in the layout.
        when (v!!.id) {
            requireView().findViewById<Button>(R.id.verifyUserBtn).id -> {
                navigateToScreen(SCREEN.VERIFY_OWNER.number)
            }
            requireView().findViewById<Button>(R.id.merchantOwnerNext).id -> {
                onOwnerDetailsClick()
            }
            requireView().findViewById<Button>(R.id.merchantOwnerCancel).id -> {
                fromMainActivity { onClick?.backToDashboard() }
            }
            requireView().findViewById<Button>(R.id.merchantBusinessNext).id -> {
                onClickMerchantBusiness()
            }
            requireView().findViewById<Button>(R.id.businessAttachmentsNext).id -> {
                onClickAttachmentDetail()
            }
            requireView().findViewById<Button>(R.id.businessAttachmentsCancel).id -> {
                fromMainActivity { onClick?.backToDashboard() }
            }
            requireView().findViewById<Button>(R.id.notificationDetailsNext).id -> {
                //check the next notification and Show Error

                if (entityContactList.size > 0) {
                    var checkAgainstPreferenceNum = false
                    for (data in entityContactList) {
                        // This matches the trimmed number from the field against the stored mobile
                        // numbers. The first match is enough to flag a duplicate.
                        val index = entityContactList.indexOf(data)
                        if (entityContactList[index].entityContactMobileNo == getTrimmedMSISDN(requireView().findViewById<EditText>(R.id.contactNotificationNumber).text.toString())) {
                            checkAgainstPreferenceNum = true
                            break
                        }
                    }
                    val validateNum: Parameters = fromServices { parameters }
                    val numberValidationResult =
                        PhoneNumberValidator(validateNum).validate(requireView().findViewById<EditText>(R.id.contactNotificationNumber).text.toString())
                    val emailValidationResult =
                        EmailValidator().validate(requireView().findViewById<EditText>(R.id.contactEmailAdd).text.toString())

                    // When contacts exist, an empty number field is accepted and skips validation.
                    // Only a non-empty number is validated and checked for duplicates.
                    if (requireView().findViewById<EditText>(R.id.contactNotificationNumber).text.toString().isNotEmpty() && !numberValidationResult.valid!!) {
                        ShowErroDialog(getString(R.string.invalid_msisdn), "", "")
                    } else if (requireView().findViewById<EditText>(R.id.contactEmailAdd).text.toString().isNotEmpty() && !emailValidationResult.valid!!) {
                        ShowErroDialog(getString(R.string.email_is_invalid), "", "")
                    } else if (requireView().findViewById<EditText>(R.id.contactNotificationNumber).text.toString().isNotEmpty() && checkAgainstPreferenceNum) {
                        ShowErroDialog("Notification Number is already added.", "", "")
                    } else {
                        // The contact list is updated before moving on, so the next visit to this
                        // screen checks against the number just added.
                        updateContactListData()
                        navigateToScreen(SCREEN.ASSOCIATE_QR.number)
                    }
                } else {
                    val validateNum: Parameters = fromServices { parameters }
                    val numberValidationResult =
                        PhoneNumberValidator(validateNum).validate(requireView().findViewById<EditText>(R.id.contactNotificationNumber).text.toString())
                    val emailValidationResult =
                        EmailValidator().validate(requireView().findViewById<EditText>(R.id.contactEmailAdd).text.toString())

                    // With no contacts yet, the number must pass the validator even when the field
                    // is empty.
                    if (!numberValidationResult.valid!!) {
                        ShowErroDialog(getString(R.string.invalid_msisdn), "", "")
                    } else if (requireView().findViewById<EditText>(R.id.contactEmailAdd).text.toString().isNotEmpty() && !emailValidationResult.valid!!) {
                        ShowErroDialog(getString(R.string.email_is_invalid), "", "")
                    } else {
                        updateContactListData()
                        navigateToScreen(SCREEN.ASSOCIATE_QR.number)
                    }
                }
            }
            requireView().findViewById<Button>(R.id.notificationDetailsCancel).id -> {
                fromMainActivity { onClick?.backToDashboard() }
            }
            requireView().findViewById<Button>(R.id.associateQRNext).id -> {
                if (requireView().findViewById<EditText>(R.id.merchantQRNumber).text.isEmpty()) {
                    ShowErroDialog("Please add a valid QR number.", "", "")
                } else {
                    // qrType is lateinit, so it must be set before callGetEntityDetails. Reading
                    // it before any assignment throws.
                    qrType = "PRE_PRINTED_QR"
                    showOnlyLoader()
                    callGetEntityDetails()
                }
            }
            requireView().findViewById<Button>(R.id.associateQRCancel).id -> {
                fromMainActivity { onClick?.backToDashboard() }
            }
            requireView().findViewById<Button>(R.id.merchantQROk).id -> {
                fromMainActivity { onClick?.backToDashboard() }
            }
        }
    }

    private fun onVerifyButtonClick() {
        // A failed check shows the empty-number message for blank input and the invalid-number
        // message otherwise.
        if (!validateMobileNumber(requireView().findViewById<ContactInput>(R.id.receiver_number_input).text).valid!!) {
            if (requireView().findViewById<ContactInput>(R.id.receiver_number_input).text.isEmpty()) {
                requireContext().showErrorDialog(
                    getString(R.string.phone_number_you_entered_is_empty),
                    true
                )
            } else {
                requireContext().showErrorDialog(
                    getString(R.string.phone_number_you_entered_is_invalid),
                    true
                )
            }
        } else {
            requireView().findViewById<ContactInput>(R.id.receiver_number_input).error = VALID

            // This starts as true and becomes false only when an existing merchant user has the
            // same number.
            var checkAgainstOwnerNum = true
            requireView().findViewById<ContactInput>(R.id.receiver_number_input)?.apply {
                PhoneNumberValidator(fromServices { parameters }).validate(text).valid

                // a number that already belongs to a merchant user can't be verified again
                val merchantUserList: ResponseMerchantUserListEntityDetails = fromServices { merchantUsers }
                val userList = merchantUserList.userList
                // A null user list means there is nothing to compare against, so verification goes
                // ahead.
                if (userList != null) {
                    for (data in userList) {
                        // Users with a null MSISDN are skipped. The entered number is sanitized
                        // and formatted so that it compares in the same form as the stored,
                        // sanitized one.
                        if (data.entityUserMsisdn != null && data.entityUserMsisdn!!.sanitizePhoneNumber() == getFormattedMSISDN(
                                text.sanitizePhoneNumber()
                            )
                        ) {
                            checkAgainstOwnerNum = false
                            break
                        }
                    }
                }

                if (checkAgainstOwnerNum) {
                    callVerify()
                } else {
                    requireContext().showErrorDialog(
                        getString(R.string.phone_number_you_entered_already_exist),
                        true
                    )
                }
            }
        }
    }

    private fun callVerify() {
        // When the fragment has no context, nothing is hidden or sent.
        context?.apply {
            fromServices { parameters }
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                requireView().findViewById<ContactInput>(R.id.receiver_number_input).windowToken,
                0
            )
            // The keyboard is hidden and the loader shown before the request starts, so the input
            // can't be edited while the lookup runs.
            showOnlyLoader()

            // The trimmed MSISDN is what is sent in the request, not the raw text from the field.
            val number = getTrimmedMSISDN(requireView().findViewById<ContactInput>(R.id.receiver_number_input).text)
            val entityResponse: SuperAgentInteractor = fromServices { superAgentInteractor }
            // Results are observed on the main thread, so both the success and error handlers run
            // there.
            entityResponse.getEntityDetails(WakalaEntityRequestParameters(number))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { responseStatus -> handleResultNIDAData(responseStatus) },
                    { t -> handleResultsNIDADataError(t) }
                )
        }
    }

}
