/*
 * Declares an activity with no members, relying entirely on BaseActionBarActivity.
 */
package com.quadania.tw.attendance;

import com.quadania.tw.activity.base.BaseActionBarActivity;

public class SalesSystemActivity extends BaseActionBarActivity {

}
