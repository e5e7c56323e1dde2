package com.cyvafen.pesa

import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.preferences.UserPreferences

/**
 * Base a screen on RxPresenter and follows a View's life cycle.
 */
abstract class RxActivity<V : RenderingView<S>, S : Any> : AppCompatActivity(), RenderingView<S> {

    protected lateinit var presenter: RxPresenter<V, S>
    private val tag by lazy { Tag(Layer.VIEW, this) }

    private val STATE_KEY = "persisted view state of ${this.type()}"

    private var lastState: S? = null

    protected lateinit var preferences: UserPreferences

    /**
     * Used to create the presenter for this View. Only called from onCreate.
     */
    protected abstract val createPresenter: (S?) -> RxPresenter<V, S>

    /**
     * Used to deserialize the view state from the saved View state, in case the View is recreated.
     * The received string will never be null.
     */
    protected abstract val deserializeState: (String) -> S?

    /**
     * Important: remember that if your subclass overrides this method you must (sooner or later)
     * call {@code super.render(state: S?)}.
     */
    override fun render(viewState: S) {
        logDebug(tag.method("render")) {
            "About to render view state:\n$viewState\n${viewState.hashCode()}\n"
        }
        lastState = viewState
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        hideThumbnailInTaskSwitcher()

        savedInstanceState?.let {
            val viewState = it.getString(STATE_KEY)
            if (viewState!= null) lastState = deserializeState(viewState)
        }

        logDebug(tag.method("onCreate")) {
            "About to create presenter. ${lastState?.let { "Retrieved persisted last state: '$it'" }
                    ?: ""}"
        }

        presenter = createPresenter(lastState)
    }

    override fun onResume() {
        super.onResume()
        logDebug(tag.method("onResume")) {
            "About to attach the view to presenter '${presenter.type()}'"
        }
        presenter.attachView(this as V)
    }

    override fun onPause() {
        logDebug(tag.method("onPause")) {
            "About to detach the view from presenter '${presenter.type()}'"
        }
        presenter.detachView()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (lastState != null) {
            logDebug(tag.method("onSaveInstanceState")){
                "About to persist last encountered view state:\n" +
                        "'${lastState.toString()}'"
            }
            outState.putString(STATE_KEY, ParserProvider.getInstance().writeValueAsString(lastState))
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        attachBaseContext(newBase) {
            super.attachBaseContext(it)
        }
    }
}
