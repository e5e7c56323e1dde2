/*
 * Runs the given lambda once on an AsyncTask background thread.
 */
package com.cyvafen.pesa

import android.os.AsyncTask

class doAsync(val handler: () -> Unit) : AsyncTask<Void, Void, Void>() {

    override fun doInBackground(vararg params: Void): Void? {
        handler()
        return null
    }
}
