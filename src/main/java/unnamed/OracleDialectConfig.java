/*
 * Dialect config naming Oracle; everything else comes from BaseDialectConfig.
 */
package unnamed;

import cn.hutool.db.dialect.DialectName;

/**
 * Oracle数据库方言
 */
public class OracleDialectConfig extends BaseDialectConfig {

    @Override
    public DialectName getDialectName() {
        return DialectName.ORACLE;
    }
}
