package com.brivatia.sunlogin.view;

/**
 * Stand-in for the remote-control host plug-in's desktop move tool (the host itself is not part of
 * this tree); the project's code only declares a field of this type.
 */
public class MoveDesktopTool {
}
