// Replaces Realm (io.realm.PlayAudioEventRealmProxy): an object store in the process. As in Realm
// before 5.0, the class of the stored (managed) PlayAudioEvent objects: Realm.copyToRealm makes them.
package io.realm;

import com.bralazo.app.data.entity.PlayAudioEvent;

public class PlayAudioEventRealmProxy extends PlayAudioEvent {
}
