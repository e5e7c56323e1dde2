/*
 * Shows the about-this-app screen: a version label, the toolbar title and API error handling.
 * States from InformationPresenter arrive in render, which passes the current API status to
 * handleApiState together with the error-reaction subject and the dismissable dialog. The subject
 * is exposed to subscribers only as a read-only stream.
 */
package com.cyvafen.pesa.tigoapp.information

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class informationAboutAppFragment : RxFragment<informationView, informationViewState>(), informationView {
    private val tag = Tag(Layer.VIEW, this)
    private val apiErrorReactionIntentions: PublishSubject<ApiErrorReaction> = PublishSubject.create()
    private val apiDialog: DismissableDialog<ApiErrorReactionDialog> = DismissableDialog()

    /**
     * Restores a saved view state from its serialized string through the shared parser.
     */
    override val deserializeState: ((String) -> informationViewState)
        get() = { ParserProvider.getInstance().readValue(it, object : TypeReference<informationViewState>() {}) }

    /**
     * Ignores the saved state it is given and returns the lazily built presenter, so every call
     * yields the same instance.
     */
    override val createPresenter: (informationViewState?) -> RxPresenter<informationView, informationViewState>
        get() = { tiledPresenter}

    /**
     * The presenter is built on first access, and requireContext throws if the fragment is not
     * attached at that moment.
     */
    private val tiledPresenter: InformationPresenter by lazy {
        InformationPresenter(
                scheduler = AndroidSchedulers.mainThread(),
                interactor = fromServices { InformationInteractorClass(api, preferences) },
                context =requireContext())
    }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.tigoapp_information_about_app_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val versionCode = requireView().findViewById<TextView>(R.id.txt_version)
        // The version label is set from a literal each time the view is created.
        versionCode.text = "4.9.01"
    }




    override fun render(viewState: informationViewState) {
        logDebug(tag.method("render")) { "Rendering $viewState" }
        context.handleApiState(
                tag.method("render"),
                viewState.currentApiState,
                null,
                apiErrorReactionIntentions,
                dialog = apiDialog)
    }


    /**
     * hide() stops subscribers from casting back to the subject and emitting into it.
     */
    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> = apiErrorReactionIntentions.hide()

    override fun onResume() {
        super.onResume()
        // The toolbar is set again on every resume, so returning to this screen restores its title
        // and tab.
        inMainActivity {
            setUpToolbar(ToolbarSetup(
                    titleId = R.string.about_this_app), Navigator.SELFCARE_TAB) }
    }

}
