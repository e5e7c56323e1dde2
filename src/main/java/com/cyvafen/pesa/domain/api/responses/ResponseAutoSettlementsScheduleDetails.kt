/*
 * Holds schedule settings read from JSON: interval, type, status, record text and an editable
 * flag, all nullable and with no error fields.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseAutoSettlementsScheduleDetails (
    @JsonProperty("ScheduleInterval") var scheduleInterval: String? = null,
    @JsonProperty("ScheduleType") var scheduleType: String? = null,
    @JsonProperty("ScheduleStatus") var scheduleStatus: String? = null,
    @JsonProperty("ScheduleRecord") var scheduleRecord: String? = null,
    @JsonProperty("IsEditable") var isEditable: Boolean? = null
) {
    override fun toString(): String {
        return "${this.type()}(ResponseAutoSettlementsScheduleDetails=(scheduleStatus =$scheduleStatus))}"
    }
}
