/*
 * Holds fifteen static ComposableLambda values, built once when the class initializes. Each one
 * wraps a content member of RemoteButtonsContent or RemoteActionContent together with a fixed
 * integer and false.
 */
package app.evtavan;

import c2.ComposableLambda;

public abstract class ButtonIcons {
    /**
     * All fifteen fields are final and assigned only in the static block, so every caller sees the
     * same instance for the life of the class.
     */
    public static final ComposableLambda iconSlot01;
    public static final ComposableLambda iconSlot02;
    public static final ComposableLambda iconSlot03;
    public static final ComposableLambda iconSlot04;
    public static final ComposableLambda iconSlot05;
    public static final ComposableLambda iconSlot06;
    public static final ComposableLambda iconSlot07;
    public static final ComposableLambda iconSlot08;
    public static final ComposableLambda iconSlot09;
    public static final ComposableLambda iconSlot10;
    public static final ComposableLambda iconSlot11;
    public static final ComposableLambda iconSlot12;
    public static final ComposableLambda iconSlot13;
    public static final ComposableLambda iconSlot14;
    public static final ComposableLambda iconSlot15;

    static {
        // Every slot passes its own integer constant, and no two of the fifteen repeat. Slot
        // numbers do not group by source: slots 07, 12, 13 and 14 wrap RemoteActionContent
        // members, and the other eleven wrap RemoteButtonsContent members.
        iconSlot01 = new ComposableLambda(RemoteButtonsContent.unavailableItem, -1411689212, false);
        iconSlot02 = new ComposableLambda(RemoteButtonsContent.noSavedItem, -1243953605, false);
        iconSlot03 = new ComposableLambda(RemoteButtonsContent.spacer, -1128911392, false);
        iconSlot04 = new ComposableLambda(RemoteButtonsContent.lanDevicesItem, 962618145, false);
        iconSlot05 = new ComposableLambda(RemoteButtonsContent.noDevicesItem, 847575932, false);
        iconSlot06 = new ComposableLambda(RemoteButtonsContent.pairButton, -432723524, false);
        iconSlot07 = new ComposableLambda(RemoteActionContent.irNameLabel, -800456904, false);
        iconSlot08 = new ComposableLambda(RemoteButtonsContent.testPowerButton, 971706998, false);
        iconSlot09 = new ComposableLambda(RemoteButtonsContent.saveButton, 538343145, false);
        iconSlot10 = new ComposableLambda(RemoteButtonsContent.cancelButton, -1921129722, false);
        iconSlot11 = new ComposableLambda(RemoteButtonsContent.deleteButton, -261243719, false);
        iconSlot12 = new ComposableLambda(RemoteActionContent.editIcon, 2067138233, false);
        iconSlot13 = new ComposableLambda(RemoteActionContent.deleteIcon, -1870531742, false);
        iconSlot14 = new ComposableLambda(RemoteActionContent.manualIpLabel, 569386387, false);
        iconSlot15 = new ComposableLambda(RemoteButtonsContent.connectButton, -302705526, false);
    }
}
