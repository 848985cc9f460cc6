/*
 * Runnable whose mode picks one panel action: mode 0 reloads the panel's items with "event", mode
 * 1 resets its page, and any other mode asks the floating control panel window, if one is
 * registered, to move to the edge.
 */
package app.widget;

import app.floatmenu.FloatWindowManager;

import com.talsarex.ui.window.floats.controlpanel.FloatControlPanelWindow;

public final class ActionRunnable implements Runnable
{

	public ActionRunnable(WidgetPanelLayout widgetPanelLayout, int mode)
	{
		this.mode = mode;
		panel = widgetPanelLayout;
	}

	public final int mode;
	public final WidgetPanelLayout panel;
	@Override
	public void run()
	{
		if(mode == 0)
		{
			panel.reloadItems("event");
		}
		else{

			if(mode == 1)
			{
				int defaultPage = WidgetPanelLayout.DEFAULT_PAGE;
				panel.resetPage();
				return;
			}
			else{
				int defaultPage = WidgetPanelLayout.DEFAULT_PAGE;
                try
				{
                    // Any exception during the window lookup or move is swallowed, so this branch
                    // never throws out of run.
                    FloatControlPanelWindow panelWindow = (FloatControlPanelWindow) FloatWindowManager
                            .getWindow(FloatControlPanelWindow.class);
                    if(panelWindow != null)
					{
						panelWindow.tryGotoEdge(200L);
					}
				}
				catch(Exception _ex)
				{

					return;
				}
			}

		}
	}
}
