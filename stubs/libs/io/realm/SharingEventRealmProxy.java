// Replaces Realm (io.realm.SharingEventRealmProxy): an object store in the process. As in Realm
// before 5.0, the class of the stored (managed) SharingEvent objects: Realm.copyToRealm makes them.
package io.realm;

import com.bralazo.app.data.entity.SharingEvent;

public class SharingEventRealmProxy extends SharingEvent {
}
