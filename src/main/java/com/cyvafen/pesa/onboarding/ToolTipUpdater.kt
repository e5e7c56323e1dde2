/*
 * Sets the tooltip visibility flag and next size from the stored tooltip count, choosing exactly
 * one band.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object ToolTipUpdater : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Move to the next tooltip size step (3, 6, 10); stop showing once the count reaches 10 or is negative.
        if (services.preferences.retrieveCurrentToolTipCount() in 0..2) {
            services.preferences.saveIsShowToolTip(true)
            services.preferences.saveLastToolTipSize(3)
        } else if (services.preferences.retrieveCurrentToolTipCount() in 3..5) {
            // For example, a stored count of 4 misses 0..2 and falls in 3..5, so visibility is
            // saved true and size 6.
            services.preferences.saveIsShowToolTip(true)
            services.preferences.saveLastToolTipSize(6)
        } else if (services.preferences.retrieveCurrentToolTipCount() in 6..9) {
            services.preferences.saveIsShowToolTip(true)
            services.preferences.saveLastToolTipSize(10)
        } else {
            // Here only the flag is written; the last saved tooltip size stays as it was.
            services.preferences.saveIsShowToolTip(false)
        }
    }
}
