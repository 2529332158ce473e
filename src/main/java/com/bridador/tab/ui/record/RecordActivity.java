/*
 * Shows the recordings held on a connected watch and lets the user browse, download, play, share
 * and delete them. onCreate sets up the adapter and registers the activity as an observer with the
 * browse manager singleton. Listings arrive in onFileReceiver, which keeps only entries whose
 * names start with "REC" or equal "DOWNLAD", and it may enter the first entry on its own.
 * Downloads go through a name-based file task into a local REC folder on external storage (under
 * Download on API 30 and up), and play, share and local delete look for the file at that same
 * path. The local folder is wiped when the saved device MAC differs from the current one.
 */
package com.bridador.tab.ui.record;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.bridador.tab.R;
import com.bridador.tab.Tools.SPUtil;
import com.bridador.tab.bluetotohspp.library.SppManager;
import com.bridador.tab.tool.watch.SPPWatchManager;
import com.bridador.tab.tool.watch.WatchFatFs;
import com.bridador.tab.ui.BaseActivity;
import com.bridador.tab.ui.record.adper.RecordAdper;
import com.bridador.tab.utils.PreferencesUtils;
import com.jieli.component.utils.FileUtil;
import com.jieli.component.utils.ToastUtil;
import com.jieli.jl_filebrowse.FileBrowseManager;
import com.jieli.jl_filebrowse.bean.FileStruct;
import com.jieli.jl_filebrowse.bean.Folder;
import com.jieli.jl_filebrowse.bean.SDCardBean;
import com.jieli.jl_filebrowse.interfaces.DeleteCallback;
import com.jieli.jl_filebrowse.interfaces.FileObserver;
import com.jieli.jl_rcsp.model.command.sys.GetSysInfoCmd;
import com.jieli.jl_rcsp.model.parameter.GetSysInfoParam;
import com.jieli.jl_rcsp.task.GetFileByNameTask;
import com.jieli.jl_rcsp.task.GetFileTask;
import com.jieli.jl_rcsp.task.TaskListener;
import com.jieli.jl_rcsp.util.JL_Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Acts as the listing observer for the browse manager and as the row-button callback for the
 * adapter.
 */
