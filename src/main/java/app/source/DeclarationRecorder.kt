/*
 * Records where a named declaration appears, with its file, position and enclosing scope.
 * isEnabled lets callers check before they call record.
 */
package app.source

interface DeclarationRecorder {
    val isEnabled: Boolean

    fun record(filePath: String, position: Position, scopeFqName: String, scopeKind: ScopeKind, name: String)


    /**
     * Reports itself disabled and ignores every record call.
     */
    object DisabledRecorder : DeclarationRecorder {
        override val isEnabled: Boolean get() = false
        override fun record(filePath: String, position: Position, scopeFqName: String, scopeKind: ScopeKind, name: String) {
            // No-op, declaration location is not recorded


        }
    }
}
