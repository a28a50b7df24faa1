/*
 * Holds one HTTP request: a target URL, ordered text parameters and ordered file streams, plus
 * method, tag and listener settings. For GET, getUrlWithQueryString appends the URL-encoded text
 * parameters to the URL. For POST, getEntity produces a multipart/form-data body that writes the
 * text fields first and then each file, reporting upload progress to the listener given to
 * setIOListener. Request ids come from one process-wide counter and are assigned lazily by
 * allocateID.
 */
package com.braredex.chat.socket.Net;

import android.net.Uri;
import android.text.TextUtils;

import com.braredex.chat.socket.Net.Interface.onNcProcessEventListener;

import org.apache.http.HttpEntity;
import org.apache.http.entity.AbstractHttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 一次网络请求的参数：地址、文本参数和文件参数。POST 以 multipart/form-data 提交，GET 把文本参数拼在地址后
 */
public class NetParamsReg {

    /**
     * Shared by all requests. The first id handed out is 1, so an id of 0 means one has not been
     * allocated yet.
     */
    private static final AtomicInteger ID = new AtomicInteger(0);
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private int id;
    private int method;
    private int priority;
    private String url;
    private Object tag;
    private String fileName;
    private String requestHeader;
    private onNcProcessEventListener ioListener;
    /**
     * LinkedHashMap keeps insertion order, so query strings and multipart parts come out in the
     * order the parameters were added. A repeated key replaces the value but keeps its original
     * position.
     */
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final Map<String, FilePart> files = new LinkedHashMap<String, FilePart>();

    /**
     * A file stream plus the filename sent in its Content-Disposition header. writeTo reads the
     * stream to its end and does not close it.
     */
    private static class FilePart {
        InputStream in;
        String name;

        FilePart(InputStream in, String name) {
            this.in = in;
            this.name = name;
        }
    }

    private NetParamsReg(String url) {
        this.url = url;
    }

    /**
     * Copies the caller's entries, so later changes to that map do not affect this request. A null
     * map gives no text parameters.
     */
    public static NetParamsReg build(String url, Map<String, String> params) {
        NetParamsReg reg = new NetParamsReg(url);
        if (params != null) {
            reg.params.putAll(params);
        }
        return reg;
    }

    /**
     * 分配请求的ID，已分配过时返回原来的ID
     */
    public int allocateID() {
        // incrementAndGet is atomic, so concurrent requests get distinct ids. Example: two
        // requests allocating in turn get 1 and 2, and calling allocateID again on the first still
        // returns 1.
        if (id == 0) {
            id = ID.incrementAndGet();
        }
        return id;
    }

    public int getId() {
        return id;
    }

    /**
     * @param method 1 POST，2 GET
     */
    public void setMethod(int method) {
        this.method = method;
    }

    public int getMethod() {
        return method;
    }

    public int getPriority() {
        return priority;
    }

    public String getUrl() {
        return url;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * 服务器返回的 Content-Compress 头
     */
    public void setRequestHeader(String header) {
        requestHeader = header;
    }

    public void setIOListener(onNcProcessEventListener listener) {
        ioListener = listener;
    }

    public void put(String key, InputStream in) {
        // The key doubles as the filename sent to the server.
        put(key, in, key);
    }

    public void put(String key, InputStream in, String fileName) {
        // A null key or stream is ignored. A repeated key replaces the earlier stream, which is
        // then never written.
        if (key != null && in != null) {
            files.put(key, new FilePart(in, fileName));
        }
    }

    public String getUrlWithQueryString() {
        if (params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // Example: url "/p?x=1" with params {a=1} gives "/p?x=1&a=1", while url "/p" gives
        // "/p?a=1".
        sb.append(url.contains("?") ? "&" : "?");
        sb.append(outRequestParams());
        return sb.toString();
    }

    /**
     * 文本参数，形如 a=1&b=2
     */
    public String outRequestParams() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Keys and values go through Uri.encode, and a null value becomes an empty string, so
            // {a=null, b="x y"} yields "a=&b=x%20y".
            sb.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue() == null ? "" : entry.getValue()));
        }
        return sb.toString();
    }

    /**
     * 原始参数，用于日志
     */
    public String getOutRequestContent() {
        return "params=" + params + ", files=" + files.keySet() + (TextUtils.isEmpty(requestHeader) ? "" : ", Content-Compress=" + requestHeader);
    }

    /**
     * multipart/form-data 的请求体，写出时通过 upBufferd 报告进度
     */
    public HttpEntity getEntity() {
        // The random boundary makes a clash with file bytes unlikely. It is fixed for this entity,
        // so the Content-Type header and every part written by writeTo use the same value.
        final String boundary = "----NetParamsReg" + UUID.randomUUID().toString().replace("-", "");
        AbstractHttpEntity entity = new AbstractHttpEntity() {
            @Override
            public boolean isRepeatable() {
                // The file streams are used up by the first write. A second writeTo or getContent
                // call still writes the text fields, but the file parts come out empty.
                return false;
            }

            @Override
            public long getContentLength() {
                // -1 tells the HTTP client that the body length is unknown in advance.
                return -1;
            }

            @Override
            public InputStream getContent() throws IOException {
                // Builds the whole body in memory, which consumes the file streams just as writeTo
                // does.
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                writeTo(bo);
                return new java.io.ByteArrayInputStream(bo.toByteArray());
            }

            @Override
            public void writeTo(OutputStream out) throws IOException {
                long total = 0;
                for (FilePart part : files.values()) {
                    // available() only estimates the remaining bytes, so total can be smaller than
                    // the bytes actually sent.
                    total += Math.max(part.in.available(), 0);
                }
                // current counts file bytes only; the text fields are not included in the progress
                // figures.
                long current = 0;
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n").getBytes(UTF8));
                    out.write((entry.getValue() == null ? "" : entry.getValue()).getBytes(UTF8));
                    out.write("\r\n".getBytes(UTF8));
                }
                byte[] buf = new byte[4096];
                for (Map.Entry<String, FilePart> entry : files.entrySet()) {
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + entry.getValue().name
                            + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(UTF8));
                    InputStream in = entry.getValue().in;
                    int len;
                    // Each read chunk of up to 4096 bytes triggers one upBufferd call with the
                    // running count. Example: a 10000-byte file read in full chunks reports
                    // current 4096, 8192 and 10000, with len 4096, 4096 and 1808.
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                        current += len;
                        if (ioListener != null) {
                            ioListener.upBufferd(NetParamsReg.this, current, len, total);
                        }
                    }
                    out.write("\r\n".getBytes(UTF8));
                }
                // The closing boundary with a trailing "--" ends the body. It is written even when
                // there are no parts.
                out.write(("--" + boundary + "--\r\n").getBytes(UTF8));
                out.flush();
            }

            @Override
            public boolean isStreaming() {
                return false;
            }
        };
        // The server needs the boundary in the Content-Type header to split the body into parts.
        entity.setContentType("multipart/form-data; boundary=" + boundary);
        return entity;
    }
}
