package com.cyvafen.pesa.TigoIPO

import android.view.MotionEvent
import android.view.View

internal class OnViewCreatedTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Stop the parent from taking over the gesture once it starts on this view
        if (event?.action == MotionEvent.ACTION_DOWN) {
            v!!.parent.requestDisallowInterceptTouchEvent(true)
        }
        // The view still handles the event itself; a null view reports it consumed.
        return v?.onTouchEvent(event) ?: true
    }
}
