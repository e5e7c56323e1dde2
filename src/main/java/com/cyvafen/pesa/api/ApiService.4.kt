package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse
import com.cyvafen.pesa.domain.api.requests.AllofferResponse
import com.cyvafen.pesa.domain.api.requests.BuybundleParameters
import com.cyvafen.pesa.domain.api.requests.BuybundleSaizeYakoResponse
import com.cyvafen.pesa.domain.api.requests.ChapChapResponse
import com.cyvafen.pesa.domain.api.requests.DeviceListRequestParameters
import com.cyvafen.pesa.domain.api.requests.HBBBalanceParameters
import com.cyvafen.pesa.domain.api.requests.HBBMappingRequestParameters
import com.cyvafen.pesa.domain.api.requests.OfferPurchaseRequestParameters
import com.cyvafen.pesa.domain.api.requests.PersonalinfoResponse
import com.cyvafen.pesa.domain.api.requests.RequestType
import com.cyvafen.pesa.domain.api.requests.ShopPaywithTigoPesaParameters
import com.cyvafen.pesa.domain.api.requests.StatementPurchaseParameters
import com.cyvafen.pesa.domain.api.requests.TigoShopBalanceResponse
import com.cyvafen.pesa.domain.api.requests.TigoShopHBBResponse
import com.cyvafen.pesa.domain.api.requests.TigoShopParameters
import com.cyvafen.pesa.domain.api.requests.TigoShopResponse
import com.cyvafen.pesa.domain.api.requests.TigoShopTransactionResponse
import com.cyvafen.pesa.domain.api.requests.TigoappIPOResponse
import com.cyvafen.pesa.domain.api.requests.TigoappSelfCareResponse
import com.cyvafen.pesa.domain.api.requests.TigoappeStatementResponse
import com.cyvafen.pesa.domain.api.requests.TigoappeStatementpurchaseResponse
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.api.responses.DeviceListResponse
import com.cyvafen.pesa.domain.api.responses.ResponseStatusHBBInfo
import com.cyvafen.pesa.domain.api.responses.TransactionResponse
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

/**
 * Each method hands its parameters unchanged to `it` inside assuming with a RequestType, and tags
 * the returned Observable through loggingAs.
 */
class ApiService : TigoApi {

    override fun getHBBDetail(parameters: HBBBalanceParameters): Observable<TigoShopHBBResponse> {
        return assuming(RequestType.NON_TRANSACTION) {
                it.getHBBDetails(parameters).loggingAs("getHBBDetails")
            }
    }

