/*
 * Describes one dependent entry read from JSON: name, phone, relation and email as strings, plus
 * edit and delete flags. The index and type keys are lowercase while the rest are capitalised, and
 * property names copy the keys except id. Every field is nullable, so a missing key leaves null.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class TigoStaffDependentListData(

    @JsonProperty("index")
    var index: String? = null,

    @JsonProperty("type")
    var type: Int? = null,

    @JsonProperty("Id")
    var id: String? = null,

    @JsonProperty("FirstName")
    var FirstName: String? = null,

    @JsonProperty("MiddleName")
    var MiddleName: String? = null,

    @JsonProperty("LastName")
    var LastName: String? = null,

    @JsonProperty("Msisdn")
    var Msisdn: String? = null,

    @JsonProperty("Relation")
    var Relation: String? = null,

    @JsonProperty("Email")
    var Email: String? = null,

    @JsonProperty("CreatedDate")
    var CreatedDate: String? = null,

    @JsonProperty("EditFlag")
    var EditFlag: Boolean? = null,

    @JsonProperty("DeleteFlag")
    var DeleteFlag: Boolean? = null
)
