package app.cover;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Operator, region and city of a phone number by the range it falls in. The ranges ship in
 * assets/phone_ranges.csv and are loaded into an in-memory table when the database first opens.
 */
public class PhoneNumberDatabase extends SQLiteOpenHelper {
    private final Context context;

    public PhoneNumberDatabase(Context context) {
        super(context, null, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE ranges (code INTEGER, first INTEGER, last INTEGER, operator TEXT, region TEXT, city TEXT)");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("phone_ranges.csv"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.isEmpty() && !line.startsWith("#"))
                    db.execSQL("INSERT INTO ranges VALUES (?, ?, ?, ?, ?, ?)", line.split(";"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Takes a normalized number, a 3-digit code and 7 more digits, and answers operator, region and
     * city. Any other input, or a number in no range, gives three empty entries.
     */
    public String[] lookupNumber(String number) {
        String[] info = {"", "", ""};
        if (!number.matches("\\d{10}"))
            return info;
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT operator, region, city FROM ranges WHERE code = ? AND ? BETWEEN first AND last",
                new String[]{number.substring(0, 3), number.substring(3)})) {
            if (cursor.moveToFirst())
                for (int i = 0; i < info.length; i++)
                    info[i] = cursor.getString(i);
        }
        return info;
    }
}
