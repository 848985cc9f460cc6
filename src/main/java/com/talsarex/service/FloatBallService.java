/*
 * Accessibility service whose event and interrupt callbacks are empty, so it does no work for any
 * accessibility event.
 */
package com.talsarex.service;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

public class FloatBallService extends AccessibilityService
{

    @Override
    public final void onAccessibilityEvent(AccessibilityEvent event){}

    @Override
    public final void onInterrupt(){}
}
