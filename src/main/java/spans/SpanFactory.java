/*
 * Turns an int kind into a new Markwon span for one markdown element. It takes the theme and link
 * resolver from RenderConfig and per-node values from the props map. Kinds 0 to 7 give block
 * quote, code block, inline code, emphasis, heading, link, list item and strong emphasis spans.
 * Each call builds a new span, so one factory serves any number of nodes.
 */
package spans;

import app.render.RenderConfig;

import io.noties.markwon.core.CoreProps;
import io.noties.markwon.core.spans.BlockQuoteSpan;
import io.noties.markwon.core.spans.BulletListItemSpan;
import io.noties.markwon.core.spans.CodeBlockSpan;
import io.noties.markwon.core.spans.CodeSpan;
import io.noties.markwon.core.spans.EmphasisSpan;
import io.noties.markwon.core.spans.HeadingSpan;
import io.noties.markwon.core.spans.LinkSpan;
import io.noties.markwon.core.spans.OrderedListItemSpan;
import io.noties.markwon.core.spans.StrongEmphasisSpan;
import io.noties.markwon.core.spans.ThematicBreakSpan;

public final class SpanFactory {
    public final int kind;

    public SpanFactory(int kind) {
        this.kind = kind;
    }

    public final Object create(RenderConfig configuration, RenderPropsMap props) {
        switch (kind) {
            case 7:
                return new StrongEmphasisSpan();
            case 3:
                return new EmphasisSpan();
            case 1:
                return new CodeBlockSpan(configuration.theme);
            case 6:
                {
                    CoreProps.ListItemType bullet = CoreProps.ListItemType.BULLET;
                    Object itemType = CoreProps.LIST_ITEM_TYPE.get(props);
                    io.noties.markwon.core.MarkwonTheme theme = configuration.theme;
                    // Any item type other than BULLET, including an absent one, takes the ordered
                    // branch. Example: number 3 yields a label that starts with 3 and a dot, while
                    // a missing number prints as null.
                    if (bullet != itemType) {
                        // ordered items are labelled with their number, a dot and a no-break space
                        return new OrderedListItemSpan(theme, String.valueOf(CoreProps.ORDERED_LIST_ITEM_NUMBER.get(props)).concat(".\u00a0"));
                    }
                    // The bullet level is cast to Integer and passed on, so it must be present in
                    // props.
                    return new BulletListItemSpan(theme, (Integer) CoreProps.BULLET_LIST_ITEM_LEVEL.get(props));
                }
            case 2:
                return new CodeSpan(configuration.theme);
            case 4:
                {
                    // The value is unboxed to int, so HEADING_LEVEL must be set for heading nodes.
                    int level = (Integer) CoreProps.HEADING_LEVEL.get(props);
                    return new HeadingSpan(configuration.theme, level);
                }
            case 5:
                {
                    String destination = CoreProps.LINK_DESTINATION.get(props);
                    // The link span gets the raw destination together with the configured
                    // resolver.
                    return new LinkSpan(configuration.theme, destination, configuration.linkResolver);
                }
            case 0:
                return new BlockQuoteSpan(configuration.theme);
            // Kinds not listed, including negatives, get a thematic break span.
            default:
                return new ThematicBreakSpan(configuration.theme);
        }
    }
}
