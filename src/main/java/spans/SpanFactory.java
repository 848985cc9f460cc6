package spans;

import app.shape.i_2;

import i7.v_2;

import io.noties.markwon.core.spans.LinkSpan;

import l3.b_2;

import app.camera2.j_2;

import sc.e_2;
import sc.f_2;

import uc.c_2;
import uc.d_2;
import uc.g_2;

/**
 * Builds one span per call; kind is fixed at construction and selects the branch in create.
 */
public final class SpanFactory {
    public final int kind;

    public SpanFactory(int kind) {
        this.kind = kind;
    }

    public final Object create(i_2 configuration, v_2 props) {
        switch (kind) {
            case 7:
                return new d_2(1);
            case 3:
                return new d_2(0);
            case 1:
                return new c_2((f_2) configuration.b);
            case 6:
                {
                    sc.d_2 bullet = sc.d_2.BULLET;
                    Object itemType = e_2.a.a(props);
                    f_2 theme = (f_2) configuration.b;
                    // Any item type other than BULLET, including null, takes the ordered branch.
                    if (bullet != itemType) {
                        // ordered items are labelled with their number, a dot and a no-break space
                        return new g_2(theme, String.valueOf(e_2.c.a(props)).concat(".\u00a0"));
                    }
                    return new uc.b_2(theme, (Integer) e_2.b.a(props));
                }
            case 2:
                return new b_2((f_2) configuration.b, 2);
            case 4:
                {
                    // A null level fails on unboxing with NullPointerException.
                    int level = (Integer) e_2.d.a(props);
                    return new uc.e_2((f_2) configuration.b, level);
                }
            case 5:
                {
                    String destination = (String) e_2.e.a(props);
                    return new LinkSpan((f_2) configuration.b, destination, (j_2) configuration.d);
                }
            case 0:
                return new uc.a_2((f_2) configuration.b, 0);
            // Kinds not listed, including negatives, share the kind 0 span class but pass 1
            // instead of 0.
            default:
                return new uc.a_2((f_2) configuration.b, 1);
        }
    }
}
