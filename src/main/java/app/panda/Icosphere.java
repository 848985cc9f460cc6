/*
 * Builds, once at class load, a unit icosahedron and the outline of the truncated icosahedron cut
 * from it. It also supplies the small vector and quaternion helpers that this build and other code
 * use. The static initializer runs in order: it normalizes the twelve vertices, finds the twenty
 * faces by edge-length tests, sorts each vertex's five one-third points by angle into pentagon
 * rings, forms one hexagon ring per face, and merges all ring sides into ninety unique segments.
 * Each stage throws IllegalStateException when its count is off, so a bad shape surfaces as a
 * class initialization error. Quaternions are float[4] in x, y, z, w order.
 */
package app.panda;

import app.util.KeyUtils;
import java.lang.reflect.Array;

/**
 * Abstract, with only static members, so it is used through its static fields and methods rather
 * than through instances.
 */
public abstract class Icosphere {
    /**
     * Twelve unit-length vertices; faces refers to them by index.
     */
    public static final float[][] vertices;
    /**
     * Twenty vertex-index triples, each in ascending index order as the search found them rather
     * than in outward winding.
     */
    public static final int[][] faces;
    /**
     * Ninety unique segments, each a pair of unit points held by reference from the rings; the
     * first sixty are pentagon sides.
     */
    public static final float[][][] edges;
    /**
     * For each vertex, five points one third of the way toward its neighbours, in ascending angle
     * around the vertex, so consecutive entries and the last-to-first pair are pentagon sides.
     */
    public static final float[][][] neighborEdges;

    /**
     * Golden ratio, about 1.618; with it every unnormalized edge below is exactly 2 long.
     */
    private static final float PHI = ((float) Math.sqrt(5.0) + 1f) * 0.5f;
    /**
     * Tilt angles in radians that defaultOrientation combines.
     */
    public static final float tiltXRadians = (float) Math.toRadians(22.0);
    public static final float tiltYRadians = (float) Math.toRadians(-18.0);

