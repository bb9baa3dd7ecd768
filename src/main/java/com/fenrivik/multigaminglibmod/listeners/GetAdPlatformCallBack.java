package com.fenrivik.multigaminglibmod.listeners;

/**
 * Interface definition for a callback to be invoked when actual AD Platform has been fetched
 */
public interface GetAdPlatformCallBack{
    /**
     * Platform arrives as a plain String, so implementations should compare it with equals.
     */
    void adPlatform(String platform);
}
