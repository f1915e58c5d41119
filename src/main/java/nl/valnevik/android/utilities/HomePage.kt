package nl.valnevik.android.utilities

/**
 * An app link that points to the home page (no view to be opened)
 */
object HomePage : LinkVillageResult()
