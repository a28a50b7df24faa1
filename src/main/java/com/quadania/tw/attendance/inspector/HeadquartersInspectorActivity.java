package com.quadania.tw.attendance.inspector;

import com.quadania.tw.activity.base.BaseActionBarActivity;

/**
 * fixme 总部巡核查界面
 */
public class HeadquartersInspectorActivity extends BaseActionBarActivity {
}
