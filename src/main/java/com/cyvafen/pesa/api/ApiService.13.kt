package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.requests.AutoSettlementsEnableSchedule
import com.cyvafen.pesa.domain.api.requests.AutoSettlementsManage
import com.cyvafen.pesa.domain.api.requests.AutoSettlementsManageTerms
import com.cyvafen.pesa.domain.api.requests.AutoSettlementsSchedule
import com.cyvafen.pesa.domain.api.requests.CancelResetPinRequest
import com.cyvafen.pesa.domain.api.requests.ChangeInitiatorRequest
import com.cyvafen.pesa.domain.api.requests.CreateExpenseRequest
import com.cyvafen.pesa.domain.api.requests.CreateExpenseRetirementRequest
import com.cyvafen.pesa.domain.api.requests.GetOtherExpenseInitiator
import com.cyvafen.pesa.domain.api.requests.GovtPayEnquiryGovtBillRequest
import com.cyvafen.pesa.domain.api.requests.GovtPayEnquiryZanzibarBillRequest
import com.cyvafen.pesa.domain.api.requests.LoanPaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.MerchantPayTipEnableRequest
import com.cyvafen.pesa.domain.api.requests.MerchantTipStatusRequestParameters
import com.cyvafen.pesa.domain.api.requests.MotorInsuranceFeeRequest
import com.cyvafen.pesa.domain.api.requests.MotorInsuranceGetCustomerDetails
import com.cyvafen.pesa.domain.api.requests.MotorInsuranceGetMotorVehicleDetails
import com.cyvafen.pesa.domain.api.requests.MotorInsuranceGetQuote
import com.cyvafen.pesa.domain.api.requests.MotorInsurancePaymentRequest
import com.cyvafen.pesa.domain.api.requests.MotorInsuranceVehicleRegistration
import com.cyvafen.pesa.domain.api.requests.MyRegistrationRequest
import com.cyvafen.pesa.domain.api.requests.RegistrationGenericVerifyOTPRequestParameters
import com.cyvafen.pesa.domain.api.requests.RequestType.NON_TRANSACTION
import com.cyvafen.pesa.domain.api.requests.ResetPinRequest
import com.cyvafen.pesa.domain.api.requests.ResponseSpecialPack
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
import com.cyvafen.pesa.domain.api.responses.ResponseAutoSettlements
import com.cyvafen.pesa.domain.api.responses.ResponseAutoSettlementsManage
import com.cyvafen.pesa.domain.api.responses.ResponseEnquiryGovtTanzaniaBill
import com.cyvafen.pesa.domain.api.responses.ResponseEnquiryGovtZanzibarBill
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseBankList
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseCreate
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseInitiatorList
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseList
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseOtherInitiatorList
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseWhiteList
import com.cyvafen.pesa.domain.api.responses.ResponseIsSubscriberActive
import com.cyvafen.pesa.domain.api.responses.ResponseListAutoSettlements
import com.cyvafen.pesa.domain.api.responses.ResponseLoanAccountInfo
import com.cyvafen.pesa.domain.api.responses.ResponseMotorInsuranceFee
import com.cyvafen.pesa.domain.api.responses.ResponseMotorInsuranceGetCustomerDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMotorInsuranceGetMotorVehicleDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMotorInsuranceGetQuote
import com.cyvafen.pesa.domain.api.responses.ResponseMotorInsurancePayment
import com.cyvafen.pesa.domain.api.responses.ResponseMotorInsuranceVehicleRegistration
import com.cyvafen.pesa.domain.api.responses.ResponseMyRegistrationDetails
import com.cyvafen.pesa.domain.api.responses.ResponseNivusheIsEligible
import com.cyvafen.pesa.domain.api.responses.ResponsePayTipEnable
import com.cyvafen.pesa.domain.api.responses.ResponsePayTipStatusDetails
import com.cyvafen.pesa.domain.api.responses.ResponseResetPin
import com.cyvafen.pesa.domain.api.responses.ResponseResetPinCheckStatus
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

import io.reactivex.Observable

import okhttp3.ResponseBody

/**
 * Implements TigoApi by routing every call through assuming(NON_TRANSACTION). The block gets a
 * receiver as it and calls the same-named method on it with the argument unchanged. No request is
 * inspected, copied or altered here, so any validation or mapping has to live in the caller or in
 * what assuming supplies.
 */
class ApiService : TigoApi {

    // region Non-Transactions

