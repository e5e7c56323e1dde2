package com.cyvafen.pesa.main.superAgent.wakalaManagement

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import com.google.zxing.integration.android.IntentIntegrator
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.EntityAddressDetails
import com.cyvafen.pesa.domain.api.requests.EntityContactDetails
import com.cyvafen.pesa.domain.api.requests.EntityDetails
import com.cyvafen.pesa.domain.api.requests.EntityDetailsParameters
import com.cyvafen.pesa.domain.api.requests.EntityDocumentDetails
import com.cyvafen.pesa.domain.api.requests.EntityDocumentUrls
import com.cyvafen.pesa.domain.api.requests.EntityVerifyingOfficer
import com.cyvafen.pesa.domain.transfers.mfsAgent.MFSAgentView
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.transfers.MoneyTransferFragment
import java.lang.reflect.Field
import java.util.ArrayList
import java.util.Arrays

/**
 * Screen for adding an MFS agent. It gathers address, contact and document entries into lists,
 * bundles them into one request object and fills the merchant QR number by scanning.
 */
class AddMFSAgentDetailsFragment : MoneyTransferFragment(),
    MFSAgentView, View.OnClickListener {
    /**
     * These lists only grow. Each update call appends one entry, and nothing in this class clears
     * them, so repeated calls add further entries.
     */
    private var officerList = ArrayList<EntityVerifyingOfficer>()
    private var addressList = ArrayList<EntityAddressDetails>()
    private var entityContactList = ArrayList<EntityContactDetails>()
    private var documentList = ArrayList<EntityDocumentDetails>()
    private lateinit var entityDetails: EntityDetails
    private lateinit var entityAddressDetails: EntityAddressDetails
    private lateinit var entityContactDetails: EntityContactDetails
    private lateinit var entityDocumentDetails: EntityDocumentDetails
    private lateinit var entityDetailsObject: EntityDetailsParameters
    private lateinit var entityDocumentUrls: EntityDocumentUrls
    private var selectedPrefLanguage: String? = null
    private var qrType: String? = null
    private var contactTypeList: List<String> = ArrayList()

    /**
     * An empty contactType selects the first entry. Either way the spinner ends up enabled, and
     * its listener keeps contactTypeListSpinnerValue matching the selection.
     */
    fun setContactType(contactType: String){
        contactTypeList =
            Arrays.asList(*resources.getStringArray(R.array.contact_type))
        view!!.findViewById<Spinner>(R.id.contactTypeSpinner).adapter = SpinnerAdapter(
            requireContext(), contactTypeList
        )
        if (contactType.isNotEmpty()) {
            var position = contactTypeList.indexOf(contactType)
            view!!.findViewById<Spinner>(R.id.contactTypeSpinner).setSelection(position)
            view!!.findViewById<Spinner>(R.id.contactTypeSpinner).isEnabled = true
        }else{
            view!!.findViewById<Spinner>(R.id.contactTypeSpinner).setSelection(0)
            view!!.findViewById<Spinner>(R.id.contactTypeSpinner).isEnabled = true
        }
        // Makes the spinner's private popup field accessible
        val popup: Field = Spinner::class.java.getDeclaredField("mPopup")
        popup.isAccessible = true

        view!!.findViewById<Spinner>(R.id.contactTypeSpinner).onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>, view: View?, position: Int, id: Long
            ) {
                // The listener's own view parameter shadows the fragment's view, so the label is
                // looked up through the qualified fragment reference.
                this@AddMFSAgentDetailsFragment.view!!.findViewById<TextView>(R.id.contactTypeListSpinnerValue).text =
                    parent.getItemAtPosition(position).toString()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
                this@AddMFSAgentDetailsFragment.view!!.findViewById<TextView>(R.id.contactTypeListSpinnerValue).text =
                    parent.getItemAtPosition(0).toString()
            }
        }
    }

    private fun updateAddressListData() {

        // An address entry is recorded only when street/plot number has non-blank text. Every
        // other address field may be empty, and a blank street adds nothing.
        if ((view!!.findViewById(R.id.street_plot_number) as EditText).text.toString().trim().isNotEmpty()) {
            entityAddressDetails = EntityAddressDetails()
            entityAddressDetails.addressType =
                view!!.findViewById<TextView>(R.id.addressTypeListSpinnerValue).text.toString().toUpperCase()
            entityAddressDetails.region =
                view!!.findViewById<TextView>(R.id.merchantRegionListSpinnerValue).text.toString().toUpperCase()
            entityAddressDetails.district =
                view!!.findViewById<TextView>(R.id.merchantDistrictListSpinnerValue).text.toString().toUpperCase()
            entityAddressDetails.ward =
                view!!.findViewById<TextView>(R.id.merchantWardListSpinnerValue).text.toString().toUpperCase()
            entityAddressDetails.tzaPostalCode =
                (view!!.findViewById(R.id.merchantPostalCode) as EditText).text.toString().toUpperCase()
            entityAddressDetails.streetNoPlotNo =
                (view!!.findViewById(R.id.street_plot_number) as EditText).text.toString().trim().toUpperCase()
            entityAddressDetails.businessPhoneNo =
                (view!!.findViewById(R.id.businessPhoneNum) as EditText).text.toString()
            entityAddressDetails.altBusinessPhoneNo =
                (view!!.findViewById(R.id.altBusinessPhoneNum) as EditText).text.toString()
            // Every new address starts as Inactive and Submitted, whatever the user entered.
            entityAddressDetails.status = "Inactive"
            entityAddressDetails.verificationStatus = "Submitted"

            addressList.add(entityAddressDetails)
        }
    }
    private fun updateContactListData() {

        // A contact is recorded only when the notification number is non-blank. The email and the
        // contact type label may be empty.
        if ((view!!.findViewById(R.id.contactNotificationNumber) as EditText).text.toString().trim().isNotEmpty()) {
            entityContactDetails = EntityContactDetails()
            // This reads the label kept in sync by the setContactType listener, not the spinner
            // itself. Before that listener fires, the label holds whatever the layout set.
            entityContactDetails.entityContactType =  view!!.findViewById<TextView>(R.id.contactTypeListSpinnerValue).text.toString()
            entityContactDetails.entityContactMobileNo = getTrimmedMSISDN( (view!!.findViewById(R.id.contactNotificationNumber) as EditText).text.toString())
            entityContactDetails.entityContactEmailAddress = (view!!.findViewById(R.id.contactEmailAdd) as EditText).text.toString().toUpperCase()
            entityContactDetails.status = "Inactive"
            entityContactDetails.verificationStatus = "Submitted"
            // Stays null unless a preferred language was chosen.
            entityContactDetails.entityContactPreferredLanguageId = selectedPrefLanguage

            entityContactList.add(entityContactDetails)

        }
    }

    private fun associateQRDetails() {
        Log.d("TAG ", "Test -> entityOfficerDetails officerList> $officerList")
        // entityDetails must already be assigned, or this access throws. The object takes the
        // lists as they stand at this call.
        entityDetailsObject =
            EntityDetailsParameters(
                entityDetails, officerList,
                addressList, entityContactList, documentList
            )
        Log.d("TAG ", "entityOfficerDetails AssociateQR> ${entityDetailsObject.entityOfficerDetails}")
        Log.d("TAG ", "entityAddressDetails AssociateQR> ${entityDetailsObject.entityAddressDetails}")
        Log.d("TAG ", "entityContactDetails AssociateQR> ${entityDetailsObject.entityContactDetails}")
        Log.d("TAG ", "entityDetails AssociateQR> ${entityDetailsObject.entityDetails}")
        Log.d("TAG ", "entityDocumentDetails AssociateQR> ${entityDetailsObject.entityDocumentDetails!!.size}")
        for(e in entityDetailsObject.entityDocumentDetails!!){
            Log.d("TAG ", "entityDocumentDetails AssociateQR> ${e.entityDocumentType} images> ${e.entityDocumentUrls!!.size}")
            for (el in e.entityDocumentUrls!!)
                Log.d("TAG ", "entityDocumentDetails entityDocumentUrls> ${el.fileName}")
        }
        // The QR buttons get their click handlers only once this method has run. Before that,
        // tapping them does nothing here.
        view!!.findViewById<Button>(R.id.onDemandQR).setOnClickListener {
            // qrType is set before the fetch so callGetEntityDetails sees the on-demand mode.
            this.qrType = "ON_DEMAND_QR"
            this.showOnlyLoader()
            callGetEntityDetails()
        }
        view!!.findViewById<Button>(R.id.scanMerchantQR).setOnClickListener {
            // Skipped when the fragment is detached, since the keyboard service needs a context.
            if (context != null) {
                // Hides any open keyboards
                val imm =
                    context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    view!!.findViewById<EditText>(R.id.merchantQRNumber).windowToken,
                    0
                )
                // Use IntentIntegrator to initiate the barcode scanning activity
                IntentIntegrator.forSupportFragment(this).apply {
                    setBeepEnabled(false)
                    initiateScan()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Returns null for request codes that did not come from IntentIntegrator, so other
        // activity results fall through untouched.
        val scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (scanResult != null) {
            if (scanResult.contents == null) {
                // If scanning is cancelled, this will be null
                Toast.makeText(context, "Scan Cancelled", Toast.LENGTH_LONG).show()
            } else {
                val scannedContent = scanResult.contents
                // The scanned text overwrites whatever was typed into the merchant QR field.
                view!!.findViewById<EditText>(R.id.merchantQRNumber).setText(scannedContent)
            }
        }
    }

}
