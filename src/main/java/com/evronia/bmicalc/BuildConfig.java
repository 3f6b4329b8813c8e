package com.evronia.bmicalc;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