    override fun getTigoShopBalance(parameters: TigoShopParameters): Observable<TigoShopBalanceResponse> {
        return assuming(RequestType.NON_TRANSACTION) {
                it.getTigoShopBalanceDetails(parameters).loggingAs("getTigoShopBalance")
            }
    }
    override fun getmenulist(parameters:  TigoShopParameters): Observable<TigoShopResponse> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.getTigoShopMenulist(parameters).loggingAs("getTigoShopDetails")
        }
    }


    /**
     * This shares the log tag "getTigoShopDetails" with getmenulist, so the tag alone does not
     * tell the two requests apart in the logs.
     */
    override fun getChapChap(parameters:  TigoShopParameters): Observable<ChapChapResponse> {
        return assuming(RequestType.NON_TRANSACTION) {
                it.getChapChapDetails(parameters).loggingAs("getTigoShopDetails")
            }
    }

    override fun getBuyBundleSaiziYakoDetails(parameters:  TigoShopParameters): Observable<BuybundleSaizeYakoResponse> {
        return assuming(RequestType.NON_TRANSACTION) {
                it.getBuyBundleSaiziYakoDetails(parameters).loggingAs("getBuyBundleSaiziYakoDetails")
            }
    }

    /**
     * This request and OfferPurchasewithContact are the only ones here sent as
     * RequestType.TRANSACTION, and it is the only call that gives loggingAs a second argument.
     */
    override fun planPayWithTigoPesa(parameters: ShopPaywithTigoPesaParameters): Observable<TigoShopTransactionResponse> {
        return assuming(RequestType.TRANSACTION) {
            it.planPayWithTigoPesa(parameters).loggingAs("planPayWithTigoPesa","bill payment")
        }
    }
    override fun getBuyBundleDetails(parameters:  BuybundleParameters): Observable<AllofferResponse> {
        return assuming(RequestType.NON_TRANSACTION) {
                it.getBuyBundleDetails(parameters).loggingAs("getBuyBundleDetails")
            }
    }

    /**
     * This is logged as "getBuyBundleDetails", the same tag as the non-HBB bundle request.
     */
    override fun getHBBBuyBundleDetails(parameters:  BuybundleParameters): Observable<AllHBBofferResponse> {
        return assuming(RequestType.NON_TRANSACTION) {
                it.getHBBBuyBundleDetails(parameters).loggingAs("getBuyBundleDetails")
            }
    }

    override fun getHbbNumber(parameters: HBBMappingRequestParameters): Observable<ResponseStatusHBBInfo> {
        return assuming(RequestType.NON_TRANSACTION) {
                it.getHbbNumber(parameters).loggingAs("getHbbNumber")
            }
    }

    /**
     * Sent as RequestType.TRANSACTION, unlike the lookups around it, which all use
     * NON_TRANSACTION.
     */
    override fun OfferPurchasewithContact(parameters: OfferPurchaseRequestParameters): Observable<TransactionResponse> {
        return assuming(RequestType.TRANSACTION) {
            it.OfferPurchasewithContact(parameters).loggingAs("OfferPurchasewithContact")
        }
    }

    /**
     * This is logged as "getUserInformation", the same tag that getUserInformation uses.
     */
    override fun getIPOKYC(parameters:  UserInfoParameters): Observable<PersonalinfoResponse> {
        return assuming(RequestType.NON_TRANSACTION) {
                it.getIPOKYC(parameters).loggingAs("getUserInformation")
            }
    }

    override fun getUserInformation(parameters: UserInfoParameters): Observable<PersonalinfoResponse> {
        return assuming(RequestType.NON_TRANSACTION) {
                it.getUserInformation(parameters).loggingAs("getUserInformation")
            }
    }

    /**
     * The device list is reduced with takeLast(1), so nothing is emitted until that stream
     * completes. If it completes without any item, zipWith completes without emitting, and an
     * error from either request ends the result with that error. Only the session token from the
     * parameters is passed to the device-list request.
     */
    override fun getPersonalInfoData(parameters: UserInfoParameters): Observable<PersonalinfoResponse> {
        // Waits for both the user information and the last device list before emitting
        return getUserInformation(parameters).zipWith(
            getDeviceList(DeviceListRequestParameters(parameters.sessionToken)).takeLast(1),
            BiFunction<PersonalinfoResponse, DeviceListResponse, PersonalinfoResponse> { property, deviceList ->
                PersonalinfoResponse(null, null)
            }
        )
    }

    override fun getSelfcareMenu(parameters: UserInfoParameters): Observable<TigoappSelfCareResponse> {
        return assuming(RequestType.NON_TRANSACTION) {
                it.getSelfcareMenu(parameters).loggingAs("getSelfcareMenu")
            }
    }

    override fun getIPOMenu(parameters: UserInfoParameters): Observable<TigoappIPOResponse> {
        return assuming(RequestType.NON_TRANSACTION) {
                it.getIPOMenu(parameters).loggingAs("getIPOMenu")
            }
    }


    override fun geteStatement(parameters: UserInfoParameters): Observable<TigoappeStatementResponse> {
        return assuming(RequestType.NON_TRANSACTION) {
                it.geteStatement(parameters).loggingAs("geteStatement")
            }
    }

    /**
     * This is logged as "geteStatement", the same tag as the statement lookup.
     */
    override fun geteStatementPurchase(parameters: StatementPurchaseParameters): Observable<TigoappeStatementpurchaseResponse> {
        return assuming(RequestType.NON_TRANSACTION) {
                it.geteStatementPurchase(parameters).loggingAs("geteStatement")
            }
    }
}
