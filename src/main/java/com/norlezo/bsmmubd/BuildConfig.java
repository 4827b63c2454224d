package com.norlezo.bsmmubd;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
