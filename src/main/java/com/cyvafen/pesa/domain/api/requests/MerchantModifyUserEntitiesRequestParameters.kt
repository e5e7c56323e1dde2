/*
 * Describes a change to one merchant user, named by userId and sent with a session token. Every
 * other field is optional and defaults to null. Each property goes to JSON under its annotated
 * key. withUpdatedToken swaps the token, and toString prints only part of the request.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.api.responses.MerchantUserPrivilege
import unnamed.truncateToken

data class MerchantModifyUserEntitiesRequestParameters(@get:JsonProperty("SessionToken")
                                                       val sessionToken:String,
                                                       @get:JsonProperty("UserId") val userId: String,
                                                       @get:JsonProperty("Status") val status: String? = null,
                                                       @get:JsonProperty("PrivilegesList") val privilegesList: MerchantUserPrivilege? = null,
                                                       @get:JsonProperty("IsMerchant") val isMerchant: String? = null,
                                                       @get:JsonProperty("Ean") val ean: String? = null,
                                                       @get:JsonProperty("EntityUsername") val entityUserName: String? = null,
                                                       @get:JsonProperty("EntityContactDetails") var entityContactDetails : List<MerchantNotificationParameters>? = null,
                                                       @get:JsonProperty("PINCode") val PINCode : String? = null) : ContainingSessionToken<MerchantModifyUserEntitiesRequestParameters> {
    /**
     * Copies the whole request, keeping status, privileges, contact details and PIN, with only the
     * token changed.
     */
    override fun withUpdatedToken(newToken:String) = copy(sessionToken = newToken)

    /**
     * The token goes through truncateToken and status, privileges, merchant flag and contact
     * details print as they are, while userId, ean, entityUserName and PINCode are left out.
     */
    override fun toString(): String = "MerchantModifyUserEntitiesRequestParameters(sessionToken='${sessionToken.truncateToken()}', status=$status, privilegeList ='${privilegesList}'IsMerchant ='${isMerchant}'EntityContactDetails ='${entityContactDetails}')"

}
