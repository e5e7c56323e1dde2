package com.cyvafen.pesa.domain.settings

/**
 * A change of a setting the user asked for: email, language, PIN or registered devices.
 */
sealed class ChangeSettingIntention
