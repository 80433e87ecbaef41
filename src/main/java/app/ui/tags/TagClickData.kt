/*
 * Describes one tap on a tag: the pair's selection as stored in the holder when tapped, and the
 * tapped tag's id.
 */
package app.ui.tags

import app.velvaren.TagSelection

data class TagClickData(val tagPairViewItem: TagSelection, val clickedTagId: String)
