/* Stand-in for the component router library: the screen or class a route reaches. */
package com.zenderix.router.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RouterImp {
    Class<?> impClass();
}
