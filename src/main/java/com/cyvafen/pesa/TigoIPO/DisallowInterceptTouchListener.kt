package com.cyvafen.pesa.TigoIPO

import android.view.MotionEvent
import android.view.View

// Stops the parent from intercepting touches so the touched view can handle its own scrolling.
class DisallowInterceptTouchListener : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        v!!.getParent().requestDisallowInterceptTouchEvent(true)
        // Returning false leaves the event unconsumed, so the view still handles it.
        return false
    }
}
