/*
 * Supplies the error text logged when a displayed child has no ScrollView.
 */
package com.cyvafen.pesa.transfers

internal object NoScrollViewMessage : () -> String {
    override fun invoke() = "Implementation error! There is no ScrollView associated with given displayedChild"
}
