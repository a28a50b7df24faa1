package com.quadania.tw.attendance.inspector;

import com.quadania.tw.activity.base.BaseActionBarActivity;

/**
 * fixme 外勤巡核查附近门店列表
 */
public class NearbyTerminalActivity extends BaseActionBarActivity {
}
