/*
 * Immutable toolbar options read by toolbar code, with ready-made defaults that carry the
 * application name as title but hide it. `DEFAULT_MERCHANT` differs only in `isMerchant`.
 */
package com.cyvafen.pesa.toolbar

import com.cyvafen.pesa.TigoApplication
import com.cyvafen.pesa.domain.search.SearchQueryPhrase

class ToolbarSetup(val visible: Boolean = true,
                   val titleId: Int? = null,
                   val title: String? = null,
                   val showBackArrow: Boolean = false,
                   val showSearch: Boolean = false,
                   val showTitle: Boolean = true,
                   val showFavourite: Boolean = false,
                   val isMerchant: Boolean = false,
                   val onQuery:(phrase: SearchQueryPhrase) -> Unit = { }) {
    companion object {
        val DEFAULT = ToolbarSetup(title = TigoApplication.name, showTitle = false)
        val DEFAULT_MERCHANT = ToolbarSetup(title = TigoApplication.name, showTitle = false, isMerchant = true)
    }

    // Only visibility, back arrow, search and favourite flags appear; the titles, `showTitle`,
    // `isMerchant` and the callback are omitted.
    override fun toString(): String = "ToolbarSetup(visible=$visible, showBackArrow=$showBackArrow," +
            " showSearch=$showSearch, showFavourite=$showFavourite)"
}
