/*
 * An activity that adds nothing to BaseActionBarActivity.
 */
package com.quadania.tw.signin;

import com.quadania.tw.activity.base.BaseActionBarActivity;

public class SignAddressSelectActivity extends BaseActionBarActivity {
}
