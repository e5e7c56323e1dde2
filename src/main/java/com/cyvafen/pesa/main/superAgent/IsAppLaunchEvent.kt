/*
 * True when the stored event type matches "app_launch" ignoring case, so "APP_LAUNCH" also counts.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

val IsAppLaunchEvent: (v: Services) -> Boolean =
    { v -> v.preferences.retrieveEventType().equals("app_launch", ignoreCase = true) }
