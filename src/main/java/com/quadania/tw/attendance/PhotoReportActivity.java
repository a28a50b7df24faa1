/*
 * Activity subclass of BaseActionBarActivity with an empty class body.
 */
package com.quadania.tw.attendance;

import com.quadania.tw.activity.base.BaseActionBarActivity;

public class PhotoReportActivity extends BaseActionBarActivity  {
}
