package com.quadania.tw.model.attendance;

import java.io.Serializable;

/**
 * The sign-in reminder settings, kept as JSON in shared preferences by ConstantParams.
 */
public class SignAlarmModel implements Serializable {
}
