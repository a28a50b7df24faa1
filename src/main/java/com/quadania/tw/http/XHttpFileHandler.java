/*
 * Declares the XHttpFileHandler class, which has no members.
 */
package com.quadania.tw.http;

public class XHttpFileHandler {
}
