package nl.valnevik.android.utilities

/**
 * The result of handling an incoming app link
 */
sealed class LinkVillageResult
