/*
 * A screen with two cards, each opening a game web page. Tapping a card saves that card's Boom
 * type in the preferences from the services scope. It then asks the main activity's navigator to
 * open the web view screen. The view state is ChapChapViewState, restored from JSON through the
 * shared parser. A PlanPresenter running on the Android main thread drives it, and each resume
 * sets the toolbar again.
 */
package com.cyvafen.pesa.main.tigoBoom.gamingTrivia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.main.Navigator
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.navigation.Navigator.Companion.MONEY_TAB
import com.cyvafen.pesa.main.tigoBoom.Boom
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers

class TigoGamesFragment :
    RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Turns saved JSON back into the view state; the anonymous TypeReference keeps the generic
     * type information the parser needs.
     */
    override val deserializeState =
        { json: String -> ParserProvider.getInstance().readValue(json, object : TypeReference<ChapChapViewState>() {}) }

    /**
     * Built lazily on first access, then the same instance is kept for the life of the fragment.
     */
    private val tiledPresenter: PlanPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }

    /**
     * The restored state argument is ignored; every call hands back the one lazily built
     * presenter.
     */
    override val createPresenter: (state: ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> =
        { tiledPresenter }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_boom_gaming_tigo_games, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both cards open the same web view; the stored Boom type selects the page
        this.requireView().findViewById<CardView>(R.id.btn_gaming_tigo_games)
            .setOnClickListener {
                fromServices {
                    // Written before the goTo call below, so the type is already stored when the
                    // web view screen is requested.
                    preferences.saveBoomURL(Boom.TIGO_GAMES.type)
                }

                // The navigator is cast to the domain Navigator to reach goTo, which gets the web
                // view's API name and a null second argument.
                fromMainActivity {
                    (navigator as Navigator).goTo(getString(R.string.api_name_tigo_boom_web_view), null)
                }
            }

        this.requireView().findViewById<CardView>(R.id.btn_lucky_video_games)
            .setOnClickListener {
                fromServices {
                    preferences.saveBoomURL(Boom.LUCKY_VIDEO.type)
                }

                fromMainActivity {
                    (navigator as Navigator).goTo(getString(R.string.api_name_tigo_boom_web_view), null)
                }
            }

        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen restores its title and search action
        // under the money tab.
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(
                    titleId = R.string.boom_games_tigo,
                    showSearch = true
                ), MONEY_TAB
            )
        }
    }
}
