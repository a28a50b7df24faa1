/*
 * Converts between primitive numbers and little-endian byte arrays, and provides array slicing,
 * concatenation, zero padding to 8-byte blocks, hex dumps and reading a stream into a string.
 */
package com.braredex.chat.socket.Util.stream;

import com.braredex.chat.socket.Util.common.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 字节流工具，多字节数值按小端字节序（低位在前）读写，与服务器的包格式一致
 */
public class StreamUtils {

    private StreamUtils() {
    }

    public static int getUnsignedByte(byte data) {
        // Example: byte -1 gives 255.
        return data & 0xFF;
    }

    public static int getUnsignedShort(short data) {
        return data & 0xFFFF;
    }

    public static long getUnsignedInt(int data) {
        // The long mask keeps the top bit as part of the value; int -1 gives 4294967295.
        return data & 0xFFFFFFFFL;
    }

    public static byte[] shortToByte(short number) {
        byte[] b = new byte[2];
        // Low byte first: short 0x1234 gives {0x34, 0x12}.
        b[0] = (byte) (number & 0xFF);
        b[1] = (byte) ((number >> 8) & 0xFF);
        return b;
    }

    public static byte[] intToByte(int number) {
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) {
            // Example: 1 gives {1, 0, 0, 0}, and -1 gives four 0xFF bytes.
            b[i] = (byte) ((number >> (8 * i)) & 0xFF);
        }
        return b;
    }

    public static byte[] longToByte(long number) {
        byte[] b = new byte[8];
        for (int i = 0; i < 8; i++) {
            b[i] = (byte) ((number >> (8 * i)) & 0xFF);
        }
        return b;
    }

    /**
     * 取前2个字节组成short，不足2个字节时缺的按0算
     */
    public static short byteToShort(byte[] b) {
        int s = 0;
        for (int i = 0; b != null && i < 2 && i < b.length; i++) {
            // Masking each byte with 0xFF prevents sign extension. {0x34, 0x12} gives 0x1234, and
            // a single byte {5} gives 5.
            s |= (b[i] & 0xFF) << (8 * i);
        }
        return (short) s;
    }

    /**
     * 取前4个字节组成int，不足4个字节时缺的按0算
     */
    public static int bytesToInt(byte[] b) {
        int s = 0;
        for (int i = 0; b != null && i < 4 && i < b.length; i++) {
            // The shift of 24 on the fourth byte reaches the sign bit, so {0, 0, 0, 0x80} gives
            // Integer.MIN_VALUE.
            s |= (b[i] & 0xFF) << (8 * i);
        }
        return s;
    }

    /**
     * 取前8个字节组成long，不足8个字节时缺的按0算
     */
    public static long byteToLong(byte[] b) {
        long s = 0;
        for (int i = 0; b != null && i < 8 && i < b.length; i++) {
            // 0xFFL widens to long before the shift. An int mask would wrap shifts of 32 or more,
            // so a shift of 40 would act as a shift of 8.
            s |= (b[i] & 0xFFL) << (8 * i);
        }
        return s;
    }

    /**
     * 截取 src 从 begin 开始的 count 个字节
     */
    public static byte[] subBytes(byte[] src, int begin, int count) {
        // There are no bounds checks: a begin plus count past the end of src makes arraycopy
        // throw, and a negative count fails when the array is created.
        byte[] bs = new byte[count];
        System.arraycopy(src, begin, bs, 0, count);
        return bs;
    }

    /**
     * 把 src 接在 dst 后面，dst 为空时返回 src 本身
     */
    public static byte[] appendBytes(byte[] dst, byte[] src) {
        if (dst == null) {
            // When one argument is null, the other array itself is returned, not a copy.
            return src;
        }
        if (src == null) {
            return dst;
        }
        byte[] ret = new byte[dst.length + src.length];
        System.arraycopy(dst, 0, ret, 0, dst.length);
        System.arraycopy(src, 0, ret, dst.length, src.length);
        return ret;
    }

    /**
     * 把 src 拷进定长的 dst，超出 dst 长度的部分丢弃
     */
    public static void fullCopy(byte[] dst, byte[] src) {
        if (dst != null && src != null) {
            // Bytes of dst beyond src's length keep their old values.
            System.arraycopy(src, 0, dst, 0, Math.min(dst.length, src.length));
        }
    }

    /**
     * 在末尾补0，使长度为8的倍数（加密按8个字节一组）
     */
    public static byte[] fillZeroAtLast(byte[] src) {
        if (src == null || src.length % 8 == 0) {
            return src;
        }
        // Example: 13 bytes become 16, the last 3 being zero. Lengths that are already a multiple
        // of 8, including 0, return the same array.
        byte[] ret = new byte[(src.length / 8 + 1) * 8];
        System.arraycopy(src, 0, ret, 0, src.length);
        return ret;
    }

    public static String printfBuffer(byte[] buffer) {
        return printfBuffer(buffer, true);
    }

    /**
     * 以16进制输出数据
     *
     * @param buffer
     * @param isNewLine 是否每16个字节换一行
     * @return
     */
    public static String printfBuffer(byte[] buffer, boolean isNewLine) {
        if (buffer == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("len=").append(buffer.length).append(isNewLine ? "\n" : " ");
        for (int i = 0; i < buffer.length; i++) {
            sb.append(String.format("%02x ", buffer[i] & 0xFF));
            // i % 16 == 15 adds a line break after every 16th byte.
            if (isNewLine && i % 16 == 15) {
                sb.append('\n');
            }
        }
        return sb.toString();
    }

    /**
     * 读取输入流的全部内容（UTF-8），出错时返回已读到的部分
     */
    public static String inputStream2String(InputStream in) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buf = new byte[4096];
            int len;
            try {
                // The stream is read to its end but not closed here.
                while ((len = in.read(buf)) != -1) {
                    bo.write(buf, 0, len);
                }
            } catch (IOException e) {
                LogUtil.exception(e);
            }
        }
        try {
            // UTF-8 is always available; the fallback uses the platform default charset.
            return bo.toString("UTF-8");
        } catch (IOException e) {
            return bo.toString();
        }
    }
}
