// Replaces Realm (io.realm.OpenWWWLinkEventRealmProxy): an object store in the process. As in Realm
// before 5.0, the class of the stored (managed) OpenWWWLinkEvent objects: Realm.copyToRealm makes them.
package io.realm;

import com.bralazo.app.data.entity.OpenWWWLinkEvent;

public class OpenWWWLinkEventRealmProxy extends OpenWWWLinkEvent {
}
