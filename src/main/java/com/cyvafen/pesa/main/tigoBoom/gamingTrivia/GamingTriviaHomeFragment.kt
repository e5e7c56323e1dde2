/*
 * Shows a menu of four trivia and game tiles. A tap on any tile stores that tile's Boom type
 * through the preferences reached by fromServices, then asks the main activity's navigator to open
 * the destination named by api_name_tigo_boom_web_view. All four tiles therefore lead to the same
 * destination and differ only in the stored value. On resume the toolbar gets the gaming trivia
 * title under MONEY_TAB, and the presenter is one lazily built PlanPresenter.
 */
package com.cyvafen.pesa.main.tigoBoom.gamingTrivia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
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

class GamingTriviaHomeFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Built on first access with the Android main-thread scheduler and then kept, so every
     * createPresenter call returns this same instance.
     */
    private val tiledPresenter by lazy {
        PlanPresenter(
            AndroidSchedulers.mainThread()
        )
    }

    /**
     * Runs with the saved string as receiver; the anonymous TypeReference gives Jackson the target
     * type to parse into.
     */
    override val deserializeState: String.() -> ChapChapViewState = {
        ParserProvider.instance.readValue(this,
            object : TypeReference<ChapChapViewState>() {}) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_boom_gaming_trivia, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // In each handler the Boom type is saved before goTo is called, so the value is already
        // stored when navigation is requested; goTo is passed null as its second argument.
        this.view!!.findViewById<RelativeLayout>(R.id.btn_sports_trivia).setOnClickListener {
            fromServices {
                preferences.saveBoomURL(Boom.SPORTZ_TRIVIA.type)
            }

            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_tigo_boom_web_view), null)
            }
        }
        this.view!!.findViewById<RelativeLayout>(R.id.btn_music_trivia).setOnClickListener {
            fromServices {
                preferences.saveBoomURL(Boom.MUSIC_TRIVIA.type)
            }

            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_tigo_boom_web_view), null)
            }
        }
        this.view!!.findViewById<RelativeLayout>(R.id.btn_tigo_games).setOnClickListener {
            fromServices {
                preferences.saveBoomURL(Boom.TIGO_GAMES.type)
            }

            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_tigo_boom_web_view), null)
            }
        }
        this.view!!.findViewById<RelativeLayout>(R.id.btn_lucky_video_quiz).setOnClickListener {
            fromServices {
                preferences.saveBoomURL(Boom.LUCKY_VIDEO.type)
            }

            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_tigo_boom_web_view), null)
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the toolbar is set again whenever this fragment comes back to
        // the foreground.
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(
                    false,
                    R.string.boom_gaming_trivia,
                    null,
                    true
                ),
                MONEY_TAB
            )
        }
    }

    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> = {
        tiledPresenter
    }

}
