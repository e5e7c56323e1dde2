package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.AirtelMerchantPaymentRequest
import com.cyvafen.pesa.domain.api.requests.AirtelNameCheckRequest
import com.cyvafen.pesa.domain.api.requests.AllofferResponse
import com.cyvafen.pesa.domain.api.requests.AtmCashOutRequest
import com.cyvafen.pesa.domain.api.requests.ChangeInitiatorRequest
import com.cyvafen.pesa.domain.api.requests.ChangeUserStatusLockPINRequest
import com.cyvafen.pesa.domain.api.requests.CreateExpenseRequest
import com.cyvafen.pesa.domain.api.requests.CreateExpenseRetirementRequest
import com.cyvafen.pesa.domain.api.requests.DeviceLoanRepaymentDetailRequest
import com.cyvafen.pesa.domain.api.requests.DeviceLoanRepaymentRequest
import com.cyvafen.pesa.domain.api.requests.DstvPackagesRequest
import com.cyvafen.pesa.domain.api.requests.GenerateOtpRequest
import com.cyvafen.pesa.domain.api.requests.GetOtherExpenseInitiator
import com.cyvafen.pesa.domain.api.requests.GovtPayEnquiryGovtBillRequest
import com.cyvafen.pesa.domain.api.requests.GovtPayEnquiryZanzibarBillRequest
import com.cyvafen.pesa.domain.api.requests.HVCPacksRequest
import com.cyvafen.pesa.domain.api.requests.MerchantPayTipEnableRequest
import com.cyvafen.pesa.domain.api.requests.MerchantTipStatusRequestParameters
import com.cyvafen.pesa.domain.api.requests.MotorInsuranceFeeRequest
import com.cyvafen.pesa.domain.api.requests.MotorInsuranceGetCustomerDetails
import com.cyvafen.pesa.domain.api.requests.MotorInsurancePaymentRequest
import com.cyvafen.pesa.domain.api.requests.MotorInsuranceVehicleRegistration
import com.cyvafen.pesa.domain.api.requests.NivusheCheckOutstandingRequest
import com.cyvafen.pesa.domain.api.requests.NivusheLoanDisbursementRequest
import com.cyvafen.pesa.domain.api.requests.NivusheLoanRepayRequest
import com.cyvafen.pesa.domain.api.requests.NivusheLoanRepaymentHistoryRequest
import com.cyvafen.pesa.domain.api.requests.NivusheProductInfoRequest
import com.cyvafen.pesa.domain.api.requests.RegistrationGenericVerifyOTPRequestParameters
import com.cyvafen.pesa.domain.api.requests.RequestType
import com.cyvafen.pesa.domain.api.requests.SendMoneyFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.SessionToken
import com.cyvafen.pesa.domain.api.requests.TicketingDbLookUp
import com.cyvafen.pesa.domain.api.requests.TicketingDynamicRequestData
import com.cyvafen.pesa.domain.api.requests.TicketingFeeCalculation
import com.cyvafen.pesa.domain.api.requests.TicketingGetDynamicRequestDetails
import com.cyvafen.pesa.domain.api.requests.TicketingGetEventCategoryList
import com.cyvafen.pesa.domain.api.requests.TicketingGetEventList
import com.cyvafen.pesa.domain.api.requests.TicketingGetEventListDetails
import com.cyvafen.pesa.domain.api.requests.TicketingMyActivities
import com.cyvafen.pesa.domain.api.requests.TicketingRedeemTicket
import com.cyvafen.pesa.domain.api.requests.TicketingSubCategoryDetails
import com.cyvafen.pesa.domain.api.requests.TicketingSubmitPayment
import com.cyvafen.pesa.domain.api.requests.TicketingViewDetailsById
import com.cyvafen.pesa.domain.api.requests.TicketingViewMyTicket
import com.cyvafen.pesa.domain.api.responses.ResponseAirtelMerchantPayment
import com.cyvafen.pesa.domain.api.responses.ResponseAirtelNameCheck
import com.cyvafen.pesa.domain.api.responses.ResponseAtmCashOut
import com.cyvafen.pesa.domain.api.responses.ResponseChangeUserStatusLockPIN
import com.cyvafen.pesa.domain.api.responses.ResponseDeviceLoanRepayment
import com.cyvafen.pesa.domain.api.responses.ResponseDeviceLoanRepaymentDetails
import com.cyvafen.pesa.domain.api.responses.ResponseDstvPackages
import com.cyvafen.pesa.domain.api.responses.ResponseEnquiryGovtTanzaniaBill
import com.cyvafen.pesa.domain.api.responses.ResponseEnquiryGovtZanzibarBill
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseBankList
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseCreate
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseInitiatorList
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseList
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseOtherInitiatorList
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseWhiteList
import com.cyvafen.pesa.domain.api.responses.ResponseGenerateOtp
import com.cyvafen.pesa.domain.api.responses.ResponseHVCPackages
import com.cyvafen.pesa.domain.api.responses.ResponseHVCStatus
import com.cyvafen.pesa.domain.api.responses.ResponseIsSubscriberActive
import com.cyvafen.pesa.domain.api.responses.ResponseJumoWebView
import com.cyvafen.pesa.domain.api.responses.ResponseMotorInsuranceFee
import com.cyvafen.pesa.domain.api.responses.ResponseMotorInsuranceGetCustomerDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMotorInsurancePayment
import com.cyvafen.pesa.domain.api.responses.ResponseMotorInsuranceVehicleRegistration
import com.cyvafen.pesa.domain.api.responses.ResponseNivushe
import com.cyvafen.pesa.domain.api.responses.ResponseNivusheCheckOutstanding
import com.cyvafen.pesa.domain.api.responses.ResponseNivusheCreditScore
import com.cyvafen.pesa.domain.api.responses.ResponseNivusheIsEligible
import com.cyvafen.pesa.domain.api.responses.ResponseNivusheProductInfo
import com.cyvafen.pesa.domain.api.responses.ResponseNivusheRepaymentHistory
import com.cyvafen.pesa.domain.api.responses.ResponsePayTipEnable
import com.cyvafen.pesa.domain.api.responses.ResponsePayTipStatusDetails
import com.cyvafen.pesa.domain.api.responses.ResponseStatus
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingDbLookUp
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingFeeCalculation
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingGetDynamicDetails
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingGetEventCategoryList
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingGetEventList
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingGetEventListDetails
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingMyActivities
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingRedeemTicket
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingSubCategoryDetails
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingSubmitPayment
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingViewDetailsById
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingViewMyTicket
import com.cyvafen.pesa.domain.api.responses.TransactionFeeResponse

