package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.requests.ActivityLogParameters
import com.cyvafen.pesa.domain.api.requests.BillPaymentFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.BillPaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.ChangeLanguageParameters
import com.cyvafen.pesa.domain.api.requests.ChangePinParameters
import com.cyvafen.pesa.domain.api.requests.CheckBalanceKibubuRequestParameters
import com.cyvafen.pesa.domain.api.requests.CheckBalanceRequestParameters
import com.cyvafen.pesa.domain.api.requests.DeregisterAllDevicesParameters
import com.cyvafen.pesa.domain.api.requests.DeregisterDeviceParameters
import com.cyvafen.pesa.domain.api.requests.DeviceListRequestParameters
import com.cyvafen.pesa.domain.api.requests.EntitiesRequestParameters
import com.cyvafen.pesa.domain.api.requests.Entity
import com.cyvafen.pesa.domain.api.requests.LogPaymentParameters
import com.cyvafen.pesa.domain.api.requests.RequestType
import com.cyvafen.pesa.domain.api.requests.SessionToken
import com.cyvafen.pesa.domain.api.responses.ActivityLogResponse
import com.cyvafen.pesa.domain.api.responses.BalanceResponse
import com.cyvafen.pesa.domain.api.responses.BalanceResponseKibubu
import com.cyvafen.pesa.domain.api.responses.BillPaymentFeeResponse
import com.cyvafen.pesa.domain.api.responses.CategoriesLookupResponse
import com.cyvafen.pesa.domain.api.responses.CompaniesLookupResponse
import com.cyvafen.pesa.domain.api.responses.DeviceListResponse
import com.cyvafen.pesa.domain.api.responses.EntitiesResponse
import com.cyvafen.pesa.domain.api.responses.LogBillPaymentsResponse
import com.cyvafen.pesa.domain.api.responses.ResponseStatus
import com.cyvafen.pesa.domain.api.responses.TransactionResponse
import com.cyvafen.pesa.domain.settings.AccountInformation
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import unnamed.sanitizePhoneNumber

/**
 * Each call runs inside assuming with a RequestType. The two balance checks and payBill use
 * TRANSACTION, and everything else uses NON_TRANSACTION. The first loggingAs argument repeats the
 * method name.
 */
class ApiService : TigoApi {

    override fun checkBalance(parameters: CheckBalanceRequestParameters): Observable<BalanceResponse> {
        return assuming(RequestType.TRANSACTION) { checkBalance(parameters)
                .loggingAs("checkBalance") }
    }

    override fun checkBalanceKibubu(parameters: CheckBalanceKibubuRequestParameters):
            Observable<BalanceResponseKibubu> {
        return assuming(RequestType.TRANSACTION) { checkBalanceKibubu(parameters)
                .loggingAs("checkBalanceKibubu") }
    }

    override fun getDeviceList(parameters: DeviceListRequestParameters): Observable<DeviceListResponse> {
        return assuming(RequestType.NON_TRANSACTION) { getDeviceList(parameters)
                .loggingAs("getDeviceList", requestParameters = parameters) }
    }

    override fun getEntities(parameters: EntitiesRequestParameters): Observable<EntitiesResponse> {
        return assuming(RequestType.NON_TRANSACTION) { getEntities(parameters)
                .loggingAs("getEntities", requestParameters = parameters) }
    }

    override fun getTigoEntities(parameters: EntitiesRequestParameters): Observable<EntitiesResponse> {
        return assuming(RequestType.NON_TRANSACTION) { getTigoEntities(parameters)
                .loggingAs("getTigoEntities", requestParameters = parameters) }
    }

