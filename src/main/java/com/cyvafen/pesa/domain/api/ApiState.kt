package com.cyvafen.pesa.domain.api

/**
 * The state of an API call: idle, ongoing or failed.
 */
sealed class ApiState

val IDLE: ApiState = IdleState()

val ONGOING: ApiState = OngoingState()
