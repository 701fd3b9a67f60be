/*
 * Keeps security code lists, security types, trading periods and per-market CRC values in a local
 * SQLite database, and reads them back as SecuInfo, SecuType, SecuTypeTime, MarketCRC,
 * SecuMarketData and StockInfo objects. getInstance builds one shared instance and calls open,
 * which creates the database through CodeSQLHelper. Every other method goes through
 * mSQLiteDatabase, so open must succeed before any insert, update, delete or query. The
 * securities, hkstock and futures tables share one column layout, and getTableName picks among
 * them from a code type, so the code insert, update, delete and lookup methods all route through
 * it. Bulk writes can be wrapped in beginTransaction, setTransactionSuccessful and endTransaction,
 * called in that order.
 */
package com.wellebex.armo.quote.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.StockInfo;
import com.wellebex.armo.quote.initdata.MarketCRC;
import com.wellebex.armo.quote.initdata.SecuInfo;
import com.wellebex.armo.quote.initdata.SecuMarketData;
import com.wellebex.armo.quote.initdata.SecuType;
import com.wellebex.armo.quote.initdata.SecuTypeTime;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 代码集合类
 * 
 * */
public class InitDataDB
{
	/** sqlite数据库 */
	private SQLiteDatabase mSQLiteDatabase = null;

	/**
	 * Set once by getInstance and never cleared here, so every later getInstance call returns it
	 * and ignores its own Context argument.
	 */
	private static InitDataDB mInstance = null;
	/** sqlite打开辅助接口 */
	private SQLiteOpenHelper mSqlOpenHelper;
	/** 请求返回消息条数 */
	private int mCursorRows = 100;
	/** 模糊查询时的循环条件 */
	private static int mCount = 0;

	/**
	 * Only stores the context and does not open the database; code that constructs directly must
	 * call open before any other method, as getInstance does.
	 */
	public InitDataDB(Context ctx)
	{
		this.mContext = ctx;
	}

	/**
	 * Synchronized so two threads calling first at the same time cannot build two instances; the
	 * first caller's Context is the one kept.
	 */
	public static synchronized InitDataDB getInstance(Context ctx)
	{
		if ( mInstance == null )
		{
			mInstance = new InitDataDB(ctx);
			mInstance.open();
		}
		return mInstance;
	}

	/**
	 * getWritableDatabase runs CodeSQLHelper.onCreate the first time the file is created;
	 * setLocale sets the locale used for LOCALIZED collation. On failure the exception is only
	 * printed and mSQLiteDatabase keeps its earlier value, which is null on a first open.
	 */
	public void open()
	{
		try
		{
			mSqlOpenHelper = new CodeSQLHelper(mContext);
			mSQLiteDatabase = mSqlOpenHelper.getWritableDatabase();
			mSQLiteDatabase.setLocale(Locale.CHINESE);
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			
		}
	}

	/**
	 * Closes the database handle first, then the helper that produced it.
	 */
	public void close()
	{
		if ( mSQLiteDatabase != null )
		{
			mSQLiteDatabase.close();
		}
		mSqlOpenHelper.close();
	}

	public void beginTransaction()
	{
		mSQLiteDatabase.beginTransaction();
	}

	public void setTransactionSuccessful()
	{
		mSQLiteDatabase.setTransactionSuccessful();
	}

	/**
	 * Android transactions commit at endTransaction only if setTransactionSuccessful was called
	 * after beginTransaction; otherwise every write since beginTransaction is rolled back.
	 */
	public void endTransaction()
	{
		mSQLiteDatabase.endTransaction();
	}

	public int getCursorRows()
	{
		return mCursorRows;
	}

	public void setCursorRows(int cursorRows)
	{
		this.mCursorRows = cursorRows;
	}

	/**
	 * File name handed to CodeSQLHelper; all tables below live in this one database.
	 */
	public static final String DATABASE_NAME = "initdata_db";
	public static final String SecuritiesTABLE = "securities";				// 沪深股票表
	public static final String HKStockTABLE = "hkstock";					// 港股表
	public static final String FuturesTABLE = "futures";					// 国内期货表
	public static final String SecuTypeTABLE = "secutype";					// 证券类别信息表
	public static final String SecuTypeTimeTABLE = "secutypettime";		// 证券交易时段信息表
	public static final String SecuMarketDataTABLE = "secumarketdata ";	// 市场crc校检码信息表

	public static final String KEY_CODE = "code";
	public static final String KEY_NAME = "name";
	public static final String KEY_PYJC1 = "pyjc1";
	public static final String KEY_PYJC2 = "pyjc2";
	public static final String KEY_PYJC3 = "pyjc3";
	public static final String KEY_CODETYPE = "type";

	public static final String KEY_STOCKTYPE = "stockType";
	public static final String KEY_MARKETTYPE = "marketType";
	public static final String KEY_STOCKCOUNT = "total";
	public static final String KEY_PRICEUNIT = "priceUnit";
	public static final String KEY_TOTALTIME = "totalTime";
	public static final String KEY_SECUTYPENAME = "typeName";

