/*
 * Queries the device's MediaStore audio table, turns the matching rows into Song objects, and
 * formats millisecond durations as m:ss text. getMusicData keeps only rows larger than 512 KB
 * whose path ends in mp3 and does not contain hw_product. It also splits names of the form a-b
 * into singer and song. The MediaScannerConnectionClient callbacks are empty.
 */
package com.bridador.tab.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;
import android.util.Log;

import com.bridador.tab.bean.Song;

import java.util.ArrayList;
import java.util.List;

public class MusicUtils implements MediaScannerConnection.MediaScannerConnectionClient {
    public static List<Song> getMusicData(Context context) {
        List<Song> songs = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        // 1024 * 512 = 524288 bytes, so only files larger than 512 KB are returned; rows come
        // sorted by the IS_MUSIC column.
        String seletion = AudioColumns.SIZE + " > " + (1024 * 512);
        Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, seletion, null, AudioColumns.IS_MUSIC);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Song song = new Song();
                String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                song.setSong(title);
                String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                song.setSinger(artist);
                String url = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                song.setPath(url);
                // The millisecond duration is read with getInt and then narrowed back to int for
                // the setter.
                long duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                song.setDuration((int) duration);

                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                song.setSize(size);
                Log.e("extension", song.getPath().substring(song.getPath().lastIndexOf(".")+1));
                String hw_product = "hw_product";
                String extendsion;
                Log.e("extension", "" + song.getSize());
                // The extension is the text after the last dot; a path with no dot gives
                // lastIndexOf -1, so the whole path is used and the mp3 test fails.
                extendsion=song.getPath().substring(song.getPath().lastIndexOf(".")+1);
                // 只保留mp3，跳过系统自带的hw_product目录下的音频
                if (extendsion.equals("mp3") && !song.getPath().contains(hw_product)) {
                    // 文件名形如"歌手-歌名"时拆分
                    if (song.song.contains("-")) {
                        // Only the first two pieces are used: a name "a-b-c" gives singer "a" and
                        // song "b", replacing the ARTIST value set above.
                        String[] fen = song.song.split("-");
                        song.setSinger(fen[0]);
                        song.setSong(fen[1]);

                    }
                    songs.add(song);
                }
            }
            // The cursor is closed only after every row has been visited.
            cursor.close();
        }
        return songs;
    }

    /**
     * 格式化时间（毫秒）4877 -> 0:04
     */
    public static String formatTime(int time) {
        // Integer division drops the milliseconds: 4877 becomes 4, giving min = 4 and "0:04";
        // 125000 becomes 125, giving min = 125 % 60 = 5 and "2:05".
        time = time / 1000;
        int min = time % 60;
        // A single-digit remainder gets a leading 0, so 5 shows as "05".
        if (min < 10)
            return time / 60 + ":0" + min;
        else
            return time / 60 + ":" + min;
    }


    @Override
    public void onMediaScannerConnected() {
    }


    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
