package com.app.bibleinenglish;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
