package nl.valnevik.android.utilities

/**
 * An app link pointing to a selected village
 */
data class VillageId(val id: Int) : LinkVillageResult()
