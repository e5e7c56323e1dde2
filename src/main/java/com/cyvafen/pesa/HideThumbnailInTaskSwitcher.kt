/*
 * Inverts the screenshot setting: true when screenshots are disabled, false when enabled.
 */
package com.cyvafen.pesa

internal object HideThumbnailInTaskSwitcher : (Services) -> Boolean {
    override fun invoke(from: Services): Boolean = !from.preferences.retrieveIsEnableScreenShots()
}
