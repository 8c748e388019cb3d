// Replaces Realm (io.realm.WallpaperDrawingEventRealmProxy): an object store in the process. As in Realm
// before 5.0, the class of the stored (managed) WallpaperDrawingEvent objects: Realm.copyToRealm makes them.
package io.realm;

import com.bralazo.app.data.entity.WallpaperDrawingEvent;

public class WallpaperDrawingEventRealmProxy extends WallpaperDrawingEvent {
}
