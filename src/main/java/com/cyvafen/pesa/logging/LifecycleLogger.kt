package com.cyvafen.pesa.logging

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.logDebug

/**
 * Logs each activity lifecycle event of the application.
 */
class LifecycleLogger : Application.ActivityLifecycleCallbacks {

    private fun log(activity: Activity, event: String) = logDebug(Tag(Layer.VIEW, activity, event)) { "lifecycle: $event" }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = log(activity, "onCreate")

    override fun onActivityStarted(activity: Activity) = log(activity, "onStart")

    override fun onActivityResumed(activity: Activity) = log(activity, "onResume")

    override fun onActivityPaused(activity: Activity) = log(activity, "onPause")

    override fun onActivityStopped(activity: Activity) = log(activity, "onStop")

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = log(activity, "onSaveInstanceState")

    override fun onActivityDestroyed(activity: Activity) = log(activity, "onDestroy")
}
