// Replaces Realm (io.realm.annotations.PrimaryKey): an object store in the process. Marks the key
// field of a model; the in-memory store keeps objects in insertion order and reads no key.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
