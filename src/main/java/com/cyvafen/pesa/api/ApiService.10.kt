package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse
import com.cyvafen.pesa.domain.api.requests.BankSettlementListRequestParameters
import com.cyvafen.pesa.domain.api.requests.BankSettlementRequestParameters
import com.cyvafen.pesa.domain.api.requests.DataUsageTCRA
import com.cyvafen.pesa.domain.api.requests.MasterPassFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.MerchantContactModifyParameters
import com.cyvafen.pesa.domain.api.requests.NewBuyBundleParameters
import com.cyvafen.pesa.domain.api.requests.RequestType.NON_TRANSACTION
import com.cyvafen.pesa.domain.api.requests.RequestType.TRANSACTION
import com.cyvafen.pesa.domain.api.requests.SendMoneyFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.SendMoneyRequestParameters
import com.cyvafen.pesa.domain.api.requests.ShareDataBundleListRequestParameters
import com.cyvafen.pesa.domain.api.requests.TigoConfigureHE
import com.cyvafen.pesa.domain.api.requests.TigoLinkVisaLinkCardEnqiry
import com.cyvafen.pesa.domain.api.requests.TigoLinkVisaLinkCardFundTransfer
import com.cyvafen.pesa.domain.api.requests.TigoLinkVisaLinkCardUnlink
import com.cyvafen.pesa.domain.api.requests.TigoLinkVisaSetPayerAuth
import com.cyvafen.pesa.domain.api.responses.BankSettlementListResponse
import com.cyvafen.pesa.domain.api.responses.BankSettlementResponse
import com.cyvafen.pesa.domain.api.responses.ResponseDataUsageTCRA
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseShareDataBundleList
import com.cyvafen.pesa.domain.api.responses.ResponseTigoConfigureHE
import com.cyvafen.pesa.domain.api.responses.ResponseTigoLinkVisaLinkCardEnqiry
import com.cyvafen.pesa.domain.api.responses.ResponseTigoLinkVisaLinkCardFundTransfer
import com.cyvafen.pesa.domain.api.responses.ResponseTigoLinkVisaLinkCardUnlink
import com.cyvafen.pesa.domain.api.responses.ResponseTigoLinkVisaSetPayerAuth
import com.cyvafen.pesa.domain.api.responses.SendMoneyResponse
import com.cyvafen.pesa.domain.api.responses.TransactionFeeResponse
import io.reactivex.Observable

// TigoApi overrides that wrap each request in the shared assuming and loggingAs helpers.
class ApiService : TigoApi {

    /**
     * The card-link, fund-transfer, payer-auth and HE calls pass the request object to loggingAs
     * as a third argument. The remaining calls pass only one or two labels.
     */
    override fun tigoLinkVisaCardEnquiry(parameters: TigoLinkVisaLinkCardEnqiry): Observable<ResponseTigoLinkVisaLinkCardEnqiry> =
            assuming(NON_TRANSACTION) {
                linkVisaCardEnquiry(parameters).loggingAs("linkCardEnquiry", "LinkCardEnquiry", parameters)
            }

    override fun tigoLinkVisaCardUnlink(parameters: TigoLinkVisaLinkCardUnlink): Observable<ResponseTigoLinkVisaLinkCardUnlink> =
            assuming(NON_TRANSACTION) {
                linkVisaCardUnlink(parameters).loggingAs("linkCardEnquiry", "LinkCardEnquiry", parameters)
            }

    override fun tigoLinkVisaCardFundTransfer(parameters: TigoLinkVisaLinkCardFundTransfer): Observable<ResponseTigoLinkVisaLinkCardFundTransfer> =
            assuming(NON_TRANSACTION) {
                linkVisaCardFundTransfer(parameters).loggingAs("linkVisaCardFundTransfer", "linkVisaCardFundTransfer", parameters)
            }

    override fun tigoLinkVisaCardSetPayerAuth(parameters: TigoLinkVisaSetPayerAuth): Observable<ResponseTigoLinkVisaSetPayerAuth> =
            assuming(NON_TRANSACTION) {
                linkVisaCardSetPayerAuth(parameters).loggingAs("linkVisaCardSetPayerAuth", "linkVisaCardSetPayerAuth", parameters)
            }

    override fun tigoCheckHEStatus(parameters: TigoConfigureHE): Observable<ResponseTigoConfigureHE> =
            assuming(NON_TRANSACTION) {
                tigoCheckHEStatus(parameters).loggingAs("tigoConfigureHE", "tigoConfigureHE", parameters)
            }

    /**
     * getMaterPassFee is called under that exact name. The first label differs from the second
     * only by a space.
     */
    override fun getMasterPassFee(parameters: MasterPassFeeRequestParameters): Observable<TransactionFeeResponse> =
            assuming(NON_TRANSACTION) {
                getMaterPassFee(parameters).loggingAs("getMasterPassFee", "get MasterPassFee")
            }

    override fun getSendMoneyWithCashOutFee(parameters: SendMoneyFeeRequestParameters): Observable<TransactionFeeResponse> =
            assuming(NON_TRANSACTION) {
                getSendMoneyWithCashOutFee(parameters).loggingAs("getSendMoneyWithCashOutFee", "get SendMoneyWithCashOutFee")
            }

    /**
     * This is the only override here wrapped in assuming(TRANSACTION). Every other call uses
     * NON_TRANSACTION, including the card fund transfer, the fee lookups and settlement
     * scheduling, so the request type has to be chosen per call rather than copied from a
     * neighbour.
     */
    override fun sendMoneyWithCashOut(parameters: SendMoneyRequestParameters): Observable<SendMoneyResponse> =
            assuming(TRANSACTION) {
                sendMoneyWithCashOut(parameters).loggingAs("sendMoneyWithCashOut")
            }

    override fun getDataUsageTCRA(parameters: DataUsageTCRA): Observable<ResponseDataUsageTCRA> =
            assuming(NON_TRANSACTION) {
                getDataUsage(parameters).loggingAs("getDataUsageTCRA")
            }

    override fun buyBundleHBBMobilePacksNew(parameters: NewBuyBundleParameters): Observable<AllHBBofferResponse> =
            assuming(NON_TRANSACTION) {
                getNewBuyBundleHBBMobilePacks(parameters).loggingAs("buyBundleHBBMobilePacksNew")
            }

    /**
     * The label given to loggingAs is "getScheduleBankSettlement", not the override's own name, so
     * a search for scheduleBankSettlement will not find this label.
     */
    override fun scheduleBankSettlement(requestParameters: BankSettlementRequestParameters): Observable<BankSettlementResponse> =
            assuming(NON_TRANSACTION) {
                getScheduleBankSettlements(requestParameters).loggingAs("getScheduleBankSettlement")
            }

    override fun listBankSettlement(requestParameters: BankSettlementListRequestParameters): Observable<BankSettlementListResponse> =
            assuming(NON_TRANSACTION) {
                listScheduleBankSettlement(requestParameters).loggingAs("listBankSettlement")
            }

    /**
     * The label "MerchantModifyData" matches neither this override nor the inner call by name.
     */
    override fun merchantNotificationContactUpdate(parameters: MerchantContactModifyParameters): Observable<ResponseMerchantEntityDetails> =
            assuming(NON_TRANSACTION) {
                merchantNotificationContactUpdateEntity(parameters).loggingAs("MerchantModifyData")
            }

    override fun shareDataBundleList(parameters: ShareDataBundleListRequestParameters): Observable<ResponseShareDataBundleList> =
            assuming(NON_TRANSACTION) {
                shareDataBundleList(parameters).loggingAs("shareDataBundleList")
            }
}