    override fun loanPayment(parameters: LoanPaymentRequestParameters): Observable<ResponseLoanAccountInfo> {
        // Every override in this region passes the same NON_TRANSACTION request type. A new
        // endpoint added by copying this pattern inherits that type, so one that needs a different
        // RequestType must pass it explicitly.
        return assuming(NON_TRANSACTION) { it.loanPayment(parameters) }
    }

    //Auto Settlement
    override fun autoSettlementManageTerms(parameters: AutoSettlementsManageTerms): Observable<ResponseAutoSettlements> {
        return assuming(NON_TRANSACTION) { it.autoSettlementManageTerms(parameters) }
    }

    /**
     * The add and change calls below take the same AutoSettlementsSchedule type. The endpoint is
     * chosen only by which method is called, never by the request contents.
     */
    override fun autoSettlementAddScheduler(parameters: AutoSettlementsSchedule): Observable<ResponseAutoSettlements> {
        return assuming(NON_TRANSACTION) { it.autoSettlementAddScheduler(parameters) }
    }

    override fun autoSettlementChangeScheduler(parameters: AutoSettlementsSchedule): Observable<ResponseAutoSettlements> {
        return assuming(NON_TRANSACTION) { it.autoSettlementChangeScheduler(parameters) }
    }

    override fun autoSettlementEnableDisableScheduler(parameters: AutoSettlementsEnableSchedule): Observable<ResponseAutoSettlements> {
        return assuming(NON_TRANSACTION) { it.autoSettlementEnableDisableScheduler(parameters) }
    }

    /**
     * The list, new and manage settlement calls all take AutoSettlementsManage. List returns
     * ResponseListAutoSettlements, while new and manage share ResponseAutoSettlementsManage.
     */
    override fun autoSettlementListSettlement(parameters: AutoSettlementsManage): Observable<ResponseListAutoSettlements> {
        return assuming(NON_TRANSACTION) { it.autoSettlementListSettlement(parameters) }
    }

    override fun autoSettlementNewSettlement(parameters: AutoSettlementsManage): Observable<ResponseAutoSettlementsManage> {
        return assuming(NON_TRANSACTION) { it.autoSettlementNewSettlement(parameters) }
    }

    override fun autoSettlementManageSettlement(parameters: AutoSettlementsManage): Observable<ResponseAutoSettlementsManage> {
        return assuming(NON_TRANSACTION) { it.autoSettlementManageSettlement(parameters) }
    }

    override fun buyBundleSpecialPacks(token: SessionToken): Observable<ResponseSpecialPack> {
        return assuming(NON_TRANSACTION) { it.buyBundleSpecialPacks(token) }
    }

    override fun myRegistrationDetails(request: MyRegistrationRequest): Observable<ResponseMyRegistrationDetails> {
        return assuming(NON_TRANSACTION) { it.myRegistrationDetails(request) }
    }

    /**
     * Status check and the OTP and eligibility calls that take only a SessionToken send no other
     * input. Whatever they need must already be in the token.
     */
    override fun resetPinCheckStatus(token: SessionToken): Observable<ResponseResetPinCheckStatus> {
        return assuming(NON_TRANSACTION) { it.resetPinCheckStatus(token) }
    }

    /**
     * Reset and cancel both return ResponseResetPin, so a caller cannot tell from the response
     * type which operation produced it.
     */
    override fun resetPin(request: ResetPinRequest): Observable<ResponseResetPin> {
        return assuming(NON_TRANSACTION) { it.resetPin(request) }
    }

    override fun cancelResetPin(request: CancelResetPinRequest): Observable<ResponseResetPin> {
        return assuming(NON_TRANSACTION) { it.cancelResetPin(request) }
    }

    //Motor Insurance
    override fun motorInsuranceGetQuote(request: MotorInsuranceGetQuote): Observable<ResponseMotorInsuranceGetQuote> {
        return assuming(NON_TRANSACTION) { it.motorInsuranceGetQuote(request) }
    }

    override fun motorInsuranceGetMotorVehicleDetails(request: MotorInsuranceGetMotorVehicleDetails): Observable<ResponseMotorInsuranceGetMotorVehicleDetails> {
        return assuming(NON_TRANSACTION) { it.motorInsuranceGetMotorVehicleDetails(request) }
    }

    override fun motorInsuranceVehicleRegistration(request: MotorInsuranceVehicleRegistration): Observable<ResponseMotorInsuranceVehicleRegistration> {
        return assuming(NON_TRANSACTION) { it.motorInsuranceVehicleRegistration(request) }
    }

