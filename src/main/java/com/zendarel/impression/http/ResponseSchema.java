/*
 * Method annotation telling GsonConverterFactory2 where the status code, message and payload sit
 * in a JSON response.
 */
package com.zendarel.impression.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention is needed because the converter factory reads this annotation from the method
 * at run time.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ResponseSchema {

    /**
     * 服务端返回结果中表示结果状态码的key
     */
    String codeKey() default "code";

    /**
     * 服务端返回结果中表示业务成功的状态码，默认为0
     */
    int successCode() default 0;

    /**
     * 服务端返回结果中表示结果简单描述的key
     */
    String messageKey() default "message";

    /**
     * 服务端返回结果中表示结果中的实体内容内容的key
     */
    String dataKey() default "data";

    /**
     * 服务端返回结果中实体内容的路径，每项为一个key，可带下标，如 audio[0]
     * 非空时优先于dataKey
     */
    String[] dataPath() default {};
}
