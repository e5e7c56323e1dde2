/*
 * Parses a serialized state string into a BuybundleViewState through the shared parser.
 * BuybundleViewStateTypeReference supplies the target type. Parse errors are not caught here.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.buybundle.BuybundleViewState

val deserializeBuybundleState: (String) -> BuybundleViewState = { state: String -> ParserProvider.instance.readValue(state, BuybundleViewStateTypeReference()) }