    override fun motorInsuranceGetCustomerDetails(request: MotorInsuranceGetCustomerDetails): Observable<ResponseMotorInsuranceGetCustomerDetails> {
        return assuming(NON_TRANSACTION) { it.motorInsuranceGetCustomerDetails(request) }
    }

    override fun motorInsuranceFee(request: MotorInsuranceFeeRequest): Observable<ResponseMotorInsuranceFee> {
        return assuming(NON_TRANSACTION) { it.motorInsuranceFee(request) }
    }

    override fun motorInsurancePayment(request: MotorInsurancePaymentRequest): Observable<ResponseMotorInsurancePayment> {
        return assuming(NON_TRANSACTION) { it.motorInsurancePayment(request) }
    }

    /**
     * Takes the enable request and returns ResponsePayTipEnable. The status lookup is the overload
     * below, taking MerchantTipStatusRequestParameters.
     */
    override fun merchantPayTip(request: MerchantPayTipEnableRequest): Observable<ResponsePayTipEnable> {
        return assuming(NON_TRANSACTION) { it.merchantPayTip(request) }
    }

    /**
     * This overload shares its name with the one above and differs only in parameter type and
     * response type. Kotlin picks the overload, both here and in it.merchantPayTip(request), from
     * the static type of request. Widening either parameter to a common supertype would make the
     * calls ambiguous.
     */
    override fun merchantPayTip(request: MerchantTipStatusRequestParameters): Observable<ResponsePayTipStatusDetails> {
        return assuming(NON_TRANSACTION) { it.merchantPayTip(request) }
    }

    override fun isSubscriberActive(token: SessionToken): Observable<ResponseIsSubscriberActive> {
        return assuming(NON_TRANSACTION) { it.isSubscriberActive(token) }
    }

    override fun genericSendOTP(token: SessionToken): Observable<ResponseStatus> {
        return assuming(NON_TRANSACTION) { it.genericSendOTP(token) }
    }

    /**
     * OTP sending takes only a token, while verification needs
     * RegistrationGenericVerifyOTPRequestParameters. Both report through the plain ResponseStatus.
     */
    override fun genericVerifyOTP(parameters: RegistrationGenericVerifyOTPRequestParameters): Observable<ResponseStatus> {
        return assuming(NON_TRANSACTION) { it.genericVerifyOTP(parameters) }
    }

    // Ticketing
    override fun ticketingGetEventListDetails(request: TicketingGetEventListDetails): Observable<ResponseTicketingGetEventListDetails> {
        return assuming(NON_TRANSACTION) { it.ticketingGetEventListDetails(request) }
    }

    /**
     * The method name mentions category lists, but it takes TicketingGetDynamicRequestDetails and
     * returns ResponseTicketingGetDynamicDetails. Renaming means changing TigoApi and the
     * delegated call together, since both must keep the same name.
     */
    override fun ticketingGetCategoryListDetails(request: TicketingGetDynamicRequestDetails): Observable<ResponseTicketingGetDynamicDetails> {
        return assuming(NON_TRANSACTION) { it.ticketingGetCategoryListDetails(request) }
    }

    override fun ticketingSubCategoryDetails(request: TicketingSubCategoryDetails): Observable<ResponseTicketingSubCategoryDetails> {
        return assuming(NON_TRANSACTION) { it.ticketingSubCategoryDetails(request) }
    }

    /**
     * This is the only call here that returns a raw ResponseBody instead of a typed response, so
     * the caller must read and parse the body itself. The parameter is named id but carries a
     * whole TicketingDynamicRequestData.
     */
    override fun ticketingGetDynamicData(id: TicketingDynamicRequestData): Observable<ResponseBody> {
        return assuming(NON_TRANSACTION) { it.ticketingGetDynamicData(id) }
    }

    override fun ticketingDbLookUp(request: TicketingDbLookUp): Observable<ResponseTicketingDbLookUp> {
        return assuming(NON_TRANSACTION) { it.ticketingDbLookUp(request) }
    }

    override fun ticketingSubmitPayment(request: TicketingSubmitPayment): Observable<ResponseTicketingSubmitPayment> {
        return assuming(NON_TRANSACTION) { it.ticketingSubmitPayment(request) }
    }

    override fun ticketingGetMyActivities(request: TicketingMyActivities): Observable<ResponseTicketingMyActivities> {
        return assuming(NON_TRANSACTION) { it.ticketingGetMyActivities(request) }
    }

