/*
 * Maps InstantMessageEntity objects to and from rows of the InstantMessageEntity table through
 * Room's SQLite classes. The constructor builds two insert adapters that differ only in their
 * conflict clause (IGNORE or REPLACE), a delete-by-id adapter and a shared delete statement; all
 * the insert adapters bind the same 15 columns in the same order. The three converter fields turn
 * type, time and status into integers on the write path and back on the read path, so both sides
 * must agree. Writes run inside a transaction that is begun, marked successful and ended in a
 * finally block. Reads acquire a RoomSQLiteQuery, run it through DBUtil.query, build one entity
 * per cursor row, and close the cursor and release the query in finally.
 */
package app.chat.db;

import android.database.Cursor;

import app.chat.model.InstantMessageEntity;
import app.chat.model2.Emoji;
import app.chat.model2.MessageStatus;
import app.chat.model2.MessageType;
import app.preferences.converters.DateConverter;
import app.preferences.converters.MessageTypeConverter;
import app.preferences.converters.StatusConverter;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static androidx.room.util.CursorUtil.getColumnIndexOrThrow;

/**
 * Instant messages DAO
 */
public final class InstantMessageDao implements MessageDao {
    /**
     * Owns the transactions and queries used by every method; each method first asserts that no
     * suspending transaction is active on it.
     */
    public final RoomDatabase database;

    /**
     * Used by insert: with OR IGNORE, a row whose id already exists is left unchanged.
     */
    public final EntityInsertionAdapter<InstantMessageEntity> insertIgnoreAdapter;

    /**
     * Used by update: OR REPLACE writes all 15 columns, so a partly filled entity overwrites every
     * stored value of an existing row with the same id.
     */
    public final EntityInsertionAdapter<InstantMessageEntity> insertOrReplaceAdapter;

    /**
     * Deletes by id alone, so only messageId of the passed entity matters.
     */
    public final EntityDeletionOrUpdateAdapter<InstantMessageEntity> deleteAdapter;

    /**
     * Reusable statement: each acquire must be matched by a release, which deleteAll does in its
     * finally block.
     */
    public final SharedSQLiteStatement deleteByProfileStatement;

    /**
     * The converters are shared by the write and read paths, so a type, date or status only reads
     * back as written if toInt/fromInt and toLong/toDate are inverse pairs.
     */
    public final MessageTypeConverter messageTypeConverter =
            new MessageTypeConverter();

    public final DateConverter dateConverter =
            new DateConverter();

    public final StatusConverter statusConverter =
            new StatusConverter();

