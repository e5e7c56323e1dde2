/*
 * Carries the entered old, new and repeated PIN as a settings-change request.
 */
package com.cyvafen.pesa.domain.settings

data class ChangePinIntention(val oldPin: String, val newPin: String, val repeatedPin: String) : ChangeSettingIntention()
