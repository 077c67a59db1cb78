package com.valmeno.tesbihet.com;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
