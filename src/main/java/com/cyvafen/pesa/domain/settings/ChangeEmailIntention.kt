/*
 * Setting-change request carrying the new email and its repeated copy.
 */
package com.cyvafen.pesa.domain.settings

data class ChangeEmailIntention(
    val newEmail: String,
    val repeatedEmail: String,
) : ChangeSettingIntention()
