package com.fa.daichien;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
