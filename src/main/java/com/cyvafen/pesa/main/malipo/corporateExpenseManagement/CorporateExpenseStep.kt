/*
 * Names the stages of the corporate expense flow, from menus and input to bank selection and
 * confirmation.
 */
package com.cyvafen.pesa.main.malipo.corporateExpenseManagement

enum class CorporateExpenseStep {
    MALIPO_MENU, CORPORATE_EXPENSE_MENU, CORPORATE_EXPENSE_INPUT, CORPORATE_EXPENSE_CONFIRMATION, BANK_SELECTION, STATUS_OF_REQUEST, STATUS_OF_REQUEST_CHANGE_INITIATOR, CONFIRMATION, EMPTY
}
