/*
 * Retrofit converter that turns a request object into a JSON body. Fastjson serialises the value
 * to bytes, using the configuration and serializer features given at construction when present.
 * The bytes are then wrapped in a RequestBody typed as UTF-8 JSON.
 */
package com.ks.kaishustory.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public class FastJsonRequestBodyConverter<T> implements Converter<T, RequestBody> {

    private SerializeConfig serializeConfig;

    private SerializerFeature[] serializerFeatures;

    private final static MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    public FastJsonRequestBodyConverter(SerializeConfig serializeConfig, SerializerFeature... serializerFeatures) {
        this.serializeConfig = serializeConfig;
        this.serializerFeatures = serializerFeatures;
    }


    @Override
    public RequestBody convert(T value) throws IOException {
        byte[] content = null;
        // Picks the toJSONBytes overload according to which settings are non-null. Since the
        // constructor takes varargs, leaving out the features gives an empty array rather than
        // null, so that call still takes the features branch.
        if (serializeConfig != null) {
            if (serializerFeatures != null) {
                content = JSON.toJSONBytes(value, serializeConfig, serializerFeatures);
            } else {
                content = JSON.toJSONBytes(value, serializeConfig);
            }
        } else {
            if (serializerFeatures != null) {
                content = JSON.toJSONBytes(value, serializerFeatures);
            } else {
                content = JSON.toJSONBytes(value);
            }
        }

        return RequestBody.create(MEDIA_TYPE, content);
    }
}
