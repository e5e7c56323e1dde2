/*
 * Domain contract for merchant operations: registration, status and info lookups, entity details
 * and entity user management, notification contact updates, PIN checks and resets, bank settlement
 * lists, agent screen error labels, tips and token lookup. Every method returns an RxJava
 * Observable of a typed response that callers subscribe to. Most methods take a single
 * request-parameters object. The status and info calls take no arguments, while registration and
 * PIN authentication take a plain String.
 */
package com.cyvafen.pesa.domain.main

import com.cyvafen.pesa.domain.api.requests.AgentScreenLabelsValidateRequestParameters
import com.cyvafen.pesa.domain.api.requests.BankSettlementListRequestParameters
import com.cyvafen.pesa.domain.api.requests.LukuTokenRequestParameters
import com.cyvafen.pesa.domain.api.requests.MerchantContactModifyParameters
import com.cyvafen.pesa.domain.api.requests.MerchantCreateUserEntitiesRequestParameters
import com.cyvafen.pesa.domain.api.requests.MerchantEntityAllDetailsParameters
import com.cyvafen.pesa.domain.api.requests.MerchantEntityParameters
import com.cyvafen.pesa.domain.api.requests.MerchantIsPinResetParameters
import com.cyvafen.pesa.domain.api.requests.MerchantModifyUserEntitiesRequestParameters
import com.cyvafen.pesa.domain.api.requests.MerchantPayTipEnableRequest
import com.cyvafen.pesa.domain.api.requests.MerchantResetMFSPinParameters
import com.cyvafen.pesa.domain.api.requests.MerchantTipStatusRequestParameters
import com.cyvafen.pesa.domain.api.requests.MerchantUserListEntityRequestParameters
import com.cyvafen.pesa.domain.api.requests.MerchantVerifyUserEntitiesRequestParameters
import com.cyvafen.pesa.domain.api.responses.BankSettlementListResponse
import com.cyvafen.pesa.domain.api.responses.ResponseAuthenticateSubscriber
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantCreateUserEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntityAllDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantInfo
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantIsPinStatus
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantLukuToken
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantModifyUserEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantResetMFSPIN
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantStatus
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantUserListEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantVerifyUserEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponsePayTipEnable
import com.cyvafen.pesa.domain.api.responses.ResponsePayTipStatusDetails
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgentLabel
import com.cyvafen.pesa.domain.api.responses.ResponseStatusRegister

import io.reactivex.Observable

interface MerchantInterator {
    /**
     * The registration type is a free-form String, so this signature does not restrict its allowed
     * values.
     */
    fun registerMerchant(regType: String): Observable<ResponseStatusRegister>
    /**
     * The status lookup and the info lookup take no arguments, so the caller passes nothing to
     * pick the merchant.
     */
    fun getMerchantStatus(): Observable<ResponseMerchantStatus>
    fun getMerchantInfo(): Observable<ResponseMerchantInfo>
    /**
     * The all-details call and the single-entity call below use distinct parameter and response
     * types; keep each request type paired with its response when changing either.
     */
    fun getMerchantAllEntityDetails(merchantEntityAllDetailsParameters: MerchantEntityAllDetailsParameters): Observable<ResponseMerchantEntityAllDetails>
    fun getMerchantEntityDetails(merchantEntityParameters: MerchantEntityParameters): Observable<ResponseMerchantEntityDetails>
    /**
     * Lists the users under a merchant entity; each of the three user calls that follow pairs one
     * request type with one response type.
     */
    fun getMerchantEntityUserList(
        merchantUserListEntityRequestParameters: MerchantUserListEntityRequestParameters
    ): Observable<ResponseMerchantUserListEntityDetails>
    //merchant entity create user
    fun getMerchantCreateUserEntity(
        merchantCreateUserEntitiesRequestParameters: MerchantCreateUserEntitiesRequestParameters
    ): Observable<ResponseMerchantCreateUserEntityDetails>
    //merchant entity verify user
    fun getMerchantVerifyUserEntity(
        merchantVerifyUserEntitiesRequestParameters: MerchantVerifyUserEntitiesRequestParameters
    ): Observable<ResponseMerchantVerifyUserEntityDetails>
    //merchant entity modify user
    fun getMerchantModifyUserEntity(
        merchantModifyUserEntitiesRequestParameters: MerchantModifyUserEntitiesRequestParameters
    ): Observable<ResponseMerchantModifyUserEntityDetails>
    /**
     * Updating the notification contact returns the same response type as
     * getMerchantEntityDetails, so callers read the result as entity details.
     */
    fun updateMerchantNotificationContact(merchantContactModifyParameters: MerchantContactModifyParameters): Observable<ResponseMerchantEntityDetails>
    /**
     * The PIN is passed as a plain String with no wrapping type.
     */
    fun authenticatePin(pin: String): Observable<ResponseAuthenticateSubscriber>
    /**
     * Checks PIN reset state; resetMerchantMFSPin below performs the reset with its own parameter
     * and response types.
     */
    fun getIsPinStatus(isPinResetParameters: MerchantIsPinResetParameters): Observable<ResponseMerchantIsPinStatus>
    fun resetMerchantMFSPin(resetMFSPinParameters: MerchantResetMFSPinParameters): Observable<ResponseMerchantResetMFSPIN>

    /**
     * Takes the same parameter type and returns the same response type as
     * getMerchantVerifyUserEntity.
     */
    fun verifyEntity(merchantVerifyUserEntitiesRequestParameters: MerchantVerifyUserEntitiesRequestParameters): Observable<ResponseMerchantVerifyUserEntityDetails>
    fun getBankSettlementList(bankSettlementListRequestParameters: BankSettlementListRequestParameters): Observable<BankSettlementListResponse>

    /**
     * The agent screen error labels come back as ResponseStatusAgentLabel from one
     * validate-request object.
     */
    fun getAgentScreenDynamicErrors(agentScreenLabelsValidateRequestParameters: AgentScreenLabelsValidateRequestParameters): Observable<ResponseStatusAgentLabel>

    /**
     * merchantPayTip is overloaded and the compiler picks by argument type: a tip-status request
     * yields tip status details, and an enable request yields the enable response.
     */
    fun merchantPayTip(request: MerchantTipStatusRequestParameters): Observable<ResponsePayTipStatusDetails>
    fun merchantPayTip(request: MerchantPayTipEnableRequest): Observable<ResponsePayTipEnable>

    fun getTokenById(request: LukuTokenRequestParameters): Observable<ResponseMerchantLukuToken>

}
