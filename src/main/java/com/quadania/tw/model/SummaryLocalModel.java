package com.quadania.tw.model;

import java.io.Serializable;

/**
 * A work summary draft, kept as JSON in shared preferences by ConstantParams.
 */
public class SummaryLocalModel implements Serializable {
}
