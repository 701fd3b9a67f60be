package com.drateto.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.drateto.core.AppInfo;
import com.drateto.core.util.ThreeDES;
import com.drateto.core.util.TickUtility;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/**
 * The encodings the quote parsers and the sign-in rest on.
 */
public class WireFormatTest {

    @Test
    public void base93DecodesDigitsSignAndPassesOtherTextThrough() {
        assertEquals("0", Base93.getDecodeNumber("-"));
        assertEquals("1", Base93.getDecodeNumber("!"));
        assertEquals("12", Base93.getDecodeNumber("."));
        assertEquals("91", Base93.getDecodeNumber("~"));
        assertEquals("92", Base93.getDecodeNumber("\u007f"));
        assertEquals("|", Base93.getDecodeNumber("|"));
        assertEquals("93", Base93.getDecodeNumber("!-"));
        assertEquals("10500", Base93.getDecodeNumber("!5v"));
        assertEquals("-2", Base93.getDecodeNumber("-\""));
        assertEquals("", Base93.getDecodeNumber(""));
        assertNull(Base93.getDecodeNumber(null));
        assertEquals("1,2", Base93.getDecodeNumber("1,2"));
    }

    @Test
    public void pushedDataIsInflatedAndBrokenDataGivesNull() throws Exception {
        byte[] plain = "a=1\u0002b=2".getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(packed)) {
            out.write(plain);
        }

        assertArrayEquals(plain, Compress.getDecompressByByteArray(packed.toByteArray()));
        assertNull(Compress.getDecompressByByteArray(new byte[]{1, 2, 3}));
        assertNull(Compress.getDecompressByByteArray(null));
    }

    @Test
    public void tickFlagNumberTurnsBackIntoItsLetters() {
        assertEquals("B", TickUtility.getString("66"));
        assertEquals("S", TickUtility.getString("83"));
        assertEquals("", TickUtility.getString("0"));
    }

    @Test
    public void signInIsTripleDesUnderTheAppKey() throws Exception {
        AppInfo.appKey = "0123456789abcdefghijklmnopq";
        byte[] sealed = new ThreeDES().encrypt("{\"bid\":\"00024\"}".getBytes(StandardCharsets.UTF_8));

        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(
                "0123456789abcdefghijklmn".getBytes(StandardCharsets.US_ASCII), "DESede"));
        assertEquals("{\"bid\":\"00024\"}", new String(cipher.doFinal(sealed), StandardCharsets.UTF_8));
        assertEquals("{\"bid\":\"00024\"}", new String(new ThreeDES().decrypt(sealed), StandardCharsets.UTF_8));
    }
}
