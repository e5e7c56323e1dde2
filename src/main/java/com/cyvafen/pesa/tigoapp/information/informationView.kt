package com.cyvafen.pesa.tigoapp.information

import com.cyvafen.pesa.domain.ApiAwareRenderingView

/**
 * The information screens render informationViewState and hand on the API error reactions.
 */
interface informationView : ApiAwareRenderingView<informationViewState>
