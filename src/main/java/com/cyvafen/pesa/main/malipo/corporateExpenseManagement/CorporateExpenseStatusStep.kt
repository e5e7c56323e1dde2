/*
 * Names the stages of a corporate expense status flow, plus an EMPTY value.
 */
package com.cyvafen.pesa.main.malipo.corporateExpenseManagement

enum class CorporateExpenseStatusStep {
    STATUS_OF_REQUEST, CONFIRM_STATUS, PENDING_STATUS, EMPTY
}
