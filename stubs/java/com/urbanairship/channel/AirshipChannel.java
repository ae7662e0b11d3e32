/*
 * Stands in for Airship's AirshipChannel (com.urbanairship, not served): the device's channel and the tags set
 * on it, changed through a TagEditor.
 */
package com.urbanairship.channel;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class AirshipChannel {
    private final Set<String> tags = new LinkedHashSet<>();

    public synchronized Set<String> getTags() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(tags));
    }

    public TagEditor editTags() {
        return new TagEditor(this);
    }

    synchronized void applyTagChanges(Set<String> added, Set<String> removed) {
        tags.removeAll(removed);
        tags.addAll(added);
    }
}
