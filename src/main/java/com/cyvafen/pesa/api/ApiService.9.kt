package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.requests.LendMeEligibilityRequest
import com.cyvafen.pesa.domain.api.requests.LendMeHistoryRequest
import com.cyvafen.pesa.domain.api.requests.LendMePackProvisionRequest
import com.cyvafen.pesa.domain.api.requests.LukuTokenRequestParameters
import com.cyvafen.pesa.domain.api.requests.MerchantMiniStatementRequestParameters
import com.cyvafen.pesa.domain.api.requests.RequestType
import com.cyvafen.pesa.domain.api.requests.SavingSubscribeParameter
import com.cyvafen.pesa.domain.api.requests.SavingSubscriptionStatusParameter
import com.cyvafen.pesa.domain.api.requests.TigoLinkVisaLinkCard
import com.cyvafen.pesa.domain.api.requests.TigoLinkVisaLinkCardValidate
import com.cyvafen.pesa.domain.api.requests.TigoStaffAddDependent
import com.cyvafen.pesa.domain.api.requests.TigoStaffDeleteDependent
import com.cyvafen.pesa.domain.api.requests.TigoStaffDependentList
import com.cyvafen.pesa.domain.api.requests.TigoStaffGetUserName
import com.cyvafen.pesa.domain.api.requests.WhiteListTigoStaffHRRequest
import com.cyvafen.pesa.domain.api.responses.ResponseLendMeEligibility
import com.cyvafen.pesa.domain.api.responses.ResponseLendMeHistory
import com.cyvafen.pesa.domain.api.responses.ResponseLendMePackProvision
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantLukuToken
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantMiniStatement
import com.cyvafen.pesa.domain.api.responses.ResponseSaveKibubu
import com.cyvafen.pesa.domain.api.responses.ResponseSavingSubscribe
import com.cyvafen.pesa.domain.api.responses.ResponseSubscriptionStatus
import com.cyvafen.pesa.domain.api.responses.ResponseTigoLinkVisaCard
import com.cyvafen.pesa.domain.api.responses.ResponseTigoLinkVisaCardValidate
import com.cyvafen.pesa.domain.api.responses.ResponseTigoStaffAddDependent
import com.cyvafen.pesa.domain.api.responses.ResponseTigoStaffDependentList
import com.cyvafen.pesa.domain.api.responses.ResponseTigoStaffGetUserName
import com.cyvafen.pesa.domain.api.responses.ResponseWhiteListTigoStaffAndHR
import io.reactivex.Observable

/**
 * Implements TigoApi by passing each call through assuming with a request type. Every method here
 * uses RequestType.NON_TRANSACTION, including the saving, withdraw and pack provision calls. The
 * callLogger is the only constructor argument kept as a property.
 */
