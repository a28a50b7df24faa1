/*
 * Activity subclass of BaseActionBarActivity that declares no members of its own.
 */
package com.quadania.tw.attendance;

import com.quadania.tw.activity.base.BaseActionBarActivity;

public class MyAttendanceAddressActivity extends BaseActionBarActivity  {

}