	/**
	 * Filled from mIndex by insertSecuTypeTimeData; it is a separate column from the AUTOINCREMENT
	 * _id primary key.
	 */
	public static final String KEY_TYPETIMEINDEX = "id";
	public static final String KEY_OPENTIME = "opentime";
	public static final String KEY_CLOSETIME = "closetime";

	/**
	 * Same column name as KEY_SECUTYPENAME; the two constants address different tables,
	 * secumarketdata and secutype.
	 */
	public static final String KEY_SECUMKTNAME = "typeName";
	public static final String KEY_SECUCRC = "crc";
	public static final String KEY_SECUTYPECOUNT = "count";

	/**
	 * Kept only so open can build the helper.
	 */
	private Context mContext;
	// 沪深股票表
	private static final String CREATESECURITIESTABLE = "CREATE TABLE IF NOT EXISTS securities (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "code TEXT," + "name TEXT," + "pyjc1 TEXT," + "pyjc2 TEXT," + "pyjc3 TEXT," +

			"type INTEGER)";
	// 港股表
	private static final String CREATEHKSTOCKTABLE = "CREATE TABLE IF NOT EXISTS hkstock (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "code TEXT," + "name TEXT," + "pyjc1 TEXT," + "pyjc2 TEXT," + "pyjc3 TEXT," +

			"type INTEGER)";
	// 国内期货表
	private static final String CREATEFUTURESTABLE = "CREATE TABLE IF NOT EXISTS futures (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "code TEXT," + "name TEXT," + "pyjc1 TEXT," + "pyjc2 TEXT," + "pyjc3 TEXT," +

			"type INTEGER)";
	// 证券类别信息表
	private static final String CREATESECUTYPETABLE = "CREATE TABLE IF NOT EXISTS secutype (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "typeName TEXT," + "stockType INTEGER," + "marketType INTEGER," + "total INTEGER," + "priceUnit INTEGER," +

			"totalTime INTEGER )";

	// 证券交易时段信息表
	private static final String CREATETYPETIMETABLE = "CREATE TABLE IF NOT EXISTS secutypettime (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "id INTEGER," + "opentime INTEGER," + "closetime INTEGER," +

			"stockType INTEGER)";

	// 市场CRC校检码信息表
	private static final String CREATESECUMKTDATATABLE = "CREATE TABLE IF NOT EXISTS secumarketdata  (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "typeName TEXT," + "marketType INTEGER," + "crc INTEGER," +

			"count INTEGER)";

