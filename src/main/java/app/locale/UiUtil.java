/*
 * Provides text, time, cipher and drawing helpers for the locale UI, all built on shared fields
 * that a deferred one-time initializer fills. The text, time, cipher and drawing methods, the
 * field accessors and the constructor call ensureInit first. That call runs staticInit once to
 * create the calendar, ellipsis bytes, platform string and bevel offsets, and it blocks other
 * threads until the run ends. Text helpers measure with either an lcdui Font or a ByteEncoder,
 * chosen per call. staticCleanup returns the class to its uninitialised state so the next call
 * initializes it again.
 */
package app.locale;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import app.AppRuntime;

public final class UiUtil {
    /**
     * Reused by formatTime, which sets its time before reading fields; Calendar.getInstance gives
     * it the default time zone.
     */
    static Calendar calendar;
    static byte[] ellipsisBytes;
    static String platform;
    /**
     * Inset of each of the four rows or columns at a rounded end of a gradient bar, outermost
     * first. staticInit sets it to 4, 2, 1, 1, and drawGradientBar multiplies each entry by its
     * corner argument, so a corner of 0 leaves that end square.
     */
    private static int[] bevelOffsets;

    static String currentTimeText() {
        ensureInit();
        return formatTime(System.currentTimeMillis(), 0);
    }

