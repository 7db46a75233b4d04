package unnamed;

import cn.hutool.core.convert.Convert;
import cn.hutool.db.Entity;

import java.lang.reflect.Type;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class EntityResultMapper {
    private static <T> Object getColumnValue(ResultSet resultSet, String str, int columnType, Type fieldType) throws SQLException {
        Object obj;
        if (columnType != 92) {
            if (columnType != 93) {
                obj = resultSet.getObject(str);
            } else {
                obj = resultSet.getTimestamp(str);
            }
        } else {
            obj = resultSet.getTime(str);
        }
        return (fieldType == null || Object.class == fieldType) ? obj : Convert.convert(fieldType, obj);
    }

    public static Entity createEntity(int i, ResultSetMetaData resultSetMetaData, ResultSet resultSet) throws SQLException {
        return fillEntity(Entity.create(), i, resultSetMetaData, resultSet, false);
    }

    public static <T extends Entity> T fillEntity(T entity, int colCount, ResultSetMetaData meta, ResultSet resultSet, boolean isUseTableName) throws SQLException {
        if (isUseTableName) {
            entity.setTableName(meta.getTableName(1));
        }
        for (int i = 1; i <= colCount; i++) {
            String name = meta.getColumnLabel(i);
            entity.put(name, getColumnValue(resultSet, name, meta.getColumnType(i), null));
        }
        return entity;
    }
}
