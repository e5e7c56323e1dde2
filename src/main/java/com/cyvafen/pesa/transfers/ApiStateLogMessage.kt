/*
 * Supplies a log line naming the rendered ApiState, built only when invoked.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.domain.api.ApiState

class ApiStateLogMessage(private val apiState: ApiState) : () -> String {
    override fun invoke() = "Rendering api state: $apiState"
}
