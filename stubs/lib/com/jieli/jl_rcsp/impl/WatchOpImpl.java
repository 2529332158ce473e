// Stand-in for the Jieli watch SDK (jl_rcsp, not served by any registry): the watch operations
// that tool/watch/SPPWatchManager and WatchManager extend.
// How it speaks to the watch: DIRECTLY. The real SDK runs the vendor's RCSP wire protocol through
// sendDataToDevice / notifyReceiveDeviceData over SppManager's UUID_SPP channel; that protocol is
// the vendor's and is not rebuilt. Here the subclass still reports the link (notifyBtDeviceConnection),
// and every operation acts on the in-memory stand-in watch, WatchState (dials /WATCHn, backgrounds,
// call.txt, SD card, current dial, sizes), as long as a device is connected. Results arrive on the
// main thread, as the real SDK delivers them.
package com.jieli.jl_rcsp.impl;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.jieli.jl_fatfs.interfaces.OnFatFileProgressListener;
import com.jieli.jl_fatfs.model.FatFile;
import com.jieli.jl_filebrowse.FileBrowseManager;
import com.jieli.jl_rcsp.interfaces.rcsp.OnRcspCallback;
import com.jieli.jl_rcsp.interfaces.rcsp.RcspCommandCallback;
import com.jieli.jl_rcsp.interfaces.watch.OnUpdateResourceCallback;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchCallback;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback;
import com.jieli.jl_rcsp.model.base.BaseError;
import com.jieli.jl_rcsp.model.base.CommandBase;
import com.jieli.jl_rcsp.model.command.sys.GetSysInfoCmd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public abstract class WatchOpImpl {
    public static final int ERR_NONE = 0;
    public static final int ERR_OFFLINE = 1;
    public static final int ERR_NOT_FOUND = 2;
    public static final int ERR_EXISTS = 3;
    public static final int ERR_IO = 4;
    /** The watch has no room for the file (the app shows its "memory full" message on it). */
    public static final int ERR_INSUFFICIENT_SPACE = 20;
    /** Connection status that the subclasses report for a connected device. */
    public static final int STATUS_CONNECTED = 1;
    private static final int STEPS = 10;

    private final int mode;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnWatchCallback> watchCallbacks = new CopyOnWriteArrayList<>();
    private final List<OnRcspCallback> rcspCallbacks = new CopyOnWriteArrayList<>();
    private BluetoothDevice targetDevice;

    public WatchOpImpl(int mode) {
        this.mode = mode;
    }

    public abstract BluetoothDevice getConnectedDevice();

    public abstract boolean sendDataToDevice(BluetoothDevice device, byte[] data);

    public void release() {
        watchCallbacks.clear();
        rcspCallbacks.clear();
        targetDevice = null;
    }

    /** The device the watch operations run against (null while none is connected). */
    public BluetoothDevice getTargetDevice() {
        return targetDevice;
    }

    public void registerOnWatchCallback(OnWatchCallback callback) {
        if (callback != null && !watchCallbacks.contains(callback)) watchCallbacks.add(callback);
    }

    public void unregisterOnWatchCallback(OnWatchCallback callback) {
        watchCallbacks.remove(callback);
    }

    public void registerOnRcspCallback(OnRcspCallback callback) {
        if (callback != null && !rcspCallbacks.contains(callback)) rcspCallbacks.add(callback);
    }

    public void unregisterOnRcspCallback(OnRcspCallback callback) {
        rcspCallbacks.remove(callback);
    }

    /**
     * The link to the watch changed. On STATUS_CONNECTED the watch is set up as the real SDK does
     * after its handshake: RCSP ready, storage online, file system checked, current dial reported.
     */
    public void notifyBtDeviceConnection(BluetoothDevice device, int status) {
        post(() -> {
            for (OnRcspCallback c : rcspCallbacks) c.onConnectStateChange(device, status);
        });
        if (status == STATUS_CONNECTED) {
            targetDevice = device;
            FileBrowseManager.getInstance().updateOnlineDev(device);
            WatchState state = WatchState.get();
            int sysStatus = state.systemStatus;
            String current = state.currentWatch;
            boolean unfinished = state.resourceUpdateUnfinished;
            post(() -> {
                for (OnWatchCallback c : watchCallbacks) c.onRcspInit(device, true);
                for (OnWatchCallback c : watchCallbacks) {
                    if (sysStatus == 0) c.onWatchSystemInit(0);
                    else c.onWatchSystemException(device, sysStatus);
                }
                if (sysStatus == 0 && current != null) notifyCurrentWatch(device, current);
                if (unfinished) {
                    for (OnWatchCallback c : watchCallbacks) c.onResourceUpdateUnfinished(device);
                }
            });
        } else if (targetDevice != null && (device == null || device.equals(targetDevice))) {
            targetDevice = null;
            FileBrowseManager.getInstance().updateOnlineDev(null);
        }
    }

    /** RCSP bytes from the watch: the stand-in watch speaks directly, so there is nothing to parse. */
    public void notifyReceiveDeviceData(BluetoothDevice device, byte[] data) {
    }

    /** The folder of the flash being browsed: the stand-in's flash has only its root. */
    public String getCurrentBrowsePath() {
        return "/";
    }

    /** Sends a command; GetSysInfoCmd is answered with the storage that is online. */
    public void sendCommandAsync(BluetoothDevice device, CommandBase command, int timeoutMs, RcspCommandCallback callback) {
        boolean ok = device != null && device.equals(targetDevice) && command instanceof GetSysInfoCmd;
        if (ok) FileBrowseManager.getInstance().updateOnlineDev(device);
        if (callback == null) return;
        post(() -> {
            if (ok) callback.onCommandResponse(device, command);
            else callback.onErrCode(device, new BaseError(device == null || targetDevice == null ? ERR_OFFLINE : ERR_NOT_FOUND, "no answer to " + command));
        });
    }

    // ------------------------------------------------------------------------------ the flash

    private static FatFile fatFile(String name) {
        byte[] data = WatchState.get().getFlashFile(name);
        return data == null ? null : new FatFile("/" + WatchState.fatName(name.substring(name.lastIndexOf('/') + 1)), data.length);
    }

    private <T> boolean offline(OnWatchOpCallback<T> callback) {
        if (targetDevice != null) return false;
        post(() -> callback.onFailed(new BaseError(ERR_OFFLINE, "device not connected")));
        return true;
    }

    /** All files of the watch's flash. */
    public void listWatchList(OnWatchOpCallback<ArrayList<FatFile>> callback) {
        if (offline(callback)) return;
        ArrayList<FatFile> list = new ArrayList<>();
        for (String name : WatchState.get().flashFiles()) list.add(fatFile(name));
        post(() -> callback.onSuccess(list));
    }

    public void getCurrentWatchInfo(OnWatchOpCallback<FatFile> callback) {
        if (offline(callback)) return;
        String current = WatchState.get().currentWatch;
        FatFile file = current == null ? null : fatFile(current);
        post(() -> {
            if (file != null) callback.onSuccess(file);
            else callback.onFailed(new BaseError(ERR_NOT_FOUND, "no watch face in use"));
        });
    }

    /** Switches the watch face; the watch then reports it (OnWatchCallback.onCurrentWatchInfo). */
    public void setCurrentWatchInfo(String fatFilePath, OnWatchOpCallback<FatFile> callback) {
        if (offline(callback)) return;
        BluetoothDevice device = targetDevice;
        boolean ok = fatFilePath != null && WatchState.get().setCurrentWatch(fatFilePath);
        FatFile file = ok ? fatFile(fatFilePath) : null;
        post(() -> {
            if (file == null) {
                callback.onFailed(new BaseError(ERR_NOT_FOUND, "no file " + fatFilePath));
                return;
            }
            callback.onSuccess(file);
            notifyCurrentWatch(device, file.getPath());
        });
    }

    /** Sets a background file of the flash on the watch face in use. */
    public void enableCustomWatchBg(String fatFilePath, OnWatchOpCallback<FatFile> callback) {
        if (offline(callback)) return;
        WatchState state = WatchState.get();
        FatFile bg = fatFilePath == null ? null : fatFile(fatFilePath);
        boolean ok = bg != null && state.currentWatch != null;
        if (ok) state.setBackground(state.currentWatch, bg.getPath());
        post(() -> {
            if (ok) callback.onSuccess(bg);
            else callback.onFailed(new BaseError(ERR_NOT_FOUND, "no file " + fatFilePath + " or no watch face in use"));
        });
    }

    /** Writes a local file to the flash under its FAT name (a dial, a background, call.txt). */
    public void createWatchFile(String filePath, boolean replace, OnFatFileProgressListener listener) {
        post(() -> listener.onStart(filePath));
        if (targetDevice == null) {
            post(() -> listener.onStop(ERR_OFFLINE));
            return;
        }
        byte[] data;
        try {
            data = Files.readAllBytes(new File(filePath).toPath());
        } catch (IOException | RuntimeException e) {
            post(() -> listener.onStop(ERR_IO));
            return;
        }
        WatchState state = WatchState.get();
        byte[] old = state.getFlashFile(filePath);
        int result = old != null && !replace ? ERR_EXISTS
                : state.flashFree() + (old == null ? 0 : old.length) < data.length ? ERR_INSUFFICIENT_SPACE : ERR_NONE;
        if (result != ERR_NONE) {
            post(() -> listener.onStop(result));
            return;
        }
        for (int i = 0; i < STEPS; i++) {
            float progress = i * 100f / STEPS;
            post(() -> listener.onProgress(progress));
        }
        post(() -> {
            state.putFlashFile(filePath, data);
            listener.onProgress(100f);
            listener.onStop(ERR_NONE);
        });
    }

    public void deleteWatchFile(String fatFilePath, OnFatFileProgressListener listener) {
        post(() -> {
            listener.onStart(fatFilePath);
            if (targetDevice == null) {
                listener.onStop(ERR_OFFLINE);
                return;
            }
            boolean ok = WatchState.get().removeFlashFile(fatFilePath);
            listener.onProgress(100f);
            listener.onStop(ok ? ERR_NONE : ERR_NOT_FOUND);
        });
    }

    /** Repairs the watch's file system after onWatchSystemException, then reports it ready. */
    public void restoreWatchSystem(OnFatFileProgressListener listener) {
        post(() -> {
            listener.onStart("/");
            if (targetDevice == null) {
                listener.onStop(ERR_OFFLINE);
                return;
            }
            WatchState.get().systemStatus = 0;
            listener.onProgress(100f);
            listener.onStop(ERR_NONE);
            for (OnWatchCallback c : watchCallbacks) c.onWatchSystemInit(0);
        });
    }

    /**
     * Installs an update package (a zip): its resource files go to the watch, its firmware (*.ufw)
     * is unpacked beside the package and handed to onStop for the OTA, or null if it holds none.
     */
    public void updateWatchResource(String filePath, OnUpdateResourceCallback callback) {
        if (targetDevice == null) {
            post(() -> callback.onError(ERR_OFFLINE, "device not connected"));
            return;
        }
        Map<String, byte[]> resources = new LinkedHashMap<>();
        String firmware = null;
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(filePath))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                if (entry.isDirectory()) continue;
                String name = entry.getName().substring(entry.getName().lastIndexOf('/') + 1);
                if (name.toLowerCase().endsWith(".ufw")) {
                    firmware = new File(new File(filePath).getParentFile(), name).getPath();
                    try (OutputStream out = new FileOutputStream(firmware)) {
                        copy(zip, out);
                    }
                } else {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    copy(zip, out);
                    resources.put(name, out.toByteArray());
                }
            }
        } catch (IOException e) {
            post(() -> callback.onError(ERR_IO, "cannot read " + filePath + ": " + e.getMessage()));
            return;
        }
        if (resources.isEmpty() && firmware == null) {
            post(() -> callback.onError(ERR_NOT_FOUND, filePath + " is not an update package"));
            return;
        }
        String ota = firmware;
        WatchState state = WatchState.get();
        post(() -> {
            state.resourceUpdateUnfinished = true;
            callback.onStart(filePath, resources.size());
        });
        int index = 0;
        for (Map.Entry<String, byte[]> e : resources.entrySet()) {
            int i = ++index;
            post(() -> {
                callback.onProgress(i, e.getKey(), 0f);
                state.putResource(e.getKey(), e.getValue());
                callback.onProgress(i, e.getKey(), 100f);
            });
        }
        post(() -> {
            state.resourceUpdateUnfinished = false;
            callback.onStop(ota);
        });
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
    }

    private void notifyCurrentWatch(BluetoothDevice device, String path) {
        for (OnWatchCallback c : watchCallbacks) c.onCurrentWatchInfo(device, path);
    }

    private void post(Runnable r) {
        handler.post(r);
    }
}
