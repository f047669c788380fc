package cn.evrotec.android.common.entity;

import java.io.Serializable;

/**
 * The wrapper of a cached value that Cache and CacheFullRemoveType name.
 */
public class CacheObject<V> implements Serializable {
}