    static {
        // Cyclic arrangements of (0, ±1, ±PHI); each lies sqrt(1 + PHI²) ≈ 1.902 from the origin.
        vertices = new float[][] {
                { 0, 1, PHI },
                { 0, -1, PHI },
                { 0, 1, -PHI },
                { 0, -1, -PHI },
                { 1, PHI, 0 },
                { -1, PHI, 0 },
                { 1, -PHI, 0 },
                { -1, -PHI, 0 },
                { PHI, 0, 1 },
                { -PHI, 0, 1 },
                { PHI, 0, -1 },
                { -PHI, 0, -1 }
        };
        for (int v = 0; v < vertices.length; v++) {
            // In-place use is valid because normalizeVector finds the length before writing.
            // Afterwards the edge length is about 2 / 1.902 ≈ 1.0515.
            normalizeVector(vertices[v], vertices[v]);
        }

        // Faces are the vertex triples whose pairwise distances all match the edge length.
        float vertexEpsilon = nearestNeighborDistance(vertices[0], vertices);
        // The value becomes the squared edge length, about 1.1056. The next-nearest squared
        // distance is about 2.894, since that distance is about 3.236 / 1.902 ≈ 1.701. A 4%
        // tolerance of about 0.044 therefore accepts only true edges.
        vertexEpsilon = vertexEpsilon * vertexEpsilon;
        float vertexTolerance = 0.04f * vertexEpsilon;
        int[][] foundFaces = new int[20][3];
        int faceCount = 0;
        // Scanning with a < b < c finds each face once; pairs that are not edges are skipped
        // before any third vertex is tried.
        for (int a = 0; a < vertices.length; a++) {
            for (int b = a + 1; b < vertices.length; b++) {
                if (!isWithin(squaredDistance(vertices[a], vertices[b]), vertexEpsilon, vertexTolerance)) {
                    continue;
                }
                for (int c = b + 1; c < vertices.length; c++) {
                    if (!isWithin(squaredDistance(vertices[b], vertices[c]), vertexEpsilon, vertexTolerance)
                            || !isWithin(squaredDistance(vertices[c], vertices[a]), vertexEpsilon, vertexTolerance)) {
                        continue;
                    }
                    // Stops before writing past the twenty preallocated rows.
                    if (faceCount >= foundFaces.length) {
                        throw new IllegalStateException("Icosahedron produced extra faces");
                    }
                    foundFaces[faceCount][0] = a;
                    foundFaces[faceCount][1] = b;
                    foundFaces[faceCount][2] = c;
                    faceCount++;
                }
            }
        }
        if (faceCount != 20) {
            throw new IllegalStateException("Icosahedron face count was " + faceCount);
        }
        faces = foundFaces;

        float[][] faceCenters = new float[faces.length][3];
        for (int f = 0; f < faces.length; f++) {
            float[] center = faceCenters[f];
            int[] triangle = faces[f];
            center[0] = vertices[triangle[0]][0] + vertices[triangle[1]][0] + vertices[triangle[2]][0];
            center[1] = vertices[triangle[0]][1] + vertices[triangle[1]][1] + vertices[triangle[2]][1];
            center[2] = vertices[triangle[0]][2] + vertices[triangle[1]][2] + vertices[triangle[2]][2];
            normalizeVector(center, center);
        }

        // For each vertex, collect the points toward its five neighbours, sorted by angle around the vertex.
        float neighborEpsilon = nearestNeighborDistance(vertices[0], vertices);
        // Recomputes the same squared edge length and 4% tolerance used by the face search.
        neighborEpsilon = neighborEpsilon * neighborEpsilon;
        float neighborTolerance = 0.04f * neighborEpsilon;
        float[][][] neighbors = new float[vertices.length][5][3];
        float[] tangent = new float[3];
        float[] bitangent = new float[3];
        for (int v = 0; v < vertices.length; v++) {
            float[] vertex = vertices[v];
            // Crossing with Y fails when the vertex lies within about 20° of the Y axis, so X is
            // used there. For these vertices |y| is at most about 0.851, so the Y axis is used for
            // every one.
            if (Math.abs(vertex[1]) < 0.94f) {
                crossProduct(vertex, 0f, 1f, 0f, tangent);
            } else {
                crossProduct(vertex, 1f, 0f, 0f, tangent);
            }
            normalizeVector(tangent, tangent);
            // vertex × tangent completes an orthonormal frame in the plane touching the sphere at
            // this vertex, and every neighbour's angle is measured in it.
            crossProduct(vertex, tangent[0], tangent[1], tangent[2], bitangent);

            int count = 0;
            float[] sortedAngles = new float[5];
            // Vertex and tangent are perpendicular unit vectors, so this only removes rounding.
            normalizeVector(bitangent, bitangent);
            for (int other = 0; other < vertices.length; other++) {
                if (v == other || !isWithin(squaredDistance(vertex, vertices[other]), neighborEpsilon, neighborTolerance)) {
                    continue;
                }
                // The one-third point, not the neighbour itself, is both stored in the ring and
                // used for the angle.
                float[] edge = biasedMidpoint(vertex, vertices[other]);
                // atan2 gives an angle in (-π, π]; the component along the vertex itself is
                // ignored.
                float angle = (float) Math.atan2(
                        edge[0] * bitangent[0] + edge[1] * bitangent[1] + edge[2] * bitangent[2],
                        edge[0] * tangent[0] + edge[1] * tangent[1] + edge[2] * tangent[2]
                );

                // Insertion sort: larger angles and their points move up one slot, so the first
                // count entries stay ascending. For example, angles arriving as 1.0, -2.0, 0.5 end
                // up as -2.0, 0.5, 1.0.
                int insertAt = count;
                while (insertAt > 0 && sortedAngles[insertAt - 1] > angle) {
                    sortedAngles[insertAt] = sortedAngles[insertAt - 1];
                    // Moves array references, so the preallocated float[3] rows are replaced by
                    // the biasedMidpoint arrays.
                    neighbors[v][insertAt] = neighbors[v][insertAt - 1];
                    insertAt--;
                }
                sortedAngles[insertAt] = angle;
                neighbors[v][insertAt] = edge;
                count++;
            }
            if (count != 5) {
                throw new IllegalStateException("Icosahedron vertex degree was " + count);
            }
        }
        neighborEdges = neighbors;

        // Six hexagon points per face, two on each edge.
        float[][][] faceEdges = new float[faces.length][6][3];
        for (int f = 0; f < faces.length; f++) {
            int a = faces[f][0];
            int b = faces[f][1];
            int c = faces[f][2];
            float[] first = vertices[a];
            float[] second = vertices[b];
            float[] third = vertices[c];
            // Sign of the face normal against the face's centre: makes the winding outward-facing.
            float orientation =
                    ((second[0] - first[0]) * (third[1] - first[1]) - (second[1] - first[1]) * (third[0] - first[0]))
                            * (first[2] + second[2] + third[2])
                            + (((second[2] - first[2]) * (third[0] - first[0]) - (third[2] - first[2]) * (second[0] - first[0]))
                            * (first[1] + second[1] + third[1])
                            + ((second[1] - first[1]) * (third[2] - first[2]) - (second[2] - first[2]) * (third[1] - first[1]))
                            * (first[0] + second[0] + third[0]));
            // orientation is the dot product of (second − first) × (third − first) with the sum of
            // the three vertices. A positive value means a→b→c turns counter-clockwise when seen
            // from outside. The test also swaps on zero or NaN. The swap changes only the local
            // order; faces keeps its stored order.
            if (!(orientation > 0f)) {
                int swap = b;
                b = c;
                c = swap;
            }

            // The ring runs near a and near b on ab, near b and near c on bc, then near c and near
            // a on ca. The sides 1→2, 3→4 and 5→0 join two points beside the same vertex, so they
            // equal pentagon sides. The sides 0→1, 2→3 and 4→5 lie along icosahedron edges.
            faceEdges[f][0] = biasedMidpoint(vertices[a], vertices[b]);
            faceEdges[f][1] = biasedMidpoint(vertices[b], vertices[a]);
            faceEdges[f][2] = biasedMidpoint(vertices[b], vertices[c]);
            faceEdges[f][3] = biasedMidpoint(vertices[c], vertices[b]);
            faceEdges[f][4] = biasedMidpoint(vertices[c], vertices[a]);
            faceEdges[f][5] = biasedMidpoint(vertices[a], vertices[c]);
        }

        // 90 = 12 pentagons × 5 sides + 30 icosahedron edges, each adding the segment between its
        // two third-points. Hexagon sides that border a pentagon match a pentagon side and are
        // dropped as duplicates.
        float[][][] seamEdges = new float[90][2][3];
        int edgeCount = 0;
        // Pentagons go first, so they fill indices 0 to 59. Matching works because a shared point
        // comes from biasedMidpoint with the same argument order in both rings, e.g.
        // biasedMidpoint(a, b) for the point near a on ab.
        edgeCount = addUniqueEdges(seamEdges, edgeCount, neighborEdges);
        edgeCount = addUniqueEdges(seamEdges, edgeCount, faceEdges);
        // Any other total means the rings did not close into the expected shape.
        if (edgeCount != seamEdges.length) {
            throw new IllegalStateException("Truncated icosahedron edge count was " + edgeCount);
        }
        edges = seamEdges;
    }

