package com.cyvafen.pesa.domain

/**
 * A view that draws each view state its presenter pushes.
 */
interface RenderingView<S> {

  fun render(viewState: S)
}
