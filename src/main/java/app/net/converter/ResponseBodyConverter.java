/*
 * Turns an OkHttp response body into the type a subclass binds T to, reading the body's character
 * stream with Gson. The target type is read from the subclass's generic superclass, so this class
 * is used through subclasses that fix T, like the converters in app.ui.handler. An LzyResponse
 * must carry code 1 or parsing throws, other parameterized types are parsed as they are, and
 * SimpleResponse is the only plain class accepted. Each parsing branch closes the response once
 * Gson has read it.
 */
package app.net.converter;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.convert.Converter;
import com.zaldevel.ard.gif.tank.okrx2.model.LzyResponse;
import com.zaldevel.ard.gif.tank.okrx2.model.SimpleResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class ResponseBodyConverter<T> implements Converter<T> {
    @Override
    public T convertResponse(Response response) {
        // Only works on a subclass that names a concrete T; for DatingConverter this yields
        // LzyResponse<DatingModel>, so rawType is LzyResponse and argType is DatingModel.
        final Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        T t;
        if (type instanceof ParameterizedType) {
            final ParameterizedType parameterizedType = (ParameterizedType) type;
            final Type rawType = parameterizedType.getRawType();
            final Type argType = parameterizedType.getActualTypeArguments()[0];
            final ResponseBody body = response.body();
            // A missing body gives null to the caller instead of a parse error.
            if (body == null) return null;
            final Gson gson = new Gson();
            final JsonReader jsonReader = new JsonReader(body.charStream());
            if (rawType == LzyResponse.class) {
                // LzyResponse<Void> has no data to read, so the body is parsed as SimpleResponse
                // and turned into an LzyResponse by toLzyResponse, with no code check.
                if (argType == Void.class) {
                    t = (T) gson.fromJson(jsonReader, SimpleResponse.class);
                    response.close();
                    return (T) ((SimpleResponse) t).toLzyResponse();
                } else {
                    t = gson.fromJson(jsonReader, type);
                    response.close();
                    // 解析得到的错误代码，错误信息
                    final int code = ((LzyResponse<T>) t).code;
                    final String code_str = ((LzyResponse<T>) t).code_str;
                    // Any code other than 1 becomes an exception whose message holds the code and
                    // code_str, so a body with code 0 never reaches the observer's onNext.
                    if (code != 1) {
                        throw new IllegalStateException("错误代码：" + code + "，错误信息：" + code_str);
                    }
                    return t;
                }
            } else {
                // Parameterized types other than LzyResponse are parsed without any code check.
                t = gson.fromJson(jsonReader, type);
                response.close();
                return t;
            }
        } else {
            if (type == SimpleResponse.class) {
                final ResponseBody body = response.body();
                if (body == null) return null;
                final Gson gson = new Gson();
                final JsonReader jsonReader = new JsonReader(body.charStream());
                t = gson.fromJson(jsonReader, type);
                response.close();
                return t;
            } else {
                // The message says the generic type argument was not filled in.
                throw new IllegalStateException("没有填写泛型参数");
            }
        }
    }
}
