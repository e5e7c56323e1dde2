/*
 * Holds the ticker display settings read from JSON, with each property bound to its capitalised
 * JSON key by @JsonProperty. Every field is nullable and defaults to null, so a key missing from
 * the payload leaves its field null instead of failing.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Keys not listed here are skipped during deserialization instead of raising an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TickerConfig(
  @JsonProperty("Display")
  var display: Boolean? = null,
  @JsonProperty("BGcolor")
  var backgroundColor: String? = null,
  @JsonProperty("TextColor")
  var textColor: String? = null,
  @JsonProperty("TickerExpiry")
  var tickerExpiry: Int? = null,
  @JsonProperty("TextEN")
  var textEN: String? = null,
  @JsonProperty("TextSW")
  var textSW: String? = null,
  @JsonProperty("TextSize")
  var textSize: Int? = null,
  @JsonProperty("BlinkTicker")
  var isBlinkTicker: Boolean? = null,
  @JsonProperty("BlinkRepeatCount")
  var blinkCount: Int? = null,
  @JsonProperty("BlinkDelayDuration")
  var blinkDelayDuration: Int? = null,
  @JsonProperty("BlinkDuration")
  var blinkDuration: Int? = null
)