import io.reactivex.Observable

import okhttp3.ResponseBody

// Pass-through implementations of TigoApi that forward each call to the wrapped service;
// the airtel calls go through the token-refresh helper ensuringFreshTokenIn.
class UserInteractiveApiService(private val apiService: TigoApi) : TigoApi {

    /**
     * Every non-airtel method returns the wrapped Observable unchanged. This class adds no
     * scheduling, retry, token handling or error mapping to them, so threading and failures are
     * whatever apiService produces.
     */
    override fun motorInsuranceVehicleRegistration(request: MotorInsuranceVehicleRegistration): Observable<ResponseMotorInsuranceVehicleRegistration> {
        return apiService.motorInsuranceVehicleRegistration(request)
    }

    override fun motorInsuranceGetCustomerDetails(request: MotorInsuranceGetCustomerDetails): Observable<ResponseMotorInsuranceGetCustomerDetails> {
        return apiService.motorInsuranceGetCustomerDetails(request)
    }

    override fun motorInsuranceFee(request: MotorInsuranceFeeRequest): Observable<ResponseMotorInsuranceFee> {
        return apiService.motorInsuranceFee(request)
    }

    override fun motorInsurancePayment(request: MotorInsurancePaymentRequest): Observable<ResponseMotorInsurancePayment> {
        return apiService.motorInsurancePayment(request)
    }

