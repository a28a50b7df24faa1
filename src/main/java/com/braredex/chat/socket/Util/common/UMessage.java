/*
 * Builds and unpacks framed socket packets. Each packet has a 4-byte header (body length in bytes
 * 0–1, proto flag in byte 2, compress flag in byte 3) followed by the body, which proto messages
 * prefix with an 8-byte head. Outgoing data is built by the constructor, then given cmd, param and
 * flags, then passed to compressAndEncryptRC5 or compressAndEncryptDES, which replace mBuffer at
 * each step. Incoming data goes through the static helpers, which decrypt via NDKUtil and, when
 * the compress flag is set, inflate the body and rebuild the header. Every instance mutator does
 * nothing while the buffer is invalid.
 */
package com.braredex.chat.socket.Util.common;

import com.braredex.chat.socket.Util.common.listener.ZTMigrate;
import com.braredex.chat.socket.Util.stream.CompressUtil;
import com.braredex.chat.socket.Util.stream.StreamUtils;
import com.braredex.chat.socket.Util.stream.encrypt.NDKUtil;
import com.braredex.chat.socket.ZTSocketManager;

/**
 * UMessage模型，提供了压缩解压和加密解密的功能
 */
public class UMessage {

    public static final String TAG = UMessage.class.getSimpleName();

    /**
     * Fixed frame header size. Compression, decompression and the length field all split the
     * packet at this offset.
     */
    public static final int HEAD_SIZE = 4;

    /**
     * Cmd and param sit right after the header. getUnsignedByte requires the buffer to extend past
     * offset + 1, so getCmd needs 6 bytes and getParam needs 7.
     */
    private static final int INDEX_CMD = 4;
    private static final int INDEX_PARAM = 5;

    private byte[] mBuffer;
    /**
     * Offset where the body starts: 4 for plain messages and 12 for proto ones. isValid also uses
     * it as the minimum length, and setBytes leaves it unchanged.
     */
    private int mHeadOffset = HEAD_SIZE;

    public UMessage(byte[] body) {
        this(body, false);
    }

    /**
     * A null body leaves mBuffer null, so every setter does nothing and getBytes returns null.
     * Example: a plain 10-byte body gives a 14-byte buffer with 10 in bytes 0–1. A proto 10-byte
     * body gives 22 bytes, with the body at offset 12, 10 as a short in bytes 10–11, and 18 in
     * bytes 0–1.
     */
    public UMessage(byte[] body, boolean isProtoMsg) {
        if (body != null) {
            //非proto消息的数据为空时，用4个字节的空数组代替
            if (isProtoMsg) {
                mHeadOffset = 4 + 8;    //包头4个字节 + 8个字节proto头（body长度写在第10、11字节）
            } else {
                mHeadOffset = 4;    //包长度2个字节 + 2个字节标记位
                if (body.length == 0) {
                    body = new byte[4];
                }
            }

            mBuffer = new byte[body.length + mHeadOffset];

            if (isProtoMsg) {
                // Fixed value placed in the cmd slot for proto messages, which setCmd can
                // overwrite. Byte 2 is not set here; only setIsProtoMsg writes it.
                mBuffer[4] = -68;
                byte[] head = StreamUtils.shortToByte((short) body.length);
                System.arraycopy(head, 0, mBuffer, 10, 2);
            }

            System.arraycopy(body, 0, mBuffer, mHeadOffset, body.length);
            // The length field counts everything after the 4-byte header, including any proto
            // head.
            writeBodyLength(mBuffer.length - 4);
        }
    }

    public int getCmd(){
        return getUnsignedByte(INDEX_CMD);
    }

    public int getParam() {
        return getUnsignedByte(INDEX_PARAM);
    }

    public void setCmd(byte cmd) {
        if (isValid()) {
            mBuffer[INDEX_CMD] = cmd;
        }
    }

    public void setParam(byte param) {
        if (isValid()) {
            mBuffer[INDEX_PARAM] = param;
        }
    }

    private int getUnsignedByte(int offset) {
        // Returns -1 instead of throwing when the buffer is null or too short.
        return mBuffer != null && mBuffer.length > offset + 1 ? StreamUtils.getUnsignedByte(mBuffer[offset]) : -1;
    }

    /**
     * 是否是protoBuf数据
     *
     * @return
     */
    public boolean isProtoMsg() {
        // Tests only the low bit of byte 2, which setIsProtoMsg sets to 1 or 0.
        return isValid() && (mBuffer[2] & 0x01) != 0;
    }

