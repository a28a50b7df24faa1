package com.quadania.tw.model;

import java.io.Serializable;

/**
 * A group sign-in command draft, kept as JSON in shared preferences by ConstantParams.
 */
public class SignCommandModel implements Serializable {
}
