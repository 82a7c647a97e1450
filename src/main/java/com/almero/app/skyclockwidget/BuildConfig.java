package com.almero.app.skyclockwidget;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