	/**
	 * Opens the database file at schema version 1.
	 */
	public static final class CodeSQLHelper extends SQLiteOpenHelper
	{
		public CodeSQLHelper(Context ctx)
		{
			super(ctx, DATABASE_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			// Runs once, when the database file does not yet exist: it creates all six tables and
			// then indexes on code in the three code tables, which the code lookups, updates and
			// deletes filter on.
			db.execSQL(CREATESECUMKTDATATABLE);
			db.execSQL(CREATESECUTYPETABLE);
			db.execSQL(CREATETYPETIMETABLE);
			db.execSQL(CREATESECURITIESTABLE);
			db.execSQL(CREATEHKSTOCKTABLE);
			db.execSQL(CREATEFUTURESTABLE);
			db.execSQL("CREATE INDEX stock_index ON securities(code)");
			db.execSQL("CREATE INDEX futures_index ON futures(code)");
			db.execSQL("CREATE INDEX hk_index ON hkstock(code)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			db.execSQL("DROP TABLE IF EXISTS notes");
			onCreate(db);
		}
	}

	/**
	 * 插入证券信息代码集合
	 * 
	 * @param code
	 *            String, 股票代码
	 * @param stockName
	 *            String, 股票名称
	 * @param pinYin
	 *            List, 拼音简称
	 * @param codeType
	 *            short, 股票代码类型
	 */
	public void insertSecuInfoData(String code, String stockName, List<String> pinYin, short codeType)
	{
		// The row goes to whichever table getTableName picks for codeType, so the same code can be
		// stored in different tables for different code types.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_CODE, code);
		initialValues.put(KEY_NAME, stockName);
		// With a null pinYin the three pinyin columns are not put at all, so the inserted row gets
		// NULL in each.
		if ( pinYin != null )
		{
			String pinyin1 = null;
			String pinyin2 = null;
			String pinyin3 = null;
			int nSize = pinYin.size();
			// Cases fall through: size 3 fills all three columns, size 2 fills pyjc1 and pyjc2 and
			// leaves pyjc3 null, size 1 fills only pyjc1. For example ["AB", "CD"] stores pyjc1
			// "AB", pyjc2 "CD", pyjc3 null. Size 0 or more than 3 reaches default and stores all
			// three as null.
			switch ( nSize )
			{
			case 3:
				pinyin3 = pinYin.get(2);
			case 2:
				pinyin2 = pinYin.get(1);
			case 1:
				pinyin1 = pinYin.get(0);
				initialValues.put(KEY_PYJC1, pinyin1);
				initialValues.put(KEY_PYJC2, pinyin2);
				initialValues.put(KEY_PYJC3, pinyin3);
				break;
			default:
				pinyin1 = null;
				pinyin2 = null;
				pinyin3 = null;
				initialValues.put(KEY_PYJC1, pinyin1);
				initialValues.put(KEY_PYJC2, pinyin2);
				initialValues.put(KEY_PYJC3, pinyin3);
				break;
			}
		}

		initialValues.put(KEY_CODETYPE, (short)codeType);
		try
		{
			String tbName = getTableName(codeType);
			// The nullColumnHack argument matters only for empty values, which cannot occur here
			// because code, name and type are always put; any exception is printed and not passed
			// on.
			mSQLiteDatabase.insert(tbName, KEY_CODE, initialValues);
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			
		}
	}

	/** 在初始化的时候调用，赋予数据表添加的起始索引 */
	public int mIndex = 1;
	/**
	 * 插入证券交易时间信息代码集合
	 * 
	 * @param openTime
	 *            int, 开盘时间
	 * @param closeTime
	 *            int, 收盘时间
	 * @param stockType
	 *            short, 证券类别标识
	 */
	public void insertSecuTypeTimeData(int openTime, int closeTime, short stockType)
	{
		ContentValues initialValues = new ContentValues();
		// Each call takes the current mIndex and then increments it, so the first call on a new
		// instance stores id 1. Nothing here resets mIndex, so a second load continues numbering
		// from where the first stopped unless a caller assigns it.
		initialValues.put(KEY_TYPETIMEINDEX, mIndex++);
		initialValues.put(KEY_OPENTIME, openTime);
		initialValues.put(KEY_CLOSETIME, closeTime);
		initialValues.put(KEY_STOCKTYPE, (short)stockType);
		try
		{
			mSQLiteDatabase.insert(SecuTypeTimeTABLE, KEY_TYPETIMEINDEX, initialValues);
		}
		catch ( Exception e )
		{
			
			e.printStackTrace();
		}
	}

	/**
	 * 插入证券类型的信息数据
	 * 
	 * @param secuTypeName
	 *            String, 证券类别名称
	 * @param stockType
	 *            short, 证券类别标识
	 * @param marketType
	 *            short, 市场类型
	 * @param priceUnit
	 *            int, 最小价格波动单位
	 * */
	public void insertSecuTypeData(String secuTypeName, short stockType, short marketType, int count, int priceUnit, int openTotalTime)
	{

		// count goes into the total column and openTotalTime into totalTime. There is no
		// uniqueness rule, so two calls with the same name store two rows, and getSecuType reads
		// only the first of them.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_SECUTYPENAME, secuTypeName);
		initialValues.put(KEY_STOCKTYPE, (short)stockType);
		initialValues.put(KEY_MARKETTYPE, (short)marketType);
		initialValues.put(KEY_STOCKCOUNT, count);
		initialValues.put(KEY_PRICEUNIT, priceUnit);
		initialValues.put(KEY_TOTALTIME, openTotalTime);
		try
		{
			mSQLiteDatabase.insert(SecuTypeTABLE, KEY_SECUTYPENAME, initialValues);
		}
		catch ( Exception e )
		{
			
			e.printStackTrace();
		}
	}

	/**
	 * 插入市场代码信息集合
	 * 
	 * @param typeName
	 *            String, 市场类别名称
	 * @param marketType
	 *            short, 市场类型
	 * @param crc
	 *            int, CRC校验值
	 * */
	public void insertSecuMarketData(String typeName, short marketType, int crc, int count)
	{
		// As with the other inserts, a repeated typeName adds another row; updateSecuMarketData
		// later rewrites every row with that name.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_SECUMKTNAME, typeName);
		initialValues.put(KEY_MARKETTYPE, (short)marketType);
		initialValues.put(KEY_SECUCRC, crc);
		initialValues.put(KEY_SECUTYPECOUNT, count);
		try
		{
			mSQLiteDatabase.insert(SecuMarketDataTABLE, KEY_SECUMKTNAME, initialValues);
		}
		catch ( Exception e )
		{
			
			e.printStackTrace();
		}
	}

	/**
	 * 更新证券信息代码集合
	 * 
	 * @param code
	 *            String, 股票代码
	 * @param stockname
	 *            String, 股票名称
	 * @param pinYin
	 *            List, 拼音简称，最多取前3个
	 * @param codetype
	 *            short, 股票代码类型
	 * */
	public boolean updateSecuInfoData(String code, String stockname, List<String> pinYin, short codetype)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_CODE, code);
		initialValues.put(KEY_NAME, stockname);
		// Same pinyin mapping as the insert; with a null pinYin the pinyin columns are left out of
		// the update, so their stored values stay unchanged.
		if ( pinYin != null )
		{
			String pinyin1 = null;
			String pinyin2 = null;
			String pinyin3 = null;
			int nSize = pinYin.size();
			switch ( nSize )
			{
			case 3:
				pinyin3 = pinYin.get(2);
			case 2:
				pinyin2 = pinYin.get(1);
			case 1:
				pinyin1 = pinYin.get(0);
				initialValues.put(KEY_PYJC1, pinyin1);
				initialValues.put(KEY_PYJC2, pinyin2);
				initialValues.put(KEY_PYJC3, pinyin3);
				break;
			default:
				pinyin1 = null;
				pinyin2 = null;
				pinyin3 = null;
				initialValues.put(KEY_PYJC1, pinyin1);
				initialValues.put(KEY_PYJC2, pinyin2);
				initialValues.put(KEY_PYJC3, pinyin3);
				break;
			}
		}

