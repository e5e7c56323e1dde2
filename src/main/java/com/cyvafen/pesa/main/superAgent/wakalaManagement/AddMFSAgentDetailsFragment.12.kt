package com.cyvafen.pesa.main.superAgent.wakalaManagement

import android.util.Log
import android.view.View
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.EntityDetails
import com.cyvafen.pesa.domain.api.requests.EntityDetailsParameters
import com.cyvafen.pesa.domain.api.requests.EntityDocumentUrls
import com.cyvafen.pesa.domain.api.requests.GetEntityDetailsParameters
import com.cyvafen.pesa.domain.api.requests.UpdateQREANParameters
import com.cyvafen.pesa.domain.api.responses.ResponseCreateEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseGETEntityDetails
import com.cyvafen.pesa.domain.api.responses.UpdateQREANResponse
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.transfers.mfsAgent.MFSAgentView
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.superAgent.SuperAgentInteractor
import com.cyvafen.pesa.transfers.ContactsDependencies
import com.cyvafen.pesa.transfers.MoneyTransferFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import retrofit2.HttpException

class AddMFSAgentDetailsFragment : MoneyTransferFragment(), MFSAgentView, View.OnClickListener {
    private var entityDetails: EntityDetails? = null

    private lateinit var entityDetailsObject: EntityDetailsParameters
    private var documentUrlListBL = ArrayList<EntityDocumentUrls>()
    private var documentUrlListTIN = ArrayList<EntityDocumentUrls>()
    private lateinit var entityDocumentUrls: EntityDocumentUrls

    private var documentCountTIN = 0
    private var documentCountBL = 0

    private var appversion: String = ""

