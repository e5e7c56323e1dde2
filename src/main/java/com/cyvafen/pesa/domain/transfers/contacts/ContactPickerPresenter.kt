/*
 * Adds contact-picker input to the money-transfer presenter by turning each picker intention into
 * a partial state and merging these into the base input stream. Opening the picker gives
 * ShowContactPicker, choosing a recipient gives ContactSelected, and a search gives
 * FilteredContacts. Search queries pass through a throttler first, then are matched against the
 * current contact list on the computation scheduler.
 */
package com.cyvafen.pesa.domain.transfers.contacts

import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.search.SearchQueryThrottler
import com.cyvafen.pesa.domain.transfers.MoneyTransferInteractor
import com.cyvafen.pesa.domain.transfers.MoneyTransferPresenter
import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.PartialState

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

abstract class ContactPickerPresenter(
    scheduler: Scheduler,
    interactor: MoneyTransferInteractor,
    initialState: ContactPickerViewState?,
    private val liveSearchDelayMs: Int
) : MoneyTransferPresenter(scheduler, interactor, initialState) {

    private val tag: Tag by lazy { Tag(Layer.PRESENTER, this) }

    /**
     * The view must implement ContactPickerView, or this cast throws ClassCastException.
     */
    override fun handleInput(view: MoneyTransferView) =
        super.handleInput(view).mergeWith(handleContactsInput(view as ContactPickerView))

    private fun handleContactsInput(view: ContactPickerView): Observable<PartialState> {
        // Any picker intention always opens the picker
        val showContactPickerIntentions = view.showPickerIntentions()
            .map<PartialState> { ShowContactPicker(true) }

        val selectedContactIntentions = view.contactSelectedIntentions()
            .map { ContactSelected(it) }

        val searchContactsIntentions = view.searchContactsIntentions()
            .compose(SearchQueryThrottler(liveSearchDelayMs))
            .doOnNext { logDebug(tag.method("handleContactsInput")) { "Received search query: $it" } }
            .observeOn(Schedulers.computation())
            .map { query ->
                query to currentContactList.filter { it.fullName.contains(query, ignoreCase = true) }
            }
            .map { FilteredContacts(it.first, it.second) }

        // The merged streams emit states in arrival order, with no fixed order between the three
        // kinds.
        return showContactPickerIntentions
            .mergeWith(selectedContactIntentions)
            .mergeWith(searchContactsIntentions)
    }
}
