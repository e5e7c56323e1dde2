/*
 * Returns a freshly created TariffViewerFragment every time this factory is invoked.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.main.selfcare.TariffViewerFragment

internal object TariffViewerScreen : () -> TariffViewerFragment {
    override fun invoke() = TariffViewerFragment()
}
