/*
 * A Volley POST request whose body is a MultipartEntity written into memory, and whose response is
 * decoded as text and delivered to a single listener.
 */
package com.evtato.util;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

// Stands in for the missing Volley POST request that sends a multipart entity.
public class CustomMultipartRequest extends Request<String> {

    private final Response.Listener<String> mListener;
    private final MultipartEntity mEntity;

    public CustomMultipartRequest(String url, Response.ErrorListener errorListener,
                                  Response.Listener<String> listener, MultipartEntity entity) {
        super(Method.POST, url, errorListener);
        mListener = listener;
        mEntity = entity;
    }

    @Override
    public String getBodyContentType() {
        // The entity's content type carries the multipart boundary, so the header matches the body
        // written by getBody.
        return mEntity.getContentType().getValue();
    }

    @Override
    public byte[] getBody() {
        // The whole entity is buffered in memory before sending, so large file parts cost that
        // much heap.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            mEntity.writeTo(bos);
        } catch (IOException e) {
            // A file part whose file is missing or empty stops the entity; what was written is sent.
            VolleyLog.e("CustomMultipartRequest: " + e.getMessage());
        }
        return bos.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // The charset comes from the response's Content-Type header; an unsupported one falls
            // back to the platform default.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        // Cache headers are parsed so Volley can cache the reply as its headers allow.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }
}
