/*
 * Hutool DB dialect for H2 that quotes identifiers with double quotes on both sides.
 */
package unnamed;

import cn.hutool.db.dialect.DialectName;
import cn.hutool.db.sql.Wrapper;

/**
 * H2数据库方言，主要处理左右引号的不同
 *
 */
public class H2Dialect extends BaseDialectConfig{
	public H2Dialect() {
		wrapper = new Wrapper('"', '"');
	}

	@Override
	public DialectName getDialectName() {
		return DialectName.H2;
	}
}
