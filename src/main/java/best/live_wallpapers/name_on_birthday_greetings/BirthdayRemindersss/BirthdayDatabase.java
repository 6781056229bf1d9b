package best.live_wallpapers.name_on_birthday_greetings.BirthdayRemindersss;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved birthdays. The note column holds the phone number; an image path of "1" means no
 * photo. A closed database opens again on the next call.
 */
public class BirthdayDatabase extends SQLiteOpenHelper {

    private static final String TABLE = "birthdays";
    private static final String[] COLUMNS = {"id", "name", "time_millis", "image_path", "note"};

    public BirthdayDatabase(Context context) {
        super(context, "birthdays.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, "
                + "time_millis INTEGER NOT NULL, image_path TEXT NOT NULL, note TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Every birthday, in the order they were added. The database is closed afterwards, since the
     * menu reads it with a helper it does not keep.
     */
    public List<Birthday> getAllBirthdays(Context context) {
        List<Birthday> birthdays = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                birthdays.add(toBirthday(cursor));
            }
        } finally {
            cursor.close();
            close();
        }
        return birthdays;
    }

    /**
     * The birthday with this id, or null when there is none.
     */
    public Birthday getBirthday(int id) {
        Cursor cursor = getReadableDatabase().query(TABLE, COLUMNS, "id = ?", new String[]{String.valueOf(id)}, null, null, null);
        try {
            return cursor.moveToFirst() ? toBirthday(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public void addBirthday(Birthday birthday) {
        getWritableDatabase().insert(TABLE, null, toValues(birthday));
    }

    public void updateBirthday(Birthday birthday) {
        getWritableDatabase().update(TABLE, toValues(birthday), "id = ?", new String[]{String.valueOf(birthday.getId())});
    }

    public void deleteBirthday(Birthday birthday) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(birthday.getId())});
    }

    public boolean nameExists(String name) {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"id"}, "name = ?", new String[]{name}, null, null, null);
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    private static Birthday toBirthday(Cursor cursor) {
        Birthday birthday = new Birthday();
        birthday.setId(cursor.getInt(0));
        birthday.setName(cursor.getString(1));
        birthday.setTimeMillis(cursor.getLong(2));
        birthday.setImagePath(cursor.getString(3));
        birthday.setNote(cursor.getString(4));
        return birthday;
    }

    private static ContentValues toValues(Birthday birthday) {
        ContentValues values = new ContentValues();
        values.put("name", birthday.getName());
        values.put("time_millis", birthday.getTimeMillis());
        values.put("image_path", birthday.getImagePath());
        values.put("note", birthday.getNote());
        return values;
    }
}
