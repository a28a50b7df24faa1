package com.brivatia.sunlogin.entity;

/**
 * Stand-in for the remote-control host plug-in's storage entry (the host itself is not part of this
 * tree): where screenshots and recordings are saved.
 */
public class SDCardEntity {

    /** folder path */
    public String sdPath;
    /** true when the folder is on removable storage */
    public boolean isOutSD;
}
