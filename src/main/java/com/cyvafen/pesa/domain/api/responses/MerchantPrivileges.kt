/*
 * Describes one merchant privilege from JSON: a key, several Boolean flags and two titles, each
 * nullable and mutable.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * As a data class, equals, hashCode and copy use all seven properties. The JSON key IsModified
 * fills isModifyEnabled.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MerchantPrivileges(
    @JsonProperty("Key")
    var key: String? = null,

    @JsonProperty("Display")
    var display: Boolean? = null,

    @JsonProperty("TitleEN")
    var titleEN: String? = null,

    @JsonProperty("TitleSW")
    var titleSW: String? = null,

    @JsonProperty("IsDefaultChecked")
    var isDefaultChecked: Boolean? = null,

    @JsonProperty("IsModified")
    var isModifyEnabled: Boolean? = null,

    @JsonProperty("CheckBoxDisplay")
    var checkBoxDisplay: Boolean? = null
)
