// Replaces Realm (io.realm.OpenInfoEventRealmProxy): an object store in the process. As in Realm
// before 5.0, the class of the stored (managed) OpenInfoEvent objects: Realm.copyToRealm makes them.
package io.realm;

import com.bralazo.app.data.entity.OpenInfoEvent;

public class OpenInfoEventRealmProxy extends OpenInfoEvent {
}
