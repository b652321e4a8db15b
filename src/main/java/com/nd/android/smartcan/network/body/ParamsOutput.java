/*
 * Collects form fields in an in-memory buffer as URL-encoded name=value pairs joined by '&'.
 * Because of this, length is exact and writeTo only copies the buffer out.
 */
package com.nd.android.smartcan.network.body;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * application/x-www-form-urlencoded 表单请求体
 */
public class ParamsOutput implements TypedOutput {

    private final ByteArrayOutputStream mContent = new ByteArrayOutputStream();

    public ParamsOutput addParam(String name, String value) {
        // A null name is skipped silently, and a null value is sent as an empty string.
        if (name == null) {
            return this;
        }
        try {
            // The separator is written only after the first pair. For example,
            // addParam("a","1").addParam("b","x y") yields a=1&b=x+y.
            if (mContent.size() > 0) {
                mContent.write('&');
            }
            mContent.write(URLEncoder.encode(name, "UTF-8").getBytes("UTF-8"));
            mContent.write('=');
            mContent.write(URLEncoder.encode(value == null ? "" : value, "UTF-8").getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported and in-memory writes do not fail, so these checked
            // exceptions are rethrown unchecked.
            throw new IllegalStateException(e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    @Override
    public String mimeType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    @Override
    public long length() {
        return mContent.size();
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        mContent.writeTo(out);
    }
}
