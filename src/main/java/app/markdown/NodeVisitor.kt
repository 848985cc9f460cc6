package app.markdown

import app.node.MarkdownNode
import app.remote.backend.RemoteBackend

/**
 * Renders one kind of Markdown node through the visitor (which holds the text being built).
 */
fun interface NodeVisitor {
    fun visit(visitor: RemoteBackend, node: MarkdownNode)
}
