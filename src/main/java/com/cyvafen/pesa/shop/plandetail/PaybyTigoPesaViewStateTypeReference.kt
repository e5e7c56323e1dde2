/*
 * Subclassing TypeReference keeps the full PaybyTigoPesaViewState type available at runtime, which
 * DeserializeStateFunction passes to the parser.
 */
package com.cyvafen.pesa.shop.plandetail

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.shop.tigopesapurchase.PaybyTigoPesaViewState

class PaybyTigoPesaViewStateTypeReference : TypeReference<PaybyTigoPesaViewState>()
