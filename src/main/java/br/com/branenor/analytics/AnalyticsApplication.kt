package br.com.branenor.analytics

import android.app.Application
import br.com.branenor.R
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker

/**
 * This is a subclass of [Application] used to provide shared objects for this app, such as
 * the [Tracker].
 */
class AnalyticsApplication:Application() {

    private var mTracker: Tracker? = null

    /**
     * Gets the default [Tracker] for this [android.app.Application].
     * @return tracker
     */
    @Synchronized
    fun getDefaultTracker(): Tracker? {
        // Created lazily on first call; @Synchronized keeps two threads from each building a
        // tracker, so all callers share one instance.
        if (mTracker == null) {
            val analytics = GoogleAnalytics.getInstance(this)
            mTracker = analytics.newTracker(R.xml.analytics)
        }
        return mTracker
    }
}
