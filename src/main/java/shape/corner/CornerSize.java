/*
 * Turns a corner size into pixels for a packed size and density.
 */
package shape.corner;

import androidx.compose.ui.unit.Density;

public interface CornerSize {
    float resolve(long packedSize, Density density);
}
