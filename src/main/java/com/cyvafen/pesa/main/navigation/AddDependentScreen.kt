/*
 * Creates a new AddDependentFragment each time this screen factory is invoked.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.main.tigoStaff.addFamily.AddDependentFragment

internal object AddDependentScreen : () -> AddDependentFragment {
    override fun invoke() = AddDependentFragment()
}
