package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.requests.AgentScreenLabelsValidateRequestParameters
import com.cyvafen.pesa.domain.api.requests.AuthenticateSubscriberRequest
import com.cyvafen.pesa.domain.api.requests.EntityDetailsParameters
import com.cyvafen.pesa.domain.api.requests.GetEntityDetailsParameters
import com.cyvafen.pesa.domain.api.requests.GetWakalaDetailsParameters
import com.cyvafen.pesa.domain.api.requests.LinkQREANParameters
import com.cyvafen.pesa.domain.api.requests.MerchantCreateUserEntitiesRequestParameters
import com.cyvafen.pesa.domain.api.requests.MerchantInfoParameters
import com.cyvafen.pesa.domain.api.requests.MerchantModifyUserEntitiesRequestParameters
import com.cyvafen.pesa.domain.api.requests.MerchantVerifyUserEntitiesRequestParameters
import com.cyvafen.pesa.domain.api.requests.MfsLastTransactionStatusRequest
import com.cyvafen.pesa.domain.api.requests.NIDAValidateRequestParameters
import com.cyvafen.pesa.domain.api.requests.RequestType
import com.cyvafen.pesa.domain.api.requests.SubscriberWhiteListRequestParameters
import com.cyvafen.pesa.domain.api.requests.UpdateQREANParameters
import com.cyvafen.pesa.domain.api.requests.WakalaEntityRequestParameters
import com.cyvafen.pesa.domain.api.responses.LinkQREANResponse
import com.cyvafen.pesa.domain.api.responses.ResponseAuthenticateSubscriber
import com.cyvafen.pesa.domain.api.responses.ResponseCreateEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseGETEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantCreateUserEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantModifyUserEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantStatus
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantVerifyUserEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMfsLastTransactionStatus
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgentLabel
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA
import com.cyvafen.pesa.domain.api.responses.ResponseSubscriberWhitelist
import com.cyvafen.pesa.domain.api.responses.ResponseWakalaInfo
import com.cyvafen.pesa.domain.api.responses.UpdateQREANResponse
import io.reactivex.Observable

/**
 * ApiService has no fields of its own. Each method reaches its endpoint only through the api
 * object that assuming passes into the lambda, and returns the Observable that loggingAs builds
 * around that call.
 */
class ApiService : TigoApi {

    /**
     * The two strings given to loggingAs are typed out by hand in each method rather than taken
     * from the method name, so a copied method keeps the old labels until they are changed.
     */
    override fun getMerchantCreateUserEntity(
            parameters: MerchantCreateUserEntitiesRequestParameters
    ): Observable<ResponseMerchantCreateUserEntityDetails> {
        // Every method in this class passes RequestType.NON_TRANSACTION. An endpoint that needs
        // another request type has to choose it here rather than copy this line.
        return assuming(RequestType.NON_TRANSACTION) { api ->
            api.merchantCreateUserEntity(parameters).loggingAs("merchant", "CreateUser", parameters)
        }
    }

    override fun getMerchantModifyUserEntity(
            parameters: MerchantModifyUserEntitiesRequestParameters
    ): Observable<ResponseMerchantModifyUserEntityDetails> {
        return assuming(RequestType.NON_TRANSACTION) { api ->
            api.merchantModifyUserEntity(parameters).loggingAs(
                    "merchant",
                    "ModifyUser",
                    parameters
            )
        }
    }

    override fun getWakalaInfoList(parameters: GetWakalaDetailsParameters): Observable<ResponseWakalaInfo> {
        return assuming(RequestType.NON_TRANSACTION) { api ->
            api.getWakalaInfoList(parameters).loggingAs("merchant",
                    "ModifyUser",
                    parameters)
        }
    }

    override fun getMerchantStatus(parameters: MerchantInfoParameters): Observable<ResponseMerchantStatus> {
        return assuming(RequestType.NON_TRANSACTION) { api ->
            api.getMerchantStatus(parameters).loggingAs("merchant",
                    "MerchantStatus",
                    parameters)
        }
    }

