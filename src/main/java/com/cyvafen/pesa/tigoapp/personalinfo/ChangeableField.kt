/*
 * Names the two account fields that can be changed, email and PIN.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

enum class ChangeableField {
    EMAIL,
    PIN
}
