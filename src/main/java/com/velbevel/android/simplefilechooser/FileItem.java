/*
 * Immutable list entry holding a display name, a type label, a path, and directory and selectable
 * flags, ordered by case-insensitive name so that entries can be sorted alphabetically.
 */
package com.velbevel.android.simplefilechooser;

import android.annotation.SuppressLint;

@SuppressLint("DefaultLocale")
public class FileItem implements Comparable<Object> {
    private String name;
    private String type;
    private String path;
    private boolean directory;
    private boolean selectable;

    @Override
    public int compareTo(Object arg0) {
        // Casts the argument to FileItem, so comparing with any other type throws
        // ClassCastException.
        return compareByName((FileItem) arg0);
    }

    public FileItem(String name, String type, String path, boolean isDirectory, boolean selectable) {
        super();
        this.name = name;
        this.type = type;
        this.path = path;
        this.directory = isDirectory;
        this.selectable = selectable;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public int compareByName(FileItem item) {
        if (name == null)
            throw new IllegalArgumentException();
        // Both names are lower-cased, so "apple" sorts before "Banana" even though plain String
        // order puts 'B' before 'a'.
        return this.name.toLowerCase().compareTo(item.getName().toLowerCase());
    }

    public boolean isDirectory() {
        return directory;
    }

    public boolean isSelectable() {
        return selectable;
    }

}
