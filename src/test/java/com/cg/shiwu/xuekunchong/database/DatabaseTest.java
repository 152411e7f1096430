/*
 * Checks the two query helpers against the story and navigation databases that DBHelper prepares
 * before each test. The tests read one column from each query's rows, showing that a kind argument
 * keeps only matching rows and that rows come back in order.
 */
package com.cg.shiwu.xuekunchong.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import com.cg.shiwu.xuekunchong.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
	private Context context;

	@Before
	public void copyDatabases() throws Exception {
		context = RuntimeEnvironment.getApplication();
		DBHelper helper = new DBHelper(context);
		helper.createNavigation(Constant.DAOHANG);
		helper.createDataBase();
	}

	/**
	 * Joins one column from each remaining row with single spaces and closes the cursor; a query
	 * with no rows gives an empty string.
	 */
	private static String column(Cursor cursor, String name) {
		StringBuilder s = new StringBuilder();
		while (cursor.moveToNext()) {
			s.append(cursor.getString(cursor.getColumnIndexOrThrow(name))).append(' ');
		}
		cursor.close();
		return s.toString().trim();
	}

	@Test
	public void fetchDataOfAKindKeepsOnlyThoseRowsInOrder() {
		DBUtil db = new DBUtil(context, "shiwu3.sqlite");
		db.open();
		// Kind 1 and kind 2 rows of StoryPageDetail come back separately, and fetchData with no
		// kind returns every StoryPage row.
		assertEquals("t01 t02 t03", column(db.fetchData("StoryPageDetail", 1), "spd_datasound"));
		assertEquals("tz01 tz02 tz03", column(db.fetchData("StoryPageDetail", 2), "spd_datasound"));
		assertEquals("cc0001 cc0002 cc0003", column(db.fetchData("StoryPage"), "sp_bgimage"));
		db.close();
	}

	@Test
	public void daoHangFetchesOneApptypeInIdOrder() {
		DaoHangUtil db = new DaoHangUtil(context, Constant.DAOHANG);
		db.open();
		// Ids come back ascending within one apptype: apptype 0 gives 1, 3, 7 and apptype 3 gives
		// 6, 9, 12.
		assertEquals("1 3 7", column(db.fetchData("Stories", 0), "id"));
		assertEquals("6 9 12", column(db.fetchData("Stories", 3), "id"));
		db.close();
	}
}
