/*
 * Immutable pair of a display name and a file path, as read from a media query and handed to a
 * player.
 */
package com.brilavex.application.Util;

/**
 * A sound file on the device: its display name and path.
 */
public class MediaFile {

    private final String name;
    private final String path;

    public MediaFile(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
