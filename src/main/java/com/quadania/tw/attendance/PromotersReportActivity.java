/*
 * Declares an action-bar activity that adds nothing to BaseActionBarActivity.
 */
package com.quadania.tw.attendance;

import com.quadania.tw.activity.base.BaseActionBarActivity;

public class PromotersReportActivity extends BaseActionBarActivity {
}
