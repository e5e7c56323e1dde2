/*
 * Describes one input of a quote form: its name, localized label, input type and the options a
 * user may choose from. Jackson fills it, and unknown keys are skipped.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class MotorInsuranceDataQuote(
    @JsonProperty("inputName")val inputName: String? = null,
    @JsonProperty("inputLabel")val inputLabel: Language? = null,
    @JsonProperty("inputType")val inputType: String? = null,
    @JsonProperty("inputOptions")val inputOptions: List<MotorInsuranceDataQuoteInputOptions>? = null

) {
    /**
     * The text begins with the result of type() and lists only the options. It leaves out the
     * name, label and input type.
     */
    override fun toString(): String {
        return "${type()}(MotorInsuranceDataQuote=(inputOptions = $inputOptions)}"
    }
}