class ApiService(
        tigoConfig: TigoConfig,
        private val callLogger: CallLogger,
        productFlavor: TigoProductFlavor
) : TigoApi {

    ///Saving
    override fun subscriptionStatusCheck(parameters: SavingSubscriptionStatusParameter): Observable<ResponseSubscriptionStatus> {
        // Each method follows the same shape: the lambda gets the client as it, makes the matching
        // call, and tags the result with loggingAs using two labels plus the request parameters. A
        // new endpoint should keep all three parts so its calls carry labels and parameters like
        // the others.
        return assuming(RequestType.NON_TRANSACTION) {
            it.subscriptionStatusCheck(parameters).loggingAs("subscriptionStatusCheck", "subscriptionStatusCheck",
                    parameters)
        }
    }


    override fun savingSubscribe(parameters: SavingSubscribeParameter): Observable<ResponseSavingSubscribe> {

        return assuming(RequestType.NON_TRANSACTION) {
            it.savingSubscribe(parameters).loggingAs("savingSubscribe", "savingSubscribe",
                    parameters)
        }
    }

    /**
     * saveKibubu and withdrawKibubu take the same SavingSubscribeParameter as savingSubscribe and
     * both return ResponseSaveKibubu. Only the client method chosen differs, so the caller's
     * choice of method decides the direction.
     */
    override fun saveKibubu(parameters: SavingSubscribeParameter): Observable<ResponseSaveKibubu> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.saveKibubu(parameters).loggingAs("saveKibubu", "saveKibubu",
                    parameters)
        }
    }

    override fun withdrawKibubu(parameters: SavingSubscribeParameter): Observable<ResponseSaveKibubu> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.withdrawKibubu(parameters).loggingAs("withdrawKibubu", "withdrawKibubu",
                    parameters)
        }
    }

    //Luku Token
    override fun getLukuTokenByID(parameters: LukuTokenRequestParameters): Observable<ResponseMerchantLukuToken> {
        return assuming(RequestType.NON_TRANSACTION) {
            // The log labels here are "getLukuToken" and "LukuToken", not the method name, so
            // searches for these calls must use those labels.
            it.getLukuTokenByID(parameters).loggingAs("getLukuToken", "LukuToken",
                    parameters)
        }
    }

    override fun merchantMiniStatement(parameters: MerchantMiniStatementRequestParameters): Observable<ResponseMerchantMiniStatement> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.merchantMiniStatement(parameters).loggingAs("merchantMiniStatement", "merchantMiniStatement",
                    parameters)
        }
    }


    //Lend me
    override fun lendMeEligibility(parameters: LendMeEligibilityRequest): Observable<ResponseLendMeEligibility> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.lendMeEligibility(parameters).loggingAs("lendMeEligibility", "lendMeEligibility",
                    parameters)
        }
    }

    override fun lendMePackProvision(parameters: LendMePackProvisionRequest): Observable<ResponseLendMePackProvision> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.lendMePackProvision(parameters).loggingAs("lendMePackProvision", "lendMePackProvision",
                    parameters)
        }
    }

    override fun lendMeHistory(parameters: LendMeHistoryRequest): Observable<ResponseLendMeHistory> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.lendMeHistory(parameters).loggingAs("lendMeHistory", "lendMeHistory",
                    parameters)
        }
    }

    //Tigo staff
    override fun whiteListTigoStaffHR(parameters: WhiteListTigoStaffHRRequest): Observable<ResponseWhiteListTigoStaffAndHR> {
        return assuming(RequestType.NON_TRANSACTION) {
            // The client method is whitelistTigoStaffAndHR, spelled differently from this
            // override, so renaming one does not rename the other.
            it.whitelistTigoStaffAndHR(parameters).loggingAs("whiteListTigoStaffHR", "whiteListTigoStaffHR",
                    parameters)
        }
    }

    override fun tigoStaffGetUserName(parameters: TigoStaffGetUserName): Observable<ResponseTigoStaffGetUserName> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.tigoStaffGetUserName(parameters).loggingAs("tigoStaffGetUserName", "tigoStaffGetUserName",
                    parameters)
        }
    }

    override fun tigoStaffAddDependent(parameters: TigoStaffAddDependent): Observable<ResponseTigoStaffAddDependent> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.tigoStaffAddDependent(parameters).loggingAs("TigoStaffAddDependent", "TigoStaffAddDependent",
                    parameters)
        }
    }

    override fun tigoStaffDeleteDependent(parameters: TigoStaffDeleteDependent): Observable<ResponseTigoStaffAddDependent> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.tigoStaffDeleteDependent(parameters).loggingAs("TigoStaffAddDependent", "TigoStaffAddDependent",
                    parameters)
        }
    }

    override fun tigoStaffDependentList(parameters: TigoStaffDependentList): Observable<ResponseTigoStaffDependentList> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.tigoStaffDependentList(parameters).loggingAs("tigoStaffDependentList", "tigoStaffDependentList",
                    parameters)
        }
    }

    //Tigo link
    override fun tigoLinkVisaCard(parameters: TigoLinkVisaLinkCard): Observable<ResponseTigoLinkVisaCard> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.linkVisaCard(parameters).loggingAs("linkVisaCard", "linkVisaCard",
                    parameters)
        }
    }

    override fun tigoLinkVisaCardValidate(parameters: TigoLinkVisaLinkCardValidate): Observable<ResponseTigoLinkVisaCardValidate> {
        return assuming(RequestType.NON_TRANSACTION) {
            // These labels differ from the method name and from each other only in the first
            // letter's case, so any search on the second label must match its case.
            it.linkVisaCardValidate(parameters).loggingAs("linkCardValidate", "LinkCardValidate",
                    parameters)
        }
    }
}
