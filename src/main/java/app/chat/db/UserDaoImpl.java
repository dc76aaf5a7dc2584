/*
 * Stores and reads UserEntity rows in a Room-managed SQLite table through sixteen columns, with
 * each row scoped by profile_id. The constructor builds four reusable statements over the shared
 * RoomDatabase: a replace-on-conflict insert, an ignore-on-conflict insert, a delete keyed on
 * profile_id and user_id, and an update of a subset of columns. Every write method runs its
 * statement between beginTransaction and endTransaction, so a throw before
 * setTransactionSuccessful rolls the write back. The read methods bind arguments into a pooled
 * RoomSQLiteQuery, find column positions by name, and rebuild each entity with the same five
 * converter instances the writes use, so a stored value must survive the trip through each
 * converter pair. Each cursor and pooled query is closed or released in a finally block.
 */
package app.chat.db;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import app.health.model.Photo;
import app.preferences.converters.DateConverter;
import app.preferences.converters.GenderConverter;
import app.preferences.converters.PhotoConverter;
import app.preferences.converters.PhotoListConverter;
import app.preferences.converters.RoleConverter;
import app.profile.model.UserRole;
import app.social.model.Gender;
import app.social.model.UserEntity;

import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The suppression covers the raw adapter types created in the constructor, whose bind methods cast
 * their Object argument back to UserEntity.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDaoImpl implements UserDao {
  // The database that every statement, transaction and query in this class runs against; it is set
  // once by the constructor and never replaced.
  public final RoomDatabase __db;

  // Replace-on-conflict insert used by insert and insertAll; a new row that conflicts with a
  // stored one replaces it, as INSERT OR REPLACE does in SQLite.
  public final EntityInsertionAdapter<UserEntity> __insertionAdapterOfUserEntity;

  // Ignore-on-conflict insert, used only by upsert; a conflicting row leaves the stored one
  // untouched.
  public final EntityInsertionAdapter<UserEntity> __insertionAdapterOfUserEntity_1;

  // Delete matching on both profile_id and user_id, used by delete; the other fields of the passed
  // entity play no part in it.
  public final EntityDeletionOrUpdateAdapter<UserEntity> __deletionAdapterOfUserEntity;

  // Update statement shared across calls; updateProfile acquires it per call and must release it
  // afterwards.
  public final SharedSQLiteStatement __preparedStmtOfUpdateProfile;

  // Converts the single Photo to and from the string stored in the avatar column.
  public final PhotoConverter __photoConverter = new app.preferences.converters.PhotoConverter();

  // Converts the gallery List<Photo> to and from the string stored in the gallery column.
  public final PhotoListConverter __photoListConverter = new app.preferences.converters.PhotoListConverter();

  // Maps Gender to and from the text in the gender column; a null result from it is stored as SQL
  // NULL.
  public final GenderConverter __genderConverter = new app.preferences.converters.GenderConverter();

  // Turns Date values into the long stored in birthday and matching_time, and turns the long back
  // into a Date on read.
  public final DateConverter __dateConverter = new app.preferences.converters.DateConverter();

  // Maps UserRole to and from the text in the role column.
  public final RoleConverter __roleConverter = new app.preferences.converters.RoleConverter();

  // Creates every statement holder once against the given database, so each call reuses them
  // rather than rebuilding the SQL text and bind logic.
  public UserDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Binds an entity's sixteen fields in column order; insert and insertAll both go through this
    // adapter.
    this.__insertionAdapterOfUserEntity = new EntityInsertionAdapter(__db) {
      @Override
      public String createQuery() {
        // The sixteen placeholders are filled by position in bind below, so a column added or
        // moved here must be matched by the index used in bind.
        return "INSERT OR REPLACE INTO `UserEntity` (`profile_id`,`human_readable_id`,`user_id`,`name`,`avatar`,`gallery`,`instagram_url`,`instagram_public`,`gender`,`birthday`,`geo`,`blocked`,`matching_time`,`likesCount`,`premium`,`role`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Object entity) {
        // The cast is unchecked; anything other than a UserEntity throws ClassCastException here.
        final UserEntity value = (UserEntity) entity;
        // Nullable string fields bind SQL NULL instead of passing null to bindString.
        if (value.getProfileId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getProfileId());
        }
        if (value.getHumanReadableId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getHumanReadableId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        final String _tmp;
        // The avatar converter's output is bound without a null check, so the converter is
        // expected to return a non-null string even for a null avatar.
        _tmp = __photoConverter.toJson3(value.getAvatar());
        stmt.bindString(5, _tmp);
        final String _tmp_1;
        // Gallery follows the same rule: the list converter's string goes straight to bindString.
        _tmp_1 = __photoListConverter.toJson2(value.getGallery());
        stmt.bindString(6, _tmp_1);
        if (value.getInstagramUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getInstagramUrl());
        }
        final int _tmp_2;
        // Booleans are stored as 1 or 0; the read methods treat any non-zero value as true.
        _tmp_2 = value.getInstagramPublic() ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        final String _tmp_3;
        // The gender converter may return null, and that null is stored as SQL NULL rather than as
        // text.
        _tmp_3 = __genderConverter.toStringValue(value.getGender());
        if (_tmp_3 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_3);
        }
        final long _tmp_4;
        // Birthday is stored as the long that the date converter produces; a primitive long cannot
        // be null, so no null branch is needed.
        _tmp_4 = __dateConverter.toLong(value.getBirthday());
        stmt.bindLong(10, _tmp_4);
        if (value.getGeo() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getGeo());
        }
        final int _tmp_5;
        // Blocked uses the same 1/0 encoding; the page queries filter on blocked = 0 and
        // listByConversation on blocked = 1.
        _tmp_5 = value.getBlocked() ? 1 : 0;
        stmt.bindLong(12, _tmp_5);
        final long _tmp_6;
        // Matching_time is stored as a long so that the page queries can sort on it numerically
        // with ORDER BY matching_time DESC.
        _tmp_6 = __dateConverter.toLong(value.getMatchingTime());
        stmt.bindLong(13, _tmp_6);
        // LikesCount is an int widened to long for bindLong, so its value is stored unchanged.
        stmt.bindLong(14, value.getLikesCount());
        final int _tmp_7;
        _tmp_7 = value.getPremium() ? 1 : 0;
        stmt.bindLong(15, _tmp_7);
        final String _tmp_8;
        // A null role string from the converter becomes SQL NULL in column 16.
        _tmp_8 = __roleConverter.toStringValue(value.getRole());
        if (_tmp_8 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_8);
        }
      }
    };
    // Second insert holder with the same columns and binding but INSERT OR IGNORE; only upsert
    // uses it.
    this.__insertionAdapterOfUserEntity_1 = new EntityInsertionAdapter(__db) {
      @Override
      public String createQuery() {
        // On a conflict SQLite skips this row and keeps the stored one, so none of the passed
        // fields reach the table.
        return "INSERT OR IGNORE INTO `UserEntity` (`profile_id`,`human_readable_id`,`user_id`,`name`,`avatar`,`gallery`,`instagram_url`,`instagram_public`,`gender`,`birthday`,`geo`,`blocked`,`matching_time`,`likesCount`,`premium`,`role`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Object entity) {
        // Binding mirrors the replace adapter index for index; a change to one bind method must be
        // copied to the other to keep the two statements in step.
        final UserEntity value = (UserEntity) entity;
        if (value.getProfileId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getProfileId());
        }
        if (value.getHumanReadableId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getHumanReadableId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        final String _tmp;
        _tmp = __photoConverter.toJson3(value.getAvatar());
        stmt.bindString(5, _tmp);
        final String _tmp_1;
        _tmp_1 = __photoListConverter.toJson2(value.getGallery());
        stmt.bindString(6, _tmp_1);
        if (value.getInstagramUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getInstagramUrl());
        }
        final int _tmp_2;
        _tmp_2 = value.getInstagramPublic() ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        final String _tmp_3;
        _tmp_3 = __genderConverter.toStringValue(value.getGender());
        if (_tmp_3 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_3);
        }
        final long _tmp_4;
        _tmp_4 = __dateConverter.toLong(value.getBirthday());
        stmt.bindLong(10, _tmp_4);
        if (value.getGeo() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getGeo());
        }
        final int _tmp_5;
        _tmp_5 = value.getBlocked() ? 1 : 0;
        stmt.bindLong(12, _tmp_5);
        final long _tmp_6;
        _tmp_6 = __dateConverter.toLong(value.getMatchingTime());
        stmt.bindLong(13, _tmp_6);
        stmt.bindLong(14, value.getLikesCount());
        final int _tmp_7;
        _tmp_7 = value.getPremium() ? 1 : 0;
        stmt.bindLong(15, _tmp_7);
        final String _tmp_8;
        _tmp_8 = __roleConverter.toStringValue(value.getRole());
        if (_tmp_8 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_8);
        }
      }
    };
    // Delete holder that binds only the two key columns from the entity.
    this.__deletionAdapterOfUserEntity = new EntityDeletionOrUpdateAdapter(__db) {
      @Override
      public String createQuery() {
        // A null profile or user id binds SQL NULL, and NULL = NULL is never true in SQL, so such
        // an entity deletes nothing.
        return "DELETE FROM `UserEntity` WHERE `profile_id` = ? AND `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Object entity) {
        final UserEntity value = (UserEntity) entity;
        if (value.getProfileId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getProfileId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
      }
    };
    // This update holder has no bind method of its own because updateProfile binds every argument
    // itself on the acquired statement.
    this.__preparedStmtOfUpdateProfile = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The SET list covers eight columns; human_readable_id, geo, blocked, likesCount, premium
        // and role keep their stored values.
        final String _query = "UPDATE UserEntity SET name = ?, avatar = ?, gallery = ?, instagram_url = ?, instagram_public = ?, gender = ?, birthday = ?, matching_time = ? WHERE user_id = ? AND profile_id = ?";
        return _query;
      }
    };
  }

  // Writes every item with the replace-on-conflict insert inside one transaction, so either all
  // items are written or, if one throws, none are; an empty list commits with no rows changed.
  @Override
  public void insertAll(final List<UserEntity> items) {
    // Room's guard against calling this blocking method from within a suspending transaction; it
    // runs before any transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final EntityInsertionAdapter<UserEntity> _adapter = __insertionAdapterOfUserEntity;
      // one statement is bound and executed per item, and always handed back to the adapter
      _adapter.insert(items);
      // Marking success before endTransaction is what makes the transaction commit; when a throw
      // skips this line, endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      // Running endTransaction in finally means the transaction is closed on success and on
      // failure alike.
      __db.endTransaction();
    }
  }

  // Single-row form of insertAll: it replaces any conflicting row, inside its own transaction.
  @Override
  public void insert(final UserEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserEntity.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts with INSERT OR IGNORE and returns the row id the adapter reports; a stored conflicting
  // row is kept as it is rather than updated.
  @Override
  public long upsert(final UserEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The id is captured before commit and returned from inside try; the finally block still
      // ends the transaction before the caller gets the value.
      final long _result = __insertionAdapterOfUserEntity_1.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes by profile_id and user_id within a transaction; a row that does not exist is not an
  // error, and the call simply removes nothing.
  @Override
  public void delete(final UserEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the two key columns from item and runs the delete; the count of removed rows
      // is not passed back.
      __deletionAdapterOfUserEntity.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites eight profile columns of the row that matches userId and profileId and leaves the
  // others as stored; unlike the entity path, gallery arrives as a string that is already encoded
  // and is written as given.
  @Override
  public void updateProfile(final String userId, final String profileId, final String name,
      final Photo avatar, final String gallery, final String instagramUrl, final boolean instagramPublic,
      final Gender gender, final Date birthday, final Date matchingTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProfile.acquire();
    int _argIndex = 1;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    final String _tmp;
    // The avatar goes through the same converter as the inserts, so the reads decode it the same
    // way.
    _tmp = __photoConverter.toJson3(avatar);
    _stmt.bindString(_argIndex, _tmp);
    _argIndex = 3;
    // Gallery is bound without a null check, so callers must pass a non-null string.
    _stmt.bindString(_argIndex, gallery);
    _argIndex = 4;
    if (instagramUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, instagramUrl);
    }
    _argIndex = 5;
    final int _tmp_1;
    _tmp_1 = instagramPublic ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_1);
    _argIndex = 6;
    final String _tmp_2;
    _tmp_2 = __genderConverter.toStringValue(gender);
    if (_tmp_2 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_2);
    }
    _argIndex = 7;
    final long _tmp_3;
    // Both dates go through the date converter into primitive longs, the same encoding the insert
    // adapters use.
    _tmp_3 = __dateConverter.toLong(birthday);
    _stmt.bindLong(_argIndex, _tmp_3);
    _argIndex = 8;
    final long _tmp_4;
    _tmp_4 = __dateConverter.toLong(matchingTime);
    _stmt.bindLong(_argIndex, _tmp_4);
    // The parameter order differs from the SQL: userId is the first method argument but fills
    // placeholder 9, and profileId fills 10, matching WHERE user_id = ? AND profile_id = ?.
    _argIndex = 9;
    // UserId is bound without a null check, so it must be non-null, while profileId below accepts
    // null, which then matches no row.
    _stmt.bindString(_argIndex, userId);
    _argIndex = 10;
    if (profileId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, profileId);
    }
    // The transaction opens only after all binding is done, so it wraps just the single
    // executeUpdateDelete.
    __db.beginTransaction();
    try {
      // The count of affected rows is discarded, so a key pair that matches nothing updates zero
      // rows without any signal.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // hand the shared statement back for reuse
      __preparedStmtOfUpdateProfile.release(_stmt);
    }
  }

  // Returns the row for the given profile and user, or null when none matches; if several rows
  // match, only the first one the cursor yields is built.
  @Override
  public UserEntity findUser(final String profileId, final String userId) {
    // The placeholders run user_id first and then profile_id, the reverse of the method's
    // parameter order, so the binding below follows the SQL rather than the signature.
    final String _sql = "SELECT * FROM UserEntity WHERE user_id == ? AND profile_id == ?";
    // Takes a pooled query sized for two arguments; it must be released after use, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (profileId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, profileId);
    }
    // The guard runs after binding but before the query touches the database.
    __db.assertNotSuspendingTransaction();
    // The query runs with no cursor copy and no cancellation signal; the cursor is read directly
    // and closed in finally.
    Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before reading, so the code does not depend on
      // the column order of SELECT *; a missing column throws at once.
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
      final int _cursorIndexOfHumanReadableId = CursorUtil.getColumnIndexOrThrow(_cursor, "human_readable_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "gallery");
      final int _cursorIndexOfInstagramUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "instagram_url");
      final int _cursorIndexOfInstagramPublic = CursorUtil.getColumnIndexOrThrow(_cursor, "instagram_public");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final int _cursorIndexOfGeo = CursorUtil.getColumnIndexOrThrow(_cursor, "geo");
      final int _cursorIndexOfBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked");
      final int _cursorIndexOfMatchingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "matching_time");
      final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likesCount");
      final int _cursorIndexOfPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "premium");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final UserEntity _result;
      // moveToFirst returns false on an empty result, which leads to the null return below.
      if (_cursor.moveToFirst()) {
        final String _tmpProfileId;
        if (_cursor.isNull(_cursorIndexOfProfileId)) {
          _tmpProfileId = null;
        } else {
          _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
        }
        final String _tmpHumanReadableId;
        if (_cursor.isNull(_cursorIndexOfHumanReadableId)) {
          _tmpHumanReadableId = null;
        } else {
          _tmpHumanReadableId = _cursor.getString(_cursorIndexOfHumanReadableId);
        }
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final Photo _tmpAvatar;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfAvatar);
        }
        // A SQL NULL avatar reaches the converter as null, and the converter decides what Photo,
        // if any, it becomes.
        _tmpAvatar = __photoConverter.fromJson3(_tmp);
        final List<Photo> _tmpGallery;
        final String _tmp_1;
        // Gallery is read without an isNull check, mirroring the writes in this class, which
        // always bind a string to this column.
        _tmp_1 = _cursor.getString(_cursorIndexOfGallery);
        _tmpGallery = __photoListConverter.fromJson2(_tmp_1);
        final String _tmpInstagramUrl;
        if (_cursor.isNull(_cursorIndexOfInstagramUrl)) {
          _tmpInstagramUrl = null;
        } else {
          _tmpInstagramUrl = _cursor.getString(_cursorIndexOfInstagramUrl);
        }
        final boolean _tmpInstagramPublic;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfInstagramPublic);
        // Any non-zero integer reads as true, the inverse of the 1/0 encoding on write.
        _tmpInstagramPublic = _tmp_2 != 0;
        final Gender _tmpGender;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfGender)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfGender);
        }
        _tmpGender = __genderConverter.fromStringValue(_tmp_3);
        final Date _tmpBirthday;
        final long _tmp_4;
        _tmp_4 = _cursor.getLong(_cursorIndexOfBirthday);
        // Birthday is rebuilt from the stored long by the converter method paired with toLong on
        // write.
        _tmpBirthday = __dateConverter.toDate(_tmp_4);
        final String _tmpGeo;
        if (_cursor.isNull(_cursorIndexOfGeo)) {
          _tmpGeo = null;
        } else {
          _tmpGeo = _cursor.getString(_cursorIndexOfGeo);
        }
        final boolean _tmpBlocked;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfBlocked);
        _tmpBlocked = _tmp_5 != 0;
        final Date _tmpMatchingTime;
        final long _tmp_6;
        _tmp_6 = _cursor.getLong(_cursorIndexOfMatchingTime);
        _tmpMatchingTime = __dateConverter.toDate(_tmp_6);
        final int _tmpLikesCount;
        _tmpLikesCount = _cursor.getInt(_cursorIndexOfLikesCount);
        final boolean _tmpPremium;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfPremium);
        _tmpPremium = _tmp_7 != 0;
        final UserRole _tmpRole;
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfRole)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfRole);
        }
        _tmpRole = __roleConverter.fromStringValue(_tmp_8);
        // The constructor arguments follow the column order of the insert statements; a field
        // added to UserEntity must be added here and in each of the other read methods.
        _result = new UserEntity(_tmpProfileId,_tmpHumanReadableId,_tmpUserId,_tmpName,_tmpAvatar,_tmpGallery,_tmpInstagramUrl,_tmpInstagramPublic,_tmpGender,_tmpBirthday,_tmpGeo,_tmpBlocked,_tmpMatchingTime,_tmpLikesCount,_tmpPremium,_tmpRole);
      } else {
        // An empty result gives null rather than throwing.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, so the pooled statement goes back only
      // when nothing still reads through it.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one page of the profile's rows that are not blocked, have the given gender and whose
  // user_id is not 'support', newest matching_time first.
  @Override
  public List<UserEntity> listUsers(final String profileId, final int offset, final int limit,
      final Gender gender) {
    // LIMIT takes placeholder 3 and OFFSET takes 4; with offset 20 and limit 10 the call returns
    // the 21st to 30th matching rows, or fewer near the end.
    final String _sql = "SELECT * from UserEntity WHERE profile_id == ? AND gender = ? AND blocked = 0 AND user_id != 'support' ORDER BY matching_time DESC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (profileId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, profileId);
    }
    _argIndex = 2;
    final String _tmp;
    // Gender is encoded with the same converter used on write, so the equality test compares like
    // text; a null encoding binds NULL, gender = NULL matches nothing, and the result is an empty
    // list.
    _tmp = __genderConverter.toStringValue(gender);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 3;
    // Limit is bound before offset even though the signature lists offset first, because the SQL
    // puts LIMIT before OFFSET.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 4;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
      final int _cursorIndexOfHumanReadableId = CursorUtil.getColumnIndexOrThrow(_cursor, "human_readable_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "gallery");
      final int _cursorIndexOfInstagramUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "instagram_url");
      final int _cursorIndexOfInstagramPublic = CursorUtil.getColumnIndexOrThrow(_cursor, "instagram_public");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final int _cursorIndexOfGeo = CursorUtil.getColumnIndexOrThrow(_cursor, "geo");
      final int _cursorIndexOfBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked");
      final int _cursorIndexOfMatchingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "matching_time");
      final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likesCount");
      final int _cursorIndexOfPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "premium");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      // The list is presized to the cursor's row count, so it does not grow while it is filled.
      final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
      // The cursor starts before the first row, so an empty result gives an empty list rather than
      // null.
      while(_cursor.moveToNext()) {
        final UserEntity _item;
        final String _tmpProfileId;
        if (_cursor.isNull(_cursorIndexOfProfileId)) {
          _tmpProfileId = null;
        } else {
          _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
        }
        final String _tmpHumanReadableId;
        if (_cursor.isNull(_cursorIndexOfHumanReadableId)) {
          _tmpHumanReadableId = null;
        } else {
          _tmpHumanReadableId = _cursor.getString(_cursorIndexOfHumanReadableId);
        }
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final Photo _tmpAvatar;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfAvatar);
        }
        _tmpAvatar = __photoConverter.fromJson3(_tmp_1);
        final List<Photo> _tmpGallery;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfGallery);
        _tmpGallery = __photoListConverter.fromJson2(_tmp_2);
        final String _tmpInstagramUrl;
        if (_cursor.isNull(_cursorIndexOfInstagramUrl)) {
          _tmpInstagramUrl = null;
        } else {
          _tmpInstagramUrl = _cursor.getString(_cursorIndexOfInstagramUrl);
        }
        final boolean _tmpInstagramPublic;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfInstagramPublic);
        _tmpInstagramPublic = _tmp_3 != 0;
        final Gender _tmpGender;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfGender)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfGender);
        }
        _tmpGender = __genderConverter.fromStringValue(_tmp_4);
        final Date _tmpBirthday;
        final long _tmp_5;
        _tmp_5 = _cursor.getLong(_cursorIndexOfBirthday);
        _tmpBirthday = __dateConverter.toDate(_tmp_5);
        final String _tmpGeo;
        if (_cursor.isNull(_cursorIndexOfGeo)) {
          _tmpGeo = null;
        } else {
          _tmpGeo = _cursor.getString(_cursorIndexOfGeo);
        }
        final boolean _tmpBlocked;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfBlocked);
        _tmpBlocked = _tmp_6 != 0;
        final Date _tmpMatchingTime;
        final long _tmp_7;
        _tmp_7 = _cursor.getLong(_cursorIndexOfMatchingTime);
        _tmpMatchingTime = __dateConverter.toDate(_tmp_7);
        final int _tmpLikesCount;
        _tmpLikesCount = _cursor.getInt(_cursorIndexOfLikesCount);
        final boolean _tmpPremium;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfPremium);
        _tmpPremium = _tmp_8 != 0;
        final UserRole _tmpRole;
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfRole)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfRole);
        }
        _tmpRole = __roleConverter.fromStringValue(_tmp_9);
        // Each row is decoded exactly as in findUser and appended in cursor order, which keeps the
        // matching_time ordering.
        _item = new UserEntity(_tmpProfileId,_tmpHumanReadableId,_tmpUserId,_tmpName,_tmpAvatar,_tmpGallery,_tmpInstagramUrl,_tmpInstagramPublic,_tmpGender,_tmpBirthday,_tmpGeo,_tmpBlocked,_tmpMatchingTime,_tmpLikesCount,_tmpPremium,_tmpRole);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are freed even when decoding a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Runs the same page query as listUsers without the gender filter: rows of the profile that are
  // not blocked and not 'support', newest matching_time first.
  @Override
  public List<UserEntity> listUsersPage(final String profileId, final int offset, final int limit) {
    // The SQL has three placeholders, so the pool request below is sized to three; the doubled
    // spaces in the text do not change the query.
    final String _sql = "SELECT * from UserEntity WHERE profile_id == ?  AND blocked = 0  AND user_id != 'support' ORDER BY matching_time DESC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (profileId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, profileId);
    }
    _argIndex = 2;
    // As in listUsers, LIMIT comes before OFFSET in the SQL, so limit fills slot 2 and offset
    // fills slot 3; offset 0 with limit 25 returns the first 25 rows.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
      final int _cursorIndexOfHumanReadableId = CursorUtil.getColumnIndexOrThrow(_cursor, "human_readable_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "gallery");
      final int _cursorIndexOfInstagramUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "instagram_url");
      final int _cursorIndexOfInstagramPublic = CursorUtil.getColumnIndexOrThrow(_cursor, "instagram_public");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final int _cursorIndexOfGeo = CursorUtil.getColumnIndexOrThrow(_cursor, "geo");
      final int _cursorIndexOfBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked");
      final int _cursorIndexOfMatchingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "matching_time");
      final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likesCount");
      final int _cursorIndexOfPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "premium");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      // The list is presized from getCount, and each pass of the loop builds one entity with the
      // same column decoding as findUser.
      final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserEntity _item;
        final String _tmpProfileId;
        if (_cursor.isNull(_cursorIndexOfProfileId)) {
          _tmpProfileId = null;
        } else {
          _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
        }
        final String _tmpHumanReadableId;
        if (_cursor.isNull(_cursorIndexOfHumanReadableId)) {
          _tmpHumanReadableId = null;
        } else {
          _tmpHumanReadableId = _cursor.getString(_cursorIndexOfHumanReadableId);
        }
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final Photo _tmpAvatar;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfAvatar);
        }
        _tmpAvatar = __photoConverter.fromJson3(_tmp);
        final List<Photo> _tmpGallery;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfGallery);
        _tmpGallery = __photoListConverter.fromJson2(_tmp_1);
        final String _tmpInstagramUrl;
        if (_cursor.isNull(_cursorIndexOfInstagramUrl)) {
          _tmpInstagramUrl = null;
        } else {
          _tmpInstagramUrl = _cursor.getString(_cursorIndexOfInstagramUrl);
        }
        final boolean _tmpInstagramPublic;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfInstagramPublic);
        _tmpInstagramPublic = _tmp_2 != 0;
        final Gender _tmpGender;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfGender)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfGender);
        }
        _tmpGender = __genderConverter.fromStringValue(_tmp_3);
        final Date _tmpBirthday;
        final long _tmp_4;
        _tmp_4 = _cursor.getLong(_cursorIndexOfBirthday);
        _tmpBirthday = __dateConverter.toDate(_tmp_4);
        final String _tmpGeo;
        if (_cursor.isNull(_cursorIndexOfGeo)) {
          _tmpGeo = null;
        } else {
          _tmpGeo = _cursor.getString(_cursorIndexOfGeo);
        }
        final boolean _tmpBlocked;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfBlocked);
        _tmpBlocked = _tmp_5 != 0;
        final Date _tmpMatchingTime;
        final long _tmp_6;
        _tmp_6 = _cursor.getLong(_cursorIndexOfMatchingTime);
        _tmpMatchingTime = __dateConverter.toDate(_tmp_6);
        final int _tmpLikesCount;
        _tmpLikesCount = _cursor.getInt(_cursorIndexOfLikesCount);
        final boolean _tmpPremium;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfPremium);
        _tmpPremium = _tmp_7 != 0;
        final UserRole _tmpRole;
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfRole)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfRole);
        }
        _tmpRole = __roleConverter.fromStringValue(_tmp_8);
        // Rows are appended in the order the cursor returns them, which keeps ORDER BY
        // matching_time DESC.
        _item = new UserEntity(_tmpProfileId,_tmpHumanReadableId,_tmpUserId,_tmpName,_tmpAvatar,_tmpGallery,_tmpInstagramUrl,_tmpInstagramPublic,_tmpGender,_tmpBirthday,_tmpGeo,_tmpBlocked,_tmpMatchingTime,_tmpLikesCount,_tmpPremium,_tmpRole);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every row for the profile whose blocked flag is 1, the opposite filter to the page
  // queries, with no paging.
  @Override
  public List<UserEntity> listByConversation(final String profileId) {
    // There is no ORDER BY, so the order of the returned rows is whatever SQLite yields and should
    // not be relied on.
    final String _sql = "SELECT * FROM UserEntity WHERE blocked = 1 AND profile_id == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (profileId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, profileId);
    }
    __db.assertNotSuspendingTransaction();
    Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
      final int _cursorIndexOfHumanReadableId = CursorUtil.getColumnIndexOrThrow(_cursor, "human_readable_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "gallery");
      final int _cursorIndexOfInstagramUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "instagram_url");
      final int _cursorIndexOfInstagramPublic = CursorUtil.getColumnIndexOrThrow(_cursor, "instagram_public");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final int _cursorIndexOfGeo = CursorUtil.getColumnIndexOrThrow(_cursor, "geo");
      final int _cursorIndexOfBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked");
      final int _cursorIndexOfMatchingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "matching_time");
      final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likesCount");
      final int _cursorIndexOfPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "premium");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      // The whole result is loaded into the list at once, since no LIMIT bounds its size.
      final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserEntity _item;
        final String _tmpProfileId;
        if (_cursor.isNull(_cursorIndexOfProfileId)) {
          _tmpProfileId = null;
        } else {
          _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
        }
        final String _tmpHumanReadableId;
        if (_cursor.isNull(_cursorIndexOfHumanReadableId)) {
          _tmpHumanReadableId = null;
        } else {
          _tmpHumanReadableId = _cursor.getString(_cursorIndexOfHumanReadableId);
        }
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final Photo _tmpAvatar;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfAvatar);
        }
        _tmpAvatar = __photoConverter.fromJson3(_tmp);
        final List<Photo> _tmpGallery;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfGallery);
        _tmpGallery = __photoListConverter.fromJson2(_tmp_1);
        final String _tmpInstagramUrl;
        if (_cursor.isNull(_cursorIndexOfInstagramUrl)) {
          _tmpInstagramUrl = null;
        } else {
          _tmpInstagramUrl = _cursor.getString(_cursorIndexOfInstagramUrl);
        }
        final boolean _tmpInstagramPublic;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfInstagramPublic);
        _tmpInstagramPublic = _tmp_2 != 0;
        final Gender _tmpGender;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfGender)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfGender);
        }
        _tmpGender = __genderConverter.fromStringValue(_tmp_3);
        final Date _tmpBirthday;
        final long _tmp_4;
        _tmp_4 = _cursor.getLong(_cursorIndexOfBirthday);
        _tmpBirthday = __dateConverter.toDate(_tmp_4);
        final String _tmpGeo;
        if (_cursor.isNull(_cursorIndexOfGeo)) {
          _tmpGeo = null;
        } else {
          _tmpGeo = _cursor.getString(_cursorIndexOfGeo);
        }
        final boolean _tmpBlocked;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfBlocked);
        _tmpBlocked = _tmp_5 != 0;
        final Date _tmpMatchingTime;
        final long _tmp_6;
        _tmp_6 = _cursor.getLong(_cursorIndexOfMatchingTime);
        _tmpMatchingTime = __dateConverter.toDate(_tmp_6);
        final int _tmpLikesCount;
        _tmpLikesCount = _cursor.getInt(_cursorIndexOfLikesCount);
        final boolean _tmpPremium;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfPremium);
        _tmpPremium = _tmp_7 != 0;
        final UserRole _tmpRole;
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfRole)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfRole);
        }
        _tmpRole = __roleConverter.fromStringValue(_tmp_8);
        // The entity is built with the same decoding as the other reads, so blocked is true for
        // every row returned here.
        _item = new UserEntity(_tmpProfileId,_tmpHumanReadableId,_tmpUserId,_tmpName,_tmpAvatar,_tmpGallery,_tmpInstagramUrl,_tmpInstagramPublic,_tmpGender,_tmpBirthday,_tmpGeo,_tmpBlocked,_tmpMatchingTime,_tmpLikesCount,_tmpPremium,_tmpRole);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup mirrors the other reads: the cursor is closed first, then the query goes back to
      // the pool.
      _cursor.close();
      _statement.release();
    }
  }
}
