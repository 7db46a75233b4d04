/*
 * SQLite dialect configuration that quotes identifiers in square brackets and reports SQLITE3.
 */
package unnamed;

import cn.hutool.db.dialect.DialectName;

public class SqliteDialect extends BaseDialectConfig {
    /**
     * 构造
     */
    public SqliteDialect() {
        this.wrapper = new cn.hutool.db.sql.Wrapper('[', ']');
    }

    @Override
    public DialectName getDialectName() {
        return DialectName.SQLITE3;
    }
}
