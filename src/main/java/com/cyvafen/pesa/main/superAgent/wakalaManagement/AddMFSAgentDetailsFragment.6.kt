package com.cyvafen.pesa.main.superAgent.wakalaManagement

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.checkDateFormat
import com.cyvafen.pesa.domain.api.requests.EntityAddressDetails
import com.cyvafen.pesa.domain.api.requests.EntityDocumentUrls
import com.cyvafen.pesa.domain.transfers.mfsAgent.MFSAgentView
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.helpers.DateInputMask
import com.cyvafen.pesa.transfers.MoneyTransferFragment

/**
 * Collects address details and business document attachments for an MFS agent. Accepted addresses
 * build up in addressList, and per-document image lists back the count badges.
 */
class AddMFSAgentDetailsFragment : MoneyTransferFragment(), MFSAgentView, View.OnClickListener {

    private val itemListAddressDetailsHeader = arrayListOf<CharSequence>()

    private var merchantLicenseBase64: String = ""
    private var tinCertificateBase64: String = ""

    private var addressList: ArrayList<EntityAddressDetails> = arrayListOf()
    private lateinit var entityAddressDetails: EntityAddressDetails
    private var documentCountBL: Int = 0
    private var documentCountTIN: Int = 0
    private var documentUrlListBL: ArrayList<EntityDocumentUrls> = arrayListOf()
    private var documentUrlListTIN: ArrayList<EntityDocumentUrls> = arrayListOf()

