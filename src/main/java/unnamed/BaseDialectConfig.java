/*
 * Subclasses give a DialectName, and dialectName returns that enum's name.
 */
package unnamed;

import cn.hutool.db.dialect.DialectName;
import cn.hutool.db.dialect.impl.AnsiSqlDialect;

/**
 * An ANSI SQL dialect that names itself with a {@link DialectName}.
 */
public abstract class BaseDialectConfig extends AnsiSqlDialect {

    public abstract DialectName getDialectName();

    @Override
    public String dialectName() {
        return getDialectName().name();
    }
}
