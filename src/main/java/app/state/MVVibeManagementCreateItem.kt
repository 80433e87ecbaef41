package app.state

/**
 * A singleton message key resolved to MVVibeManagementCreateItemTitle, with no placeholders.
 */
object MVVibeManagementCreateItem : MessageKey()