    override fun ticketingViewDetailsByID(request: TicketingViewDetailsById): Observable<ResponseTicketingViewDetailsById> {
        return assuming(NON_TRANSACTION) { it.ticketingViewDetailsByID(request) }
    }

    override fun ticketingRedeemTicket(request: TicketingRedeemTicket): Observable<ResponseTicketingRedeemTicket> {
        return assuming(NON_TRANSACTION) { it.ticketingRedeemTicket(request) }
    }

    override fun ticketingGetEventCategoryList(request: TicketingGetEventCategoryList): Observable<ResponseTicketingGetEventCategoryList> {
        return assuming(NON_TRANSACTION) { it.ticketingGetEventCategoryList(request) }
    }

    override fun ticketingGetEventList(request: TicketingGetEventList): Observable<ResponseTicketingGetEventList> {
        return assuming(NON_TRANSACTION) { it.ticketingGetEventList(request) }
    }

    override fun ticketingViewMyTicketList(request: TicketingViewMyTicket): Observable<ResponseTicketingViewMyTicket> {
        return assuming(NON_TRANSACTION) { it.ticketingViewMyTicketList(request) }
    }

    override fun ticketingFeeCalculation(request: TicketingFeeCalculation): Observable<ResponseTicketingFeeCalculation> {
        return assuming(NON_TRANSACTION) { it.ticketingFeeCalculation(request) }
    }

    // Expense Reporting

    override fun expenseCheckWhiteListMSISDN(token: SessionToken): Observable<ResponseExpenseWhiteList> {
        return assuming(NON_TRANSACTION) { it.expenseCheckWhiteListMSISDN(token) }
    }

    override fun expenseInitiatorList(token: SessionToken): Observable<ResponseExpenseInitiatorList> {
        return assuming(NON_TRANSACTION) { it.expenseInitiatorList(token) }
    }

    override fun expenseBankList(token: SessionToken): Observable<ResponseExpenseBankList> {
        return assuming(NON_TRANSACTION) { it.expenseBankList(token) }
    }

    override fun createExpenseRequest(request: CreateExpenseRequest): Observable<ResponseExpenseCreate> {
        return assuming(NON_TRANSACTION) { it.createExpenseRequest(request) }
    }

    override fun getExpenseList(token: SessionToken): Observable<ResponseExpenseList> {
        return assuming(NON_TRANSACTION) { it.getExpenseList(token) }
    }

    /**
     * Retirement shares ResponseExpenseCreate with createExpenseRequest above. Handling code
     * written for one response applies to the other.
     */
    override fun createExpenseRetirementRequest(request: CreateExpenseRetirementRequest): Observable<ResponseExpenseCreate> {
        return assuming(NON_TRANSACTION) { it.createExpenseRetirementRequest(request) }
    }

    /**
     * Unlike the other expense list calls, which take only a SessionToken, this one needs a
     * GetOtherExpenseInitiator request.
     */
    override fun getExpenseOtherInitiatorsList(request: GetOtherExpenseInitiator): Observable<ResponseExpenseOtherInitiatorList> {
        return assuming(NON_TRANSACTION) { it.getExpenseOtherInitiatorsList(request) }
    }

    /**
     * Changing the initiator returns ResponseExpenseWhiteList, the same type as the whitelist
     * check. A caller handling both can share response handling.
     */
    override fun expenseChangeInitiator(request: ChangeInitiatorRequest): Observable<ResponseExpenseWhiteList> {
        return assuming(NON_TRANSACTION) { it.expenseChangeInitiator(request) }
    }

    // Government Payments
    override fun govtPayEnquiryBill(request: GovtPayEnquiryGovtBillRequest): Observable<ResponseEnquiryGovtTanzaniaBill> {
        // Tanzania and Zanzibar bill enquiries use separate request and response types. A bill
        // request built for one cannot be passed to the other without a compile error.
        return assuming(NON_TRANSACTION) { it.govtPayEnquiryBill(request) }
    }

    override fun govtPayEnquiryZanzibarBill(request: GovtPayEnquiryZanzibarBillRequest): Observable<ResponseEnquiryGovtZanzibarBill> {
        return assuming(NON_TRANSACTION) { it.govtPayEnquiryZanzibarBill(request) }
    }

    // Nivushe
    override fun nivusheIsEligible(token: SessionToken): Observable<ResponseNivusheIsEligible> {
        return assuming(NON_TRANSACTION) { it.nivusheIsEligible(token) }
    }

    // endregion
}
