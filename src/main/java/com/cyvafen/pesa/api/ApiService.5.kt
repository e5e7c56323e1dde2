package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.requests.ApproveInitiateParamenetes
import com.cyvafen.pesa.domain.api.requests.BillPaymentFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.ChangeEmailParameters
import com.cyvafen.pesa.domain.api.requests.InterNetSettingRequestParameters
import com.cyvafen.pesa.domain.api.requests.LastTransParameters
import com.cyvafen.pesa.domain.api.requests.OffersRequestParameters
import com.cyvafen.pesa.domain.api.requests.ReferalCodeRequestParameters
import com.cyvafen.pesa.domain.api.requests.RequestType
import com.cyvafen.pesa.domain.api.requests.ReverseInitiateParamenetes
import com.cyvafen.pesa.domain.api.requests.SctratchCardRequestParameters
import com.cyvafen.pesa.domain.api.requests.TransactionReverseParamenetes
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.api.requests.VerifyReferalCodeRequestParameters

/**
 * Each override wraps one call in assuming with a request type and tags its result with loggingAs,
 * using the override's own name as the label so log entries can be traced back to the method.
 */
class ApiService : TigoApi {

    /**
     * The inner getLastTrans must bind to the block's receiver rather than this override, or the
     * method would call itself without end. The same holds for every method below.
     */
    override fun getLastTrans(parameters: LastTransParameters) = assuming(RequestType.NON_TRANSACTION) {
        getLastTrans(parameters).loggingAs("getLastTrans")
    }

    override fun changeEmail(parameters: ChangeEmailParameters) = assuming(RequestType.NON_TRANSACTION) {
        changeEmail(parameters).loggingAs("changeEmail")
    }

    /**
     * getTransReverse, getAppInfo, getTransApprove and getBanners all take UserInfoParameters, so
     * overloads by argument type cannot tell them apart.
     */
    override fun getTransReverse(parameters: UserInfoParameters) = assuming(RequestType.NON_TRANSACTION) {
        getTransReverse(parameters).loggingAs("getTransReverse")
    }

    override fun getTransReverseByID(parameters: TransactionReverseParamenetes) = assuming(RequestType.NON_TRANSACTION) {
        getTransReverseByID(parameters).loggingAs("getTransReverseByID")
    }

    override fun getReverseInitiate(parameters: ReverseInitiateParamenetes) = assuming(RequestType.NON_TRANSACTION) {
        getReverseInitiate(parameters).loggingAs("getReverseInitiate")
    }

    override fun getAppInfo(parameters: UserInfoParameters) = assuming(RequestType.NON_TRANSACTION) {
        getAppInfo(parameters).loggingAs("getAppInfo")
    }

    override fun getTransApprove(parameters: UserInfoParameters) = assuming(RequestType.NON_TRANSACTION) {
        getTransApprove(parameters).loggingAs("getTransApprove")
    }

    override fun getTransApproveByID(parameters: TransactionReverseParamenetes) = assuming(RequestType.NON_TRANSACTION) {
        getTransApproveByID(parameters).loggingAs("getTransApproveByID")
    }

    override fun getApproveInitiate(parameters: ApproveInitiateParamenetes) = assuming(RequestType.NON_TRANSACTION) {
        getApproveInitiate(parameters).loggingAs("getApproveInitiate")
    }

    /**
     * Only scratch-card top-up is sent as RequestType.TRANSACTION. Every other call here is
     * NON_TRANSACTION, so a new call that moves money must pick its type here, since nothing else
     * in this class sets it.
     */
    override fun ScratchCardTopUp(parameters: SctratchCardRequestParameters) = assuming(RequestType.TRANSACTION) {
        ScratchCardTopUp(parameters).loggingAs("ScratchCardTopUp")
    }

    override fun getBanners(parameters: UserInfoParameters) = assuming(RequestType.NON_TRANSACTION) {
        getBanners(parameters).loggingAs("getBanners")
    }

    override fun getGovermentBillPaymentFee(parameters: BillPaymentFeeRequestParameters) = assuming(RequestType.NON_TRANSACTION) {
        getGovermentBillPaymentFee(parameters).loggingAs("getGovermentBillPaymentFee")
    }

    override fun getOffersDetails(parameters: OffersRequestParameters) = assuming(RequestType.NON_TRANSACTION) {
        getOffersDetails(parameters).loggingAs("getOffersDetails")
    }

    override fun getReferalCodeDetails(parameters: ReferalCodeRequestParameters) = assuming(RequestType.NON_TRANSACTION) {
        getReferalCodeDetails(parameters).loggingAs("getReferalCodeDetails")
    }

    override fun getVerifyReferalCodeDetails(parameters: VerifyReferalCodeRequestParameters) = assuming(RequestType.NON_TRANSACTION) {
        getVerifyReferalCodeDetails(parameters).loggingAs("getVerifyReferalCodeDetails")
    }

    override fun getInterNetSettingDetails(parameters: InterNetSettingRequestParameters) = assuming(RequestType.NON_TRANSACTION) {
        getInterNetSettingsDetails(parameters).loggingAs("getInterNetSettingDetails")
    }

}
