/*
 * Closed set of vibe query specifications: custom only, not custom, favorites, or a given name.
 */
package com.bradevik.android.data

sealed class VibeSpecifications : Specification {

	object CustomOnlySpecification : VibeSpecifications()
	object NotCustomOnlySpecification : VibeSpecifications()
	object FavoriteVibesSpecification : VibeSpecifications()

	data class VibeByNameSpecification(val name: String) : VibeSpecifications()

}
