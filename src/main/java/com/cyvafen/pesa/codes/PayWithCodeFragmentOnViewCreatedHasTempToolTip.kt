/*
 * Reports whether Services holds a temporary tooltip dialog; check this before dismissing it.
 */
package com.cyvafen.pesa.codes

import com.cyvafen.pesa.Services

object PayWithCodeFragmentOnViewCreatedHasTempToolTip : (Services) -> Boolean {
    override fun invoke(services: Services) = services.tempToolTipDialog != null
}