    /**
     * merchantPayTip is overloaded, and only the parameter type tells the two apart. Passing a
     * MerchantPayTipEnableRequest binds here and yields ResponsePayTipEnable. Changing an
     * argument's declared type silently switches to the other overload and its response type.
     */
    override fun merchantPayTip(request: MerchantPayTipEnableRequest): Observable<ResponsePayTipEnable> {
        return apiService.merchantPayTip(request)
    }

    /**
     * This overload is chosen only for a MerchantTipStatusRequestParameters argument and yields
     * ResponsePayTipStatusDetails. Its name is identical to the enable call above.
     */
    override fun merchantPayTip(request: MerchantTipStatusRequestParameters): Observable<ResponsePayTipStatusDetails> {
        return apiService.merchantPayTip(request)
    }

    /**
     * Calls that take only a SessionToken carry no other input. The token alone has to identify
     * the subscriber to the wrapped service.
     */
    override fun isSubscriberActive(token: SessionToken): Observable<ResponseIsSubscriberActive> {
        return apiService.isSubscriberActive(token)
    }

    /**
     * genericSendOTP and genericVerifyOTP both return the plain ResponseStatus. Callers check the
     * status there rather than in an OTP-specific model.
     */
    override fun genericSendOTP(token: SessionToken): Observable<ResponseStatus> {
        return apiService.genericSendOTP(token)
    }

    override fun genericVerifyOTP(parameters: RegistrationGenericVerifyOTPRequestParameters): Observable<ResponseStatus> {
        return apiService.genericVerifyOTP(parameters)
    }

    override fun ticketingGetEventListDetails(request: TicketingGetEventListDetails): Observable<ResponseTicketingGetEventListDetails> {
        return apiService.ticketingGetEventListDetails(request)
    }

    override fun ticketingGetCategoryListDetails(request: TicketingGetDynamicRequestDetails): Observable<ResponseTicketingGetDynamicDetails> {
        return apiService.ticketingGetCategoryListDetails(request)
    }

    override fun ticketingSubCategoryDetails(request: TicketingSubCategoryDetails): Observable<ResponseTicketingSubCategoryDetails> {
        return apiService.ticketingSubCategoryDetails(request)
    }

    /**
     * This returns the raw OkHttp ResponseBody rather than a parsed model, so the subscriber does
     * its own parsing. Under OkHttp's rules, the subscriber owns the body and must close it after
     * reading.
     */
    override fun ticketingGetDynamicData(id: TicketingDynamicRequestData): Observable<ResponseBody> {
        return apiService.ticketingGetDynamicData(id)
    }

    override fun ticketingDbLookUp(request: TicketingDbLookUp): Observable<ResponseTicketingDbLookUp> {
        return apiService.ticketingDbLookUp(request)
    }

    override fun ticketingSubmitPayment(request: TicketingSubmitPayment): Observable<ResponseTicketingSubmitPayment> {
        return apiService.ticketingSubmitPayment(request)
    }

    override fun ticketingGetMyActivities(request: TicketingMyActivities): Observable<ResponseTicketingMyActivities> {
        return apiService.ticketingGetMyActivities(request)
    }

    override fun ticketingViewDetailsByID(request: TicketingViewDetailsById): Observable<ResponseTicketingViewDetailsById> {
        return apiService.ticketingViewDetailsByID(request)
    }

    override fun ticketingRedeemTicket(request: TicketingRedeemTicket): Observable<ResponseTicketingRedeemTicket> {
        return apiService.ticketingRedeemTicket(request)
    }

    override fun ticketingGetEventCategoryList(request: TicketingGetEventCategoryList): Observable<ResponseTicketingGetEventCategoryList> {
        return apiService.ticketingGetEventCategoryList(request)
    }

    override fun ticketingGetEventList(request: TicketingGetEventList): Observable<ResponseTicketingGetEventList> {
        return apiService.ticketingGetEventList(request)
    }