    /**
     * navigateToScreen is given the number value, not the position of the constant.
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

    private fun handleEntityResult(responseStatus: ResponseCreateEntityDetails) {
        Log.d("TAG ", "responseStatus> $responseStatus")
        this.fromServices { this.handleEntityResultAction }
        hideOnlyLoader()
        // SC0000 marks success and is compared without regard to case. On success the flow moves
        // to the merchant QR screen.
        if (responseStatus.statusCode.equals("SC0000", ignoreCase = true)) {
            navigateToScreen(SCREEN.MERCHANT_QR.number)
        } else {
            // A failure response must carry both messageTemplate and statusCode, or this throws.
            val errorMsg = responseStatus.messageTemplate!!
            ShowErroDialog(errorMsg, appversion, responseStatus.statusCode!!)
        }
    }

    private fun handleEntityError(t: Throwable) {
        hideOnlyLoader()
        // A failed create is followed by a lookup of the entity, which may end in a DEACTIVE
        // update. The loader is hidden first, so the rest of this chain runs without it.
        checkAndGetEntityDetails()
        this.fromServices { this.handleEntityErrorAction }
        Log.d("TAG ", "handleEntityError> $t")
        if (t.message != null) {
            ShowErroDialog(t.message.toString(), appversion, "EN")
        } else {
            val errorMsg = getString(R.string.something_went_wrong_please_try_again)
            ShowErroDialog(errorMsg, appversion, "EN")
        }
    }

    private fun checkAndGetEntityDetails() {
        this.fromServices { this.checkEntityDetailsAction1 }
        this.fromServices { this.checkEntityDetailsAction2 }

        val sAgentInteractor = this.fromServices {
            SuperAgentInteractor(this.api, this.preferences, ContactsDependencies(
                    fromMainActivity { contentResolver },
                    this@AddMFSAgentDetailsFragment.resources,
                    fromServices { api },
                    fromServices { preferences },
                    fromServices { parameters }))
        }

        val entityDetails = entityDetailsObject.entityDetails!!
        val entityAccount = entityDetails.entityAccountNumber!!
        // This local value shadows the field of the same name. It requires the field to be
        // initialised and to carry a non-null account number, or this throws.
        val entityDetailsObject = GetEntityDetailsParameters("Get_Entity_Details", entityAccount)

        sAgentInteractor.checkEntityDetails(entityDetailsObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleGetEntityResult, this::handleGetEntityError)
    }

    private fun handleGetEntityResult(responseStatus: ResponseGETEntityDetails) {
        this.fromServices { this.handleGetEntityResultAction }

        if (responseStatus.statusCode.equals("SC0000", ignoreCase = true)) {
            val responseMap = responseStatus.responseMap!!
            val respData = responseMap.respData!!
            val merchantDetails = respData.merchantEntityList!!

            // Assume the entity must be deactivated until the returned merchant list shows an
            // entry with the same account number as the one being created.
            var isDeactivateStatus = true
            for (details in merchantDetails) {
                if (details.entityAccountNumber!! == entityDetailsObject.entityDetails!!.entityAccountNumber!!) {
                    isDeactivateStatus = false
                    break
                }
            }

            if (isDeactivateStatus) {
                callUpdateEntityDetails("DEACTIVE", entityDetailsObject)
            }
        } else if (responseStatus.statusCode.equals("FL0002", ignoreCase = true)) {
            // FL0002 takes the same deactivation path as an account missing from the list. Any
            // other status ends the check here.
            callUpdateEntityDetails("DEACTIVE", entityDetailsObject)
        } else {
            hideOnlyLoader()
        }
    }

    private fun handleGetEntityError(t: Throwable) {
        this.fromServices { this.handleGetEntityErrorAction }
        hideOnlyLoader()
    }

    private fun callUpdateEntityDetails(status: String, entityDetailsObject: EntityDetailsParameters) {
        this.fromServices { this.callUpdateEntityDetailsAction }

        val updateMerchantStatusInteractor = this.fromServices {
            SuperAgentInteractor(this.api, this.preferences, ContactsDependencies(
                    fromMainActivity { contentResolver },
                    this@AddMFSAgentDetailsFragment.resources,
                    fromServices { api },
                    fromServices { preferences },
                    fromServices { parameters }))
        }

        val entityDetails = entityDetailsObject.entityDetails!!
        val entityAccount = entityDetails.entityAccountNumber
        val details = UpdateQREANParameters(
                "No connectivity to engrafi.",
                status,
                entityAccount
        )

        updateMerchantStatusInteractor.updateQrWithEAN(details)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleUpdateResponse, this::handleUpdateError)
    }

    private fun handleUpdateResponse(responseStatus: UpdateQREANResponse) {
        // The loader is hidden only on an "Ok" status, compared without regard to case. Other
        // statuses leave it shown.
        if (responseStatus.status.equals("Ok", ignoreCase = true)) {
            hideOnlyLoader()
        }
    }

    private fun handleUpdateError(t: Throwable) {
        if (t is HttpException) {
            hideOnlyLoader()
        } else if (t.message != null) {
            // A message containing "session" leads to re-authentication, storing the new token and
            // repeating the DEACTIVE update. The loader is left shown until that retry ends.
            if (context != null && t.message.toString().contains("session", ignoreCase = true)) {
                this.fromServices {
                    AuthenticateInteractor(this.api, this.preferences)
                            .authenticate(this.preferences.retrieveMsisdn())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                this.preferences.saveToken(it.sessionToken!!)
                                callUpdateEntityDetails(
                                        "DEACTIVE",
                                        entityDetailsObject
                                )
                            }
                }
            }
        } else {
            hideOnlyLoader()
        }
    }

    /**
     * Stores a Base64 encoded image, with line separators removed, as a document entry
     * @param from target list of the document: BL (1) or TIN (2)
     * @param imageBase64 Base64 encoded image content
     */
    fun saveDocument(from: Int, imageBase64: String?) {
        val lineSeparator = System.getProperty("line.separator")
        // Fails on a null image. An image that is empty after line separators are removed is
        // stored as null, but the entry is still added and the counter still advances.
        val binaryData = checkEmptyField(imageBase64!!.replace(lineSeparator!!, "", false))
        if (from == 1) {
            entityDocumentUrls = EntityDocumentUrls()
            // The counter is read before it is incremented, so BL files are named BL_0, BL_1, BL_2
            // in order of arrival.
            entityDocumentUrls.fileName = "BL_" + (documentCountBL++)
            entityDocumentUrls.image = binaryData
            documentUrlListBL.add(entityDocumentUrls)
        } else if (from == 2) {
            entityDocumentUrls = EntityDocumentUrls()
            entityDocumentUrls.fileName = "TIN_" + (documentCountTIN++)
            entityDocumentUrls.image = binaryData
            documentUrlListTIN.add(entityDocumentUrls)
        }
    }

    /**
     * @param editText value which needs to be checked for empty
     * @return the same value, or null when it is null or empty
     */
    private fun checkEmptyField(editText: String?): String? {
        return if (editText.isNullOrEmpty()) null else editText
    }

}
