/*
 * Editing modes; setmPreMode gives the mosaic view focus only for MOSAIC or DOODLE.
 */
package app.photoedit;

 public enum EditMode
{
  NONE, DOODLE, MOSAIC, STICKER, CLIP;
}
