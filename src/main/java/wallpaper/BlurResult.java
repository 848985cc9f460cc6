/*
 * Immutable pair of a drawable and a flag telling whether it is blurred; BlurWallpaperTask signals
 * failure with a null drawable and false.
 */
package wallpaper;

import android.graphics.drawable.BitmapDrawable;

public final class BlurResult 
{
     public final boolean blurred;
     
     public final BitmapDrawable drawable;
     
     public BlurResult(BitmapDrawable drawable, boolean blurred) 
     {
          this.blurred = blurred;
          this.drawable = drawable;
     }
}
