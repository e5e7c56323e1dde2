/*
 * Maps one entry of the salary request list in the check reply, with mutable, nullable fields.
 * RequestID is decoded as an Int here, unlike the string RequestID in the update request and the
 * submission reply.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class SalaryRequest(

  @JsonProperty("RequestID")
  var requestID: Int? = null,

  @JsonProperty("Amount")
  var amount: Double? = null,

  @JsonProperty("Status")
  var status: String? = null,

  @JsonProperty("EffectiveFrom")
  var effectiveFrom: String? = null,

  @JsonProperty("Upto")
  var upto: String? = null,

  @JsonProperty("Reason")
  var reason: String? = null,

  @JsonProperty("Type")
  var type: String? = null
)
