// Replaces Realm (io.realm.DownloadEventRealmProxy): an object store in the process. As in Realm
// before 5.0, the class of the stored (managed) DownloadEvent objects: Realm.copyToRealm makes them.
package io.realm;

import com.bralazo.app.data.entity.DownloadEvent;

public class DownloadEventRealmProxy extends DownloadEvent {
}