    /**
     * 写入body长度
     *
     * @param length
     */
    private void writeBodyLength(int length) {
        if (isValid()) {
            byte[] bytelen = StreamUtils.intToByte(length);
            // Only two bytes of the intToByte result reach the header, so the field holds just 16
            // bits of the length.
            System.arraycopy(bytelen, 0, mBuffer, 0, 2);
        }
    }

    public void setIsProtoMsg(boolean isproto){
        if (isValid()) {
            mBuffer[2] = (byte)(isproto ? 1 : 0);
        }
    }

    /**
     * 设置是否是压缩数据包
     *
     * @param isCompress
     */
    public void setIsCompress(boolean isCompress) {
        if (isValid()) {
            // Writes the whole byte, so any other bits in byte 3 are cleared.
            mBuffer[3] = (byte) (isCompress ? 0x40 : 0x00);
        }
    }

    public static boolean isCompress(byte[] rsp) {
        boolean ret = false;
        // Needs more than 8 bytes. It reads bytes 0–3 through StreamUtils.bytesToInt and tests bit
        // 0x40000000.
        if (rsp != null && rsp.length > HEAD_SIZE + 4) {
            final long PACKET_ZIP = 0x40000000;
            long offset = StreamUtils.bytesToInt(StreamUtils.subBytes(rsp, 0, HEAD_SIZE));
            if (PACKET_ZIP == (PACKET_ZIP & StreamUtils.getUnsignedInt((int) offset))) {
                ret = true;
            }
        }
        return ret;
    }

    public UMessage setBytes(byte[] buffer) {
        // Stores the given array itself, without checking its length; mHeadOffset keeps the value
        // set by the constructor.
        mBuffer = buffer;
        return this;
    }

    public byte[] getBytes() {
        return mBuffer;
    }

    /**
     * RC5加密，内部会自行判断是否需要压缩
     */
    public UMessage compressAndEncryptRC5() {
        // The order matters. compress rewrites the body and length, fillZero pads and rewrites the
        // length again, and encryption runs last over the whole buffer, header included. Set cmd,
        // param and flags before calling, because everything from offset 4 on becomes compressed
        // data.
        compress();
        fillZero();
        encryptRC5();
        return this;
    }

    /**
     * RC5解密，内部会自行判断是否需要解压
     *
     * @param src
     * @return
     */
    public static byte[] decryptAndUncompressRC5(byte[] src) {
        LogUtil.d(TAG, "src rc   : " + StreamUtils.printfBuffer(src, false));
        // Decrypts the whole array. The compress flag is then read from src as received, not from
        // the decrypted bytes.
        byte[] unzip = NDKUtil.decryptFullByRC5(src);
        LogUtil.d(TAG, "decrypt  : " + StreamUtils.printfBuffer(unzip, false));
        // Only results longer than 32 bytes are inflated, the same threshold compress uses.
        if (unzip != null && unzip.length > 32 && isCompress(src)) {
            byte[] result = StreamUtils.subBytes(unzip, HEAD_SIZE, unzip.length - HEAD_SIZE);
            byte[] unc = CompressUtil.uncompressfile(result);
            // Rebuilds the packet from the original 4-byte header and the inflated body, clears
            // byte 3 and writes the new length as a short. Example: a 40-byte body that inflates
            // to 100 bytes yields a 104-byte array with length 100.
            byte[] arr = new byte[HEAD_SIZE + unc.length];
            System.arraycopy(unzip, 0, arr, 0, HEAD_SIZE);
            System.arraycopy(unc, 0, arr, HEAD_SIZE, unc.length);
            arr[3] = 0;
            System.arraycopy(StreamUtils.shortToByte((short) unc.length), 0, arr, 0, 2);
            LogUtil.d(TAG, "unzip    : " + StreamUtils.printfBuffer(arr, false));
            unzip = arr;
        }

        return unzip;
    }

    /**
     * DES加密，内部会自行判断是否需要压缩
     */
    public UMessage compressAndEncryptDES() {
        compress();
        fillZero();
        encryptDES();
        return this;
    }

