package com.miravio.mirrorphoto;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
