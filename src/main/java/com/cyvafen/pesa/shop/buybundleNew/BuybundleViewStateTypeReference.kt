/*
 * Subclasses Jackson's TypeReference so that the full BuybundleViewState type is still available
 * at runtime when the state is deserialized.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.shop.buybundle.BuybundleViewState

class BuybundleViewStateTypeReference : TypeReference<BuybundleViewState>()
