/*
 * Carries one event's display data, and an unset id defaults to -1.
 */
package com.cyvafen.pesa.main.ticketing

data class EventHolder(
    val id: Int = -1,
    val title: String = "",
    val description: String = "",
    val imageUrl: Int? = null,
    val isVisible: Boolean = true
)
