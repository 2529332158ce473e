/*
 * Carries one watch-face list entry, read from JSON by Gson and marked Serializable. Its
 * identifier lives in two fields, id and dialId. setId keeps them equal, and getId falls back to
 * dialId when id is empty. coins and isCharge go through the nested FlexibleIntAdapter, so loose
 * JSON such as strings or booleans still lands in a primitive int. Every other field is a plain
 * value with a getter and setter pair.
 */
package com.bridador.tab.bean.dial;

import android.text.TextUtils;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;

/**
 * Description:表盘列表类
 */

public class DialList implements Serializable {
    private String id;// 表盘id
    private String name;// 表盘名称
    private String deviceType;// 设备型号
    private String thumbnailUrl;// 表盘封面
    private String fileUrl;// 表盘文件地址
    /**
     * A bare number whose unit comes from fileUnit, so the two must be read together.
     */
    private int fileSize;// 表盘大小
    private String fileUnit;// 表盘大小单位
    private int preferentialPrice;// 表盘价格
    private int originalPrice; // 表盘原价
    /**
     * Bound to this field only, so a JSON value of "true" or "" becomes 1 or 0 here instead of
     * stopping the parse.
     */
    @JsonAdapter(FlexibleIntAdapter.class)
    private int coins;// 能量币
    private String priceUnit;// 价格单位
    private String label;// 标签
    private String description; // 描述
    @JsonAdapter(FlexibleIntAdapter.class)
    private int isCharge;// 是否收费
    private long recordCreateTime;
    private long recordLastUpdateTime;
    private String dialId; // 表盘id
    public String shape; //表盘形状
    public String resolutionRatio;  //表盘分辨率
    public String isPublic; // 是否公共表盘
    int type;// 表盘类型

    /**
     * Prints the fields from id through recordLastUpdateTime. dialId, shape, resolutionRatio,
     * isPublic and type are not printed, and name appears without quotes.
     */
    @Override
    public String toString() {
        return "DialList{" +
                "id='" + id + '\'' +
                ", name=" + name +
                ", deviceType='" + deviceType + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", fileSize=" + fileSize +
                ", fileUnit='" + fileUnit + '\'' +
                ", preferentialPrice=" + preferentialPrice +
                ", originalPrice=" + originalPrice +
                ", coins=" + coins +
                ", priceUnit='" + priceUnit + '\'' +
                ", label='" + label + '\'' +
                ", description='" + description + '\'' +
                ", isCharge=" + isCharge +
                ", recordCreateTime=" + recordCreateTime +
                ", recordLastUpdateTime=" + recordLastUpdateTime +
                '}';
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(String isPublic) {
        this.isPublic = isPublic;
    }

    public String getResolutionRatio() {
        return resolutionRatio;
    }

    public void setResolutionRatio(String resolutionRatio) {
        this.resolutionRatio = resolutionRatio;
    }

    public String getShape() {
        return shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    /**
     * Also overwrites dialId. Calling setDialId after setId is therefore the only way to make the
     * two differ.
     */
    public void setId(String id) {
        this.id = id;
        this.dialId = id;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty. An entry whose id is null but whose
     * dialId is "42" therefore reports "42". If id is empty, dialId is returned as it is, even
     * when it is null or "".
     */
    public String getId() {
        return TextUtils.isEmpty(id) ? dialId : id;
    }

    /**
     * Returns dialId alone, with no fallback to id, so it can be null where getId is not.
     */
    public String getDialId() {
        return dialId;
    }

    public void setDialId(String dialId) {
        this.dialId = dialId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileUnit(String fileUnit) {
        this.fileUnit = fileUnit;
    }

    public String getFileUnit() {
        return fileUnit;
    }

    public void setPreferentialPrice(int preferentialPrice) {
        this.preferentialPrice = preferentialPrice;
    }

    public int getPreferentialPrice() {
        return preferentialPrice;
    }

    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public int getCoins() {
        return coins;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setIsCharge(int isCharge) {
        this.isCharge = isCharge;
    }

    public int getIsCharge() {
        return isCharge;
    }

    public void setRecordCreateTime(long recordCreateTime) {
        this.recordCreateTime = recordCreateTime;
    }

    public long getRecordCreateTime() {
        return recordCreateTime;
    }

    public void setRecordLastUpdateTime(long recordLastUpdateTime) {
        this.recordLastUpdateTime = recordLastUpdateTime;
    }

    public long getRecordLastUpdateTime() {
        return recordLastUpdateTime;
    }

    // Accepts numbers, booleans, numeric strings and null as int; anything unparsable becomes 0
    private static final class FlexibleIntAdapter extends TypeAdapter<Integer> {
        /**
         * A null Integer becomes JSON null and any other value a plain number, so output never
         * reproduces the string or boolean forms that read accepts.
         */
        @Override
        public void write(JsonWriter out, Integer value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value);
            }
        }

        @Override
        public Integer read(JsonReader in) throws IOException {
            // Peeking lets each token kind choose its branch before anything is consumed.
            JsonToken token = in.peek();
            switch (token) {
                case NULL:
                    // The null must be consumed before returning; otherwise the reader stays on it
                    // and the enclosing object read is out of step.
                    in.nextNull();
                    return Integer.valueOf(0);
                case BOOLEAN:
                    return Integer.valueOf(in.nextBoolean() ? 1 : 0);
                case NUMBER:
                    return Integer.valueOf(in.nextInt());
                case STRING:
                    String stringValue = in.nextString();
                    // Only null and "" count as empty here. A string of spaces falls through to
                    // parseInt.
                    if (TextUtils.isEmpty(stringValue)) {
                        return Integer.valueOf(0);
                    }
                    // Case is ignored, so "TRUE" gives 1 and "False" gives 0.
                    if ("true".equalsIgnoreCase(stringValue)) {
                        return Integer.valueOf(1);
                    }
                    if ("false".equalsIgnoreCase(stringValue)) {
                        return Integer.valueOf(0);
                    }
                    // "12" gives 12 and "+3" gives 3. "1.5", " 7" or a value above 2147483647
                    // makes parseInt throw, and the catch turns that into 0.
                    try {
                        return Integer.valueOf(Integer.parseInt(stringValue));
                    } catch (NumberFormatException ignore) {
                        return Integer.valueOf(0);
                    }
                default:
                    // Arrays and objects have to be skipped whole so the reader moves past them.
                    // The field then reads 0.
                    in.skipValue();
                    return Integer.valueOf(0);
            }
        }
    }
}
