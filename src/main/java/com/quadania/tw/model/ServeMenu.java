package com.quadania.tw.model;

/**
 * A top-level menu of a service account's chat menu bar; its fields are those of
 * {@link ServeMenuBase}.
 */
public class ServeMenu extends ServeMenuBase {
}
