/*
 * Produces a BlurResult for the current wallpaper when get is called, using the position, size and
 * radius fixed at construction. It loads the wallpaper through EnumEntriesBuilder, returns it
 * unchanged if it is already blurred, and otherwise blurs its bitmap with those values. A missing
 * wallpaper, a missing bitmap or any thrown exception ends in a result with a null drawable and
 * blurred set to false.
 */
package wallpaper;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import app.core.ValueProvider;

import app.support.EnumEntriesBuilder;

import app.util.ErrorLogger;

public final class BlurWallpaperTask implements ValueProvider
{
     public final Context context;
     public final int x;
     public final int y;
     public final int width;
     public final int height;
     public final int radius;

     public BlurWallpaperTask(Context context, int x, int y, int width, int height, int radius) 
     {
          this.context = context;
          this.x = x;
          this.y = y;
          this.width = width;
          this.height = height;
          this.radius = radius;
     }
     
     @Override
     public final Object get() 
     {
          Context context = this.context;
          try 
          {
               BlurResult wallpaper = EnumEntriesBuilder.loadWallpaper(context);
               if(wallpaper == null) 
               {
                    Log.i("Wallpaper", "getBlurWallpaper, wallpaper is null.");
               } 
               else 
               {
                    // An already blurred wallpaper is returned as is, without applying this task's
                    // position, size or radius.
                    if(wallpaper.blurred)
                    {
                         return wallpaper;
                    }
                    if(wallpaper.drawable == null || wallpaper.drawable.getBitmap() == null) 
                    {
                         return new BlurResult(null, false);
                    }
                    int x = this.x;
                    int y = this.y;
                    int width = this.width;
                    int height = this.height;
                    int radius = this.radius;
                    BitmapDrawable blurredDrawable = EnumEntriesBuilder.blurWallpaper(context, wallpaper.drawable, x, y, width, height, radius);
                    Log.i("Wallpaper", "getWallpaperBulrBackground success! bitmapDrawable:" + blurredDrawable);
                    // blurred is true only when blurWallpaper returned a drawable.
                    return new BlurResult(blurredDrawable, blurredDrawable != null);
               }
          }
          catch(java.lang.Exception e) 
          {
               ErrorLogger.logError(e, new StringBuilder("getWallpaperBulrBackground error : "), "Wallpaper");
          }
          // Reached after a null wallpaper or a caught exception.
          return new BlurResult(null, false);
     }
}
