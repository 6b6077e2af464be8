/*
 * Keeps locally created payment orders in one SQLite table and converts rows to and from the
 * nested OrderRecord bean. Rows enter through insertOrder, which stamps create_time with the
 * current epoch milliseconds when the record has none. They then change by order_id through
 * updateOrderStatus and deleteOrder. Reads come back newest first by create_time, and
 * getValidOrders leaves out rows whose status is 3 and, given a positive window, rows older than
 * that window. Every method opens the database through getWritableDatabase; four of the six query
 * and write methods catch exceptions and return -1, null or an empty list instead of throwing.
 */
package com.cyvalio.sdk.core.order;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvalio.sdk.basecommon.common.utils.Logger;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;

import java.util.ArrayList;

/**
 * 订单数据库操作封装
 */
public class OrderDbHelper extends SQLiteOpenHelper {
	/**
	 * DB_NAME is the database file and TABLE_NAME the single table that every query and write in
	 * this class uses.
	 */
	public static final String DB_NAME = "mqaw_sdk_order_db";
	public static final String TABLE_NAME = "mqaw_sdk_order";
	/**
	 * Passed to SQLiteOpenHelper, which calls onUpgrade when a database already on the device
	 * carries a lower version number.
	 */
	public static final int DB_VERSION = 11;

	// sdk order table column name
	public final static String COL_ORDER_ID = "order_id";
	/**
	 * These names, with COL_ORDER_ID above, are shared by onCreate, the queries and OrderRecord. A
	 * rename here must still match tables already on devices, because onUpgrade does not alter an
	 * existing table.
	 */
	public final static String COL_MONEY = "money";
	public final static String COL_USER_ID = "user_id";
	public final static String COL_SERVER_ID = "server_id";
	public final static String COL_ROLE_ID = "role_id";
	public final static String COL_PAYMENT_ID = "payment_id";
	public final static String COL_GOODS_ID = "goods_id";
	public final static String COL_GOODS_NAME = "goods_name";
	public final static String COL_GOODS_COUNT = "goods_count";
	public final static String COL_CP_ORDER_ID = "cp_order_id";
	public final static String COL_CREATE_TIME = "create_time";
	public final static String COL_STATUS = "status";

	/**
	 * Nothing is opened here; SQLiteOpenHelper creates or upgrades the file on the first
	 * getWritableDatabase call.
	 */
	public OrderDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * 
	 * table structure: | _id | order_id | money | user_id | server_id | role_id |
	 * payment_id | goods_id | goods_name | goods_count | cp_order_id | status | create_time |
	 */
	// @formatter:off
	@Override
	public void onCreate(android.database.sqlite.SQLiteDatabase db) {
		// Builds the schema from the column constants; "if not exists" lets a repeat call leave an
		// existing table and its rows untouched.
		StringBuilder createTableSQL = new StringBuilder();

		createTableSQL.append("create table if not exists ");
		createTableSQL.append(TABLE_NAME);
		createTableSQL.append(" ( ");
		createTableSQL.append("_id integer primary key autoincrement ");
		// The unique constraint means a second insert with the same order_id fails, so insertOrder
		// returns -1 for it.
		createTableSQL.append(", " + COL_ORDER_ID + " varchar(100) unique");
		createTableSQL.append("," + COL_MONEY + " double");
		createTableSQL.append("," + COL_USER_ID + " varchar(100)");
		createTableSQL.append("," + COL_SERVER_ID + " varchar(100)");
		createTableSQL.append("," + COL_ROLE_ID + " varchar(100)");
		createTableSQL.append("," + COL_PAYMENT_ID + " integer");
		createTableSQL.append("," + COL_GOODS_ID + " varchar(100)");
		createTableSQL.append(", " + COL_GOODS_NAME + " varchar(100)");
		// goods_count is stored as text; OrderSyncManager parses it back into an int when it
		// reports a purchase.
		createTableSQL.append(", " + COL_GOODS_COUNT + " varchar(100)");
		createTableSQL.append(", " + COL_CP_ORDER_ID + " varchar(100)");
		createTableSQL.append("," + COL_STATUS + " integer");
		// Holds epoch milliseconds as written by toContentValues, and getValidOrders compares it
		// against the current time.
		createTableSQL.append("," + COL_CREATE_TIME + " integer");
		createTableSQL.append(");");

		db.execSQL(createTableSQL.toString());
	}

