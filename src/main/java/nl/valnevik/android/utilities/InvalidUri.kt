package nl.valnevik.android.utilities

/**
 * An app link that could not be handled (either points to a view that does not exists or has invalid data)
 */
object InvalidUri : LinkVillageResult()
