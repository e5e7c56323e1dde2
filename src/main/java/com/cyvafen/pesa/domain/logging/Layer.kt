/*
 * Layers that a log Tag can name; UNSPECIFIED leaves the layer out of the tag text.
 */
package com.cyvafen.pesa.domain.logging

enum class Layer {
    VIEW,
    PRESENTER,
    INTERACTOR,
    NETWORK,
    DATABASE,
    MIGRATION,
    UNSPECIFIED
}