    /**
     * Style 1 gives a readable 12-hour form, style 3 gives the time elapsed since time, and any
     * other style gives a compact digit string.
     */
    static String formatTime(long time, int style) {
        ensureInit();
        calendar.setTime(new Date(time));
        // Fields are not padded and HOUR runs 0 to 11, so 14:07:09 shows as 2:7:9 PM and noon
        // shows as 0:0:0 PM.
        if (style == 1) {
            return (
                (calendar.get(Calendar.YEAR)
                    + "-"
                    + (calendar.get(Calendar.MONTH) + 1)
                    + "-"
                    + calendar.get(Calendar.DAY_OF_MONTH)
                    + " at "
                    + calendar.get(Calendar.HOUR)
                    + ":"
                    + calendar.get(Calendar.MINUTE))
                    + ":"
                    + calendar.get(Calendar.SECOND))
                + " "
                + (calendar.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM");
        }
        if (style == 3) {
            // Whole minutes since time, truncated; a time in the future gives a negative count.
            long elapsed = (System.currentTimeMillis() - time) / 60000L;
            String text = "";
            // Hours appear only above 60 minutes, so exactly 60 gives "60 mins". 90 gives "1 hr30
            // mins", with no space between the parts.
            if (elapsed > 60L) {
                long hours = elapsed / 60L;
                text += hours + (hours > 1L ? " hrs" : " hr");
            }
            elapsed %= 60L;
            // "min" is used for 0 and 1, and "mins" from 2 up.
            text += elapsed + (elapsed > 1L ? " mins" : " min");
            return text;
        }
        // The year is unpadded, followed by month, day, 24-hour hour, minute and second at two
        // digits each. The first operand is an int and the second a String, so + concatenates
        // rather than adds; 14:07:09 contributes "140709".
        return (calendar.get(Calendar.YEAR) + twoDigits(calendar.get(Calendar.MONTH) + 1) + twoDigits(calendar.get(Calendar.DAY_OF_MONTH)) + twoDigits(calendar.get(Calendar.HOUR_OF_DAY)) + twoDigits(calendar.get(Calendar.MINUTE))) + twoDigits(calendar.get(Calendar.SECOND));
    }

    /**
     * Adds one leading zero below 10, so 7 gives "07" and 12 stays "12".
     */
    private static String twoDigits(int value) {
        return (value < 10 ? "0" : "") + value;
    }

    // Splits text into lines no wider than maxWidth, measured with a Font or a ByteEncoder.
    public static Vector wrapText(String text, int maxWidth, Object measurer, Vector lines) {
        // Any measurer that is not a ByteEncoder is cast to Font. Lines are appended to the given
        // Vector, or to a new one when it is null, and that Vector is returned.
        ensureInit();
        if (lines == null) {
            lines = new Vector();
        }
        ByteEncoder encoder = null;
        Font font = null;
        boolean useFont = false;
        if (measurer instanceof ByteEncoder) {
            encoder = (ByteEncoder)measurer;
        } else {
            font = (Font)measurer;
            useFont = true;
        }
        String line = "";
        boolean lineBreak = false;
        // Sets the progress budget: characters in Font mode, encoded width in encoder mode.
        // consumed grows in the same unit each pass, and the loop also ends when text is used up.
        int total = useFont ? text.length() : encoder.bytesWidth(ByteEncoder.encode(text));
        int lineWidth = 0;
        int consumed = 0;
        while (consumed <= total && !text.equals("")) {
            // A word ends at the first space and keeps that space. If a newline comes before that
            // space, the newline ends the word instead, is dropped, and forces the line to end
            // after this word. In Font mode a newline also counts when no space is left; in
            // encoder mode it then stays inside the word.
            int cut = text.indexOf(' ');
            int newline = text.indexOf("\n");
            if (newline >= 0 && ((cut >= 0 && newline < cut) || (cut == -1 && useFont))) {
                cut = newline;
                lineBreak = true;
            }
            String word;
            if (cut >= 0) {
                word = text.substring(0, lineBreak ? cut : cut + 1);
                text = text.substring(cut + 1);
                if (useFont) {
                    consumed += word.length();
                }
            } else {
                // With no separator left, the rest of the text is the final word.
                word = text;
                text = "";
            }
            int wordWidth = useFont ? font.stringWidth(word) : encoder.bytesWidth(ByteEncoder.encode(word));
            // A word wider than maxWidth is split. Characters join part while the line, part and
            // the next character stay under maxWidth. At the first character that does not fit,
            // the line plus part is emitted and the unplaced characters go back to the front of
            // text for the next pass.
            if (wordWidth > maxWidth) {
                int partWidth = 0;
                String part = "";
                for (int index = 0; index < word.length(); index++) {
                    int charWidth = useFont ? font.charWidth(word.charAt(index)) : encoder.charWidth(word.charAt(index));
                    if (charWidth + partWidth + lineWidth < maxWidth) {
                        part += word.charAt(index);
                        partWidth += charWidth;
                    } else {
                        String fullLine = line + part;
                        // In encoder mode consumed later grows by this value, the width of what
                        // was placed, not of the whole word.
                        wordWidth = useFont ? font.stringWidth(part) : encoder.bytesWidth(ByteEncoder.encode(part));
                        lines.addElement(fullLine);
                        line = "";
                        lineWidth = 0;
                        if (!text.equals(word)) {
                            // In Font mode the dropped newline is put back so the remainder still
                            // ends its line. consumed is rewound to count only the placed
                            // characters.
                            text = (word.substring(index) + (useFont && lineBreak ? "\n" : "") + text);
                            if (useFont) {
                                consumed = consumed - word.length() + part.length();
                            }
                        } else {
                            text = word.substring(index);
                        }
                        break;
                    }
                }
            } else if (wordWidth + lineWidth < maxWidth) {
                line += word;
                lineWidth += wordWidth;
                // A word that ended at a newline closes its line at once.
                if (lineBreak) {
                    lines.addElement(line);
                    line = "";
                    lineWidth = 0;
                    lineBreak = false;
                }
            } else {
                // The word does not fit after what is already on the line, so it starts the next
                // line. For "alpha beta gamma\ndelta" at the width of "alpha beta gam", "alpha
                // beta " is emitted here, and then "gamma" is emitted alone because of its
                // newline.
                lines.addElement(line);
                line = word;
                lineWidth = wordWidth;
                if (lineBreak) {
                    lines.addElement(line);
                    line = "";
                    lineWidth = 0;
                    lineBreak = false;
                }
            }
            if (!useFont) {
                consumed += wordWidth;
            }
        }
        // The last line has no break after it, so it is added here unless it is empty.
        if (!line.equals("")) {
            lines.addElement(line);
        }
        return lines;
    }

    /**
     * Returns text unchanged when it fits. Otherwise it returns the longest prefix whose width
     * plus ellipsisWidth stays within maxWidth, followed by "...". Passing -1 for ellipsisWidth
     * measures "..." with the font.
     */
    static String truncateToWidth(String text, int maxWidth, Font font, int ellipsisWidth) {
        ensureInit();
        if (font.stringWidth(text) <= maxWidth) {
            return text;
        }
        if (ellipsisWidth == -1) {
            ellipsisWidth = font.stringWidth("...");
        }
        // The first guess treats every character as being as wide as W, and the loop below then
        // only adds characters. With maxWidth 60, an ellipsis of 9 and a W 10 pixels wide, the
        // guess is (60 - 9) / 10 = 5 characters.
        int count = (maxWidth - ellipsisWidth) / font.charWidth('W');
        count = Math.min(count, text.length());
        int width = font.substringWidth(text, 0, count);
        while (count < text.length()) {
            int charWidth = font.charWidth(text.charAt(count));
            if (width + charWidth > maxWidth - ellipsisWidth) {
                break;
            }
            width += charWidth;
            count++;
        }
        return text.substring(0, count) + "...";
    }

    /**
     * Follows truncateToWidth, but fitCount gives the number of leading characters that fit. Text
     * is returned unchanged when all of it fits or when fitCount is 0 or less.
     */
    static String truncateToWidthBytes(String text, int maxWidth, ByteEncoder encoder, int ellipsisWidth) {
        ensureInit();
        int count;
        if ((count = encoder.fitCount(text, maxWidth)) <= 0 || count >= text.length()) {
            return text;
        }
        if (ellipsisWidth == -1) {
            ellipsisWidth = encoder.stringWidth("...");
        }
        // The second count leaves room for the ellipsis.
        count = encoder.fitCount(text, maxWidth - ellipsisWidth);
        return text.substring(0, count) + "...";
    }

    /**
     * Gives the encoded byte count, then a space, then the text and another space when the count
     * is above zero; a null encoding counts as 0.
     */
    static String byteCountLabel(String text) {
        ensureInit();
        byte[] encoded;
        int length = (encoded = ByteEncoder.encode(text)) != null ? encoded.length : 0;
        String label;
        label = length + " ";
        if (length > 0) {
            label = label + text + ' ';
        }
        return label;
    }

    /**
     * An interruption ends the sleep early and is not reported.
     */
    static void sleepMillis(int millis) {
        ensureInit();
        try {
            Thread.sleep(millis);
        } catch (Exception exception) {
            return;
        }
    }

    static long currentMillis() {
        ensureInit();
        return System.currentTimeMillis();
    }

    /**
     * Returns null unless verbose or detailed is set. From 512 bytes up, adding 512 before the
     * shift by 10 rounds to the nearest KB: 512 and 1535 give 1, 1536 gives 2, and 2560 gives 3.
     * Below 512 the exact count is shown.
     */
    static String formatSize(long size) {
        ensureInit();
        String text = null;
        if (THJava.isVerbose() || THJava.isDetailed()) {
            if (size >= 512L) {
                text = ((size + 512L) >> 10) + " KB";
            } else {
                text = size + " Bytes";
            }
        }
        return text;
    }

    // TEA over 8-byte blocks with a fixed key; returns the requested length.
    public static int teaCipher(byte[] input, int inOffset, int length, byte[] output, int outOffset, boolean encrypt) {
        // Each 8-byte block is fully read into two little-endian ints before it is written back,
        // so input and output can be one array at one offset. A tail under 8 bytes is neither read
        // nor written, and the return value is still the full length.
        ensureInit();
        int totalLength = length;
        while (length >= 8) {
            // Each byte is masked with 255 before shifting so that a negative byte does not
            // sign-extend into the upper bytes.
            int left = input[inOffset++] & 255 | (input[inOffset++] & 255) << 8 | (input[inOffset++] & 255) << 16 | (input[inOffset++] & 255) << 24;
            int right = input[inOffset++] & 255 | (input[inOffset++] & 255) << 8 | (input[inOffset++] & 255) << 16 | (input[inOffset++] & 255) << 24;
            if (encrypt) {
                int sum = 0;
                // Each of the 32 rounds moves sum by the same constant, then updates left from
                // right, then right from the new left.
                for (int round = 0; round < 32; round++) {
                    sum -= 1640531527;
                    left += ((right << 4) + 16909060) ^ (right + sum) ^ ((right >>> 5) + 84281096);
                    right += (((left << 4) + 16909060) ^ (left + sum) ^ ((left >>> 5) + 84281096));
                }
            } else {
                // Starts from the sum that encryption ends at, which is 32 steps wrapped to 32
                // bits. The rounds are undone in reverse order: right first, then left, then sum
                // steps back.
                int sum = -957401312;
                for (int round = 0; round < 32; round++) {
                    right -= (((left << 4) + 16909060) ^ (left + sum) ^ ((left >>> 5) + 84281096));
                    left -= ((right << 4) + 16909060) ^ (right + sum) ^ ((right >>> 5) + 84281096);
                    sum += 1640531527;
                }
            }
            output[outOffset++] = (byte)left;
            output[outOffset++] = (byte)(left >>> 8);
            output[outOffset++] = (byte)(left >>> 16);
            // >> and >>> give the same result here, because the cast keeps only the lowest 8 bits.
            output[outOffset++] = (byte)(left >> 24);
            output[outOffset++] = (byte)right;
            output[outOffset++] = (byte)(right >>> 8);
            output[outOffset++] = (byte)(right >>> 16);
            output[outOffset++] = (byte)(right >> 24);
            length -= 8;
        }
        return totalLength;
    }

    /**
     * Orientation 0 steps down the height drawing horizontal lines, and orientation 1 steps across
     * the width drawing vertical lines. Each line's color moves one step from startColor toward
     * endColor.
     */
    public static void drawGradientBar(Graphics graphics, int x, int y, int width, int height, int startColor, int endColor, int firstCorner, int secondCorner, int orientation) {
        ensureInit();
        int steps = orientation == 0 ? height : width;
        // Zero steps would divide by zero below.
        if (steps == 0) {
            return;
        }
        int startRed = startColor >> 16 & 255;
        int startGreen = startColor >> 8 & 255;
        int startBlue = startColor & 255;
        // Channels are held in fixed point with 6 fraction bits, so small per-line steps
        // accumulate instead of being lost to rounding.
        int red = startRed << 6;
        int green = startGreen << 6;
        int blue = startBlue << 6;
        int endRed = endColor >> 16 & 255;
        int endGreen = endColor >> 8 & 255;
        int endBlue = endColor & 255;
        int redSign = 1;
        int greenSign = 1;
        int blueSign = 1;
        if (startRed > endRed) {
            redSign = -1;
            int swap = startRed;
            startRed = endRed;
            endRed = swap;
        }
        if (startGreen > endGreen) {
            greenSign = -1;
            int swap = startGreen;
            startGreen = endGreen;
            endGreen = swap;
        }
        if (startBlue > endBlue) {
            blueSign = -1;
            int swap = startBlue;
            startBlue = endBlue;
            endBlue = swap;
        }
        // Each step is the channel distance over steps, with the sign restored after. For red 255
        // to 0 over 20 lines, 16320 / 20 = 816, negated; after 19 lines red is 816, drawn as 816
        // >> 6 = 12.
        int redStep = (endRed - startRed << 6) / steps;
        int greenStep = (endGreen - startGreen << 6) / steps;
        int blueStep = (endBlue - startBlue << 6) / steps;
        redStep *= redSign;
        greenStep *= greenSign;
        blueStep *= blueSign;
        if (orientation == 1) {
            int position;
            // Column i starts bevelOffsets[i] * firstCorner lower, so with firstCorner 1, column 0
            // skips its top 4 pixels.
            for (position = 0; position < 4; position++) {
                graphics.setColor(red >> 6, green >> 6, blue >> 6);
                graphics.drawLine(x + position, y + bevelOffsets[position] * firstCorner, x + position, y + height - 1);
                red += redStep;
                green += greenStep;
                blue += blueStep;
            }
            // Middle columns run full height, and four steps are left for the trailing end.
            while (position < steps - 4) {
                graphics.setColor(red >> 6, green >> 6, blue >> 6);
                graphics.drawLine(x + position, y, x + position, y + height - 1);
                red += redStep;
                green += greenStep;
                blue += blueStep;
                position++;
            }
            // Trailing columns use the offsets in reverse with secondCorner and stop at steps even
            // when fewer than four remain.
            for (int corner = 3; corner >= 0 && position < steps; corner--) {
                graphics.setColor(red >> 6, green >> 6, blue >> 6);
                graphics.drawLine(x + position, y + bevelOffsets[corner] * secondCorner, x + position, y + height - 1);
                red += redStep;
                green += greenStep;
                blue += blueStep;
                position++;
            }
        } else {
            int position;
            // Leading rows are inset at both ends: on the left by firstCorner and on the right by
            // secondCorner.
            for (position = 0; position < 4; position++) {
                graphics.setColor(red >> 6, green >> 6, blue >> 6);
                graphics.drawLine(x + bevelOffsets[position] * firstCorner, y + position, x + width - 1 - bevelOffsets[position] * secondCorner, y + position);
                red += redStep;
                green += greenStep;
                blue += blueStep;
            }
            while (position < steps - 4) {
                graphics.setColor(red >> 6, green >> 6, blue >> 6);
                graphics.drawLine(x, y + position, x + width - 1, y + position);
                red += redStep;
                green += greenStep;
                blue += blueStep;
                position++;
            }
            // Trailing rows are drawn full width, so in this orientation only the top corners are
            // rounded.
            for (int corner = 3; corner >= 0 && position < steps; corner--) {
                graphics.setColor(red >> 6, green >> 6, blue >> 6);
                graphics.drawLine(x, y + position, x + width - 1, y + position);
                red += redStep;
                green += greenStep;
                blue += blueStep;
                position++;
            }
        }
    }

    /**
     * Draws a shadow along the right and bottom edges as three L-shaped lines. Black sits at the
     * edge, 0x555555 one pixel further out and 0xaaaaaa two pixels out, and the previous color is
     * restored after.
     */
    public static void drawBevel(Graphics graphics, int x, int y, int width, int height) {
        ensureInit();
        int previousColor = graphics.getColor();
        graphics.setColor(11184810);
        graphics.drawLine(x + width + 2, y + 2, x + width + 2, y + 2 + height);
        graphics.drawLine(x + 2, y + 2 + height, x + width + 2, y + 2 + height);
        graphics.setColor(5592405);
        graphics.drawLine(x + width + 1, y + 1, x + width + 1, y + 1 + height);
        graphics.drawLine(x + 1, y + 1 + height, x + width + 1, y + 1 + height);
        graphics.setColor(0);
        graphics.drawLine(x + width, y, x + width, y + height);
        graphics.drawLine(x + 1, y + height, x + width, y + height);
        graphics.setColor(previousColor);
    }

    /**
     * Centers a 7-pixel-wide downward triangle of black rows 7, 5, 3 and 1 pixels wide. The same
     * shape is then drawn in white two rows higher, last, so it covers the overlap. In an 11 by 11
     * box it starts at x + 2 and row y + 5, and the color is left white.
     */
    public static void drawArrow(Graphics graphics, int x, int y, int width, int height) {
        ensureInit();
        x += (width - 7) >> 1;
        y += (height - 1) >> 1;
        graphics.setColor(0);
        graphics.drawLine(x, y, x + 6, y);
        graphics.drawLine(x + 1, y + 1, x + 5, y + 1);
        graphics.drawLine(x + 2, y + 2, x + 4, y + 2);
        graphics.drawLine(x + 3, y + 3, x + 3, y + 3);
        graphics.setColor(16777215);
        graphics.drawLine(x, y - 2, x + 6, y - 2);
        graphics.drawLine(x + 1, y - 1, x + 5, y - 1);
        graphics.drawLine(x + 2, y, x + 4, y);
        graphics.drawLine(x + 3, y + 1, x + 3, y + 1);
    }

    public static final Calendar getCalendar() {
        UiUtil.ensureInit();
        return UiUtil.calendar;
    }

    /**
     * Each accessor runs ensureInit first, so a value set here is not overwritten later by the
     * first run of staticInit.
     */
    public static final void setCalendar(Calendar calendar) {
        UiUtil.ensureInit();
        UiUtil.calendar = calendar;
    }

    public static final byte[] getEllipsisBytes() {
        UiUtil.ensureInit();
        return UiUtil.ellipsisBytes;
    }

    public static final void setEllipsisBytes(byte[] bytes) {
        UiUtil.ensureInit();
        UiUtil.ellipsisBytes = bytes;
    }

    public static final String getPlatform() {
        UiUtil.ensureInit();
        return UiUtil.platform;
    }

    public static final void setPlatform(String value) {
        UiUtil.ensureInit();
        UiUtil.platform = value;
    }

    public static final int[] getBevelOffsets() {
        UiUtil.ensureInit();
        return UiUtil.bevelOffsets;
    }

    public static final void setBevelOffsets(int[] offsets) {
        UiUtil.ensureInit();
        UiUtil.bevelOffsets = offsets;
    }

    /**
     * 0 means not started, 1 running, 2 done and 3 failed.
     */
    public static int initState;
    /**
     * Holds the thread running staticInit, so its own nested calls into UiUtil pass straight
     * through instead of waiting on themselves.
     */
    public static Thread initThread;

    /**
     * Run only through ensureInit, which records whether it finished.
     */
    public static void staticInit() {
        calendar = Calendar.getInstance();
        ellipsisBytes = ByteEncoder.encode("...");
        platform = System.getProperty("microedition.platform");
        bevelOffsets = new int[]{4, 2, 1, 1};
    }

    // Runs the deferred static initializer once, waiting while another thread runs it.
    public static void ensureInit() {
        // A thread that finds state 1 waits on the lock object; the first to see 0 claims the run.
        // If staticInit throws, state becomes 3, waiters are woken, and this call throws
        // RuntimeException; later callers throw from the state-3 check. On success, state becomes
        // 2 under the lock before waiters wake, so they do not run it again.
        try {
            if (initState != 2) {
                if (initThread != Thread.currentThread()) {
                    Object lock = AppRuntime.lookupClass("bckh.a.bb", -5, 0);
                    synchronized (lock) {
                        while (initState == 1) {
                            try {
                                lock.wait();
                            } catch (InterruptedException interrupted) {
                            }
                        }
                        if (initState == 0) {
                            initState = 1;
                            initThread = Thread.currentThread();
                        }
                    }
                    if (initState != 2) {
                        if (initState == 3) {
                            throw new Exception();
                        }
                        try {
                            staticInit();
                        } catch (Exception exception) {
                            initState = 3;
                            exception.printStackTrace();
                        }
                        if (initState == 3) {
                            synchronized (lock) {
                                initThread = null;
                                lock.notifyAll();
                            }
                            throw new RuntimeException();
                        }
                        synchronized (lock) {
                            initState = 2;
                            lock.notifyAll();
                        }
                        AppRuntime.markInitialized(15, -5, 0);
                        initThread = null;
                    }
                }
            }
        } catch (Throwable undeclared) {
            // Passes the throwable on unwrapped; rethrow's generic cast lets a checked exception
            // leave a method that does not declare it.
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns the class to state 0, so the next helper call runs staticInit again and refills the
     * fields.
     */
    public static void staticCleanup() {
        UiUtil.calendar = null;
        UiUtil.ellipsisBytes = null;
        bevelOffsets = null;
        initState = 0;
        initThread = null;
    }

    public UiUtil() {
        ensureInit();
    }

    /**
     * The cast to T is unchecked and erased, so the original throwable is thrown unchanged. The
     * RuntimeException return type lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
