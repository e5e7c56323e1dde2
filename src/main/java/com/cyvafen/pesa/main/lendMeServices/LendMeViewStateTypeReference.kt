/*
 * Subclassing Jackson's TypeReference captures LendMeViewState as the concrete target type for
 * readValue.
 */
package com.cyvafen.pesa.main.lendMeServices

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.lendMeService.LendMeViewState

internal class LendMeViewStateTypeReference : TypeReference<LendMeViewState>()
