/*
 * Steps of the schedule-management flow, with back-out and empty markers.
 */
package com.cyvafen.pesa.domain.autosetlements

enum class AutoSettlementManageStep {
    MANAGE_SCHEDULE,
    ADD_SCHEDULE,
    CONFIRM_SCHEDULE,
    BACK_OUT_OF_SCREEN,
    EMPTY
}
