/*
 * Formats a log tag from an app prefix, an optional layer, the logged object's class simple name
 * and an optional method name.
 */
package com.cyvafen.pesa.domain.logging

data class Tag(
    val layer: Layer,
    private val `object`: Any,
    private val method: String? = null
) {
    private val APP_TAG = "[Tigo-Pesa]"

    /**
     * For example, PRESENTER, a TiledPresenter and "bindIntentions" append " [PRESENTER]
     * [TiledPresenter] bindIntentions"; UNSPECIFIED puts a single space there instead of the
     * layer.
     */
    override fun toString(): String {
        return buildString {
            append(APP_TAG)
            append(if (layer == Layer.UNSPECIFIED) " " else " [$layer] ")
            append('[')
            append(`object`.javaClass.simpleName)
            append(']')
            append(method?.let { " $method" } ?: "")
        }
    }

    /**
     * Creates a copy of this tag with the given method name
     */
    fun method(method: String): Tag = copy(method = method)
}
