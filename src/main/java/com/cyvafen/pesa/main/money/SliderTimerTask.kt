/*
 * Posts update to the thread of the handler each time the Timer runs this task, so the Runnable
 * never runs on the timer thread.
 */
package com.cyvafen.pesa.main.money

import android.os.Handler
import java.util.TimerTask

class SliderTimerTask(val handler: Handler, val update: Runnable) : TimerTask() {
    override fun run() {
        handler.post(update)
    }
}
