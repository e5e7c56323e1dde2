/*
 * Holds one user row of a merchant entity: its ids, MSISDN, name, type, status, privileges and
 * owner type. Instances appear inside ResponseMerchantUserListEntityDetails.userList.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * PrivilegesList is bound to a single MerchantUserPrivilege object rather than a list.
 * entityOwnertype is a val while the other fields are var, so only that one cannot be reassigned
 * after decoding.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseMerchantUserEntityData(

    @JsonProperty(value = "UserId")
    var userId: String? = null,

    @JsonProperty(value = "Ean")
    var ean: String? = null,

    @JsonProperty(value = "EntityUserMsisdn")
    var entityUserMsisdn: String? = null,

    @JsonProperty(value = "EntityUserName")
    var entityUserName: String? = null,

    @JsonProperty(value = "EntityUserType")
    var entityUserType: String? = null,

    @JsonProperty(value = "Status")
    var status: String? = null,

    @JsonProperty(value = "PrivilegesList")
    var privilegesList: MerchantUserPrivilege? = null,

    @JsonProperty(value = "EntityOwnerType")
    val entityOwnertype : String? = null
)
