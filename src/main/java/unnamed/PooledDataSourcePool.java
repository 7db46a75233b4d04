/*
 * Hands out Hutool PooledDataSource pools keyed by group name. Each pool is created from the
 * factory's Setting the first time its group is requested and reused afterwards. close shuts every
 * cached pool and empties the map, so a later request builds a new one.
 */
package unnamed;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.io.IoUtil;
import cn.hutool.db.ds.AbstractDSFactory;
import cn.hutool.db.ds.pooled.DbConfig;
import cn.hutool.db.ds.pooled.DbSetting;
import cn.hutool.db.ds.pooled.PooledDataSource;
import cn.hutool.setting.Setting;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

/**
 * 针对Hutool的连接池{@link PooledDataSource}实现类，按分组创建并缓存连接池
 */
public class PooledDataSourcePool extends AbstractDSFactory {
  private Map<String/*分组*/, PooledDataSource/*连接池*/> dataSourceMap = new ConcurrentHashMap<>();


  //region Constructor
  public PooledDataSourcePool(Setting setting) {
    super("Hutool-Pooled-DataSource", PooledDataSource.class, setting);
  }
  //endregion

  /**
   * 创建指定分组的连接池
   *
   * @param group 分组
   * @return {@link PooledDataSource}
   */
  private PooledDataSource createDataSource(String group) {
    if (group == null) {
      group = "";
    }
    return new PooledDataSource(new DbSetting(getSetting()), group);
  }

  @Override
  protected DataSource createDataSource(String jdbcUrl, String driver, String user, String pass, Setting poolSetting) {
    DbConfig dbConfig = new DbConfig(jdbcUrl, user, pass);
    dbConfig.setDriver(driver);
    return new PooledDataSource(dbConfig);
  }

  //region Methods
  @Override
  public synchronized void close() {
    if (CollUtil.isNotEmpty(dataSourceMap)) {
      for (PooledDataSource ds : dataSourceMap.values()) {
        IoUtil.close(ds);
      }
      dataSourceMap.clear();
    }
  }

  /**
   * 获取连接池
   *
   * @param group 分组
   * @return {@link PooledDataSource}
   */
  @Override
  public synchronized DataSource getDataSource(String group) {
    // Null maps to the empty-string group, so it shares a cache entry with an explicit empty group
    // name.
    if (group == null) {
      group = "";
    }
    PooledDataSource ds;

    ds = dataSourceMap.get(group);
    if (ds != null) {
      return ds;
    }

    ds = createDataSource(group);
    dataSourceMap.put(group, ds);
    return ds;
  }
  //endregion
}
