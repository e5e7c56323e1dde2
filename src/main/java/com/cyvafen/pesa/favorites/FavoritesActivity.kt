/*
 * Shows the favorites list and turns toolbar searches and row edit or pay taps into RxJava
 * streams, exposed to the presenter through the view interface. Menu and adapter callbacks push
 * into the three PublishSubjects, and the presenter receives this activity in onResume. Each state
 * the presenter renders is drawn into the recycler list. onCreate must install the
 * FavoritesAdapter before any render, because render casts the list's adapter to that type.
 */
package com.cyvafen.pesa.favorites

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxActivity
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.favorites.FavoritesPresenter
import com.cyvafen.pesa.domain.favorites.FavoritesView
import com.cyvafen.pesa.domain.favorites.FavoritesViewState
import com.cyvafen.pesa.domain.search.SearchQueryPhrase
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hideThumbnailInTaskSwitcher
import com.cyvafen.pesa.toolbar.onCreateSearchOptionsMenu
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class FavoritesActivity : RxActivity<FavoritesView, FavoritesViewState>(), FavoritesView {
    override fun searchIntentions(): Observable<SearchQueryPhrase> {
        // hide() hands out a plain Observable, so the presenter can read the subject but cannot
        // push values into it.
        return searchIntentions.hide()
    }

    override fun editRequestedIntentions(): Observable<String> {
        return editFavoriteIntentions.hide()
    }

    override fun payRequestedIntentions(): Observable<String> {
        return payFavoriteIntentions.hide()
    }

    override fun editHandledIntentions(): Observable<String> {
        TODO("not implemented")
    }

    override fun payHandledIntentions(): Observable<String> {
        TODO("not implemented")
    }

    /**
     * PublishSubjects do not replay, so queries or taps emitted before the presenter subscribes
     * are lost.
     */
    private val searchIntentions = PublishSubject.create<SearchQueryPhrase>()
    private val editFavoriteIntentions = PublishSubject.create<String>()
    private val payFavoriteIntentions = PublishSubject.create<String>()

    /**
     * Rebuilds a saved FavoritesViewState with the shared parser; the TypeReference passes the
     * full target type to Jackson.
     */
    override val deserializeState: (String) -> FavoritesViewState = { serialized ->
        ParserProvider.instance.readValue<FavoritesViewState>(serialized, object : TypeReference<FavoritesViewState>() {})
    }

    /**
     * The presenter gets the main-thread scheduler, a FavoritesInteractor built inside
     * fromServices, the restored state (which may be null) and the live search delay in
     * milliseconds from resources.
     */
    override val createPresenter: (stateRestoredFromSerializedValue: FavoritesViewState?) -> RxPresenter<FavoritesView, FavoritesViewState> = { stateRestoredFromSerializedValue ->
        FavoritesPresenter(AndroidSchedulers.mainThread(), fromServices { FavoritesInteractor(api, preferences) }, stateRestoredFromSerializedValue, resources.getInteger(R.integer.liveSearchDelayMs))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        hideThumbnailInTaskSwitcher()

        setContentView(R.layout.activity_favorites)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        // The adapter starts empty and forwards the string id of a tapped row into the edit or pay
        // subject.
        findViewById<RecyclerView>(R.id.favorites_list).adapter = FavoritesAdapter(this, listOf(),
                onEdit = { id -> editFavoriteIntentions.onNext(id) },
                onPay = { id -> payFavoriteIntentions.onNext(id) })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so the presenter is handed this view each time.
        presenter.bindIntentions(this@FavoritesActivity)
    }

    override fun render(viewState: FavoritesViewState) {
        val favoritesList = findViewById<RecyclerView>(R.id.favorites_list)
        super.render(viewState)
        // A new LinearLayoutManager is set on every render, and then the adapter diffs its rows
        // against the new items.
        favoritesList.layoutManager = LinearLayoutManager(this)
        (favoritesList.adapter as FavoritesAdapter).updateItems(viewState.items)
    }

    /**
     * Each query the search menu reports is pushed into searchIntentions.
     */
    override fun onCreateOptionsMenu(menu: Menu?) = onCreateSearchOptionsMenu(menu) { query ->
        searchIntentions.onNext(query)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button closes the screen, and any other item falls through to the
        // default handling.
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
