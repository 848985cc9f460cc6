/*
 * Parses a JSON shape object, possibly wrapped in an array, into ShapeData: a start point plus a
 * list of segments built from vertices and per-vertex tangents. Keys c, v, i and o give the closed
 * flag, the vertices, the in tangents and the out tangents, and any other key is skipped. Each
 * segment joins the previous vertex plus its out tangent, the current vertex plus its in tangent,
 * and the current vertex as its end.
 */
package app.shape;

import app.curve.Segment;
import app.dispatch.ViewBlurHolder;
import app.geometry.PointMath;
import app.json.JsonStreamReader;
import app.shapedata.ShapeData;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ShapeDataParser implements LinkEntry {
    public static final ShapeDataParser INSTANCE = new ShapeDataParser();
    public static final ViewBlurHolder KEYS = ViewBlurHolder.of("c", "v", "i", "o");

    @Override // app.shape.LinkEntry
    public final Object parse(JsonStreamReader reader, float scale) {
        // When the next token kind is 1, the object is read from inside an array, and that array
        // is closed again when peek reports 2 after the object.
        if (reader.peek() == 1) {
            reader.beginArray();
        }
        reader.beginObject();
        List list = null;
        List inTangents = null;
        List outTangents = null;
        boolean closed = false;
        while (reader.hasNext()) {
            // selectName returns the index of the matched entry in KEYS: 0 for c, 1 for v, 2 for
            // i, 3 for o. Any other result is an unlisted name, whose name and value are both
            // skipped.
            int selectName = reader.selectName(KEYS);
            if (selectName != 0) {
                if (selectName != 1) {
                    if (selectName != 2) {
                        if (selectName != 3) {
                            reader.skipName();
                            reader.skipValue();
                        } else {
                            outTangents = BrowserPage.readPoints(reader, scale);
                        }
                    } else {
                        inTangents = BrowserPage.readPoints(reader, scale);
                    }
                } else {
                    list = BrowserPage.readPoints(reader, scale);
                }
            } else {
                closed = reader.nextBoolean();
            }
        }
        reader.endObject();
        if (reader.peek() == 2) {
            reader.endArray();
        }
        // All three point lists are required; if any is missing, the parser throws at the end.
        if (list != null && inTangents != null && outTangents != null) {
            // An empty vertex list gives an open shape at the origin with no segments, even when c
            // was true.
            if (list.isEmpty()) {
                return new ShapeData(new PointF(), false, Collections.EMPTY_LIST);
            }
            int length = list.size();
            PointF point = (PointF) list.get(0);
            ArrayList arrayList = new ArrayList(length);
            // Vertices v0, v1 and v2 give the segments v0 to v1 and v1 to v2. Both tangent lists
            // must be at least as long as the vertex list, otherwise get throws
            // IndexOutOfBoundsException.
            for (int i = 1; i < length; i++) {
                PointF point2 = (PointF) list.get(i);
                int previous = i - 1;
                PointF pointF = (PointF) list.get(previous);
                PointF pointF2 = (PointF) outTangents.get(previous);
                PointF pointF3 = (PointF) inTangents.get(i);
                PointF controlPoint1 = PointMath.add(pointF, pointF2);
                PointF controlPoint2 = PointMath.add(point2, pointF3);
                arrayList.add(new Segment(controlPoint1, controlPoint2, point2));
            }
            // A closed shape gets one extra segment from the last vertex back to the first, using
            // the last out tangent and the first in tangent.
            if (closed) {
                PointF point3 = (PointF) list.get(0);
                PointF point4 = (PointF) list.get(length - 1);
                PointF point5 = (PointF) outTangents.get(length - 1);
                PointF point6 = (PointF) inTangents.get(0);
                PointF closingControl1 = PointMath.add(point4, point5);
                PointF closingControl2 = PointMath.add(point3, point6);
                arrayList.add(new Segment(closingControl1, closingControl2, point3));
            }
            // The segment count is length minus one, plus one when closed, so four closed vertices
            // give four segments.
            return new ShapeData(point, closed, arrayList);
        }
        throw new IllegalArgumentException("Shape data was missing information.");
    }
}
