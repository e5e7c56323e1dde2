package com.cyvafen.pesa.main.superAgent.wakalaManagement

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.EntityAddressDetails
import com.cyvafen.pesa.domain.api.requests.EntityContactDetails
import com.cyvafen.pesa.domain.api.requests.EntityDetails
import com.cyvafen.pesa.domain.api.requests.EntityDetailsParameters
import com.cyvafen.pesa.domain.api.requests.EntityDocumentDetails
import com.cyvafen.pesa.domain.api.requests.EntityDocumentUrls
import com.cyvafen.pesa.domain.api.requests.EntityVerifyingOfficer
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.transfers.mfsAgent.MFSAgentView
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.main.money.MoneyFragment
import com.cyvafen.pesa.transfers.MoneyTransferFragment
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.retrievePureNumericVersion
import com.cyvafen.pesa.setAllCaps
import kotlinx.android.synthetic.main.fragment_add_mfs_agent_details.*

class AddMFSAgentDetailsFragment : MoneyTransferFragment(), MFSAgentView, View.OnClickListener {

    // Each number is the value navigateToScreen compares against and returns as its index, so the
    // numbers must stay unique and match the branches there.
    enum class SCREEN(val number: Int) {
        VERIFY_WAKALA(0),
        VERIFY_OWNER(1),
        BUSINESS_DETAILS(2),
        ATTACHMENTS(3),
        NOTIFICATION_DETAILS(4),
        ASSOCIATE_QR(5),
        MERCHANT_QR(6)
    }

    // NIDAVerified Status for Validations
    var isNIDAVerified = false

    // To Check if automatic Postal code population triggered -
    var fromPostalCodeUpdate = false

    //  Entity Objects -
    private lateinit var entityDetailsObject: EntityDetailsParameters
    private lateinit var entityVerifyingOfficer: EntityVerifyingOfficer
    private lateinit var entityDetails: EntityDetails
    private lateinit var entityContactDetails: EntityContactDetails
    private lateinit var entityDocumentDetails: EntityDocumentDetails
    private lateinit var entityAddressDetails: EntityAddressDetails
    private lateinit var entityDocumentUrls: EntityDocumentUrls

    // ScreenId - to track the navigation Flow and Success Flow - of Service -
    private var screenId = 0
    private var success = 0

    var qrType: String = ""

    // Entity Object Lists -
    var officerList: ArrayList<EntityVerifyingOfficer> = ArrayList()
    var addressList: ArrayList<EntityAddressDetails> = ArrayList()
    var entityContactList: ArrayList<EntityContactDetails> = ArrayList()

    var documentList = ArrayList<EntityDocumentDetails>()

    var documentUrlListWAKALA = ArrayList<EntityDocumentUrls>()

    var documentUrlListBL: ArrayList<EntityDocumentUrls> = ArrayList()
    var documentUrlListTIN: ArrayList<EntityDocumentUrls> = ArrayList()

    var documentCountBL = 0
    var documentCountTIN = 0

    var appversion: String = ""

