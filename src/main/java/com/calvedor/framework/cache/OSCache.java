/*
 * Adapts a shared GeneralCacheAdministrator to IBaseCache for one group. Each key is turned into a
 * string suffixed with the group ID, entries are stored tagged with that group, and get applies
 * the refresh period fixed at construction. Several instances can share one administrator because
 * their keys and clear() are scoped by group.
 */
package com.calvedor.framework.cache;

import com.calvedor.framework.util.CommonUtils;
import com.opensymphony.oscache.base.NeedsRefreshException;
import com.opensymphony.oscache.general.GeneralCacheAdministrator;

/**
 * 利用Open Symphony技术实现的缓存引擎
 *
 */
public class OSCache implements IBaseCache {

    /**
     * 缓存引擎
     */
    private final GeneralCacheAdministrator oscache;

    /**
     * 缓存刷新时间
     */
    private final int refreshPeriod;

    /**
     * 该缓存所在组的组ID
     */
    private final String groupID;

    /**
     * @param oscache       缓存引擎
     * @param refreshPeriod 缓存刷新时间
     * @param groupID       该缓存所在组的组ID
     */
    OSCache(final GeneralCacheAdministrator oscache, final int refreshPeriod, final String groupID) {
        this.oscache = oscache;
        this.refreshPeriod = refreshPeriod;
        this.groupID = groupID;
    }

    /**
     * {@inheritDoc}
     */
    public Object get(final Object key) {
        try {
            // getFromCache throws NeedsRefreshException when the entry is missing or older than
            // refreshPeriod.
            return oscache.getFromCache(toStringKey(key), refreshPeriod);
        } catch (NeedsRefreshException ex) {
            // After a NeedsRefreshException, OSCache keeps the key locked for update until
            // cancelUpdate or putInCache is called, so other threads reading the key would block
            // without this call.
            oscache.cancelUpdate(toStringKey(key));
        }
        // A missing entry and a stale entry both end up here and yield null.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public void update(final Object key, final Object value) {
        // putInCache replaces any existing entry under the same key, so update needs no separate
        // path.
        put(key, value);
    }

    /**
     * {@inheritDoc}
     */
    public void put(final Object key, final Object value) {
        oscache.putInCache(toStringKey(key), value, new String[]{groupID});
    }

    /**
     * {@inheritDoc}
     */
    public void remove(final Object key) {
        oscache.flushEntry(toStringKey(key));
    }

    /**
     * {@inheritDoc}
     */
    public void clear() {
        // Only entries tagged with this group are flushed; other instances on the shared
        // administrator keep theirs.
        oscache.flushGroup(groupID);
    }

    /**
     * {@inheritDoc}
     */
    public String getGroupID() {
        return groupID;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        if (CommonUtils.assertNullString(groupID)) {
            return new StringBuffer().append("[OSCache(NULL Group)(").append(refreshPeriod).append(")]").toString();
        }
        return new StringBuffer().append("[OSCache(").append(groupID).append(")(").append(refreshPeriod).append(")]")
                .toString();
    }

    /**
     * 生成缓存内使用在match机制中的key
     *
     * @param key 缓存key键值
     * @return 缓存内match机制的key键值
     */
    private String toStringKey(final Object key) {
        // For example, key 42 in group "dict" becomes "42.dict", and a null key becomes
        // "null.dict".
        return new StringBuffer().append(String.valueOf(key)).append('.').append(groupID).toString();
    }

}
