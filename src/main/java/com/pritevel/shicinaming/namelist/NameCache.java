/*
 * Keeps one process-wide, in-memory list of Name entries with a dirty flag, all shared through
 * static members. add and remove set dirty when they change the list, addAll leaves it alone, and
 * only setDirty clears it. Matching goes through Name.isEqual, and a Name whose name field is null
 * is never matched by contains or remove.
 */
package com.pritevel.shicinaming.namelist;

import com.pritevel.shicinaming.model.Name;

import java.util.ArrayList;

public class NameCache {
    public static ArrayList<Name> names = new ArrayList<>();
    public static boolean dirty = false;
    /**
     * Capacity is only reported through hasRoom and getCapacity; add and addAll do not check it.
     */
    public static int capacity = 99;

    public static ArrayList<Name> getNames() {
        return names;
    }

    public static void setDirty(boolean dirty) {
        NameCache.dirty = dirty;
    }

    public static int getCapacity() {
        return capacity;
    }

    public static boolean hasRoom() {
        return names.size() < capacity;
    }

    public static void add(Name name) {
        if (name == null || contains(name)) {
            return;
        }
        names.add(name);
        dirty = true;
    }

    public static void addAll(ArrayList<Name> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // Leaves dirty unchanged. Duplicates are checked by isEqual, as in add.
        if (names.size() == 0) {
            // On an empty cache the list is appended in one step, with no contains check per
            // entry.
            names.addAll(list);
        } else {
            for (Name name : list) {
                if (!contains(name)) {
                    names.add(name);
                }
            }
        }
    }

    public static void remove(Name name) {
        if (name == null || name.name == null) {
            return;
        }
        // Walking from the end means remove(i) shifts only entries already checked, so every match
        // is removed, not just the first.
        for (int i = names.size()-1; i >= 0; --i) {
            Name entry = names.get(i);
            if (entry != null && entry.isEqual(name)) {
                names.remove(i);
                dirty = true;
            }
        }
    }

    public static boolean contains(Name name) {
        if (name == null || name.name == null) {
            return false;
        }
        for (Name n : names) {
            if (n != null && n.isEqual(name)) {
                return true;
            }
        }
        return false;
    }

}
