/*
 * Supplies onboarding with server parameters, reusing any already in the state and otherwise
 * fetching them from the API. A fetched response is checked for supported locales, passed to the
 * persister and only then emitted as parametersFetched. API errors and the validation failure both
 * end in onApiFailure.
 */
package com.cyvafen.pesa.domain.onboarding.steps

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.onboarding.OnboardingInteractor
import com.cyvafen.pesa.domain.onboarding.errors.ErrorType
import com.cyvafen.pesa.domain.onboarding.errors.OnboardingException
import com.cyvafen.pesa.domain.onboarding.states.OnboardingState
import com.cyvafen.pesa.domain.onboarding.states.parametersFetched

class FetchParametersStep(
        interactor: OnboardingInteractor,
        private val api: TigoApi,
        private val parametersPersister: (Parameters) -> Unit
) : OnboardingStep(interactor) {

    override fun execute(state: OnboardingState) {
        state.parameters?.let { emitPartialState(parametersFetched(it)) }
                ?: api.getParameters()
                        .doOnNext {
                            // Throwing inside doOnNext becomes an error signal, so an empty locale
                            // list skips the persister and reaches onApiFailure.
                            if (it.supportedLocales.isEmpty()) {
                                throw OnboardingException(ErrorType.PARAMETERS_INCOMPLETE,
                                        "No supported languages in parameters. Server response was invalid.\n$it")
                            }
                        }
                        .doOnNext { parametersPersister.invoke(it) }
                        .subscribe({ emitPartialState(parametersFetched(it)) }, this::onApiFailure)
    }
}
