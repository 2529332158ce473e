/*
 * Shows songs found on the device in one list and cloud songs in a second list. onCreateView loads
 * local music through MusicUtils, gives each list its own adapter and sets up tap handling. A tap
 * on a cloud row downloads that song into the Music folder unless a file with its name already
 * exists. A tap on a local row stores that song's path in path. receiveEvent fills the cloud list
 * from a parsed event payload, and the TaskListener callbacks have empty bodies.
 */
package com.bridador.tab.ui.music.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.bridador.tab.R;
import com.bridador.tab.account.AccountManager;
import com.bridador.tab.adapter.SongAdpter;
import com.bridador.tab.bean.Song;
import com.bridador.tab.bean.song.SongList;
import com.bridador.tab.bean.song.SongRootBean;
import com.bridador.tab.model.event.BaseEvent;
import com.bridador.tab.ui.music.CloudSongAdpter;
import com.bridador.tab.util.DownloadUtil;
import com.bridador.tab.utils.MusicUtils;
import com.google.gson.Gson;
import com.jieli.jl_rcsp.task.TaskListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalMusicFragment extends Fragment implements TaskListener {
    private AccountManager mAccountManager;
    @BindView(R.id.local_music_list)
    RecyclerView music_list;
    @BindView(R.id.cloudmusic_rlist)
    RecyclerView cloudmusic_rlist;
    SongAdpter songAdpter;
    /**
     * Replaced in onCreateView by the list MusicUtils returns, and the local adapter uses that
     * same list for both selection and rows.
     */
    List<Song> delList = new ArrayList<Song>();
    CloudSongAdpter cloudSongadpter;
    /**
     * Starts empty and is replaced only in receiveEvent. The cloud click handler indexes it by
     * position.
     */
    List<SongList> clound_list = new ArrayList<SongList>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_localmusic, container, false);
        ButterKnife.bind(this, view);

        songAdpter = new SongAdpter();

        // 获取音乐列表
        delList = MusicUtils.getMusicData(getActivity());
        music_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        music_list.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        songAdpter.setDelList(delList);
        songAdpter.setNewInstance(new ArrayList<>());
        songAdpter.setList(delList);
        music_list.setAdapter(songAdpter);

        cloudSongadpter = new CloudSongAdpter();
        cloudmusic_rlist.setLayoutManager(new LinearLayoutManager(getActivity()));
        cloudmusic_rlist.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        songAdpter.setDelList(delList);
        cloudSongadpter.setNewInstance(new ArrayList<>());
        cloudSongadpter.setList(clound_list);
        cloudmusic_rlist.setAdapter(cloudSongadpter);
        // The download listener is registered on the cloud adapter; tapping a local song
        // only records its path.
        cloudSongadpter.setOnItemClickListener(OnItemClick);

        songAdpter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    Song item = songAdpter.getItem(position);
                    // getItem reads the adapter's own rows, while the cloud handler reads
                    // clound_list.
                    path = item.getPath();
                    Log.e("songpath", path);
                }
            });
        return view;
    }

    /**
     * Holds the path of the last local song tapped, and stays null until the first tap.
     */
    String path;


    private OnItemClickListener OnItemClick= new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
            // Valid only while clound_list is the list last passed to cloudSongadpter.setList.
            // Before any event the list is empty and the cloud list shows no rows.
            final SongList songList = clound_list.get(position);
            String name = songList.getName();
            String downloadUrl = songList.getBeUrl();
            Log.e("downloadUrl", downloadUrl);
            // Looks for the song's name under Music on external storage, and if the file is there
            // the tap ends without a download.
            File downloadFile = new File(Environment.getExternalStorageDirectory() + "/Music", name);
            Log.e("downloadFile", downloadFile.toString());
            downloadFile.getAbsolutePath();
            if (downloadFile.exists()) {
                Log.e("downloadFile", "true");
                return;
            }
            // Each download callback only writes to the log.
            DownloadUtil.get().download(downloadUrl, "Music", new DownloadUtil.OnDownloadListener() {
                @Override
                public void onDownloadSuccess() {
                    Log.i("onDownloadSuccess", "下载成功");
                }

                @Override
                public void onDownloading(int progress, long currentLength, long totalLength) {
                    Log.i("onDownloading", progress + "%");
                }

                @Override
                public void onDownloadFailed() {
                    Log.i("onDownloadFailed", "下载失败");
                }
            });
        }
    };


    protected void receiveEvent(BaseEvent event) {
        Log.e("gggggg", event.toString());
        // Reacts only to event code 1022 with isOk set. The event's data is turned into text and
        // parsed as a SongRootBean.
        if (event.getEventCode() == 1022 && event.isOk()) {
            String data = event.getT().toString();
            Gson gson = new Gson();
            SongRootBean result1 = gson.fromJson(data, SongRootBean.class);
            // A null result or a missing payload leaves the cloud rows as they are.
            if (result1 != null && result1.getPayload() != null) {
                clound_list = result1.getPayload().getSongPageInfo().getList();
                List<SongList> list = clound_list;
                cloudSongadpter.setList(list);
                cloudSongadpter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The TaskListener callbacks from here to the end have empty bodies, so task begin, progress,
     * finish, error and cancel change nothing in this fragment.
     */
    @Override
    public void onBegin() {

    }

    @Override
    public void onProgress(int i) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onError(int i, String s) {

    }

    @Override
    public void onCancel(int i) {

    }
}
