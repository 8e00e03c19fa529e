/*
 * Declares service start and stop, logout, and two device registration calls, one tied to a user.
 */
package com.norvino.xcbteacher.common;

public interface IGexinService {

	public void initService();
	
	public void stopService();
	
	public void logout();
	
	public void regitstDeviceByUser();
	
	public void registDevice();
}
