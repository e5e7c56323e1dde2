/*
 * Returns the appTourToolTipData list of ToolTipsData from the cached parameters in Services,
 * unchanged.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ToolTipsData

internal object AppTourToolTipsGetter : (Services) -> List<ToolTipsData> {
    override fun invoke(services: Services): List<ToolTipsData> = services.getCachedParameters.appTourToolTipData
}
