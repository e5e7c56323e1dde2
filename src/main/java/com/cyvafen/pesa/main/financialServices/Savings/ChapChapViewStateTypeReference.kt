/*
 * Jackson TypeReference subclass; the subclass keeps ChapChapViewState available at runtime as the
 * target type for deserialization.
 */
package com.cyvafen.pesa.main.financialServices.Savings

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

internal class ChapChapViewStateTypeReference : TypeReference<ChapChapViewState>()
