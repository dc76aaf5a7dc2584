package app.chat.db;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import app.chat.model.ConversationEntity;
import app.chat.model.ConversationWithUnreadMessages;
import app.chat.model.InstantMessageEntity;
import app.health.model.Photo;
import app.chat.model2.Emoji;
import app.chat.model2.MessageStatus;
import app.chat.model2.MessageType;
import app.preferences.converters.DateConverter;
import app.preferences.converters.GenderConverter;
import app.preferences.converters.MessageTypeConverter;
import app.preferences.converters.PhotoConverter;
import app.preferences.converters.PhotoListConverter;
import app.preferences.converters.RoleConverter;
import app.preferences.converters.StatusConverter;
import app.profile.model.UserRole;
import app.social.model.Gender;
import app.social.model.UserEntity;

import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class ConversationDaoImpl implements ChatDao {
  private final PhotoConverter photoConverter = new PhotoConverter();

  private final PhotoListConverter galleryConverter = new PhotoListConverter();

  private final GenderConverter genderConverter = new GenderConverter();

  private final DateConverter dateConverter = new DateConverter();

  private final RoleConverter roleConverter = new RoleConverter();

  private final MessageTypeConverter messageTypeConverter = new MessageTypeConverter();

  private final StatusConverter statusConverter = new StatusConverter();

  private final RoomDatabase database;

  private final EntityInsertionAdapter<ConversationEntity> insertAdapter;

  private final EntityDeletionOrUpdateAdapter<ConversationEntity> deleteAdapter;

  public ConversationDaoImpl(final RoomDatabase database) {
    this.database = database;
    insertAdapter = new EntityInsertionAdapter<ConversationEntity>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ConversationEntity` (`user_id`,`profile_id`,`is_muted`,`is_favorite`,`user_profile_id`,`user_human_readable_id`,`user_user_id`,`user_name`,`user_avatar`,`user_gallery`,`user_instagram_url`,`user_instagram_public`,`user_gender`,`user_birthday`,`user_geo`,`user_blocked`,`user_matching_time`,`user_likesCount`,`user_premium`,`user_role`,`last_id`,`last_type`,`last_author_id`,`last_user_id`,`last_profile_id`,`last_message`,`last_translatedMessage`,`last_media_path`,`last_call_duration`,`last_time`,`last_edited`,`last_status`,`last_emoji_code`,`last_emoji_amount`,`last_emoji_amountAvailable`,`last_read_id`,`last_read_type`,`last_read_author_id`,`last_read_user_id`,`last_read_profile_id`,`last_read_message`,`last_read_translatedMessage`,`last_read_media_path`,`last_read_call_duration`,`last_read_time`,`last_read_edited`,`last_read_status`,`last_read_emoji_code`,`last_read_emoji_amount`,`last_read_emoji_amountAvailable`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ConversationEntity value) {
        if (value.userId == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.userId);
        }
        if (value.profileId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.profileId);
        }
        final int _tmp;
        _tmp = value.isMuted ? 1 : 0;
        statement.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isFavorite ? 1 : 0;
        statement.bindLong(4, _tmp_1);
        // A missing embedded object binds all of its columns as NULL.
        final UserEntity _tmpUser = value.user;
        if (_tmpUser != null) {
          if (_tmpUser.getProfileId() == null) {
            statement.bindNull(5);
          } else {
            statement.bindString(5, _tmpUser.getProfileId());
          }
          if (_tmpUser.getHumanReadableId() == null) {
            statement.bindNull(6);
          } else {
            statement.bindString(6, _tmpUser.getHumanReadableId());
          }
          if (_tmpUser.getUserId() == null) {
            statement.bindNull(7);
          } else {
            statement.bindString(7, _tmpUser.getUserId());
          }
          if (_tmpUser.getName() == null) {
            statement.bindNull(8);
          } else {
            statement.bindString(8, _tmpUser.getName());
          }
          final String _tmp_2;
          _tmp_2 = photoConverter.toJson3(_tmpUser.getAvatar());
          statement.bindString(9, _tmp_2);
          final String _tmp_3;
          _tmp_3 = galleryConverter.toJson2(_tmpUser.getGallery());
          statement.bindString(10, _tmp_3);
          if (_tmpUser.getInstagramUrl() == null) {
            statement.bindNull(11);
          } else {
            statement.bindString(11, _tmpUser.getInstagramUrl());
          }
          final int _tmp_4;
          _tmp_4 = _tmpUser.getInstagramPublic() ? 1 : 0;
          statement.bindLong(12, _tmp_4);
          final String _tmp_5;
          _tmp_5 = genderConverter.toStringValue(_tmpUser.getGender());
          if (_tmp_5 == null) {
            statement.bindNull(13);
          } else {
            statement.bindString(13, _tmp_5);
          }
          final long _tmp_6;
          _tmp_6 = dateConverter.toLong(_tmpUser.getBirthday());
          statement.bindLong(14, _tmp_6);
          if (_tmpUser.getGeo() == null) {
            statement.bindNull(15);
          } else {
            statement.bindString(15, _tmpUser.getGeo());
          }
          final int _tmp_7;
          _tmp_7 = _tmpUser.getBlocked() ? 1 : 0;
          statement.bindLong(16, _tmp_7);
          final long _tmp_8;
          _tmp_8 = dateConverter.toLong(_tmpUser.getMatchingTime());
          statement.bindLong(17, _tmp_8);
          statement.bindLong(18, _tmpUser.getLikesCount());
          final int _tmp_9;
          _tmp_9 = _tmpUser.getPremium() ? 1 : 0;
          statement.bindLong(19, _tmp_9);
          final String _tmp_10;
          _tmp_10 = roleConverter.toStringValue(_tmpUser.getRole());
          if (_tmp_10 == null) {
            statement.bindNull(20);
          } else {
            statement.bindString(20, _tmp_10);
          }
        } else {
          statement.bindNull(5);
          statement.bindNull(6);
          statement.bindNull(7);
          statement.bindNull(8);
          statement.bindNull(9);
          statement.bindNull(10);
          statement.bindNull(11);
          statement.bindNull(12);
          statement.bindNull(13);
          statement.bindNull(14);
          statement.bindNull(15);
          statement.bindNull(16);
          statement.bindNull(17);
          statement.bindNull(18);
          statement.bindNull(19);
          statement.bindNull(20);
        }
        final InstantMessageEntity _tmpLastMessage = value.lastMessage;
        if (_tmpLastMessage != null) {
          statement.bindLong(21, _tmpLastMessage.messageId);
          final long _tmp_11;
          _tmp_11 = messageTypeConverter.toInt(_tmpLastMessage.type);
          statement.bindLong(22, _tmp_11);
          if (_tmpLastMessage.authorId == null) {
            statement.bindNull(23);
          } else {
            statement.bindString(23, _tmpLastMessage.authorId);
          }
          if (_tmpLastMessage.userId == null) {
            statement.bindNull(24);
          } else {
            statement.bindString(24, _tmpLastMessage.userId);
          }
          if (_tmpLastMessage.profileId == null) {
            statement.bindNull(25);
          } else {
            statement.bindString(25, _tmpLastMessage.profileId);
          }
          if (_tmpLastMessage.message == null) {
            statement.bindNull(26);
          } else {
            statement.bindString(26, _tmpLastMessage.message);
          }
          if (_tmpLastMessage.translatedMessage == null) {
            statement.bindNull(27);
          } else {
            statement.bindString(27, _tmpLastMessage.translatedMessage);
          }
          if (_tmpLastMessage.mediaPath == null) {
            statement.bindNull(28);
          } else {
            statement.bindString(28, _tmpLastMessage.mediaPath);
          }
          statement.bindLong(29, _tmpLastMessage.callDuration);
          final long _tmp_12;
          _tmp_12 = dateConverter.toLong(_tmpLastMessage.time);
          statement.bindLong(30, _tmp_12);
          final int _tmp_13;
          _tmp_13 = _tmpLastMessage.edited ? 1 : 0;
          statement.bindLong(31, _tmp_13);
          final long _tmp_14;
          _tmp_14 = statusConverter.toInt(_tmpLastMessage.status);
          statement.bindLong(32, _tmp_14);
          final Emoji _tmpEmoji = _tmpLastMessage.emoji;
          if (_tmpEmoji != null) {
            statement.bindLong(33, _tmpEmoji.getCode());
            statement.bindLong(34, _tmpEmoji.getAmount());
            statement.bindLong(35, _tmpEmoji.getAmountAvailable());
          } else {
            statement.bindNull(33);
            statement.bindNull(34);
            statement.bindNull(35);
          }
        } else {
          statement.bindNull(21);
          statement.bindNull(22);
          statement.bindNull(23);
          statement.bindNull(24);
          statement.bindNull(25);
          statement.bindNull(26);
          statement.bindNull(27);
          statement.bindNull(28);
          statement.bindNull(29);
          statement.bindNull(30);
          statement.bindNull(31);
          statement.bindNull(32);
          statement.bindNull(33);
          statement.bindNull(34);
          statement.bindNull(35);
        }
        final InstantMessageEntity _tmpLastReadMessage = value.lastReadMessage;
        if (_tmpLastReadMessage != null) {
          statement.bindLong(36, _tmpLastReadMessage.messageId);
          final long _tmp_15;
          _tmp_15 = messageTypeConverter.toInt(_tmpLastReadMessage.type);
          statement.bindLong(37, _tmp_15);
          if (_tmpLastReadMessage.authorId == null) {
            statement.bindNull(38);
          } else {
            statement.bindString(38, _tmpLastReadMessage.authorId);
          }
          if (_tmpLastReadMessage.userId == null) {
            statement.bindNull(39);
          } else {
            statement.bindString(39, _tmpLastReadMessage.userId);
          }
          if (_tmpLastReadMessage.profileId == null) {
            statement.bindNull(40);
          } else {
            statement.bindString(40, _tmpLastReadMessage.profileId);
          }
          if (_tmpLastReadMessage.message == null) {
            statement.bindNull(41);
          } else {
            statement.bindString(41, _tmpLastReadMessage.message);
          }
          if (_tmpLastReadMessage.translatedMessage == null) {
            statement.bindNull(42);
          } else {
            statement.bindString(42, _tmpLastReadMessage.translatedMessage);
          }
          if (_tmpLastReadMessage.mediaPath == null) {
            statement.bindNull(43);
          } else {
            statement.bindString(43, _tmpLastReadMessage.mediaPath);
          }
          statement.bindLong(44, _tmpLastReadMessage.callDuration);
          final long _tmp_16;
          _tmp_16 = dateConverter.toLong(_tmpLastReadMessage.time);
          statement.bindLong(45, _tmp_16);
          final int _tmp_17;
          _tmp_17 = _tmpLastReadMessage.edited ? 1 : 0;
          statement.bindLong(46, _tmp_17);
          final long _tmp_18;
          _tmp_18 = statusConverter.toInt(_tmpLastReadMessage.status);
          statement.bindLong(47, _tmp_18);
          final Emoji _tmpEmoji_1 = _tmpLastReadMessage.emoji;
          if (_tmpEmoji_1 != null) {
            statement.bindLong(48, _tmpEmoji_1.getCode());
            statement.bindLong(49, _tmpEmoji_1.getAmount());
            statement.bindLong(50, _tmpEmoji_1.getAmountAvailable());
          } else {
            statement.bindNull(48);
            statement.bindNull(49);
            statement.bindNull(50);
          }
        } else {
          statement.bindNull(36);
          statement.bindNull(37);
          statement.bindNull(38);
          statement.bindNull(39);
          statement.bindNull(40);
          statement.bindNull(41);
          statement.bindNull(42);
          statement.bindNull(43);
          statement.bindNull(44);
          statement.bindNull(45);
          statement.bindNull(46);
          statement.bindNull(47);
          statement.bindNull(48);
          statement.bindNull(49);
          statement.bindNull(50);
        }
      }
    };
    deleteAdapter = new EntityDeletionOrUpdateAdapter<ConversationEntity>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ConversationEntity` WHERE `user_id` = ? AND `profile_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ConversationEntity value) {
        if (value.userId == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.userId);
        }
        if (value.profileId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.profileId);
        }
      }
    };
  }

  @Override
  public long insert(final ConversationEntity user) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      long _result = insertAdapter.insertAndReturnId(user);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public ConversationWithUnreadMessages find(final String profileId, final String userId) {
    final String _sql = "SELECT ConversationEntity.*, (SELECT COUNT(*) FROM InstantMessageEntity WHERE InstantMessageEntity.user_id == ConversationEntity.user_id AND InstantMessageEntity.profile_id == ConversationEntity.profile_id AND InstantMessageEntity.time > ConversationEntity.last_read_time ) AS unread_message_count  FROM ConversationEntity WHERE ConversationEntity.user_id == ? AND ConversationEntity.profile_id == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, userId);
    _argIndex = 2;
    if (profileId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, profileId);
    }
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
      try {
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
        final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
        final int _cursorIndexOfIsMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_muted");
        final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
        final int _cursorIndexOfProfileId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_profile_id");
        final int _cursorIndexOfHumanReadableId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_human_readable_id");
        final int _cursorIndexOfUserId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_user_id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
        final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "user_avatar");
        final int _cursorIndexOfGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "user_gallery");
        final int _cursorIndexOfInstagramUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "user_instagram_url");
        final int _cursorIndexOfInstagramPublic = CursorUtil.getColumnIndexOrThrow(_cursor, "user_instagram_public");
        final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "user_gender");
        final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "user_birthday");
        final int _cursorIndexOfGeo = CursorUtil.getColumnIndexOrThrow(_cursor, "user_geo");
        final int _cursorIndexOfBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "user_blocked");
        final int _cursorIndexOfMatchingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "user_matching_time");
        final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "user_likesCount");
        final int _cursorIndexOfPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "user_premium");
        final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "user_role");
        final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_id");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "last_type");
        final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_author_id");
        final int _cursorIndexOfUserId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_user_id");
        final int _cursorIndexOfProfileId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_profile_id");
        final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message");
        final int _cursorIndexOfTranslatedMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "last_translatedMessage");
        final int _cursorIndexOfMediaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "last_media_path");
        final int _cursorIndexOfCallDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "last_call_duration");
        final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_time");
        final int _cursorIndexOfEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "last_edited");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "last_status");
        final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "last_emoji_code");
        final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "last_emoji_amount");
        final int _cursorIndexOfAmountAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "last_emoji_amountAvailable");
        final int _cursorIndexOfMessageId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_id");
        final int _cursorIndexOfType_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_type");
        final int _cursorIndexOfAuthorId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_author_id");
        final int _cursorIndexOfUserId_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_user_id");
        final int _cursorIndexOfProfileId_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_profile_id");
        final int _cursorIndexOfMessage_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_message");
        final int _cursorIndexOfTranslatedMessage_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_translatedMessage");
        final int _cursorIndexOfMediaPath_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_media_path");
        final int _cursorIndexOfCallDuration_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_call_duration");
        final int _cursorIndexOfTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_time");
        final int _cursorIndexOfEdited_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_edited");
        final int _cursorIndexOfStatus_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_status");
        final int _cursorIndexOfCode_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_emoji_code");
        final int _cursorIndexOfAmount_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_emoji_amount");
        final int _cursorIndexOfAmountAvailable_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_emoji_amountAvailable");
        final int _cursorIndexOfUnreadMessageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread_message_count");
        final ConversationWithUnreadMessages _result;
        if(_cursor.moveToFirst()) {
          final int _tmpUnreadMessageCount;
          _tmpUnreadMessageCount = _cursor.getInt(_cursorIndexOfUnreadMessageCount);
          // A row whose conversation columns are all NULL maps to a null conversation.
          final ConversationEntity _tmpConversation;
          if (_cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfProfileId) && _cursor.isNull(_cursorIndexOfIsMuted) && _cursor.isNull(_cursorIndexOfIsFavorite) && _cursor.isNull(_cursorIndexOfProfileId_1) && _cursor.isNull(_cursorIndexOfHumanReadableId) && _cursor.isNull(_cursorIndexOfUserId_1) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfGallery) && _cursor.isNull(_cursorIndexOfInstagramUrl) && _cursor.isNull(_cursorIndexOfInstagramPublic) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfBirthday) && _cursor.isNull(_cursorIndexOfGeo) && _cursor.isNull(_cursorIndexOfBlocked) && _cursor.isNull(_cursorIndexOfMatchingTime) && _cursor.isNull(_cursorIndexOfLikesCount) && _cursor.isNull(_cursorIndexOfPremium) && _cursor.isNull(_cursorIndexOfRole) && _cursor.isNull(_cursorIndexOfMessageId) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfAuthorId) && _cursor.isNull(_cursorIndexOfUserId_2) && _cursor.isNull(_cursorIndexOfProfileId_2) && _cursor.isNull(_cursorIndexOfMessage) && _cursor.isNull(_cursorIndexOfTranslatedMessage) && _cursor.isNull(_cursorIndexOfMediaPath) && _cursor.isNull(_cursorIndexOfCallDuration) && _cursor.isNull(_cursorIndexOfTime) && _cursor.isNull(_cursorIndexOfEdited) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCode) && _cursor.isNull(_cursorIndexOfAmount) && _cursor.isNull(_cursorIndexOfAmountAvailable) && _cursor.isNull(_cursorIndexOfMessageId_1) && _cursor.isNull(_cursorIndexOfType_1) && _cursor.isNull(_cursorIndexOfAuthorId_1) && _cursor.isNull(_cursorIndexOfUserId_3) && _cursor.isNull(_cursorIndexOfProfileId_3) && _cursor.isNull(_cursorIndexOfMessage_1) && _cursor.isNull(_cursorIndexOfTranslatedMessage_1) && _cursor.isNull(_cursorIndexOfMediaPath_1) && _cursor.isNull(_cursorIndexOfCallDuration_1) && _cursor.isNull(_cursorIndexOfTime_1) && _cursor.isNull(_cursorIndexOfEdited_1) && _cursor.isNull(_cursorIndexOfStatus_1) && _cursor.isNull(_cursorIndexOfCode_1) && _cursor.isNull(_cursorIndexOfAmount_1) && _cursor.isNull(_cursorIndexOfAmountAvailable_1)) {
            _tmpConversation = null;
          } else {
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpProfileId;
            _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
            final boolean _tmpIsMuted;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsMuted);
            _tmpIsMuted = _tmp != 0;
            final boolean _tmpIsFavorite;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp_1 != 0;
            final UserEntity _tmpUser;
            if (_cursor.isNull(_cursorIndexOfProfileId_1) && _cursor.isNull(_cursorIndexOfHumanReadableId) && _cursor.isNull(_cursorIndexOfUserId_1) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfGallery) && _cursor.isNull(_cursorIndexOfInstagramUrl) && _cursor.isNull(_cursorIndexOfInstagramPublic) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfBirthday) && _cursor.isNull(_cursorIndexOfGeo) && _cursor.isNull(_cursorIndexOfBlocked) && _cursor.isNull(_cursorIndexOfMatchingTime) && _cursor.isNull(_cursorIndexOfLikesCount) && _cursor.isNull(_cursorIndexOfPremium) && _cursor.isNull(_cursorIndexOfRole)) {
              _tmpUser = null;
            } else {
              final String _tmpProfileId_1;
              _tmpProfileId_1 = _cursor.getString(_cursorIndexOfProfileId_1);
              final String _tmpHumanReadableId;
              _tmpHumanReadableId = _cursor.getString(_cursorIndexOfHumanReadableId);
              final String _tmpUserId_1;
              _tmpUserId_1 = _cursor.getString(_cursorIndexOfUserId_1);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final Photo _tmpAvatar;
              final String _tmp_2;
              _tmp_2 = _cursor.getString(_cursorIndexOfAvatar);
              _tmpAvatar = photoConverter.fromJson3(_tmp_2);
              final List<Photo> _tmpGallery;
              final String _tmp_3;
              _tmp_3 = _cursor.getString(_cursorIndexOfGallery);
              _tmpGallery = galleryConverter.fromJson2(_tmp_3);
              final String _tmpInstagramUrl;
              _tmpInstagramUrl = _cursor.getString(_cursorIndexOfInstagramUrl);
              final boolean _tmpInstagramPublic;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfInstagramPublic);
              _tmpInstagramPublic = _tmp_4 != 0;
              final Gender _tmpGender;
              final String _tmp_5;
              _tmp_5 = _cursor.getString(_cursorIndexOfGender);
              _tmpGender = genderConverter.fromStringValue(_tmp_5);
              final Date _tmpBirthday;
              final long _tmp_6;
              _tmp_6 = _cursor.getLong(_cursorIndexOfBirthday);
              _tmpBirthday = dateConverter.toDate(_tmp_6);
              final String _tmpGeo;
              _tmpGeo = _cursor.getString(_cursorIndexOfGeo);
              final boolean _tmpBlocked;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfBlocked);
              _tmpBlocked = _tmp_7 != 0;
              final Date _tmpMatchingTime;
              final long _tmp_8;
              _tmp_8 = _cursor.getLong(_cursorIndexOfMatchingTime);
              _tmpMatchingTime = dateConverter.toDate(_tmp_8);
              final int _tmpLikesCount;
              _tmpLikesCount = _cursor.getInt(_cursorIndexOfLikesCount);
              final boolean _tmpPremium;
              final int _tmp_9;
              _tmp_9 = _cursor.getInt(_cursorIndexOfPremium);
              _tmpPremium = _tmp_9 != 0;
              final UserRole _tmpRole;
              final String _tmp_10;
              _tmp_10 = _cursor.getString(_cursorIndexOfRole);
              _tmpRole = roleConverter.fromStringValue(_tmp_10);
              _tmpUser = new UserEntity(_tmpProfileId_1,_tmpHumanReadableId,_tmpUserId_1,_tmpName,_tmpAvatar,_tmpGallery,_tmpInstagramUrl,_tmpInstagramPublic,_tmpGender,_tmpBirthday,_tmpGeo,_tmpBlocked,_tmpMatchingTime,_tmpLikesCount,_tmpPremium,_tmpRole);
            }
            final InstantMessageEntity _tmpLastMessage;
            if (_cursor.isNull(_cursorIndexOfMessageId) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfAuthorId) && _cursor.isNull(_cursorIndexOfUserId_2) && _cursor.isNull(_cursorIndexOfProfileId_2) && _cursor.isNull(_cursorIndexOfMessage) && _cursor.isNull(_cursorIndexOfTranslatedMessage) && _cursor.isNull(_cursorIndexOfMediaPath) && _cursor.isNull(_cursorIndexOfCallDuration) && _cursor.isNull(_cursorIndexOfTime) && _cursor.isNull(_cursorIndexOfEdited) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCode) && _cursor.isNull(_cursorIndexOfAmount) && _cursor.isNull(_cursorIndexOfAmountAvailable)) {
              _tmpLastMessage = null;
            } else {
              final long _tmpMessageId;
              _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
              final MessageType _tmpType;
              final int _tmp_11;
              _tmp_11 = _cursor.getInt(_cursorIndexOfType);
              _tmpType = messageTypeConverter.fromInt(_tmp_11);
              final String _tmpAuthorId;
              _tmpAuthorId = _cursor.getString(_cursorIndexOfAuthorId);
              final String _tmpUserId_2;
              _tmpUserId_2 = _cursor.getString(_cursorIndexOfUserId_2);
              final String _tmpProfileId_2;
              _tmpProfileId_2 = _cursor.getString(_cursorIndexOfProfileId_2);
              final String _tmpMessage;
              _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
              final String _tmpTranslatedMessage;
              _tmpTranslatedMessage = _cursor.getString(_cursorIndexOfTranslatedMessage);
              final String _tmpMediaPath;
              _tmpMediaPath = _cursor.getString(_cursorIndexOfMediaPath);
              final long _tmpCallDuration;
              _tmpCallDuration = _cursor.getLong(_cursorIndexOfCallDuration);
              final Date _tmpTime;
              final long _tmp_12;
              _tmp_12 = _cursor.getLong(_cursorIndexOfTime);
              _tmpTime = dateConverter.toDate(_tmp_12);
              final boolean _tmpEdited;
              final int _tmp_13;
              _tmp_13 = _cursor.getInt(_cursorIndexOfEdited);
              _tmpEdited = _tmp_13 != 0;
              final MessageStatus _tmpStatus;
              final int _tmp_14;
              _tmp_14 = _cursor.getInt(_cursorIndexOfStatus);
              _tmpStatus = statusConverter.fromInt(_tmp_14);
              final Emoji _tmpEmoji;
              if (_cursor.isNull(_cursorIndexOfCode) && _cursor.isNull(_cursorIndexOfAmount) && _cursor.isNull(_cursorIndexOfAmountAvailable)) {
                _tmpEmoji = null;
              } else {
                final int _tmpCode;
                _tmpCode = _cursor.getInt(_cursorIndexOfCode);
                final int _tmpAmount;
                _tmpAmount = _cursor.getInt(_cursorIndexOfAmount);
                final int _tmpAmountAvailable;
                _tmpAmountAvailable = _cursor.getInt(_cursorIndexOfAmountAvailable);
                _tmpEmoji = new Emoji(_tmpCode,_tmpAmount,_tmpAmountAvailable);
              }
              _tmpLastMessage = new InstantMessageEntity(_tmpMessageId,_tmpType,_tmpAuthorId,_tmpUserId_2,_tmpProfileId_2,_tmpMessage,_tmpTranslatedMessage,_tmpMediaPath,_tmpCallDuration,_tmpTime,_tmpEdited,_tmpStatus,_tmpEmoji);
            }
            final InstantMessageEntity _tmpLastReadMessage;
            if (_cursor.isNull(_cursorIndexOfMessageId_1) && _cursor.isNull(_cursorIndexOfType_1) && _cursor.isNull(_cursorIndexOfAuthorId_1) && _cursor.isNull(_cursorIndexOfUserId_3) && _cursor.isNull(_cursorIndexOfProfileId_3) && _cursor.isNull(_cursorIndexOfMessage_1) && _cursor.isNull(_cursorIndexOfTranslatedMessage_1) && _cursor.isNull(_cursorIndexOfMediaPath_1) && _cursor.isNull(_cursorIndexOfCallDuration_1) && _cursor.isNull(_cursorIndexOfTime_1) && _cursor.isNull(_cursorIndexOfEdited_1) && _cursor.isNull(_cursorIndexOfStatus_1) && _cursor.isNull(_cursorIndexOfCode_1) && _cursor.isNull(_cursorIndexOfAmount_1) && _cursor.isNull(_cursorIndexOfAmountAvailable_1)) {
              _tmpLastReadMessage = null;
            } else {
              final long _tmpMessageId_1;
              _tmpMessageId_1 = _cursor.getLong(_cursorIndexOfMessageId_1);
              final MessageType _tmpType_1;
              final int _tmp_15;
              _tmp_15 = _cursor.getInt(_cursorIndexOfType_1);
              _tmpType_1 = messageTypeConverter.fromInt(_tmp_15);
              final String _tmpAuthorId_1;
              _tmpAuthorId_1 = _cursor.getString(_cursorIndexOfAuthorId_1);
              final String _tmpUserId_3;
              _tmpUserId_3 = _cursor.getString(_cursorIndexOfUserId_3);
              final String _tmpProfileId_3;
              _tmpProfileId_3 = _cursor.getString(_cursorIndexOfProfileId_3);
              final String _tmpMessage_1;
              _tmpMessage_1 = _cursor.getString(_cursorIndexOfMessage_1);
              final String _tmpTranslatedMessage_1;
              _tmpTranslatedMessage_1 = _cursor.getString(_cursorIndexOfTranslatedMessage_1);
              final String _tmpMediaPath_1;
              _tmpMediaPath_1 = _cursor.getString(_cursorIndexOfMediaPath_1);
              final long _tmpCallDuration_1;
              _tmpCallDuration_1 = _cursor.getLong(_cursorIndexOfCallDuration_1);
              final Date _tmpTime_1;
              final long _tmp_16;
              _tmp_16 = _cursor.getLong(_cursorIndexOfTime_1);
              _tmpTime_1 = dateConverter.toDate(_tmp_16);
              final boolean _tmpEdited_1;
              final int _tmp_17;
              _tmp_17 = _cursor.getInt(_cursorIndexOfEdited_1);
              _tmpEdited_1 = _tmp_17 != 0;
              final MessageStatus _tmpStatus_1;
              final int _tmp_18;
              _tmp_18 = _cursor.getInt(_cursorIndexOfStatus_1);
              _tmpStatus_1 = statusConverter.fromInt(_tmp_18);
              final Emoji _tmpEmoji_1;
              if (_cursor.isNull(_cursorIndexOfCode_1) && _cursor.isNull(_cursorIndexOfAmount_1) && _cursor.isNull(_cursorIndexOfAmountAvailable_1)) {
                _tmpEmoji_1 = null;
              } else {
                final int _tmpCode_1;
                _tmpCode_1 = _cursor.getInt(_cursorIndexOfCode_1);
                final int _tmpAmount_1;
                _tmpAmount_1 = _cursor.getInt(_cursorIndexOfAmount_1);
                final int _tmpAmountAvailable_1;
                _tmpAmountAvailable_1 = _cursor.getInt(_cursorIndexOfAmountAvailable_1);
                _tmpEmoji_1 = new Emoji(_tmpCode_1,_tmpAmount_1,_tmpAmountAvailable_1);
              }
              _tmpLastReadMessage = new InstantMessageEntity(_tmpMessageId_1,_tmpType_1,_tmpAuthorId_1,_tmpUserId_3,_tmpProfileId_3,_tmpMessage_1,_tmpTranslatedMessage_1,_tmpMediaPath_1,_tmpCallDuration_1,_tmpTime_1,_tmpEdited_1,_tmpStatus_1,_tmpEmoji_1);
            }
            _tmpConversation = new ConversationEntity(_tmpUserId,_tmpUser,_tmpProfileId,_tmpLastMessage,_tmpLastReadMessage,_tmpIsMuted,_tmpIsFavorite);
          }
          _result = new ConversationWithUnreadMessages(_tmpConversation,_tmpUnreadMessageCount);
        } else {
          _result = null;
        }
        database.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<ConversationWithUnreadMessages> listPage(final String email, final int offset, final int limit) {
    final String _sql = "SELECT ConversationEntity.*, (SELECT COUNT(*) FROM InstantMessageEntity WHERE InstantMessageEntity.user_id == ConversationEntity.user_id AND InstantMessageEntity.profile_id == ConversationEntity.profile_id AND InstantMessageEntity.time > ConversationEntity.last_read_time ) AS unread_message_count FROM ConversationEntity WHERE ConversationEntity.profile_id == ? AND ConversationEntity.user_blocked = 0 GROUP BY ConversationEntity.user_id ORDER BY ConversationEntity.last_time DESC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (email == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, email);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
      try {
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
        final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
        final int _cursorIndexOfIsMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_muted");
        final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
        final int _cursorIndexOfProfileId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_profile_id");
        final int _cursorIndexOfHumanReadableId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_human_readable_id");
        final int _cursorIndexOfUserId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_user_id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
        final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "user_avatar");
        final int _cursorIndexOfGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "user_gallery");
        final int _cursorIndexOfInstagramUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "user_instagram_url");
        final int _cursorIndexOfInstagramPublic = CursorUtil.getColumnIndexOrThrow(_cursor, "user_instagram_public");
        final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "user_gender");
        final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "user_birthday");
        final int _cursorIndexOfGeo = CursorUtil.getColumnIndexOrThrow(_cursor, "user_geo");
        final int _cursorIndexOfBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "user_blocked");
        final int _cursorIndexOfMatchingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "user_matching_time");
        final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "user_likesCount");
        final int _cursorIndexOfPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "user_premium");
        final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "user_role");
        final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_id");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "last_type");
        final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_author_id");
        final int _cursorIndexOfUserId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_user_id");
        final int _cursorIndexOfProfileId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_profile_id");
        final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message");
        final int _cursorIndexOfTranslatedMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "last_translatedMessage");
        final int _cursorIndexOfMediaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "last_media_path");
        final int _cursorIndexOfCallDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "last_call_duration");
        final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_time");
        final int _cursorIndexOfEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "last_edited");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "last_status");
        final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "last_emoji_code");
        final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "last_emoji_amount");
        final int _cursorIndexOfAmountAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "last_emoji_amountAvailable");
        final int _cursorIndexOfMessageId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_id");
        final int _cursorIndexOfType_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_type");
        final int _cursorIndexOfAuthorId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_author_id");
        final int _cursorIndexOfUserId_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_user_id");
        final int _cursorIndexOfProfileId_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_profile_id");
        final int _cursorIndexOfMessage_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_message");
        final int _cursorIndexOfTranslatedMessage_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_translatedMessage");
        final int _cursorIndexOfMediaPath_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_media_path");
        final int _cursorIndexOfCallDuration_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_call_duration");
        final int _cursorIndexOfTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_time");
        final int _cursorIndexOfEdited_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_edited");
        final int _cursorIndexOfStatus_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_status");
        final int _cursorIndexOfCode_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_emoji_code");
        final int _cursorIndexOfAmount_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_emoji_amount");
        final int _cursorIndexOfAmountAvailable_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_emoji_amountAvailable");
        final int _cursorIndexOfUnreadMessageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread_message_count");
        final List<ConversationWithUnreadMessages> _result = new ArrayList<ConversationWithUnreadMessages>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final ConversationWithUnreadMessages _item;
          final int _tmpUnreadMessageCount;
          _tmpUnreadMessageCount = _cursor.getInt(_cursorIndexOfUnreadMessageCount);
          final ConversationEntity _tmpConversation;
          if (_cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfProfileId) && _cursor.isNull(_cursorIndexOfIsMuted) && _cursor.isNull(_cursorIndexOfIsFavorite) && _cursor.isNull(_cursorIndexOfProfileId_1) && _cursor.isNull(_cursorIndexOfHumanReadableId) && _cursor.isNull(_cursorIndexOfUserId_1) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfGallery) && _cursor.isNull(_cursorIndexOfInstagramUrl) && _cursor.isNull(_cursorIndexOfInstagramPublic) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfBirthday) && _cursor.isNull(_cursorIndexOfGeo) && _cursor.isNull(_cursorIndexOfBlocked) && _cursor.isNull(_cursorIndexOfMatchingTime) && _cursor.isNull(_cursorIndexOfLikesCount) && _cursor.isNull(_cursorIndexOfPremium) && _cursor.isNull(_cursorIndexOfRole) && _cursor.isNull(_cursorIndexOfMessageId) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfAuthorId) && _cursor.isNull(_cursorIndexOfUserId_2) && _cursor.isNull(_cursorIndexOfProfileId_2) && _cursor.isNull(_cursorIndexOfMessage) && _cursor.isNull(_cursorIndexOfTranslatedMessage) && _cursor.isNull(_cursorIndexOfMediaPath) && _cursor.isNull(_cursorIndexOfCallDuration) && _cursor.isNull(_cursorIndexOfTime) && _cursor.isNull(_cursorIndexOfEdited) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCode) && _cursor.isNull(_cursorIndexOfAmount) && _cursor.isNull(_cursorIndexOfAmountAvailable) && _cursor.isNull(_cursorIndexOfMessageId_1) && _cursor.isNull(_cursorIndexOfType_1) && _cursor.isNull(_cursorIndexOfAuthorId_1) && _cursor.isNull(_cursorIndexOfUserId_3) && _cursor.isNull(_cursorIndexOfProfileId_3) && _cursor.isNull(_cursorIndexOfMessage_1) && _cursor.isNull(_cursorIndexOfTranslatedMessage_1) && _cursor.isNull(_cursorIndexOfMediaPath_1) && _cursor.isNull(_cursorIndexOfCallDuration_1) && _cursor.isNull(_cursorIndexOfTime_1) && _cursor.isNull(_cursorIndexOfEdited_1) && _cursor.isNull(_cursorIndexOfStatus_1) && _cursor.isNull(_cursorIndexOfCode_1) && _cursor.isNull(_cursorIndexOfAmount_1) && _cursor.isNull(_cursorIndexOfAmountAvailable_1)) {
            _tmpConversation = null;
          } else {
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpProfileId;
            _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
            final boolean _tmpIsMuted;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsMuted);
            _tmpIsMuted = _tmp != 0;
            final boolean _tmpIsFavorite;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp_1 != 0;
            final UserEntity _tmpUser;
            if (_cursor.isNull(_cursorIndexOfProfileId_1) && _cursor.isNull(_cursorIndexOfHumanReadableId) && _cursor.isNull(_cursorIndexOfUserId_1) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfGallery) && _cursor.isNull(_cursorIndexOfInstagramUrl) && _cursor.isNull(_cursorIndexOfInstagramPublic) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfBirthday) && _cursor.isNull(_cursorIndexOfGeo) && _cursor.isNull(_cursorIndexOfBlocked) && _cursor.isNull(_cursorIndexOfMatchingTime) && _cursor.isNull(_cursorIndexOfLikesCount) && _cursor.isNull(_cursorIndexOfPremium) && _cursor.isNull(_cursorIndexOfRole)) {
              _tmpUser = null;
            } else {
              final String _tmpProfileId_1;
              _tmpProfileId_1 = _cursor.getString(_cursorIndexOfProfileId_1);
              final String _tmpHumanReadableId;
              _tmpHumanReadableId = _cursor.getString(_cursorIndexOfHumanReadableId);
              final String _tmpUserId_1;
              _tmpUserId_1 = _cursor.getString(_cursorIndexOfUserId_1);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final Photo _tmpAvatar;
              final String _tmp_2;
              _tmp_2 = _cursor.getString(_cursorIndexOfAvatar);
              _tmpAvatar = photoConverter.fromJson3(_tmp_2);
              final List<Photo> _tmpGallery;
              final String _tmp_3;
              _tmp_3 = _cursor.getString(_cursorIndexOfGallery);
              _tmpGallery = galleryConverter.fromJson2(_tmp_3);
              final String _tmpInstagramUrl;
              _tmpInstagramUrl = _cursor.getString(_cursorIndexOfInstagramUrl);
              final boolean _tmpInstagramPublic;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfInstagramPublic);
              _tmpInstagramPublic = _tmp_4 != 0;
              final Gender _tmpGender;
              final String _tmp_5;
              _tmp_5 = _cursor.getString(_cursorIndexOfGender);
              _tmpGender = genderConverter.fromStringValue(_tmp_5);
              final Date _tmpBirthday;
              final long _tmp_6;
              _tmp_6 = _cursor.getLong(_cursorIndexOfBirthday);
              _tmpBirthday = dateConverter.toDate(_tmp_6);
              final String _tmpGeo;
              _tmpGeo = _cursor.getString(_cursorIndexOfGeo);
              final boolean _tmpBlocked;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfBlocked);
              _tmpBlocked = _tmp_7 != 0;
              final Date _tmpMatchingTime;
              final long _tmp_8;
              _tmp_8 = _cursor.getLong(_cursorIndexOfMatchingTime);
              _tmpMatchingTime = dateConverter.toDate(_tmp_8);
              final int _tmpLikesCount;
              _tmpLikesCount = _cursor.getInt(_cursorIndexOfLikesCount);
              final boolean _tmpPremium;
              final int _tmp_9;
              _tmp_9 = _cursor.getInt(_cursorIndexOfPremium);
              _tmpPremium = _tmp_9 != 0;
              final UserRole _tmpRole;
              final String _tmp_10;
              _tmp_10 = _cursor.getString(_cursorIndexOfRole);
              _tmpRole = roleConverter.fromStringValue(_tmp_10);
              _tmpUser = new UserEntity(_tmpProfileId_1,_tmpHumanReadableId,_tmpUserId_1,_tmpName,_tmpAvatar,_tmpGallery,_tmpInstagramUrl,_tmpInstagramPublic,_tmpGender,_tmpBirthday,_tmpGeo,_tmpBlocked,_tmpMatchingTime,_tmpLikesCount,_tmpPremium,_tmpRole);
            }
            final InstantMessageEntity _tmpLastMessage;
            if (_cursor.isNull(_cursorIndexOfMessageId) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfAuthorId) && _cursor.isNull(_cursorIndexOfUserId_2) && _cursor.isNull(_cursorIndexOfProfileId_2) && _cursor.isNull(_cursorIndexOfMessage) && _cursor.isNull(_cursorIndexOfTranslatedMessage) && _cursor.isNull(_cursorIndexOfMediaPath) && _cursor.isNull(_cursorIndexOfCallDuration) && _cursor.isNull(_cursorIndexOfTime) && _cursor.isNull(_cursorIndexOfEdited) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCode) && _cursor.isNull(_cursorIndexOfAmount) && _cursor.isNull(_cursorIndexOfAmountAvailable)) {
              _tmpLastMessage = null;
            } else {
              final long _tmpMessageId;
              _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
              final MessageType _tmpType;
              final int _tmp_11;
              _tmp_11 = _cursor.getInt(_cursorIndexOfType);
              _tmpType = messageTypeConverter.fromInt(_tmp_11);
              final String _tmpAuthorId;
              _tmpAuthorId = _cursor.getString(_cursorIndexOfAuthorId);
              final String _tmpUserId_2;
              _tmpUserId_2 = _cursor.getString(_cursorIndexOfUserId_2);
              final String _tmpProfileId_2;
              _tmpProfileId_2 = _cursor.getString(_cursorIndexOfProfileId_2);
              final String _tmpMessage;
              _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
              final String _tmpTranslatedMessage;
              _tmpTranslatedMessage = _cursor.getString(_cursorIndexOfTranslatedMessage);
              final String _tmpMediaPath;
              _tmpMediaPath = _cursor.getString(_cursorIndexOfMediaPath);
              final long _tmpCallDuration;
              _tmpCallDuration = _cursor.getLong(_cursorIndexOfCallDuration);
              final Date _tmpTime;
              final long _tmp_12;
              _tmp_12 = _cursor.getLong(_cursorIndexOfTime);
              _tmpTime = dateConverter.toDate(_tmp_12);
              final boolean _tmpEdited;
              final int _tmp_13;
              _tmp_13 = _cursor.getInt(_cursorIndexOfEdited);
              _tmpEdited = _tmp_13 != 0;
              final MessageStatus _tmpStatus;
              final int _tmp_14;
              _tmp_14 = _cursor.getInt(_cursorIndexOfStatus);
              _tmpStatus = statusConverter.fromInt(_tmp_14);
              final Emoji _tmpEmoji;
              if (_cursor.isNull(_cursorIndexOfCode) && _cursor.isNull(_cursorIndexOfAmount) && _cursor.isNull(_cursorIndexOfAmountAvailable)) {
                _tmpEmoji = null;
              } else {
                final int _tmpCode;
                _tmpCode = _cursor.getInt(_cursorIndexOfCode);
                final int _tmpAmount;
                _tmpAmount = _cursor.getInt(_cursorIndexOfAmount);
                final int _tmpAmountAvailable;
                _tmpAmountAvailable = _cursor.getInt(_cursorIndexOfAmountAvailable);
                _tmpEmoji = new Emoji(_tmpCode,_tmpAmount,_tmpAmountAvailable);
              }
              _tmpLastMessage = new InstantMessageEntity(_tmpMessageId,_tmpType,_tmpAuthorId,_tmpUserId_2,_tmpProfileId_2,_tmpMessage,_tmpTranslatedMessage,_tmpMediaPath,_tmpCallDuration,_tmpTime,_tmpEdited,_tmpStatus,_tmpEmoji);
            }
            final InstantMessageEntity _tmpLastReadMessage;
            if (_cursor.isNull(_cursorIndexOfMessageId_1) && _cursor.isNull(_cursorIndexOfType_1) && _cursor.isNull(_cursorIndexOfAuthorId_1) && _cursor.isNull(_cursorIndexOfUserId_3) && _cursor.isNull(_cursorIndexOfProfileId_3) && _cursor.isNull(_cursorIndexOfMessage_1) && _cursor.isNull(_cursorIndexOfTranslatedMessage_1) && _cursor.isNull(_cursorIndexOfMediaPath_1) && _cursor.isNull(_cursorIndexOfCallDuration_1) && _cursor.isNull(_cursorIndexOfTime_1) && _cursor.isNull(_cursorIndexOfEdited_1) && _cursor.isNull(_cursorIndexOfStatus_1) && _cursor.isNull(_cursorIndexOfCode_1) && _cursor.isNull(_cursorIndexOfAmount_1) && _cursor.isNull(_cursorIndexOfAmountAvailable_1)) {
              _tmpLastReadMessage = null;
            } else {
              final long _tmpMessageId_1;
              _tmpMessageId_1 = _cursor.getLong(_cursorIndexOfMessageId_1);
              final MessageType _tmpType_1;
              final int _tmp_15;
              _tmp_15 = _cursor.getInt(_cursorIndexOfType_1);
              _tmpType_1 = messageTypeConverter.fromInt(_tmp_15);
              final String _tmpAuthorId_1;
              _tmpAuthorId_1 = _cursor.getString(_cursorIndexOfAuthorId_1);
              final String _tmpUserId_3;
              _tmpUserId_3 = _cursor.getString(_cursorIndexOfUserId_3);
              final String _tmpProfileId_3;
              _tmpProfileId_3 = _cursor.getString(_cursorIndexOfProfileId_3);
              final String _tmpMessage_1;
              _tmpMessage_1 = _cursor.getString(_cursorIndexOfMessage_1);
              final String _tmpTranslatedMessage_1;
              _tmpTranslatedMessage_1 = _cursor.getString(_cursorIndexOfTranslatedMessage_1);
              final String _tmpMediaPath_1;
              _tmpMediaPath_1 = _cursor.getString(_cursorIndexOfMediaPath_1);
              final long _tmpCallDuration_1;
              _tmpCallDuration_1 = _cursor.getLong(_cursorIndexOfCallDuration_1);
              final Date _tmpTime_1;
              final long _tmp_16;
              _tmp_16 = _cursor.getLong(_cursorIndexOfTime_1);
              _tmpTime_1 = dateConverter.toDate(_tmp_16);
              final boolean _tmpEdited_1;
              final int _tmp_17;
              _tmp_17 = _cursor.getInt(_cursorIndexOfEdited_1);
              _tmpEdited_1 = _tmp_17 != 0;
              final MessageStatus _tmpStatus_1;
              final int _tmp_18;
              _tmp_18 = _cursor.getInt(_cursorIndexOfStatus_1);
              _tmpStatus_1 = statusConverter.fromInt(_tmp_18);
              final Emoji _tmpEmoji_1;
              if (_cursor.isNull(_cursorIndexOfCode_1) && _cursor.isNull(_cursorIndexOfAmount_1) && _cursor.isNull(_cursorIndexOfAmountAvailable_1)) {
                _tmpEmoji_1 = null;
              } else {
                final int _tmpCode_1;
                _tmpCode_1 = _cursor.getInt(_cursorIndexOfCode_1);
                final int _tmpAmount_1;
                _tmpAmount_1 = _cursor.getInt(_cursorIndexOfAmount_1);
                final int _tmpAmountAvailable_1;
                _tmpAmountAvailable_1 = _cursor.getInt(_cursorIndexOfAmountAvailable_1);
                _tmpEmoji_1 = new Emoji(_tmpCode_1,_tmpAmount_1,_tmpAmountAvailable_1);
              }
              _tmpLastReadMessage = new InstantMessageEntity(_tmpMessageId_1,_tmpType_1,_tmpAuthorId_1,_tmpUserId_3,_tmpProfileId_3,_tmpMessage_1,_tmpTranslatedMessage_1,_tmpMediaPath_1,_tmpCallDuration_1,_tmpTime_1,_tmpEdited_1,_tmpStatus_1,_tmpEmoji_1);
            }
            _tmpConversation = new ConversationEntity(_tmpUserId,_tmpUser,_tmpProfileId,_tmpLastMessage,_tmpLastReadMessage,_tmpIsMuted,_tmpIsFavorite);
          }
          _item = new ConversationWithUnreadMessages(_tmpConversation,_tmpUnreadMessageCount);
          _result.add(_item);
        }
        database.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<ConversationWithUnreadMessages> listPageFiltered(final String email, final int offset,
      final int limit, final Gender genderPreference) {
    final String _sql = "SELECT ConversationEntity.*, (SELECT COUNT(*) FROM InstantMessageEntity WHERE InstantMessageEntity.user_id == ConversationEntity.user_id AND InstantMessageEntity.profile_id == ConversationEntity.profile_id AND InstantMessageEntity.time > ConversationEntity.last_read_time ) AS unread_message_count FROM ConversationEntity WHERE ConversationEntity.profile_id == ? AND ConversationEntity.user_gender == ? AND ConversationEntity.user_blocked == 0 AND ConversationEntity.user_id != \"support\" GROUP BY ConversationEntity.user_id ORDER BY ConversationEntity.last_time DESC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (email == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, email);
    }
    _argIndex = 2;
    final String _tmp;
    _tmp = genderConverter.toStringValue(genderPreference);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 4;
    _statement.bindLong(_argIndex, offset);
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
      try {
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
        final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
        final int _cursorIndexOfIsMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_muted");
        final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
        final int _cursorIndexOfProfileId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_profile_id");
        final int _cursorIndexOfHumanReadableId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_human_readable_id");
        final int _cursorIndexOfUserId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_user_id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
        final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "user_avatar");
        final int _cursorIndexOfGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "user_gallery");
        final int _cursorIndexOfInstagramUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "user_instagram_url");
        final int _cursorIndexOfInstagramPublic = CursorUtil.getColumnIndexOrThrow(_cursor, "user_instagram_public");
        final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "user_gender");
        final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "user_birthday");
        final int _cursorIndexOfGeo = CursorUtil.getColumnIndexOrThrow(_cursor, "user_geo");
        final int _cursorIndexOfBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "user_blocked");
        final int _cursorIndexOfMatchingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "user_matching_time");
        final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "user_likesCount");
        final int _cursorIndexOfPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "user_premium");
        final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "user_role");
        final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_id");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "last_type");
        final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_author_id");
        final int _cursorIndexOfUserId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_user_id");
        final int _cursorIndexOfProfileId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_profile_id");
        final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message");
        final int _cursorIndexOfTranslatedMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "last_translatedMessage");
        final int _cursorIndexOfMediaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "last_media_path");
        final int _cursorIndexOfCallDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "last_call_duration");
        final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_time");
        final int _cursorIndexOfEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "last_edited");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "last_status");
        final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "last_emoji_code");
        final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "last_emoji_amount");
        final int _cursorIndexOfAmountAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "last_emoji_amountAvailable");
        final int _cursorIndexOfMessageId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_id");
        final int _cursorIndexOfType_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_type");
        final int _cursorIndexOfAuthorId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_author_id");
        final int _cursorIndexOfUserId_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_user_id");
        final int _cursorIndexOfProfileId_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_profile_id");
        final int _cursorIndexOfMessage_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_message");
        final int _cursorIndexOfTranslatedMessage_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_translatedMessage");
        final int _cursorIndexOfMediaPath_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_media_path");
        final int _cursorIndexOfCallDuration_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_call_duration");
        final int _cursorIndexOfTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_time");
        final int _cursorIndexOfEdited_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_edited");
        final int _cursorIndexOfStatus_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_status");
        final int _cursorIndexOfCode_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_emoji_code");
        final int _cursorIndexOfAmount_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_emoji_amount");
        final int _cursorIndexOfAmountAvailable_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_emoji_amountAvailable");
        final int _cursorIndexOfUnreadMessageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread_message_count");
        final List<ConversationWithUnreadMessages> _result = new ArrayList<ConversationWithUnreadMessages>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final ConversationWithUnreadMessages _item;
          final int _tmpUnreadMessageCount;
          _tmpUnreadMessageCount = _cursor.getInt(_cursorIndexOfUnreadMessageCount);
          final ConversationEntity _tmpConversation;
          if (_cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfProfileId) && _cursor.isNull(_cursorIndexOfIsMuted) && _cursor.isNull(_cursorIndexOfIsFavorite) && _cursor.isNull(_cursorIndexOfProfileId_1) && _cursor.isNull(_cursorIndexOfHumanReadableId) && _cursor.isNull(_cursorIndexOfUserId_1) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfGallery) && _cursor.isNull(_cursorIndexOfInstagramUrl) && _cursor.isNull(_cursorIndexOfInstagramPublic) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfBirthday) && _cursor.isNull(_cursorIndexOfGeo) && _cursor.isNull(_cursorIndexOfBlocked) && _cursor.isNull(_cursorIndexOfMatchingTime) && _cursor.isNull(_cursorIndexOfLikesCount) && _cursor.isNull(_cursorIndexOfPremium) && _cursor.isNull(_cursorIndexOfRole) && _cursor.isNull(_cursorIndexOfMessageId) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfAuthorId) && _cursor.isNull(_cursorIndexOfUserId_2) && _cursor.isNull(_cursorIndexOfProfileId_2) && _cursor.isNull(_cursorIndexOfMessage) && _cursor.isNull(_cursorIndexOfTranslatedMessage) && _cursor.isNull(_cursorIndexOfMediaPath) && _cursor.isNull(_cursorIndexOfCallDuration) && _cursor.isNull(_cursorIndexOfTime) && _cursor.isNull(_cursorIndexOfEdited) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCode) && _cursor.isNull(_cursorIndexOfAmount) && _cursor.isNull(_cursorIndexOfAmountAvailable) && _cursor.isNull(_cursorIndexOfMessageId_1) && _cursor.isNull(_cursorIndexOfType_1) && _cursor.isNull(_cursorIndexOfAuthorId_1) && _cursor.isNull(_cursorIndexOfUserId_3) && _cursor.isNull(_cursorIndexOfProfileId_3) && _cursor.isNull(_cursorIndexOfMessage_1) && _cursor.isNull(_cursorIndexOfTranslatedMessage_1) && _cursor.isNull(_cursorIndexOfMediaPath_1) && _cursor.isNull(_cursorIndexOfCallDuration_1) && _cursor.isNull(_cursorIndexOfTime_1) && _cursor.isNull(_cursorIndexOfEdited_1) && _cursor.isNull(_cursorIndexOfStatus_1) && _cursor.isNull(_cursorIndexOfCode_1) && _cursor.isNull(_cursorIndexOfAmount_1) && _cursor.isNull(_cursorIndexOfAmountAvailable_1)) {
            _tmpConversation = null;
          } else {
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpProfileId;
            _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
            final boolean _tmpIsMuted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsMuted);
            _tmpIsMuted = _tmp_1 != 0;
            final boolean _tmpIsFavorite;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp_2 != 0;
            final UserEntity _tmpUser;
            if (_cursor.isNull(_cursorIndexOfProfileId_1) && _cursor.isNull(_cursorIndexOfHumanReadableId) && _cursor.isNull(_cursorIndexOfUserId_1) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfGallery) && _cursor.isNull(_cursorIndexOfInstagramUrl) && _cursor.isNull(_cursorIndexOfInstagramPublic) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfBirthday) && _cursor.isNull(_cursorIndexOfGeo) && _cursor.isNull(_cursorIndexOfBlocked) && _cursor.isNull(_cursorIndexOfMatchingTime) && _cursor.isNull(_cursorIndexOfLikesCount) && _cursor.isNull(_cursorIndexOfPremium) && _cursor.isNull(_cursorIndexOfRole)) {
              _tmpUser = null;
            } else {
              final String _tmpProfileId_1;
              _tmpProfileId_1 = _cursor.getString(_cursorIndexOfProfileId_1);
              final String _tmpHumanReadableId;
              _tmpHumanReadableId = _cursor.getString(_cursorIndexOfHumanReadableId);
              final String _tmpUserId_1;
              _tmpUserId_1 = _cursor.getString(_cursorIndexOfUserId_1);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final Photo _tmpAvatar;
              final String _tmp_3;
              _tmp_3 = _cursor.getString(_cursorIndexOfAvatar);
              _tmpAvatar = photoConverter.fromJson3(_tmp_3);
              final List<Photo> _tmpGallery;
              final String _tmp_4;
              _tmp_4 = _cursor.getString(_cursorIndexOfGallery);
              _tmpGallery = galleryConverter.fromJson2(_tmp_4);
              final String _tmpInstagramUrl;
              _tmpInstagramUrl = _cursor.getString(_cursorIndexOfInstagramUrl);
              final boolean _tmpInstagramPublic;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfInstagramPublic);
              _tmpInstagramPublic = _tmp_5 != 0;
              final Gender _tmpGender;
              final String _tmp_6;
              _tmp_6 = _cursor.getString(_cursorIndexOfGender);
              _tmpGender = genderConverter.fromStringValue(_tmp_6);
              final Date _tmpBirthday;
              final long _tmp_7;
              _tmp_7 = _cursor.getLong(_cursorIndexOfBirthday);
              _tmpBirthday = dateConverter.toDate(_tmp_7);
              final String _tmpGeo;
              _tmpGeo = _cursor.getString(_cursorIndexOfGeo);
              final boolean _tmpBlocked;
              final int _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfBlocked);
              _tmpBlocked = _tmp_8 != 0;
              final Date _tmpMatchingTime;
              final long _tmp_9;
              _tmp_9 = _cursor.getLong(_cursorIndexOfMatchingTime);
              _tmpMatchingTime = dateConverter.toDate(_tmp_9);
              final int _tmpLikesCount;
              _tmpLikesCount = _cursor.getInt(_cursorIndexOfLikesCount);
              final boolean _tmpPremium;
              final int _tmp_10;
              _tmp_10 = _cursor.getInt(_cursorIndexOfPremium);
              _tmpPremium = _tmp_10 != 0;
              final UserRole _tmpRole;
              final String _tmp_11;
              _tmp_11 = _cursor.getString(_cursorIndexOfRole);
              _tmpRole = roleConverter.fromStringValue(_tmp_11);
              _tmpUser = new UserEntity(_tmpProfileId_1,_tmpHumanReadableId,_tmpUserId_1,_tmpName,_tmpAvatar,_tmpGallery,_tmpInstagramUrl,_tmpInstagramPublic,_tmpGender,_tmpBirthday,_tmpGeo,_tmpBlocked,_tmpMatchingTime,_tmpLikesCount,_tmpPremium,_tmpRole);
            }
            final InstantMessageEntity _tmpLastMessage;
            if (_cursor.isNull(_cursorIndexOfMessageId) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfAuthorId) && _cursor.isNull(_cursorIndexOfUserId_2) && _cursor.isNull(_cursorIndexOfProfileId_2) && _cursor.isNull(_cursorIndexOfMessage) && _cursor.isNull(_cursorIndexOfTranslatedMessage) && _cursor.isNull(_cursorIndexOfMediaPath) && _cursor.isNull(_cursorIndexOfCallDuration) && _cursor.isNull(_cursorIndexOfTime) && _cursor.isNull(_cursorIndexOfEdited) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCode) && _cursor.isNull(_cursorIndexOfAmount) && _cursor.isNull(_cursorIndexOfAmountAvailable)) {
              _tmpLastMessage = null;
            } else {
              final long _tmpMessageId;
              _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
              final MessageType _tmpType;
              final int _tmp_12;
              _tmp_12 = _cursor.getInt(_cursorIndexOfType);
              _tmpType = messageTypeConverter.fromInt(_tmp_12);
              final String _tmpAuthorId;
              _tmpAuthorId = _cursor.getString(_cursorIndexOfAuthorId);
              final String _tmpUserId_2;
              _tmpUserId_2 = _cursor.getString(_cursorIndexOfUserId_2);
              final String _tmpProfileId_2;
              _tmpProfileId_2 = _cursor.getString(_cursorIndexOfProfileId_2);
              final String _tmpMessage;
              _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
              final String _tmpTranslatedMessage;
              _tmpTranslatedMessage = _cursor.getString(_cursorIndexOfTranslatedMessage);
              final String _tmpMediaPath;
              _tmpMediaPath = _cursor.getString(_cursorIndexOfMediaPath);
              final long _tmpCallDuration;
              _tmpCallDuration = _cursor.getLong(_cursorIndexOfCallDuration);
              final Date _tmpTime;
              final long _tmp_13;
              _tmp_13 = _cursor.getLong(_cursorIndexOfTime);
              _tmpTime = dateConverter.toDate(_tmp_13);
              final boolean _tmpEdited;
              final int _tmp_14;
              _tmp_14 = _cursor.getInt(_cursorIndexOfEdited);
              _tmpEdited = _tmp_14 != 0;
              final MessageStatus _tmpStatus;
              final int _tmp_15;
              _tmp_15 = _cursor.getInt(_cursorIndexOfStatus);
              _tmpStatus = statusConverter.fromInt(_tmp_15);
              final Emoji _tmpEmoji;
              if (_cursor.isNull(_cursorIndexOfCode) && _cursor.isNull(_cursorIndexOfAmount) && _cursor.isNull(_cursorIndexOfAmountAvailable)) {
                _tmpEmoji = null;
              } else {
                final int _tmpCode;
                _tmpCode = _cursor.getInt(_cursorIndexOfCode);
                final int _tmpAmount;
                _tmpAmount = _cursor.getInt(_cursorIndexOfAmount);
                final int _tmpAmountAvailable;
                _tmpAmountAvailable = _cursor.getInt(_cursorIndexOfAmountAvailable);
                _tmpEmoji = new Emoji(_tmpCode,_tmpAmount,_tmpAmountAvailable);
              }
              _tmpLastMessage = new InstantMessageEntity(_tmpMessageId,_tmpType,_tmpAuthorId,_tmpUserId_2,_tmpProfileId_2,_tmpMessage,_tmpTranslatedMessage,_tmpMediaPath,_tmpCallDuration,_tmpTime,_tmpEdited,_tmpStatus,_tmpEmoji);
            }
            final InstantMessageEntity _tmpLastReadMessage;
            if (_cursor.isNull(_cursorIndexOfMessageId_1) && _cursor.isNull(_cursorIndexOfType_1) && _cursor.isNull(_cursorIndexOfAuthorId_1) && _cursor.isNull(_cursorIndexOfUserId_3) && _cursor.isNull(_cursorIndexOfProfileId_3) && _cursor.isNull(_cursorIndexOfMessage_1) && _cursor.isNull(_cursorIndexOfTranslatedMessage_1) && _cursor.isNull(_cursorIndexOfMediaPath_1) && _cursor.isNull(_cursorIndexOfCallDuration_1) && _cursor.isNull(_cursorIndexOfTime_1) && _cursor.isNull(_cursorIndexOfEdited_1) && _cursor.isNull(_cursorIndexOfStatus_1) && _cursor.isNull(_cursorIndexOfCode_1) && _cursor.isNull(_cursorIndexOfAmount_1) && _cursor.isNull(_cursorIndexOfAmountAvailable_1)) {
              _tmpLastReadMessage = null;
            } else {
              final long _tmpMessageId_1;
              _tmpMessageId_1 = _cursor.getLong(_cursorIndexOfMessageId_1);
              final MessageType _tmpType_1;
              final int _tmp_16;
              _tmp_16 = _cursor.getInt(_cursorIndexOfType_1);
              _tmpType_1 = messageTypeConverter.fromInt(_tmp_16);
              final String _tmpAuthorId_1;
              _tmpAuthorId_1 = _cursor.getString(_cursorIndexOfAuthorId_1);
              final String _tmpUserId_3;
              _tmpUserId_3 = _cursor.getString(_cursorIndexOfUserId_3);
              final String _tmpProfileId_3;
              _tmpProfileId_3 = _cursor.getString(_cursorIndexOfProfileId_3);
              final String _tmpMessage_1;
              _tmpMessage_1 = _cursor.getString(_cursorIndexOfMessage_1);
              final String _tmpTranslatedMessage_1;
              _tmpTranslatedMessage_1 = _cursor.getString(_cursorIndexOfTranslatedMessage_1);
              final String _tmpMediaPath_1;
              _tmpMediaPath_1 = _cursor.getString(_cursorIndexOfMediaPath_1);
              final long _tmpCallDuration_1;
              _tmpCallDuration_1 = _cursor.getLong(_cursorIndexOfCallDuration_1);
              final Date _tmpTime_1;
              final long _tmp_17;
              _tmp_17 = _cursor.getLong(_cursorIndexOfTime_1);
              _tmpTime_1 = dateConverter.toDate(_tmp_17);
              final boolean _tmpEdited_1;
              final int _tmp_18;
              _tmp_18 = _cursor.getInt(_cursorIndexOfEdited_1);
              _tmpEdited_1 = _tmp_18 != 0;
              final MessageStatus _tmpStatus_1;
              final int _tmp_19;
              _tmp_19 = _cursor.getInt(_cursorIndexOfStatus_1);
              _tmpStatus_1 = statusConverter.fromInt(_tmp_19);
              final Emoji _tmpEmoji_1;
              if (_cursor.isNull(_cursorIndexOfCode_1) && _cursor.isNull(_cursorIndexOfAmount_1) && _cursor.isNull(_cursorIndexOfAmountAvailable_1)) {
                _tmpEmoji_1 = null;
              } else {
                final int _tmpCode_1;
                _tmpCode_1 = _cursor.getInt(_cursorIndexOfCode_1);
                final int _tmpAmount_1;
                _tmpAmount_1 = _cursor.getInt(_cursorIndexOfAmount_1);
                final int _tmpAmountAvailable_1;
                _tmpAmountAvailable_1 = _cursor.getInt(_cursorIndexOfAmountAvailable_1);
                _tmpEmoji_1 = new Emoji(_tmpCode_1,_tmpAmount_1,_tmpAmountAvailable_1);
              }
              _tmpLastReadMessage = new InstantMessageEntity(_tmpMessageId_1,_tmpType_1,_tmpAuthorId_1,_tmpUserId_3,_tmpProfileId_3,_tmpMessage_1,_tmpTranslatedMessage_1,_tmpMediaPath_1,_tmpCallDuration_1,_tmpTime_1,_tmpEdited_1,_tmpStatus_1,_tmpEmoji_1);
            }
            _tmpConversation = new ConversationEntity(_tmpUserId,_tmpUser,_tmpProfileId,_tmpLastMessage,_tmpLastReadMessage,_tmpIsMuted,_tmpIsFavorite);
          }
          _item = new ConversationWithUnreadMessages(_tmpConversation,_tmpUnreadMessageCount);
          _result.add(_item);
        }
        database.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<ConversationWithUnreadMessages> listForUser(final String email) {
    final String _sql = "SELECT ConversationEntity.*, (SELECT COUNT(*) FROM InstantMessageEntity WHERE InstantMessageEntity.user_id == ConversationEntity.user_id AND InstantMessageEntity.profile_id == ConversationEntity.profile_id AND InstantMessageEntity.time > ConversationEntity.last_read_time ) AS unread_message_count FROM ConversationEntity  WHERE ConversationEntity.profile_id == ? AND ConversationEntity.last_read_id != ConversationEntity.last_id AND ConversationEntity.user_blocked = 0 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (email == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, email);
    }
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
      try {
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
        final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
        final int _cursorIndexOfIsMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_muted");
        final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
        final int _cursorIndexOfProfileId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_profile_id");
        final int _cursorIndexOfHumanReadableId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_human_readable_id");
        final int _cursorIndexOfUserId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_user_id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
        final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "user_avatar");
        final int _cursorIndexOfGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "user_gallery");
        final int _cursorIndexOfInstagramUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "user_instagram_url");
        final int _cursorIndexOfInstagramPublic = CursorUtil.getColumnIndexOrThrow(_cursor, "user_instagram_public");
        final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "user_gender");
        final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "user_birthday");
        final int _cursorIndexOfGeo = CursorUtil.getColumnIndexOrThrow(_cursor, "user_geo");
        final int _cursorIndexOfBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "user_blocked");
        final int _cursorIndexOfMatchingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "user_matching_time");
        final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "user_likesCount");
        final int _cursorIndexOfPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "user_premium");
        final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "user_role");
        final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_id");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "last_type");
        final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_author_id");
        final int _cursorIndexOfUserId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_user_id");
        final int _cursorIndexOfProfileId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_profile_id");
        final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message");
        final int _cursorIndexOfTranslatedMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "last_translatedMessage");
        final int _cursorIndexOfMediaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "last_media_path");
        final int _cursorIndexOfCallDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "last_call_duration");
        final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_time");
        final int _cursorIndexOfEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "last_edited");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "last_status");
        final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "last_emoji_code");
        final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "last_emoji_amount");
        final int _cursorIndexOfAmountAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "last_emoji_amountAvailable");
        final int _cursorIndexOfMessageId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_id");
        final int _cursorIndexOfType_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_type");
        final int _cursorIndexOfAuthorId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_author_id");
        final int _cursorIndexOfUserId_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_user_id");
        final int _cursorIndexOfProfileId_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_profile_id");
        final int _cursorIndexOfMessage_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_message");
        final int _cursorIndexOfTranslatedMessage_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_translatedMessage");
        final int _cursorIndexOfMediaPath_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_media_path");
        final int _cursorIndexOfCallDuration_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_call_duration");
        final int _cursorIndexOfTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_time");
        final int _cursorIndexOfEdited_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_edited");
        final int _cursorIndexOfStatus_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_status");
        final int _cursorIndexOfCode_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_emoji_code");
        final int _cursorIndexOfAmount_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_emoji_amount");
        final int _cursorIndexOfAmountAvailable_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_emoji_amountAvailable");
        final int _cursorIndexOfUnreadMessageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread_message_count");
        final List<ConversationWithUnreadMessages> _result = new ArrayList<ConversationWithUnreadMessages>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final ConversationWithUnreadMessages _item;
          final int _tmpUnreadMessageCount;
          _tmpUnreadMessageCount = _cursor.getInt(_cursorIndexOfUnreadMessageCount);
          final ConversationEntity _tmpConversation;
          if (_cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfProfileId) && _cursor.isNull(_cursorIndexOfIsMuted) && _cursor.isNull(_cursorIndexOfIsFavorite) && _cursor.isNull(_cursorIndexOfProfileId_1) && _cursor.isNull(_cursorIndexOfHumanReadableId) && _cursor.isNull(_cursorIndexOfUserId_1) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfGallery) && _cursor.isNull(_cursorIndexOfInstagramUrl) && _cursor.isNull(_cursorIndexOfInstagramPublic) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfBirthday) && _cursor.isNull(_cursorIndexOfGeo) && _cursor.isNull(_cursorIndexOfBlocked) && _cursor.isNull(_cursorIndexOfMatchingTime) && _cursor.isNull(_cursorIndexOfLikesCount) && _cursor.isNull(_cursorIndexOfPremium) && _cursor.isNull(_cursorIndexOfRole) && _cursor.isNull(_cursorIndexOfMessageId) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfAuthorId) && _cursor.isNull(_cursorIndexOfUserId_2) && _cursor.isNull(_cursorIndexOfProfileId_2) && _cursor.isNull(_cursorIndexOfMessage) && _cursor.isNull(_cursorIndexOfTranslatedMessage) && _cursor.isNull(_cursorIndexOfMediaPath) && _cursor.isNull(_cursorIndexOfCallDuration) && _cursor.isNull(_cursorIndexOfTime) && _cursor.isNull(_cursorIndexOfEdited) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCode) && _cursor.isNull(_cursorIndexOfAmount) && _cursor.isNull(_cursorIndexOfAmountAvailable) && _cursor.isNull(_cursorIndexOfMessageId_1) && _cursor.isNull(_cursorIndexOfType_1) && _cursor.isNull(_cursorIndexOfAuthorId_1) && _cursor.isNull(_cursorIndexOfUserId_3) && _cursor.isNull(_cursorIndexOfProfileId_3) && _cursor.isNull(_cursorIndexOfMessage_1) && _cursor.isNull(_cursorIndexOfTranslatedMessage_1) && _cursor.isNull(_cursorIndexOfMediaPath_1) && _cursor.isNull(_cursorIndexOfCallDuration_1) && _cursor.isNull(_cursorIndexOfTime_1) && _cursor.isNull(_cursorIndexOfEdited_1) && _cursor.isNull(_cursorIndexOfStatus_1) && _cursor.isNull(_cursorIndexOfCode_1) && _cursor.isNull(_cursorIndexOfAmount_1) && _cursor.isNull(_cursorIndexOfAmountAvailable_1)) {
            _tmpConversation = null;
          } else {
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpProfileId;
            _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
            final boolean _tmpIsMuted;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsMuted);
            _tmpIsMuted = _tmp != 0;
            final boolean _tmpIsFavorite;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp_1 != 0;
            final UserEntity _tmpUser;
            if (_cursor.isNull(_cursorIndexOfProfileId_1) && _cursor.isNull(_cursorIndexOfHumanReadableId) && _cursor.isNull(_cursorIndexOfUserId_1) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfGallery) && _cursor.isNull(_cursorIndexOfInstagramUrl) && _cursor.isNull(_cursorIndexOfInstagramPublic) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfBirthday) && _cursor.isNull(_cursorIndexOfGeo) && _cursor.isNull(_cursorIndexOfBlocked) && _cursor.isNull(_cursorIndexOfMatchingTime) && _cursor.isNull(_cursorIndexOfLikesCount) && _cursor.isNull(_cursorIndexOfPremium) && _cursor.isNull(_cursorIndexOfRole)) {
              _tmpUser = null;
            } else {
              final String _tmpProfileId_1;
              _tmpProfileId_1 = _cursor.getString(_cursorIndexOfProfileId_1);
              final String _tmpHumanReadableId;
              _tmpHumanReadableId = _cursor.getString(_cursorIndexOfHumanReadableId);
              final String _tmpUserId_1;
              _tmpUserId_1 = _cursor.getString(_cursorIndexOfUserId_1);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final Photo _tmpAvatar;
              final String _tmp_2;
              _tmp_2 = _cursor.getString(_cursorIndexOfAvatar);
              _tmpAvatar = photoConverter.fromJson3(_tmp_2);
              final List<Photo> _tmpGallery;
              final String _tmp_3;
              _tmp_3 = _cursor.getString(_cursorIndexOfGallery);
              _tmpGallery = galleryConverter.fromJson2(_tmp_3);
              final String _tmpInstagramUrl;
              _tmpInstagramUrl = _cursor.getString(_cursorIndexOfInstagramUrl);
              final boolean _tmpInstagramPublic;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfInstagramPublic);
              _tmpInstagramPublic = _tmp_4 != 0;
              final Gender _tmpGender;
              final String _tmp_5;
              _tmp_5 = _cursor.getString(_cursorIndexOfGender);
              _tmpGender = genderConverter.fromStringValue(_tmp_5);
              final Date _tmpBirthday;
              final long _tmp_6;
              _tmp_6 = _cursor.getLong(_cursorIndexOfBirthday);
              _tmpBirthday = dateConverter.toDate(_tmp_6);
              final String _tmpGeo;
              _tmpGeo = _cursor.getString(_cursorIndexOfGeo);
              final boolean _tmpBlocked;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfBlocked);
              _tmpBlocked = _tmp_7 != 0;
              final Date _tmpMatchingTime;
              final long _tmp_8;
              _tmp_8 = _cursor.getLong(_cursorIndexOfMatchingTime);
              _tmpMatchingTime = dateConverter.toDate(_tmp_8);
              final int _tmpLikesCount;
              _tmpLikesCount = _cursor.getInt(_cursorIndexOfLikesCount);
              final boolean _tmpPremium;
              final int _tmp_9;
              _tmp_9 = _cursor.getInt(_cursorIndexOfPremium);
              _tmpPremium = _tmp_9 != 0;
              final UserRole _tmpRole;
              final String _tmp_10;
              _tmp_10 = _cursor.getString(_cursorIndexOfRole);
              _tmpRole = roleConverter.fromStringValue(_tmp_10);
              _tmpUser = new UserEntity(_tmpProfileId_1,_tmpHumanReadableId,_tmpUserId_1,_tmpName,_tmpAvatar,_tmpGallery,_tmpInstagramUrl,_tmpInstagramPublic,_tmpGender,_tmpBirthday,_tmpGeo,_tmpBlocked,_tmpMatchingTime,_tmpLikesCount,_tmpPremium,_tmpRole);
            }
            final InstantMessageEntity _tmpLastMessage;
            if (_cursor.isNull(_cursorIndexOfMessageId) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfAuthorId) && _cursor.isNull(_cursorIndexOfUserId_2) && _cursor.isNull(_cursorIndexOfProfileId_2) && _cursor.isNull(_cursorIndexOfMessage) && _cursor.isNull(_cursorIndexOfTranslatedMessage) && _cursor.isNull(_cursorIndexOfMediaPath) && _cursor.isNull(_cursorIndexOfCallDuration) && _cursor.isNull(_cursorIndexOfTime) && _cursor.isNull(_cursorIndexOfEdited) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCode) && _cursor.isNull(_cursorIndexOfAmount) && _cursor.isNull(_cursorIndexOfAmountAvailable)) {
              _tmpLastMessage = null;
            } else {
              final long _tmpMessageId;
              _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
              final MessageType _tmpType;
              final int _tmp_11;
              _tmp_11 = _cursor.getInt(_cursorIndexOfType);
              _tmpType = messageTypeConverter.fromInt(_tmp_11);
              final String _tmpAuthorId;
              _tmpAuthorId = _cursor.getString(_cursorIndexOfAuthorId);
              final String _tmpUserId_2;
              _tmpUserId_2 = _cursor.getString(_cursorIndexOfUserId_2);
              final String _tmpProfileId_2;
              _tmpProfileId_2 = _cursor.getString(_cursorIndexOfProfileId_2);
              final String _tmpMessage;
              _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
              final String _tmpTranslatedMessage;
              _tmpTranslatedMessage = _cursor.getString(_cursorIndexOfTranslatedMessage);
              final String _tmpMediaPath;
              _tmpMediaPath = _cursor.getString(_cursorIndexOfMediaPath);
              final long _tmpCallDuration;
              _tmpCallDuration = _cursor.getLong(_cursorIndexOfCallDuration);
              final Date _tmpTime;
              final long _tmp_12;
              _tmp_12 = _cursor.getLong(_cursorIndexOfTime);
              _tmpTime = dateConverter.toDate(_tmp_12);
              final boolean _tmpEdited;
              final int _tmp_13;
              _tmp_13 = _cursor.getInt(_cursorIndexOfEdited);
              _tmpEdited = _tmp_13 != 0;
              final MessageStatus _tmpStatus;
              final int _tmp_14;
              _tmp_14 = _cursor.getInt(_cursorIndexOfStatus);
              _tmpStatus = statusConverter.fromInt(_tmp_14);
              final Emoji _tmpEmoji;
              if (_cursor.isNull(_cursorIndexOfCode) && _cursor.isNull(_cursorIndexOfAmount) && _cursor.isNull(_cursorIndexOfAmountAvailable)) {
                _tmpEmoji = null;
              } else {
                final int _tmpCode;
                _tmpCode = _cursor.getInt(_cursorIndexOfCode);
                final int _tmpAmount;
                _tmpAmount = _cursor.getInt(_cursorIndexOfAmount);
                final int _tmpAmountAvailable;
                _tmpAmountAvailable = _cursor.getInt(_cursorIndexOfAmountAvailable);
                _tmpEmoji = new Emoji(_tmpCode,_tmpAmount,_tmpAmountAvailable);
              }
              _tmpLastMessage = new InstantMessageEntity(_tmpMessageId,_tmpType,_tmpAuthorId,_tmpUserId_2,_tmpProfileId_2,_tmpMessage,_tmpTranslatedMessage,_tmpMediaPath,_tmpCallDuration,_tmpTime,_tmpEdited,_tmpStatus,_tmpEmoji);
            }
            final InstantMessageEntity _tmpLastReadMessage;
            if (_cursor.isNull(_cursorIndexOfMessageId_1) && _cursor.isNull(_cursorIndexOfType_1) && _cursor.isNull(_cursorIndexOfAuthorId_1) && _cursor.isNull(_cursorIndexOfUserId_3) && _cursor.isNull(_cursorIndexOfProfileId_3) && _cursor.isNull(_cursorIndexOfMessage_1) && _cursor.isNull(_cursorIndexOfTranslatedMessage_1) && _cursor.isNull(_cursorIndexOfMediaPath_1) && _cursor.isNull(_cursorIndexOfCallDuration_1) && _cursor.isNull(_cursorIndexOfTime_1) && _cursor.isNull(_cursorIndexOfEdited_1) && _cursor.isNull(_cursorIndexOfStatus_1) && _cursor.isNull(_cursorIndexOfCode_1) && _cursor.isNull(_cursorIndexOfAmount_1) && _cursor.isNull(_cursorIndexOfAmountAvailable_1)) {
              _tmpLastReadMessage = null;
            } else {
              final long _tmpMessageId_1;
              _tmpMessageId_1 = _cursor.getLong(_cursorIndexOfMessageId_1);
              final MessageType _tmpType_1;
              final int _tmp_15;
              _tmp_15 = _cursor.getInt(_cursorIndexOfType_1);
              _tmpType_1 = messageTypeConverter.fromInt(_tmp_15);
              final String _tmpAuthorId_1;
              _tmpAuthorId_1 = _cursor.getString(_cursorIndexOfAuthorId_1);
              final String _tmpUserId_3;
              _tmpUserId_3 = _cursor.getString(_cursorIndexOfUserId_3);
              final String _tmpProfileId_3;
              _tmpProfileId_3 = _cursor.getString(_cursorIndexOfProfileId_3);
              final String _tmpMessage_1;
              _tmpMessage_1 = _cursor.getString(_cursorIndexOfMessage_1);
              final String _tmpTranslatedMessage_1;
              _tmpTranslatedMessage_1 = _cursor.getString(_cursorIndexOfTranslatedMessage_1);
              final String _tmpMediaPath_1;
              _tmpMediaPath_1 = _cursor.getString(_cursorIndexOfMediaPath_1);
              final long _tmpCallDuration_1;
              _tmpCallDuration_1 = _cursor.getLong(_cursorIndexOfCallDuration_1);
              final Date _tmpTime_1;
              final long _tmp_16;
              _tmp_16 = _cursor.getLong(_cursorIndexOfTime_1);
              _tmpTime_1 = dateConverter.toDate(_tmp_16);
              final boolean _tmpEdited_1;
              final int _tmp_17;
              _tmp_17 = _cursor.getInt(_cursorIndexOfEdited_1);
              _tmpEdited_1 = _tmp_17 != 0;
              final MessageStatus _tmpStatus_1;
              final int _tmp_18;
              _tmp_18 = _cursor.getInt(_cursorIndexOfStatus_1);
              _tmpStatus_1 = statusConverter.fromInt(_tmp_18);
              final Emoji _tmpEmoji_1;
              if (_cursor.isNull(_cursorIndexOfCode_1) && _cursor.isNull(_cursorIndexOfAmount_1) && _cursor.isNull(_cursorIndexOfAmountAvailable_1)) {
                _tmpEmoji_1 = null;
              } else {
                final int _tmpCode_1;
                _tmpCode_1 = _cursor.getInt(_cursorIndexOfCode_1);
                final int _tmpAmount_1;
                _tmpAmount_1 = _cursor.getInt(_cursorIndexOfAmount_1);
                final int _tmpAmountAvailable_1;
                _tmpAmountAvailable_1 = _cursor.getInt(_cursorIndexOfAmountAvailable_1);
                _tmpEmoji_1 = new Emoji(_tmpCode_1,_tmpAmount_1,_tmpAmountAvailable_1);
              }
              _tmpLastReadMessage = new InstantMessageEntity(_tmpMessageId_1,_tmpType_1,_tmpAuthorId_1,_tmpUserId_3,_tmpProfileId_3,_tmpMessage_1,_tmpTranslatedMessage_1,_tmpMediaPath_1,_tmpCallDuration_1,_tmpTime_1,_tmpEdited_1,_tmpStatus_1,_tmpEmoji_1);
            }
            _tmpConversation = new ConversationEntity(_tmpUserId,_tmpUser,_tmpProfileId,_tmpLastMessage,_tmpLastReadMessage,_tmpIsMuted,_tmpIsFavorite);
          }
          _item = new ConversationWithUnreadMessages(_tmpConversation,_tmpUnreadMessageCount);
          _result.add(_item);
        }
        database.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void delete(final ConversationEntity conversation) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      deleteAdapter.handle(conversation);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
