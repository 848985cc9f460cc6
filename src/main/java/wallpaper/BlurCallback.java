/*
 * Callback that receives a BitmapDrawable through onBlurred.
 */
package wallpaper;

import android.graphics.drawable.BitmapDrawable;

public interface BlurCallback 
{
     public abstract void onBlurred(BitmapDrawable drawable);
}
