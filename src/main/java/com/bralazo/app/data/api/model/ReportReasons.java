/*
 * String constants for report reasons, each equal to its own name.
 */
package com.bralazo.app.data.api.model;

public interface ReportReasons {

    String graphic_violence = "graphic_violence";
    String sexual_content = "sexual_content";

}
