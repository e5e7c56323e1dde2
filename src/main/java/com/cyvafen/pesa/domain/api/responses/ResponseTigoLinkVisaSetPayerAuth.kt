/*
 * Models the JSON reply to a set-payer-auth request. Unlike the other responses here, it extends
 * no base class, so errorCode and errorData are read-only properties of this class itself;
 * AccessToken, CollectionUrl and ReferenceId are also kept.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseTigoLinkVisaSetPayerAuth(
    @JsonProperty("ErrorCode")
    val errorCode: String?,
    @JsonProperty("ErrorData")
    val errorData: String?,
    @JsonProperty("Status")
    var Status: String? = null,
    @JsonProperty("Message")
    var Message: String? = null,
    @JsonProperty("AccessToken")
    var AccessToken: String? = null,
    @JsonProperty("CollectionUrl")
    var collectionUrl: String? = null,
    @JsonProperty("ReferenceId")
    var ReferenceId: String? = null

) {

}
