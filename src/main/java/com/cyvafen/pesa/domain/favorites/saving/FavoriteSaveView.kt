/*
 * View contract for saving: renders the save state and emits submitted names.
 */
package com.cyvafen.pesa.domain.favorites.saving

import com.cyvafen.pesa.domain.RenderingView

import io.reactivex.Observable

interface FavoriteSaveView : RenderingView<FavoriteSaveViewState> {
    fun onSaveFavoriteIntentions(): Observable<String>
}
