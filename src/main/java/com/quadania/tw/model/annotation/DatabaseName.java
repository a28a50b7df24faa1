package com.quadania.tw.model.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段对应的数据库列名。
 * Read by reflection at run time when a model is turned into ContentValues, so it must be kept
 * until run time.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DatabaseName {
    /**
     * 列名
     */
    String value();
}
