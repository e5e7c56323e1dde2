package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.requests.BankTransferFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.BankTransferRequestParameters
import com.cyvafen.pesa.domain.api.requests.CashOutFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.CashOutRequestParameters
import com.cyvafen.pesa.domain.api.requests.CreateCouponFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.CreateCouponRequestParameters
import com.cyvafen.pesa.domain.api.requests.LogPaymentParameters
import com.cyvafen.pesa.domain.api.requests.MerchantLookupRequestParameters
import com.cyvafen.pesa.domain.api.requests.PlaceOrderIPOPaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.QrCodePaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.RefundIPOPaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.RequestType
import com.cyvafen.pesa.domain.api.requests.ResponseStatusIPOPlaceOrder
import com.cyvafen.pesa.domain.api.requests.SendMoneyFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.SendMoneyRequestParameters
import com.cyvafen.pesa.domain.api.requests.SessionToken
import com.cyvafen.pesa.domain.api.requests.TigoShopParameters
import com.cyvafen.pesa.domain.api.requests.TigoShopResponse
import com.cyvafen.pesa.domain.api.requests.TopUpFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.TopUpRequestParameters
import com.cyvafen.pesa.domain.api.responses.BankTransferFeeResponse
import com.cyvafen.pesa.domain.api.responses.BanksLookupResponse
import com.cyvafen.pesa.domain.api.responses.CreateCouponFeeResponse
import com.cyvafen.pesa.domain.api.responses.LastTransactionsResponse
import com.cyvafen.pesa.domain.api.responses.MerchantLookupResponse
import com.cyvafen.pesa.domain.api.responses.QrCodePaymentResponse
import com.cyvafen.pesa.domain.api.responses.SendMoneyResponse
import com.cyvafen.pesa.domain.api.responses.TransactionFeeResponse
import com.cyvafen.pesa.domain.api.responses.TransactionResponse

import io.reactivex.Observable

// Each call wraps its Retrofit request in the shared request handling and logging.
class ApiService : TigoApi {

    /**
     * Calls that move funds (cashOut, sendMoney, topUp, createCoupon, bankTransfer, payWithQrCode
     * and the IPO calls) pass RequestType.TRANSACTION. Fee lookups and other reads pass
     * NON_TRANSACTION. A new call must pick the type by whether it moves funds, because this
     * argument is the only thing telling assuming which kind of request it wraps.
     */
    override fun getCashOutFee(parameters: CashOutFeeRequestParameters): Observable<TransactionFeeResponse> {
        return assuming(RequestType.NON_TRANSACTION) { api -> api.getCashOutFee(parameters).loggingAs("getCashOutFee") }
    }

    override fun cashOut(parameters: CashOutRequestParameters): Observable<TransactionResponse> {
        return assuming(RequestType.TRANSACTION) { api -> api.cashOut(parameters).loggingAs("cashOut") }
    }

    override fun getSendMoneyFee(parameters: SendMoneyFeeRequestParameters): Observable<TransactionFeeResponse> {
        // Some calls give loggingAs a second, human-readable description after the method label;
        // the rest pass the label alone.
        return assuming(RequestType.NON_TRANSACTION) { api -> api.getSendMoneyFee(parameters).loggingAs("getSendMoneyFee", "get send money fee") }
    }

    override fun sendMoney(parameters: SendMoneyRequestParameters): Observable<SendMoneyResponse> {
        return assuming(RequestType.TRANSACTION) { api -> api.sendMoney(parameters).loggingAs("sendMoney") }
    }

    override fun getTopUpFee(parameters: TopUpFeeRequestParameters): Observable<TransactionFeeResponse> {
        return assuming(RequestType.NON_TRANSACTION) { api -> api.getTopUpFee(parameters).loggingAs("getTopUpFee") }
    }

    override fun topUp(parameters: TopUpRequestParameters): Observable<TransactionResponse> {
        return assuming(RequestType.TRANSACTION) { api -> api.topUp(parameters).loggingAs("topUp") }
    }

    override fun getCouponFee(parameters: CreateCouponFeeRequestParameters): Observable<CreateCouponFeeResponse> {
        return assuming(RequestType.NON_TRANSACTION) { api -> api.getCouponFee(parameters).loggingAs("getCouponFee", "create coupon fee") }
    }

    override fun createCoupon(parameters: CreateCouponRequestParameters): Observable<TransactionResponse> {
        return assuming(RequestType.TRANSACTION) { api -> api.createCoupon(parameters).loggingAs("createCoupon") }
    }

    override fun bankTransfer(parameters: BankTransferRequestParameters): Observable<TransactionResponse> {
        return assuming(RequestType.TRANSACTION) { api -> api.bankTransfer(parameters).loggingAs("bankTransfer") }
    }

    override fun getBankTransferFee(parameters: BankTransferFeeRequestParameters): Observable<BankTransferFeeResponse> {
        // Unlike most calls, the request parameters go to loggingAs as a named argument alongside
        // the label. The same is done for payWithQrCode, both IPO calls and getMerchantInfo.
        return assuming(RequestType.NON_TRANSACTION) { api -> api.getBankTransferFee(parameters).loggingAs("getBankTransferFee", requestParameters = parameters) }
    }

    /**
     * getBanks takes only the session token, with no parameters object, and passes nothing besides
     * the label and description to loggingAs.
     */
    override fun getBanks(token: SessionToken): Observable<BanksLookupResponse> {
        return assuming(RequestType.NON_TRANSACTION) { api -> api.getBanks(token).loggingAs("getBanks", "banks lookup") }
    }

    override fun getLastTransactions(parameters: LogPaymentParameters): Observable<LastTransactionsResponse> {
        return assuming(RequestType.NON_TRANSACTION) { api -> api.getLastTransactions(parameters).loggingAs("getLastTransactions") }
    }

    override fun payWithQrCode(parameters: QrCodePaymentRequestParameters): Observable<QrCodePaymentResponse> {
        return assuming(RequestType.TRANSACTION) { api -> api.payWithQrCode(parameters).loggingAs("payWithQrCode", requestParameters = parameters) }
    }

    override fun PlaceOrderIPO(parameters: PlaceOrderIPOPaymentRequestParameters): Observable<ResponseStatusIPOPlaceOrder> {
        // Placing an IPO order is classed as TRANSACTION, like the payment calls.
        return assuming(RequestType.TRANSACTION) { api -> api.PlaceOrderIPO(parameters).loggingAs("payWithQrCode", requestParameters = parameters) }
    }

    override fun OrderRefundIPO(parameters: RefundIPOPaymentRequestParameters): Observable<ResponseStatusIPOPlaceOrder> {
        // A refund also passes TRANSACTION and returns the same response type as placing an order.
        return assuming(RequestType.TRANSACTION) { api -> api.OrderRefundIPO(parameters).loggingAs("payWithQrCode", requestParameters = parameters) }
    }
    override fun getMerchantInfo(parameters: MerchantLookupRequestParameters): Observable<MerchantLookupResponse> {
        return assuming(RequestType.NON_TRANSACTION) { api -> api.getMerchantInfo(parameters).loggingAs("getMerchantInfo", requestParameters = parameters) }
    }

    override fun getTigoShop(parameters: TigoShopParameters): Observable<TigoShopResponse> {
        // The override is named getTigoShop, but the underlying call and its loggingAs label are
        // getTigoShopDetails, so the label follows the wrapped call rather than this method.
        return assuming(RequestType.NON_TRANSACTION) { api -> api.getTigoShopDetails(parameters).loggingAs("getTigoShopDetails") }
    }
}
