/*
 * Shows the cloud song list and downloads a song when its row is tapped. Each time the fragment
 * becomes visible it asks AccountManager for the first page of songs. The list itself is filled by
 * receiveEvent, which parses an event payload with Gson, stores the songs in delList and hands
 * them to the adapter. The click listener reads delList by row position, so it relies on delList
 * being the list last given to the adapter. The event bus subscription lasts from onCreateView
 * until onDestroyView.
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
import com.bridador.tab.bean.dial.PageInfoBan;
import com.bridador.tab.bean.song.Song;
import com.bridador.tab.bean.song.SongList;
import com.bridador.tab.bean.song.SongRootBean;
import com.bridador.tab.model.event.BaseEvent;
import com.bridador.tab.ui.music.CloudSongAdpter;
import com.bridador.tab.util.DownloadUtil;
import com.bridador.tab.utils.EventBusUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CloudMusicFragment extends Fragment {
    private AccountManager mAccountManager;
    @BindView(R.id.cloudmusic_rlist)
    RecyclerView cloudmusic_rlist;
    CloudSongAdpter songAdpter;
    /**
     * Starts empty, so the adapter shows no rows until receiveEvent replaces this field with a
     * parsed list.
     */
    List<SongList> delList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_cloudmusic, container, false);
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView.
        EventBusUtil.register(this);
        songAdpter = new CloudSongAdpter();

        cloudmusic_rlist.setLayoutManager(new LinearLayoutManager(getActivity()));
        cloudmusic_rlist.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        // The adapter gets the same empty list both as its selection list and as its rows.
        songAdpter.setDelList(delList);
        songAdpter.setNewInstance(new ArrayList<>());
        songAdpter.setList(delList);
        cloudmusic_rlist.setAdapter(songAdpter);
        songAdpter.setOnItemClickListener(OnItemClick);
        return view;
    }

    private OnItemClickListener OnItemClick= new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
            // The position indexes delList, which matches the adapter's rows only while delList is
            // the list most recently passed to setList.
            final SongList songList = delList.get(position);
            String name = songList.getName();
            String downloadUrl = songList.getBeUrl();
            Log.e("downloadUrl", downloadUrl);
            // The target is Music under the external storage root, named after the song. An
            // existing file ends the tap with no download.
            File downloadFile = new File(Environment.getExternalStorageDirectory() + "/Music", name);
            Log.e("downloadFile", downloadFile.toString());
            downloadFile.getAbsolutePath();
            if (downloadFile.exists()) {
                Log.e("downloadFile", "true");
                return;
            }
            // The callbacks only log, so nothing on screen reports progress, success or failure.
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


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs each time the hint turns true, so every return to this page sends a new request for
        // page 1 with up to 200 songs.
        if (getUserVisibleHint()) {
            mAccountManager = AccountManager.getInstance(getActivity());
            Song music = new Song();
            music.setDeviceType("z9");
            PageInfoBan fileTag = new PageInfoBan();
            fileTag.setPageNum(1);
            fileTag.setPageSize(200);
            fileTag.setSortingType("C");
            fileTag.setOrderby("A");
            mAccountManager.getSong(music, fileTag);
        }
    }

    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super.onDestroyView stops events from reaching receiveEvent after
        // this fragment's views are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(final BaseEvent event) {
        // Null events are dropped here because receiveEvent calls toString on the event straight
        // away.
        if (event == null) return;
        receiveEvent(event);
    }

    protected void receiveEvent(BaseEvent event) {
        Log.e("gggggg", event.toString());
        // Only event code 1022 with isOk set is handled. Any other event is just logged.
        if (event.getEventCode() == 1022 && event.isOk()) {
            String data = event.getT().toString();
            Gson gson = new Gson();
            SongRootBean result1 = gson.fromJson(data, SongRootBean.class);
            // If the parse gives null or has no payload, the current list and rows stay as they
            // were.
            if (result1 != null && result1.getPayload() != null) {
                delList = result1.getPayload().getSongPageInfo().getList();
                List<SongList> list = delList;
                songAdpter.setList(list);
                songAdpter.notifyDataSetChanged();
            }
        }
    }
}
