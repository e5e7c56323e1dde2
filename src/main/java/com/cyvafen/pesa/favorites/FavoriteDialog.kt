/*
 * Shows a save-favorite confirmation dialog that collects a name and hands it to a presenter,
 * which saves the favorite through an interactor over the given repository. When the dialog is
 * created, it attaches itself to the presenter and binds its intentions. A confirm click pushes
 * the typed name into a subject, and the presenter answers by calling render with new view states.
 * On SUCCESS the dialog logs an analytics event and dismisses. FAILURE and NAME_TAKEN are logged
 * as unexpected and also dismiss. Saving instance state detaches the presenter, and only onCreate
 * attaches it again.
 */
package com.cyvafen.pesa.favorites

import com.cyvafen.pesa.onboarding.gaConfig
import android.content.Context
import android.os.Bundle

import com.cyvafen.pesa.ButtonSetup
import com.cyvafen.pesa.DialogButtonsSetup
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.TransactionConfirmDialog
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.favorites.Favorite
import com.cyvafen.pesa.domain.favorites.FavoritesRepository
import com.cyvafen.pesa.domain.favorites.saving.FavoriteSaveInteractor
import com.cyvafen.pesa.domain.favorites.saving.FavoriteSavePresenter
import com.cyvafen.pesa.domain.favorites.saving.FavoriteSaveResult.FAILURE
import com.cyvafen.pesa.domain.favorites.saving.FavoriteSaveResult.NAME_TAKEN
import com.cyvafen.pesa.domain.favorites.saving.FavoriteSaveResult.SUCCESS
import com.cyvafen.pesa.domain.favorites.saving.FavoriteSaveView
import com.cyvafen.pesa.domain.favorites.saving.FavoriteSaveViewState
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

import kotlinx.android.synthetic.main.favorites_save_confirm_dialog.*

import java.text.SimpleDateFormat
import java.util.Calendar

class FavoriteDialog<T : Favorite<T>>(
    context: Context,
    favorite: T,
    summary: Map<SummaryField, String>,
    partialSuccessMessage: String? = null,
    repository: FavoritesRepository<T>
) : TransactionConfirmDialog(
    context,
    summary,
    partialSuccessMessage,
    R.layout.favorites_save_confirm_dialog,
    dialogButtonsSetup = DialogButtonsSetup(
        showButtons = ButtonSetup.CONFIRM_AND_CANCEL,
        confirmButtonTextId = R.string.save,
        cancelButtonTextId = R.string.no_thanks
    )
), RenderingView<FavoriteSaveViewState>, FavoriteSaveView {

    private val tag = Tag(Layer.VIEW, this)
    /**
     * A PublishSubject replays nothing, so a confirm click reaches only observers subscribed at
     * the moment it is emitted.
     */
    private val onSaveFavoriteIntentions = PublishSubject.create<String>()
    /**
     * The presenter is built with the main-thread scheduler and owns the favorite being saved; it
     * lives as long as the dialog.
     */
    private val presenter = FavoriteSavePresenter(
        AndroidSchedulers.mainThread(),
        FavoriteSaveInteractor(
            repository
        ),
        favorite = favorite
    )


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view is attached first and the intentions are bound second, each time the dialog is
        // created.
        presenter.attachView(this)
        presenter.bindIntentions(this)
    }

    override fun onConfirmClicked() {
        // The raw field text is sent with no checks here; any validation errors come back through
        // render.
        onSaveFavoriteIntentions.onNext(favorite_name.text)
    }

    override fun render(viewState: FavoriteSaveViewState) {
        logDebug(tag.method("render")) { "Rendering view state: $viewState" }
        // The name field renders its own state and shows errors in favorite_save_errors, labelled
        // with R.string.name.
        favorite_name.render(
            viewState.name,
            favorite_save_errors,
            R.string.name
        )

        when (viewState.saveResult) {
            SUCCESS -> {
                val dateTime = Calendar.getInstance().time
                // The pattern gives the day, the abbreviated month name, a four-digit year and
                // 24-hour time; the month name follows the default locale.
                val formattedDate: String = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(dateTime)
                context.fromServices {
                    gaConfig.logEventTrigger(
                        installerid = context.fromServices { preferences.retrieveIMEI() },
                        date = formattedDate,
                        _mcontext = context,
                        userID = preferences.retrieveMsisdn(),
                        screen = "Save Favorites",
                        action = "Save Favorites",
                        category = "Payment"
                    )
                }
                // Dismissing comes after the event is logged, so the dialog closes only once the
                // event call has returned.
                dismiss()
            }
            // These results are not expected to reach the view; the dialog still closes rather
            // than staying stuck open.
            FAILURE, NAME_TAKEN -> {
                logError(tag.method("render")) {
                    "Received unexpected save result ('${viewState.saveResult}') " +
                        "Possible implementation error. It should be handled on presenter level. Dismissing dialog..."
                }
                dismiss()
            }
            // No save result yet, so the dialog stays open and only the name field is re-rendered.
            null -> Unit
        }

    }

    override fun onSaveInstanceState(): Bundle {
        presenter.detachView()
        return super.onSaveInstanceState()
    }

    /**
     * hide() exposes the subject as a plain Observable, so callers can subscribe but cannot push
     * names into it.
     */
    override fun onSaveFavoriteIntentions(): Observable<String> = onSaveFavoriteIntentions.hide()
}
