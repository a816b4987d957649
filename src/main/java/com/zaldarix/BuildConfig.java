package com.zaldarix;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
