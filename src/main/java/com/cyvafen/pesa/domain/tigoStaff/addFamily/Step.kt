/*
 * Lists the screen's flow steps, including contact picking, confirmation and result.
 */
package com.cyvafen.pesa.domain.tigoStaff.addFamily

enum class Step {
    BACK_OUT_OF_SCREEN,
    CONTACT_PICKER,
    FILL_FORM,
    CONFIRM_TRANSACTION,
    RESULT_DIALOG,
    SELECT_RECIPIENT
}
