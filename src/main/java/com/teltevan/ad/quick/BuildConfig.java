package com.teltevan.ad.quick;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
