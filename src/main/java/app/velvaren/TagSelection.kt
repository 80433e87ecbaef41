package app.velvaren

/**
 * The tag filters' name for a tag pair with its selection.
 */
typealias TagSelection = TagPairViewItem
