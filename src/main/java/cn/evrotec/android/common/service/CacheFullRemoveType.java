/*
 * Declares a serializable ordering of two CacheObject values that returns an int, like a
 * comparator.
 */
package cn.evrotec.android.common.service;

import cn.evrotec.android.common.entity.CacheObject;

import java.io.Serializable;

public interface CacheFullRemoveType<V> extends Serializable
{
  public int compare(CacheObject<V> obj1, CacheObject<V> obj2);
}