    override fun ticketingViewMyTicketList(request: TicketingViewMyTicket): Observable<ResponseTicketingViewMyTicket> {
        return apiService.ticketingViewMyTicketList(request)
    }

    override fun ticketingFeeCalculation(request: TicketingFeeCalculation): Observable<ResponseTicketingFeeCalculation> {
        return apiService.ticketingFeeCalculation(request)
    }

    override fun expenseCheckWhiteListMSISDN(token: SessionToken): Observable<ResponseExpenseWhiteList> {
        return apiService.expenseCheckWhiteListMSISDN(token)
    }

    override fun expenseBankList(token: SessionToken): Observable<ResponseExpenseBankList> {
        return apiService.expenseBankList(token)
    }

    override fun expenseInitiatorList(token: SessionToken): Observable<ResponseExpenseInitiatorList> {
        return apiService.expenseInitiatorList(token)
    }

    /**
     * Creating an expense and creating its retirement both return ResponseExpenseCreate. Callers
     * reading the result cannot tell them apart by type.
     */
    override fun createExpenseRequest(request: CreateExpenseRequest): Observable<ResponseExpenseCreate> {
        return apiService.createExpenseRequest(request)
    }

    override fun getExpenseList(token: SessionToken): Observable<ResponseExpenseList> {
        return apiService.getExpenseList(token)
    }

    override fun createExpenseRetirementRequest(request: CreateExpenseRetirementRequest): Observable<ResponseExpenseCreate> {
        return apiService.createExpenseRetirementRequest(request)
    }

    /**
     * This takes a GetOtherExpenseInitiator request, whereas expenseInitiatorList needs only the
     * token. The two lists are fetched with different inputs.
     */
    override fun getExpenseOtherInitiatorsList(request: GetOtherExpenseInitiator): Observable<ResponseExpenseOtherInitiatorList> {
        return apiService.getExpenseOtherInitiatorsList(request)
    }

    /**
     * Changing the initiator returns ResponseExpenseWhiteList, the same type as the whitelist
     * check, not an initiator list type.
     */
    override fun expenseChangeInitiator(request: ChangeInitiatorRequest): Observable<ResponseExpenseWhiteList> {
        return apiService.expenseChangeInitiator(request)
    }

    /**
     * The Tanzania and Zanzibar bill enquiries use separate request and response types. A bill
     * from one cannot be passed to the other without the compiler catching it.
     */
    override fun govtPayEnquiryBill(request: GovtPayEnquiryGovtBillRequest): Observable<ResponseEnquiryGovtTanzaniaBill> {
        return apiService.govtPayEnquiryBill(request)
    }

    override fun govtPayEnquiryZanzibarBill(request: GovtPayEnquiryZanzibarBillRequest): Observable<ResponseEnquiryGovtZanzibarBill> {
        return apiService.govtPayEnquiryZanzibarBill(request)
    }

    override fun nivusheIsEligible(token: SessionToken): Observable<ResponseNivusheIsEligible> {
        return apiService.nivusheIsEligible(token)
    }

    override fun nivusheCheckOutstandingLoan(request: NivusheCheckOutstandingRequest): Observable<ResponseNivusheCheckOutstanding> {
        return apiService.nivusheCheckOutstandingLoan(request)
    }

    override fun getNivusheProductInfo(request: NivusheProductInfoRequest): Observable<ResponseNivusheProductInfo> {
        return apiService.getNivusheProductInfo(request)
    }

    /**
     * Disbursement and repayment share the ResponseNivushe type, so one parsing path serves both
     * results.
     */
    override fun loanDisbursement(request: NivusheLoanDisbursementRequest): Observable<ResponseNivushe> {
        return apiService.loanDisbursement(request)
    }

    override fun loanRepayment(request: NivusheLoanRepayRequest): Observable<ResponseNivushe> {
        return apiService.loanRepayment(request)
    }

    override fun loanRepaymentHistory(request: NivusheLoanRepaymentHistoryRequest): Observable<ResponseNivusheRepaymentHistory> {
        return apiService.loanRepaymentHistory(request)
    }

