/*
 * Partial update that replaces the displayed ChapChapResponse data.
 */
package com.cyvafen.pesa.domain.shop.chapchap

import com.cyvafen.pesa.domain.api.requests.ChapChapResponse

data class DisplayItems(val data: ChapChapResponse) : PartialState()
