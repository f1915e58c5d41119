/*
 * Maps an incoming app link to a LinkVillageResult by its first path segment; unknown segments
 * give InvalidUri.
 */
package nl.valnevik.android.utilities

import android.net.Uri

object AppLinkHandler {
	private const val API_URL = "https://api.winterapp.example"

	@JvmStatic
	fun handleIncomingLink(uri: Uri): LinkVillageResult {
		val pathSegments = uri.pathSegments
		if (pathSegments.isEmpty())
			return HomePage

		if (pathSegments[0] == "d") {
			val id = uri.lastPathSegment
			if (id != null) {
				try {
					// For /d/12 this yields VillageId(12); a non-numeric or out-of-range id gives
					// InvalidUri.
					return VillageId(id.toInt())
				} catch (ignore: NumberFormatException) {
					return InvalidUri
				}
			} else {
				return InvalidUri
			}
		}

		if (pathSegments[0] == "overzicht" || pathSegments[0] == "dorp") {
			// Only the path is kept, so the incoming link's host, query and fragment are dropped.
			val villageLink = Uri.parse(API_URL + uri.path)
			return VillageUri(villageLink)
		}

		if (pathSegments[0] == "wintersportweer" || pathSegments[0] == "weerberichten") {
			val weatherNewsLink = Uri.parse(API_URL + uri.path)
			return WeatherNewsUri(weatherNewsLink)
		}

		return InvalidUri
	}
}
