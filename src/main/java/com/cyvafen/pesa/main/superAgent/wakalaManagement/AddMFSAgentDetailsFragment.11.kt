package com.cyvafen.pesa.main.superAgent.wakalaManagement

import android.util.Log
import android.view.View
import android.widget.EditText
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.R
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.getTrimmedMerchantMSISDN
import com.cyvafen.pesa.domain.api.requests.EntityAddressDetails
import com.cyvafen.pesa.domain.api.requests.EntityContactDetails
import com.cyvafen.pesa.domain.api.requests.EntityDetails
import com.cyvafen.pesa.domain.api.requests.EntityDetailsParameters
import com.cyvafen.pesa.domain.api.requests.EntityDocumentDetails
import com.cyvafen.pesa.domain.api.requests.EntityVerifyingOfficer
import com.cyvafen.pesa.domain.api.requests.LinkQREANParameters
import com.cyvafen.pesa.domain.api.responses.LinkQREANResponse
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.transfers.mfsAgent.MFSAgentView
import com.cyvafen.pesa.main.merchant.ENTITY_OWNER_TYPE
import com.cyvafen.pesa.main.superAgent.SuperAgentInteractor
import com.cyvafen.pesa.transfers.ContactsDependencies
import com.cyvafen.pesa.transfers.MoneyTransferFragment
import com.cyvafen.pesa.transfers.contacts.input.ContactInput
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import retrofit2.HttpException

/**
 * Two-step flow: link the entered QR code to the merchant EAN, then, only after a successful link,
 * create the entity with the returned account and QR data.
 */
class AddMFSAgentDetailsFragment : MoneyTransferFragment(), MFSAgentView, View.OnClickListener {

    private var qrType: String? = null

    private lateinit var entityDetails: EntityDetails
    private var officerList: ArrayList<EntityVerifyingOfficer>? = null
    private  var addressList: ArrayList<EntityAddressDetails>?= null
    private  var entityContactList: ArrayList<EntityContactDetails>?= null
    private lateinit var entityDetailsObject: EntityDetailsParameters
    private lateinit var entityAddressDetails:EntityAddressDetails
    private  var documentList: ArrayList<EntityDocumentDetails>?= null
    private var appversion: String = ""
    /**
     * Needs the fragment view to exist (view!!) and entityDetails and entityAddressDetails to be
     * set, or it throws. Also rerun after re-authentication, so every value is read fresh each
     * time.
     */
    private fun callGetEntityDetails() {
        entityDetailsObject = EntityDetailsParameters(entityDetails, officerList, addressList, entityContactList,documentList)
        Log.d("TAG ","entityDetailsObject App Server> "+ entityDetailsObject)

        fromServices { preferences }

        val agentMSISDN = fromServices { preferences.retrieveMsisdn() }.getTrimmedMSISDN()

        val merchQRCode = view!!.findViewById<EditText>(R.id.merchantQRNumber).text.toString()

        val sessionToken = fromServices { preferences.retrieveToken() }
        val merchantInfo = fromServices { preferences.retrieveMerchantInfo() }

        var entityownertype :String = ""
        // Only "Super Agent" maps to SUPER_AGENT. "Wakala", an empty value or any other text falls
        // back to WAKALA.
        when (entityDetails.entityOwnerType) {
            "Wakala" -> {
                entityownertype = ENTITY_OWNER_TYPE.WAKALA.type
            }
            "Super Agent" -> {
                entityownertype = ENTITY_OWNER_TYPE.SUPER_AGENT.type
            }
            else -> {
                entityownertype = ENTITY_OWNER_TYPE.WAKALA.type
            }
        }

        val receiverMsisdn = view!!.findViewById<ContactInput>(R.id.receiver_number_input).text.getTrimmedMSISDN()
        val reqParms = fromServices { preferences.retrieveRequestParams() }
        // Throws unless merchant info with an EAN is already stored in preferences.
        val linkQrRequest = LinkQREANParameters(sessionToken, qrType, merchQRCode, entityownertype, entityDetails.entityCategory,  entityDetails.entityCategory, entityDetails.entityName, entityDetails.tradedAs, receiverMsisdn, merchantInfo!!.ean!!,reqParms,entityAddressDetails.region,entityAddressDetails.district, entityAddressDetails.ward, entityAddressDetails.streetNoPlotNo, entityAddressDetails.tzaPostalCode,"TZ","4",agentMSISDN,entityDetails.remoteIp,entityDetails.latitude,entityDetails.longitude,appversion)
        Log.d("test","Test - LinkQREAN -> "+linkQrRequest)
        val entityResponse = fromServices {
            SuperAgentInteractor(api, preferences, ContactsDependencies(fromMainActivity { contentResolver }, resources,
                fromServices { api }, fromServices { preferences }, fromServices { parameters }))
        }
        entityResponse
            .linkQrWithEAN(linkQrRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleLinkResponse, this::handleLinkError)
    }

