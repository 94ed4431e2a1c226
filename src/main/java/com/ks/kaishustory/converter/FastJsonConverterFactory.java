/*
 * Picks, for each Retrofit type, how a response body becomes an object, and writes every request
 * body type except RequestBody as JSON. The choice rests on rawType, which reduces a Type to a
 * class before the checks run in order: PublicUseBean subclasses, then ResponseBody, then String,
 * then everything else.
 */
package com.ks.kaishustory.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.ks.kaishustory.bean.PublicUseBean;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converters with fastjson: answers of the PublicUseBean kind go through
 * {@link FastJsonResponseBodyConverter} (which checks the server's codes), other answers are read
 * as plain JSON (or text for String); bodies are written as JSON.
 */
public class FastJsonConverterFactory extends Converter.Factory {

    /**
     * Holds no state, so each call returns an equivalent new instance.
     */
    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        Class<?> raw = rawType(type);
        // isAssignableFrom also matches subclasses, so MyListenHistoryStroyBean qualifies; a null
        // raw type, as for a wildcard, fails every check and reaches the generic JSON parser.
        if (raw != null && PublicUseBean.class.isAssignableFrom(raw)) {
            return new FastJsonResponseBodyConverter<>(type, ParserConfig.getGlobalInstance(), JSON.DEFAULT_PARSER_FEATURE);
        }
        if (raw == ResponseBody.class) {
            // Null tells Retrofit this factory does not handle the type, so it keeps looking for
            // another converter.
            return null;
        }
        if (raw == String.class) {
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws java.io.IOException {
                    try {
                        return value.string();
                    } finally {
                        // Closed in finally so the body is released even when reading throws.
                        value.close();
                    }
                }
            };
        }
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws java.io.IOException {
                try {
                    // Passing type rather than raw keeps generic arguments, so List<StoryBean> is
                    // parsed into StoryBean elements.
                    return JSON.parseObject(value.string(), type);
                } finally {
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        if (rawType(type) == RequestBody.class) {
            return null;
        }
        return new FastJsonRequestBodyConverter<>(SerializeConfig.getGlobalInstance());
    }

    /**
     * A plain Class is returned as is, List<StoryBean> gives List, and any other Type gives null.
     */
    private static Class<?> rawType(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            Type raw = ((ParameterizedType) type).getRawType();
            return raw instanceof Class ? (Class<?>) raw : null;
        }
        return null;
    }
}
