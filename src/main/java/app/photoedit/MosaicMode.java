/*
 * Mosaic application modes; setMosaicWay maps 0 to GRID and 1 to PATH.
 */
package app.photoedit;

 public enum MosaicMode
{
  GRID, PATH;
}
