/*
 * Exposes one permission name as a compile-time string constant.
 */
package com.synovan.customer;

public final class Manifest {
    public static final class permission {

        public static final String JPUSH_MESSAGE = "com.synovan.customer.permission.JPUSH_MESSAGE";
    }
}
