// Stand-in for LitePal's base of stored classes (not served here): save() inserts a new row, or
// updates the row that this object was read from or saved to.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;

import org.litepal.LitePal;

public class LitePalSupport {
  public transient long baseObjId;

  public boolean save() {
    ContentValues values = new ContentValues();
    try {
      for (Field field : LitePal.columns(getClass())) {
        Object value = field.get(this);
        // Puts every value in as its string; LitePal puts each field in by its own type.
        values.put(field.getName(), value == null ? null : value.toString());
      }
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
    SQLiteDatabase db = LitePal.database(getClass());
    if (baseObjId > 0) {
      return db.update(LitePal.table(getClass()), values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
    }
    baseObjId = db.insert(LitePal.table(getClass()), null, values);
    return baseObjId > 0;
  }
}
