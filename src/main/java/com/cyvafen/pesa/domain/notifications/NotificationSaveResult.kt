/*
 * Outcome of a save: success, a name conflict, or any other failure.
 */
package com.cyvafen.pesa.domain.notifications

enum class NotificationSaveResult {
    SUCCESS, NAME_TAKEN, FAILURE
}
