/*
 * Returns the cached favourite flag from Services, a nullable Boolean, for the presenter's
 * interactor.
 */
package com.cyvafen.pesa.codes

import com.cyvafen.pesa.Services

object PayWithCodeFragmentCreatePresenterInteractor : (Services) -> Boolean? {
    override fun invoke(services: Services) = services.getCachedIsFavourite
}
