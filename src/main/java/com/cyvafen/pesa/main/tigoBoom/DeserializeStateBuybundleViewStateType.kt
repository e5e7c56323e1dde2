/*
 * Jackson type token, used by DeserializeStateParser, naming BuybundleViewState as the target
 * type.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.shop.buybundle.BuybundleViewState

class DeserializeStateBuybundleViewStateType : TypeReference<BuybundleViewState>()
