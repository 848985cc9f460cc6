/*
 * Holds one hosted widget's id, provider, size and skin, with a shallow clone that serves as a
 * copy.
 */
package app.widget;

import android.content.ComponentName;

// Stored size, skin and binding of a hosted widget
public final class WidgetConfig implements Cloneable
{

	public int appWidgetId;
	public ComponentName provider;
	public int width;
	public int height;
	public int skin;
	public WidgetConfig copy()
			throws CloneNotSupportedException {
		// super.clone copies fields shallowly, so the copy shares the same ComponentName object.
		return (WidgetConfig) super.clone();
	}

	@Override
	public Object clone()
			throws CloneNotSupportedException {
		return (WidgetConfig) super.clone();
	}

	@Override
	public boolean equals(Object obj)
	{
		if(!(obj instanceof WidgetConfig))
		{
			return false;
		}else{
			WidgetConfig c = (WidgetConfig) obj;
			// All five fields must match; provider is compared with equals, not by reference.
			return c.appWidgetId == appWidgetId && c.provider.equals(provider) && c.width == width && c.height == height && c.skin == skin;
		}
	}
}
