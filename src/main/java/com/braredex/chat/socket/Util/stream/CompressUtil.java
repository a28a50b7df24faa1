/*
 * Compresses and decompresses whole byte arrays in zlib format with java.util.zip, moving output
 * through a 1024-byte chunk buffer.
 */
package com.braredex.chat.socket.Util.stream;

import com.braredex.chat.socket.Util.common.LogUtil;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * 数据包的 zlib 压缩与解压
 */
public class CompressUtil {

    private CompressUtil() {
    }

    /**
     * zlib 压缩
     */
    public static byte[] jzlib(byte[] src) {
        Deflater deflater = new Deflater();
        deflater.setInput(src);
        // finish() marks the end of the input, so the loop below runs until the complete stream,
        // trailer included, has been produced.
        deflater.finish();
        ByteArrayOutputStream bo = new ByteArrayOutputStream(src.length);
        byte[] buf = new byte[1024];
        while (!deflater.finished()) {
            int len = deflater.deflate(buf);
            bo.write(buf, 0, len);
        }
        // end() releases the deflater's native memory immediately rather than at finalization.
        deflater.end();
        return bo.toByteArray();
    }

    /**
     * zlib 解压，压缩流之后补的0会被忽略
     */
    public static byte[] uncompressfile(byte[] src) {
        Inflater inflater = new Inflater();
        inflater.setInput(src);
        ByteArrayOutputStream bo = new ByteArrayOutputStream(src.length * 2);
        byte[] buf = new byte[1024];
        try {
            while (!inflater.finished()) {
                int len = inflater.inflate(buf);
                // Stops when the input runs out before the end of the stream, or when a preset
                // dictionary is needed, and returns what was inflated so far instead of looping
                // forever.
                if (len == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                bo.write(buf, 0, len);
            }
        } catch (DataFormatException e) {
            LogUtil.exception(e);
        } finally {
            inflater.end();
        }
        return bo.toByteArray();
    }
}
