package com.cyvafen.pesa.main.lendMeServices

import com.cyvafen.pesa.domain.lendMeService.LendMeViewState

/** Builds the log message for the state that the LendMeFragment will be rendered to. */
internal class LendMeServiceRenderLog(private val viewState: LendMeViewState) : () -> String {

    /**
     * Built inside invoke, so the message is formatted only when called.
     */
    override fun invoke(): String = "Rendering $viewState"
}
