/*
 * Collects text and file parts in Apache HttpMime's MultipartEntityBuilder and emits them as a
 * multipart/form-data body. getContentType and writeTo each build a fresh entity from the same
 * builder, so both must be called after every part has been added.
 */
package com.norvino.xcbteacher.volley_framwork;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Description: 表单上传的multipart/form-data请求体
 */
public class MultipartEntity {

    /**
     * The boundary is set once, when the object is created. Text parts are sent as UTF-8 plain
     * text.
     */
    private MultipartEntityBuilder builder = MultipartEntityBuilder.create()
            .setBoundary("----xcb" + System.currentTimeMillis())
            .setCharset(Charset.forName("UTF-8"));

    public void addStringPart(String name, String value) {
        builder.addTextBody(name, value, ContentType.create("text/plain", "UTF-8"));
    }

    public void addFilePart(String name, File file) {
        builder.addBinaryBody(name, file);
    }

    /**
     * multipart/form-data; boundary=… (the boundary is fixed per entity, so it matches writeTo).
     */
    public String getContentType() {
        return build().getContentType().getValue();
    }

    public void writeTo(OutputStream out) throws IOException {
        build().writeTo(out);
    }

    private HttpEntity build() {
        return builder.build();
    }
}