    private fun handleLinkResponse(responseStatus: LinkQREANResponse) {
        // Status is matched ignoring case. Any other status takes no action here.
        if (responseStatus.status.equals("Ok", true)) {
            // An Ok response must carry entityMsisdn, or this throws.
            val entityMsisdn = responseStatus.entityMsisdn!!
            entityDetails.entityMsisdn = entityMsisdn.getTrimmedMerchantMSISDN()
            entityDetails.entityStatus = "Active"
            entityDetails.verificationStatus = "Submitted"
            entityDetails.verificationStatusDescription = ""
            entityDetails.entityAccountNumber = responseStatus.EAN
            entityDetails.QRCode = responseStatus.QRCode
            entityDetails.QRId = responseStatus.QRId

            // Rebuilt after the fields above are set, because callCreateEntityDetails sends
            // entityDetailsObject as it stands.
            entityDetailsObject = EntityDetailsParameters(entityDetails, officerList, addressList, entityContactList,documentList)
            Log.d("TAG ","entityDetailsObject to Engrafi> "+ entityDetailsObject)
            callCreateEntityDetails()
        }
    }

    /**
     * HTTP errors only hide the loader and log. A message containing "session" triggers
     * re-authentication and a full retry. Other messages are shown as is, and a null message shows
     * the generic server error.
     */
    private fun handleLinkError(t: Throwable) {
        if (t is HttpException) {
            hideOnlyLoader()
            try {
                Log.e("Error" , "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else if (t.message != null) {
            // If the fragment is detached, nothing is shown and the loader stays as it is.
            if (context != null) {
                if (t.message.toString().contains("session", true)) {
                    // Session expired: authenticate again, store the new token and retry the link
                    fromServices {
                        AuthenticateInteractor(api, preferences)
                            .authenticate(preferences.retrieveMsisdn())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                // The token must be saved before the retry, because
                                // callGetEntityDetails reads it back from preferences.
                                preferences.saveToken(it.sessionToken!!)
                                callGetEntityDetails()
                            }, {
                                hideOnlyLoader()
                                ShowErroDialog(it.message.toString(), getAppversion(), "APP")
                            })
                    }
                } else {
                    hideOnlyLoader()
                    ShowErroDialog(t.message.toString(), appversion, "APP")
                }
            }
        } else {
            hideOnlyLoader()
            if (context != null)
                ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)!!, appversion, "APP")
        }
    }

    /**
     * Uses entityDetailsObject as rebuilt by handleLinkResponse, so call it only after a
     * successful link.
     */
    private fun callCreateEntityDetails() {
        fromServices { api }
        fromServices { preferences }
        val entityResponse = fromServices {
            SuperAgentInteractor(api, preferences, ContactsDependencies(fromMainActivity { contentResolver }, resources,
                fromServices { api }, fromServices { preferences }, fromServices { parameters }))
        }
        entityResponse
            .createEntityDetails(entityDetailsObject)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({handleEntityResult(it)}, { handleEntityError(it)})
    }

}
