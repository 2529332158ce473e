/*
 * Runtime-retained field annotation holding an int value and an optional parentId that defaults to
 * 0.
 */
package com.de.rocket.ue.injector;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface BindView {
    int value();
    int parentId() default 0;
}
