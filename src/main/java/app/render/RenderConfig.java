package app.render;

import io.noties.markwon.LinkResolver;
import io.noties.markwon.core.MarkwonTheme;

/**
 * Markdown render configuration: the theme and link resolver the span factories hand to the spans
 * they build, and the node-class to span-factory map (spans) the visitor looks factories up in.
 */
public final class RenderConfig {
    public final MarkwonTheme theme;
    public final LinkResolver linkResolver;
    public final Object spans;

    public RenderConfig(MarkwonTheme theme, LinkResolver linkResolver, Object spans) {
        this.theme = theme;
        this.linkResolver = linkResolver;
        this.spans = spans;
    }
}
