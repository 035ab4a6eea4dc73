/*
 * OrmLite helper whose database name, version and config file come from static fields that
 * setDatabaseParameter sets before the helper is constructed. Tables are created lazily in getDao
 * rather than in onCreate. onUpgrade drops every schema object, so the next getDao calls rebuild
 * empty tables. The static helpers clear a table, or insert an array of entities in one
 * transaction on a thread connection.
 */
package client.rcx.com.freamworklibs.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.table.TableUtils;

import java.io.File;
import java.sql.SQLException;

//数据库创建及通用操作
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static String databaseName = "default.db";
    private static int databaseVersion = 1;
    private static String configDir;

    /**
     * A null or empty name, a null version or a null config leaves the current value in place, so
     * the defaults stay "default.db" and version 1.
     */
    public static void setDatabaseParameter(String name, Integer version, String config) {
        if (name != null && name.length() != 0) {
            databaseName = name;
        }
        if (version != null) {
            databaseVersion = version;
        }
        if (config != null) {
            configDir = config;
        }
    }

    //删除指定表的全部数量
    public static int deleteForAll(Dao dao) throws SQLException {
        // The delete builder is prepared with no where clause, so every row is removed; the
        // deleted row count is returned.
        return dao.delete(dao.deleteBuilder().prepare());
    }

    //删除指定表的全部数量
    public static int deleteForAll(RuntimeExceptionDao dao) {
        try {
            return dao.delete(dao.deleteBuilder().prepare());
        } catch (SQLException e) {
            // prepare still throws the checked SQLException even with a RuntimeExceptionDao, so it
            // is wrapped here.
            throw new RuntimeException(e);
        }
    }

    public static <T> int createForAll(Dao dao, T[] entities) throws SQLException {
        int changed = 0;
        // A null dao, or a null or empty array, returns 0 without opening a connection.
        if (dao == null || entities == null || entities.length == 0) {
            return changed;
        }

        DatabaseConnection connection = null;
        try {
            connection = dao.startThreadConnection();
            // With autocommit off, all creates commit together; an SQLException rolls the batch
            // back and is rethrown, and finally releases the thread connection whenever one was
            // obtained.
            dao.setAutoCommit(connection, false);
            for (int index = 0; index < entities.length; ++index) {
                // Sums the row counts that each create reports, so three entities that each insert
                // one row return 3.
                changed += dao.create(entities[index]);
            }
            dao.commit(connection);
        } catch (SQLException e) {
            if (connection != null) {
                dao.rollBack(connection);
            }
            throw e;
        } finally {
            if (connection != null) {
                dao.endThreadConnection(connection);
            }
        }

        return changed;
    }

    public static <T> int createForAll(RuntimeExceptionDao dao, T[] entities) {
        int changed = 0;
        if (dao == null || entities == null || entities.length == 0) {
            return changed;
        }

        DatabaseConnection connection = null;
        try {
            connection = dao.startThreadConnection();
            dao.setAutoCommit(connection, false);
            for (int index = 0; index < entities.length; ++index) {
                changed += dao.create(entities[index]);
            }
            dao.commit(connection);
        } catch (RuntimeException e) {
            if (connection != null) {
                dao.rollBack(connection);
            }
            throw e;
        } finally {
            if (connection != null) {
                dao.endThreadConnection(connection);
            }
        }

        return changed;
    }

    //创建数据库
    public DatabaseHelper(Context context) {
        // A null or empty config path means OrmLite gets no config file.
        super(context, databaseName, null, databaseVersion, (configDir != null && configDir.length() != 0) ? new File(configDir) : null);
    }

    /**
     * Left empty because getDao creates each table on demand.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        //表在getDao时按需创建
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            //查询所有表并删除
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            // Reads every row of sqlite_master, so tables, indexes and any other schema entries
            // are all dropped whatever the two version numbers are, and stored data is lost on
            // upgrade.
            queryBuilder.setTables("sqlite_master");
            Cursor c = queryBuilder.query(database, null, null, null, null, null, null);
            c.moveToFirst();
            for (int i = 0, iMax = c.getCount(); i < iMax; ++i) {
                try {
                    // Builds "DROP <type> <name>"; a failed drop is ignored so the loop moves on
                    // to the next entry.
                    database.execSQL("DROP " + c.getString(c.getColumnIndex("type")) + " " + c.getString(c.getColumnIndex("name")));
                } catch (Exception e) {
                }
                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            // Any other failure is logged, and the upgrade returns without rethrowing.
            Log.e(DatabaseHelper.class.getName(), "Unable to upgrade database from version " + oldVersion + " to new " + newVersion, e);
        }
    }

    @Override
    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
        Dao dao = super.getDao(clazz);
        // Creating the table on every lookup is what lets the empty onCreate and the dropping
        // onUpgrade work.
        TableUtils.createTableIfNotExists(dao.getConnectionSource(), clazz);
        return (D) dao;
    }
}
