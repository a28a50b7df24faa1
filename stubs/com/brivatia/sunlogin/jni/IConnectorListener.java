package com.brivatia.sunlogin.jni;

/**
 * Stand-in for the remote-control host plug-in's connector listener (the host itself is not part of
 * this tree): it is told of each change of a plug-in's connection status.
 */
public interface IConnectorListener {

    /**
     * @param status connection status (3 connected, 4 disconnected)
     * @param error  0 when there is no error
     */
    void onStatusChanged(int status, int error);
}
