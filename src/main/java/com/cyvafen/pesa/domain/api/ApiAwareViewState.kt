/*
 * Contract letting a view state expose its current API request state.
 */
package com.cyvafen.pesa.domain.api

interface ApiAwareViewState {
    val currentApiState: ApiState
}
