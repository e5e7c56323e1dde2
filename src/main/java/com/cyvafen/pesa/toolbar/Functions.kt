/*
 * Inflates the search menu into an Activity's options menu and shows or hides its search item. It
 * wires the item's SearchView so that typing, submitting and closing each report a
 * `SearchQueryPhrase` through `onQuery`. It returns true in every case.
 */
package com.cyvafen.pesa.toolbar

import android.app.Activity
import android.view.Menu
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.search.SearchQueryPhrase
import com.cyvafen.pesa.logDebug

/**
 * @param showSearch visibility of SearchItem
 * @param onQuery:(SearchQueryPhrase) -> Unit - callback is invoked with the searched phrase
 */
fun Activity.onCreateSearchOptionsMenu(menu: Menu?,
                                       showSearch: Boolean = false,
                                       onQuery: (SearchQueryPhrase) -> Unit = {}): Boolean {

    logDebug (Tag(Layer.VIEW, this).method("onCreateSearchOptionsMenu")) {
        "Setting up search options menu ${if(showSearch) "showing" else "hiding"} search item"
    }

    menuInflater.inflate(R.menu.search_menu, menu)
    // If `menu` is null or has no search item, no listener is wired, but the function still
    // returns true.
    menu?.findItem(R.id.action_search)?.let { item ->
        item.isVisible = showSearch
        (MenuItemCompat.getActionView(item) as SearchView).let { searchView ->
            searchView.post {
                searchView.clearFocus()
                searchView.setQuery("", false)
                searchView.isIconified = true
                item.collapseActionView()
            }
            searchView.setOnQueryTextListener(object: SearchView.OnQueryTextListener {
                // Returning true marks the submit as handled, and the phrase is flagged as
                // submitted. Text changes return false and are flagged as not submitted, with null
                // text sent as "".
                override fun onQueryTextSubmit(query: String) = true.also {
                    onQuery(SearchQueryPhrase(query, true))
                }

                override fun onQueryTextChange(newText: String?) = false.also {
                    onQuery(SearchQueryPhrase(newText ?: "", false))
                }
            })

            // Closing sends `EMPTY`; returning false keeps SearchView's default close behaviour.
            searchView.setOnCloseListener {
                false.also {
                    onQuery(SearchQueryPhrase.EMPTY)
                }
            }

            // When search is hidden, `EMPTY` is sent once so the caller can drop any active
            // filter.
            if(!showSearch) {
                onQuery(SearchQueryPhrase.EMPTY)
            }
        }
    }
    return true
}
