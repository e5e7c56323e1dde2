package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.requests.ActivePromotionRequestParameters
import com.cyvafen.pesa.domain.api.requests.AutoSweepBanksRequestParameters
import com.cyvafen.pesa.domain.api.requests.BillPaymentFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.BillPaymentRequestDSTVParameters
import com.cyvafen.pesa.domain.api.requests.BoomCalculateDiscountParameters
import com.cyvafen.pesa.domain.api.requests.BoomCheckEligibilityParameters
import com.cyvafen.pesa.domain.api.requests.BuybundleTigoBoomResponse
import com.cyvafen.pesa.domain.api.requests.DSTVRequestParameters
import com.cyvafen.pesa.domain.api.requests.DeviceTokenParameters
import com.cyvafen.pesa.domain.api.requests.RedeemPromotionRequestParameters
import com.cyvafen.pesa.domain.api.requests.RequestType
import com.cyvafen.pesa.domain.api.requests.SessionToken
import com.cyvafen.pesa.domain.api.requests.ShareDataBundleProvisionRequestParameters
import com.cyvafen.pesa.domain.api.requests.VodacomQRLookUpRequestParameters
import com.cyvafen.pesa.domain.api.requests.VodacomQRPaymentRequestParameters
import com.cyvafen.pesa.domain.api.responses.BanksLookupResponse
import com.cyvafen.pesa.domain.api.responses.BillPaymentFeeResponse
import com.cyvafen.pesa.domain.api.responses.ResponseActivePromotion
import com.cyvafen.pesa.domain.api.responses.ResponseBoomCalculateDiscount
import com.cyvafen.pesa.domain.api.responses.ResponseBoomCheckEligibility
import com.cyvafen.pesa.domain.api.responses.ResponseDSTVDetails
import com.cyvafen.pesa.domain.api.responses.ResponseDSTVDueAmount
import com.cyvafen.pesa.domain.api.responses.ResponseDSTVProductList
import com.cyvafen.pesa.domain.api.responses.ResponseFCMDeviceToken
import com.cyvafen.pesa.domain.api.responses.ResponseShareDataProvision
import com.cyvafen.pesa.domain.api.responses.ResponseVodacomQRLookup
import com.cyvafen.pesa.domain.api.responses.SendMoneyResponse
import com.cyvafen.pesa.domain.api.responses.TransactionResponse
import io.reactivex.Observable

// TigoApi calls for DSTV bills, promotions, Boom and Vodacom QR. Each call runs
// through assuming and is logged through loggingAs.
class ApiService : TigoApi {

    override fun shareDataBundleProvision(parameters: ShareDataBundleProvisionRequestParameters): Observable<ResponseShareDataProvision> =
        assuming(RequestType.NON_TRANSACTION) {
            // This call has the same name and arguments as the override that contains it. If the
            // receiver of the assuming block had no matching method, Kotlin would resolve the call
            // to this override and it would recurse.
            shareDataBundleProvision(parameters)
                .loggingAs("shareDataBundleProvision")
        }

    override fun tigoDSTVDetails(parameters: DSTVRequestParameters): Observable<ResponseDSTVDetails> =
        assuming(RequestType.NON_TRANSACTION) {
            getTigoDSTVGetDetails(parameters)
                .loggingAs("tigoDSTVGetDetails")
        }

    override fun tigoDSTVProductList(parameters: DSTVRequestParameters): Observable<ResponseDSTVProductList> =
        assuming(RequestType.NON_TRANSACTION) {
            getTigoDSTVProducts(parameters)
                .loggingAs("tigoDSTVProductList")
        }


    override fun tigoDSTVDueAmount(parameters: DSTVRequestParameters): Observable<ResponseDSTVDueAmount> =
        assuming(RequestType.NON_TRANSACTION) {
            getTigoDSTVDueAmount(parameters)
                .loggingAs("tigoDSTVDueAmount")
        }

    /**
     * This moves money, yet it is requested with NON_TRANSACTION like the lookups here. Check what
     * assuming does with that type before changing it.
     */
    override fun payBillDSTV(parameters: BillPaymentRequestDSTVParameters): Observable<TransactionResponse> =
        assuming(RequestType.NON_TRANSACTION) {
            payBillDSTV(parameters)
                .loggingAs("payBillDSTV")
        }

