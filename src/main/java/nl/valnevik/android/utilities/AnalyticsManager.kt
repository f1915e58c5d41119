/*
 * Sends screen views and custom events to Firebase Analytics through one instance shared in a
 * companion object. Until initializeAnalyticsTracker stores that instance, both send methods build
 * a bundle but log nothing.
 */
package nl.valnevik.android.utilities

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

class AnalyticsManager {
	companion object {
		private var firebaseAnalytics: FirebaseAnalytics? = null

		fun sendScreenView(activity: Activity, screenName: String) {
			val bundle = Bundle()
			bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
			bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, activity.localClassName)
			firebaseAnalytics?.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
		}

		/**
		 * Java callers also get a three-argument overload that sends a value of 0. The category is
		 * used as the Firebase event name.
		 */
		@JvmOverloads
		fun sendEvent(category: String, action: String, label: String, value: Long = 0) {
			val bundle = Bundle()
			bundle.putString("action", action)
			bundle.putString("label", label)
			bundle.putLong("value", value)
			firebaseAnalytics?.logEvent(category, bundle)
		}

		@Synchronized
		fun initializeAnalyticsTracker(context: Context) {
			firebaseAnalytics = FirebaseAnalytics.getInstance(context)
		}
	}
}
