// Replaces Realm (io.realm.InstagramClickEventRealmProxy): an object store in the process. As in Realm
// before 5.0, the class of the stored (managed) InstagramClickEvent objects: Realm.copyToRealm makes them.
package io.realm;

import com.bralazo.app.data.entity.InstagramClickEvent;

public class InstagramClickEventRealmProxy extends InstagramClickEvent {
}
