/*
 * Builds the body of a POST form request. With no file parts, the non-null params go into a
 * URL-encoded form body. With file parts, a multipart form body is built in which each param and
 * each file is its own part. The three overrides supply hooks declared in BaseRequest: the body
 * from createBody is wrapped in a CallbackRequestBody that carries the callback and the request
 * headers, and buildRequest posts it on the inherited builder.
 */
package com.sobot.chat.core.http.request;

import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.sobot.chat.core.http.builder.form.FormPart;
import com.sobot.chat.core.http.callback.RequestCallback;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class FormRequest extends BaseRequest {

    private List<FormPart> formParts;

    public FormRequest(String url, Object tag,
                       Map<String, String> params, Map<String, String> headers,
                       List<FormPart> formParts)
    {
        super(url, tag, params, headers);

        this.formParts = formParts;
    }

    @Override
    protected RequestBody createBody() {
        // A null or empty part list falls back to a plain URL-encoded form, so multipart is used
        // only when at least one file part exists.
        if (formParts == null || formParts.isEmpty())
        {
            FormBody.Builder builder = new FormBody.Builder();
            addFormParams(builder);
            FormBody formBody =builder.build();
            return formBody;
        } else
        {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            addFormParams(builder);

            for (int i = 0; i < formParts.size(); i++)
            {
                FormPart filePart = formParts.get(i);
                // The part's content type is guessed from its file name. A name the JDK file-name
                // map does not recognise gets application/octet-stream from getMimeType.
                RequestBody fileBody = RequestBody.create(MediaType.parse(getMimeType(filePart.fileName)), filePart.content);
                try {
                    // The file name is URL-encoded as UTF-8 before it goes into the
                    // Content-Disposition header, so a space becomes "+" and non-ASCII characters
                    // become %XX escapes. If the encoding call threw, this part would be left out
                    // of the body.
                    builder.addFormDataPart(filePart.name, URLEncoder.encode(filePart.fileName, "UTF-8"), fileBody);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            return builder.build();
        }
    }

    @Override
    protected RequestBody wrapBody(RequestBody body, RequestCallback callback) {
        CallbackRequestBody callbackRequestBody = new CallbackRequestBody(body, callback);
        // The request headers are attached to the wrapping body as well as to the request builder.
        callbackRequestBody.setHeaders(headers);
        return callbackRequestBody;
    }

    @Override
    protected Request buildRequest(RequestBody application_json) {
        // Always sends POST, whatever kind of body is passed in.
        return builder.post(application_json).build();
    }

    private String getMimeType(String path)
    {
        // Every '#' is removed from the name before the lookup; a null result means the type is
        // unknown.
        String contentTypeFor = URLConnection.getFileNameMap().getContentTypeFor(path.replace("#", ""));
        if (contentTypeFor == null)
        {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    /**
     * In multipart mode, each param becomes its own form-data part with no content type; params
     * whose value is null are left out.
     */
    private void addFormParams(MultipartBody.Builder builder)
    {
        if (params != null && !params.isEmpty())
        {
            for (String key : params.keySet())
            {
                if (params.get(key) == null) continue;
                builder.addPart(
                        Headers.of("Content-Disposition", "form-data; name=\"" + key + "\""),
                        RequestBody.create(null, params.get(key)));
            }
        }
    }

    /**
     * In URL-encoded mode, params whose value is null are skipped, and FormBody escapes each name
     * and value.
     */
    private void addFormParams(FormBody.Builder builder) {
        if(this.params != null) {
            Iterator iterator = this.params.keySet().iterator();

            while(iterator.hasNext()) {
                String key = (String)iterator.next();
                if (params.get(key)!=null){
                    builder.add(key, this.params.get(key));
                }
            }

        }
    }
}
