// Replaces Realm (io.realm.RealmObject): an object store in the process. The superclass of the
// stored models; it has no fields, so Gson's exclusion of RealmObject fields skips nothing.
package io.realm;

public abstract class RealmObject {
}
