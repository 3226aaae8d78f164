package com.calmeria.shuodi;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
