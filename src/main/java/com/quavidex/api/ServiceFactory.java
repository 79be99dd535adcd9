/*
 * Lazily builds one shared HouseService through RetrofitHelper, using double-checked locking on a
 * static monitor.
 */
package com.quavidex.api;

public class ServiceFactory {

    protected static final Object monitor = new Object();
    /**
     * Volatile so a thread that skips the lock still sees the fully assigned service.
     */
    static volatile HouseService sHouseService;

    public static HouseService getHouseService() {
        if (sHouseService == null) {
            synchronized (monitor) {
                if (sHouseService == null) {
                    RetrofitHelper helper = new RetrofitHelper();
                    sHouseService = helper.getHouseService();
                }
            }
        }
        return sHouseService;
    }
}
