/*
 * Activity type extending BaseActionBarActivity, with no members of its own.
 */
package com.quadania.tw.signin;

import com.quadania.tw.activity.base.BaseActionBarActivity;

public class SignInNewActivity extends BaseActionBarActivity {
}
