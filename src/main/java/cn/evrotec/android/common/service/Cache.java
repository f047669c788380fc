/*
 * Declares a keyed cache whose entries are held as CacheObject wrappers. It offers map-style
 * lookup, insertion, removal and views of the entries, plus a hit rate and a size.
 */
package cn.evrotec.android.common.service;

import cn.evrotec.android.common.entity.CacheObject;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public interface Cache<K, V>
{
  public boolean containsKey(K key);

  public Set<Map.Entry<K, CacheObject<V>>> entrySet();

  public CacheObject<V> get(K key);

  public double getHitRate();

  public Set<K> keySet();

  public CacheObject<V> put(K key, CacheObject<V> value);

  /**
   * Overload that takes a bare value instead of a CacheObject; both forms return a CacheObject<V>.
   */
  public CacheObject<V> put(K key, V value);

  public void putAll(Cache<K, V> cache);

  public CacheObject<V> remove(K key);

  public void clear();

  public Collection<CacheObject<V>> values();
  
  public int getSize();
}
