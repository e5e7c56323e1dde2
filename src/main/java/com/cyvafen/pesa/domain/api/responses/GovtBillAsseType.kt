/*
 * Holds bill reference numbers read from a JSON object as mutable nullable strings, each
 * defaulting to null when its key is absent.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are skipped, and only the exact key text in each JsonProperty is matched, so
 * WateBillMetreNumber must arrive spelled that way to fill waterBillMetreNumber.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GovtBillAsseType(
    @JsonProperty("ControlNumber")
     var controlNumber: String? = null,
    @JsonProperty("Tarura")
     var tarura: String? = null,
    @JsonProperty("WateBillMetreNumber")
     var waterBillMetreNumber: String? = null,
    @JsonProperty("WateBillControlNumber")
     var waterBillControlNumber: String? = null,
    @JsonProperty("TrafficPoliceRegNumber")
     var trafficPoliceRegNumber: String? = null,
    @JsonProperty("TrafficPoliceControlNumber")
     var trafficPoliceControlNumber: String? = null
    )
