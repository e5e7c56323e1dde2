/*
 * Request body for creating merchant user entities, serialized by Jackson under PascalCase keys.
 * It carries a session token, and through ContainingSessionToken a caller can swap that token for
 * a new one by getting back a modified copy.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.api.responses.MerchantUserPrivilege
import unnamed.truncateToken

data class MerchantCreateUserEntitiesRequestParameters(
        @get:JsonProperty("SessionToken")
        val sessionToken: String,
        @get:JsonProperty("EntityUserMsisdn")
        val entityUserMsisdn: String? = null,
        @get:JsonProperty("RetailerMsisdn")
        val retailerMsisdn: String? = null,
        @get:JsonProperty("Ean")
        val ean : String? =null,
        @get:JsonProperty("PrivilegesList")
        val privilegesList: MerchantUserPrivilege? = null,

        @JsonProperty("EntityOwnerType")
        val entityOwnerType: String? =null,

        @get:JsonProperty("IsMerchant")
        val isMerchant : String?=null,

        @get:JsonProperty("EntityUsername")
        val entityUserName: String? =null,

        @get:JsonProperty("EntityContactDetails")
        var entityContactDetails: List<MerchantNotificationParameters>? = null
) : ContainingSessionToken<MerchantCreateUserEntitiesRequestParameters> {

    /**
     * The data-class copy keeps every other field, and the original is unchanged because
     * sessionToken is a val.
     */
    override fun withUpdatedToken(newToken: String): MerchantCreateUserEntitiesRequestParameters {
        return copy(sessionToken = newToken)
    }

    override fun toString(): String {
        // Only the token goes through truncateToken before being printed; the other fields appear
        // as they are.
        return "MerchantCreateUserEntitiesRequestParameters(sessionToken='${sessionToken.truncateToken()}', ean=${ean}," +
                " EntityUserMsisdn = $entityUserMsisdn" +
                "RetailerMsisdn= $retailerMsisdn , " +
                ", EntityOwnerType = '$entityOwnerType', privilegeList ='$privilegesList'" +
                "IsMerchant ='$isMerchant'" +
                "EntityContactDetails ='$entityContactDetails')"
    }

}
