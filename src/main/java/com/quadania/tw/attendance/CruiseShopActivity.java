package com.quadania.tw.attendance;

import com.quadania.tw.activity.base.BaseActionBarActivity;

//巡店
public class CruiseShopActivity extends BaseActionBarActivity {
}
