/*
 * Defines the concrete Room database for three tables: a conversation table keyed by user and
 * profile that also stores a flattened user record and two flattened message snapshots, a user
 * table, and a message table indexed for time ordering within a conversation. Room calls
 * createOpenHelper to get a helper whose delegate creates, drops, opens and validates the schema.
 * Room calls createInvalidationTracker so that observers learn of writes to these three tables.
 * The three DAO getters each lazily build one instance that shares this database, and
 * clearAllTables empties every table in a single transaction before compacting the file.
 */
package com.video.chat.storage;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.chat.db.ChatDao;
import app.chat.db.ConversationDaoImpl;
import app.chat.db.InstantMessageDao;
import app.chat.db.MessageDao;
import app.chat.db.UserDao;
import app.chat.db.UserDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Each public getter returns a DAO bound to this instance; callers should use the getters rather
 * than the fields, which stay null until first requested.
 */
public final class DataBase_Impl extends DataBase {
  /**
   * Cached conversation DAO; volatile so the unlocked null check in getPrimaryDao sees an instance
   * fully published by another thread.
   */
  public volatile ChatDao conversationDao;

  /**
   * Cached message DAO, published the same way by getSecondaryDao.
   */
  public volatile MessageDao messageDao;

  /**
   * Cached user DAO, published the same way by getCacheDao.
   */
  public volatile UserDao userDao;