    override fun feeBillDSTV(parameters: BillPaymentFeeRequestParameters): Observable<BillPaymentFeeResponse> =
        assuming(RequestType.NON_TRANSACTION) {
            // The log label is the TigoApi name, not the endpoint name, so search the logs for
            // "feeBillDSTV".
            getBillPaymentFee(parameters)
                .loggingAs("feeBillDSTV")
        }

    override fun saveFCMDeviceToken(parameters: DeviceTokenParameters): Observable<ResponseFCMDeviceToken> =
        assuming(RequestType.NON_TRANSACTION) {
            // The log label is "saveFCMDeviceToken" even though the endpoint is
            // savePromotionsFCMDeviceToken.
            savePromotionsFCMDeviceToken(parameters)
                .loggingAs("saveFCMDeviceToken")
        }

    /**
     * Redeeming returns the same ResponseFCMDeviceToken type as saveFCMDeviceToken, so callers
     * read both results with the same fields.
     */
    override fun promotionsRedeem(parameters: RedeemPromotionRequestParameters): Observable<ResponseFCMDeviceToken> =
        assuming(RequestType.NON_TRANSACTION) {
            redeemPromotions(parameters)
                .loggingAs("promotionsRedeem")
        }

    override fun activePromotion(parameters: ActivePromotionRequestParameters): Observable<ResponseActivePromotion> =
        assuming(RequestType.NON_TRANSACTION) {
            activePromotions(parameters)
                .loggingAs("activePromotion")
        }


    override fun getBanksLKSAutosweep(parameters: AutoSweepBanksRequestParameters): Observable<BanksLookupResponse> =
        assuming(RequestType.NON_TRANSACTION) {
            // With two arguments, the second label is "banks lookup" rather than a method name.
            // Keep both strings as they are if anything filters on them.
            getBanksLKSAutosweep(parameters)
                .loggingAs("getBanksLKSAutosweep", "banks lookup")
        }


    override fun checkBoomEligibility(parameters: BoomCheckEligibilityParameters): Observable<ResponseBoomCheckEligibility> =
        assuming(RequestType.NON_TRANSACTION) {
            boomCheckEligibility(parameters)
                .loggingAs("checkBoomEligibility", "boomCheckEligibility")
        }

    override fun getBoomCalculateDiscount(parameters: BoomCalculateDiscountParameters): Observable<ResponseBoomCalculateDiscount> =
        assuming(RequestType.NON_TRANSACTION) {
            // Unlike the DSTV calls, this is logged under the endpoint name. The TigoApi name,
            // getBoomCalculateDiscount, does not appear in the log.
            boomCalculateDiscount(parameters)
                .loggingAs(
                    "boomCalculateDiscount",
                    "boomCalculateDiscount"
                )
        }

    /**
     * This is the only call that takes a bare SessionToken instead of a parameters object. It is
     * logged as "boomBuyBundleList", not "getBoomBuyBundle".
     */
    override fun getBoomBuyBundle(token: SessionToken): Observable<BuybundleTigoBoomResponse> =
        assuming(RequestType.NON_TRANSACTION) {
            boomBuyBundleList(token)
                .loggingAs("boomBuyBundleList", "boomBuyBundleList")
        }


    override fun vodacomQRLookUp(parameters: VodacomQRLookUpRequestParameters): Observable<ResponseVodacomQRLookup> =
        assuming(RequestType.NON_TRANSACTION) {
            vodacomQRLookUp(parameters)
                .loggingAs("vodacomQRLookUp")
        }


    override fun vodacomQRPayment(parameters: VodacomQRPaymentRequestParameters): Observable<SendMoneyResponse> =
        assuming(RequestType.NON_TRANSACTION) {
            // This payment also goes through NON_TRANSACTION, and it is logged only as
            // "vodacomQRPayment".
            vodacomQRPayment(parameters)
                .loggingAs("vodacomQRPayment")
        }

}
