package com.quadania.tw.model.attendance;

import java.io.Serializable;

/**
 * The work (terminal visit) a photo is taken for.
 */
public class WorkInfoModel implements Serializable {
}
