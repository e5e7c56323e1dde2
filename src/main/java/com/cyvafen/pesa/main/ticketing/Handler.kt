/*
 * Holds one handler entry parsed from JSON by Jackson, with each annotated property bound to the
 * key of the same name. Every property is nullable and defaults to null, so a missing key leaves
 * that field null. Most fields cannot change after construction. Only inputType, options,
 * selectedOption, enteredText and selectedText are var, and the last three carry no @JsonProperty
 * annotation.
 */
package com.cyvafen.pesa.main.ticketing

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * ignoreUnknown = true makes Jackson skip keys that match no property instead of failing the whole
 * parse, so extra keys in the source JSON are dropped silently.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Handler(
    @JsonProperty("api") val api: String? = null,
    @JsonProperty("checks") val checks: Checks? = null,
    @JsonProperty("defaultError") val defaultError: String? = null,
    @JsonProperty("evalParams") val evalParams: List<String>? = null,
    @JsonProperty("expr") val expr: String? = null,
    @JsonProperty("inputType") var inputType: String? = null,
    @JsonProperty("message") val message: String? = null,
    @JsonProperty("model") val model: String? = null,
    @JsonProperty("onError") val onError: String? = null,
    @JsonProperty("onNotFound") val onNotFound: String? = null,
    @JsonProperty("onSuccess") val onSuccess: String? = null,
    @JsonProperty("options") var options: List<Option>? = null,
    @JsonProperty("params") val params: Params? = null,
    @JsonProperty("post") val post: String? = null,
    @JsonProperty("pre") val pre: String? = null,
    @JsonProperty("query") val query: Query? = null,
    @JsonProperty("setId") val setId: String? = null,
    @JsonProperty("setParam") val setParam: String? = null,
    @JsonProperty("setValue") val setValue: String? = null,
    @JsonProperty("setValue2") val setValue2: String? = null,
    @JsonProperty("setVariables") val setVariables: List<String>? = null,
    @JsonProperty("template") val template: String? = null,
    @JsonProperty("type") val type: String? = null,
    var selectedOption: Option? = null,
    var enteredText: String? = null,
    var selectedText: String? = null,
) {
}
