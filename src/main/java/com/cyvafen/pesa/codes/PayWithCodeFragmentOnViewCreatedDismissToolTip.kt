/*
 * The double bang throws when no temporary tooltip dialog is held, so callers must check for one
 * first.
 */
package com.cyvafen.pesa.codes

import com.cyvafen.pesa.Services

object PayWithCodeFragmentOnViewCreatedDismissToolTip : (Services) -> Unit {
    override fun invoke(services: Services) = services.tempToolTipDialog!!.dismiss()
}
