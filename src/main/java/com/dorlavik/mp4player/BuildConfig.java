package com.dorlavik.mp4player;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
