/*
 * Jackson TypeReference subclass: the subclass keeps the LinkVisaViewState type visible at runtime
 * for deserialization.
 */
package com.cyvafen.pesa.main.financialServices.linkVisa

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.linkVisa.LinkVisaViewState

class LinkVisaCardFragmentDeserializeStateParseJson :
    TypeReference<LinkVisaViewState>()
