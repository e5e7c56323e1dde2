package com.cyvafen.pesa.main.superAgent.wakalaManagement

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.cyvafen.pesa.R
import com.cyvafen.pesa.checkDateFormat
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.domain.api.requests.EntityContactDetails
import com.cyvafen.pesa.domain.api.requests.EntityDetails
import com.cyvafen.pesa.domain.api.requests.EntityDocumentDetails
import com.cyvafen.pesa.domain.api.requests.EntityDocumentUrls
import com.cyvafen.pesa.domain.api.requests.EntityVerifyingOfficer
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.transfers.mfsAgent.MFSAgentView
import com.cyvafen.pesa.domain.validation.EmailValidator
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.transfers.MoneyTransferFragment

class AddMFSAgentDetailsFragment : MoneyTransferFragment(), MFSAgentView, View.OnClickListener {

    private lateinit var entityVerifyingOfficer: EntityVerifyingOfficer
    private lateinit var entityDetails: EntityDetails
    private lateinit var entityContactDetails: EntityContactDetails
    private lateinit var entityDocumentDetails: EntityDocumentDetails

    private val itemListContactDetailsHeader = ArrayList<CharSequence>()

    private var selectedPrefLanguage: String? = null


    private var entityContactList : ArrayList<EntityContactDetails> = ArrayList()

    private var documentList : ArrayList<EntityDocumentDetails> = ArrayList()

    private var documentUrlListBL : ArrayList<EntityDocumentUrls> = ArrayList()
    private var documentUrlListTIN : ArrayList<EntityDocumentUrls> = ArrayList()


    /**
     * The number of each screen is what navigateToScreen receives.
     */
    enum class SCREEN(val number: Int) {
        VERIFY_WAKALA(0), VERIFY_OWNER(1), BUSINESS_DETAILS(2), ATTACHMENTS(3), NOTIFICATION_DETAILS(4), ASSOCIATE_QR(5), MERCHANT_QR(6)
    }

    private fun onClickAttachmentDetail() {
        // With no network the click does nothing and shows no message.
        val isVerified = fromServices(this) { it.isNetworkAvailable } as Boolean

        if (isVerified) {
            // Checks run in order. The first failure shows its dialog and returns, so only one
            // error is shown per tap.
            if (requireView().findViewById<EditText>(R.id.businessLicenseNumber).text.toString().isEmpty()) {
                ShowErroDialog(
                    "Please enter a valid business license number.",
                    "", ""
                )
                return
            }
            if (requireView().findViewById<EditText>(R.id.licenseExpiryDate).text.toString().isNotEmpty()
                && checkDateFormat(requireView().findViewById<EditText>(R.id.licenseExpiryDate).text.toString()))
            {
                // A true result from validateDateField is treated as an invalid date. The expiry
                // date passes the extra true flag, while the effective date below does not.
                if (validateDateField(requireView().findViewById<EditText>(R.id.licenseExpiryDate).text.toString(),true))
                {
                    ShowErroDialog(
                        "Please enter a valid license expiry date.",
                        "",""
                    )
                    return
                }
            }
            else
            {
                ShowErroDialog(
                    "Please enter a valid license expiry date.",
                    "",""
                )
                return
            }
            if (requireView().findViewById<EditText>(R.id.tinNumber).text.isEmpty()) {
                ShowErroDialog(
                    "Please enter a valid tin number.",
                    "", ""
                )
                return
            }
            if (requireView().findViewById<EditText>(R.id.withEffectFromDate).text.toString().isNotEmpty()
                && checkDateFormat(requireView().findViewById<EditText>(R.id.withEffectFromDate).text.toString()))
            {
                if (validateDateField(requireView().findViewById<EditText>(R.id.withEffectFromDate).text.toString()))
                {
                    ShowErroDialog(
                        "Please enter a valid tin effective date.",
                        "", ""
                    )
                    return
                }
            }
            else
            {
                ShowErroDialog(
                    "Please enter a valid tin effective date.",
                    "", ""
                )
                return
            }

            // At least one captured image is required for each document before it can be
            // submitted.
            if(documentUrlListBL.size < 1){
                ShowErroDialog(
                    "Please capture Business License image.",
                    "", ""
                )
                return
            }
            if(documentUrlListTIN.size < 1){
                ShowErroDialog(
                    "Please capture TIN image.",
                    "", ""
                )
                return
            }

            // Rebuilt on every successful submit so repeated taps never add duplicates. The list
            // always ends with exactly two entries, the business license first and the TIN second.
            documentList.clear()

            entityDocumentDetails = EntityDocumentDetails()
            entityDocumentDetails.entityDocumentType = "BUSINESS_LICENSE"
            // Document numbers are stored in upper case regardless of how they were typed.
            entityDocumentDetails.entityDocumentNumber = requireView().findViewById<EditText>(R.id.businessLicenseNumber).text.toString().uppercase()
            // The license records an end date, while the TIN record below sets a start date
            // instead.
            entityDocumentDetails.entityDocumentEndDate = requireView().findViewById<EditText>(R.id.licenseExpiryDate).text.toString()
            entityDocumentDetails.verificationStatus = "Submitted"
            entityDocumentDetails.status = "Inactive"
            entityDocumentDetails.entityDocumentUrls = documentUrlListBL
            documentList.add(entityDocumentDetails)

            entityDocumentDetails = EntityDocumentDetails()
            entityDocumentDetails.entityDocumentType = "TIN"
            entityDocumentDetails.entityDocumentNumber = requireView().findViewById<EditText>(R.id.tinNumber).text.toString().uppercase()
            entityDocumentDetails.entityDocumentStartDate = requireView().findViewById<EditText>(R.id.withEffectFromDate).text.toString()
            entityDocumentDetails.verificationStatus = "Submitted"
            entityDocumentDetails.status = "Inactive"
            entityDocumentDetails.entityDocumentUrls = documentUrlListTIN
            documentList.add(entityDocumentDetails)

            navigateToScreen(SCREEN.NOTIFICATION_DETAILS.number)

        }
    }

