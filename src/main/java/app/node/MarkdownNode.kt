package app.node

import app.remote.backend.RemoteBackend

/**
 * A node of a parsed Markdown tree: its first child and next sibling. accept hands the node to the
 * visitor, which renders it and its children.
 */
open class MarkdownNode {
    @JvmField
    var firstChild: MarkdownNode? = null

    @JvmField
    var next: MarkdownNode? = null

    open fun accept(visitor: RemoteBackend) {
        visitor.visit(this)
    }

    fun appendChild(child: MarkdownNode) {
        var last = firstChild
        if (last == null) {
            firstChild = child
            return
        }
        while (last!!.next != null) last = last.next
        last.next = child
    }
}
