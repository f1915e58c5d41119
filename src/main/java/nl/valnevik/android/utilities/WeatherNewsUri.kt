package nl.valnevik.android.utilities

import android.net.Uri

/**
 * An app link pointing to the weather news page
 */
data class WeatherNewsUri(val uri: Uri) : LinkVillageResult()