    private fun merchantBusinessDetailsClick(view: View) {

        // Set by the duplicate scan below. It is checked only after every field rule has passed,
        // so a missing or invalid field is reported before a duplicate.
        var addedStatus = false

        // An address counts as already added when all of its location fields match the entered ones
        for (address in addressList) {

            val addressIndex = addressList.indexOf(address)
            if (addressList[addressIndex].region == requireView().findViewById<TextView>(R.id.merchantRegionListSpinnerValue).text.toString() &&
                addressList[addressIndex].district == requireView().findViewById<TextView>(R.id.merchantDistrictListSpinnerValue).text.toString() &&
                addressList[addressIndex].ward == requireView().findViewById<TextView>(R.id.merchantWardListSpinnerValue).text.toString() &&
                addressList[addressIndex].tzaPostalCode == requireView().findViewById<EditText>(R.id.merchantPostalCode).text.toString() &&
                addressList[addressIndex].streetNoPlotNo == requireView().findViewById<EditText>(R.id.street_plot_number).text.toString()
            )
                addedStatus = true
        }

        // Both numbers are validated before the when. The alternate result is computed even when
        // that field is empty, but it is only used when text was typed.
        val bpValidator = PhoneNumberValidator(fromServices { it.parameters })
        val bpValidation = bpValidator.validate(requireView().findViewById<EditText>(R.id.businessPhoneNum).text.toString())

        val abpValidator = PhoneNumberValidator(fromServices { it.parameters })
        val abpValidation = abpValidator.validate(requireView().findViewById<EditText>(R.id.altBusinessPhoneNum).text.toString())

        // Rules are checked in order, and the first failing one shows its dialog. Only the else
        // branch stores the address, so one tap adds at most one entry.
        when {
            // The placeholder text counts as not selected. The else branch writes these same
            // placeholders back after an add, so the reset strings must match these checks.
            requireView().findViewById<TextView>(R.id.merchantRegionListSpinnerValue).text.isEmpty() ||
                    requireView().findViewById<TextView>(R.id.merchantRegionListSpinnerValue).text.toString() == "Select Region" -> {
                ShowErroDialog(
                    "Please select the Region.",
                    "",
                    ""
                )
            }

            requireView().findViewById<TextView>(R.id.merchantDistrictListSpinnerValue).text.isEmpty() ||
                    requireView().findViewById<TextView>(R.id.merchantDistrictListSpinnerValue).text.toString() == "Select District" -> {
                ShowErroDialog(
                    "Please select the District.",
                    "",
                    ""
                )
            }

            requireView().findViewById<TextView>(R.id.merchantWardListSpinnerValue).text.isEmpty() ||
                    requireView().findViewById<TextView>(R.id.merchantWardListSpinnerValue).text.toString() == "Select Ward" -> {
                ShowErroDialog(
                    "Please select the Ward.",
                    "",
                    ""
                )
            }

            // The postal code must be exactly 5 characters, so "1234" and "123456" are both
            // rejected.
            requireView().findViewById<EditText>(R.id.merchantPostalCode).text.toString().isEmpty() ||
                    (requireView().findViewById<EditText>(R.id.merchantPostalCode).text.toString().isNotEmpty() &&
                    requireView().findViewById<EditText>(R.id.merchantPostalCode).text.length != 5) -> {
                ShowErroDialog(
                    "Please enter a valid Postal code.",
                    "",
                    ""
                )
            }

            requireView().findViewById<EditText>(R.id.street_plot_number).text.toString().isEmpty() -> {
                ShowErroDialog(
                    "Please enter a valid Street name.",
                    "",
                    ""
                )
            }

            // valid is a nullable Boolean, so a null result from the validator throws here instead
            // of failing the check.
            !bpValidation.valid!! -> {
                ShowErroDialog(
                    "Please enter a valid business phone number.",
                    "",
                    ""
                )
            }

            // The alternate number is optional and is only rejected when something was typed.
            requireView().findViewById<EditText>(R.id.altBusinessPhoneNum).text.toString().length > 0 && !abpValidation.valid!! -> {
                ShowErroDialog(
                    "Please enter a valid alternate business phone number.",
                    "",
                    ""
                )
            }

            addedStatus -> {
                ShowErroDialog(
                    "Address is already added.",
                    "",
                    ""
                )
            }

            else -> {
                // A fresh object is made for each add, so entries already in addressList are not
                // changed through the shared field.
                entityAddressDetails = EntityAddressDetails()
                entityAddressDetails.addressType =
                    requireView().findViewById<TextView>(R.id.addressTypeListSpinnerValue).text.toString()
                entityAddressDetails.region = requireView().findViewById<TextView>(R.id.merchantRegionListSpinnerValue).text.toString()
                entityAddressDetails.district = requireView().findViewById<TextView>(R.id.merchantDistrictListSpinnerValue).text.toString()
                entityAddressDetails.ward = requireView().findViewById<TextView>(R.id.merchantWardListSpinnerValue).text.toString()
                entityAddressDetails.tzaPostalCode = requireView().findViewById<EditText>(R.id.merchantPostalCode).text.toString()
                // Only the street value is trimmed before it is stored; the other fields are
                // stored as entered.
                entityAddressDetails.streetNoPlotNo = requireView().findViewById<EditText>(R.id.street_plot_number).text.toString().trim()
                entityAddressDetails.businessPhoneNo = requireView().findViewById<EditText>(R.id.businessPhoneNum).text.toString()
                entityAddressDetails.altBusinessPhoneNo = requireView().findViewById<EditText>(R.id.altBusinessPhoneNum).text.toString()
                // Every new address starts as Inactive with verification Submitted.
                entityAddressDetails.status = "Inactive"
                entityAddressDetails.verificationStatus = "Submitted"

                addressList.add(entityAddressDetails)

                addNewView(
                    requireView().findViewById<EditText>(R.id.street_plot_number),
                    false,
                    itemListAddressDetailsHeader,
                    requireView().findViewById<LinearLayout>(R.id.dynamicLayoutAddressDetails)
                )

                // Resets the form to the placeholder state, which the checks above treat as empty,
                // so the same address can't be re-submitted without new input.
                requireView().findViewById<TextView>(R.id.merchantRegionListSpinnerValue).text = "Select Region"
                requireView().findViewById<TextView>(R.id.merchantDistrictListSpinnerValue).text = "Select District"
                requireView().findViewById<TextView>(R.id.merchantWardListSpinnerValue).text = "Select Ward"
                requireView().findViewById<EditText>(R.id.merchantPostalCode).setText("")
                requireView().findViewById<EditText>(R.id.street_plot_number).setText("")
                requireView().findViewById<EditText>(R.id.businessPhoneNum).setText("")
                requireView().findViewById<EditText>(R.id.altBusinessPhoneNum).setText("")
                setRegion()
            }
        }
    }

