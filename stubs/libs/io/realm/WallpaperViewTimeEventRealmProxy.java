// Replaces Realm (io.realm.WallpaperViewTimeEventRealmProxy): an object store in the process. As in Realm
// before 5.0, the class of the stored (managed) WallpaperViewTimeEvent objects: Realm.copyToRealm makes them.
package io.realm;

import com.bralazo.app.data.entity.WallpaperViewTimeEvent;

public class WallpaperViewTimeEventRealmProxy extends WallpaperViewTimeEvent {
}