    override fun loanJumoWebView(token: SessionToken): Observable<ResponseJumoWebView> {
        return apiService.loanJumoWebView(token)
    }

    override fun loanNivusheCreditScore(token: SessionToken): Observable<ResponseNivusheCreditScore> {
        return apiService.loanNivusheCreditScore(token)
    }

    override fun listOfAtm(request: AtmCashOutRequest): Observable<ResponseAtmCashOut> {
        return apiService.listOfAtm(request)
    }

    /**
     * generationOfOTP is a separate call from genericSendOTP. It takes a GenerateOtpRequest and
     * returns ResponseGenerateOtp instead of ResponseStatus.
     */
    override fun generationOfOTP(request: GenerateOtpRequest): Observable<ResponseGenerateOtp> {
        return apiService.generationOfOTP(request)
    }

    override fun airtelNameCheck(request: AirtelNameCheckRequest): Observable<ResponseAirtelNameCheck> {
        // The lambda sends `it`, the value the helper hands back, not the `request` passed in.
        // Whatever ensuringFreshTokenIn puts into that object is what reaches apiService. The call
        // is tagged NON_TRANSACTION.
        return ensuringFreshTokenIn(request, RequestType.NON_TRANSACTION) {
            apiService.airtelNameCheck(it)
        }
    }

    override fun airtelCalculateFee(parameters: SendMoneyFeeRequestParameters): Observable<TransactionFeeResponse> {
        // Tagged NON_TRANSACTION, like the name check, so both lookups share the helper's handling
        // for that type. Unlike the name check, the lambda calls airtelCalculateFee on this class
        // rather than on apiService.
        return ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) {
            this.airtelCalculateFee(it)
        }
    }

    override fun airtelMerchantPayment(request: AirtelMerchantPaymentRequest): Observable<ResponseAirtelMerchantPayment> {
        // This is the only call in the class tagged RequestType.TRANSACTION. The two other airtel
        // calls pass NON_TRANSACTION. The lambda sends the outer `request` rather than the
        // helper's `it`.
        return ensuringFreshTokenIn(request, RequestType.TRANSACTION) {
            apiService.airtelMerchantPayment(request)
        }
    }

    override fun deviceLoanRepaymentDetail(request: DeviceLoanRepaymentDetailRequest): Observable<ResponseDeviceLoanRepaymentDetails> {
        return apiService.deviceLoanRepaymentDetail(request)
    }

    /**
     * The repayment detail call and the repayment call each have their own request and response
     * types. The detail fetch does not feed the repayment call automatically here.
     */
    override fun deviceLoanRepayment(request: DeviceLoanRepaymentRequest): Observable<ResponseDeviceLoanRepayment> {
        return apiService.deviceLoanRepayment(request)
    }

    override fun changeUserStatusLockPIN(parameters: ChangeUserStatusLockPINRequest): Observable<ResponseChangeUserStatusLockPIN> {
        return apiService.changeUserStatusLockPIN(parameters)
    }

    /**
     * checkHVCPacks and checkHVCStatus take the same HVCPacksRequest type. Only the method name
     * picks which response type comes back, so the compiler will not catch a swap between them.
     */
    override fun checkHVCPacks(parameters: HVCPacksRequest): Observable<ResponseHVCPackages> {
        return apiService.checkHVCPacks(parameters)
    }

    /**
     * This uses the same request type as checkHVCPacks but returns ResponseHVCStatus.
     */
    override fun checkHVCStatus(parameters: HVCPacksRequest): Observable<ResponseHVCStatus> {
        return apiService.checkHVCStatus(parameters)
    }

    /**
     * Unlike the two HVC checks above, this needs only the session token and returns
     * AllofferResponse.
     */
    override fun getHVCPacks(token: SessionToken): Observable<AllofferResponse> {
        return apiService.getHVCPacks(token)
    }

    override fun getDSTVPackagesDetails(request: DstvPackagesRequest): Observable<ResponseDstvPackages> {
        return apiService.getDSTVPackagesDetails(request)
    }

}
