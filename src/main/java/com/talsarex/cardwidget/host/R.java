package com.talsarex.cardwidget.host;

public final class R {
    private R() {
    }
}