    public InstantMessageDao(RoomDatabase database) {
        this.database = database;
        this.insertIgnoreAdapter = new EntityInsertionAdapter<InstantMessageEntity>(database) {
            @Override
            public String createQuery() {
                // The column order here fixes the placeholder positions 1 to 15 that bind fills,
                // so adding or moving a column means changing both together.
                return "INSERT OR IGNORE INTO `InstantMessageEntity` " +
                        "(`id`," +
                        "`type`," +
                        "`author_id`," +
                        "`user_id`," +
                        "`profile_id`," +
                        "`message`," +
                        "`translatedMessage`," +
                        "`media_path`," +
                        "`call_duration`," +
                        "`time`," +
                        "`edited`," +
                        "`status`," +
                        "`emoji_code`," +
                        "`emoji_amount`," +
                        "`emoji_amountAvailable`)" +
                        " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, InstantMessageEntity entity) {
                statement.
                        bindLong(1, (long) entity.messageId);
                // The enum is stored as the integer from the converter; listPage and the other
                // readers turn it back with fromInt.
                long t = messageTypeConverter.toInt(entity.type);
                statement.
                        bindLong(2, t);
                // Each nullable string is checked first so that a null field is stored as SQL NULL
                // through bindNull instead of being passed to bindString.
                if (entity.authorId == null)
                    statement.bindNull(3); else statement.
                        bindString(3, entity.authorId);
                if (entity.userId == null)
                    statement.bindNull(4); else statement.
                        bindString(4, entity.userId);
                if (entity.profileId == null)
                    statement.bindNull(5); else statement.
                        bindString(5, entity.profileId);
                if (entity.message == null)
                    statement.bindNull(6); else statement.
                        bindString(6, entity.message);
                if (entity.translatedMessage == null)
                    statement.bindNull(7); else statement.
                        bindString(7, entity.translatedMessage);
                if (entity.mediaPath == null)
                    statement.bindNull(8); else statement.
                        bindString(8, entity.mediaPath);
                // callDuration is bound with no null check, so it is treated as a primitive
                // number.
                statement.
                        bindLong(9, entity.callDuration);
                // Time is stored as the long from dateConverter; listSince compares against this
                // same long form, so both must come from the same converter.
                long tmp =
                        dateConverter.toLong(entity.time);
                statement.
                        bindLong(10, tmp);
                // The boolean is stored as 1 or 0; the readers map any nonzero value back to true.
                final int tmp_1 = entity.edited ? 1 : 0;
                statement.
                        bindLong(11, (long) tmp_1);
                long tmp_2 =
                        statusConverter.toInt(entity.status);
                statement.
                        bindLong(12, tmp_2);
                // The emoji is flattened into three columns: a present emoji writes its code,
                // amount and available amount, and a null emoji writes NULL to all three, which
                // the readers turn back into a null emoji.
                final Emoji emoji = entity.emoji;
                if (emoji != null) {
                    statement.
                            bindLong(13, (long) emoji.getCode());
                    statement.
                            bindLong(14, (long) emoji.getAmount());
                    statement.
                            bindLong(15, (long) emoji.getAmountAvailable());
                } else {
                    statement.
                            bindNull(13);
                    statement.
                            bindNull(14);
                    statement.
                            bindNull(15);
                }
            }
        };
        this.insertOrReplaceAdapter = new EntityInsertionAdapter<InstantMessageEntity>(database) {
            @Override
            public String createQuery() {
                // Same column list and binding as the ignore adapter above; only the conflict
                // clause differs.
                return "INSERT OR REPLACE INTO `InstantMessageEntity` " +
                        "(`id`,`type`,`author_id`,`user_id`,`profile_id`,`message`," +
                        "`translatedMessage`,`media_path`,`call_duration`,`time`," +
                        "`edited`,`status`,`emoji_code`,`emoji_amount`,`emoji_amountAvailable`)" +
                        " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, InstantMessageEntity entity) {
                // Bind order matches the column list of createQuery, position 1 being the id that
                // decides whether an existing row is replaced.
                statement.
                        bindLong(1, (long) entity.messageId);
                long _tmp =
                        messageTypeConverter.toInt(entity.type);
                statement.bindLong(2, _tmp);
                if (entity.authorId == null)
                    statement.bindNull(3); else statement.
                        bindString(3, entity.authorId);
                if (entity.userId == null)
                    statement.bindNull(4); else statement.
                        bindString(4, entity.userId);
                if (entity.profileId == null)
                    statement.bindNull(5); else statement.
                        bindString(5, entity.profileId);
                if (entity.message == null)
                    statement.bindNull(6); else statement.
                        bindString(6, entity.message);
                if (entity.translatedMessage == null)
                    statement.bindNull(7); else statement.
                        bindString(7, entity.translatedMessage);
                if (entity.mediaPath == null)
                    statement.bindNull(8); else statement.
                        bindString(8, entity.mediaPath);
                statement.
                        bindLong(9, entity.callDuration);
                long tmp =
                        dateConverter.toLong(entity.time);
                statement.bindLong(10, tmp);
                final int tmp_1 = entity.edited ? 1 : 0;
                statement.
                        bindLong(11, (long) tmp_1);
                long _tmp_2 =
                        statusConverter.toInt(entity.status);
                statement.bindLong(12, _tmp_2);
                final Emoji emoji = entity.emoji;
                if (emoji != null) {
                    statement.bindLong(13, (long) emoji.getCode());
                    statement.bindLong(14, (long) emoji.getAmount());
                    statement.bindLong(15, (long) emoji.getAmountAvailable());
                } else {
                    statement.bindNull(13);
                    statement.bindNull(14);
                    statement.bindNull(15);
                }
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<InstantMessageEntity>(database) {
            @Override
            public String createQuery() {
                // Matches on id only, so the row is removed whatever its other columns hold.
                return "DELETE FROM `InstantMessageEntity` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, InstantMessageEntity entity) {
                // Only the id is bound because the query has a single placeholder.
                statement.
                        bindLong(1, (long) entity.messageId);
            }
        };
        final AtomicBoolean _stmtCacheLock = new AtomicBoolean(false);
        this.deleteByProfileStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Both profile_id and user_id must match, so only one profile's messages with one
                // user are removed.
                return "DELETE FROM InstantMessageEntity WHERE profile_id = ? AND user_id = ?";
            }
        };
    }