	// @formatter:on
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Because onCreate uses "if not exists", an upgrade from any older version keeps the
		// existing table and its rows as they are and only creates the table when it is missing.
		onCreate(db);
	}

	/**
	 * Returns the row with the given order_id, or null when none matches or the query throws.
	 * order_id is unique, so at most one row matches and the loop stops at the first record
	 * fromCursor can read.
	 */
	public OrderRecord getOrderById(String orderId) {
		OrderRecord record = null;
		try {
			SQLiteDatabase database = getWritableDatabase();
			String sql = "order_id=?";
			// The id is bound through the ? placeholder rather than concatenated into the SQL
			// text.
			Cursor cursor = database.query(TABLE_NAME, null, sql, new String[] { orderId }, null, null, "create_time desc");
			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					OrderRecord r = OrderRecord.fromCursor(cursor);
					if (r != null) {
						Logger.print_red("DBHelper.getAllOrders() - ", r.toString());
						record = r;
						break;
					}
					cursor.moveToNext();
				}

			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return record;
	}

	// 查询状态不为3的订单，expire > 0 时只取该时长内创建的订单
	public ArrayList<OrderRecord> getValidOrders(long expire) {
		ArrayList<OrderRecord> list = new ArrayList<OrderRecord>();
		// Rows already at status 3 are skipped, so OrderSyncManager never sends them to the server
		// again.
		String sql = "status!=3";
		if (expire > 0) {
			// Example: with expire = 172,800,000 (two days) and a current time of
			// 1,000,000,000,000, only rows whose create_time is above 999,827,200,000 pass. The
			// cutoff is appended to the SQL as a plain number.
			sql += " AND create_time>"+(System.currentTimeMillis() - expire);
		}
		try {
			SQLiteDatabase database = getWritableDatabase();
			// No arguments are bound because the whole condition is already in the where string.
			Cursor cursor = database.query(TABLE_NAME, null, sql, null, null, null, "create_time desc");
			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					OrderRecord record = OrderRecord.fromCursor(cursor);
					if (record != null) {
						Logger.print_red("DBHelper.getAllValidAccounts() - ", record.toString());
						list.add(record);
					}
					cursor.moveToNext();
				}
			}

			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The result is empty rather than null when no row matches or an exception was caught.
		return list;
	}

	/**
	 * Performs the same newest-first read as getValidOrders with no filter. Unlike the other
	 * readers, an exception from opening or querying reaches the caller.
	 */
	public ArrayList<OrderRecord> getAllOrders() {
		ArrayList<OrderRecord> list = new ArrayList<OrderRecord>();
		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.query(TABLE_NAME, null, null, null, null, null, "create_time desc");
		if (cursor.moveToFirst()) {
			// get all records
			while (!cursor.isAfterLast()) {
				OrderRecord record = OrderRecord.fromCursor(cursor);
				if (record != null) {
					Logger.print_red("DBHelper.getAllOrders() - ", record.toString());
					list.add(record);
				}
				cursor.moveToNext();
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * Returns the new row id. Returns -1 when the record is null, when its orderId is exactly "",
	 * or when the insert fails, for example on a duplicate order_id.
	 */
	public long insertOrder(OrderRecord record) {
		if (record == null || record.isOrderIdEmpty()) {
			return -1;
		}

		long result = -1;
		try {
			SQLiteDatabase writableDatabase = this.getWritableDatabase();
			result = writableDatabase.insert(TABLE_NAME, null, record.toContentValues());
			// Autoincrement row ids start at 1, so any positive result means a row was written.
			if (result > 0) {
				Logger.print_red("DBHelper.insertNewOrder() - " + record.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 更新订单状态
	 * 
	 * @param orderId
	 *            订单id
	 * @param status
	 *            更新的状态值
	 * @return -1 参数错误或异常 其他 更新的行数
	 */
	public int updateOrderStatus(String orderId, int status) {
		// Returns -1 for a null or empty id or when an exception is caught. Otherwise it returns
		// the number of rows changed: 0 when no row has the id, and at most 1 because order_id is
		// unique.
		if (orderId == null || orderId.isEmpty()) {
			return -1;
		}
		int n = -1;
		try {
			Logger.print_red("DBHelper.updateOrder() - ", orderId);

			ContentValues contentValues = new ContentValues();
			// Only the status column is written; every other field of the row keeps its value.
			contentValues.put(COL_STATUS, status);
			SQLiteDatabase writableDatabase = this.getWritableDatabase();

			String where = COL_ORDER_ID + "=?";
			n = writableDatabase.update(TABLE_NAME, contentValues, where, new String[] { orderId });
			if (n > 0) {
				Logger.print_red("DBHelper.updateOrder(...)", "update a record");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return n;
	}

	/**
	 * 删除本地记录
	 * 
	 * @param orderId
	 *            充值订单id
	 * @return 删除结果，true 成功
	 */
	public boolean deleteOrder(String orderId) {
		// Returns true only when a row was removed, and false for a null or empty id or when
		// nothing matched. Database exceptions are not caught here.
		boolean result = false;
		if (orderId == null || "".equals(orderId)) {
			return result;
		}

		SQLiteDatabase writableDatabase = this.getWritableDatabase();
		String where = COL_ORDER_ID + "=?";
		int n = writableDatabase.delete(TABLE_NAME, where, new String[] { orderId });
		if (n > 0) {
			result = true;
		}

		return result;
	}

	/**
	 * 充值订单记录bean
	 * 
	 */
	public static class OrderRecord {
		/**
		 * Fields default to empty strings and zeros. A createTime of 0 means the time is not set,
		 * and toContentValues replaces it at insert.
		 */
		public String orderId = "";
		public double money = 0l;
		public int paymentId = 0;
		public String userId = "";
		public String serverId = "";
		public String roleId = "";
		public String goodsId = "";
		public String goodsName = "";
		public String goodsCount = "";
		public String cpOrderId = "";
		public long createTime = 0;
		public int status = 0;

		/**
		 * Reads the row the cursor currently points at without moving it, so callers advance the
		 * cursor themselves. Returns null only for a null cursor or one past its last row. Columns
		 * are found by name, which works here because every query in this class selects all
		 * columns.
		 */
		public static OrderRecord fromCursor(Cursor cursor) {
			if (cursor == null || cursor.isAfterLast()) {
				return null;
			}

			OrderRecord record = new OrderRecord();
			// Cursor.getString returns null for a NULL column, so the string fields can end up
			// null despite their defaults.
			record.orderId = cursor.getString(cursor.getColumnIndex(COL_ORDER_ID));
			record.money = cursor.getDouble(cursor.getColumnIndex(COL_MONEY));
			record.paymentId = cursor.getInt(cursor.getColumnIndex(COL_PAYMENT_ID));
			record.userId = cursor.getString(cursor.getColumnIndex(COL_USER_ID));
			record.serverId = cursor.getString(cursor.getColumnIndex(COL_SERVER_ID));
			record.roleId = cursor.getString(cursor.getColumnIndex(COL_ROLE_ID));
			record.goodsId = cursor.getString(cursor.getColumnIndex(COL_GOODS_ID));
			record.goodsName = cursor.getString(cursor.getColumnIndex(COL_GOODS_NAME));
			record.goodsCount = cursor.getString(cursor.getColumnIndex(COL_GOODS_COUNT));
			record.cpOrderId = cursor.getString(cursor.getColumnIndex(COL_CP_ORDER_ID));
			record.status = cursor.getInt(cursor.getColumnIndex(COL_STATUS));
			record.createTime = cursor.getLong(cursor.getColumnIndex(COL_CREATE_TIME));
			return record;
		}

		/**
		 * 转换为插入数据库用的 ContentValues，create_time 为 0 时使用当前时间
		 */
		public ContentValues toContentValues() {
			ContentValues contentValues = new ContentValues();
			// order_id is omitted when empty; insertOrder already rejects an orderId equal to ""
			// before it calls this.
			if (!StringUtils.isEmpty(orderId)) {
				contentValues.put(COL_ORDER_ID, orderId);
			}
			contentValues.put(COL_MONEY, money);
			contentValues.put(COL_PAYMENT_ID, paymentId);
			contentValues.put(COL_USER_ID, userId);
			contentValues.put(COL_SERVER_ID, serverId);
			contentValues.put(COL_ROLE_ID, roleId);
			contentValues.put(COL_GOODS_ID, goodsId);
			contentValues.put(COL_GOODS_NAME, goodsName);
			contentValues.put(COL_GOODS_COUNT, goodsCount);
			contentValues.put(COL_CP_ORDER_ID, cpOrderId);
			contentValues.put(COL_STATUS, status);
			// A createTime of 0 becomes System.currentTimeMillis() at the moment of conversion; a
			// nonzero value, such as one read back by fromCursor, is kept unchanged.
			if (createTime == 0) {
				contentValues.put(COL_CREATE_TIME, System.currentTimeMillis());
			} else {
				contentValues.put(COL_CREATE_TIME, createTime);
			}

			return contentValues;
		}

		public boolean isOrderIdEmpty() {
			// Only the exact empty string counts as empty here; a null orderId returns false.
			return "".equals(orderId);
		}

		@Override
		public String toString() {
			// Produces log text; user, server and role ids are not included.
			StringBuilder builder = new StringBuilder();
			builder.append("SDK_ORDER [");
			builder.append("order_id=" + orderId);
			builder.append(", money=" + money);
			builder.append(", payment_id=" + paymentId);
			builder.append(", goods_id=" + goodsId);
			builder.append(", goods_name=" + goodsName);
			builder.append(", goods_count=" + goodsCount);
			builder.append(", cp_order_id=" + cpOrderId);
			builder.append(", create_time=" + createTime);
			builder.append(", status=" + status);
			builder.append("]");
			return builder.toString();
		}
	}
}
