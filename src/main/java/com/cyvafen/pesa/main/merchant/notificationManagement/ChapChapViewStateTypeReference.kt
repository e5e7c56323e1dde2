/*
 * Subclasses Jackson's TypeReference so the parser sees ChapChapViewState as its target type at
 * runtime.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

internal class ChapChapViewStateTypeReference : TypeReference<ChapChapViewState>()
