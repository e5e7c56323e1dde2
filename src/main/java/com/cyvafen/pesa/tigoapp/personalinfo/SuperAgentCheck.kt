/*
 * True only when the nullable super-agent flag is exactly true; null counts as false.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.Services

internal object SuperAgentCheck : (Services) -> Boolean {
    override fun invoke(s: Services): Boolean {
        return (s.getIsSuperAgent == true)
    }
}
