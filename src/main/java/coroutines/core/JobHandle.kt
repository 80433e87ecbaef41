/*
 * A list node registered with a JobSupport; job must be assigned before dispose or toString is
 * called, because both read it.
 */
package coroutines.core

abstract class JobHandle : ListNode(), CompletionHandle, JobNode {
    lateinit var job: JobSupport

    override val isActive: Boolean = true
    override val list: NodeList? = null
    override fun dispose() = job.removeNode(this)
    override fun toString(): String = "$simpleClassName@$hexAddress[job@${job.hexAddress}]"
}