    private fun notificationDetails() {
        var contactTypeS = ""

        if (entityContactList.size> 0) {
            // More contacts than rendered rows means one contact has no row. The loop drops the
            // first contact whose number equals the raw field text and keeps its type so the
            // selector can be restored. It breaks right after the removal because continuing to
            // iterate the modified list would throw.
            if (entityContactList.size > requireView().findViewById<LinearLayout>(R.id.dynamicLayoutContact).childCount) {
                for (item in entityContactList) {
                    val index = entityContactList.indexOf(item)
                    // Compares against the untrimmed field text, unlike the duplicate check below,
                    // which trims first.
                    if (entityContactList[index].entityContactMobileNo == requireView().findViewById<EditText>(R.id.contactNotificationNumber).text.toString()){
                        contactTypeS = item.entityContactType.toString()
                        entityContactList.remove(item)
                        break
                    }
                }
            }

        }
        // Passes an empty string when no contact was removed.
        setContactType(contactTypeS)

        requireView().findViewById<RadioButton>(R.id.languageEnglish).setOnClickListener {
            // Language ids are sent as strings: "1" for English and "2" for Swahili.
            selectedPrefLanguage = "1"
            requireView().findViewById<RadioButton>(R.id.languageSwahili).isSelected = false
            requireView().findViewById<RadioButton>(R.id.languageEnglish).isSelected = true
        }

        requireView().findViewById<RadioButton>(R.id.languageSwahili).setOnClickListener {
            selectedPrefLanguage = "2"
            requireView().findViewById<RadioButton>(R.id.languageSwahili).isSelected = true
            requireView().findViewById<RadioButton>(R.id.languageEnglish).isSelected = false
        }

        // The number field is editable only once a contact exists and has a row. Otherwise it is
        // forced to the verifying officer's number and locked.
        if(entityContactList.size >= 1 && requireView().findViewById<LinearLayout>(R.id.dynamicLayoutContact).childCount >= 1){
            requireView().findViewById<EditText>(R.id.contactNotificationNumber).isEnabled = true
        }else{
            requireView().findViewById<EditText>(R.id.contactNotificationNumber).setText(entityVerifyingOfficer.officerMobileNumber)
            requireView().findViewById<EditText>(R.id.contactNotificationNumber).isEnabled = false
        }

        requireView().findViewById<LinearLayout>(R.id.addNewContact).setOnClickListener {

            val number = PhoneNumberValidator(fromServices(this) { it.parameters } as Parameters).validate(
                requireView().findViewById<EditText>(
                    R.id.contactNotificationNumber
                ).text.toString()
            )
            val email = EmailValidator().validate(
                requireView().findViewById<EditText>(
                    R.id.contactEmailAdd
                ).text.toString()
            )

            var isContactExist = false

            // Duplicate detection uses the trimmed MSISDN, the same form stored in
            // entityContactMobileNo. The loop does not stop early, but the result is the same.
            for (item in entityContactList) {
                val index = entityContactList.indexOf(item)
                if (entityContactList[index].entityContactMobileNo == getTrimmedMSISDN(requireView().findViewById<EditText>(R.id.contactNotificationNumber).text.toString())){
                    isContactExist = true
                }
            }

            // The validator result must carry a non-null valid flag, or this throws.
            if (!number.valid!!) {
                ShowErroDialog(
                    getString(
                        R.string.invalid_msisdn
                    ), "", ""
                )
            } else if (requireView().findViewById<EditText>(
                    R.id.contactEmailAdd
                ).text.toString().isNotEmpty() && !email.valid!!
            ) {
                ShowErroDialog(
                    getString(
                        R.string.email_is_invalid
                    ), "", ""
                )
            } else if (isContactExist) {
                ShowErroDialog(
                    "Notification Number is already added.", "", ""
                )
            }
            else {

                entityContactDetails = EntityContactDetails()
                entityContactDetails.entityContactType = requireView().findViewById<TextView>(R.id.contactTypeListSpinnerValue).text.toString()
                entityContactDetails.entityContactMobileNo = getTrimmedMSISDN(requireView().findViewById<EditText>(R.id.contactNotificationNumber).text.toString())
                entityContactDetails.entityContactEmailAddress = requireView().findViewById<EditText>(R.id.contactEmailAdd).text.toString()
                entityContactDetails.status = "Inactive"
                entityContactDetails.verificationStatus = "Submitted"
                // Stays null if neither language button was tapped, and is stored as null.
                entityContactDetails.entityContactPreferredLanguageId = selectedPrefLanguage

                //Add entityContactDetails to list
                entityContactList.add(entityContactDetails)

                addContactView(
                    requireView().findViewById<EditText>(R.id.contactNotificationNumber),
                    requireView().findViewById<EditText>(R.id.contactEmailAdd),
                    itemListContactDetailsHeader,
                    requireView().findViewById<LinearLayout>(R.id.dynamicLayoutContact)
                )
            }
        }
    }

    private fun merchantQR() {
        val qrCodeData = entityDetails.QRCode
        val writer = MultiFormatWriter()
        try {
            // Encodes the QR content into a 300x300 module matrix. If encoding fails, the image is
            // left unchanged, but the account and name fields below are still filled.
            val bitMatrix = writer.encode(qrCodeData, BarcodeFormat.QR_CODE, 300, 300)
            val barcodeEncoder = BarcodeEncoder()
            val bitmap = barcodeEncoder.createBitmap(bitMatrix)
            requireView().findViewById<ImageView>(R.id.merchantQRImage).setImageBitmap(bitmap)
        } catch (e: WriterException) {
            e.printStackTrace()
        }
        // Shows only the last 7 characters of the account number. It throws if the number is null
        // or shorter than 7 characters.
        requireView().findViewById<EditText>(R.id.generatedMerchantQR).setText(entityDetails.entityAccountNumber!!.substring(entityDetails.entityAccountNumber!!.length-7))
        requireView().findViewById<EditText>(R.id.merchantQRBusinessName).setText(entityDetails.entityName)

    }
}
