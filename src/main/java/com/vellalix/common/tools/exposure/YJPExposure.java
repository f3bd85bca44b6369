/*
 * Runtime-retained type annotation, so a page class can be checked for it by reflection;
 * isNeedPageEvent defaults to false.
 */
package com.vellalix.common.tools.exposure;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a page whose showing is reported as an exposure event by BaseActivity.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface YJPExposure {
    boolean isNeedPageEvent() default false;
}
