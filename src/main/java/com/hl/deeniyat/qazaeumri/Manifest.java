package com.hl.deeniyat.qazaeumri;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Permission name built from the application package; it must stay in step with that package.
     */
    public static final class permission {
        public static final String C2D_MESSAGE="com.hl.deeniyat.qazaeumri.permission.C2D_MESSAGE";
    }
}