    /**
     * DES解密，内部会自行判断是否需要解压
     *
     * @param src
     * @return
     */
    public static byte[] decryptAndUncompressDES(byte[] src) {

        LogUtil.d(TAG, "src des  : " + StreamUtils.printfBuffer(src, false));

        // Same NDKUtil call and key as encryptDES, but with the final flag true. The rest mirrors
        // decryptAndUncompressRC5.
        byte[] unzip = NDKUtil.encryptFullByDES(src, ZTSocketManager.getInst().getDesKey(), true);

        LogUtil.d(TAG, "decrypt  : " + StreamUtils.printfBuffer(unzip, false));

        if (unzip != null && unzip.length > 32 && isCompress(src)) {
            byte[] result = StreamUtils.subBytes(unzip, HEAD_SIZE, unzip.length - HEAD_SIZE);
            byte[] unc = CompressUtil.uncompressfile(result);
            byte[] arr = new byte[HEAD_SIZE + unc.length];
            System.arraycopy(unzip, 0, arr, 0, HEAD_SIZE);
            arr[3] = 0;
            System.arraycopy(unc, 0, arr, HEAD_SIZE, unc.length);
            System.arraycopy(StreamUtils.shortToByte((short) unc.length), 0, arr, 0, 2);
            LogUtil.d(TAG, "unzip    : " + StreamUtils.printfBuffer(arr, false));
            unzip = arr;
        }

        return unzip;
    }

    private void fillZero(){
        // Pads through StreamUtils.fillZeroAtLast, then rewrites the length so it covers the
        // padded body.
        mBuffer = StreamUtils.fillZeroAtLast(mBuffer);
        writeBodyLength(mBuffer.length - HEAD_SIZE);
    }

    private void encryptDES(){
        mBuffer = NDKUtil.encryptFullByDES(mBuffer, ZTSocketManager.getInst().getDesKey(), false);
    }

    private void encryptRC5() {
        mBuffer = NDKUtil.encryptFullByRC5(mBuffer);
    }

    /**
     * 压缩
     */
    private void compress() {
        // Only buffers over 32 bytes are compressed. migrateBuffer returns true whenever the
        // buffer is valid, so the flag is set even when the deflated body is not smaller.
        if (isValid() && mBuffer != null && mBuffer.length > 32) {
            if (migrateBuffer(new ZTMigrate<MigrateBuffer, MigrateBuffer>() {
                @Override
                public MigrateBuffer migrate(MigrateBuffer buffer) {
                    // Deflates everything after byte 4, including cmd, param and any proto head.
                    byte[] ret = CompressUtil.jzlib(buffer.bytes);
                    return new MigrateBuffer(ret);
                }
            })) {
                setIsCompress(true);
            }
        }
    }

    public static byte[] deCompress(byte[] src) {
        byte[] ret = src;
        // Same inflate-and-rebuild as the decrypt helpers, for data that is not encrypted. Any
        // other input is returned as is.
        if (src != null && src.length > 32 && isCompress(src)) {
            byte[] result = StreamUtils.subBytes(ret, HEAD_SIZE, ret.length - HEAD_SIZE);
            byte[] unc = CompressUtil.uncompressfile(result);
            byte[] arr = new byte[HEAD_SIZE + unc.length];
            System.arraycopy(ret, 0, arr, 0, HEAD_SIZE);
            arr[3] = 0;
            System.arraycopy(unc, 0, arr, HEAD_SIZE, unc.length);
            System.arraycopy(StreamUtils.shortToByte((short) unc.length), 0, arr, 0, 2);
            ret = arr;
        }

        return ret;
    }

    /**
     * Mutable holder that lets a ZTMigrate transform the body bytes inside migrateBuffer.
     */
    static class MigrateBuffer {
        public byte[] bytes;

        MigrateBuffer(byte[] buffer) {
            bytes = buffer;
        }
    }

    private boolean migrateBuffer(ZTMigrate<MigrateBuffer, MigrateBuffer> migrate) {
        boolean ret = false;
        if (isValid() && migrate != null) {
            // The body is cut at HEAD_SIZE, not mHeadOffset, so the proto head travels with it.
            byte[] buffer = StreamUtils.subBytes(mBuffer, HEAD_SIZE, mBuffer.length - HEAD_SIZE);
            buffer = migrate.migrate(new MigrateBuffer(buffer)).bytes;
            // Only the proto flag carries over. Byte 3 restarts at 0, and the length is rewritten
            // from the transformed body size.
            byte protoFlag = mBuffer[2];
            mBuffer = new byte[buffer.length + HEAD_SIZE];
            mBuffer[2] = protoFlag;
            System.arraycopy(buffer, 0, mBuffer, HEAD_SIZE, buffer.length);
            writeBodyLength(buffer.length);
            ret = true;
        }

        return ret;
    }

    /**
     * 有效性判断
     *
     * @return
     */
    private boolean isValid() {
        // Needs 4 bytes for plain messages and 12 for proto ones. It gates every setter and the
        // length writer.
        return mBuffer != null && mBuffer.length >= mHeadOffset;
    }
}
