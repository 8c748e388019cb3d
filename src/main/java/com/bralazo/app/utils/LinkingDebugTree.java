package com.bralazo.app.utils;

import timber.log.Timber;

// Tags log lines as .(Class.java:line) so they link to the source
public final class LinkingDebugTree extends Timber.DebugTree {
    @Override
    protected String createStackElementTag(StackTraceElement element) {
        // Produces tags such as .(MMath.java:120), built from the class-derived tag and the
        // caller's line number.
        return ".("+super.createStackElementTag(element)+".java:"+element.getLineNumber()+")";
    }
}
