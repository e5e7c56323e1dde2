/*
 * Describes an entity returned by the server as read-only nullable fields: its number, name, type,
 * address, QR data, user type, owner type and privilege list. A hand-built toString renders it as
 * text.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponsWakalaEntity(
        @param:JsonProperty("Ean") val ean: String? = null,
        @param:JsonProperty("EntityMsisdn") val entityMsisdn: String? = null,
        @param:JsonProperty("EntityName") val entityName: String? = null,
        @param:JsonProperty("EntityType") val entityType: String? = null,
        @param:JsonProperty("Address") val address: String? = null,

        @param:JsonProperty("QrId") val qrId: String? = null,
        @param:JsonProperty("QrCode") val qrCode: String? = null,
        @param:JsonProperty("EntityUserType") val entityUserType: String? = null,
        @param:JsonProperty("PrivilegesList") val privilegeData: MerchantUserPrivilege? = null,
        @param:JsonProperty("EntityCustomUserName") val entityCustomUserName: String? = null,

        @param:JsonProperty("EntityOwnerType") val entityOwnertype: String? = null

) {
    /**
     * Builds the text by concatenation, prefixed with whatever type(this) returns. qrId is left
     * out, privilegeData is rendered through its own toString, and any null field prints as the
     * word null.
     */
    override fun toString(): String {
        return type(this) + "(ean=" + ean + ", entityMsisdn=" + entityMsisdn + ", entityName=" + entityName + ",entityType = " + entityType + ", address=" + address + ",qrCode=" + qrCode+ ", entityCustomUserName = "+entityCustomUserName + ", entiityOwnertype = "+entityOwnertype +", entityUserType = "+entityUserType+" , privilegeData = "+privilegeData+")"
    }
}
