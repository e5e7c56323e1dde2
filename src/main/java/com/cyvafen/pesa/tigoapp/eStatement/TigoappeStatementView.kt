package com.cyvafen.pesa.tigoapp.eStatement

import com.cyvafen.pesa.domain.ApiAwareRenderingView

/**
 * The statement screens render TigoappeStatementViewState and hand on the API error reactions.
 */
interface TigoappeStatementView : ApiAwareRenderingView<TigoappeStatementViewState>
