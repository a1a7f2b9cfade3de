package com.calvedor.framework.cache;

/**
 * 使用时不要创建Persistent Object类型的缓存，避免引起内存泄露
 *
 */
public interface IBaseCache {

    /**
     * 从缓存中获取key对应的值
     *
     * @param key 键
     * @return 缓存值
     */
    public Object get(Object key);

    /**
     * 利用key-value方式向缓存添加值
     *
     * @param key   键
     * @param value 值
     */
    public void put(Object key, Object value);

    /**
     * 利用key-value方式向缓存更新值
     *
     * @param key   键
     * @param value 值
     */
    public void update(Object key, Object value);

    /**
     * 清除缓存中指定key的entry
     *
     * @param key 键
     */
    public void remove(Object key);

    /**
     * 清空缓存
     */
    public void clear();

    /**
     * 获取当前缓存对象中存放意味的Group ID
     *
     * @return Group ID
     */
    public String getGroupID();

}
