// Replaces Realm (io.realm.RealmList): an object store in the process. A plain list of models.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