    // The dialog cannot be dismissed by back press or an outside touch, so the button is the only
    // way to close it.
    fun ShowErroDialog(message: String, av: String, mc: String) {
        // Append the AV / MC codes only when both are present
        val s = if (av.isNotEmpty() && mc.isNotEmpty()) "$message [AV: $av MC: $mc]" else message
        val view = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        val dialog = AlertDialog.Builder(context).setView(view).setTitle("").show()
        // A zero-color drawable is fully transparent, so only the shape drawn by dse_dialog shows.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        dialog.findViewById<TextView>(R.id.dsetitle).text = resources.getString(R.string.dear_customer)
        dialog.findViewById<TextView>(R.id.dsedescription).text = s
        dialog.findViewById<TextView>(R.id.dsetitle)
            .setTypeface(dialog.findViewById<TextView>(R.id.dsetitle).typeface, Typeface.BOLD)
        dialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        dialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)
        // When success is 2 the button reads "try again" instead of its layout label.
        if (success == 2) {
            dialog.findViewById<Button>(R.id.dse_cancleprmotp).text = getString(R.string.try_again)
        }
        view.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
            dialog.dismiss()
            if (success == 10) {
                context
            }
        }
    }

    fun validateMobileNumber(number: String?): ValidationResult {
        // The validator is built on each call from the current service parameters.
        return PhoneNumberValidator(fromServices { parameters }).validate(number)
    }

    // onActivityCreated runs after onViewCreated, so the entity objects and click listeners
    // already exist when the first screen is shown.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        navigateToScreen(SCREEN.VERIFY_WAKALA.number)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null version result is stored as an empty string.
        appversion = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "4.9.01") ?: ""
        MoneyFragment.CallCheckMyIP(requireContext()).execute()
        // Flags and entity objects are reset whenever the view is created, so a recreated view
        // starts with no data from an earlier pass.
        isNIDAVerified = false
        fromPostalCodeUpdate = false
        entityDetailsObject = EntityDetailsParameters()
        entityVerifyingOfficer = EntityVerifyingOfficer()
        entityDetails = EntityDetails()
        entityAddressDetails = EntityAddressDetails()
        entityContactDetails = EntityContactDetails()
        entityDocumentDetails = EntityDocumentDetails()
        entityDocumentUrls = EntityDocumentUrls()
        initClick()
    }

    private fun initClick() {

        verifyUserBtn.setOnClickListener(this)
        merchantOwnerNext.setOnClickListener(this)
        merchantOwnerCancel.setOnClickListener(this)
        merchantBusinessNext.setOnClickListener(this)
        merchantBusinessCancel.setOnClickListener(this)
        businessAttachmentsNext.setOnClickListener(this)
        businessAttachmentsCancel.setOnClickListener(this)
        notificationDetailsNext.setOnClickListener(this)
        notificationDetailsCancel.setOnClickListener(this)
        associateQRNext.setOnClickListener(this)
        associateQRCancel.setOnClickListener(this)
        merchantQROk.setOnClickListener(this)
        merchantReVerifyCancel.setOnClickListener(this)
        merchantReVerifyNext.setOnClickListener(this)
    }

    // Records the requested screen, hides every panel, then shows only the matching one. An
    // unknown id leaves all panels hidden and returns 0 with the verify_wakala title.
    private fun navigateToScreen(fromScreenId: Int): Int {
        screenId = fromScreenId
        add_user_layout.visibility = View.GONE
        merchant_owner_details.visibility = View.GONE
        businessDetails.visibility = View.GONE
        businessAttachments.visibility = View.GONE
        notificatioDetails.visibility = View.GONE
        associateQR.visibility = View.GONE
        merchantQRDetails.visibility = View.GONE
        reVerifyOWnerFP.visibility = View.GONE
        var currentIndex = 0
        var Title = R.string.verify_wakala
        if (fromScreenId == SCREEN.VERIFY_WAKALA.number) {
            currentIndex = 0
            Title = R.string.verify_wakala
            add_user_layout.visibility = View.VISIBLE

            // Initialize Onclicks !
            agent_verify_scan.setOnClickListener {
                onScanClick()
            }

            verifyUserBtn.setOnClickListener {
                onVerifyButtonClick()
            }

        } else if (fromScreenId == SCREEN.VERIFY_OWNER.number) {
            currentIndex = 1
            Title = R.string.verify_owner
            merchant_owner_details.visibility = View.VISIBLE
            // The authorization section starts hidden every time the owner screen is entered.
            layout_authorization.visibility = View.GONE
            onEmailClick()

        } else if (fromScreenId == SCREEN.BUSINESS_DETAILS.number) {
            currentIndex = 2
            Title = R.string.business_details
            setAllCaps(merchantEntityName)
            setAllCaps(merchantBusinessName)
            setAllCaps(street_plot_number)
            businessDetails.visibility = View.VISIBLE
            // Scrolls to the top so the newly shown panel starts at its beginning, not at the
            // previous panel's scroll offset.
            scrollView.pageScroll(ScrollView.FOCUS_UP)
            merchantBusinessDetails()

        } else if (fromScreenId == SCREEN.ATTACHMENTS.number) {
            currentIndex = 3
            Title = R.string.attachments
            businessAttachments.visibility = View.VISIBLE
            scrollView.pageScroll(ScrollView.FOCUS_UP)
            initAttachmentDetail()

        } else if (fromScreenId == SCREEN.NOTIFICATION_DETAILS.number) {
            currentIndex = 4
            Title = R.string.notification_details
            notificatioDetails.visibility = View.VISIBLE
            scrollView.pageScroll(ScrollView.FOCUS_UP)
            notificationDetails()

        } else if (fromScreenId == SCREEN.ASSOCIATE_QR.number) {
            currentIndex = 5
            Title = R.string.associate_qr_code
            associateQR.visibility = View.VISIBLE
            scrollView.pageScroll(ScrollView.FOCUS_UP)
            associateQRDetails()

        } else if (fromScreenId == SCREEN.MERCHANT_QR.number) {
            currentIndex = 6
            // The title depends on whether the service is in the entity flow.
            Title = if (fromServices { isEntityFlow }) {
                R.string.entity_qr_details
            } else {
                R.string.merchant_qr_details
            }
            merchantQRDetails.visibility = View.VISIBLE
            scrollView.pageScroll(ScrollView.FOCUS_UP)
            merchantQR()
        }

        // Only the associate-QR screen uses tabSelectMerchant; every other screen, including an
        // unknown id, uses tabPositionMerchant.
        if (currentIndex == SCREEN.ASSOCIATE_QR.number) {
            inMainActivity {
                tabSelectMerchant(Title)
            }
        } else {
            inMainActivity {
                tabPositionMerchant(Title)
            }
        }

        return currentIndex
    }
}