public class RecordActivity extends BaseActivity  implements FileObserver, RecordAdper.Callback {
    @BindView(R.id.record_recyclerview)
    RecyclerView record_listview;
    @BindView(R.id.pv_tx)
    TextView pv_tx;
    RecordAdper recordAdper;
    /**
     * Collects files queued for deletion on the device; the delete callback clears it after each
     * success.
     */
    private List<FileStruct> delList = new ArrayList<>();
    /**
     * Holds the entries accepted by onFileReceiver and is shared with the adapter through
     * setDelList; append and backBrowse clear it.
     */
    private List<FileStruct> fileStructList = new ArrayList<>();
    private String tag = getClass().getSimpleName();
    SppManager sppManager = SppManager.getInstance();
    /**
     * The first online device chosen in initDev; every browse, load and delete call passes it, and
     * it stays null until a device is online.
     */
    private SDCardBean sdCardBean;
    /**
     * Local target path of the latest download, read again inside the task listener callbacks.
     */
    String textpath;
    String filename;
    /**
     * watchmanager
     */
    private SPPWatchManager mWatchManager;
    /**
     * Counts automatic folder entries made from onFileReceiver, which stop once it reaches 2.
     */
    int appendCount=0;
    String playpath;
    /**
     * A single player reused for every play request; onDestroy releases it.
     */
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        ButterKnife.bind(this);
        setTitle(getResources().getString(R.string.record_tx));
        mediaPlayer = new MediaPlayer();
        mWatchManager = WatchFatFs.getInstance().getWatchManager();
        recordAdper = new RecordAdper();
        recordAdper.setDelList(fileStructList);
        record_listview.setAdapter(recordAdper);
        // The MAC of the device whose recordings were last shown, stored under "Recordmac" with
        // the string "null" as its default.
        String recordmac = Objects.requireNonNull(SPUtil.get(RecordActivity.this,"Recordmac","null")).toString();
        // When the current device MAC differs from the stored one, local copies from another
        // device are deleted, so play and share do not treat them as already downloaded.
        if ((recordmac != "null" || recordmac != null)
                && !recordmac.equals(PreferencesUtils.getSharedPreferencesStringKey(RecordActivity.this,PreferencesUtils.SPP_MAC).toString())) {
            String recordDirPath;
            // From API 30 the local folder sits under Download; older versions use REC at the
            // storage root, and the same choice is repeated wherever local paths are built.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
                recordDirPath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/Download"+"/"+"REC";
            }else {
                recordDirPath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"REC";
            }
            // Passing true removes the folder's contents and then the folder itself.
            deleteFolderFile(recordDirPath,true);
        }
        String mac = PreferencesUtils.getSharedPreferencesStringKey(RecordActivity.this,PreferencesUtils.SPP_MAC);
        // Saves the current MAC so the next launch compares against it.
        SPUtil.put(RecordActivity.this,"Recordmac",mac);
        Log.d("luyinmac", "onCreate: "+mac);
        pv_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backBrowse();
            }
        });
        record_listview.setLayoutManager(new LinearLayoutManager(this));
        // Each load-more request fetches the next page for the current device; its entries come
        // back through onFileReceiver.
        recordAdper.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                FileBrowseManager.getInstance().loadMore(sdCardBean);

            }
        });
        Log.i("shuliang", "onCreate: "+recordAdper.getItemCount());
        recordAdper.setOnItemClickListener((adapter, view, position) -> {
            FileStruct fileStruct = recordAdper.getItem(position);
            Log.i("item001", "onCreate: "+ recordAdper.getItem(position)+"|"+recordAdper.getItemCount());
            // Only folders are entered on a row tap; files are handled by the row buttons through
            // the Callback methods.
            if (!fileStruct.isFile()) {
                append(fileStruct);
            }
        });
        recordAdper.setCallback(this);
        // Registers the observer before initDev starts loading, so the first page's callbacks
        // reach this activity; onDestroy removes it.
        FileBrowseManager.getInstance().addFileObserver(this);
        List<SDCardBean> cardBeanList = FileBrowseManager.getInstance().getOnlineDev();
        Log.e(tag,cardBeanList.toString());
        // With no device online, sends a system info request asynchronously with a 3000 ms timeout
        // and no listener; initDev still runs afterwards.
        if (cardBeanList ==null || cardBeanList.size()<1){
            GetSysInfoParam param = new GetSysInfoParam((byte) 0xFF, 0x04);
            GetSysInfoCmd cmd = new GetSysInfoCmd(param);
            WatchFatFs.getInstance().getWatchManager().sendCommandAsync( sppManager.getConnectedSppDevice(),cmd, 3000, null);
        }
        initDev();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Deletes depth-first so that a directory is already empty when its own deletion is tried; a
     * directory that still has entries is kept, and any exception is only printed. For example,
     * REC holding a.wav and sub/b.wav loses a.wav, then b.wav, then sub, then REC.
     */
    public void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                if (file.isDirectory()) {// 处理目录
                    File fileArr[] = file.listFiles();
                    for (int i = 0; i < fileArr.length; i++) {
                        File f = fileArr[i];
                        deleteFolderFile(f.getAbsolutePath(), true);
                    }
                }
                if (deleteThisPath) {
                    if (!file.isDirectory()) {// 如果是文件，删除
                        file.delete();
                    } else {// 目录
                        if (file.listFiles().length == 0) {// 目录下没有文件或者目录，删除
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks the first online device, clears its cached listing and starts a fresh load; when no
     * device is online the path label is hidden.
     */
    private void initDev() {
        List<SDCardBean> devName = FileBrowseManager.getInstance().getOnlineDev();
        Log.e(tag,""+devName.size());
        if (devName != null && devName.size() >= 1) {
            recordAdper.setList(new ArrayList<>());
            sdCardBean = devName.get(0);
            // Clearing the cache makes the following loadMore start from the top instead of
            // continuing an earlier listing.
            FileBrowseManager.getInstance().cleanCache(sdCardBean.getDevice());
            FileBrowseManager.getInstance().loadMore(sdCardBean);
            // When the current folder has already been fully read, load-more is closed and its
            // path is shown at once.
            if(FileBrowseManager.getInstance().getCurrentReadFile(sdCardBean).isLoadFinished(false)){
                recordAdper.getLoadMoreModule().loadMoreEnd();
                JL_Log.e(tag, "file is readed");
                pv_tx.setText(FileBrowseManager.getInstance().getCurrentReadFile(sdCardBean).getPathString());
                pv_tx.setVisibility(View.VISIBLE);
            }
        } else {
            pv_tx.setVisibility(View.GONE);
        }
    }
    /**
     * Enters the given folder on the device and clears the local list first, so entries of the new
     * folder are not mixed with the old ones.
     */
    private void append(FileStruct fileStruct) {
        fileStructList.clear();
        Log.i("ddddddddd", "append: "+fileStruct);
        int ret = FileBrowseManager.getInstance().appenBrowse(fileStruct, sdCardBean);
        JL_Log.i(tag, String.format(Locale.getDefault(),"appenBrowse :[%s], ret : %d", sdCardBean, ret));
        // Each of the three nonzero codes shows its own toast; only on 0 is the adapter emptied
        // and the label set to the new current path, while the new entries arrive later through
        // onFileReceiver.
        if (ret == 16385) {
            ToastUtil.showToastShort(getResources().getString(R.string.base_include_loading));
        } else if (ret == 16384) {
            ToastUtil.showToastShort(getResources().getString(R.string.device_not_connected));
        }else if (ret == 16388){
            ToastUtil.showToastShort("目录层级超出最大深度");
        }else if (ret == 0) {
            recordAdper.setNewInstance(new ArrayList<>());
            pv_tx.setText(FileBrowseManager.getInstance().getCurrentReadFile(sdCardBean).getPathString());
            Log.i("append001", "append: "+FileBrowseManager.getInstance().getCurrentReadFile(sdCardBean).getPathString());
            pv_tx.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Moves one folder up; at the root the parent is null and nothing changes.
     */
    private void backBrowse() {
        fileStructList.clear();
        Folder folder = FileBrowseManager.getInstance().getCurrentReadFile(sdCardBean).getParent();
        if (folder == null) return;
        recordAdper.setList(new ArrayList<>());
        FileBrowseManager.getInstance().backBrowse(sdCardBean,true);
        // After backBrowse the current read folder is the parent, so the label shows its path.
        folder = FileBrowseManager.getInstance().getCurrentReadFile(sdCardBean);
        pv_tx.setText(folder.getPathString());
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters before releasing the player, so no further listing callbacks reach the
        // destroyed activity.
        FileBrowseManager.getInstance().removeFileObserver(this);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Deletes the listed files on the device; each success empties the adapter and clears the
     * shared delList, while errors are only logged.
     */
    private void deleteFile(List<FileStruct> delList) {
        FileBrowseManager.getInstance().deleteFile(sdCardBean, delList, new DeleteCallback() {
            private boolean hasDel;

            @Override
            public void onSuccess(FileStruct fileStruct) {
                JL_Log.d(tag, "删除成功" + fileStruct.toString());
                hasDel = true;
                recordAdper.setList(new ArrayList<>());
                recordAdper.notifyDataSetChanged();
                RecordActivity.this.delList.clear();
            }

            @Override
            public void onError(int i, FileStruct fileStruct) {
                JL_Log.d(tag, "删除失败"+" code ="+i+"\t"+fileStruct.toString());
            }

            @Override
            public void onFinish() {
                JL_Log.d(tag, "删除完成");
            }
        });
    }

    /**
     * Deletes only an existing regular file; for a directory or a missing path it returns false.
     */
    public boolean deleteFile1(String sPath) {
        boolean flag = false;
        File file = new File(sPath);
        // 路径为文件且不为空则进行删除
        if (file.isFile() && file.exists()) {
            flag = file.delete();
        }
        return flag;
    }


    @Override
    public void onFileReceiver(List<FileStruct> list) {
        JL_Log.e(tag, "onFileReceiver-------->size = " + (list != null ? list.size() : 0));
        JL_Log.e(tag, "onFileReceiver = " + list.toString());
        List<FileStruct> list1 = new ArrayList<>();
        for (int i=0;i<list.size();i++){
            if (list.get(i).getName().startsWith("REC") || list.get(i).getName().equals("DOWNLAD"))
            {
                recordAdper.addData(list.get(i));
                fileStructList.add(list.get(i));
                Log.i("lujing", "onFileReceiver: "+list.get(i)+"||");

            }
        }
        if (recordAdper.getItemCount() >= 1) {
            for (int j = 0; j < recordAdper.getItemCount(); j++) {
            }
            // Enters the first adapter item automatically at most twice. The first listing with an
            // item raises appendCount to 1, the next one raises it to 2, and later listings leave
            // navigation to the user.
            if (appendCount!=2){
                append(recordAdper.getItem(0));
                appendCount++;
            }
        }
    }

    @Override
    public void onFileReadStop(boolean isFinish) {
        if (isFinish) {
            recordAdper.getLoadMoreModule().loadMoreEnd();
        } else {
            recordAdper.getLoadMoreModule().loadMoreComplete();
        }
    }

    @Override
    public void onFileReadStart() {
        Log.i("shuliang", "onCreate: "+recordAdper.getItemCount());
        Log.e("onFileReadStart", "onFileReadStart");
    }

    @Override
    public void onFileReadFailed(int i) {
        Log.i("shuliang", "onCreate: "+recordAdper.getItemCount());
        recordAdper.getLoadMoreModule().loadMoreFail();
    }

    @Override
    public void OnFlayCallback(boolean b) {
        ToastUtil.showToastShort(b ? "播放成功" : "播放失败");
    }

    @Override
    public void onSdCardStatusChange(List<SDCardBean> devList) {
        JL_Log.e(tag, "卡设备状态变化---->" + devList.size());
        runOnUiThread(()-> initDev());
    }

    /**
     * Downloads the device file REC/name into the local REC folder. For "rec1.wav" on API 30 and
     * up, the local target is <storage>/Download/REC/rec1.wav and the remote path is REC/rec1.wav.
     */
    public void getContacts(String name,int devIndex) {
        this.filename =name;
        String recordDirPath;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
            recordDirPath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/Download"+"/"+"REC";
        }else {
            recordDirPath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"REC";
        }
        File recordDir = new File(recordDirPath);
        // The name is checked before any file is created, so a name such as "../x" that resolves
        // outside the folder is rejected with a toast.
        if (!isInsideDir(recordDir, name)) {
            ToastUtil.showToastShort(getResources().getString(R.string.file_failed_tips));
            return;
        }
        if(!recordDir.exists()){
            recordDir.mkdirs();
        }
        if (recordDir.exists()) {
            // 在该文件夹下创建文件
            File newFile =new File(recordDir.getAbsolutePath() +"/"+name);
            Log.i("wenjianjia", "getContacts: "+newFile);
            try {
                newFile.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        textpath = recordDirPath+"/"+name;
        Log.e("name",name);
        Log.e("textPath",textpath);
        File file = new File(textpath);
        // The task starts only if the placeholder file exists after the creation attempt.
        if(file.exists()) {
            GetFileTask getFileTask = new GetFileByNameTask(mWatchManager,
                    new GetFileByNameTask.Param(devIndex, "REC"+ "/" + name, textpath,false));
            getFileTask.setListener(new TaskListener() {
                @Override
                public void onBegin() {
                    Log.e("开始获取数据","onStart");
                    Log.e("textPath",textpath);
                    Log.e("textPath1","REC"+ "/" + name);
                    showLoadingDialog(RecordActivity.this,0);
                }

                @Override
                public void onError(int i, String s) {
                    Log.e("录音文件取失败",s);
                    // On error and on cancel the placeholder is removed, because play and share
                    // treat any existing local file as downloaded.
                    file.delete();
                    ToastUtil.showToastShort(getResources().getString(R.string.file_failed_tips));
                    dissDialog();
                }

                @Override
                public void onProgress(int i) {
                    Log.e("录音下载进度=",i+"");
                    // Progress reuses the same dialog and only updates its percentage text.
                    showLoadingDialog(RecordActivity.this,i);

                }

                @Override
                public void onFinish() {
                    dissDialog();
                    Log.e("sen", "-----------------------get contacts finish 1------------------------");
                    File file = new File(textpath);
                    byte[] bytes = FileUtil.getBytes(textpath);
                }

                @Override
                public void onCancel(int i) {
                    file.delete();
                }
            });
            getFileTask.start();
        }
    }
    /**
     * One shared dialog across calls, created lazily; dissDialog nulls it so the next show builds
     * a new one for the given context.
     */
    static Dialog load_dialog;
    /**
     * Resets the content view on every call and shows the value as a percentage, so 42 displays
     * "42%"; touches outside the dialog do not dismiss it.
     */
    public static Dialog showLoadingDialog(Context context,int text) {
        if (load_dialog == null) {
            load_dialog = new Dialog(context, R.style.load_dialog);
        }
        Log.e("showLoadingDialog","showLoadingDialog");

        load_dialog.setContentView(R.layout.dialog_loading_layout);
        TextView tv = load_dialog.findViewById(R.id.tv);
        tv.setText(text+"%");
        load_dialog.setCanceledOnTouchOutside(false);
        load_dialog.show();
        return load_dialog;
    }

    public void dissDialog() {
        if (load_dialog != null) {
            load_dialog.dismiss();
            load_dialog = null;
        }
    }




    @Override
    public void clickItem(FileStruct data) {

    }

    int num=0;
    /**
     * The file started by the last play click, compared by reference to detect a second click on
     * the same row.
     */
    FileStruct playingFile=null;
    @Override
    public void clickPlay(FileStruct data) {
        String playDirPath;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            playDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download" + "/REC";
            playpath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download" + "/REC/" + data.getName();
        } else {
            playDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/REC";
            playpath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/REC/" + data.getName();
        }
        Log.e("播放路劲", playpath);
        File file = new File(playpath);
        // Plays only if the local copy exists and the name stays inside the folder; otherwise a
        // toast asks the user to download first.
        if (file.exists() && isInsideDir(new File(playDirPath), data.getName())) {
            Log.e("文件存在", playpath);
            try {
                // Resetting first lets setDataSource run on the reused player whatever state the
                // last play left it in.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(playpath);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.i("ceshi001", "clickPlay: "+num);
            // a second click on the same file pauses it
            if (playingFile==data&&mediaPlayer.isPlaying()){
                num=0;
                mediaPlayer.pause();
            }
            if (playingFile==data){
                playingFile=null;
            }else {
                ToastUtil.showToastShort(getResources().getString(R.string.start_playing));
                playingFile=data;
            }
            num=1;
        } else {
            ToastUtil.showToastShort(getResources().getString(R.string.download_file));
        }
    }

    @Override
    public void clickShare(FileStruct data) throws FileNotFoundException {
        String sharepath = "";
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            sharepath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Download"+"/REC/"+data.getName();
            Log.i("luyinwenti01", "clickShare: "+sharepath);
        }else {
            sharepath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/REC/"+data.getName();
            Log.i("luyinwenti0", "clickShare: "+sharepath);
        }
        String recordDirPath;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
            recordDirPath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/Download"+"/"+"REC";
            Log.i("luyinwenti1", "clickShare: "+recordDirPath);
        }else {
            recordDirPath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"REC";
            Log.i("luyinwenti2", "clickShare: "+recordDirPath);
        }
        Log.e("文件",recordDirPath);
        Log.e("sharepath",sharepath);
        File file = new File(sharepath);
        if (file.exists() && isInsideDir(new File(recordDirPath), data.getName())) {

            Intent shareIntent = new Intent();
            shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION |Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setAction(Intent.ACTION_SEND);
            int iFileShareVersion = this.getApplicationInfo().targetSdkVersion;
            //由文件得到uri
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(sharepath)));
            shareIntent.setType("*/*");
            startActivity(Intent.createChooser(shareIntent, "分享到："));
        } else {
            ToastUtil.showToastShort(getResources().getString(R.string.download_file));
        }
    }

    @Override
    public void clickdownload(FileStruct data) {
        getContacts(data.getName(),data.getDevIndex());
        Log.i("TAG", "clickdownload: "+data.getName()+"|"+(int) data.getDevIndex());
    }

    @Override
    public void dleteFile(FileStruct data) {
        delList.add(data);
        Log.i("+aaaaa", "dleteFile: "+data);
        deleteFile(delList);
        if (!isInsideDir(new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/REC"), data.getName())) {
            return;
        }
        String filepath = "";
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
            if (!isInsideDir(new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Download"+"/REC"), data.getName())) {
                return;
            }
            filepath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Download"+"/REC/"+data.getName();
        }else {
            filepath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/REC/"+data.getName();
        }
        Log.i("delect", "dleteFile: "+filepath);
        deleteFile1(filepath);
        File file = new File(filepath);
        if (file.exists()) {
            if (file.delete()) {
                Log.i("asddddd", "dleteFile: 1");
            } else {
                Log.i("asddddd", "dleteFile: 1");
            }
        }
            filepath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/REC/"+data.getName();
            File file1 = new File(filepath);
            if (file1.exists()) {
                if (file1.delete()) {
                    Log.i("asddddd", "dleteFile: 1");
                } else {
                    Log.i("asddddd", "dleteFile: 1");
                }
        }
    }




    /**
     * Resolves both paths canonically, so "." and ".." segments are applied before comparing. The
     * separator appended to the base stops a sibling such as REC2 from matching REC. For dir
     * /sdcard/REC and name "../x", the result /sdcard/x fails the prefix test. An IOException also
     * gives false.
     */
    private static boolean isInsideDir(File dir, String name) {
        if (name == null) {
            return false;
        }
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return new File(dir, name).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Missing paths return false; a regular file goes to the single String deleteFile inherited
     * from Context, and a directory goes to deleteDirectory.
     */
    public boolean DeleteFolder(String sPath) {
        boolean flag = false;
        File file = new File(sPath);
        // 判断目录或文件是否存在
        if (!file.exists()) { // 不存在返回 false
            return flag;
        } else {
            // 判断是否为文件
            if (file.isFile()) { // 为文件时调用删除文件方法
                return deleteFile(sPath);
            } else { // 为目录时调用删除目录方法
                return deleteDirectory(sPath);
            }
        }
    }

    /**
     * Deletes the children recursively and then the directory itself. It stops at the first failed
     * deletion and returns false, leaving the remaining entries in place.
     */
    public boolean deleteDirectory(String sPath) {
        // 如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) break;
            } // 删除子目录
            else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) return false;
        // 删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }


    //获取保存到视频的路劲
    public static Uri getSaveToGalleryVideoUri(Context context, String videoName) {
        // Inserts a MediaStore video row with the given name plus ".mp3" and MIME type
        // "video/mp3", and returns the Uri that the resolver's insert gives back.
        Log.d("lzy", "getSaveToGalleryVideoUri videoName " + videoName);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, videoName + ".mp3");
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp3");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // RELATIVE_PATH is only recognised from Android Q, so older versions leave the
            // location to the media store.
            values.put(MediaStore.Video.Media.RELATIVE_PATH, "sohuVideo");
        }

        ContentResolver contentResolver = context.getContentResolver();
        return contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

}
