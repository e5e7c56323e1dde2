/*
 * Holds one merchant-user privilege record that Jackson fills from the keys ID, EAN, Status and
 * Privilege; absent keys leave fields null.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseMerchantUserPrivileageData(
  @JsonProperty("ID") var id: String? = null,
  @JsonProperty("EAN") var ean: String? = null,
  @JsonProperty("Status") var status: String? = null,
  @JsonProperty("Privilege") var privilege: String? = null,
)
