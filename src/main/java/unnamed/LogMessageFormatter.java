/*
 * Builds one log line for the xlog library from the timestamp, level, tag and message, joined by
 * '|'. DEFAULT and SECONDARY are shared instances for modes 0 and 1, which give identical output.
 * Any other mode throws a NullPointerException.
 */
package unnamed;

import com.elvishew.xlog.LogLevel;

import com.elvishew.xlog.flattener.Flattener2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Formats a log line as "time|level|tag|message". */
public final class LogMessageFormatter implements Flattener2 {
    public static final LogMessageFormatter DEFAULT = new LogMessageFormatter(0);
    public static final LogMessageFormatter SECONDARY = new LogMessageFormatter(1);
    public final int mode;

    public LogMessageFormatter(int mode) {
        this.mode = mode;
    }

    @Override
    public final CharSequence flatten(long timeMillis, int level, String tag, String message) {
        int mode = this.mode;
        if (mode == 0) {
            Calendar instance = Calendar.getInstance(Locale.getDefault());
            // 15 and 16 are the zone and daylight-saving offsets, taken off the timestamp
            int zoneOffset = instance.get(15);
            int dstOffset = instance.get(16);
            // The offsets are read for the current moment, not for timeMillis. Example: with a +2
            // h zone offset and DST 0, an event at 12:00 UTC becomes a Date of 10:00 UTC. The
            // default-zone formatter then prints 12:00, so the text shows the UTC clock time.
            Date date = new Date((timeMillis - ((long) zoneOffset)) - ((long) dstOffset));
            // A new formatter is built on each call, so callers share no formatter state.
            // Locale.ROOT keeps the digits independent of the device locale, and seconds and
            // milliseconds are separated by a colon.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss:SSS", Locale.ROOT);
            // getShortLevelName turns the numeric level into the short level name placed between
            // the time and the tag.
            return simpleDateFormat.format(date) + '|' + LogLevel.getShortLevelName(level) + '|' + tag + '|' + message;
        } else if (mode == 1) {
            Calendar instance2 = Calendar.getInstance(Locale.getDefault());
            int zoneOffset2 = instance2.get(15);
            int dstOffset2 = instance2.get(16);
            Date date2 = new Date((timeMillis - ((long) zoneOffset2)) - ((long) dstOffset2));
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MM-dd HH:mm:ss:SSS", Locale.ROOT);
            return simpleDateFormat2.format(date2) + '|' + LogLevel.getShortLevelName(level) + '|' + tag + '|' + message;
        } else {
            throw null;
        }
    }
}
