/*
 * Exposes one custom permission name as a compile-time string constant.
 */
package com.obvivio.meijiarun;

public final class Manifest { 
    public static final class permission {
        public static final String meijiarun="getui.permission.GetuiService.com.aotu.meijiarun";
    }
}
