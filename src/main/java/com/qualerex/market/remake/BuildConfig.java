package com.qualerex.market.remake;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.qualerex.market.remake";
    public static final String BUILD_TYPE = "release";
    public static final String BASE_URL = "https://api.market.example/";
    public static final String OPEN_PLATFORM_BASE_URL = "https://open.market.example/";
    public static final int VERSION_CODE = 2026011523;
    public static final String VERSION_NAME = "3.0.7";
}
