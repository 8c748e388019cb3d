// Replaces Fresco's Supplier: hands out a value on demand (the cache parameters of the config).
package com.facebook.common.internal;

public interface Supplier<T> {
    T get();
}
