package com.alvitec.onlyyou;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
