package com.quadania.tw.model.attendance;

import java.io.Serializable;

/**
 * A page of terminal photo reports.
 */
public class TerminalImageReportListModel implements Serializable {
}
