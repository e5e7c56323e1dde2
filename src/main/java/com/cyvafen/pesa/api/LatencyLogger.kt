/*
 * Measures the round-trip time of one Retrofit response and logs it under a network tag at a
 * severity chosen by how slow it was. The send and receive timestamps come from the underlying
 * OkHttp response, and the two thresholds are read once from integer resources when the logger is
 * built. Callers pass each finished response to log, and nothing is kept between calls.
 */
package com.cyvafen.pesa.api

import android.content.res.Resources
import com.cyvafen.pesa.R
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.logWarning
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import retrofit2.Response

/**
 * Logs the latency of API calls at a level matching how slow they were
 */
class LatencyLogger(resources: Resources) {

    private val tag = Tag(Layer.NETWORK, this)

    private val warningThreshold: Int = resources.getInteger(R.integer.logWarningLatencyThresholdMs)
    private val errorThreshold: Int = resources.getInteger(R.integer.logErrorLatencyThresholdMs)

    fun log(response: Response<*>) {

        val raw = response.raw()

        val sentRequestMillis = raw.sentRequestAtMillis()

        val receivedResponseAtMillis = raw.receivedResponseAtMillis()

        // Both timestamps are wall-clock milliseconds, so a request sent at 1000 and answered at
        // 1750 gives 750.
        val latencyMs = receivedResponseAtMillis - sentRequestMillis

        // Only the endpoint path is logged, without the API base address
        val url = raw.request().url().toString()
            .removePrefix("https://backend.example:8443/v1")

        // One logging lambda is chosen first and then called once with the shared message text.
        // The when takes the first branch that matches, checking the highest threshold first. With
        // a warning threshold of 1000 and an error threshold of 3000, a latency of 3200 is logged
        // as an error, 1500 as a warning, 600 as Acceptable (above the 500 cut-off) and 400 as
        // Good.
        val astLevelLogger: (String) -> Unit =

            when {
                latencyMs >= errorThreshold ->

                    { message: String ->

                        logError(tag) {
                            "Alarmingly high $message"
                        }
                    }

                latencyMs >= warningThreshold ->

                    { message ->

                        logWarning(tag) {
                            "High $message"
                        }
                    }

                // This cut-off uses integer division, so a warning threshold of 1001 gives 500.
                latencyMs >= warningThreshold / 2 ->

                    { message ->

                        logDebug(tag) {
                            "Acceptable $message"
                        }
                    }

                else ->

                    { message ->

                        logDebug(tag) {
                            "Good $message"
                        }
                    }
            }

        // Dividing by 1000.0 keeps the fraction, so 750 ms is shown as 0.75s rather than 0.
        val secondsTaken = latencyMs / 1000.0

        astLevelLogger.invoke("backend latency at $url (${secondsTaken}s)")
    }
}
