// Stand-in for LitePal (not served here): a small ORM over Android's SQLite. A class's table has
// an id column plus one column for each of its own non-static, non-transient fields.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class LitePal {
  private static SQLiteOpenHelper helper;
  private static final Set<Class<?>> tables = new HashSet<>();

  private LitePal() {
  }

  public static synchronized void initialize(Context context) {
    // Fixed name and version here; LitePal takes them, and the mapped classes, from litepal.xml.
    helper = new SQLiteOpenHelper(context, "litepal.db", null, 1) {
      @Override
      public void onCreate(SQLiteDatabase db) {
      }

      @Override
      public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      }
    };
    tables.clear();
  }

  public static FluentQuery where(String... conditions) {
    return new FluentQuery(conditions);
  }

  public static <T> List<T> findAll(Class<T> type) {
    return where().find(type);
  }

  /** The writable database, with the table of the class created when missing. */
  public static synchronized SQLiteDatabase database(Class<?> type) {
    SQLiteDatabase db = helper.getWritableDatabase();
    if (tables.add(type)) {
      StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(type) + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
      for (Field field : columns(type)) {
        // Every non-String field gets INTEGER here, where LitePal picks a type per field, such as
        // REAL for double.
        sql.append(", ").append(field.getName()).append(field.getType() == String.class ? " TEXT" : " INTEGER");
      }
      db.execSQL(sql.append(")").toString());
    }
    return db;
  }

  public static String table(Class<?> type) {
    return type.getSimpleName().toLowerCase();
  }

  public static List<Field> columns(Class<?> type) {
    List<Field> fields = new ArrayList<>();
    for (Field field : type.getDeclaredFields()) {
      if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
        field.setAccessible(true);
        fields.add(field);
      }
    }
    return fields;
  }
}
