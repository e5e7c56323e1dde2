/*
 * Failure handler for PukDetailsErrorFunction's re-authentication: it hides the PUK loading
 * spinner inside the fragment's mAlertDialog and then shows the error text.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import android.app.Dialog
import android.view.View
import android.widget.ProgressBar

import com.cyvafen.pesa.R

import io.reactivex.functions.Consumer

internal class PukErrorConsumer(private val parent: PukDetailsErrorFunction) : Consumer<Throwable> {

    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        val loadingView = (parent.fragment.mAlertDialog as Dialog).findViewById<ProgressBar>(R.id.loadingview_puk)
        loadingView.visibility = View.GONE
        // A throwable with no message shows the literal text null, because calling toString on a
        // null String yields "null".
        parent.fragment.ShowErroDialog(throwable.message.toString())
    }
}