    @Override
    public long insert(InstantMessageEntity message) {
        // Inserts one row in its own transaction and returns the value from insertAndReturnId.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long id = insertIgnoreAdapter.insertAndReturnId(message);
            // Marked successful before returning; without this call endTransaction would roll the
            // insert back.
            database.setTransactionSuccessful();
            return id;
        } finally {
            // Ending in finally means an exception from the insert rolls the transaction back
            // instead of leaving it open.
            database.endTransaction();
        }
    }

    @Override
    public long update(InstantMessageEntity message) {
        // Inserts the row, or replaces all columns of the row with the same id, and returns the
        // value from insertAndReturnId.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long id = insertOrReplaceAdapter.insertAndReturnId(message);
            database.setTransactionSuccessful();
            return id;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(InstantMessageEntity message) {
        // Removes the row with the entity's id inside its own transaction; a missing id deletes
        // nothing and raises no error.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            deleteAdapter.handle(message);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll(String profileId, String userId) {
        // The statement is acquired and bound before the transaction starts and released only
        // after it ends, so the same shared statement can be reused by the next call.
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteByProfileStatement.acquire();
        // A null profileId binds SQL NULL, and "profile_id = NULL" is never true in SQL, so such a
        // call deletes nothing.
        if (profileId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, profileId);
        }
        _stmt.bindString(2, userId);
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Release comes after endTransaction and is in finally so the statement returns to the
            // shared slot even when the delete throws.
            deleteByProfileStatement.release(_stmt);
        }
    }

    @Override
    public List<InstantMessageEntity> listPage(String profileId,
                                               String userId,
                                               int limit) {
        // Returns up to limit messages of one profile with one user, newest first; for example
        // limit 20 over 50 stored rows gives the 20 with the largest time values.
        final String _sql = "SELECT * FROM InstantMessageEntity WHERE profile_id = ? AND user_id = ? ORDER BY time DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        // A null id binds NULL, which matches no row, so the result is an empty list.
        if (profileId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, profileId);
        }
        if (userId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, userId);
        }
        _statement.bindLong(3, (long) limit);
        database.assertNotSuspendingTransaction();
        // DBUtil.query is given false and null, so the query runs without a cancellation signal or
        // extra cursor copying.
        Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
            // Column indexes are looked up once before the loop; getColumnIndexOrThrow throws if
            // the table lacks any of these columns.
            int _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfType = getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfAuthorId = getColumnIndexOrThrow(_cursor, "author_id");
            int _cursorIndexOfUserId = getColumnIndexOrThrow(_cursor, "user_id");
            int _cursorIndexOfProfileId = getColumnIndexOrThrow(_cursor, "profile_id");
            int _cursorIndexOfText = getColumnIndexOrThrow(_cursor, "message");
            int _cursorIndexOfTranslation =
                    getColumnIndexOrThrow(_cursor, "translatedMessage");
            int _cursorIndexOfMediaPath = getColumnIndexOrThrow(_cursor, "media_path");
            int _cursorIndexOfVoiceDuration =
                    getColumnIndexOrThrow(_cursor, "call_duration");
            int _cursorIndexOfDate = getColumnIndexOrThrow(_cursor, "time");
            int _cursorIndexOfEdited = getColumnIndexOrThrow(_cursor, "edited");
            int _cursorIndexOfStatus = getColumnIndexOrThrow(_cursor, "status");
            int _cursorIndexOfCode = getColumnIndexOrThrow(_cursor, "emoji_code");
            int _cursorIndexOfAmount = getColumnIndexOrThrow(_cursor, "emoji_amount");
            int _cursorIndexOfAmountAvailable =
                    getColumnIndexOrThrow(_cursor, "emoji_amountAvailable");
            // Capacity is sized from the row count so the list does not grow while rows are added.
            final List<InstantMessageEntity> _result =
                    new ArrayList<InstantMessageEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final InstantMessageEntity _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final MessageType _tmpType;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfType);
                // Reverses the integer written by bind through the same converter.
                _tmpType =
                        messageTypeConverter.fromInt(_tmp);
                final String _tmpAuthorId;
                _tmpAuthorId = _cursor.getString(_cursorIndexOfAuthorId);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                final String _tmpProfileId;
                _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
                final String _tmpText;
                _tmpText = _cursor.getString(_cursorIndexOfText);
                final String _tmpTranslation;
                _tmpTranslation = _cursor.getString(_cursorIndexOfTranslation);
                final String _tmpMediaPath;
                _tmpMediaPath = _cursor.getString(_cursorIndexOfMediaPath);
                final long _tmpVoiceDuration;
                _tmpVoiceDuration = _cursor.getLong(_cursorIndexOfVoiceDuration);
                final Date _tmpDate;
                final long _tmp_1;
                _tmp_1 = _cursor.getLong(_cursorIndexOfDate);
                // The stored long goes back through dateConverter, the reverse of the write path.
                _tmpDate =
                        dateConverter.toDate(_tmp_1);
                final boolean _tmpEdited;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfEdited);
                // Any nonzero stored value reads back as true, matching the 1 or 0 written by
                // bind.
                _tmpEdited = _tmp_2 != 0;
                final MessageStatus _tmpStatus;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfStatus);
                _tmpStatus =
                        statusConverter.fromInt(_tmp_3);
                final Emoji emoji;
                // The emoji stays null only when all three emoji columns are NULL, which is what
                // bind writes for a null emoji; if any one column has a value, a new Emoji is
                // built from all three.
                if (_cursor.isNull(_cursorIndexOfCode)
                        && _cursor.isNull(_cursorIndexOfAmount)
                        && _cursor.isNull(_cursorIndexOfAmountAvailable)) {
                    emoji = null;
                } else {
                    final int _tmpCode;
                    _tmpCode = _cursor.getInt(_cursorIndexOfCode);
                    final int _tmpAmount;
                    _tmpAmount = _cursor.getInt(_cursorIndexOfAmount);
                    final int _tmpAmountAvailable;
                    _tmpAmountAvailable = _cursor.getInt(_cursorIndexOfAmountAvailable);
                    emoji = new Emoji(_tmpCode, _tmpAmount, _tmpAmountAvailable);
                }
                // Constructor arguments follow the entity's field order, so a new column must be
                // read above and passed in the matching slot here.
                _item =
                        new InstantMessageEntity(_tmpId,
                                _tmpType,
                                _tmpAuthorId,
                                _tmpUserId,
                                _tmpProfileId,
                                _tmpText,
                                _tmpTranslation,
                                _tmpMediaPath,
                                _tmpVoiceDuration,
                                _tmpDate,
                                _tmpEdited,
                                _tmpStatus,
                                emoji);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and then releasing the query in finally returns both resources
            // even when mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<InstantMessageEntity> listSince(String profileId,
                                                String userId,
                                                Date date,
                                                int limit) {
        // Returns up to limit messages strictly older than date, newest first, and only rows whose
        // emoji_code equals 0; rows with a NULL emoji_code are left out because NULL = 0 is not
        // true in SQL.
        final String _sql = "SELECT * FROM InstantMessageEntity WHERE profile_id = ? AND user_id = ? AND emoji_code = 0 AND time < ? ORDER BY time DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        if (profileId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, profileId);
        }
        _statement.bindString(2, userId);
        // The date is converted with the same converter used on write, so "time < ?" compares
        // stored longs; for example a date of noon with limit 20 yields at most the 20 latest
        // messages before noon.
        long tmp = dateConverter.toLong(date);
        _statement.bindLong(3, tmp);
        _statement.bindLong(4, (long) limit);
        database.assertNotSuspendingTransaction();
        Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
            int _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfType = getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfAuthorId = getColumnIndexOrThrow(_cursor, "author_id");
            int _cursorIndexOfUserId = getColumnIndexOrThrow(_cursor, "user_id");
            int _cursorIndexOfProfileId = getColumnIndexOrThrow(_cursor, "profile_id");
            int _cursorIndexOfText = getColumnIndexOrThrow(_cursor, "message");
            int _cursorIndexOfTranslation = getColumnIndexOrThrow(_cursor, "translatedMessage");
            int _cursorIndexOfMediaPath = getColumnIndexOrThrow(_cursor, "media_path");
            int _cursorIndexOfVoiceDuration = getColumnIndexOrThrow(_cursor, "call_duration");
            int _cursorIndexOfDate = getColumnIndexOrThrow(_cursor, "time");
            int _cursorIndexOfEdited = getColumnIndexOrThrow(_cursor, "edited");
            int _cursorIndexOfStatus = getColumnIndexOrThrow(_cursor, "status");
            int _cursorIndexOfCode = getColumnIndexOrThrow(_cursor, "emoji_code");
            int _cursorIndexOfAmount = getColumnIndexOrThrow(_cursor, "emoji_amount");
            int _cursorIndexOfAmountAvailable = getColumnIndexOrThrow(_cursor, "emoji_amountAvailable");
            // Each row is mapped exactly as in listPage, so a change to the column mapping must be
            // made in all the readers.
            final List<InstantMessageEntity> _result = new ArrayList<InstantMessageEntity>(
                    _cursor.getCount());
            while (_cursor.moveToNext()) {
                final InstantMessageEntity _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final MessageType _tmpType;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfType);
                _tmpType =
                        messageTypeConverter.fromInt(_tmp_1);
                final String _tmpAuthorId;
                _tmpAuthorId = _cursor.getString(_cursorIndexOfAuthorId);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                final String _tmpProfileId;
                _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
                final String _tmpText;
                _tmpText = _cursor.getString(_cursorIndexOfText);
                final String _tmpTranslation;
                _tmpTranslation = _cursor.getString(_cursorIndexOfTranslation);
                final String _tmpMediaPath;
                _tmpMediaPath = _cursor.getString(_cursorIndexOfMediaPath);
                final long _tmpVoiceDuration;
                _tmpVoiceDuration = _cursor.getLong(_cursorIndexOfVoiceDuration);
                final Date _tmpDate;
                final long _tmp_4;
                _tmp_4 = _cursor.getLong(_cursorIndexOfDate);
                _tmpDate =
                        dateConverter.toDate(_tmp_4);
                final boolean _tmpEdited;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfEdited);
                _tmpEdited = _tmp_5 != 0;
                final MessageStatus _tmpStatus;
                final int _tmp_6;
                _tmp_6 = _cursor.getInt(_cursorIndexOfStatus);
                _tmpStatus =
                        statusConverter.fromInt(_tmp_6);
                final Emoji emoji;
                // Same rule as in listPage: the emoji is null only when all three columns are
                // NULL.
                if (_cursor.isNull(_cursorIndexOfCode)
                        && _cursor.isNull(_cursorIndexOfAmount)
                        && _cursor.isNull(_cursorIndexOfAmountAvailable)) {
                    emoji = null;
                } else {
                    final int _tmpCode;
                    _tmpCode = _cursor.getInt(_cursorIndexOfCode);
                    final int _tmpAmount;
                    _tmpAmount = _cursor.getInt(_cursorIndexOfAmount);
                    final int _tmpAmountAvailable;
                    _tmpAmountAvailable = _cursor.getInt(_cursorIndexOfAmountAvailable);
                    emoji = new Emoji(_tmpCode, _tmpAmount, _tmpAmountAvailable);
                }
                _item =
                        new InstantMessageEntity(_tmpId,
                                _tmpType,
                                _tmpAuthorId,
                                _tmpUserId, _tmpProfileId,
                                _tmpText, _tmpTranslation,
                                _tmpMediaPath, _tmpVoiceDuration,
                                _tmpDate,
                                _tmpEdited,
                                _tmpStatus,
                                emoji);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<InstantMessageEntity> listAfter(String profileId,
                                                long from) {
        // Selects rows of the given profile whose id equals from exactly, not ids greater than it.
        final String _sql = "SELECT * from InstantMessageEntity WHERE profile_id = ? AND id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (profileId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, profileId);
        }
        // from is bound as a long against the id column.
        _statement.bindLong(2, from);
        database.assertNotSuspendingTransaction();
        Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
            int _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfType = getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfAuthorId = getColumnIndexOrThrow(_cursor, "author_id");
            int _cursorIndexOfUserId = getColumnIndexOrThrow(_cursor, "user_id");
            int _cursorIndexOfProfileId = getColumnIndexOrThrow(_cursor, "profile_id");
            int _cursorIndexOfText = getColumnIndexOrThrow(_cursor, "message");
            int _cursorIndexOfTranslation = getColumnIndexOrThrow(_cursor, "translatedMessage");
            int _cursorIndexOfMediaPath = getColumnIndexOrThrow(_cursor, "media_path");
            int _cursorIndexOfVoiceDuration = getColumnIndexOrThrow(_cursor, "call_duration");
            int _cursorIndexOfDate = getColumnIndexOrThrow(_cursor, "time");
            int _cursorIndexOfEdited = getColumnIndexOrThrow(_cursor, "edited");
            int _cursorIndexOfStatus = getColumnIndexOrThrow(_cursor, "status");
            int _cursorIndexOfCode = getColumnIndexOrThrow(_cursor, "emoji_code");
            int _cursorIndexOfAmount = getColumnIndexOrThrow(_cursor, "emoji_amount");
            int _cursorIndexOfAmountAvailable = getColumnIndexOrThrow(_cursor, "emoji_amountAvailable");
            final List<InstantMessageEntity> _result = new ArrayList<InstantMessageEntity>(
                    _cursor.getCount());
            // Rows are mapped field by field in the same way as in listPage.
            while (_cursor.moveToNext()) {
                final InstantMessageEntity _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final MessageType _tmpType;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfType);
                _tmpType =
                        messageTypeConverter.fromInt(_tmp_1);
                final String _tmpAuthorId;
                _tmpAuthorId = _cursor.getString(_cursorIndexOfAuthorId);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                final String _tmpProfileId;
                _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
                final String _tmpText;
                _tmpText = _cursor.getString(_cursorIndexOfText);
                final String _tmpTranslation;
                _tmpTranslation = _cursor.getString(_cursorIndexOfTranslation);
                final String _tmpMediaPath;
                _tmpMediaPath = _cursor.getString(_cursorIndexOfMediaPath);
                final long _tmpVoiceDuration;
                _tmpVoiceDuration = _cursor.getLong(_cursorIndexOfVoiceDuration);
                final Date _tmpDate;
                final long _tmp_4;
                _tmp_4 = _cursor.getLong(_cursorIndexOfDate);
                _tmpDate =
                        dateConverter.toDate(_tmp_4);
                final boolean _tmpEdited;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfEdited);
                _tmpEdited = _tmp_5 != 0;
                final MessageStatus _tmpStatus;
                final int _tmp_6;
                _tmp_6 = _cursor.getInt(_cursorIndexOfStatus);
                _tmpStatus =
                        statusConverter.fromInt(_tmp_6);
                final Emoji emoji;
                // The emoji is null only when all three emoji columns are NULL.
                if (_cursor.isNull(_cursorIndexOfCode)
                        && _cursor.isNull(_cursorIndexOfAmount)
                        && _cursor.isNull(_cursorIndexOfAmountAvailable)) {
                    emoji = null;
                } else {
                    final int _tmpCode;
                    _tmpCode = _cursor.getInt(_cursorIndexOfCode);
                    final int _tmpAmount;
                    _tmpAmount = _cursor.getInt(_cursorIndexOfAmount);
                    final int _tmpAmountAvailable;
                    _tmpAmountAvailable = _cursor.getInt(_cursorIndexOfAmountAvailable);
                    emoji = new Emoji(_tmpCode, _tmpAmount, _tmpAmountAvailable);
                }
                _item =
                        new InstantMessageEntity(_tmpId,
                                _tmpType,
                                _tmpAuthorId,
                                _tmpUserId, _tmpProfileId,
                                _tmpText, _tmpTranslation,
                                _tmpMediaPath, _tmpVoiceDuration,
                                _tmpDate,
                                _tmpEdited,
                                _tmpStatus,
                                emoji);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Cursor and query are freed in finally, as in the other readers.
            _cursor.close();
            _statement.release();
        }
    }

    // counts the messages of the given type written by the other user
    @Override
    public int countAll(String profileId,
                        String userId,
                        MessageType type) {
        // Counts rows of one profile and one user whose author and type match the bound values.
        String _sql = "SELECT COUNT(*) FROM InstantMessageEntity " +
                "WHERE profile_id = ? AND user_id = ? AND author_id = ? AND type = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        if (profileId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, profileId);
        }
        if (userId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, userId);
        }
        // Positions 2 and 3 both take userId, so author_id must equal the conversation's user; for
        // example profile "p" and user "u" count rows with user_id "u" and author_id "u".
        if (userId == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, userId);
        }
        // The type is bound as the same integer the insert adapters store.
        final long _tmp = messageTypeConverter.toInt(type);
        _statement.bindLong(4, _tmp);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.
                query(database, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) returns one row; the 0 fallback covers a cursor with no first row.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // counts the messages of the given type written by the profile itself
    @Override
    public int countByType(String profileId,
                           String userId,
                           MessageType type) {
        // Same query as countAll; only the value bound to author_id differs.
        String _sql =
                "SELECT COUNT(*) FROM InstantMessageEntity " +
                        "WHERE profile_id = ? AND user_id = ? AND author_id = ? AND type = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        if (profileId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, profileId);
        }

        if (userId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, userId);
        }

        // Position 3 takes profileId rather than userId, so author_id must equal the profile's own
        // id.
        if (profileId == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, profileId);
        }

        long _tmp = messageTypeConverter.toInt(type);
        _statement.bindLong(4, _tmp);

        database.assertNotSuspendingTransaction();
        Cursor _cursor = androidx.room.util.DBUtil.
                query(database, _statement, false, null);
        try {
            int _result;
            // The single COUNT(*) value is read from column 0, with 0 used when the cursor has no
            // row.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
