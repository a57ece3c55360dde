// Stand-in for LitePal's query (not served here): where(clause, args...) then find or findFirst.
// Columns are String or int, as the stored classes use.
package org.litepal;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.litepal.crud.LitePalSupport;

public class FluentQuery {
  private final String selection;
  private final String[] args;

  FluentQuery(String[] conditions) {
    selection = conditions.length > 0 ? conditions[0] : null;
    args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
  }

  public <T> List<T> find(Class<T> type) {
    return query(type, null);
  }

  public <T> T findFirst(Class<T> type) {
    List<T> rows = query(type, "1");
    return rows.isEmpty() ? null : rows.get(0);
  }

  private <T> List<T> query(Class<T> type, String limit) {
    List<T> rows = new ArrayList<>();
    // Rows are always ordered by id here; LitePal applies an order only when order() was called.
    try (Cursor cursor = LitePal.database(type).query(LitePal.table(type), null, selection, args, null, null, "id", limit)) {
      while (cursor.moveToNext()) {
        T row = type.getDeclaredConstructor().newInstance();
        for (Field field : LitePal.columns(type)) {
          int i = cursor.getColumnIndexOrThrow(field.getName());
          field.set(row, field.getType() == String.class ? cursor.getString(i) : (Object) cursor.getInt(i));
        }
        if (row instanceof LitePalSupport) {
          ((LitePalSupport) row).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        }
        rows.add(row);
      }
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
    return rows;
  }
}
