/*
 * Holds one selectable option of a quote input: the value to submit and its localized label. Both
 * are null when their keys are absent.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class MotorInsuranceDataQuoteInputOptions(
    @JsonProperty("value")val value: String? = null,
    @JsonProperty("label")val label: Language? = null
) {
    /**
     * The text begins with the result of type() and shows the label before the value.
     */
    override fun toString(): String {
        return "${type()}(MotorInsuranceDataQuoteInputOptions=(label = $label, value = $value)}"
    }
}
