package cn.evrotec.android.common.service;

import cn.evrotec.android.common.entity.CacheObject;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Key-value store whose values are wrapped in CacheObject; get, both put overloads and remove
 * return that wrapper, not the bare value.
 */
public abstract interface Cache<K, V>
{
  public abstract boolean containsKey(K key);

  public abstract Set<Map.Entry<K, CacheObject<V>>> entrySet();

  public abstract CacheObject<V> get(K key);

  public abstract double getHitRate();

  public abstract Set<K> keySet();

  public abstract CacheObject<V> put(K key, CacheObject<V> value);

  /**
   * Takes a bare value, unlike the overload above that takes a wrapped one.
   */
  public abstract CacheObject<V> put(K key, V value);

  public abstract void putAll(Cache<K, V> cache);

  public abstract CacheObject<V> remove(K key);

  public abstract void clear();

  public abstract Collection<CacheObject<V>> values();
  
  public abstract int getSize();
}