    /**
     * Copies exactly four components; either array shorter than four throws.
     */
    public static void copyQuaternion(float[] destination, float[] source) {
        destination[0] = source[0];
        destination[1] = source[1];
        destination[2] = source[2];
        destination[3] = source[3];
    }

    /**
     * Treats each source entry as a closed ring and appends the segment from point i to point (i +
     * 1) mod length, unless that segment is already among the first count entries. Points are
     * stored by reference, not copied. Nothing checks output's size, so the caller must allow room
     * for every new segment. Returns the updated count.
     */
    public static int addUniqueEdges(float[][][] output, int count, float[][][] source) {
        for (float[][] edgeRing : source) {
            for (int i = 0; i < edgeRing.length; i++) {
                float[] start = edgeRing[i];
                float[] end = edgeRing[(i + 1) % edgeRing.length];
                boolean duplicate = false;
                for (int j = 0; j < count; j++) {
                    // Both directions are checked because two rings may trace a shared side in
                    // opposite orders.
                    if ((isCoincident(output[j][0], start) && isCoincident(output[j][1], end))
                            || (isCoincident(output[j][0], end) && isCoincident(output[j][1], start))) {
                        duplicate = true;
                        break;
                    }
                }
                if (!duplicate) {
                    output[count][0] = start;
                    output[count][1] = end;
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * result = first × (secondX, secondY, secondZ). result must be a different array from first,
     * because result[1] and result[2] read first[0] and first[1] after earlier components are
     * written.
     */
    public static void crossProduct(float[] first, float secondX, float secondY, float secondZ, float[] result) {
        result[0] = first[1] * secondZ - first[2] * secondY;
        result[1] = first[2] * secondX - first[0] * secondZ;
        result[2] = first[0] * secondY - first[1] * secondX;
    }

    /**
     * Callers compare squared values to avoid a square root.
     */
    public static float squaredDistance(float[] first, float[] second) {
        float x = first[0] - second[0];
        float y = first[1] - second[1];
        float z = first[2] - second[2];
        return x * x + y * y + z * z;
    }

    // The rotation axis lies in the XY plane; its Z component is always zero.
    public static void axisAngleToQuaternion(float radians, float axisX, float axisY, float[] output) {
        // The axis length is sqrt(x² + y²). A near-zero axis or angle yields the identity (0, 0,
        // 0, 1). For 22° about (1, 0), x = sin 11° ≈ 0.1908 and w = cos 11° ≈ 0.9816.
        float length = (float) Math.hypot(axisX, Math.hypot(axisY, 0f));
        if (length < 0.000001f || Math.abs(radians) < 0.000001f) {
            output[0] = 0f;
            output[1] = 0f;
            output[2] = 0f;
            output[3] = 1f;
            return;
        }
        radians *= 0.5f;
        length = 1f / length;
        float sinHalfAngle = (float) Math.sin(radians);
        output[0] = axisX * length * sinHalfAngle;
        output[1] = axisY * length * sinHalfAngle;
        output[2] = 0f * length * sinHalfAngle;
        output[3] = (float) Math.cos(radians);
    }

    /**
     * Hamilton product first · second. All eight inputs are read into locals before any write, so
     * output may be the same array as either input.
     */
    public static void multiplyQuaternions(float[] output, float[] first, float[] second) {
        float firstX = first[0];
        float firstY = first[1];
        float firstZ = first[2];
        float firstW = first[3];
        float secondX = second[0];
        float secondY = second[1];
        float secondZ = second[2];
        float secondW = second[3];
        output[0] = firstW * secondX + firstX * secondW + firstY * secondZ - firstZ * secondY;
        output[1] = firstZ * secondX + (firstY * secondW + (firstW * secondY - firstX * secondZ));
        output[2] = firstZ * secondW + (firstX * secondY + firstW * secondZ - firstY * secondX);
        output[3] = firstW * secondW - firstX * secondX - firstY * secondY - firstZ * secondZ;
    }

    /**
     * The bound is inclusive; a difference exactly equal to tolerance passes.
     */
    public static boolean isWithin(float value, float target, float tolerance) {
        return Math.abs(value - target) <= tolerance;
    }

    /**
     * Skips the vertex only by reference identity, so a separate array with the same coordinates
     * gives 0. Returns Float.MAX_VALUE when there is no other candidate. The result is a plain
     * distance, not squared.
     */
    public static float nearestNeighborDistance(float[] vertex, float[][] candidates) {
        float best = Float.MAX_VALUE;
        for (float[] candidate : candidates) {
            if (candidate != vertex) {
                best = Math.min(best, (float) Math.sqrt(squaredDistance(vertex, candidate)));
            }
        }
        return best;
    }

    /**
     * Normalizes in place; a near-zero quaternion becomes the identity instead of dividing by
     * almost nothing.
     */
    public static void normalizeQuaternion(float[] quaternion) {
        float length = (float) Math.sqrt(
                quaternion[0] * quaternion[0]
                        + quaternion[1] * quaternion[1]
                        + quaternion[2] * quaternion[2]
                        + quaternion[3] * quaternion[3]
        );
        if (length < 0.000001f) {
            quaternion[0] = 0f;
            quaternion[1] = 0f;
            quaternion[2] = 0f;
            quaternion[3] = 1f;
            return;
        }
        float inverseLength = 1f / length;
        quaternion[0] *= inverseLength;
        quaternion[1] *= inverseLength;
        quaternion[2] *= inverseLength;
        quaternion[3] *= inverseLength;
    }

    /**
     * When min > max, the result is min.
     */
    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Nested hypot finds the length without overflow in the squares. A near-zero input yields (0,
     * 1, 0). input and output may be the same array, since each output component reads only its
     * own input component.
     */
    public static void normalizeVector(float[] input, float[] output) {
        float length = (float) Math.hypot(input[0], Math.hypot(input[1], input[2]));
        if (length < 0.000001f) {
            output[0] = 0f;
            output[1] = 1f;
            output[2] = 0f;
        } else {
            output[0] = input[0] / length;
            output[1] = input[1] / length;
            output[2] = input[2] / length;
        }
    }

    /**
     * Null or short arrays report the largest angle, 180°. The absolute dot product counts q and
     * −q as the same rotation. Clamping keeps acos in range when rounding pushes the dot above 1.
     * Unit inputs are assumed. For example, the identity against 22° about X gives dot ≈ 0.9816,
     * so 2 × 11° = 22°.
     */
    public static float angleBetweenDegrees(float[] first, float[] second) {
        if (first == null || second == null || first.length < 4 || second.length < 4) {
            return 180f;
        }

        float dot = first[0] * second[0]
                + first[1] * second[1]
                + first[2] * second[2]
                + first[3] * second[3];
        dot = Math.abs(dot);
        dot = clamp(dot, 0f, 1f);
        return (float) Math.toDegrees(2.0 * Math.acos(dot));
    }

    /**
     * Returns a fresh array. The product tilt · base rotates a vector about X first and then about
     * Y.
     */
    public static float[] defaultOrientation() {
        float[] base = new float[4];
        float[] tilt = new float[4];
        float[] result = new float[4];
        axisAngleToQuaternion(tiltXRadians, 1f, 0f, base);
        axisAngleToQuaternion(tiltYRadians, 0f, 1f, tilt);
        multiplyQuaternions(result, tilt, base);
        return result;
    }

    // Rotates the vector (omegaX, omegaY, omegaZ) by the quaternion into output.
    public static void stepOrientation(float[] orientation, float omegaX, float omegaY, float omegaZ, float[] output) {
        float qy = orientation[1];
        float qz = orientation[2];
        float velX = KeyUtils.crossComponent(qz, omegaY, qy * omegaZ, 2f);
        float qx = orientation[0];
        float velY = KeyUtils.crossComponent(qx, omegaZ, qz * omegaX, 2f);
        float velZ = KeyUtils.crossComponent(qy, omegaX, qx * omegaY, 2f);
        float qw = orientation[3];
        // Each final component is omega + qw · vel + (qx, qy, qz) × vel. output[3] is never
        // written. output must be a separate array from orientation, because orientation[0] and
        // orientation[1] are read after output[0] and output[1] are set.
        output[0] = qy * velZ - qz * velY + (qw * velX + omegaX);
        float currentX = orientation[0];
        output[1] = qz * velX - currentX * velZ + (qw * velY + omegaY);
        output[2] = currentX * velY - orientation[1] * velX + (qw * velZ + omegaZ);
    }

    /**
     * True when the points are closer than 1e-4, which is 1e-8 in squared distance.
     */
    public static boolean isCoincident(float[] first, float[] second) {
        return squaredDistance(first, second) < 0.00000001f;
    }

    public static float smoothApproach(float current, float target, float rateHz, float dt) {
        // For rateHz 10 and dt 0.016, alpha = 1 − e^(−0.16) ≈ 0.148. alpha is 0 when dt is 0 and
        // approaches 1 for large rateHz·dt.
        float alpha = 1f - (float) Math.exp(-rateHz * dt);
        return KeyUtils.interpolate(target, current, alpha, current);
    }

    // Point one third of the way from first toward second, projected onto the unit sphere.
    public static float[] biasedMidpoint(float[] first, float[] second) {
        // Weights 2 and 1 place the point one third of the way along before projection. Each call
        // returns a new array.
        float[] output = {
                first[0] * 2f + second[0],
                first[1] * 2f + second[1],
                first[2] * 2f + second[2]
        };
        normalizeVector(output, output);
        return output;
    }
}