  /**
   * Registers the three table names the tracker watches, so a write to any of them notifies that
   * table's observers. There are no shadow tables or views, so both maps are empty.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ConversationEntity","UserEntity","InstantMessageEntity");
  }

  /**
   * Wraps a RoomOpenHelper delegate in the platform open helper built by the configured factory;
   * the delegate's callbacks run when the file is created, opened or upgraded.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1. The delegate is paired with an identity hash and a second, legacy hash,
    // and Room compares these with the hash stored in room_master_table to decide whether an
    // existing file matches this schema.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The composite primary key is (user_id, profile_id). Columns prefixed user_ mirror
        // UserEntity, while last_ and last_read_ each mirror a full InstantMessageEntity row, so a
        // conversation row holds copies rather than foreign keys.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ConversationEntity` (`user_id` TEXT NOT NULL, `profile_id` TEXT NOT NULL, `is_muted` INTEGER NOT NULL, `is_favorite` INTEGER NOT NULL, `user_profile_id` TEXT NOT NULL, `user_human_readable_id` TEXT, `user_user_id` TEXT NOT NULL, `user_name` TEXT, `user_avatar` TEXT, `user_gallery` TEXT, `user_instagram_url` TEXT, `user_instagram_public` INTEGER NOT NULL, `user_gender` TEXT, `user_birthday` INTEGER, `user_geo` TEXT, `user_blocked` INTEGER NOT NULL, `user_matching_time` INTEGER, `user_likesCount` INTEGER NOT NULL, `user_premium` INTEGER NOT NULL, `user_role` TEXT NOT NULL, `last_id` INTEGER NOT NULL, `last_type` INTEGER NOT NULL, `last_author_id` TEXT NOT NULL, `last_user_id` TEXT NOT NULL, `last_profile_id` TEXT NOT NULL, `last_message` TEXT NOT NULL, `last_translatedMessage` TEXT NOT NULL, `last_media_path` TEXT NOT NULL, `last_call_duration` INTEGER NOT NULL, `last_time` INTEGER NOT NULL, `last_edited` INTEGER NOT NULL, `last_status` INTEGER NOT NULL, `last_emoji_code` INTEGER NOT NULL, `last_emoji_amount` INTEGER NOT NULL, `last_emoji_amountAvailable` INTEGER NOT NULL, `last_read_id` INTEGER NOT NULL, `last_read_type` INTEGER NOT NULL, `last_read_author_id` TEXT NOT NULL, `last_read_user_id` TEXT NOT NULL, `last_read_profile_id` TEXT NOT NULL, `last_read_message` TEXT NOT NULL, `last_read_translatedMessage` TEXT NOT NULL, `last_read_media_path` TEXT NOT NULL, `last_read_call_duration` INTEGER NOT NULL, `last_read_time` INTEGER NOT NULL, `last_read_edited` INTEGER NOT NULL, `last_read_status` INTEGER NOT NULL, `last_read_emoji_code` INTEGER NOT NULL, `last_read_emoji_amount` INTEGER NOT NULL, `last_read_emoji_amountAvailable` INTEGER NOT NULL, PRIMARY KEY(`user_id`, `profile_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserEntity` (`profile_id` TEXT NOT NULL, `human_readable_id` TEXT, `user_id` TEXT NOT NULL, `name` TEXT, `avatar` TEXT, `gallery` TEXT, `instagram_url` TEXT, `instagram_public` INTEGER NOT NULL, `gender` TEXT, `birthday` INTEGER, `geo` TEXT, `blocked` INTEGER NOT NULL, `matching_time` INTEGER, `likesCount` INTEGER NOT NULL, `premium` INTEGER NOT NULL, `role` TEXT NOT NULL, PRIMARY KEY(`profile_id`, `user_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `InstantMessageEntity` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `author_id` TEXT NOT NULL, `user_id` TEXT NOT NULL, `profile_id` TEXT NOT NULL, `message` TEXT NOT NULL, `translatedMessage` TEXT NOT NULL, `media_path` TEXT NOT NULL, `call_duration` INTEGER NOT NULL, `time` INTEGER NOT NULL, `edited` INTEGER NOT NULL, `status` INTEGER NOT NULL, `emoji_code` INTEGER NOT NULL, `emoji_amount` INTEGER NOT NULL, `emoji_amountAvailable` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // A non-unique index on (user_id, profile_id, time) lets message lookups within one
        // conversation be ordered by time without a full scan; onValidateSchema expects this exact
        // name and column order.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_InstantMessageEntity_user_id_profile_id_time` ON `InstantMessageEntity` (`user_id`, `profile_id`, `time`)");
        // Room's bookkeeping table; row 42 holds the identity hash checked on later opens.
        // Changing the schema without updating this hash and the one passed to RoomOpenHelper
        // makes Room reject an existing file.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8b1921f13d42016f078fe82064ac26a8')");
      }

      // Drops only the three entity tables, for a destructive migration; the master table is left
      // in place.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `ConversationEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `UserEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `InstantMessageEntity`");
        // Fails with NullPointerException if any registered callback entry is null; no callback
        // method is invoked here.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      // Runs after createAllTables on a fresh file; it applies the same non-null check to each
      // registered callback and calls none of them.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      // Order matters here. mDatabase must be set before the invalidation tracker is initialized
      // on this connection, and user callbacks see the database only after both steps.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // Sets up the tracker's bookkeeping on this connection so that writes to the three watched
        // tables can be detected.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Callbacks run in registration order; an exception from one stops the rest.
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes FTS sync triggers before migrations run; this schema has no FTS tables, so there
      // are none to find.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Builds the expected description of each table and compares it with what the file actually
      // contains. It returns at the first mismatch, with both descriptions in the message, and
      // Room treats a false result as a failed open.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Capacity 50 matches the 50 columns in the ConversationEntity create statement.
        final HashMap<String, TableInfo.Column> _columnsConversationEntity = new HashMap<String, TableInfo.Column>(50);
        // Column arguments are name, affinity, not-null, primary-key position, default value and
        // creation source. The key position is 0 for a non-key column and otherwise the 1-based
        // order in the key, so user_id is the first key column and profile_id the second.
        _columnsConversationEntity.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, 1));
        _columnsConversationEntity.put("profile_id", new TableInfo.Column("profile_id", "TEXT", true, 2, null, 1));
        _columnsConversationEntity.put("is_muted", new TableInfo.Column("is_muted", "INTEGER", true, 0, null, 1));
        _columnsConversationEntity.put("is_favorite", new TableInfo.Column("is_favorite", "INTEGER", true, 0, null, 1));
        _columnsConversationEntity.put("user_profile_id", new TableInfo.Column("user_profile_id", "TEXT", true, 0, null, 1));
        _columnsConversationEntity.put("user_human_readable_id", new TableInfo.Column("user_human_readable_id", "TEXT", false, 0, null, 1));
        _columnsConversationEntity.put("user_user_id", new TableInfo.Column("user_user_id", "TEXT", true, 0, null, 1));
        _columnsConversationEntity.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0, null, 1));
        _columnsConversationEntity.put("user_avatar", new TableInfo.Column("user_avatar", "TEXT", false, 0, null, 1));
        _columnsConversationEntity.put("user_gallery", new TableInfo.Column("user_gallery", "TEXT", false, 0, null, 1));
        _columnsConversationEntity.put("user_instagram_url", new TableInfo.Column("user_instagram_url", "TEXT", false, 0, null, 1));
        _columnsConversationEntity.put("user_instagram_public", new TableInfo.Column("user_instagram_public", "INTEGER", true, 0, null, 1));
        _columnsConversationEntity.put("user_gender", new TableInfo.Column("user_gender", "TEXT", false, 0, null, 1));
        _columnsConversationEntity.put("user_birthday", new TableInfo.Column("user_birthday", "INTEGER", false, 0, null, 1));
        _columnsConversationEntity.put("user_geo", new TableInfo.Column("user_geo", "TEXT", false, 0, null, 1));
        _columnsConversationEntity.put("user_blocked", new TableInfo.Column("user_blocked", "INTEGER", true, 0, null, 1));
        _columnsConversationEntity.put("user_matching_time", new TableInfo.Column("user_matching_time", "INTEGER", false, 0, null, 1));
        _columnsConversationEntity.put("user_likesCount", new TableInfo.Column("user_likesCount", "INTEGER", true, 0, null, 1));
        _columnsConversationEntity.put("user_premium", new TableInfo.Column("user_premium", "INTEGER", true, 0, null, 1));
        _columnsConversationEntity.put("user_role", new TableInfo.Column("user_role", "TEXT", true, 0, null, 1));
        _columnsConversationEntity.put("last_id", new TableInfo.Column("last_id", "INTEGER", true, 0, null, 1));
        _columnsConversationEntity.put("last_type", new TableInfo.Column("last_type", "INTEGER", true, 0, null, 1));
        _columnsConversationEntity.put("last_author_id", new TableInfo.Column("last_author_id", "TEXT", true, 0, null, 1));
        _columnsConversationEntity.put("last_user_id", new TableInfo.Column("last_user_id", "TEXT", true, 0, null, 1));
        _columnsConversationEntity.put("last_profile_id", new TableInfo.Column("last_profile_id", "TEXT", true, 0, null, 1));
        _columnsConversationEntity.put("last_message", new TableInfo.Column("last_message", "TEXT", true, 0, null, 1));
        _columnsConversationEntity.put("last_translatedMessage", new TableInfo.Column("last_translatedMessage", "TEXT", true, 0, null, 1));
        _columnsConversationEntity.put("last_media_path", new TableInfo.Column("last_media_path", "TEXT", true, 0, null, 1));
        _columnsConversationEntity.put("last_call_duration", new TableInfo.Column("last_call_duration", "INTEGER", true, 0, null, 1));
        _columnsConversationEntity.put("last_time", new TableInfo.Column("last_time", "INTEGER", true, 0, null, 1));
        _columnsConversationEntity.put("last_edited", new TableInfo.Column("last_edited", "INTEGER", true, 0, null, 1));
        _columnsConversationEntity.put("last_status", new TableInfo.Column("last_status", "INTEGER", true, 0, null, 1));
        _columnsConversationEntity.put("last_emoji_code", new TableInfo.Column("last_emoji_code", "INTEGER", true, 0, null, 1));
        _columnsConversationEntity.put("last_emoji_amount", new TableInfo.Column("last_emoji_amount", "INTEGER", true, 0, null, 1));
        _columnsConversationEntity.put("last_emoji_amountAvailable", new TableInfo.Column("last_emoji_amountAvailable", "INTEGER", true, 0, null, 1));
        _columnsConversationEntity.put("last_read_id", new TableInfo.Column("last_read_id", "INTEGER", true, 0, null, 1));
        _columnsConversationEntity.put("last_read_type", new TableInfo.Column("last_read_type", "INTEGER", true, 0, null, 1));
        _columnsConversationEntity.put("last_read_author_id", new TableInfo.Column("last_read_author_id", "TEXT", true, 0, null, 1));
        _columnsConversationEntity.put("last_read_user_id", new TableInfo.Column("last_read_user_id", "TEXT", true, 0, null, 1));
        _columnsConversationEntity.put("last_read_profile_id", new TableInfo.Column("last_read_profile_id", "TEXT", true, 0, null, 1));
        _columnsConversationEntity.put("last_read_message", new TableInfo.Column("last_read_message", "TEXT", true, 0, null, 1));
        _columnsConversationEntity.put("last_read_translatedMessage", new TableInfo.Column("last_read_translatedMessage", "TEXT", true, 0, null, 1));
        _columnsConversationEntity.put("last_read_media_path", new TableInfo.Column("last_read_media_path", "TEXT", true, 0, null, 1));
        _columnsConversationEntity.put("last_read_call_duration", new TableInfo.Column("last_read_call_duration", "INTEGER", true, 0, null, 1));
        _columnsConversationEntity.put("last_read_time", new TableInfo.Column("last_read_time", "INTEGER", true, 0, null, 1));
        _columnsConversationEntity.put("last_read_edited", new TableInfo.Column("last_read_edited", "INTEGER", true, 0, null, 1));
        _columnsConversationEntity.put("last_read_status", new TableInfo.Column("last_read_status", "INTEGER", true, 0, null, 1));
        _columnsConversationEntity.put("last_read_emoji_code", new TableInfo.Column("last_read_emoji_code", "INTEGER", true, 0, null, 1));
        _columnsConversationEntity.put("last_read_emoji_amount", new TableInfo.Column("last_read_emoji_amount", "INTEGER", true, 0, null, 1));
        _columnsConversationEntity.put("last_read_emoji_amountAvailable", new TableInfo.Column("last_read_emoji_amountAvailable", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConversationEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConversationEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConversationEntity = new TableInfo("ConversationEntity", _columnsConversationEntity, _foreignKeysConversationEntity, _indicesConversationEntity);
        // Reads the table as it actually exists in the opened file, for comparison with the
        // expected description.
        final TableInfo _existingConversationEntity = TableInfo.read(_db, "ConversationEntity");
        // Equality covers column names, affinities, nullability, key positions, foreign keys and
        // indices. Changing a column or key in createAllTables without matching entries here fails
        // validation.
        if (! _infoConversationEntity.equals(_existingConversationEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ConversationEntity(com.video.chat.data.messaging.models.ConversationEntity).\n"
                  + " Expected:\n" + _infoConversationEntity + "\n"
                  + " Found:\n" + _existingConversationEntity);
        }
        // Capacity 16 matches the 16 columns of UserEntity.
        final HashMap<String, TableInfo.Column> _columnsUserEntity = new HashMap<String, TableInfo.Column>(16);
        // The key order here is (profile_id, user_id), the reverse of ConversationEntity;
        // positions 1 and 2 must match the PRIMARY KEY clause in createAllTables.
        _columnsUserEntity.put("profile_id", new TableInfo.Column("profile_id", "TEXT", true, 1, null, 1));
        _columnsUserEntity.put("human_readable_id", new TableInfo.Column("human_readable_id", "TEXT", false, 0, null, 1));
        _columnsUserEntity.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 2, null, 1));
        _columnsUserEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsUserEntity.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, 1));
        _columnsUserEntity.put("gallery", new TableInfo.Column("gallery", "TEXT", false, 0, null, 1));
        _columnsUserEntity.put("instagram_url", new TableInfo.Column("instagram_url", "TEXT", false, 0, null, 1));
        _columnsUserEntity.put("instagram_public", new TableInfo.Column("instagram_public", "INTEGER", true, 0, null, 1));
        _columnsUserEntity.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, 1));
        _columnsUserEntity.put("birthday", new TableInfo.Column("birthday", "INTEGER", false, 0, null, 1));
        _columnsUserEntity.put("geo", new TableInfo.Column("geo", "TEXT", false, 0, null, 1));
        _columnsUserEntity.put("blocked", new TableInfo.Column("blocked", "INTEGER", true, 0, null, 1));
        _columnsUserEntity.put("matching_time", new TableInfo.Column("matching_time", "INTEGER", false, 0, null, 1));
        _columnsUserEntity.put("likesCount", new TableInfo.Column("likesCount", "INTEGER", true, 0, null, 1));
        _columnsUserEntity.put("premium", new TableInfo.Column("premium", "INTEGER", true, 0, null, 1));
        _columnsUserEntity.put("role", new TableInfo.Column("role", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserEntity = new TableInfo("UserEntity", _columnsUserEntity, _foreignKeysUserEntity, _indicesUserEntity);
        final TableInfo _existingUserEntity = TableInfo.read(_db, "UserEntity");
        if (! _infoUserEntity.equals(_existingUserEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "UserEntity(com.video.chat.users.models.UserEntity).\n"
                  + " Expected:\n" + _infoUserEntity + "\n"
                  + " Found:\n" + _existingUserEntity);
        }
        // Capacity 15 matches the 15 columns; id alone is the primary key.
        final HashMap<String, TableInfo.Column> _columnsInstantMessageEntity = new HashMap<String, TableInfo.Column>(15);
        _columnsInstantMessageEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsInstantMessageEntity.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsInstantMessageEntity.put("author_id", new TableInfo.Column("author_id", "TEXT", true, 0, null, 1));
        _columnsInstantMessageEntity.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, 1));
        _columnsInstantMessageEntity.put("profile_id", new TableInfo.Column("profile_id", "TEXT", true, 0, null, 1));
        _columnsInstantMessageEntity.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, 1));
        _columnsInstantMessageEntity.put("translatedMessage", new TableInfo.Column("translatedMessage", "TEXT", true, 0, null, 1));
        _columnsInstantMessageEntity.put("media_path", new TableInfo.Column("media_path", "TEXT", true, 0, null, 1));
        _columnsInstantMessageEntity.put("call_duration", new TableInfo.Column("call_duration", "INTEGER", true, 0, null, 1));
        _columnsInstantMessageEntity.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        _columnsInstantMessageEntity.put("edited", new TableInfo.Column("edited", "INTEGER", true, 0, null, 1));
        _columnsInstantMessageEntity.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsInstantMessageEntity.put("emoji_code", new TableInfo.Column("emoji_code", "INTEGER", true, 0, null, 1));
        _columnsInstantMessageEntity.put("emoji_amount", new TableInfo.Column("emoji_amount", "INTEGER", true, 0, null, 1));
        _columnsInstantMessageEntity.put("emoji_amountAvailable", new TableInfo.Column("emoji_amountAvailable", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInstantMessageEntity = new HashSet<TableInfo.ForeignKey>(0);
        // The single expected index must match the one created in createAllTables by name,
        // uniqueness flag and column order.
        final HashSet<TableInfo.Index> _indicesInstantMessageEntity = new HashSet<TableInfo.Index>(1);
        _indicesInstantMessageEntity.add(new TableInfo.Index("index_InstantMessageEntity_user_id_profile_id_time", false, Arrays.asList("user_id", "profile_id", "time")));
        final TableInfo _infoInstantMessageEntity = new TableInfo("InstantMessageEntity", _columnsInstantMessageEntity, _foreignKeysInstantMessageEntity, _indicesInstantMessageEntity);
        final TableInfo _existingInstantMessageEntity = TableInfo.read(_db, "InstantMessageEntity");
        if (! _infoInstantMessageEntity.equals(_existingInstantMessageEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "InstantMessageEntity(com.video.chat.data.messaging.models.InstantMessageEntity).\n"
                  + " Expected:\n" + _infoInstantMessageEntity + "\n"
                  + " Found:\n" + _existingInstantMessageEntity);
        }
        // Reached only when all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Nothing is done after migrations for this schema.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "8b1921f13d42016f078fe82064ac26a8", "c3ce329922db1ab1dd489e7376fd5f1c");
    // The database name from the Room configuration selects the file, and the RoomOpenHelper
    // becomes the callback so its delegate methods run on create, upgrade and open.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openHelper);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    // The factory supplied in the Room configuration builds the actual helper that Room uses for
    // connections.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Empties the three tables in one transaction, then checkpoints the write-ahead log and compacts
   * the file.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the configuration allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // If any delete throws, setTransactionSuccessful is skipped and endTransaction rolls back all
    // three deletes together.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ConversationEntity`");
      _db.execSQL("DELETE FROM `UserEntity`");
      _db.execSQL("DELETE FROM `InstantMessageEntity`");
      super.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure, so the transaction is always closed before the cleanup
      // below.
      super.endTransaction();
      // A FULL checkpoint writes the contents of the write-ahead log into the main file. The
      // cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller already holds an
      // outer one; in that case the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy initialization. The fast path reads the volatile field without locking;
   * the slow path locks this instance and checks again so that concurrent first calls create only
   * one DAO.
   */
  @Override
  public ChatDao getPrimaryDao() {
    if (conversationDao != null) {
      return conversationDao;
    } else {
      synchronized(this) {
        if(conversationDao == null) {
          // For example, two threads both see null at the first check. The first to take the lock
          // creates the DAO, and the second finds it set and returns the same instance.
          conversationDao = new ConversationDaoImpl(DataBase_Impl.this);
        }
        return conversationDao;
      }
    }
  }

  /**
   * Same locked lazy pattern for the message DAO, using the same lock as the other getters.
   */
  @Override
  public MessageDao getSecondaryDao() {
    if (messageDao != null) {
      return messageDao;
    } else {
      synchronized(this) {
        if(messageDao == null) {
          messageDao = new InstantMessageDao(DataBase_Impl.this);
        }
        return messageDao;
      }
    }
  }

  /**
   * Same pattern for the user DAO. All three getters lock on this database instance, so a first
   * call to one briefly blocks first calls to the others.
   */
  @Override
  public UserDao getCacheDao() {
    if (userDao != null) {
      return userDao;
    } else {
      synchronized(this) {
        if(userDao == null) {
          userDao = new UserDaoImpl(DataBase_Impl.this);
        }
        return userDao;
      }
    }
  }
}
