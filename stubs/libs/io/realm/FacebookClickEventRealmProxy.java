// Replaces Realm (io.realm.FacebookClickEventRealmProxy): an object store in the process. As in Realm
// before 5.0, the class of the stored (managed) FacebookClickEvent objects: Realm.copyToRealm makes them.
package io.realm;

import com.bralazo.app.data.entity.FacebookClickEvent;

public class FacebookClickEventRealmProxy extends FacebookClickEvent {
}
