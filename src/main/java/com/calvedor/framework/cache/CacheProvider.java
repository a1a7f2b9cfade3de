/*
 * Builds IBaseCache instances that all share one GeneralCacheAdministrator, which is created once
 * from OSCache's Config properties when the class loads. Each call returns an OSCache bound to a
 * group ID and to a refresh period read from those same properties.
 */
package com.calvedor.framework.cache;

import com.calvedor.framework.Constants;
import com.calvedor.framework.util.CommonUtils;
import com.calvedor.framework.util.PropertiesUtils;
import com.opensymphony.oscache.base.Config;
import com.opensymphony.oscache.general.GeneralCacheAdministrator;

import java.util.Properties;

/**
 * 应用层所使用的cache是通过各字典表根据其自身的更新要求来设计的, 因此运用时需要在使用应用层各字典表服务的客户端使用
 * <p/>
 * cache provider, 构建并提供缓存引擎
 *
 */
public final class CacheProvider {

    private static final Properties OSCACHE_PROPERTIES = new Config().getProperties();

    private static final GeneralCacheAdministrator OSCACHE = new GeneralCacheAdministrator(OSCACHE_PROPERTIES);

    /**
     * 构建并提供缓存引擎
     *
     * @param groupID cache组ID
     * @return 缓存引擎
     */
    public static IBaseCache buildCache(final String groupID) throws FrwkCacheException {
        String groupIDValue = groupID;
        // When CommonUtils.assertNullString reports the group ID as null, the default group is
        // used, so every cache gets a group for its keys and for clear().
        if (CommonUtils.assertNullString(groupIDValue)) {
            groupIDValue = Constants.DEFAULT_OSCACHE_GROUPID;
        }
        // The property key is the group ID qualified with the refresh-period suffix; -1 is used
        // when it is absent.
        final int refreshPeriod = PropertiesUtils.getInt(CommonUtils.qualify(groupIDValue, Constants.OSCACHE_REFRESH_PERIOD),
                OSCACHE_PROPERTIES, -1);
        return new OSCache(OSCACHE, refreshPeriod, groupIDValue);
    }

    private CacheProvider() {
        super();
    }

}
