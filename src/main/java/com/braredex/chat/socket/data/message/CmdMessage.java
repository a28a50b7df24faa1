/*
 * Builds a raw byte payload. The nested Builder appends single bytes, byte arrays, ints, shorts
 * and longs into one ByteArrayOutputStream, converting the numbers through StreamUtils, and
 * build() snapshots that buffer into a CmdMessage. Bytes appear in exactly the order of the append
 * calls. An IOException is logged and swallowed, so every append still returns the builder for
 * chaining.
 */
package com.braredex.chat.socket.data.message;

import com.braredex.chat.socket.Util.common.LogUtil;
import com.braredex.chat.socket.Util.stream.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class CmdMessage {

    /**
     * Holds the array taken from the builder; toByteArray returns this same array, not a copy.
     */
    private byte[] mBuffer;

    /**
     * The constructor is private, so Builder.build is the only way to get an instance.
     */
    private CmdMessage(byte[] buf) {
        mBuffer = buf;
    }

    public byte[] toByteArray() {
        return mBuffer;
    }

    public static class Builder {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();

        public Builder append(byte b) {
            // write(byte[]) is declared on OutputStream to throw IOException, hence the catch even
            // though the target is in memory.
            try {
                byte[] buf = new byte[1];
                buf[0] = b;

                bo.write(buf);
            } catch (IOException e) {
                LogUtil.exception(e);
            }
            return this;
        }

        public Builder append(byte[] buf) {
            try {
                bo.write(buf);
            } catch (IOException e) {
                LogUtil.exception(e);
            }
            return this;
        }

        public Builder append(int _int) {
            try {
                byte[] buf = StreamUtils.intToByte(_int);
                bo.write(buf);
            } catch (IOException e) {
                LogUtil.exception(e);
            }
            return this;
        }

        public Builder append(short _short) {
            try {
                byte[] buf = StreamUtils.shortToByte(_short);
                bo.write(buf);
            } catch (IOException e) {
                LogUtil.exception(e);
            }
            return this;
        }

        public Builder append(long _long) {
            try {
                byte[] buf = StreamUtils.longToByte(_long);
                bo.write(buf);
            } catch (IOException e) {
                LogUtil.exception(e);
            }
            return this;
        }

        /**
         * toByteArray copies the bytes before close. Closing a ByteArrayOutputStream has no
         * effect, so appends made after build still land in the same stream, and a later build
         * includes the earlier bytes too.
         */
        public CmdMessage build() {
            byte[] _buf = bo.toByteArray();

            try {
                bo.close();
            } catch (IOException e) {
                LogUtil.exception(e);
            }

            return new CmdMessage(_buf);
        }
    }
}
