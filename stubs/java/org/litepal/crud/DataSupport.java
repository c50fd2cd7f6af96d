package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Stand-in for LitePal's DataSupport (LitePal is not served by any registry), with only the
 * members the app calls. It stores for real in Android's SQLite: one table per entity class
 * (named after the class), an "id" primary key (mirrored in the entity's own "id" field when it
 * has one) and a column per non-static field of a plain type. As in LitePal, saving an object
 * whose field holds another saved entity writes "&lt;owner class&gt;_id" on that entity's row, and
 * reads are not eager (such fields come back null).
 */
public class DataSupport {

    /** Row id once saved or loaded; transient so Gson neither writes nor reads it. */
    private transient long baseObjId;

    // ---------------------------------------------------------------- instance CRUD

    /** Inserts this object, or updates its row when it was saved or loaded before. */
    public boolean save() {
        Class<?> cls = getClass();
        SQLiteDatabase db = table(cls);
        Field idField = idField(cls);
        Object ownId = idField == null ? null : get(idField, this);
        long id = baseObjId > 0 ? baseObjId : ownId == null ? 0 : ((Number) ownId).longValue();
        ContentValues values = values(this, false);
        if (id > 0 && exists(db, cls, id)) {
            db.update(name(cls), values, "id = ?", new String[]{String.valueOf(id)});
        } else {
            if (id > 0) {
                values.put("id", id);
            }
            id = db.insert(name(cls), null, values);
            if (id < 0) {
                return false;
            }
        }
        assignId(this, id);
        // one-to-one / many-to-one: the associated saved row points back at this one
        for (Field f : fields(cls)) {
            Object other = get(f, this);
            if (other instanceof DataSupport && ((DataSupport) other).baseObjId > 0) {
                ContentValues link = new ContentValues();
                link.put(foreignKey(cls), id);
                db.update(name(other.getClass()), link, "id = ?",
                        new String[]{String.valueOf(((DataSupport) other).baseObjId)});
            }
        }
        return true;
    }

    /** Writes the fields that hold a non-default value into the row with the given id. */
    public int update(long id) {
        ContentValues values = values(this, true);
        if (values.size() == 0) {
            return 0;
        }
        return table(getClass()).update(name(getClass()), values, "id = ?", new String[]{String.valueOf(id)});
    }

    // ---------------------------------------------------------------- static queries

    public static <T> T findLast(Class<T> modelClass) {
        List<T> list = query(modelClass, null, null, "id DESC", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids.length == 0) {
            return query(modelClass, null, null, "id", null);
        }
        StringBuilder in = new StringBuilder();
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            in.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(ids[i]);
        }
        return query(modelClass, "id IN (" + in + ")", args, "id", null);
    }

    /** conditions[0] is the where clause with "?" placeholders, the rest are its arguments. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return table(modelClass).delete(name(modelClass), clause(conditions), args(conditions));
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    // ---------------------------------------------------------------- helpers

    static <T> List<T> query(Class<T> cls, String where, String[] args, String order, String limit) {
        List<T> list = new ArrayList<>();
        try (Cursor c = table(cls).query(name(cls), null, where, args, null, null, order, limit)) {
            while (c.moveToNext()) {
                T item = cls.getDeclaredConstructor().newInstance();
                for (Field f : fields(cls)) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0 && !c.isNull(i) && type(f) != null) {
                        f.set(item, read(c, i, f.getType()));
                    }
                }
                assignId((DataSupport) item, c.getLong(c.getColumnIndexOrThrow("id")));
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LitePal stand-in cannot build " + cls.getName(), e);
        }
        return list;
    }

    static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    private static String name(Class<?> cls) {
        return cls.getSimpleName().toLowerCase(Locale.ROOT);
    }

    private static String foreignKey(Class<?> owner) {
        return name(owner) + "_id";
    }

    /** The open database, with the class's table created / its missing columns added. */
    static SQLiteDatabase table(Class<?> cls) {
        SQLiteDatabase db = LitePal.getDatabase();
        if (!LitePal.checkedTables.add(name(cls))) {
            return db;
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS " + name(cls) + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        for (Field f : fields(cls)) {
            if (type(f) != null) {
                addColumn(db, name(cls), f.getName(), type(f));
            } else if (DataSupport.class.isAssignableFrom(f.getType())) {
                addColumn(table(f.getType()), name(f.getType()), foreignKey(cls), "INTEGER");
            }
        }
        return db;
    }

    private static void addColumn(SQLiteDatabase db, String table, String column, String type) {
        Set<String> columns = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) {
                columns.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase(Locale.ROOT));
            }
        }
        if (!columns.contains(column.toLowerCase(Locale.ROOT))) {
            db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + type);
        }
    }

    /** Non-static, non-transient fields of the class and its superclasses below DataSupport. */
    private static List<Field> fields(Class<?> cls) {
        List<Field> list = new ArrayList<>();
        for (Class<?> k = cls; k != null && k != DataSupport.class && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    private static Field idField(Class<?> cls) {
        for (Field f : fields(cls)) {
            if ("id".equalsIgnoreCase(f.getName()) && "INTEGER".equals(type(f))) {
                return f;
            }
        }
        return null;
    }

    /** SQLite type of a stored field, or null when the field is not a plain column. */
    private static String type(Field f) {
        Class<?> t = f.getType();
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        return null;
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class) return c.getString(i);
        if (t == char.class || t == Character.class) return c.getString(i).isEmpty() ? null : c.getString(i).charAt(0);
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == byte.class || t == Byte.class) return (byte) c.getInt(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == float.class || t == Float.class) return c.getFloat(i);
        return c.getDouble(i);
    }

    /** Column values of the plain fields except id; with skipDefaults, only non-default ones. */
    private static ContentValues values(Object o, boolean skipDefaults) {
        ContentValues cv = new ContentValues();
        for (Field f : fields(o.getClass())) {
            Object v = get(f, o);
            if (type(f) == null || "id".equalsIgnoreCase(f.getName())
                    || (skipDefaults && (v == null || Boolean.FALSE.equals(v)
                    || (v instanceof Number && ((Number) v).doubleValue() == 0)))) {
                continue;
            }
            if (v == null) cv.putNull(f.getName());
            else if (v instanceof Boolean) cv.put(f.getName(), (Boolean) v ? 1 : 0);
            else if (v instanceof Double || v instanceof Float) cv.put(f.getName(), ((Number) v).doubleValue());
            else if (v instanceof Number) cv.put(f.getName(), ((Number) v).longValue());
            else cv.put(f.getName(), v.toString());
        }
        return cv;
    }

    private static void assignId(DataSupport o, long id) {
        o.baseObjId = id;
        Field f = idField(o.getClass());
        if (f != null) {
            try {
                if (f.getType() == long.class || f.getType() == Long.class) f.set(o, id);
                else if (f.getType() == int.class || f.getType() == Integer.class) f.set(o, (int) id);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static boolean exists(SQLiteDatabase db, Class<?> cls, long id) {
        try (Cursor c = db.query(name(cls), new String[]{"id"}, "id = ?", new String[]{String.valueOf(id)},
                null, null, null)) {
            return c.moveToFirst();
        }
    }

    private static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
