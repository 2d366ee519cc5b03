package com.mirezo.unity.plugin;

/**
 * Immutable pair, used for a queued message's type and text.
 */
public class KeyValuePair<K, V> {
	private final K _key;
	private final V _value;

	/**
	 * Key and value are stored as given, including null.
	 */
	public KeyValuePair(K key, V value) {
		_key = key;
		_value = value;
	}

	public K getKey() {
		return _key;
	}

	public V getValue() {
		return _value;
	}
}
