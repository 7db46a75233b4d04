/*
 * Copies the current row of a JDBC result set into a Hutool Entity keyed by column label, reading
 * TIME and TIMESTAMP columns through their typed getters and all other columns as plain objects.
 */
package unnamed;

import cn.hutool.core.convert.Convert;
import cn.hutool.db.Entity;

import java.lang.reflect.Type;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

public class EntityResultMapper {
    /**
     * A null or Object field type returns the raw JDBC value; any other type goes through Hutool
     * Convert. fillEntity always passes null, so that path never converts.
     */
    private static <T> Object getColumnValue(ResultSet resultSet, String columnLabel, int columnType, Type fieldType) throws SQLException {
        Object obj;
        if (columnType != Types.TIME) {
            if (columnType != Types.TIMESTAMP) {
                obj = resultSet.getObject(columnLabel);
            } else {
                obj = resultSet.getTimestamp(columnLabel);
            }
        } else {
            obj = resultSet.getTime(columnLabel);
        }
        return (fieldType == null || Object.class == fieldType) ? obj : Convert.convert(fieldType, obj);
    }

    public static Entity createEntity(int colCount, ResultSetMetaData meta, ResultSet resultSet) throws SQLException {
        return fillEntity(Entity.create(), colCount, meta, resultSet, false);
    }

    public static <T extends Entity> T fillEntity(T entity, int colCount, ResultSetMetaData meta, ResultSet resultSet, boolean isUseTableName) throws SQLException {
        if (isUseTableName) {
            // The table name is read from the first column's metadata only.
            entity.setTableName(meta.getTableName(1));
        }
        // JDBC columns are 1-based, so the loop runs 1 to colCount inclusive; a later column with
        // a duplicate label overwrites the earlier value.
        for (int i = 1; i <= colCount; i++) {
            String name = meta.getColumnLabel(i);
            entity.put(name, getColumnValue(resultSet, name, meta.getColumnType(i), null));
        }
        return entity;
    }
}
