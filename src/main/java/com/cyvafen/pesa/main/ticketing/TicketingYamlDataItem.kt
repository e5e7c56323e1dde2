/*
 * Holds one item read by Jackson, likely from YAML, where each property binds to the key in its
 * JsonProperty annotation, including the lowercase "screentitle".
 */
package com.cyvafen.pesa.main.ticketing

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are skipped instead of failing, and every property defaults to null, so absent keys
 * stay null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TicketingYamlDataItem(

	@JsonProperty("handler")
  var handler: Handler? = null,

  @JsonProperty("inputName")
  val inputName: String? = null,

  @JsonProperty("name")
  var name: String? = null,

  @JsonProperty("parent")
  val parent: String? = null,

  @JsonProperty("role")
  val role: String? = null,

  @JsonProperty("screen")
  val screen: Int? = null,

  @JsonProperty("screenType")
  val screenType: String? = null,

    @JsonProperty("screentitle")
  val screentitle: String? = null,

    @JsonProperty("text")
  val text: String? = null
)
