/*
 * Pairs a locale with the string and drawable resources for its display name and flag.
 */
package com.cyvafen.pesa.onboarding

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import java.util.Locale

data class SelectableLanguage(
    val locale: Locale,
    @StringRes
    val name: Int,
    @DrawableRes
    val flag: Int
)