    override fun getMerchantVerifyUserEntity(
            parameters: MerchantVerifyUserEntitiesRequestParameters
    ): Observable<ResponseMerchantVerifyUserEntityDetails> {
        return assuming(RequestType.NON_TRANSACTION) { api ->
            api.getMerchantVerifyUserEntity(parameters).loggingAs("Merchant",
                    "VerifyUser",
                    parameters)
        }
    }

    /**
     * This one takes WakalaEntityRequestParameters and calls api.getEntityDetails. The similarly
     * named checkEntityDetails below takes GetEntityDetailsParameters and makes a different api
     * call.
     */
    override fun getEntityDetails(parameters: WakalaEntityRequestParameters): Observable<ResponseEntityDetails> {
        return assuming(RequestType.NON_TRANSACTION) { api ->
            api.getEntityDetails(parameters).loggingAs("SuperAgent", "entityDetails", parameters)
        }
    }

    /**
     * Method names here spell Qr while the api methods spell QR. Linking and updating take
     * different parameter types and return different response types.
     */
    override fun linkQrWithEAN(parameters: LinkQREANParameters): Observable<LinkQREANResponse> {
        return assuming(RequestType.NON_TRANSACTION) { api ->
            api.linkQRWithEAN(parameters).loggingAs("SuperAgent", "linkQRWithEAN", parameters)
        }
    }

    override fun updateQrWithEAN(parameters: UpdateQREANParameters): Observable<UpdateQREANResponse> {
        return assuming(RequestType.NON_TRANSACTION) { api ->
            api.updateQRWithEAN(parameters).loggingAs("SuperAgent", "updateQRWithEAN", parameters)
        }
    }

    override fun createEntityDetails(parameters: EntityDetailsParameters): Observable<ResponseCreateEntityDetails> {
        return assuming(RequestType.NON_TRANSACTION) { api ->
            api.createEntityDetails(parameters).loggingAs("SuperAgent", "createEntityDetails", parameters)
        }
    }

    override fun checkEntityDetails(parameters: GetEntityDetailsParameters): Observable<ResponseGETEntityDetails> {
        return assuming(RequestType.NON_TRANSACTION) { api ->
            api.checkEntityDetails(parameters).loggingAs("SuperAgent", "checkEntityDetails", parameters)
        }
    }

    /**
     * nidaVerifyDetails maps to api.nidaVerifyValidate. Its second logging label follows the api
     * call's name, not this method's.
     */
    override fun nidaVerifyDetails(parameters: NIDAValidateRequestParameters): Observable<ResponseStatusNIDA> {
        return assuming(RequestType.NON_TRANSACTION) { api ->
            api.nidaVerifyValidate(parameters).loggingAs("SuperAgent", "nidaVerifyValidate", parameters)
        }
    }

    /**
     * Both labels are the same string here, while the other methods pass two different strings.
     */
    override fun MFSLastTransactionStatus(parameters: MfsLastTransactionStatusRequest): Observable<ResponseMfsLastTransactionStatus> {
        return assuming(RequestType.NON_TRANSACTION) { api ->
            api.MFSLastTransactionStatus(parameters).loggingAs(
                "MFSLastTransactionStatus",
                "MFSLastTransactionStatus",
                parameters
            )
        }
    }

    override fun agentScreenLabels(parameters: AgentScreenLabelsValidateRequestParameters): Observable<ResponseStatusAgentLabel> {
        return assuming(RequestType.NON_TRANSACTION) { api ->
            api.agentScreenLabels(parameters).loggingAs("agent", "agentvalidation", parameters)
        }
    }

    override fun subscriberWhiteListed(parameters: SubscriberWhiteListRequestParameters): Observable<ResponseSubscriberWhitelist> {
        return assuming(RequestType.NON_TRANSACTION) { api ->
            api.subscriberWhiteListed(parameters).loggingAs("subscriber", "subscriberWhitelist", parameters)
        }
    }

    override fun authenticateSubscriber(parameters: AuthenticateSubscriberRequest): Observable<ResponseAuthenticateSubscriber> {
        return assuming(RequestType.NON_TRANSACTION) { api ->
            api.authenticateSubscriber(parameters).loggingAs("authenticate", "authenticateSubscriber", parameters)
        }
    }

}
