package com.quadania.tw.model.attendance;

import java.io.Serializable;

/**
 * A page of terminal sales reports.
 */
public class TerminalSalesReportListModel implements Serializable {
}
