// Stand-in for the Jieli watch SDK (not served by any registry): the watch side of the stand-in.
// The real SDK talks to the watch in the vendor's RCSP wire protocol over SppManager's UUID_SPP
// channel. This stand-in does not speak that protocol: its operations act directly on this
// in-memory state of the stand-in watch (flash with dials, backgrounds and call.txt, the SD card
// with music and recordings, the current dial, sizes, firmware version), so listing, creating,
// deleting, switching and transferring really change it. The stand-in watch (stubs/host) and the
// tests seed and read it through WatchState.get().
package com.jieli.jl_rcsp.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class WatchState {
    /** Storage index of the watch's flash (dials, backgrounds, call.txt), as GetFileByNameTask names it. */
    public static final int FLASH = 1;
    /** Storage index of the SD card (music, recordings). */
    public static final int SD_CARD = 0;
    public static final String SD_CARD_NAME = "SD Card 1";

    private static WatchState sInstance = new WatchState();

    public static synchronized WatchState get() {
        return sInstance;
    }

    /** A fresh, empty watch (tests start from here). */
    public static synchronized WatchState reset() {
        sInstance = new WatchState();
        return sInstance;
    }

    private final Map<String, byte[]> flash = new LinkedHashMap<>();
    private final Map<String, String> backgrounds = new HashMap<>();
    private final Map<String, byte[]> resources = new LinkedHashMap<>();
    private final Node sdRoot = new Node(SD_CARD_NAME, null);
    public long flashSize = 8L * 1024 * 1024;
    public long sdSize = 64L * 1024 * 1024;
    public boolean sdOnline = true;
    public String currentWatch;
    public String playing;
    public String version = "Z9.1.2";
    public byte[] firmware;
    /** Non-zero: the watch reports its file system as broken until restored. */
    public int systemStatus;
    public boolean resourceUpdateUnfinished;

    // ---------------------------------------------------------------- flash (FAT names, upper case)

    public static String fatName(String name) {
        return name.toUpperCase(Locale.ROOT);
    }

    private static String nameOf(String path) {
        return fatName(path.substring(path.lastIndexOf('/') + 1));
    }

    public synchronized void putFlashFile(String name, byte[] data) {
        flash.put(nameOf(name), data);
    }

    public synchronized byte[] getFlashFile(String name) {
        return flash.get(nameOf(name));
    }

    public synchronized boolean removeFlashFile(String name) {
        String key = nameOf(name);
        backgrounds.remove("/" + key);
        boolean removed = flash.remove(key) != null;
        if (("/" + key).equals(currentWatch)) {
            // The watch falls back to another of its dials.
            currentWatch = null;
            for (String other : flash.keySet()) {
                if (other.startsWith("WATCH")) {
                    currentWatch = "/" + other;
                    break;
                }
            }
        }
        return removed;
    }

    /** Flash file names in the order they were written. */
    public synchronized List<String> flashFiles() {
        return new ArrayList<>(flash.keySet());
    }

    public synchronized long flashFree() {
        long used = 0;
        for (byte[] d : flash.values()) used += d.length;
        for (byte[] d : resources.values()) used += d.length;
        return flashSize - used;
    }

    /** Makes the given flash file the watch face; false if the watch holds no such file. */
    public synchronized boolean setCurrentWatch(String path) {
        if (!flash.containsKey(nameOf(path))) return false;
        currentWatch = "/" + nameOf(path);
        return true;
    }

    public synchronized void setBackground(String dialPath, String bgPath) {
        backgrounds.put(dialPath, bgPath == null ? null : "/" + nameOf(bgPath));
    }

    /** The custom background of the given dial ("/WATCH1"), or null. */
    public synchronized String getBackground(String dialPath) {
        return backgrounds.get(dialPath);
    }

    public synchronized void putResource(String name, byte[] data) {
        resources.put(name, data);
    }

    public synchronized Map<String, byte[]> resources() {
        return new LinkedHashMap<>(resources);
    }

    // ---------------------------------------------------------------- SD card ("REC/x.wav" paths)

    /** A file or folder of the SD card; data is null for a folder. */
    public static final class Node {
        public final String name;
        public final byte[] data;
        final Map<String, Node> children = new LinkedHashMap<>();

        Node(String name, byte[] data) {
            this.name = name;
            this.data = data;
        }

        public boolean isFile() {
            return data != null;
        }
    }

    private Node find(String path) {
        Node node = sdRoot;
        for (String part : path.split("/")) {
            if (part.isEmpty()) continue;
            node = node.isFile() ? null : node.children.get(part);
            if (node == null) return null;
        }
        return node;
    }

    public synchronized void putSdFile(String path, byte[] data) {
        Node node = sdRoot;
        String[] parts = path.replaceAll("^/+", "").split("/");
        for (int i = 0; i < parts.length - 1; i++) {
            Node next = node.children.get(parts[i]);
            if (next == null) node.children.put(parts[i], next = new Node(parts[i], null));
            node = next;
        }
        node.children.put(parts[parts.length - 1], new Node(parts[parts.length - 1], data));
    }

    public synchronized byte[] getSdFile(String path) {
        Node node = find(path);
        return node == null ? null : node.data;
    }

    public synchronized boolean removeSd(String path) {
        int cut = path.lastIndexOf('/');
        Node parent = cut <= 0 ? sdRoot : find(path.substring(0, cut));
        return parent != null && !parent.isFile() && parent.children.remove(path.substring(cut + 1)) != null;
    }

    /** The entries of an SD folder ("" is the root), or null if there is no such folder. */
    public synchronized List<Node> listSd(String folder) {
        Node node = find(folder);
        return node == null || node.isFile() ? null : new ArrayList<>(node.children.values());
    }

    public synchronized void formatSd() {
        sdRoot.children.clear();
        playing = null;
    }

    public synchronized long sdFree() {
        return sdSize - used(sdRoot);
    }

    private static long used(Node node) {
        if (node.isFile()) return node.data.length;
        long sum = 0;
        for (Node child : node.children.values()) sum += used(child);
        return sum;
    }
}
