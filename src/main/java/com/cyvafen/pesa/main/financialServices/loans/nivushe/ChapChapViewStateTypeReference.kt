/*
 * Captures the generic ChapChapViewState type in a Jackson TypeReference subclass for
 * deserialization.
 */
package com.cyvafen.pesa.main.financialServices.loans.nivushe

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

class ChapChapViewStateTypeReference: TypeReference<ChapChapViewState>()