    // Combines the account entity with the last device list to build the account details
    override fun getAccountInformation(msisdn: String,
                                       token: SessionToken): Observable<AccountInformation> {
        // Only this one entity is requested, which is why the response is read at index 0 below.
        val entity = Entity(msisdn.sanitizePhoneNumber())
        val entitiesRequestParameters = EntitiesRequestParameters(token = token.sessionToken,
                entities = listOf(entity)
        )
        // zipWith pairs items one to one, so takeLast(1) keeps only the final device list. The
        // result is emitted once both calls have produced an item, and an error from either call
        // fails the whole result.
        return getEntities(entitiesRequestParameters).zipWith(
                getDeviceList(DeviceListRequestParameters(token = token.sessionToken))
                        .takeLast(1),
                BiFunction { responseEntities, responseDevices ->
                    val deviceName = responseEntities.tigoEntities?.getOrNull(0)?.tigoName ?: ""
                    // Name and msisdn both come from the first returned entity. A null or empty
                    // entity list gives empty strings rather than an error.
                    val deviceMsisdn = responseEntities.tigoEntities?.getOrNull(0)?.msisdn ?: ""
                    // Comparing with true skips devices whose flag is null or false. If no device
                    // is in use, the registration date is an empty string.
                    val registrationDate = responseDevices.devices?.firstOrNull {
                        it.isCurrentlyInUse == true
                    }?.registrationDate ?: ""
                    AccountInformation(deviceName, deviceMsisdn, registrationDate)
                }
        )
    }

    override fun deregisterDevice(parameters: DeregisterDeviceParameters): Observable<ResponseStatus> {
        return assuming(RequestType.NON_TRANSACTION) { deregisterDevice(parameters)
                .loggingAs("deregisterDevice", "device deregistration", parameters) }
    }

    override fun changePin(parameters: ChangePinParameters): Observable<ResponseStatus> {
        return assuming(RequestType.NON_TRANSACTION) { changePin(parameters)
                .loggingAs("changePin") }
    }

    override fun deregisterAllDevices(parameters: DeregisterAllDevicesParameters): Observable<ResponseStatus> {
        return assuming(RequestType.NON_TRANSACTION) { deregisterAllDevices(parameters)
                .loggingAs("deregisterAllDevices") }
    }

    override fun changeLanguage(parameters: ChangeLanguageParameters): Observable<ResponseStatus> {
        return assuming(RequestType.NON_TRANSACTION) { changeLanguage(parameters)
                .loggingAs("changeLanguage", requestParameters = parameters) }
    }

    override fun getActivityLog(parameters: ActivityLogParameters): Observable<ActivityLogResponse> {
        return assuming(RequestType.NON_TRANSACTION) { getActivityLog(parameters)
                .loggingAs("getActivityLog") }
    }

    override fun payBill(parameters: BillPaymentRequestParameters): Observable<TransactionResponse> {
        return assuming(RequestType.TRANSACTION) { payBill(parameters)
                .loggingAs("payBill", "bill payment") }
    }

    /**
     * The fee lookup uses NON_TRANSACTION although payBill uses TRANSACTION, so check the
     * RequestType when moving or copying a call.
     */
    override fun getBillPaymentFee(parameters: BillPaymentFeeRequestParameters): Observable<BillPaymentFeeResponse> {
        return assuming(RequestType.NON_TRANSACTION) { getBillPaymentFee(parameters)
                .loggingAs("getBillPaymentFee") }
    }

    override fun getLogBillPayments(parameters: LogPaymentParameters): Observable<LogBillPaymentsResponse> {
        return assuming(RequestType.NON_TRANSACTION) { getLogBillPayments(parameters)
                .loggingAs("getLogBillPayments", "log of bill payments") }
    }

    override fun getCategories(token: SessionToken): Observable<CategoriesLookupResponse> {
        return assuming(RequestType.NON_TRANSACTION) { getCategories(token)
                .loggingAs("getCategories", "categories lookup") }
    }

    override fun getCompanies(token: SessionToken): Observable<CompaniesLookupResponse> {
        return assuming(RequestType.NON_TRANSACTION) { getCompanies(token)
                .loggingAs("getCompanies", "companies lookup") }
    }
}
