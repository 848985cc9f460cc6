package app.dispatch;

import android.view.View;

/**
 * Small holder R8 merged from several places; kind says which fields are set. A panel's window-blur
 * layer (view), a widget group's pick callback (kind 28: adapter and its infoList), a view's
 * content-capture session (kind 20: session and view), or a list of JSON field names (of).
 */
public final class ViewBlurHolder {
    public final int kind;
    public View view;
    public Object session;
    public Object adapter;
    public Object infoList;
    public String[] names;
    /** Kind 22: the effect globe's spot centres (second) and their star outlines (third). */
    public Object second;
    public Object third;

    /** Holds the window-blur layer of an animated panel. */
    public ViewBlurHolder(View blurLayer) {
        this.kind = 0;
        this.view = blurLayer;
    }

    public ViewBlurHolder(int kind, Object first, Object second) {
        this.kind = kind;
        if (kind == 20) {
            this.session = first;
            this.view = (View) second;
        } else {
            this.adapter = first;
            this.infoList = second;
        }
    }

    /** Kind 22: a globe mesh, its spot centres and their outlines. */
    public ViewBlurHolder(int kind, Object second, Object third, boolean mesh) {
        this.kind = kind;
        this.second = second;
        this.third = third;
    }

    private ViewBlurHolder(String[] names) {
        this.kind = 1;
        this.names = names;
    }

    /** The JSON field names a parser selects from, in index order. */
    public static ViewBlurHolder of(String... names) {
        return new ViewBlurHolder(names.clone());
    }
}
