package com.obvivio.meijiarun;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
