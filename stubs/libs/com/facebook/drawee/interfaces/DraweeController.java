// Replaces Fresco's DraweeController: loads its image into the view it is set on.
package com.facebook.drawee.interfaces;

import android.widget.ImageView;

public interface DraweeController {
    void loadInto(ImageView view);
}
