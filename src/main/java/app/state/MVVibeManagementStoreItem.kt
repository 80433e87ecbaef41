package app.state

/**
 * A singleton message key resolved to MVVibeManagementStoreItemTitle, with no placeholders.
 */
object MVVibeManagementStoreItem : MessageKey()
