package com.elvaria.anhuiapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Holds the app-specific permission name used for JPush messages.
     */
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.elvaria.anhuiapp.permission.JPUSH_MESSAGE";
    }
}
