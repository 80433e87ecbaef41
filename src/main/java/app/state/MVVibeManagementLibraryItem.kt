package app.state

/**
 * A singleton message key resolved to MVVibeManagementLibraryItemTitle, with no placeholders.
 */
object MVVibeManagementLibraryItem : MessageKey()
