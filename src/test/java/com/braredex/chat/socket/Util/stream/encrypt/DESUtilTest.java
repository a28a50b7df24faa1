/*
 * Checks that DESUtil.desData, with a key whose mask byte marks every block, equals plain DES
 * encryption and decrypts back to the input.
 */
package com.braredex.chat.socket.Util.stream.encrypt;

import static org.junit.Assert.assertArrayEquals;

import com.braredex.chat.socket.Util.stream.encrypt.des.DES;

import org.junit.Test;

public class DESUtilTest {

    @Test
    public void blocksTheKeysMaskMarksAreCipheredBothWays() {
        // the third key byte is the mask: 0x80 marks every block
        byte[] key = {55, 118, (byte) 0xA4, 60, 72, 28, 123, 101};
        // Sixteen bytes are two 8-byte DES blocks.
        byte[] data = "sixteen bytes!!!".getBytes();
        DESUtil.reset();
        byte[] sent = DESUtil.desData(data, key, false);
        assertArrayEquals(DES.encrypt(data, key), sent);
        assertArrayEquals(data, DESUtil.desData(sent, key, true));
    }
}
