/*
 * True only if appTourKillSwitch and retrieveIsShowToolTip both hold; a false switch skips the
 * preference read.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object ToolTipsVisibilityCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.getCachedParameters.appTourKillSwitch
            && services.preferences.retrieveIsShowToolTip()
}
