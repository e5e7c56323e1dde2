/*
 * Returns the Services geteAgentScreenLabels value as ResponseLabelData, with no conversion or
 * fallback.
 */
package com.cyvafen.pesa

import com.cyvafen.pesa.domain.api.responses.ResponseLabelData

internal object ErrorLabelsSource6 : (Services) -> ResponseLabelData {
    override fun invoke(from: Services): ResponseLabelData = from.geteAgentScreenLabels
}
