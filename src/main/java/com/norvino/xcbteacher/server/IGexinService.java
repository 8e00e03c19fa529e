/*
 * Lifecycle operations that a push service exposes: device registration, logout, start and stop.
 */
package com.norvino.xcbteacher.server;

public interface IGexinService {

    public void registDevice();

    public void regitstDeviceByUser();

    public void logout();

    public void initService();

    public void stopService();
}
