/* Stand-in for the component router library: names a route parameter ("context" is the caller). */
package com.zenderix.router.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface RouterParam {
    String value();

    /**
     * Informative only: values are converted to the parameter's declared type.
     */
    Class<?> type() default Object.class;
}
