/*
 * Runtime method annotation naming the route class a static handler serves;
 * RouterDispatchHandler.init groups annotated methods by that class.
 */
package com.zendarel.impression.utils.router;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解路由分发
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RouteHandler {
    Class host();
}
