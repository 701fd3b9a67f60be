/*
 * Splits a list of emoji code points into fixed-size pages for a grid, wrapping each code in an
 * EmojiObject. Each page is padded to gridSize with EMOJI_EMPTY entries and then gets one
 * EMOJI_ARROW_LEFT entry at its end, so every page holds gridSize + 1 objects.
 */
package com.cylelor.app.im.emoji;

import android.content.Context;

import java.util.ArrayList;

public class EmojiUtils {

    public static final int EMOJI_EMPTY = 0x1F233;
    public static final int EMOJI_BACK = 0x1F519;
    public static final int EMOJI_ARROW_LEFT = 0x2B05;

    private static final int[] CUSTOM = {
            0x1F60A, 0x1F60C, 0x1F603, 0x1F604, 0x1F606,
            0x1F601, 0x1F60E, 0x1F60D, 0x1F618, 0x1F609,
            0x1F602, 0x1F61C, 0x1F61D, 0x1F61B, 0x1F60F,
            0x1F614, 0x1F623, 0x1F616, 0x1F627, 0x1F628,
            0x1F633, 0x1F632, 0x1F613, 0x1F622, 0x1F625,
            0x1F630, 0x1F631, 0x1F637, 0x1F624, 0x1F62D,
            0x1F47C, 0x1F608, 0x1F47F, 0x1F47B, 0x1F64F,
            0x1F44C, 0x270C, 0x1F44D, 0x1F44F, 0x1F4AA,
            0x1F63B, 0x1F63C, 0x1F639, 0x1F648, 0x1F649,
            0x1F64A, 0x1F435, 0x1F388, 0x1F382, 0x1F381,
            0x1F38A, 0x1F493, 0x1F496, 0x1F49D, 0x2615,
            0x1F4A1, 0x1F4B0, 0x2614, 0x26C4, 0x1F680
    };

    /**
     * Returns the static array itself, not a copy, so any change a caller makes to it is seen by
     * all later callers.
     */
    public static int[] getCustomEmojis() {
        return CUSTOM;
    }

    public static ArrayList<ArrayList<EmojiObject>> getEmojis(Context context,
                                                              int[] unicodes, int gridSize) {
        // A null array counts as zero codes, which gives zero pages and an empty outer list.
        int size = unicodes == null ? 0 : unicodes.length;
        // Page count rounds up: 45 codes with gridSize 20 gives ceil(2.25) = 3 pages, the last
        // holding 5 codes, 15 EMOJI_EMPTY fillers and the arrow.
        int pageSize = (int) Math.ceil((double) size / gridSize);
        ArrayList<ArrayList<EmojiObject>> emojis = new ArrayList<ArrayList<EmojiObject>>();
        for (int page = 0; page < pageSize; page++) {
            int start = page * gridSize;
            int end = start + gridSize;
            // Clamps the last page's end to the array length so the index never runs past it.
            end = end > size ? size : end;
            ArrayList<EmojiObject> temp = new ArrayList<EmojiObject>();
            for (int j = start; j < end; j++) {
                EmojiObject emojiKey = getEmojiKey(unicodes[j]);
                temp.add(emojiKey);
            }
            if (temp.size() < gridSize) {
                for (int j = temp.size(); j < gridSize; j++) {
                    temp.add(getEmojiKey(EMOJI_EMPTY));
                }
            }
            if (temp.size() == gridSize) {
                temp.add(getEmojiKey(EMOJI_ARROW_LEFT));
            }
            emojis.add(temp);
        }

        return emojis;
    }

    private static EmojiObject getEmojiKey(int unicode) {
        return EmojiObject.fromEmojiCode(unicode);
    }

}
