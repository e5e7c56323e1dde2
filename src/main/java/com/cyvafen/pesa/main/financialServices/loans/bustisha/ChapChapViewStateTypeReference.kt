/*
 * A Jackson type token, subclassed so that the generic ChapChapViewState target type is kept at
 * runtime despite erasure.
 */
package com.cyvafen.pesa.main.financialServices.loans.bustisha

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

class ChapChapViewStateTypeReference : TypeReference<ChapChapViewState>()
