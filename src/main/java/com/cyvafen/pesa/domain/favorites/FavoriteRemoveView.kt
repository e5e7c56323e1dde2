/*
 * Streams from a view for asking to remove a favorite and confirming that removal.
 */
package com.cyvafen.pesa.domain.favorites

import io.reactivex.Observable

interface FavoriteRemoveView<out E> {

    fun confirmRemoveFavoriteIntentions(): Observable<Boolean> // true == yes remove

    fun removeFavoriteIntentions(): Observable<out E>
}
