/*
 * Jackson maps a JSON check onto these fields, and checkValue keeps its state as the text Yes or
 * No.
 */
package com.cyvafen.pesa.main.ticketing

import com.fasterxml.jackson.annotation.JsonProperty

data class Checks(
    @JsonProperty("checkValue")
    var checkValue: String? = null,
    @JsonProperty("name")
    val name: String? = null,
    @JsonProperty("onFail")
    val onFail: String? = null,
    @JsonProperty("onSuccess")
    val onSuccess: String? = null,
    @JsonProperty("refValue")
    val refValue: String? = null,
    @JsonProperty("test")
    val test: String? = null,
    @JsonProperty("type")
    val type: String? = null
) {
    /**
     * True only for exactly Yes, so null, No or any other text reads as unchecked.
     */
    val isChecked: Boolean
        get() = checkValue == "Yes"

    /**
     * Writes Yes or No, so isChecked then returns the value passed here.
     */
    fun setCheckValue(isChecked: Boolean) {
        if (isChecked) {
            checkValue = "Yes"
        } else {
            checkValue = "No"
        }
    }
}
