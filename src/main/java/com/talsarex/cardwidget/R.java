package com.talsarex.cardwidget;

public final class R {
    private R() {
    }
}
