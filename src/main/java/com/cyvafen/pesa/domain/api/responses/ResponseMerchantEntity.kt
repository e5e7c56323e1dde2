/*
 * A data class holding one merchant entity, parsed on its own rather than through ApiResponse.
 * Every field is a nullable var with a default, so Jackson can build it from any subset of keys.
 * The string fields can be set after parsing. Generated equals and hashCode compare every field.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

/**
 * Key casing is mixed (isRegisterMerchant and merchantGuid are lower camel, the rest Pascal), so
 * names must match the server exactly. PrivilegesList binds to one MerchantUserPrivilege object,
 * not a list. When a key is missing, isRegisterFirstTime keeps the string "false" and payTip keeps
 * "0", not Boolean or numeric values.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ResponseMerchantEntity(
        @JsonProperty("Ean") var ean: String? = null,
        @JsonProperty("EntityMsisdn") var entityMsisdn: String? = null,
        @JsonProperty("EntityName") var entityName: String? = null,
        @JsonProperty("EntityType") var entityType: String? = null,
        @JsonProperty("Address") var address: String? = null,
        @JsonProperty("QrId") var qrId: String? = null,
        @JsonProperty("QrCode") var qrCode: String? = null,
        @JsonProperty("EntityUserType") var entityUserType: String? = null,
        @JsonProperty("PrivilegesList") var privilegeData: MerchantUserPrivilege? = null,
        @JsonProperty("EntityCustomUserName") var entityCustomUserName: String? = null,
        @JsonProperty("EntityOwnerType") var entityOwnertype: String? = null,
        @JsonProperty("isRegisterMerchant") var isRegisterMerchant: Boolean? = false,
        @JsonProperty("isPinReset") var isPinReset: String? = null,
        @JsonProperty("merchantGuid") var merchantGuid: String? = null,
        @JsonProperty("isRegisterFirstTime") var isRegisterFirstTime: String? = "false",
        @JsonProperty("PayTip") var payTip: String? = "0",
        @JsonProperty("SegmentType") var segmentType: String? = null,
        ) {
    /**
     * This replaces the generated data class text and omits qrId, isRegisterFirstTime and payTip.
     */
    override fun toString(): String {
        return "${type(this)}(ean=$ean, entityMsisdn=$entityMsisdn, entityName=$entityName,entityType = $entityType, " + ",segmentType = $segmentType, address=$address,"+
                "qrCode=$qrCode, entityCustomUserName = $entityCustomUserName, entiityOwnertype = $entityOwnertype, entityUserType = $entityUserType , "+
                        "isRegisterMerchant = $isRegisterMerchant , isPinReset = $isPinReset , merchantGuid = $merchantGuid , privilegeData = $privilegeData)"
    }
}
