/*
 * Runs inBackground on an AsyncTask worker thread, then runs display on the main thread once it
 * finishes.
 */
package com.cyvafen.pesa

import android.os.AsyncTask

class doAsyncDisplay(
        val inBackground: () -> Unit,
        val display: () -> Unit) : AsyncTask<Void, Void, Void>() {

    override fun doInBackground(vararg params: Void): Void? {
        inBackground()
        return null
    }

    override fun onPostExecute(result: Void?) {
        super.onPostExecute(result)
        display()
    }
}