    /**
     * Sets card visibility, count badges, date pickers and masks, and document click handlers from
     * the current counts and stored images.
     */
    fun initAttachmentDetail() {

        // When showBusinessDocuments is true, only the business license and TIN cards stay
        // visible. Otherwise the layout's own visibility is kept.
        if (fromServices { it.showBusinessDocuments }) {
            requireView().findViewById<CardView>(R.id.layout_bl).visibility = View.VISIBLE
            requireView().findViewById<CardView>(R.id.layout_tin).visibility = View.VISIBLE
            requireView().findViewById<CardView>(R.id.layout_incorporation_certificate).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.layout_registration_certificate).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.layout_machinga).visibility = View.GONE
        }

        // The badge counts documents beyond the first, so 3 documents show " +2". A count of 0 or
        // 1 hides the badge.
        if (documentCountBL > 1) {
            requireView().findViewById<TextView>(R.id.merchantLicenseCount).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.merchantLicenseCount).text = " +" + (documentCountBL - 1)
        } else
            requireView().findViewById<TextView>(R.id.merchantLicenseCount).visibility = View.GONE

        // These badges are always hidden here, whatever documents are held.
        requireView().findViewById<TextView>(R.id.machingaLicenseCount).visibility = View.GONE

        if (documentCountTIN > 1) {
            requireView().findViewById<TextView>(R.id.tinLicenseCount).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tinLicenseCount).text = " +" + (documentCountTIN - 1)
        } else
            requireView().findViewById<TextView>(R.id.tinLicenseCount).visibility = View.GONE

        requireView().findViewById<TextView>(R.id.incorporationCertificateCount).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.registrationCertificateCount).visibility = View.GONE

        requireView().findViewById<TextView>(R.id.merchantLicenseCount).setOnClickListener {
            ShowImageDetails(
                documentUrlListBL,
                "Bussiness License Images"
            )
        }

        requireView().findViewById<TextView>(R.id.tinLicenseCount).setOnClickListener {
            ShowImageDetails(
                documentUrlListTIN,
                "TIN License Images"
            )
        }

        requireView().findViewById<TextView>(R.id.registrationCertificateCount).setOnClickListener {
            ShowImageDetails(
                documentUrlListTIN,
                "Certificate Of Registration Images"
            )
        }

        // The prompt text is hidden once a license image is held. An empty string means no image
        // yet.
        if (merchantLicenseBase64.length > 0)
            requireView().findViewById<TextView>(R.id.merchantLicenseText).visibility = View.GONE

        if (tinCertificateBase64.length > 0)
            requireView().findViewById<TextView>(R.id.tinPortraitText).visibility = View.GONE

        requireView().findViewById<ImageView>(R.id.licenseExpiryIcon).setOnClickListener {
            datePickerDialog(true, requireView().findViewById<EditText>(R.id.licenseExpiryDate))
        }

        // Attach the input mask only while the field doesn't hold a full 10-character date
        if (requireView().findViewById<EditText>(R.id.licenseExpiryDate).text.length != 10)
            DateInputMask(requireView().findViewById<EditText>(R.id.licenseExpiryDate)).listen()

        requireView().findViewById<ImageView>(R.id.withEffectFromDateIcon).setOnClickListener {
            datePickerDialog(false, requireView().findViewById<EditText>(R.id.withEffectFromDate))
        }

        if (requireView().findViewById<EditText>(R.id.withEffectFromDate).text.length != 10)
            DateInputMask(requireView().findViewById<EditText>(R.id.withEffectFromDate)).listen()

        requireView().findViewById<ImageView>(R.id.merchantLicensePhotoIcon).setOnClickListener {

            when {
                // Photo capture requires a license number and an expiry date. The date must be
                // non-empty, pass checkDateFormat, and not be flagged by validateDateField, where
                // a true result blocks capture.
                requireView().findViewById<EditText>(R.id.businessLicenseNumber).text.toString().isEmpty() -> {
                    ShowErroDialog("Please enter a valid business license number.", "", "")
                }

                requireView().findViewById<EditText>(R.id.licenseExpiryDate).text.toString().isEmpty() ||
                        !checkDateFormat(requireView().findViewById<EditText>(R.id.licenseExpiryDate).text.toString()) ||
                        validateDateField(requireView().findViewById<EditText>(R.id.licenseExpiryDate).text.toString(), true) -> {
                    ShowErroDialog("Please enter a valid license expiry date.", "", "")
                }

                else -> {
                    fromMainActivity { it.captureMerchantLicensePhoto() }
                }
            }
        }

        requireView().findViewById<ImageView>(R.id.tinCertificatePhotoIcon).setOnClickListener {
            ShowImageDetails(
                documentUrlListTIN,
                "TIN License Images"
            )
        }

        requireView().findViewById<LinearLayout>(R.id.addNewLicense).setOnClickListener {

            ShowImageDetails(
                documentUrlListBL,
                "Bussiness License Images"
            )
        }

        requireView().findViewById<LinearLayout>(R.id.addNewTin).setOnClickListener {

            ShowImageDetails(
                documentUrlListTIN,
                "TIN License Images"
            )
        }

    }
}
