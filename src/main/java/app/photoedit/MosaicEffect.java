/*
 * Mosaic fill styles; setMosaicWay selects BLUR for 3 and GRID for 4.
 */
package app.photoedit;

 public enum MosaicEffect
{
  GRID, COLOR, BLUR;
}