		initialValues.put(KEY_CODETYPE, (short)codetype);

		String tbName = getTableName(codetype);
		// Rewrites every row in the chosen table whose code equals code and returns true when at
		// least one matched. Unlike the inserts, exceptions from update reach the caller.
		int result = mSQLiteDatabase.update(tbName, initialValues, KEY_CODE + "=?", new String[] { String.valueOf(code) });
		return result > 0;
	}

	/**
	 * 更新证券类型的信息数据
	 * 
	 * @param SecuTypeName
	 *            String, 证券类型名称
	 * @param stockType
	 *            short, 证券类型
	 * @param marketType
	 *            short, 市场类型
	 * @param count
	 *            int, 股票总数
	 * @param priceUnit
	 *            int, 最小价格波动单位
	 * @param openTotalTime
	 *            int, 每天最大开盘时间
	 * */
	public boolean updateSecuTypeData(String SecuTypeName, short stockType, short marketType, int count, int priceUnit, int openTotalTime)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_SECUTYPENAME, SecuTypeName);
		initialValues.put(KEY_STOCKTYPE, (short)stockType);
		initialValues.put(KEY_MARKETTYPE, (short)marketType);
		initialValues.put(KEY_STOCKCOUNT, count);
		initialValues.put(KEY_PRICEUNIT, priceUnit);
		initialValues.put(KEY_TOTALTIME, openTotalTime);
		// The name is both the new value and the match key, so this cannot rename a type; it
		// changes the other columns of every row already carrying that name.
		int result = mSQLiteDatabase.update(SecuTypeTABLE, initialValues, KEY_SECUTYPENAME + "=?", new String[] { String.valueOf(SecuTypeName) });
		return result > 0;
	}

	/**
	 * 更新市场代码信息集合
	 * 
	 * @param typeName
	 *            String, 市场类别名称
	 * @param marketType
	 *            short, 市场id
	 * @param crc
	 *            int, CRC校验值
	 * */
	public boolean updateSecuMarketData(String typeName, short marketType, int crc, int count)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_SECUMKTNAME, typeName);
		initialValues.put(KEY_MARKETTYPE, (short)marketType);
		initialValues.put(KEY_SECUCRC, crc);
		initialValues.put(KEY_SECUTYPECOUNT, count);
		// Matched on typeName like the type update, so all rows with that name get the new
		// marketType, crc and count.
		int result = mSQLiteDatabase.update(SecuMarketDataTABLE, initialValues, KEY_SECUMKTNAME + "=?", new String[] { String.valueOf(typeName) });
		return result > 0;
	}

	/** 删除指定表中type条件满足的所有数据 */
	public boolean deleteData(String tablename, String type, String key)
	{
		// The value is bound as an argument, but the column name is pasted into the where clause,
		// so type must name an existing column of tablename.
		return mSQLiteDatabase.delete(tablename, type + "=?", new String[] { String.valueOf(key) }) > 0;
	}

	/** 删除指定表中type条件满足的所有数据 */
	public boolean deleteData(String tablename, String type, int key)
	{
		// The key is written into the SQL as a number; for example ("secutype", "stockType", 3)
		// becomes the clause stockType=3.
		return mSQLiteDatabase.delete(tablename, type + "=" + key, null) > 0;
	}

	/* 删除证券信息 */
	public boolean deleteSecuInfo(String key, String value, short codeType)
	{
		// Here key is the column name and value the text matched against it, in the table chosen
		// from codeType.
		String tablename = getTableName(codeType);
		return deleteData(tablename, key, value);
	}
	
	/** 删除指定表中所有数据 */
	public boolean deleteAllData(String tableName)
	{
		// A null where clause removes every row of the table.
		return mSQLiteDatabase.delete(tableName, null, null) > 0;
	}

	public Cursor fetchData(String tablename, String column, String value) throws SQLException
	{
		Cursor mCursor = null;
		// Only table set with both column and value null reads the whole table; any other
		// combination filters on column=?, and a null value with a non-null column is bound as the
		// text "null" by String.valueOf.
		if ( tablename != null && column == null && value == null )
		{
			// All columns are selected, and the unique _id makes every row distinct, so the
			// distinct flag drops nothing.
			mCursor = mSQLiteDatabase.query(true, tablename, null, null, null, null, null, null, null);
		}
		else
		{
			mCursor = mSQLiteDatabase.query(true, tablename, null, column + "=?", new String[] { String.valueOf(value) }, null, null, null, null);
		}

		return mCursor;
	}

	public Cursor fetchData(String tablename, String column, int value) throws SQLException
	{
		Cursor mCursor = null;
		// Here only column decides the branch; value is ignored when column is null.
		if ( tablename != null && column == null )
		{
			mCursor = mSQLiteDatabase.query(true, tablename, null, null, null, null, null, null, null);
		}
		else
		{
			// The int is written straight into the clause, for example column "stockType" and
			// value 2 give stockType=2.
			mCursor = mSQLiteDatabase.query(true, tablename, null, column + "=" + value, null, null, null, null, null);
		}

		return mCursor;
	}

	private Cursor fetchDataEX(String TableName, String column, int id) throws SQLException
	{
		// Builds, for example, SELECT * FROM secutype WHERE stockType = '3' limit 100. SQLite
		// applies the column's INTEGER affinity to the quoted literal, so '3' matches a stored 3.
		// At most 100 rows come back.
		StringBuffer sbSql = new StringBuffer();
		sbSql.append("SELECT * FROM ");
		sbSql.append(TableName);
		sbSql.append(" WHERE ");
		sbSql.append(column);
		sbSql.append(" = ");
		sbSql.append("'");
		sbSql.append(id);
		sbSql.append("'");
		sbSql.append(" limit 100");
		String sql = sbSql.toString();
		return mSQLiteDatabase.rawQuery(sql, null);
	}

	/**
	 * 根据指定列的值查询证券基本信息
	 * 
	 * @param column
	 *            String, 列名
	 * @param keyWord
	 *            String, 列值
	 * @param codeType
	 *            short, 代码类型，用于确定表名
	 * */
	public Cursor fetchSecuInfo(String column, String keyWord, short codeType) throws SQLException
	{
		String tablename = getTableName(codeType);
		// The caller owns the returned cursor and must close it.
		Cursor mCursor = fetchData(tablename, column, keyWord);

		return mCursor;
	}

	/** 根据证券类别标识获得证券类别 */
	public SecuType getSecuType(short marketType)
	{
		// The argument is matched against the stockType column, and only the first of the matching
		// rows is used.
		Cursor cursor = fetchDataEX(SecuTypeTABLE, KEY_STOCKTYPE, marketType);
		SecuType retSecuType = null;
		if ( cursor.moveToFirst() )
		{
			retSecuType = new SecuType();
			retSecuType.setTypeName(cursor.getString(cursor.getColumnIndex(KEY_SECUTYPENAME)));
			// Columns are read with getShort, so stored values must fit in -32768..32767 to come
			// back unchanged.
			retSecuType.setMarketType((short)cursor.getShort(cursor.getColumnIndex(KEY_MARKETTYPE)));
			retSecuType.setTotalCount((short)cursor.getShort(cursor.getColumnIndex(KEY_STOCKCOUNT)));
			retSecuType.setPriceUnit((short)cursor.getShort(cursor.getColumnIndex(KEY_PRICEUNIT)));
			retSecuType.setTotalOpenTime((short)cursor.getShort(cursor.getColumnIndex(KEY_TOTALTIME)));
		}
		else
		{
			retSecuType = null;
		}
		// The cursor is closed on both the found and not-found paths before returning.
		cursor.close();
		return retSecuType;
	}

	/** 获得市场所有证券类别 */
	public List<SecuType> getSecuTypes(short marketType)
	{
		List<SecuType> retList = new ArrayList<SecuType>();
		SecuType retSecuType = null;

		if ( retList != null )
		{

			// Reads up to 100 secutype rows whose marketType column equals the argument, in the
			// order SQLite returns them.
			Cursor cursor = fetchDataEX(SecuTypeTABLE, KEY_MARKETTYPE, marketType);
			if ( cursor.moveToFirst() )
			{
				do
				{
					retSecuType = new SecuType();
					retSecuType.setTypeName(cursor.getString(cursor.getColumnIndex(KEY_SECUTYPENAME)));
					retSecuType.setMarketType((short)cursor.getShort(cursor.getColumnIndex(KEY_MARKETTYPE)));
					retSecuType.setTotalCount((short)cursor.getShort(cursor.getColumnIndex(KEY_STOCKCOUNT)));
					retSecuType.setPriceUnit((short)cursor.getShort(cursor.getColumnIndex(KEY_PRICEUNIT)));
					retSecuType.setTotalOpenTime((short)cursor.getShort(cursor.getColumnIndex(KEY_TOTALTIME)));
					retList.add(retSecuType);
				}
				while ( cursor.moveToNext() );
				cursor.close();
			}
			else
			{
				// With no matching rows the method returns null rather than an empty list, so
				// callers must check for null.
				retList = null;
				cursor.close();
			}
			return retList;
		}
		return null;

	}

	/** 根据查询条件，查询数据库获取代码集合 */
	public List<SecuInfo> getSecuInfoList(short marketType)
	{
		// First page only: offset 0, at most 100 rows.
		return getSecuInfoList(marketType, 0, 100);
	}

	/** 根据查询条件，查询数据库获取代码集合 */
	public List<SecuInfo> getSecuInfoList(short marketType, int begin, int count)
	{
		List<SecuInfo> retList = new ArrayList<SecuInfo>();
		SecuInfo retSecuInfo = null;

		if ( retList != null )
		{
			// The table comes from getTableName, but the rows are filtered on the type column
			// equal to marketType itself.
			String tablename = getTableName(marketType);

			StringBuffer sbSql = new StringBuffer();
			sbSql.append("SELECT * FROM ");
			sbSql.append(tablename);
			sbSql.append(" WHERE ");
			sbSql.append(KEY_CODETYPE);
			sbSql.append("=");
			sbSql.append("'");
			sbSql.append(marketType);
			sbSql.append("'");
			// SQLite reads LIMIT begin , count as skip begin rows, then return up to count; begin
			// 100 and count 100 give rows 101 to 200. There is no ORDER BY, so pages follow the
			// order SQLite returns.
			sbSql.append(" LIMIT ");
			sbSql.append(begin);
			sbSql.append(" , ");
			sbSql.append(count);
			String sql = sbSql.toString();

			// 取数据库中的股票代码指定的个数（根据begin, count返回数据库查询）
			Cursor cursor = mSQLiteDatabase.rawQuery(sql, null);
			if(cursor == null)
			{
				return null;
			}
			if ( cursor.moveToFirst() )
			{
				do
				{
					retSecuInfo = new SecuInfo();
					retSecuInfo.setCode(cursor.getString(cursor.getColumnIndex(KEY_CODE)));
					retSecuInfo.setStockName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
					List<String> pinyin = new ArrayList<String>();
					if ( pinyin != null )
					{
						// The list always holds three entries in pyjc1, pyjc2, pyjc3 order; NULL
						// columns become null entries.
						pinyin.add(cursor.getString(cursor.getColumnIndex(KEY_PYJC1)));
						pinyin.add(cursor.getString(cursor.getColumnIndex(KEY_PYJC2)));
						pinyin.add(cursor.getString(cursor.getColumnIndex(KEY_PYJC3)));
					}
					retSecuInfo.setPyjc(pinyin);
					retSecuInfo.setCodeType((short)cursor.getShort(cursor.getColumnIndex(KEY_CODETYPE)));
					retList.add(retSecuInfo);
				}
				while ( cursor.moveToNext() );
				cursor.close();
			}
			else
			{
				// An empty page gives null, not an empty list.
				retList = null;
				cursor.close();
			}
			return retList;
		}
		return null;
	}

	/** 根据code值和codetype值来获取一组对应的SecuInfo对象 */
	public List<SecuInfo> getSecuInfoList(String code, int codeType, int count)
	{

		SecuInfo retSecuInfo = null;
		List<SecuInfo> ret = null;
		// A null or empty code returns null; otherwise the result is a list, empty when nothing
		// matches.
		if ( code != null && !"".equals(code) )
		{
			ret = new ArrayList<SecuInfo>();
			// 获取表名
			String tablename = getTableName((short)codeType);

			// 执行语句
			StringBuffer sbSql = new StringBuffer();
			sbSql.append("SELECT * FROM ");
			sbSql.append(tablename);
			sbSql.append(" WHERE ");
			sbSql.append(KEY_CODE);
			sbSql.append(" = ?");
			// count is pasted into the SQL; SQLite treats a negative LIMIT as no limit.
			sbSql.append(" LIMIT " + count);
			String sql = sbSql.toString();
			// 查询数据库
			Cursor cursor = mSQLiteDatabase.rawQuery(sql, new String[] { code.toUpperCase() });
			if ( cursor.moveToFirst() )
			{
				do
				{
					retSecuInfo = new SecuInfo();
					retSecuInfo.setCode(cursor.getString(cursor.getColumnIndex(KEY_CODE)));
					retSecuInfo.setStockName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
					List<String> pinyin = new ArrayList<String>();
					if ( pinyin != null )
					{
						pinyin.add(cursor.getString(cursor.getColumnIndex(KEY_PYJC1)));
						pinyin.add(cursor.getString(cursor.getColumnIndex(KEY_PYJC2)));
						pinyin.add(cursor.getString(cursor.getColumnIndex(KEY_PYJC3)));
					}
					retSecuInfo.setPyjc(pinyin);
					retSecuInfo.setCodeType((short)cursor.getShort(cursor.getColumnIndex(KEY_CODETYPE)));
					ret.add(retSecuInfo);
				}
				while ( cursor.moveToNext() );
			}
			// Closed on both paths; when no row matched, ret stays the empty list created above.
			cursor.close();
		}
		return ret;
	}

	/** 根据CodeInfo来获得一条完整的数据 */
	public SecuInfo getSecuInfo(CodeInfo codeInfo)
	{
		// Stays null when codeInfo is null or no row matches both code and code type.
		SecuInfo retSecuInfo = null;
		if ( codeInfo != null )
		{
			String mCode = codeInfo.getCode();
			short codeType = (short)codeInfo.getCodeType();
			// 获取表名
			String tablename = getTableName(codeType);
			// 执行语句
			StringBuffer sbSql = new StringBuffer();
			sbSql.append("SELECT * FROM ");
			sbSql.append(tablename);
			sbSql.append(" WHERE ");
			sbSql.append(KEY_CODE);
			sbSql.append(" = ?");
			sbSql.append(" and ");
			sbSql.append(KEY_CODETYPE);
			sbSql.append(" = ");
			sbSql.append("'");
			sbSql.append(codeType);
			sbSql.append("'");
			sbSql.append(" LIMIT 1");
			String sql = sbSql.toString();
			// 执行获得数据
			Cursor cursor = mSQLiteDatabase.rawQuery(sql, new String[] { String.valueOf(mCode) });
			if ( cursor.moveToFirst() )
			{
				retSecuInfo = new SecuInfo();
				retSecuInfo.setCode(cursor.getString(cursor.getColumnIndex(KEY_CODE)));
				retSecuInfo.setStockName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
				List<String> pinyin = new ArrayList<String>();
				if ( pinyin != null )
				{
					pinyin.add(cursor.getString(cursor.getColumnIndex(KEY_PYJC1)));
					pinyin.add(cursor.getString(cursor.getColumnIndex(KEY_PYJC2)));
					pinyin.add(cursor.getString(cursor.getColumnIndex(KEY_PYJC3)));
				}
				retSecuInfo.setPyjc(pinyin);
				retSecuInfo.setCodeType((short)cursor.getShort(cursor.getColumnIndex(KEY_CODETYPE)));
				cursor.close();
			}
			else
			{
				cursor.close();
			}
		}
		return retSecuInfo;
	}

	/** 获取市场CRC校验值的集合 */
	public List<MarketCRC> getMarketCRCList()
	{
		List<MarketCRC> retList = new ArrayList<MarketCRC>();
		MarketCRC retMktCRC = null;
		if ( retList != null )
		{
			// Null column and value make fetchData read every row of the market table.
			Cursor cursor = fetchData(SecuMarketDataTABLE, null, null);
			if ( cursor.moveToFirst() )
			{
				do
				{
					short marketType = 0;
					int crc = 0;
					marketType = cursor.getShort(cursor.getColumnIndex(KEY_MARKETTYPE));
					crc = cursor.getInt(cursor.getColumnIndex(KEY_SECUCRC));
					retMktCRC = new MarketCRC(marketType, crc);
					retList.add(retMktCRC);
				}
				while ( cursor.moveToNext() );
				cursor.close();
			}
			else
			{
				// An empty market table gives null rather than an empty list.
				retList = null;
				cursor.close();
			}
			return retList;
		}
		return null;
	}

	/** 获取市场信息类，包括市场名、市场类型和CRC */
	public List<SecuMarketData> getSecuMarketList()
	{
		List<SecuMarketData> retList = new ArrayList<SecuMarketData>();
		SecuMarketData retSecuMarketData = null;
		if ( retList != null )
		{
			// Each row becomes one SecuMarketData holding the name plus a MarketCRC of marketType
			// and crc; the count column is not read.
			Cursor cursor = fetchData(SecuMarketDataTABLE, null, null);
			if ( cursor.moveToFirst() )
			{
				do
				{
					retSecuMarketData = new SecuMarketData();
					retSecuMarketData.setMarketName(cursor.getString(cursor.getColumnIndex(KEY_SECUMKTNAME)));
					short marketType = cursor.getShort(cursor.getColumnIndex(KEY_MARKETTYPE));
					int crc = cursor.getInt(cursor.getColumnIndex(KEY_SECUCRC));
					MarketCRC retMktCRC = new MarketCRC(marketType, crc);
					retSecuMarketData.setMarketCRC(retMktCRC);
					retList.add(retSecuMarketData);
				}
				while ( cursor.moveToNext() );
				cursor.close();
			}
			else
			{
				retList = null;
				cursor.close();
			}
			return retList;
		}
		return null;
	}

	/** 根据指定证券类别，获取开盘时间和收盘时间 */
	public List<SecuTypeTime> getOpenCloseTime(short stockType)
	{
		List<SecuTypeTime> retList = new ArrayList<SecuTypeTime>();
		// Up to 100 periods for this stockType; unlike the other list readers, no rows gives an
		// empty list, not null.
		Cursor cursor = fetchDataEX(SecuTypeTimeTABLE, KEY_STOCKTYPE, stockType);

		if ( cursor.moveToFirst() )
		{
			do
			{
				// opentime and closetime are stored as INTEGER but read with getShort, so only
				// values within the short range read back unchanged.
				short openTime = (short)cursor.getShort(cursor.getColumnIndex(KEY_OPENTIME));
				short closeTime = (short)cursor.getShort(cursor.getColumnIndex(KEY_CLOSETIME));
				SecuTypeTime retSecuTypeTime = new SecuTypeTime(openTime, closeTime);
				retList.add(retSecuTypeTime);
			}
			while ( cursor.moveToNext() );
		}
		cursor.close();
		return retList;
	}

	/** 模糊查询股票信息 */
	public List<StockInfo> search(String mKeyWord, int position, int count, List<Integer> posName)
	{
		StockInfo retStockInfo = null;
		List<StockInfo> retList = new ArrayList<StockInfo>();

		// A null or empty posName gives null; otherwise the result is a list, possibly empty.
		if ( retList != null && posName != null && posName.size() != 0 )
		{
			// mCount is static, so it is one counter for every instance and every call; it is
			// reset here and then counts across all selected tables.
			mCount = 0;
			Set<String> SetCode = new HashSet<String>();
			List<String> str = new ArrayList<String>();
			// Only 4096, 16384 and 8192 add tables, in the order they appear in posName; other
			// values are ignored, and a repeated value queries the same table again.
			for ( Integer nposName : posName )
			{
				if ( nposName == 4096 )
				{
					str.add(SecuritiesTABLE);
				}
				if ( nposName == 16384 )
				{
					str.add(FuturesTABLE);
				}
				if ( nposName == 8192 )
				{
					str.add(HKStockTABLE);
				}
			}
			// 前缀匹配和后缀匹配的参数
			String prefix = mKeyWord + "%";
			String suffix = "%" + mKeyWord;
			// The order matches the eight placeholders: code prefix, code suffix, then prefix for
			// pyjc3, pyjc2, pyjc1, repeated. Keyword "60" gives "60%" and "%60". SQLite LIKE
			// ignores ASCII case by default, and % or _ inside the keyword act as wildcards.
			String[] args = new String[] { prefix, suffix, prefix, prefix, prefix, prefix, prefix, prefix };
			for ( int i = 0; i < str.size(); i++ )
			{
				String tableName = str.get(i);
				StringBuffer sbSql = new StringBuffer();
				sbSql.append("SELECT * FROM ");
				sbSql.append(tableName);
				sbSql.append(" WHERE ");
				sbSql.append(KEY_CODE);
				sbSql.append(" like ?");// 模糊匹配
				sbSql.append(" or ");
				sbSql.append(KEY_CODE);
				sbSql.append(" like ?");// 模糊匹配
				sbSql.append(" or ");
				sbSql.append(KEY_PYJC3);
				sbSql.append(" like ?");// 模糊匹配
				sbSql.append(" or ");
				sbSql.append(KEY_PYJC2);
				sbSql.append(" like ?");// 模糊匹配
				sbSql.append(" or ");
				sbSql.append(KEY_PYJC1);
				sbSql.append(" like ?");// 模糊匹配
				sbSql.append(" or ");
				sbSql.append(KEY_PYJC3);
				sbSql.append(" like ?");// 模糊匹配
				sbSql.append(" or ");
				sbSql.append(KEY_PYJC2);
				sbSql.append(" like ?");// 模糊匹配
				sbSql.append(" or ");
				sbSql.append(KEY_PYJC1);
				sbSql.append(" like ?");// 模糊匹配
				String sql = sbSql.toString();

				// 跳过前position条，再取count条不重复代码的数据
				Cursor cursor = mSQLiteDatabase.rawQuery(sql, args);
				if ( cursor.moveToFirst() )
				{
					do
					{
						// The first position matching rows are skipped and counted whatever their
						// code, and their codes are not recorded in SetCode, so the same code can
						// still be added from a later row.
						if ( mCount < position )
						{
							mCount++;
							continue;
						}
						// Only new codes are added and counted. Example with position 0, count 2
						// and rows coded A, A, B, C: A is added (mCount 1), the second A is passed
						// over without counting, B is added (mCount 2), and the C row reaches the
						// else branch and returns.
						if ( mCount < position + count )
						{
							if ( !SetCode.contains(cursor.getString(cursor.getColumnIndex(KEY_CODE))) )
							{
								retStockInfo = new StockInfo();
								retStockInfo.setCode(cursor.getString(cursor.getColumnIndex(KEY_CODE)));
								retStockInfo.setStockName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
								retStockInfo.setStockPinyin1(cursor.getString(cursor.getColumnIndex(KEY_PYJC1)));
								retStockInfo.setStockPinyin2(cursor.getString(cursor.getColumnIndex(KEY_PYJC2)));
								retStockInfo.setStockPinyin3(cursor.getString(cursor.getColumnIndex(KEY_PYJC3)));
								retStockInfo.setCodeType((short)cursor.getShort(cursor.getColumnIndex(KEY_CODETYPE)));
								retList.add(retStockInfo);
								SetCode.add(cursor.getString(cursor.getColumnIndex(KEY_CODE)));
								mCount++;
							}
						}
						else
						{
							// Returning here closes the current cursor and leaves any remaining
							// tables unqueried.
							cursor.close();
							return retList;
						}
					}
					while ( cursor.moveToNext() );
				}
				// The next table continues with the current mCount and SetCode, so skipping and
				// the result window span all tables together.
				cursor.close();

			}
		}
		else
		{
			retList = null;
		}
		return retList;
	}

	/** 根据代码类型所属市场确定表名，默认沪深股票表 */
	private String getTableName(short codeType)
	{
		// Only the results 4096, 8192 and 16384 pick a different table; any other result,
		// including 0, falls to the securities table.
		int nType = MarketTypeUtils.MakeMarket(codeType);
		String tableName = "";
		if ( 4096 == nType )
		{
			tableName = SecuritiesTABLE;
		}
		else if ( 8192 == nType )
		{
			tableName = HKStockTABLE;
		}
		else if ( 16384 == nType )
		{
			tableName = FuturesTABLE;
		}
		else
		{
			tableName = SecuritiesTABLE;
		}
		return tableName;
	}

	/**
	 * 查询是否被锁
	 * 
	 * @return true if lock.
	 */
	public boolean isLock()
	{
		// A null database reports false; otherwise true when the current thread or another thread
		// holds the database lock.
		return mSQLiteDatabase == null ? false : mSQLiteDatabase.isDbLockedByCurrentThread() || mSQLiteDatabase.isDbLockedByOtherThreads();
	}

}
