/*
 * Lists the two settings, email and PIN, that can be changed.
 */
package com.cyvafen.pesa.domain.settings

enum class ChangeableField {
    EMAIL, PIN
}
