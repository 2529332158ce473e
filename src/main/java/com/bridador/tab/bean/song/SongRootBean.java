package com.bridador.tab.bean.song;

import java.util.List;

/**
 * Song list answer.
 */
public class SongRootBean {
    private PayloadBean payload;

    public PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public static class PayloadBean {
        private SongPageInfo songPageInfo;

        public SongPageInfo getSongPageInfo() {
            return songPageInfo;
        }

        public void setSongPageInfo(SongPageInfo songPageInfo) {
            this.songPageInfo = songPageInfo;
        }
    }

    public static class SongPageInfo {
        private List<SongList> list;

        public List<SongList> getList() {
            return list;
        }

        public void setList(List<SongList> list) {
            this.list = list;
        }
    }
}
