package nl.valnevik.android.utilities

import android.net.Uri

/**
 * An app link pointing to a specific village
 */
data class VillageUri(val uri: Uri) : LinkVillageResult()
