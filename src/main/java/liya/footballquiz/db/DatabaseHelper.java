package liya.footballquiz.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's database: the tables team, country and avatar_images, created with their data from
 * the SQL file in assets the first time the database is opened.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "footballquiz.db";
	private static final int DATABASE_VERSION = 1;
	private static final String SCHEMA_ASSET = "footballquiz.sql";

	private final Context context;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	/**
	 * Runs the asset's statements one by one; each ends with a semicolon at the end of a line.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		try (InputStream in = context.getAssets().open(SCHEMA_ASSET)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			for (String statement : out.toString("UTF-8").split(";\\s*\\n")) {
				if (!statement.trim().isEmpty()) {
					db.execSQL(statement);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read " + SCHEMA_ASSET, e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
