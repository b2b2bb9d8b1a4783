package com.pelvilin.shici;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
