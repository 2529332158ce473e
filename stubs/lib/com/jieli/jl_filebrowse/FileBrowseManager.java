// Stand-in for the Jieli watch SDK (jl_filebrowse, not served by any registry): browses, plays and
// deletes the files of the watch's SD card. It reads the in-memory stand-in watch (WatchState)
// directly instead of the vendor's RCSP protocol; WatchOpImpl tells it which cards are online.
package com.jieli.jl_filebrowse;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.jieli.jl_filebrowse.bean.FileStruct;
import com.jieli.jl_filebrowse.bean.Folder;
import com.jieli.jl_filebrowse.bean.SDCardBean;
import com.jieli.jl_filebrowse.interfaces.DeleteCallback;
import com.jieli.jl_filebrowse.interfaces.FileObserver;
import com.jieli.jl_rcsp.impl.WatchState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FileBrowseManager {
    public static final int ERR_NONE = 0;
    public static final int ERR_OFFLINE = 16384;
    public static final int ERR_NOT_FOUND = 16386;

    private static final FileBrowseManager sInstance = new FileBrowseManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<FileObserver> observers = new CopyOnWriteArrayList<>();
    private final List<SDCardBean> onlineDev = new ArrayList<>();
    private Folder current;

    public static FileBrowseManager getInstance() {
        return sInstance;
    }

    public void addFileObserver(FileObserver observer) {
        if (observer != null && !observers.contains(observer)) observers.add(observer);
    }

    public void removeFileObserver(FileObserver observer) {
        observers.remove(observer);
    }

    public List<SDCardBean> getOnlineDev() {
        return new ArrayList<>(onlineDev);
    }

    /**
     * Called by WatchOpImpl when the watch connects, disconnects or answers GetSysInfoCmd: the
     * watch's SD card is online while a device is given and the card is in (WatchState.sdOnline).
     */
    public void updateOnlineDev(BluetoothDevice device) {
        onlineDev.clear();
        current = null;
        if (device != null && WatchState.get().sdOnline) {
            onlineDev.add(new SDCardBean(WatchState.SD_CARD_NAME, WatchState.SD_CARD, device));
        }
        List<SDCardBean> list = getOnlineDev();
        handler.post(() -> {
            for (FileObserver o : observers) o.onSdCardStatusChange(list);
        });
    }

    private boolean isOnline(SDCardBean card) {
        return card != null && !onlineDev.isEmpty() && onlineDev.get(0).getIndex() == card.getIndex();
    }

    /** The folder being browsed on the card; the card's root at first. */
    public Folder getCurrentReadFile(SDCardBean card) {
        if (current == null) current = new Folder(card == null ? WatchState.SD_CARD_NAME : card.getName(), null);
        return current;
    }

    /** Forgets what was read of the current folder, so the next loadMore reads it again. */
    public void cleanCache(BluetoothDevice device) {
        if (current != null) current.setLoaded(false);
    }

    /** Reads the current folder's entries; they arrive in FileObserver.onFileReceiver. */
    public void loadMore(SDCardBean card) {
        if (!isOnline(card)) {
            handler.post(() -> {
                for (FileObserver o : observers) o.onFileReadFailed(ERR_OFFLINE);
            });
            return;
        }
        Folder folder = getCurrentReadFile(card);
        if (folder.isLoadFinished(false)) {
            handler.post(() -> {
                for (FileObserver o : observers) o.onFileReadStop(true);
            });
            return;
        }
        folder.setLoaded(true);
        String base = folder.getCardPath();
        List<WatchState.Node> nodes = WatchState.get().listSd(base);
        List<FileStruct> files = new ArrayList<>();
        if (nodes != null) {
            for (WatchState.Node n : nodes) {
                files.add(new FileStruct(n.name, base.isEmpty() ? n.name : base + "/" + n.name, n.isFile(), card.getIndex()));
            }
        }
        handler.post(() -> {
            for (FileObserver o : observers) o.onFileReadStart();
            if (nodes == null) {
                for (FileObserver o : observers) o.onFileReadFailed(ERR_NOT_FOUND);
                return;
            }
            for (FileObserver o : observers) o.onFileReceiver(new ArrayList<>(files));
            for (FileObserver o : observers) o.onFileReadStop(true);
        });
    }

    /** Enters a folder and reads it; 0 or ERR_OFFLINE. */
    public int appenBrowse(FileStruct folder, SDCardBean card) {
        if (!isOnline(card)) return ERR_OFFLINE;
        if (folder == null || folder.isFile()) return ERR_NOT_FOUND;
        current = new Folder(folder.getName(), getCurrentReadFile(card));
        loadMore(card);
        return ERR_NONE;
    }

    /** Goes up one folder; reload reads it again. */
    public int backBrowse(SDCardBean card, boolean reload) {
        if (!isOnline(card)) return ERR_OFFLINE;
        Folder folder = getCurrentReadFile(card);
        if (folder.getParent() != null) current = folder.getParent();
        if (reload) {
            current.setLoaded(false);
            loadMore(card);
        }
        return ERR_NONE;
    }

    /** Asks the watch to play a file; the answer arrives in FileObserver.OnFlayCallback. */
    public int playFile(FileStruct file, SDCardBean card) {
        if (!isOnline(card)) return ERR_OFFLINE;
        WatchState state = WatchState.get();
        boolean ok = file.isFile() && state.getSdFile(file.getPath()) != null;
        if (ok) state.playing = file.getPath();
        handler.post(() -> {
            for (FileObserver o : observers) o.OnFlayCallback(ok);
        });
        return ERR_NONE;
    }

    /** Deletes files from the card, then reads the current folder again. */
    public void deleteFile(SDCardBean card, List<FileStruct> files, DeleteCallback callback) {
        List<FileStruct> list = new ArrayList<>(files);
        boolean online = isOnline(card);
        handler.post(() -> {
            for (FileStruct f : list) {
                if (online && WatchState.get().removeSd(f.getPath())) {
                    callback.onSuccess(f);
                } else {
                    callback.onError(online ? ERR_NOT_FOUND : ERR_OFFLINE, f);
                }
            }
            callback.onFinish();
            // The folder is read again, so the list shows what is left.
            if (online) {
                cleanCache(card.getDevice());
                loadMore(card);
            }
        });
    }
}
