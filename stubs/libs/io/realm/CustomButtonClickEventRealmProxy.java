// Replaces Realm (io.realm.CustomButtonClickEventRealmProxy): an object store in the process. As in Realm
// before 5.0, the class of the stored (managed) CustomButtonClickEvent objects: Realm.copyToRealm makes them.
package io.realm;

import com.bralazo.app.data.entity.CustomButtonClickEvent;

public class CustomButtonClickEventRealmProxy extends CustomButtonClickEvent {
}
